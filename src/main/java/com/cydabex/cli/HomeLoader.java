/*
 * Supplies the CLI's hooks to AbstractAetherLoader: an Aether resolver, a way to make resolved JAR
 * URLs visible to later class loading, and a search for ROM.xml among those JARs. addToLoader sets
 * a new URLClassLoader over the given URLs as the current thread's context class loader. Its
 * parent is the previous context loader, so each call stacks one more layer. rom scans the JARs in
 * iteration order and keeps the first ROM.xml found.
 */
package com.cydabex.cli;

import com.cydabex.aether.AbstractAetherLoader;
import com.cydabex.aether.Aether;
import com.cydabex.aether.Resolver;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Iterator;

/**
 * Home loader, loads plugin JAR files and ROM.xml.
 */
public final class HomeLoader extends AbstractAetherLoader {

    /**
     * Privileged action that adds URLs to URL Class Loader.
     */
    private static class PrivilegedUrlClassLoader
            implements PrivilegedAction<Object> {
        /**
         * New URLs to add.
         */
        private final URL[] urls;
        /**
         * Ctor.
         * @param newUrls URLs to add
         */
        public PrivilegedUrlClassLoader(final URL[] newUrls) {
            this.urls = newUrls;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public Object run() {
            // This runs inside doPrivileged, so that under a security manager creating the loader
            // and swapping the context loader are checked against this class's permissions rather
            // than its callers'.
            Thread.currentThread().setContextClassLoader(
                new URLClassLoader(
                    this.urls,
                    Thread.currentThread().getContextClassLoader()
                )
            );
            return null;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Resolver getResolver() {
        return new Aether();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addToLoader(final URL[] urls) {
        AccessController.doPrivileged(new PrivilegedUrlClassLoader(urls));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String rom(final Collection<File> jars) throws LoadingException {
        String xml = null;
        final Iterator<File> iter = jars.iterator();
        // The loop stops at the first JAR whose readRomFromJar returns non-null, so if two JARs
        // both hold ROM.xml, the earlier one wins. An empty collection leaves xml null and reaches
        // the exception below.
        while (iter.hasNext() && xml == null) {
            xml = this.readRomFromJar(iter.next());
        }
        if (xml == null) {
            throw new LoadingException("ROM.xml is not found");
        }
        // The count logged is the string length of the XML, in chars.
        Logger.debug(
            this,
            "#rom(%d JARs): rom.xml loaded in %d bytes",
            jars.size(),
            xml.length()
        );
        return xml;
    }

}
