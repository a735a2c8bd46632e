package com.cydabex.aether;

import com.cydabex.api.Logger;

import org.apache.maven.repository.internal.MavenRepositorySystemSession;
import org.sonatype.aether.RepositorySystem;
import org.sonatype.aether.RepositorySystemSession;
import org.sonatype.aether.repository.LocalRepository;

/**
 * Builder of repository session for Resolver.
 */
public final class SessionBuilder {

    /**
     * Global singleton
     */
    public static final SessionBuilder INSTANCE = new SessionBuilder();

    /**
     * Location of the local repository file system
     */
    private String location;

    /**
     * Private ctor
     */
    private SessionBuilder() {
        // Defaults to Maven's usual local repository, user.home plus "/.m2/repository".
        this.location = System.getProperty("user.home") + "/.m2/repository";
        Logger.debug(this, "#SessionBuilder(): location=%s", location);
    }

    /**
     * Set local repository directory location
     * @param loc Location of directory
     */
    public void setLocation(String loc) {
        // Affects only sessions built afterwards, since build() reads the location on each call.
        location = loc;
        Logger.debug(this, "#setLocation(%s)", loc);
    }

    /**
     * Build new session of repository system
     * @param system Repository system
     * @return New session
     */
    public RepositorySystemSession build(RepositorySystem system) {
        // A fresh session per call. Only the local repository manager is set; everything else
        // keeps the session defaults.
        MavenRepositorySystemSession session = new MavenRepositorySystemSession();
        LocalRepository local = new LocalRepository(this.location);
        session.setLocalRepositoryManager(system.newLocalRepositoryManager(local));
        return session;
    }

}
