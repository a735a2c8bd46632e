package com.cydabex.api;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration inside ROM.
 */
public final class ROMConfiguration {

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
     * DOM
     */
    private Document document;

    /**
     * Ctor
     * @param node The node with all configuration inside
     */
    public ROMConfiguration(Node node) {
        super();
        try {
            // Each configuration owns a separate document. importNode copies the node, so later
            // changes never touch the ROM's document.
            this.document = dbFactory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        }
        final Node root;
        if (node != null) {
            root = document.importNode(node, true);
        } else {
            // A null node gives an empty configuration root, so lookups report "not found" instead
            // of failing on a missing document.
            root = document.createElement("configuration");
        }
        document.appendChild(root);
        Logger.debug(this, "#ROMConfiguration(node): '%s'", root.getNodeName());
    }

    /**
     * Append it with another ROM configuration.
     * @param config The new ROM configuration to append
     */
    public void append(ROMConfiguration config) {
        // Merges the other configuration into this one and leaves the other unchanged. The count
        // includes newly created elements and replaced texts.
        final Integer replaced =
            this.migrate(
                document.getDocumentElement(),
                config.document.getDocumentElement()
            );
        Logger.debug(this, "#append(config): replaced %d node(s)", replaced);
    }

    /**
     * Get information. Returns the default value if not
     * found, or the first matching in
     * a list of matches.
     * @param addr XPath address of the setting
     * @param defaultValue The default value
     * @return The setting
     */
    public String getWithDefault(String addr, String defaultValue) {
        return (String) this.getWithDefault(addr, String.class, defaultValue);
    }

    /**
     * Get info. Throws an exception if not
     * found, or the first matching as a text
     * if there are many matches.
     * @param addr XPath address of the setting
     * @return The information found
     */
    public String get(String addr) {
        return (String)this.get(addr, String.class);
    }

    /**
     * Get info. Returns NULL if not
     * found.
     * @param addr XPath address of the setting
     * @param type Class to convert the XML into
     * @return The information found
     */
    private Object getBasic(String addr, Class<?> type) {
        final XPath xpath = xpathFactory.newXPath();
        final NodeList list;
        try {
            list = (NodeList) xpath.evaluate(addr,
                    document, XPathConstants.NODESET);
        } catch (XPathExpressionException ex) {
            throw RuntimeProblem.make(ex);
        }
        // An empty match returns null. getWithDefault turns that into the default, and get turns
        // it into an exception.
        if (list == null || list.getLength() == 0) {
            return null;
        }
        final Object value = new ROMDexml(addr).convert(list, type);
        Logger.debug(this, "#get('%s', %s): returned '%s'",
                addr, type.getName(), value.getClass().getName());
        return value;
    }

    /**
     * Get info. Returns default value if not
     * found.
     * @param addr XPath address of the setting
     * @param type Class to convert the XML into
     * @param defaultValue The default value
     * @return The information found
     */
    public Object getWithDefault(String addr, Class<?> type, Object defaultValue) {
        final Object basicValue = this.getBasic(addr, type);
        if (basicValue == null) {
            return defaultValue;
        }
        return basicValue;
    }

    /**
     * Get info. Throws an exception if not
     * found.
     * @param addr XPath address of the setting
     * @param type Class to convert the XML into
     * @return The information found
     */
    public Object get(String addr, Class<?> type) {
        // Unlike getWithDefault, a missing setting is an unchecked RuntimeProblem here.
        final Object basicValue = this.getBasic(addr, type);
        if (basicValue == null) {
            throw RuntimeProblem.make("'%s' not found", addr);
        }
        return basicValue;
    }

    /**
     * Set value for a single key in a single-tree structure:
     * 
     * &lt;root>
     *  &lt;key>value&lt;/key>
     * &lt;/root>
     * 
     * Please be aware that this method may not work with JAXB,
     * since it's value is not easily parseable.
     * 
     * @param xpath XPath of the key
     * @param node To become a node  (this class supports only <tt>String</tt>
     *  types now)
     */
    public void set(String xpath, Object node) {
        // Only String values are accepted; any other type throws.
        if (!(node instanceof String)) {
            throw RuntimeProblem.make(
                "JAXB is not implemented yet in set()," +
                " you can't set any types except of java.lang.String." +
                " You requested %s",
                node.getClass().getName()
            );
        }
        // Empty tokens are dropped, so "/a/b" and "a/b" walk the same path. Each step reuses a
        // child of that name or creates one.
        final String[] sectors = StringUtils.split(xpath, "/");
        Node root = document.getDocumentElement();
        for (String sector : sectors) {
            final NodeList siblings = root.getChildNodes();
            boolean found = false;
            for (int idx = 0; idx < siblings.getLength(); ++idx) {
                // No break: when several children share the name, the last one is used.
                if (siblings.item(idx).getNodeName().equals(sector)) {
                    root = siblings.item(idx);
                    found = true;
                }
            }
            if (!found) {
                Node newRoot = document.createElement(sector);
                root.appendChild(newRoot);
                root = newRoot;
            }
        }
        // The text replaces whatever the key held. Example: set("a/b", "x") on an empty root
        // gives <a><b>x</b></a>, and set("a/b", "y") then gives <a><b>y</b></a>.
        this.copyText(root, (String) node);
        Logger.debug(this, "#set('%s', %s): set to '%s'",
            xpath, node.getClass().getName(),
            node
        );
    }

    @Override
    public String toString() {
        // Serializes the current state with indentation.
        return new ROMUtils().transform(document);
    }

    /**
     * Migrate the destination from the source.
     * Does migration work from the destination node,
     * through src's children. Ex: if dest's child
     * node is also src's child node, dest's child
     * gets the same value and then this is bumped up
     * recursively.
     * @param dest Destination
     * @param src Source
     * @return Number of replacements
     */
    private Integer migrate(Node dest, Node src) {
        Integer replaced = 0;
        final NodeList srcSiblings = src.getChildNodes();
        final NodeList destSiblings = dest.getChildNodes();
        // Only the children that dest had before this merge are matched, so a list of same-named
        // source children arrives whole instead of collapsing into one element.
        final int existing = destSiblings.getLength();
        StringBuffer textToCopy = new StringBuffer();
        // Element children are matched by name. Text and CDATA at this level are gathered and only
        // copied at the end; comments and processing instructions are passed over.
        for (int isrc = 0; isrc < srcSiblings.getLength(); ++isrc) {
            final String srcName = srcSiblings.item(isrc).getNodeName();
            if (srcSiblings.item(isrc).getNodeType() == Node.ELEMENT_NODE) {
                Node migrateTo = null;
                for (
                    Integer idst = 0;
                    idst < existing; idst++) {
                    // As in set(), the last destination child with a matching name wins.
                    if (destSiblings.item(idst).getNodeName().equals(srcName)) {
                        migrateTo = destSiblings.item(idst);
                    }
                }
                // A missing element is created and counted as one replacement before its contents
                // are merged.
                if (migrateTo == null) {
                    ++replaced;
                    migrateTo =
                        dest.appendChild(document.createElement(srcName));
                }
                replaced +=
                    this.migrate(
                        migrateTo,
                        srcSiblings.item(isrc)
                    );
            } else if ("#text".equals(srcName) || "#cdata-section".equals(srcName)) {
                textToCopy.append(srcSiblings.item(isrc).getNodeValue());
            }
        }
        // Text is copied only when nothing below changed and it is not blank, so the whitespace
        // around child elements never wipes dest. Example: src <a>1</a> into dest <a>2</a>
        // gives <a>1</a> and a count of 1. If dest lacked <a>, the count is 2.
        if (replaced == 0 && StringUtils.isNotBlank(textToCopy.toString())) {
            replaced += copyText(dest, textToCopy.toString());
        }
        return replaced;
    }

    /**
     * Copy the text into the destination node
     * @param dest Destination for text
     * @param txt The text to copy
     * @return Return 1 if replaced
     */
    private Integer copyText(Node dest, String txt) {
        // Removes every child, elements included, before adding the text.
        final NodeList destSiblings = dest.getChildNodes();
        // the node list is live, so remove from the end
        for (Integer idx = destSiblings.getLength() - 1; idx >= 0; idx--) {
            dest.removeChild(destSiblings.item(idx));
        }
        dest.appendChild(document.createTextNode(txt));
        return 1;
    }

}
