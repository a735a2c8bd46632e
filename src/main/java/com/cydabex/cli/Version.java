/*
 * Builds a version line from custom attributes in a /META-INF/MANIFEST.MF resource visible to this
 * class's loader. It fails with an unchecked RuntimeProblem when no manifest is found or it cannot
 * be read.
 */
package com.cydabex.cli;

import com.cydabex.api.RuntimeProblem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Resolve version.
 */
public final class Version {

    /**
     * Resolve version.
     *
     * @return The version as a text
     */
    public String get() {
        // With several JARs on the classpath, getResource returns the first manifest the loader
        // finds, which need not be this CLI's own.
        final URL url = this.getClass().getResource("/META-INF/MANIFEST.MF");
        if (url == null) {
            throw RuntimeProblem.make("manifest.mf not found");
        }
        final Manifest mfst;
        try (InputStream stream = url.openStream()) {
            mfst = new Manifest(stream);
        } catch (final IOException ex) {
            throw RuntimeProblem.make(ex);
        }
        final Attributes attrs = mfst.getMainAttributes();
        // A missing attribute yields null from getValue, which format prints as the text "null".
        return String.format(
                "CYDABEX %s rev%s of %s",
                attrs.getValue("CYDABEX-Version"),
                attrs.getValue("CYDABEX-Revision"),
                attrs.getValue("CYDABEX-Date")
        );
    }

}
