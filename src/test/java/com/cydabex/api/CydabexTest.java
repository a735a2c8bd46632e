package com.cydabex.api;

import com.cydabex.core.CydabexFactoryImpl;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for {@link Cydabex}.
 */
public final class CydabexTest {

    /**
     * The service file names the factory, whose default loader refuses to load plug-ins.
     * @throws Exception If something goes wrong
     */
    @Test
    public void findsFactoryWithRefusingLoader() throws Exception {
        final CydabexFactory factory = Cydabex.getFactory();
        Assert.assertTrue(factory instanceof CydabexFactoryImpl);
        // Puts back the default loader, which refuses plug-ins, so the reader below can't be
        // loaded.
        factory.resetLoader();
        final ROM rom = new ROM(
            "<rom><readers><reader><groupId>g</groupId><artifactId>a</artifactId>"
                + "<version>1</version></reader></readers></rom>"
        );
        final RuntimeProblem problem =
            Assert.assertThrows(RuntimeProblem.class, () -> factory.makeRempler(rom));
        // The message must name the reader's coordinates as Artifact.toString() writes them.
        Assert.assertTrue(problem.getMessage(), problem.getMessage().contains("artifact g:a:1"));
    }

}
