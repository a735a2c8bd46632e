package com.cydabex.aether;

import com.cydabex.api.Artifact;
import com.cydabex.api.Loader;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;
import com.cydabex.api.ROM;
import com.cydabex.api.ROMException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Subclasses supply the resolver, the ROM lookup across JARs and the way URLs reach a class
 * loader. The resolve and load sequences here are final.
 */
public abstract class AbstractAetherLoader implements Loader {

    /**
     * Read ROM document out of JAR files (if there is any).
     * @param jars All JARs to resolve
     * @return ROM as XML string, or NULL if it's not found
     */
    protected abstract String rom(Collection<File> jars) throws LoadingException;
    /**
     * Get resolver to use
     * @return Resolver
     */
    protected abstract Resolver getResolver();
    /**
     * Add JARs to classpath
     * @param jars JARs to add
     */
    protected abstract void addToLoader(URL[] jars);

    /**
     * {@inheritDoc}
     */
    @Override
    public final void resolve(Artifact artifact) throws LoadingException {
        // Resolves the artifact and puts its JARs on the classpath without reading or checking any
        // ROM.
        classpath(jars(artifact));
        Logger.info(this, "#resolve(%s): resolved", artifact);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ROM load(Artifact artifact) throws LoadingException {
        // The artifact is resolved once, and the same JAR list serves both the ROM lookup and the
        // classpath.
        Collection<File> jars = jars(artifact);
        String xml = rom(jars);
        ROM rom;
        try {
            rom = new ROM(xml);
        } catch (ROMException ex) {
            throw new LoadingException(ex);
        }
        // The classpath changes only after the ROM has been parsed and validated, so a bad ROM
        // leaves the classpath as it was.
        classpath(jars);
        Logger.info(this, "#load(%s): loaded", artifact);
        return rom;
    }

    @Override
    public final Class forName(String name) throws LoadingException {
        try {
            // Classes are looked up, and initialized, through the thread context loader, so
            // addToLoader must make the JARs reachable from that loader.
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException ex) {
            throw new LoadingException(ex);
        }
    }

    /**
     * Get list of local JARs, which are resolved from the provided artifact.
     * @param artifact Artifact to resolve
     * @return List of JARs
     * @throws LoadingException If some problem happens
     */
    protected final Collection<File> jars(Artifact artifact) throws LoadingException {
        Collection<File> jars = this.getResolver().resolve(artifact);
        Logger.debug(this, "#jars(%s) found %d artifacts: %s", artifact, jars.size(), StringUtils.join(jars, ", "));
        return jars;
    }

    /**
     * Make provided JAR files visible by the current classpath
     * @param jars JARs to load
     * @throws LoadingException If some problem happens
     */
    protected final void classpath(Collection<File> jars) throws LoadingException {
        // URLs keep the iteration order of the resolved collection. A malformed URL aborts before
        // addToLoader, so no JAR is added partially.
        URL[] urls = new URL[jars.size()];
        int idx=0;
        for (File jar : jars) {
            try {
                urls[idx++] = jar.toURI().toURL();
            } catch (MalformedURLException ex) {
                throw new LoadingException(ex);
            }
        }
        this.addToLoader(urls);
        Logger.debug(this, "#classpath(%d JARs): equals to %s", jars.size(), StringUtils.join(urls, ":"));
    }

    /**
     * Read ROM document from this JAR
     * @param jar JAR file
     * @return Text of ROM XML document, or NULL if it's absent
     * @throws LoadingException If some IO problem happens
     */
    protected final String readRomFromJar(File jar) throws LoadingException {
        try (JarFile jarFile = new JarFile(jar.getPath())) {
            final JarEntry entry = jarFile.getJarEntry(ROM.PATH);
            // Returning null for a JAR without the ROM entry lets the caller try the next JAR.
            if (entry == null) {
                return null;
            }
            // Addresses the entry inside the archive, e.g. /tmp/a.jar gives
            // jar:file:/tmp/a.jar!/META-INF/CYDABEX/rom.xml.
            URL url = new URL("jar:file:" + jar.getPath() + "!/" + ROM.PATH);
            // No charset is passed, so the platform default encoding decodes the XML text. The
            // entry is read through jarFile, so closing it closes the stream; a stream of the URL
            // would keep the JAR open in the URL cache.
            String xml = IOUtils.toString(jarFile.getInputStream(entry));
            Logger.debug(this, "#inJar(%s): rom.xml loaded (%d bytes)", url, xml.length());
            return xml;
        } catch (MalformedURLException ex) {
            throw new LoadingException(ex);
        } catch (IOException ex) {
            throw new LoadingException(ex);
        }
    }

}
