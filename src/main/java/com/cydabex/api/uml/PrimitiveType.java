package com.cydabex.api.uml;

/**
 * Value of an attribute of an {@link Instance}.
 */
public interface PrimitiveType {

    /**
     * The value as it stands in the model's DSL, quoted.
     *
     * @return The value in UML
     */
    String uml();

}
