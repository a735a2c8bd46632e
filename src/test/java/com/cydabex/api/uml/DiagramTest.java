/*
 * Builds a person and a car in one Diagram, with the car's owner attribute pointing to the person.
 * It writes both as UML text, transforms that text into a SimpleModel, and queries the result
 * back. It then checks the typed attribute values, the association, and that adding an attribute
 * twice is refused.
 */
package com.cydabex.api.uml;

import com.cydabex.api.Element;
import com.cydabex.core.SimpleModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for {@link Diagram} and {@link Instance}.
 */
public final class DiagramTest {

    /**
     * Instances of a diagram, written in UML, transform into the model with their values and
     * associations.
     */
    @Test
    public void transformsIntoModel() {
        final Diagram diagram = new Diagram();
        // Made first, so the diagram gives this instance the id i1 and the car i2.
        final Instance owner = diagram.instance("person")
            .add("name", "Ann")
            .add("age", 42)
            .add("admin", true);
        final Instance car = diagram.instance("car")
            .add("electric", false)
            .add("owner", owner);
        final SimpleModel model = new SimpleModel();
        // Both instances are rendered with the diagram that made them, because instanceId throws a
        // RuntimeProblem for an instance from any other diagram.
        model.transform(owner.uml(diagram) + car.uml(diagram));
        final List<Element> people = new ArrayList<Element>(model.query("/person"));
        final Element person = people.get(0);
        Assert.assertEquals("Ann", person.get("name"));
        Assert.assertEquals(Integer.valueOf(42), person.get("age", Integer.class));
        Assert.assertTrue(person.get("admin", Boolean.class));
        final Element vehicle = model.query("/car").iterator().next();
        Assert.assertFalse(vehicle.get("electric", Boolean.class));
        Assert.assertTrue(vehicle.refsTo("owner", person));
        // The test expects a repeated attribute name on the same instance to throw rather than
        // overwrite.
        Assert.assertThrows(IllegalArgumentException.class, () -> car.add("electric", true));
    }

}
