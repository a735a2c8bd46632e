package com.cydabex.api;

import java.io.File;
import java.io.IOException;

/**
 * Object that reads meta-data and properties from one or multiple sources,
 * then make a big uberMetaModel out of it (UMM).
 * Then reports the model with all available reporters.
 */
public interface Rempler {

    /**
     * Append points of call from a new Reporter.
     * After calling this method Rempler's internal meta-model will be updated.
     *
     * @param rpt Instance of Reporter to extract calls from
     * @param target Subdirectory of the report directory for its reports ("report-1" for example)
     */
    void append(Reporter rpt, String target);

    /**
     * Append meta-data from a reader.
     *
     * @param rdr Reader to read
     */
    void append(Reader rdr);

    /**
     * Read meta data from all available readers.
     * Read meta data from all available readers and add a new model
     * to the collection of meta-models.
     *
     * @return Model resulted from all readers and appenders
     * @throws IOException If something goes wrong inside readers
     * @see com.cydabex.api.Model
     */
    Model read() throws IOException;

    /**
     * Make and return an empty model.
     *
     * @return Model
     */
    Model emptyModel();

    /**
     * Report meta data from all available reporters.
     *
     * @param model Model to report
     * @param dir Directory where to put reports
     * @throws IOException If something goes wrong inside reporters
     * @see com.cydabex.api.Model
     */
    void report(Model model, File dir) throws IOException;

    /**
     * Configure Cydabex with the ROM provided.
     *
     * @param config Instance of ROMConfiguration
     */
    void configure(ROMConfiguration config);

    /**
     * Returns current configuration.
     *
     * @return Instance of ROMConfiguration
     * @see #configure
     */
    ROMConfiguration configuration();

}
