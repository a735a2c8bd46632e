/*
 * Builds a Rempler from a ROM in three steps: it resolves the ROM's dependencies through the
 * loader, walks reader artifacts recursively to append readers and merge their configurations, and
 * then loads each reporter into its own numbered output directory. All loading goes through one
 * replaceable Loader field. By default that field is a FalseLoader, whose resolve and load throw a
 * runtime problem naming the artifact, so a factory with no custom loader fails on the first
 * dependency, reader or reporter a ROM lists. Checked ROM and loading exceptions are rethrown
 * wrapped by RuntimeProblem.make.
 */
package com.cydabex.core;

import com.cydabex.api.Artifact;
import com.cydabex.api.Loader;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;
import com.cydabex.api.ROM;
import com.cydabex.api.ROMConfiguration;
import com.cydabex.api.ROMException;
import com.cydabex.api.Reader;
import com.cydabex.api.CydabexFactory;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.api.RuntimeProblem;

/**
 * Rempler factory
 */
public final class CydabexFactoryImpl implements CydabexFactory {

    /**
     * Loader
     */
    private Loader loader = new CydabexFactoryImpl.FalseLoader();

    /**
     * {@inheritDoc}
     */
    public void setLoader(final Loader loader) {
        // Every later makeRempler call on this factory uses the loader given here.
        this.loader = loader;
    }

    /**
     * {@inheritDoc}.
     */
    public void resetLoader() {
        // After this, any artifact that is resolved or loaded fails again with the configuration
        // message.
        this.loader = new CydabexFactoryImpl.FalseLoader();
    }

    /**
     * {@inheritDoc}
     */
    public Loader getLoader() {
        return this.loader;
    }

    /**
     * {@inheritDoc}
     */
    public Rempler makeRempler(final ROM rom) {
        final Rempler rempler = new RemplerImpl();
        // Dependencies go to the loader before any reader or reporter artifact is loaded.
        this.loadDependencies(rempler, rom);
        // The Rempler's configuration is the merge of all reader ROMs, nested ones included;
        // readers are appended to the Rempler during this same walk.
        rempler.configure(this.loadReaders(rempler, rom));
        // Reporters are loaded after the readers and get the directory names report-1, report-2
        // and so on, in the order the ROM lists them.
        this.loadReporters(rempler, rom);
        return rempler;
    }

    /**
     * Load readers from ROM
     * @param rempler The rempler
     * @param rom The ROM
     * @return Configuration for it
     */
    private ROMConfiguration loadReaders(
        final Rempler rempler,
        final ROM rom
    ) {
        try {
            // Each artifact's nested result is appended before the outer ROM's own configuration.
            // For a ROM with readers A and B, the order is A's subtree, then B's subtree, then the
            // ROM itself.
            ROMConfiguration config = new ROMConfiguration(null);
            for (final Artifact artifact : rom.readers()) {
                // The check is made per artifact, so with a null loader every reader of this ROM
                // is logged and skipped instead of loaded.
                if (this.loader == null) {
                    Logger.warn(
                        this,
                        "#loadReaders(..): ignoring %s since loader is not set",
                        artifact
                    );
                    continue;
                }
                Logger.info(
                    this,
                    "#loadReaders(..): adding reader '%s' to the Rempler",
                    artifact
                );
                final ROM dependencyRom = this.loader.load(artifact);
                // The recursion runs before this artifact's own worker is appended, so readers
                // that a reader ROM lists are appended, and run in each reading pass, ahead of it.
                config.append(this.loadReaders(rempler, dependencyRom));
                // A reader ROM without a worker still contributes its configuration and its nested
                // readers.
                if (dependencyRom.hasWorker()) {
                    rempler.append(
                        (Reader) dependencyRom.getWorker()
                    );
                }
            }
            config.append(rom.configuration());
            return config;
        } catch (ROMException ex) {
            // Both checked failures surface as unchecked problems, so makeRempler declares no
            // exceptions.
            throw RuntimeProblem.make(ex);
        } catch (LoadingException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

    /**
     * Load reporters from ROM
     * @param rempler The rempler
     * @param rom The ROM
     */
    private void loadReporters(
        final Rempler rempler,
        final ROM rom
    ) {
        try {
            // The counter starts at 1 and grows once per reporter, so each reporter of this ROM
            // gets a distinct target and the Rempler's duplicate-target check is not hit from
            // here.
            Integer index = 1;
            for (final Artifact artifact : rom.reporters()) {
                Logger.info(
                    this,
                    "#loadReporters(..): adding reporter '%s' to the Rempler",
                    artifact
                );
                // Unlike reader ROMs, reporter ROMs are not walked for nested artifacts, and their
                // configuration is not merged.
                final ROM reporterRom = this.loader.load(artifact);
                rempler.append(
                    (Reporter) reporterRom.getWorker(),
                    "report-" + index
                );
                index++;
            }
        } catch (ROMException ex) {
            throw RuntimeProblem.make(ex);
        } catch (LoadingException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

    /**
     * Load dependencies existing within ROM.
     * @param rempler The rempler
     * @param rom The ROM
     */
    private void loadDependencies(
        final Rempler rempler,
        final ROM rom
    ) {
        try {
            for (final Artifact artifact : rom.dependencies()) {
                Logger.info(
                    this,
                    "#loadDependencies(..): loading dependency '%s'",
                    artifact
                );
                // Each artifact is only resolved; it is never loaded into a worker or added to the
                // Rempler.
                this.loader.resolve(artifact);
            }
        } catch (ROMException ex) {
            throw RuntimeProblem.make(ex);
        } catch (LoadingException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

    /**
     * Default loader that throws RuntimeException with clear message
     * @checkstyle DesignForExtension (100 lines)
     */
    private static final class FalseLoader implements Loader {

        /**
         * {@inheritDoc}
         */
        public void resolve(final Artifact artifact) 
            throws LoadingException {
            // The RuntimeException from unimplemented is not a LoadingException, so the factory's
            // LoadingException handlers do not wrap it and it propagates as is.
            throw this.unimplemented(artifact);
        }

        /**
         * {@inheritDoc}
         */
        public ROM load(final Artifact artifact) 
            throws LoadingException {
            throw this.unimplemented(artifact);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings({"unchecked", "rawtypes" })
        public Class forName(final String name) 
            throws LoadingException {
            try {
                // Class lookup works even without a custom loader, through Class.forName; a
                // missing class becomes a LoadingException.
                return Class.forName(name);
            } catch (ClassNotFoundException ex) {
                throw new LoadingException(ex);
            }
        }

        /**
         * Make a runtime exception, with details about exact reason.
         * @param artifact Artifact being loaded
         * @return Runtime exception
         * @checkstyle DesignForExtension (5 lines)
         */
        private RuntimeException unimplemented(final Artifact artifact) {
            return RuntimeProblem.make(
                "You didn't configure CydabexFactory with your custom"
                + " loader of Maven artifacts. That's why we can't resolve/load"
                + " artifact " + artifact
            );
        }

    }

}
