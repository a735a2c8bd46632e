package com.cydabex.api.uml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of an UML instance in UML diagram.
 */
public final class Instance {

    /**
     * Type of the object in diagram.
     */
    private final String type;

    /**
     * All attributes in the instance.
     */
    private final Map<String, PrimitiveType> attributes =
            new HashMap<String, PrimitiveType>();

    /**
     * All associations in the instance.
     */
    private final Map<String, List<Instance>> associations =
            new HashMap<String, List<Instance>>();

    /**
     * Protected constructor to avoid instantiation from outside.
     * @param ptype Type
     */
    protected Instance(final String ptype) {
        this.type = ptype;
    }

    /**
     * Add an attribute.
     *
     * @param name Name of the attribute
     * @param value Value of it
     * @return This object
     */
    public Instance add(final String name, final PrimitiveType value) {
        // Attribute names are unique per instance: a second add with the same name throws instead
        // of overwriting.
        if (this.attributes.containsKey(name)) {
            throw new IllegalArgumentException(
                    "Duplicate attribute \"" + name + "\""
            );
        }
        this.attributes.put(name, value);
        return this;
    }

    /**
     * Add an attribute.
     *
     * @param name Name of the attribute
     * @param str Value of it
     * @return This object
     */
    public Instance add(final String name, final String str) {
        // Delegates to the PrimitiveType overload, so the duplicate check covers every value kind.
        this.add(name, new UmlString(str));
        return this;
    }

    /**
     * Add an attribute.
     *
     * @param name  Name of the attribute
     * @param bool Value of it
     * @return This object
     */
    public Instance add(final String name, final Boolean bool) {
        this.add(name, new UmlBoolean(bool));
        return this;
    }

    /**
     * Add an attribute.
     *
     * @param name Name of the attribute
     * @param intgr Value of it
     * @return This object
     */
    public Instance add(final String name, final Integer intgr) {
        this.add(name, new UmlInteger(intgr));
        return this;
    }

    /**
     * Add an association
     *
     * @param name Name of the end of the association
     * @param end  Instance at the end of the association
     * @return This object
     */
    public Instance add(final String name, final Instance end) {
        // Unlike attributes, associations accept repeated names. Each name maps to a list created
        // on first use, and every end is kept in insertion order.
        if (!this.associations.containsKey(name)) {
            this.associations.put(name, new ArrayList<Instance>());
        }
        this.associations.get(name).add(end);
        return this;
    }

    /**
     * Output the instance as a UML diagram fragment.
     *
     * @param diagram Diagram the instance is included into
     * @return This object in UML
     */
    public String uml(final Diagram diagram) {
        final StringBuffer slots = new StringBuffer();
        // HashMap iteration gives no fixed slot order, so output for equal content may differ in
        // ordering.
        for (String attr : this.attributes.keySet()) {
            slots.append(attr + ":" + this.attributes.get(attr).uml() + ";");
        }
        for (String assoc : this.associations.keySet()) {
            for (Instance val : this.associations.get(assoc)) {
                // Each end is its own slot, quoted and prefixed with ^. For example, name owner
                // with end id i2 gives owner:"^i2";
                slots.append(
                    assoc + ":\""
                        + "^" + diagram.instanceId(val)
                        + "\";"
                );
            }
        }
        // For example, id i1, type Foo and one association owner to i2 give i1:Foo{owner:"^i2";};
        return String.format(
                "%s:%s{%s};",
                diagram.instanceId(this),
                this.type,
                slots.toString()
        );
    }

}
