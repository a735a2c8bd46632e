package com.cydabex.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Java implementation of Service Locator pattern.
 */
public final class Cydabex {

    /**
     * Name of the resource to read for implementation class name.
     */
    private static final String RESOURCE =
            "/META-INF/services/com.cydabex.api.CydabexFactory";

    /**
     * Instance being cached.
     */
    private static CydabexFactory factory;

    /**
     * Private constructor to avoid direct instantiation and inheritance.
     */
    private Cydabex() { };

    /**
     * Instantiate object and return, if requested for the first time, otherwise return an existing instance.
     *
     * @return Instance of CydabexFactory
     */
    public static CydabexFactory getFactory() {
        // Built on the first call and reused afterwards; only clean() makes the next call build a
        // new one.
        if (Cydabex.factory == null) {
            Cydabex.factory = Cydabex.instantiate();
        }
        return Cydabex.factory;
    }

    /**
     * Clean the state and reset it.
     */
    protected static void clean() {
        // The next getFactory() call reads the service file again and creates a fresh instance.
        Cydabex.factory = null;
    }

    /**
     * Instantiate object.
     *
     * @return Instance of CydabexFactory
     */
    private static CydabexFactory instantiate() {
        // The leading slash makes the path absolute, so the package of Cydabex is not prefixed to
        // it.
        final URL svc = Cydabex.class.getResource(Cydabex.RESOURCE);
        if (svc == null) {
            throw RuntimeProblem.make(
                    "Name of implementation class has to be specified"
                    + " inside file %s (which is not available now"
                    + " in classpath)",
                    Cydabex.RESOURCE
            );
        }
        Logger.debug(Cydabex.class, "#instantiate(): URL = %s", svc);
        Object object;
        try {
            // The class needs an accessible no-argument constructor; both reflective failures are
            // rethrown as RuntimeProblem.
            object = makeClass(svc).newInstance();
        } catch (final InstantiationException ex) {
            throw RuntimeProblem.make(ex);
        } catch (final IllegalAccessException ex) {
            throw RuntimeProblem.make(ex);
        }
        // A class that loads but does not implement CydabexFactory fails here, with its name in the
        // message.
        if (object instanceof CydabexFactory) {
            return (CydabexFactory) object;
        }
        throw RuntimeProblem.make(
            "%s doesn't inherit from CydabexFactory",
            object.getClass().getName()
        );
    }

    /**
     * Make instance of a class defined in the URL provided.
     *
     * @param url URL instance of URL to write class name
     * @return Class
     */
    private static Class makeClass(final URL url) {
        String name;
        try (InputStream stream = url.openStream()) {
            // The whole stream becomes the class name, untrimmed, so the file must hold exactly
            // that name.
            name = IOUtils.toString(stream);
        } catch (final IOException ex) {
            throw RuntimeProblem.make(ex);
        }
        Class impl;
        try {
            // The one-argument form resolves through the loader that defined Cydabex.
            impl = Class.forName(name);
        } catch (final ClassNotFoundException ex) {
            throw RuntimeProblem.make(ex);
        }
        Logger.debug(
                Cydabex.class,
                "#makeClass(): class = %s",
                impl.getName()
        );
        return impl;
    }

}
