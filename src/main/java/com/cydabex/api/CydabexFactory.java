package com.cydabex.api;

/**
 * Factory of Cydabex objects
 */
public interface CydabexFactory {

    /**
     * Set a loader to be used to instantiate/prepare classes
     *
     * @param loader Instance of Loader
     */
    void setLoader(Loader loader);

    /**
     * Reset the loader coming from outside.
     */
    void resetLoader();

    /**
     * Returns current loader or null, if not set.
     *
     * @return Loader or null
     */
    Loader getLoader();

    /**
     * Makes Rempler object with configuration specified from the ROM.
     * 
     * @param rom ROM with the configuration
     * @return Rempler object
     */
    Rempler makeRempler(ROM rom);

}
