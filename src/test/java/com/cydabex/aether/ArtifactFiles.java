package com.cydabex.aether;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Writes an artifact's jar and pom into a Maven repository directory, for tests.
 */
public final class ArtifactFiles {

    /**
     * Private ctor, the class has static methods only.
     */
    private ArtifactFiles() { };

    /**
     * Write jar and pom of group:name:1.0 into the repository.
     * @param repo Repository directory
     * @param group Group ID
     * @param name Artifact ID
     * @param deps The pom's dependencies element, or an empty text
     * @param entries Entries of the jar, by path
     * @return The jar file
     * @throws IOException If can't write
     */
    public static File write(final File repo, final String group, final String name,
        final String deps, final Map<String, byte[]> entries) throws IOException {
        // Maven layout: group "com.cydabex.test" and name "top" give com/cydabex/test/top/1.0.
        final File dir = new File(repo, group.replace('.', '/') + "/" + name + "/1.0");
        // Missing parents are made too. If this fails, the writes below throw.
        dir.mkdirs();
        // deps is put into the pom as raw XML, so it must be well-formed or empty.
        Files.writeString(
            new File(dir, name + "-1.0.pom").toPath(),
            "<project><modelVersion>4.0.0</modelVersion><groupId>" + group
                + "</groupId><artifactId>" + name + "</artifactId><version>1.0</version>"
                + deps + "</project>"
        );
        final File jar = new File(dir, name + "-1.0.jar");
        // Closing the stream writes the end of the jar. Without try-with-resources the jar could
        // not be read back.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Entries are written in the map's iteration order.
            for (final Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return jar;
    }

}
