package com.cydabex.api.uml;

import com.cydabex.api.RuntimeProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * UML diagram, which makes its instances and gives them their ids.
 */
public final class Diagram {

    /**
     * Instances of this diagram, in the order they were made.
     */
    private final List<Instance> instances = new ArrayList<Instance>();

    /**
     * Make a new instance in this diagram.
     *
     * @param type Type of the instance
     * @return The instance
     */
    public Instance instance(final String type) {
        final Instance instance = new Instance(type);
        this.instances.add(instance);
        return instance;
    }

    /**
     * Id of an instance of this diagram: i1 for the first one made, i2 for the next.
     *
     * @param instance The instance
     * @return Its id
     */
    public String instanceId(final Instance instance) {
        final int index = this.instances.indexOf(instance);
        if (index < 0) {
            throw RuntimeProblem.make("Instance is not in this diagram");
        }
        return "i" + (index + 1);
    }

}
