package com.cydabex.api;

import java.io.File;
import java.io.IOException;

/**
 * Object that generates one or several reports from meta-data given.
 */
public interface Reporter {

    /**
     * This method is called by Cydabex, when initializing a new Reporter. This
     * way Rempler tells reporter where to get meta-data from and appenders from,
     * when reporting.
     *
     * @param rempler Instance of Rempler to set
     */
    void setRempler(Rempler rempler);

    /**
     * Report meta data.
     *
     * @param model UMM (uber meta-model) that should be reported
     * @param dir   Directory where to put reports
     * @throws IOException If something goes wrong
     */
    void report(Model model, File dir) throws IOException;

}
