package com.cydabex.api;

/**
 * Loads artifacts into classpath, resolving all dependencies.
 */
public interface Loader {

    /**
     * Resolve this Artifact, loading all dependencies into classpath. Do it
     * only if the target artifact has no worker.
     * @param artifact Artifact to resolve
     * @throws LoadingException If any error happens
     */
    void resolve(Artifact artifact) throws LoadingException;

    /**
     * Load this provided artifact into local repository,
     * resolving all necessary dependencies.
     * @param artifact Artifact to load
     * @return The ROM document extracted from the artifact
     * @throws LoadingException If any error happens
     */
    ROM load(Artifact artifact) throws LoadingException;

    /**
     * This is Class.forName() equivalent, but loading all
     * necessary dependencies at first. Previously, the
     * {@link #load(Artifact)} method has to be called for the target
     * artifact.
     * @param name Name of the class to load
     * @return The class found and loaded
     * @throws LoadingException If any error happens
     */
    Class forName(String name) throws LoadingException;

}
