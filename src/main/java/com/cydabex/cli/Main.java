/*
 * Parses the command line with Commons CLI's GnuParser and dispatches on it. --help logs the
 * usage, --version logs the manifest version, and otherwise each positional word runs as read or
 * report on one shared Request. options() builds a fresh option set both for parsing and for the
 * help text. Parse failures and unknown commands are rethrown as unchecked RuntimeProblem.
 */
package com.cydabex.cli;

import com.cydabex.api.Logger;
import com.cydabex.api.RuntimeProblem;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * REMPLs main class. Here all the work from command line happens.
 */
public final class Main {

    /**
     * Option "--help".
     */
    public static final String OPT_HELP = "help";

    /**
     * Option "--version".
     */
    public static final String OPT_VERSION = "version";

    /**
     * Private constructor, the class is run through main().
     */
    private Main() { };

    /**
     * Main entry point.
     * @param args Command line arguments
     */
    public static void main(final String[] args) {
        new Main().execute(args);
    }

    /**
     * Execute the command provided.
     * @param args Command line arguments
     */
    private void execute(final String[] args) {
        CommandLine cmd;
        try {
            // Unknown options, a missing option argument, or two options from the same group raise
            // ParseException, which is wrapped here.
            cmd = new GnuParser().parse(this.options(), args);
        } catch (final ParseException ex) {
            throw RuntimeProblem.make(ex);
        }
        final Request request;
        // Only one of --help, --version and --rom may be given because they share an OptionGroup.
        // Neither --help nor --version runs any command.
        if (cmd.hasOption(Main.OPT_HELP)) {
            Logger.info(this, new Help().make(this.options()));
        } else if (cmd.hasOption(Main.OPT_VERSION)) {
            Logger.info(this, new Version().get());
        } else {
            request = new Request(cmd);
            // Commands run left to right, so "read report" writes the XMI and then reports from
            // it. With no positional words nothing runs, and an unknown word stops processing only
            // after earlier commands have already run.
            for (String command : cmd.getArgs()) {
                if ("read".equals(command)) {
                    request.read();
                } else if ("report".equals(command)) {
                    request.report();
                } else {
                    throw RuntimeProblem.make(
                        "Invalid command: '%s'",
                        command
                    );
                }
            }
        }
    }

    /**
     * Creating all Options objects (short and long).
     * @return Instance of Options
     */
    private Options options() {
        final Options options = new Options();
        OptionGroup grp = new OptionGroup();
        // OptionBuilder keeps its settings in static state until create() consumes and resets
        // them, so each option's settings must come directly before its create call.
        OptionBuilder.withDescription("get usage instructions");
        grp.addOption(OptionBuilder.create(Main.OPT_HELP));
        OptionBuilder.withDescription("get version");
        grp.addOption(OptionBuilder.create(Main.OPT_VERSION));
        OptionBuilder.withArgName("xml-file");
        OptionBuilder.hasArg();
        OptionBuilder.isRequired(true);
        OptionBuilder.withDescription("absolute file name of ROM.xml");
        // Request.rempler checks that --rom is present once read or report runs, because with
        // --help or --version it is absent.
        grp.addOption(OptionBuilder.create(Request.OPT_ROM));
        options.addOptionGroup(grp);
        OptionBuilder.withArgName("xmi-file");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription(
            "XMI file name to save meta-model into"
        );
        // --xmi and --dir are outside the group, so they may accompany --rom. read needs --xmi,
        // and report needs both.
        options.addOption(OptionBuilder.create(Request.OPT_XMI));
        OptionBuilder.withArgName("dir");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("directory where to save reports");
        options.addOption(OptionBuilder.create(Request.OPT_DIR));
        return options;
    }

}
