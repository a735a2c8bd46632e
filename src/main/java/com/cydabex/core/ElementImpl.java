/*
 * Holds one model element: a name, a type, and named slots that each keep an ordered list of
 * string values, where a value starting with ^ refers to another element by name. An element
 * becomes valid only when rename gives it a name made of one lowercase letter plus digits, and
 * only then can number return those digits. renameRefs rewrites references to a renamed element
 * across all slots. Single-value reads return the first value stored under a key, while entrySet
 * flattens every value into its own key-value pair.
 */
package com.cydabex.core;

import com.cydabex.api.Element;
import com.cydabex.api.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * One element of the model, with name and multi-valued attributes
 */
public final class ElementImpl implements Element {
    
    /**
     * Stays false until rename succeeds; the constructor does not check its name, so even an
     * element built with the name e5 is invalid until renamed.
     */
    private boolean valid;
    
    private String name;
    
    private String type;
    
    /**
     * Values keep their insertion order per key; put appends, so a key may hold duplicate values.
     */
    private Map<String, List<String>> slots = new HashMap<String, List<String>>();

    public ElementImpl(String name, String type) {
        super();
        this.name = name;
        this.type = type;
    }

    protected void rename(String option) {
        // The pattern needs exactly one lowercase letter followed by at least one digit: e12
        // passes, while e, E12 and ab1 fail.
        if (!option.matches("^[a-z]\\d+$")) {
            throw new IllegalArgumentException(
                new StringBuilder()
                    .append("Element can't be renamed to \"")
                    .append(option)
                    .append("\", but only to something that")
                    .append(" matches \"[a-z]\\d+\" pattern")
                    .toString()
            );
        }
        this.name = option;
        this.valid = true;
    }
    
    /**
     * Replaces all references (slots that start with ^) to 'old' value to 'updated' value.
     * Reference to ^old, which is updated to ^updated, will look like "^e67".
     * @param original Name of the old element to replace
     * @param updated The new name of this element
     */
    protected void renameRefs(String original, String updated) {
        // A new map is built and swapped in at the end. Only values exactly equal to ^ plus
        // original change: with original e3, ^e3 becomes ^ plus updated, while ^e30 and a plain e3
        // stay as they are.
        Map<String, List<String>> updatedSlots = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : this.slots.entrySet()) {
            List<String> values = new ArrayList<String>();
            for (String value : entry.getValue()) {
                String renamed = value;
                if (StringUtils.startsWith(value, "^")) {
                    String orig = value.substring(1);
                    if (orig.equals(original)) {
                        renamed = "^" + updated;
                        Logger.debug(
                            this,
                            "#renameRefs('%s', '%s'): slot '%s:%s' renamed to '%s:%s' in %s",
                            original, updated, entry.getKey(), value, entry.getKey(), renamed, this.name
                        );
                    }
                }
                values.add(renamed);
            }
            updatedSlots.put(entry.getKey(), values);
        }
        this.slots = updatedSlots;
    }

    /**
     * Get name number as integer
     * @return Name number
     */
    protected Integer number() {
        if (!this.valid) {
            throw new IllegalStateException(
                "Element \"" + this.name + "\" is not valid yet, can't get its number"
            );
        }
        // Drops the single leading letter, so e42 gives 42; rename's pattern ensures the rest is
        // digits.
        return Integer.valueOf(this.name.substring(1));
    }
    
    public String name() {
        return this.name;
    }

    public String type() {
        return this.type;
    }
    
    public boolean has(String key) {
        return this.slots.containsKey(key);
    }

    public String get(String key) {
        // A key exists only after a put, and put always adds a value, so get(0) has an entry to
        // return.
        if (!this.has(key)) {
            throw new IllegalArgumentException("Invalid key in " + this.name + " (" + this.type + ")");
        }
        return this.slots.get(key).get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        T result;
        if (type.equals(String.class)) {
            result = (T) get(key);
        } else if (type.equals(Integer.class)) {
            // A stored value that is not an integer, such as 1.5, throws NumberFormatException.
            result = (T) Integer.valueOf(get(key));
        } else if (type.equals(Boolean.class)) {
            // The comparison is case-sensitive: only TRUE yields Boolean.TRUE, while true or yes
            // yield FALSE.
            if ("TRUE".equals(get(key))) {
                result = (T) Boolean.TRUE;
            } else {
                result = (T) Boolean.FALSE;
            }
        } else {
            throw new IllegalArgumentException(
                String.format("get(%s, %s) is not implemented yet", key, type.getName())
            );
        }
        return result;
    }

    public boolean refsTo(String key, Element element) {
        if (! this.slots.containsKey(key)) {
            throw new IllegalArgumentException(
                String.format("Slot \"%s\" is absent in %s:%s", key, this.name, this.type)
            );
        }
        if (element == null) {
            throw new IllegalArgumentException("Another element can't be NULL");
        }
        if (key == null) {
            throw new IllegalArgumentException("Name of the slot (key) can't be NULL");
        }
        // A match needs the exact value ^ plus the other element's current name, so after that
        // element is renamed this is true only if renameRefs has updated this slot.
        for (String value : this.slots.get(key)) {
            if (value.equals("^" + element.name())) {
                return true;
            }
        }
        return false;
    }

    public void put(String key, String value) {
        if (!this.has(key)) {
            this.slots.put(key, new ArrayList<String>());
        }
        this.slots.get(key).add(value);
    }

    public Collection<String> all(String key) {
        // Returns the stored list itself, so changes made through it change this element; an
        // absent key gives null.
        return this.slots.get(key);
    }

    public Collection<Map.Entry<String, String>> entrySet() {
        // Each value becomes its own pair: slot k with values a and b yields (k, a) and (k, b).
        // The pairs are separate SimpleEntry objects, so setValue on them leaves the element
        // unchanged.
        Collection<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, List<String>> entry : this.slots.entrySet()) {
            for (String value : entry.getValue()) {
                list.add(new AbstractMap.SimpleEntry<String, String>(entry.getKey(), value));
            }
        }
        return list;
    }
    
}
