package com.cydabex.example;

import com.cydabex.api.Model;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.uml.Diagram;

import java.io.File;
import java.io.IOException;

/**
 * Reader that adds one "file" element, with its name and size, for each file of the directory
 * named in the ROM configuration as "dir".
 */
public final class FilesReader implements Reader {

    /**
     * The rempler, which holds the configuration.
     */
    private Rempler rempler;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRempler(final Rempler rmplr) {
        this.rempler = rmplr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean read(final Model model) throws IOException {
        // The path comes from the "dir" element of the ROM configuration, e.g.
        // <configuration><dir>/tmp</dir></configuration>.
        final File dir = new File(this.rempler.configuration().get("/configuration/dir/text()"));
        final File[] files = dir.listFiles();
        // listFiles() gives null, not an empty array, when the path is not a directory or can't be
        // listed. Failing here keeps that apart from an empty directory.
        if (files == null) {
            throw new IOException("Not a directory: " + dir);
        }
        // All instances share one diagram, so their ids run i1, i2, ... without repeating within
        // the one text given to the model.
        final Diagram diagram = new Diagram();
        final StringBuilder uml = new StringBuilder();
        for (final File file : files) {
            // Subdirectories and other non-regular entries are skipped.
            if (file.isFile()) {
                uml.append(
                    diagram.instance("file")
                        .add("name", file.getName())
                        .add("size", (int) file.length())
                        .uml(diagram)
                );
            }
        }
        // An empty directory, or one with only subdirectories, passes an empty text.
        model.transform(uml.toString());
        return false;
    }

}
