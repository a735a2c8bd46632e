package com.cydabex.api.uml;

import com.cydabex.api.RuntimeProblem;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * UML diagram, which makes its instances and gives them their ids.
 */
public final class Diagram {

    /**
     * Ids of the instances of this diagram, given in the order they were made.
     */
    private final Map<Instance, String> ids = new IdentityHashMap<Instance, String>();

    /**
     * Make a new instance in this diagram.
     *
     * @param type Type of the instance
     * @return The instance
     */
    public Instance instance(final String type) {
        final Instance instance = new Instance(type);
        // Nothing is ever removed, so size() + 1 gives the next number: the third instance made
        // gets "i3".
        this.ids.put(instance, "i" + (this.ids.size() + 1));
        return instance;
    }

    /**
     * Id of an instance of this diagram: i1 for the first one made, i2 for the next.
     *
     * @param instance The instance
     * @return Its id
     */
    public String instanceId(final Instance instance) {
        // The map compares by identity, so only the very object this diagram made is found,
        // whatever its equals() says.
        final String id = this.ids.get(instance);
        if (id == null) {
            // An instance made by another diagram is refused rather than given an id.
            throw RuntimeProblem.make("Instance is not in this diagram");
        }
        return id;
    }

}
