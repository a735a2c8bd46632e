/*
 * Runs one pipeline. Readers fill a fresh model over repeated passes, then each reporter writes
 * the model into its own subdirectory, and a summary index.html is rendered from a Velocity
 * template. Readers keep their append order, each reporter is keyed by a unique directory name,
 * and both are told their Rempler when appended. The configuration is only stored and handed back.
 */
package com.cydabex.core;

import com.cydabex.api.Logger;
import com.cydabex.api.Model;
import com.cydabex.api.ROMConfiguration;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.utils.VelocityWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Rempler instance, represents one execution of reading-processing-reporting pipeline
 * @checkstyle ClassDataAbstractionCoupling (100 lines)
 */
public final class RemplerImpl implements Rempler {

    /**
     * Configuration from the ROM
     */
    private ROMConfiguration configuration;

    /**
     * Collection of all readers
     */
    private List<Reader> readers = new ArrayList<Reader>();

    /**
     * Collection of all reporters (keys here are relative directories
     * in the output directory)
     */
    private Map<String, Reporter> reporters = new HashMap<String, Reporter>();

    /**
     * {@inheritDoc}
     */
    public void append(Reader reader) {
        // Duplicates are allowed; a reader appended twice runs twice in each pass.
        this.readers.add(reader);
        reader.setRempler(this);
    }

    /**
     * {@inheritDoc}
     */
    public void append(Reporter reporter, String target) {
        // The target names a subdirectory, so no two reporters may share one; the check runs
        // before setRempler, so a rejected reporter is left untouched.
        if (reporters.containsKey(target)) {
            throw new IllegalStateException("Directory " + target + " already set");
        }
        reporters.put(target, reporter);
        reporter.setRempler(this);
    }

    /**
     * {@inheritDoc}
     */
    public Model read() throws IOException {
        final Model model = this.emptyModel();
        // The queue holds indexes into readers, so each pass can keep only the readers that still
        // ask for more.
        List<Integer> queue = new ArrayList<Integer>();
        for (Integer index = 0; index < this.readers.size(); index++) {
            queue.add(index);
        }
        Logger.debug(this, "%d readers to be executed", queue.size());
        // A reader whose read returns true runs again in the next pass, after every reader in the
        // current pass. For example, with readers 0, 1 and 2, where only 1 returns true and only
        // once, the passes are [0, 1, 2] and then [1]. The loop ends only when every queued reader
        // has returned false.
        do {
            final List<Integer> retry = new ArrayList<Integer>();
            for (final Integer index : queue) {
                final Reader reader = this.readers.get(index);
                final String name = reader.getClass().getName();
                Logger.debug(this, "reading with %s (#%d)", name, index);
                if (reader.read(model)) {
                    Logger.debug(this, "%s (%d) needs more", name, index);
                    retry.add(index);
                } else {
                    Logger.debug(this, "removing %s (%d) from list", name, index);
                }
            }
            queue = retry;
        } while (queue.size() > 0);
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public Model emptyModel() {
        return new SimpleModel();
    }

    /**
     * {@inheritDoc}
     */
    public void report(final Model model, final File dir) throws IOException {
        // The base directory must already exist; only the per-reporter subdirectories are created
        // here.
        if (! dir.exists()) {
            throw new IllegalArgumentException("Directory doesn't exist: " + dir);
        }
        for (final Map.Entry<String, Reporter> entry : this.reporters.entrySet()) {
            final File subdir = new File(dir, entry.getKey());
            // mkdirs returns false when the directory already exists, so an existing subdirectory
            // is reused without a log line.
            if (subdir.mkdirs()) {
                Logger.info(this, "#report(..): directory %s created", subdir);
            }
            // Entries come in HashMap order, so reporters run in no defined order relative to each
            // other.
            entry.getValue().report(model, subdir);
        }
        final Map<String, Object> ctx = new HashMap<String, Object>();
        // The template receives the whole reporter map, keyed by directory name.
        ctx.put("reporters", this.reporters);
        final String html = VelocityWriter.INSTANCE.write("html/summary.html", ctx);
        final File index = new File(dir, "index.html");
        // The index is written after all reporters have run and replaces any existing index.html
        // in the base directory.
        FileUtils.writeStringToFile(index, html);
        Logger.info(
            this,
            "#report(%s, '%s'): %d bytes saved to %s",
            model.getClass().getName(), dir.getPath(), html.length(), index.getPath()
        );
    }

    /**
     * {@inheritDoc}
     */
    public void configure(final ROMConfiguration config) {
        // The configuration is replaced as a whole, not merged; configuration() returns null until
        // this runs.
        this.configuration = config;
    }

    /**
     * {@inheritDoc}
     */
    public ROMConfiguration configuration() {
        return this.configuration;
    }

}
