package com.cydabex.aether;

import com.cydabex.api.Artifact;
import com.cydabex.api.LoadingException;

import java.io.File;
import java.util.Collection;

/**
 * Class that resolves Artifact, prepares JARs in the
 * repository and returns a collection of JAR files involved.
 */
public interface Resolver {

    /**
     * Load this provided artifact into local repository,
     * resolving all necessary dependencies. If any error
     * happens a LoadingException is thrown.
     * @param artifact Artifact to resolve
     * @return Collection of resources (JARs) to use
     * @throws LoadingException If any error happens
     */
    Collection<File> resolve(Artifact artifact) throws LoadingException;
}
