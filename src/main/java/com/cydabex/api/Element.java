package com.cydabex.api;

import java.util.Collection;
import java.util.Map;

/**
 * Model element
 */
public interface Element {

    /**
     * Get name of the element
     * @return Name of the element
     */
    String name();

    /**
     * Get type of the Element
     * @return Type of the Element
     */
    String type();
    /**
     * Does it have attribute?
     * @param name Attribute name
     * @return TRUE if it has it
     */
    boolean has(String name);

    /**
     * Get attribute
     * @param name Attribute name
     * @return Value
     */
    String get(String name);

    /**
     * Get attributes transformed into a new object
     * @param name Attribute name
     * @param type Target type
     * @return Value
     */
    <T> T get(String name, Class<T> type);

    /**
     * Does this element have an attribute referencing another one?
     * @param name Attribute name
     * @param elem Element
     * @return TRUE if there attribute with the namem that references to this element
     */
    boolean refsTo(String name, Element elem);

    /**
     * Set attribute
     * @param name Attribute name
     * @param value Attribute value
     */
    void put(String name, String value);

    /**
     * Get full list of attribute values
     * @param name Attribute name
     * @return List of values
     */
    Collection<String> all(String name);

    /**
     * Get all pairs
     * @return All
     */
    Collection<Map.Entry<String, String>> entrySet();

}
