package com.cydabex.aether;

import org.apache.maven.repository.internal.MavenServiceLocator;
import org.sonatype.aether.RepositorySystem;
import org.sonatype.aether.connector.async.AsyncRepositoryConnectorFactory;
import org.sonatype.aether.connector.file.FileRepositoryConnectorFactory;
import org.sonatype.aether.spi.connector.RepositoryConnectorFactory;

/**
 * Builder of repository system for Resolver.
 */
public final class RepositoryBuilder {

    /**
     * Global singleton
     */
    public static final RepositoryBuilder INSTANCE = new RepositoryBuilder();

    /**
     * Private ctor
     */
    private RepositoryBuilder() {
        super();
    }

    /**
     * Build new repository system, which reaches file: repositories and http(s) ones.
     * @return Repository system
     */
    public RepositorySystem build() {
        // Each call builds a new locator, so every repository system it returns is separate from
        // the others.
        final MavenServiceLocator locator = new MavenServiceLocator();
        // Both connectors are registered under the same role. Without the file connector, file:
        // repositories such as the test ones can't be reached; the async one serves http(s).
        locator.addService(
            RepositoryConnectorFactory.class,
            FileRepositoryConnectorFactory.class
        );
        locator.addService(
            RepositoryConnectorFactory.class,
            AsyncRepositoryConnectorFactory.class
        );
        return locator.getService(RepositorySystem.class);
    }

}
