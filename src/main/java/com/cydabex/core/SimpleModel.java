package com.cydabex.core;

import com.cydabex.api.Element;
import com.cydabex.api.Logger;
import com.cydabex.api.Model;
import com.cydabex.api.RuntimeProblem;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Model implementation
 *
 */
public final class SimpleModel implements Model {

    /**
     * Elements in this model
     */
    private final Collection<ElementImpl> elements
        = new ArrayList<ElementImpl>();

    /**
     * {@inheritDoc}
     */
    public void transform(final String query) {
        // Order matters. validate() checks references against the parsed names, rename() then
        // rewrites names and references together, and only then are elements added. A failed
        // validation therefore adds nothing to the model.
        final Collection<ElementImpl> found
            = new TransformAnalyzer().analyze(query);
        this.validate(found);
        this.rename(found);
        for (final ElementImpl element : found) {
            this.elements.add(element);
        }
        Logger.debug(
            this, "#transform(%s): %d elements imported",
            query, found.size()
        );
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Element> query(final String query) {
        final String context = new QueryAnalyzer().analyze(query);
        final Collection<Element> list = new ArrayList<Element>();
        for (final ElementImpl element : this.elements) {
            // Keeps elements whose type exactly equals the parsed context.
            if (element.type().equals(context)) {
                list.add(element);
            }
        }
        Logger.debug(
            this, "#query('%s'): found %d elements",
            query, list.size()
        );
        return list;
    }

    /**
     * {@inheritDoc}
     */
    public void save(final Writer writer) throws IOException {
        // Output per element looks like: e1:class { name: "Foo";  };
        final StringBuffer buffer = new StringBuffer();
        for (final ElementImpl element : this.elements) {
            // An element without a name is written starting at ":type".
            if (element.name() != null) {
                buffer.append(element.name());
            }
            buffer.append(":" + element.type() + " { ");
            for (final Map.Entry<String, String> entry : element.entrySet()) {
                buffer.append(
                    entry.getKey() + ": \"" + StringUtils.defaultString(entry.getValue()) + "\"; "
                );
            }
            buffer.append(" };\n");
        }
        writer.write(buffer.toString());
        Logger.debug(
            this, "#save(%s): saved %d bytes",
            writer.getClass().getName(), buffer.length()
        );
    }

    /**
     * {@inheritDoc}
     */
    public void load(final Reader reader) throws IOException {
        // The whole reader content is treated as one transform query.
        final String xmi = IOUtils.toString(reader);
        this.transform(xmi);
        Logger.debug(
            this, "#load(%s): loaded %d bytes",
            reader.getClass().getName(), xmi.length()
        );
    }

    /**
     * Validate list of elements
     * @param list The list to verify
     * @checkstyle RedundantModifier (100 lines)
     */
    private void validate(final Collection<ElementImpl> list) {
        final Set<String> names = new HashSet<String>();
        for (final Element element : list) {
            // Duplicate names are rejected only within this batch; names already in the model are
            // not compared. Elements written without an id have no name to compare.
            if (element.name() == null) {
                continue;
            }
            if (names.contains(element.name())) {
                throw RuntimeProblem.make(
                    "Duplicate name '%s'", element.name()
                );
            }
            names.add(element.name());
        }
        // @checkstyle MethodLength (5 lines)
        for (final ElementImpl element : list) {
            for (final Map.Entry<String, String> entry : element.entrySet()) {
                if (! StringUtils.startsWith(entry.getValue(), "^")) {
                    continue;
                }
                final String value = entry.getValue().substring(1);
                // References must point to an element in the same batch, by its name before
                // renaming.
                if (! names.contains(value)) {
                    throw RuntimeProblem.make(
                        "Invalid reference '%s.%s'", element.name(), value
                    );
                }
            }
        }
        Logger.debug(
            this, "#validate(%d elements): valid names (%s)",
            list.size(), StringUtils.join(names, ", ")
        );
    }

    /**
     * Renames names of all elements, taking into account
     * that some of them are already renamed and kept in this.elements.
     * The names of all elements in the list will be changed.
     * @param list The list
     * @checkstyle RedundantModifier (100 lines)
     * @checkstyle IllegalInstantiation (100 lines)
     */
    private void rename(final Collection<ElementImpl> list) {
        // Numbering continues after the highest existing number: with e1 and e3 present, the batch
        // gets e4, e5 and so on. An empty model starts at e1.
        Integer max = 0;
        for (final ElementImpl element : this.elements) {
            if (element.number() > max) {
                max = element.number();
            }
        }
        for (final ElementImpl desired : list) {
            max++;
            final String option = "e" + max;
            // References are rewritten in every batch element before desired is renamed, because
            // renameRefs matches on the current name. They get "#" + the new name first, which no
            // name can be, so a new name that equals a later element's old name is not rewritten
            // again.
            for (final ElementImpl element : list) {
                element.renameRefs(desired.name(), "#" + option);
            }
            desired.rename(option);
        }
        for (final ElementImpl element : list) {
            for (final ElementImpl renamed : list) {
                element.renameRefs("#" + renamed.name(), renamed.name());
            }
        }
        Logger.debug(
            this, "#rename(%d elements): renamed, new maximum is %d",
            list.size(), max
        );
    }

}
