package com.cydabex.api;

/**
 * Maven artifact, by its coordinates.
 */
public final class Artifact {

    /**
     * Group ID.
     */
    private final String group;

    /**
     * Artifact ID.
     */
    private final String name;

    /**
     * Version.
     */
    private final String version;

    /**
     * Ctor.
     * @param grp Group ID
     * @param art Artifact ID
     * @param ver Version
     */
    public Artifact(final String grp, final String art, final String ver) {
        this.group = grp;
        this.name = art;
        this.version = ver;
    }

    /**
     * Coordinates, as "groupId:artifactId:version".
     * @return The text
     */
    @Override
    public String toString() {
        // E.g. group "g", artifact "a" and version "1" give "g:a:1". A null part prints as "null".
        return String.format("%s:%s:%s", this.group, this.name, this.version);
    }

}
