package com.cydabex.api.uml;

/**
 * String value of an attribute.
 */
public final class UmlString implements PrimitiveType {

    /**
     * The text.
     */
    private final String text;

    /**
     * Ctor.
     * @param txt The text
     */
    public UmlString(final String txt) {
        this.text = txt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String uml() {
        // The text goes between the quotes as it is: Ann becomes "Ann".
        return "\"" + this.text + "\"";
    }

}
