package com.cydabex.cli;

import com.cydabex.api.Logger;
import com.cydabex.api.Model;
import com.cydabex.api.ROM;
import com.cydabex.api.ROMException;
import com.cydabex.api.Cydabex;
import com.cydabex.api.CydabexFactory;
import com.cydabex.api.Rempler;
import com.cydabex.api.RuntimeProblem;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.io.IOUtils;

/**
 * Request from command line. Processing happens here, basically this is a
 * wrapper class for Rempler.
 */
class Request {

    /**
     * Option "--rom".
     */
    public static final String OPT_ROM = "rom";
    /**
     * Option "--xmi".
     */
    public static final String OPT_XMI = "xmi";
    /**
     * Option "--dir".
     */
    public static final String OPT_DIR = "dir";
    /**
     * Low-level command line utilities object.
     */
    private CommandLine cmd;
    /**
     * Public ctor.
     * @param cline Parsed command line
     */
    public Request(final CommandLine cline) {
        this.cmd = cline;
    }
    /**
     * Read.
     */
    public void read() {
        Logger.info(this, "Reading started");
        // The Rempler is built first, so ROM problems surface before the XMI file is touched.
        final Rempler rempler = this.rempler();

        final Writer writer;
        try {
            // FileWriter truncates an existing XMI file before reading even starts.
            writer = new FileWriter(this.xmi());
        } catch (IOException ex) {
            throw RuntimeProblem.make(ex);
        }
        // The read or save failure is kept so close() still runs. A close failure replaces it, and
        // only one is rethrown.
        IOException failure = null;
        try {
            rempler.read().save(writer);
        } catch (IOException ex) {
            failure = ex;
        }
        try {
            writer.close();
        } catch (IOException ex) {
            failure = ex;
        }
        if (failure != null) {
            throw RuntimeProblem.make(failure);
        }
        Logger.info(this, "Reading finished");
    }
    /**
     * Report.
     */
    public void report() {
        Logger.info(this, "Reporting started");
        final Rempler rempler = this.rempler();
        final Model model = rempler.emptyModel();

        final Reader reader;
        try {
            reader = new FileReader(this.xmi());
        } catch (IOException ex) {
            throw RuntimeProblem.make(ex);
        }
        IOException failure = null;
        try {
            model.load(reader);
            // dir() is resolved only after the model has loaded, so a missing --dir fails after
            // the XMI has been read, and the reader is closed before the problem goes on.
            rempler.report(model, this.dir());
        } catch (IOException ex) {
            failure = ex;
        } catch (RuntimeException ex) {
            IOUtils.closeQuietly(reader);
            throw ex;
        }
        try {
            reader.close();
        } catch (IOException ex) {
            failure = ex;
        }
        if (failure != null) {
            throw RuntimeProblem.make(failure);
        }
        Logger.info(this, "Reporting finished");
    }
    /**
     * Make Rempler out of command line.
     * @return Rempler
     */
    public Rempler rempler() {
        final CydabexFactory factory = Cydabex.getFactory();
        // Every call puts a new HomeLoader on the shared cached factory, replacing the previous
        // one, before --rom is checked.
        factory.setLoader(new HomeLoader());
        if (!this.cmd.hasOption(Request.OPT_ROM)) {
            throw RuntimeProblem.make(
                "--%s option is not set, where to find ROM.xml?",
                Request.OPT_ROM
            );
        }
        final File file =
            new File(this.cmd.getOptionValue(Request.OPT_ROM));
        ROM rom;
        try {
            rom = new ROM(file);
        } catch (ROMException ex) {
            throw RuntimeProblem.make(ex);
        }
        return factory.makeRempler(rom);
    }
    /**
     * File object to read or write XMI.
     * @return File
     */
    public File xmi()  {
        // Both commands need it: read writes this file, report reads it.
        if (!this.cmd.hasOption(Request.OPT_XMI)) {
            throw RuntimeProblem.make(
                "--%s option is not set, where to save/load XMI?",
                Request.OPT_XMI
            );
        }
        return new File(this.cmd.getOptionValue(Request.OPT_XMI));
    }
    /**
     * Directory to report to (if not exists, it will be created).
     * @return Directory
     */
    public File dir() {
        if (!this.cmd.hasOption(Request.OPT_DIR)) {
            throw RuntimeProblem.make(
                "--%s option is not set, where to report to?",
                Request.OPT_DIR
            );
        }
        final File dir = new File(this.cmd.getOptionValue(Request.OPT_DIR));
        // mkdirs() returns false both when the directory exists and when it cannot be created;
        // either way the path is returned.
        if (dir.mkdirs()) {
            Logger.info(this, "Directory '%s' created", dir);
        }
        return dir;
    }
}
