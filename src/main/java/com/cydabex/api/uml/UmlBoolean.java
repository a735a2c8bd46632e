package com.cydabex.api.uml;

/**
 * Boolean value of an attribute, as "TRUE" or "FALSE".
 */
public final class UmlBoolean implements PrimitiveType {

    /**
     * The value.
     */
    private final Boolean value;

    /**
     * Ctor.
     * @param bool The value
     */
    public UmlBoolean(final Boolean bool) {
        this.value = bool;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String uml() {
        final String text;
        // The value must not be null, since unboxing null throws NullPointerException.
        if (this.value) {
            text = "TRUE";
        } else {
            text = "FALSE";
        }
        // Booleans are quoted like strings: true becomes "\"TRUE\"".
        return new UmlString(text).uml();
    }

}
