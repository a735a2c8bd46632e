package com.cydabex.api;

import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for {@link ROMConfiguration}.
 */
public final class ROMConfigurationTest {

    /**
     * get() finds a value or stops, getWithDefault() falls back to the default.
     * @throws Exception If something goes wrong
     */
    @Test
    public void getsValues() throws Exception {
        // The wrapping " x " shows that surrounding whitespace is trimmed.
        final ROMConfiguration config = ROMConfigurationTest.config("<a> x </a><b>y</b>");
        Assert.assertEquals("x", config.get("/configuration/a/text()"));
        Assert.assertEquals("y", config.getWithDefault("/configuration/b/text()", "z"));
        // A missing key falls back to the default, while get() below throws for the same key.
        Assert.assertEquals("z", config.getWithDefault("/configuration/c/text()", "z"));
        final RuntimeProblem problem = Assert.assertThrows(
            RuntimeProblem.class, () -> config.get("/configuration/c/text()")
        );
        Assert.assertTrue(problem.getMessage().contains("not found"));
    }

    /**
     * After set(), the key holds the new value, whether it existed or not.
     * @throws Exception If something goes wrong
     */
    @Test
    public void setsValues() throws Exception {
        final ROMConfiguration config = ROMConfigurationTest.config("<foo>bar</foo>");
        // set() takes a path relative to the configuration element, without a leading slash or
        // text().
        config.set("foo", "newfoo");
        Assert.assertEquals("newfoo", config.get("/configuration/foo/text()"));
        // Setting a missing nested key creates it. Setting it again replaces the value rather than
        // adding a second one.
        config.set("a/b", "x");
        config.set("a/b", "y");
        Assert.assertEquals("y", config.get("/configuration/a/b/text()"));
    }

    /**
     * append() replaces values of the same key, adds missing ones and keeps a list whole; blank
     * text and comments change nothing.
     * @throws Exception If something goes wrong
     */
    @Test
    @SuppressWarnings("unchecked")
    public void appendsConfiguration() throws Exception {
        final ROMConfiguration config = ROMConfigurationTest.config("<a>1</a><b>2</b>");
        config.append(ROMConfigurationTest.config(
            "<a>3</a><words><word>alpha</word><word>be</word><word>gamma</word></words>"
        ));
        // Only whitespace, a comment and an empty words element: the list appended before must
        // stay whole.
        config.append(ROMConfigurationTest.config("\n  <!-- none -->\n  <words/>\n"));
        // a is replaced by the appended value; b, absent from the appended configuration, is kept.
        Assert.assertEquals("3", config.get("/configuration/a/text()"));
        Assert.assertEquals("2", config.get("/configuration/b/text()"));
        Assert.assertEquals(
            List.of("alpha", "be", "gamma"),
            List.copyOf((Collection<String>) config.get(
                "/configuration/words/word/text()", String[].class
            ))
        );
    }

    /**
     * Configuration of a ROM.
     * @param inner What the configuration element holds
     * @return The configuration
     * @throws ROMException If the ROM is invalid
     */
    private static ROMConfiguration config(final String inner) throws ROMException {
        // The text is wrapped in rom and configuration, which is why every path starts with
        // /configuration.
        return new ROM("<rom><configuration>" + inner + "</configuration></rom>").configuration();
    }

}
