package com.cydabex.api;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * In-memory model.
 */
public interface Model {

    /**
     * All hard references (non-XPath) start with this symbol
     */
    String REF_PREFIX = "^";

    /**
     * Loads this model using a DSL command. Usually used by a Worker.
     * @param dsl DSL script (one line)
     */
    void transform(String dsl);

    /**
     * Get matching elements from the model, using XPath.
     * @param path The XPath
     * @return List of found elements (or empty list)
     */
    Collection<Element> query(String path);

    /**
     * Save the model to a writer.
     * @param file The writer
     * @throws IOException If it can't be done
     */
    void save(Writer file) throws IOException;

    /**
     * Load the model from a reader.
     * @param file The reader
     * @throws IOException If it can't be done
     */
    void load(java.io.Reader file) throws IOException;

}
