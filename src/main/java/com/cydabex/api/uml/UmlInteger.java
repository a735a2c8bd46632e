package com.cydabex.api.uml;

/**
 * Integer value of an attribute.
 */
public final class UmlInteger implements PrimitiveType {

    /**
     * The value.
     */
    private final Integer value;

    /**
     * Ctor.
     * @param intgr The value
     */
    public UmlInteger(final Integer intgr) {
        this.value = intgr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String uml() {
        // Quoted like strings: 42 becomes "\"42\"". A null value gives "\"null\"".
        return new UmlString(String.valueOf(this.value)).uml();
    }

}
