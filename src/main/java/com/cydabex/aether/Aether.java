package com.cydabex.aether;

import com.cydabex.api.Artifact;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;
import com.cydabex.commons.ProxyConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sonatype.aether.RepositorySystem;
import org.sonatype.aether.repository.Proxy;
import org.sonatype.aether.repository.RemoteRepository;
import org.sonatype.aether.resolution.ArtifactResult;
import org.sonatype.aether.resolution.DependencyRequest;
import org.sonatype.aether.resolution.DependencyResolutionException;

/**
 * Aether/Maven resolver
 */
public final class Aether implements Resolver {

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<File> resolve(Artifact artifact) throws LoadingException {
        // One file per ArtifactResult, in the order the resolver returned them, which becomes the
        // classpath order.
        Collection<ArtifactResult> found = this.artifacts(artifact.toString());
        Collection<File> jars = new ArrayList<File>();
        for (ArtifactResult aresult : found) {
            Logger.debug(this, "%s resolved to %s", aresult.getArtifact(), aresult.getArtifact().getFile());
            jars.add(aresult.getArtifact().getFile());
        }
        return jars;
    }

    /**
     * Get a list of all artifacts, after resolving a single artifact
     * @param artifact Artifact to resolve
     * @return List of artifacts found
     * @throws LoadingException If some problem happens
     */
    private Collection<ArtifactResult> artifacts(String artifact) throws LoadingException {
        // A new repository system, request and session are built on every call, and proxy settings
        // are read again each time.
        RepositorySystem repo = RepositoryBuilder.INSTANCE.build();
        DependencyRequest request = RequestBuilder.INSTANCE.build(artifact);
        ProxyConfig proxyConfig = new ProxyConfig();
        // The proxy is applied only when a host is configured; otherwise repositories are reached
        // directly.
        if (proxyConfig.getHost() != null) {
            addProxyInfo(request.getCollectRequest().getRepositories(), proxyConfig);
        }
        try {
            // Only DependencyResolutionException is wrapped into LoadingException.
            return repo.resolveDependencies(SessionBuilder.INSTANCE.build(repo), request).getArtifactResults();
        } catch (DependencyResolutionException ex) {
            throw new LoadingException(ex);
        }
    }

    /**
     * Inject proxy settings to all remote repositories
     * @param repositories List of repositories
     * @param proxyConfig Proxy settings
     */
    private void addProxyInfo(List<RemoteRepository> repositories, ProxyConfig proxyConfig) {
        for (RemoteRepository repo : repositories) {
            // Every repository gets the same plain HTTP proxy, with no authentication.
            repo.setProxy(new Proxy("http", proxyConfig.getHost(),
                    proxyConfig.getPort(), null));
        }
    }


}
