package com.cydabex.api;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for {@link ROM}.
 */
public final class ROMTest {

    /**
     * A ROM lists its dependencies, readers and reporters, and holds its configuration.
     * @throws Exception If something goes wrong
     */
    @Test
    public void listsArtifactsAndConfiguration() throws Exception {
        // Sections, and the children of the first reader, are not in one fixed order, so the ROM
        // must accept them in any order.
        final ROM rom = new ROM(
            "<rom><configuration><name>foo</name></configuration>"
                + "<reporters><reporter><groupId>g</groupId><artifactId>c</artifactId>"
                + "<version>3</version></reporter></reporters>"
                + "<readers><reader><artifactId>b</artifactId><groupId>g</groupId>"
                + "<version>2</version></reader><reader><groupId>g</groupId>"
                + "<artifactId>b2</artifactId><version>2</version></reader></readers>"
                + "<dependencies><dependency><groupId>g</groupId><artifactId>a</artifactId>"
                + "<version>1</version></dependency></dependencies></rom>"
        );
        Assert.assertEquals(List.of("g:a:1"), ROMTest.names(rom.dependencies()));
        // Readers keep the order of the document.
        Assert.assertEquals(List.of("g:b:2", "g:b2:2"), ROMTest.names(rom.readers()));
        Assert.assertEquals(List.of("g:c:3"), ROMTest.names(rom.reporters()));
        Assert.assertEquals("foo", rom.configuration().get("/configuration/name/text()"));
        // No class element, so no worker.
        Assert.assertFalse(rom.hasWorker());
    }

    /**
     * A plug-in's ROM names its worker class, which the loader instantiates.
     * @throws Exception If something goes wrong
     */
    @Test
    public void makesWorker() throws Exception {
        // ArrayList serves only as a class on every classpath. The test checks the exact class of
        // the worker.
        final ROM rom = new ROM("<rom><class>java.util.ArrayList</class></rom>");
        Assert.assertTrue(rom.hasWorker());
        Assert.assertEquals(java.util.ArrayList.class, rom.getWorker().getClass());
    }

    /**
     * A ROM that breaks the schema is refused with the reason.
     */
    @Test
    public void refusesInvalidRom() {
        final ROMException ex = Assert.assertThrows(
            ROMException.class,
            () -> new ROM("<rom><readers><reader><groupId>g</groupId></reader></readers></rom>")
        );
        // The reader lacks artifactId, and the message must name it.
        Assert.assertTrue(ex.getMessage(), ex.getMessage().contains("artifactId"));
    }

    /**
     * Coordinates of the artifacts.
     * @param artifacts Artifacts
     * @return Their texts
     */
    private static List<String> names(final List<Artifact> artifacts) {
        // Each artifact as "group:artifact:version".
        return artifacts.stream().map(Artifact::toString).collect(Collectors.toList());
    }

}
