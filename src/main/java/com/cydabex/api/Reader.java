package com.cydabex.api;

import java.io.IOException;

/**
 * Reads some information into the model from
 * somewhere else.
 *
 * As soon as a {@link #read(Model m)} method is called,
 * the model has to be updated with appropriate information.
 */
public interface Reader {

    /**
     * Set the rempler this reader works with
     * @param rempler The rempler
     */
    void setRempler(Rempler rempler);
    
    /**
    * Reads the information from the environment and
    * updates the model.
    *
    * @param m Model to update
    * @return TRUE if there were some changes in the model
    */
    boolean read(Model m) throws IOException;

}
