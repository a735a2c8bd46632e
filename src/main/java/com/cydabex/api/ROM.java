package com.cydabex.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Remple Object Model (ROM)
 */
public final class ROM {

    /**
     * The path to the XML file in JAR
     */
    public static final String PATH = "META-INF/CYDABEX/rom.xml";

    /**
     * Document
     */
    private final Document document;

    /**
     * Utilities
     */
    private final ROMUtils utils = new ROMUtils();

    /**
     * Ctor
     * @param file File
     * @throws ROMException If can't create
     */
    public ROM(File file) throws ROMException {
        super();
        this.document = utils.parse(file);
    }

    /**
     * Ctor
     * @param rom ROM text
     * @throws ROMException If can't create
     */
    public ROM(String rom) throws ROMException {
        super();
        // Parsing also validates against the schema, so an invalid ROM fails here at construction.
        this.document = utils.parse(rom);
    }

    /**
     * Does this ROM have an worker?
     * @return Ti does or not
     */
    public boolean hasWorker() throws ROMException {
        // Checks only that a class element exists under the root, whatever the root element's
        // name.
        return utils.xpath("/*/class", document, XPathConstants.NODE) != null;
    }

    /**
     * Instantiates a worker of this type, if it's defined.
     * @return The object of the worker type (same module)
     * @throws ROMException If can't load of instantiate
     */
    public Object getWorker() throws ROMException {
        // Call only when hasWorker() is true. The class comes through the global loader, so load()
        // must have put its JAR on the classpath, and it needs an accessible no-arg constructor.
        final Node node = (Node)utils.xpath("/*/class/text()", document, XPathConstants.NODE);
        try {
            return Cydabex.getFactory().getLoader()
                    .forName(node.getNodeValue())
                    .newInstance();
        } catch (LoadingException ex) {
            throw new ROMException(ex);
        } catch (InstantiationException ex) {
            throw new ROMException(ex);
        } catch (IllegalAccessException ex) {
            throw new ROMException(ex);
        }
    }

    /**
     * Get ROM configuration.
     * @return The same ROM, but with configuration inside only,
     *  with no worker.
     */
    public ROMConfiguration configuration() {
        // A missing configuration element gives an empty configuration, not null.
        final Node node = (Node)utils.xpath("/*/configuration", document, XPathConstants.NODE);
        return new ROMConfiguration(node);
    }

    /**
     * Get list of dependencies, required by this worker, if any.
     * @return List of IDs (like "my.org.group:the-pig:pom:0.1")
     * @throws ROMException If can't load of instantiate
     */
    public List<Artifact> dependencies() throws ROMException {
        return this.artifacts("/rom/dependencies/dependency");
    }

    /**
     * Get list of all model readers, required by this ROM, if any.
     * @return List of IDs (like "my.org.group:the-plug")
     * @throws ROMException If can't reach
     */
    public List<Artifact> readers() throws ROMException {
        return this.artifacts("/rom/readers/reader");
    }

    /**
     * Get list of all model reporters, required by this ROM, if any.
     * @return List of IDs (like "my.org.group:the-plug")
     * @throws ROMException If can't reach
     */
    public List<Artifact> reporters() throws ROMException {
        return this.artifacts("/rom/reporters/reporter");
    }

    /**
     * Get a list of artifacts from the specified element.
     * @param root The element to start looking from
     * @return List of artifacts
     * @throws ROMException If can't parse
     */
    private List<Artifact> artifacts(String root) throws ROMException {
        final List<Artifact> artifacts = new ArrayList<Artifact>();
        final NodeList nodes = (NodeList)utils.xpath(root, document, XPathConstants.NODESET);
        Logger.debug(this, "#artifact('%s'): found %d nodes", root, nodes.getLength());
        for (int idx = 0; idx < nodes.getLength(); ++idx) {
            final Node node = nodes.item(idx);
            // Every entry needs groupId, artifactId and version children. Any missing one makes
            // text() throw RuntimeProblem.
            artifacts.add(new Artifact(
                    utils.text("groupId/text()", node),
                    utils.text("artifactId/text()", node),
                    utils.text("version/text()", node)
            ));
        }
        return artifacts;
    }

}
