package com.cydabex.example;

import com.cydabex.api.Element;
import com.cydabex.api.Model;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reporter that writes the "file" elements of the model into files.html, a table of names and
 * sizes.
 */
public final class FilesReporter implements Reporter {

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRempler(final Rempler rempler) {
        // This reporter needs nothing of the rempler.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void report(final Model model, final File dir) throws IOException {
        final StringBuilder html = new StringBuilder("<html><body><table>\n");
        // One table row for each "file" element, in the order the query gives them.
        for (final Element file : model.query("/file")) {
            html.append("<tr><td>").append(file.get("name"))
                .append("</td><td>").append(file.get("size", Integer.class))
                .append("</td></tr>\n");
        }
        html.append("</table></body></html>\n");
        // Files.writeString writes UTF-8 and replaces any files.html already in the directory.
        Files.writeString(new File(dir, "files.html").toPath(), html);
    }

}
