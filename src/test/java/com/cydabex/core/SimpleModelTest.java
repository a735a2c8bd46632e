package com.cydabex.core;

import com.cydabex.api.Element;
import com.cydabex.api.RuntimeProblem;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for {@link SimpleModel}.
 */
public final class SimpleModelTest {

    /**
     * Elements with references are renamed and queried, and the saved text loads back the same,
     * an empty value staying empty. Loaded into a filled model, a reference keeps its element.
     * @throws Exception If something goes wrong
     */
    @Test
    public void transformsQueriesSavesAndLoads() throws Exception {
        final SimpleModel model = new SimpleModel();
        model.transform("a:class { name: \"Foo\"; };");
        model.transform(
            "b:class { name: \"Bar: a; b ^c\"; super: \"^a\"; note: \"\"; };\n"
                + "a:package { name: \"com\"; };"
        );
        final List<Element> classes = new ArrayList<Element>(model.query("/class"));
        Assert.assertEquals(2, classes.size());
        final Element bar = classes.get(1);
        // Names are given as e1, e2, e3 in the order elements arrive, across transforms.
        Assert.assertEquals("e2", bar.name());
        // Colons, semicolons and a "^" inside a quoted value are kept as plain text.
        Assert.assertEquals("Bar: a; b ^c", bar.get("name"));
        Assert.assertEquals("", bar.get("note"));
        // "^a" resolves to the package a from the same input, now e3, not to the earlier class a
        // (e1).
        Assert.assertEquals("^e3", bar.get("super"));
        Assert.assertEquals(1, model.query("package").size());
        // A null value is saved as an empty string.
        bar.put("empty", null);
        final StringWriter saved = new StringWriter();
        model.save(saved);
        Assert.assertTrue(saved.toString(), saved.toString().contains("empty: \"\";"));
        final SimpleModel loaded = new SimpleModel();
        loaded.load(new StringReader(saved.toString()));
        final StringWriter again = new StringWriter();
        loaded.save(again);
        // Loading and saving again gives the same text.
        Assert.assertEquals(saved.toString(), again.toString());
        // The loaded e3 clashes with an existing name, so it becomes e4, and the class's reference
        // follows it.
        loaded.load(new StringReader("e3:package {}; e4:class { super: \"^e3\"; };"));
        Assert.assertEquals(
            "^e4", new ArrayList<Element>(loaded.query("class")).get(2).get("super")
        );
    }

    /**
     * "/type", "//type" and "type" select the same elements; other forms are refused.
     */
    @Test
    public void queriesByType() {
        final SimpleModel model = new SimpleModel();
        // An element may have no name before the colon.
        model.transform(":Page { title: \"x\"; }; :Page{}; :Link{};");
        Assert.assertEquals(2, model.query("/Page").size());
        Assert.assertEquals(2, model.query("//Page").size());
        Assert.assertEquals(1, model.query("Link").size());
        // Only a single type step is accepted, so deeper paths and predicates are refused.
        Assert.assertThrows(RuntimeProblem.class, () -> model.query("/Page/title"));
        Assert.assertThrows(RuntimeProblem.class, () -> model.query("Page[1]"));
    }

    /**
     * A reference to a missing name, a repeated name and a syntax error stop the transform.
     */
    @Test
    public void refusesBadInput() {
        final SimpleModel model = new SimpleModel();
        SimpleModelTest.fails(model, "a:c { x: \"^b\"; };", "Invalid reference 'a.b'");
        SimpleModelTest.fails(model, "a:c {}; a:d {};", "Duplicate name 'a'");
        SimpleModelTest.fails(model, "a:c { x: \"1\" };", "line 1");
        SimpleModelTest.fails(model, "a:c { x@ };", "line 1");
        // A transform that fails adds no elements.
        Assert.assertEquals(0, model.query("c").size());
    }

    /**
     * The transform stops with this message.
     * @param model The model
     * @param dsl The input
     * @param message Part of the message
     */
    private static void fails(final SimpleModel model, final String dsl, final String message) {
        final RuntimeProblem problem =
            Assert.assertThrows(RuntimeProblem.class, () -> model.transform(dsl));
        Assert.assertTrue(problem.getMessage(), problem.getMessage().contains(message));
    }

}
