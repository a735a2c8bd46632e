package com.cydabex.api;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses, validates, queries and serializes ROM XML using shared static factories.
 */
final class ROMUtils {

    /**
     * Document factory
     */
    private static DocumentBuilderFactory dbFactory =
            DocumentBuilderFactory.newInstance();

    /**
     * XPath factory
     */
    private static XPathFactory xpathFactory =
        XPathFactory.newInstance();

    /**
     * Transformer factory
     */
    private static TransformerFactory transFactory =
            TransformerFactory.newInstance();

    /**
     * Parse XML file and return it as document
     * @param file File to parse
     * @return Parsed XML
     * @throws ROMException If can't parse it
     */
    public Document parse(File file) throws ROMException {
        String content;
        try {
            // No charset is given, so the file is decoded with the platform default encoding.
            content = FileUtils.readFileToString(file);
        } catch (IOException ex) {
            throw new ROMException(ex);
        }
        Logger.debug(this, "#parse('%s'): %d bytes file", file, content.length());
        // File content goes through the same string parse, so the same validation applies.
        return this.parse(content);
    }

    /**
     * Parse XML and return it as document
     * @param rom Text to parse
     * @return Parsed XML
     * @throws ROMException If can't parse it
     */
    public Document parse(String rom) throws ROMException {
        // Schema validation of a DOMSource works on namespace-aware nodes.
        dbFactory.setNamespaceAware(true);
        DocumentBuilder parser;
        try {
            // no external entities or DTDs are fetched while parsing
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The features are set on the shared factory on every call, before a builder is
            // created.
            parser = dbFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            // Setup failure is unchecked because it concerns the parser configuration, not the
            // input.
            throw RuntimeProblem.make(ex);
        }
        Document document;
        try {
            document = parser.parse(new InputSource(new StringReader(rom)));
        } catch (SAXException ex) {
            throw new ROMException(ex);
        } catch (IOException ex) {
            throw new ROMException(ex);
        }
        // Every parsed document is validated. Well-formed but invalid XML fails here with
        // ROMException.
        new ROMValidator().validate(document);
        Logger.debug(this, "#parse(%d bytes): XML loaded", rom.length());
        return document;
    }

    /**
     * Execute XPath query
     * @param query XPath
     * @param item Context object to use
     * @param qname Expected result type
     * @return Result
     */
    public Object xpath(String query, Object item, QName qname) {
        XPath xpath = xpathFactory.newXPath();
        try {
            // item may be a Document or a Node. With NODE, no match gives null rather than an
            // exception.
            return xpath.evaluate(query, item, qname);
        } catch (XPathExpressionException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

    /**
     * Get text value for xpath query
     * @param xpath XPath query
     * @param item Context object
     * @return Text found
     */
    public String text(String xpath, Object item) {
        final Node node = (Node)xpath(xpath, item, XPathConstants.NODE);
        if (node == null) {
            // A missing node is an error here, never a null result.
            throw RuntimeProblem.make(xpath + " found nothing");
        }
        // Callers pass text() paths, since an element's node value is null.
        return node.getNodeValue();
    }

    /**
     * Transform one node to a text string
     * @param doc Document
     * @return Text version of it
     */
    public String transform(Document doc) {
        try {
            final Transformer trans = transFactory.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            final StringWriter writer = new StringWriter();
            trans.transform(
                new DOMSource(doc),
                new StreamResult(writer)
            );
            return writer.toString();
        } catch (TransformerConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        } catch (TransformerException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

}
