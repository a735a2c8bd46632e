package com.cydabex.aether;

import java.util.ArrayList;
import java.util.Collection;

import org.sonatype.aether.collection.CollectRequest;
import org.sonatype.aether.graph.Dependency;
import org.sonatype.aether.graph.DependencyFilter;
import org.sonatype.aether.repository.RemoteRepository;
import org.sonatype.aether.resolution.DependencyRequest;
import org.sonatype.aether.util.artifact.DefaultArtifact;
import org.sonatype.aether.util.filter.DependencyFilterUtils;

/**
 * Builder of DependencyRequest
 */
public final class RequestBuilder {

    /**
     * Global singleton
     */
    public static final RequestBuilder INSTANCE = new RequestBuilder();

    /**
     * List of repositories
     */
    private Collection<RemoteRepository> remotes = new ArrayList<RemoteRepository>();

    /**
     * Private ctor
     */
    private RequestBuilder() {
        super();
        // Maven Central is always the first repository. Repositories added later follow in
        // insertion order.
        this.addRepository("central", "https://repo1.maven.org/maven2/");
    }

    /**
     * Add repository
     * @param name Repo name
     * @param url Repo url
     */
    public void addRepository(String name, String url) {
        // "default" selects the standard Maven 2 repository layout.
        this.remotes.add(new RemoteRepository(name, "default", url));
    }

    /**
     * Builds one request without reusing it.
     * The request is supposed to be used for pulling one dependency into the local repo.
     * @param artifact Full id of the artifact, like "my.org.group:the-pig:pom:0.1"
     * @return Request object
     */
    public DependencyRequest build(String artifact) {
        CollectRequest crq = new CollectRequest();
        // The id must be in DefaultArtifact coordinate form, as in the javadoc example. It is
        // resolved as a compile-scope root.
        crq.setRoot(new Dependency(new DefaultArtifact(artifact), "compile"));
        for (RemoteRepository repo : remotes) {
            crq.addRepository(repo);
        }
        // Keeps only dependencies that belong on the compile classpath, so test-scoped ones are
        // not turned into JARs.
        DependencyFilter filter = DependencyFilterUtils.classpathFilter("compile");
        return new DependencyRequest(crq, filter);
    }

}
