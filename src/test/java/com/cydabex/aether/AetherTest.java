package com.cydabex.aether;

import com.cydabex.api.Artifact;
import com.cydabex.cli.HomeLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test case for {@link Aether}.
 */
public final class AetherTest {

    /**
     * Temporary folder.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Aether resolves an artifact and its dependency from a file: repository into the local one.
     * @throws Exception If something goes wrong
     */
    @Test
    public void resolvesArtifactWithDependencyFromFileRepository() throws Exception {
        final File remote = this.temp.newFolder("remote");
        final File local = this.temp.newFolder("local");
        // top depends on bottom 1.0, so resolving top must also bring bottom.
        ArtifactFiles.write(
            remote, "com.cydabex.test", "top",
            "<dependencies><dependency><groupId>com.cydabex.test</groupId>"
                + "<artifactId>bottom</artifactId><version>1.0</version></dependency></dependencies>",
            Collections.singletonMap("top.txt", new byte[] {1})
        );
        ArtifactFiles.write(
            remote, "com.cydabex.test", "bottom", "",
            Collections.singletonMap("bottom.txt", new byte[] {2})
        );
        // The remote repository is the temporary folder, reached through its file: URI.
        RequestBuilder.INSTANCE.addRepository("test", remote.toURI().toString());
        // The local repository is a separate folder, so files found under it show that resolution
        // copied them there.
        SessionBuilder.INSTANCE.setLocation(local.getPath());
        final Collection<File> jars =
            new Aether().resolve(new Artifact("com.cydabex.test", "top", "1.0"));
        final List<String> names = new ArrayList<String>();
        for (final File jar : jars) {
            // Each resolved jar must be the local copy, not the remote file.
            Assert.assertTrue(jar.getPath().startsWith(local.getPath()));
            names.add(jar.getName());
        }
        // The requested artifact comes first, then its dependency.
        Assert.assertEquals(List.of("top-1.0.jar", "bottom-1.0.jar"), names);
    }

    /**
     * Looking for the ROM in jars that lack it leaves none of them open.
     * @throws Exception If something goes wrong
     */
    @Test
    public void closesJarsWithoutRom() throws Exception {
        // /proc/self/fd lists the descriptors this process holds open, so the test needs Linux or
        // a system with the same directory.
        final File fds = new File("/proc/self/fd");
        final HomeLoader loader = new HomeLoader();
        final int before = fds.list().length;
        for (int idx = 0; idx < 20; ++idx) {
            // Each jar has a single entry, "a", and no ROM, so null is expected.
            Assert.assertNull(loader.readRomFromJar(ArtifactFiles.write(
                this.temp.getRoot(), "g", "a" + idx, "", Collections.singletonMap("a", new byte[0])
            )));
        }
        // The margin of 10 allows for descriptors opened elsewhere in the meantime. Leaving each
        // of the 20 jars open would add 20.
        Assert.assertTrue(fds.list().length < before + 10);
    }

}
