/*
 * Builds the command-line usage text for a given set of options. Commons CLI's HelpFormatter
 * prints into an in-memory StringWriter, and that text is returned as a string instead of going to
 * standard output.
 */
package com.cydabex.cli;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * Show usage.
 */
public final class Help {

    /**
     * Width of the usage text.
     */
    public static final Integer WIDTH = 60;

    /**
     * Make an usage text.
     *
     * @param opts Command line options
     * @return The text
     */
    public String make(final Options opts) {
        final HelpFormatter formatter = new HelpFormatter();
        // The long-style prefix makes options appear as --help rather than in the formatter's
        // default single-dash form.
        formatter.setOptPrefix("--");
        //CHECKSTYLE:OFF
        final StringWriter writer = new StringWriter();
        // Lines wrap at 60 characters. The two 2s are the left padding and the gap before each
        // description, and the manifest version line serves as the header.
        formatter.printHelp(
            new PrintWriter(writer),
            Help.WIDTH.intValue(),
            "java -jar cydabex-cli.jar [OPTIONS] [read|report]",
            new Version().get(),
            opts, 2, 2,
            "If you have any questions or suggestions please do not hesitate"
                 + " to email us: team@support.example"
                 + " or submit them online to our issue tracking system: "
                 + "http://tracker.example/"
        );
        return writer.toString();
        //CHECKSTYLE:ON
    }

}
