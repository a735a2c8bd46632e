package com.cydabex.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NodeList;

/**
 * DeXML utilities for ROMConfiguration.
 * Despite the name, this DeXMl is not a fully
 * compliant DeXml.
 */
final class ROMDexml {

    /**
     * The Xpath expression we're working on.
     */
    private final String xpath;

    /**
     * Default ctor.
     * @param addr XPath address to which we are
     *  changing the configuration setting.
     */
    public ROMDexml(String addr) {
        super();
        this.xpath = addr;
    }

    /**
     * Convert the nodeList to a Java object.
     * @param list The list of nodes to convert into
     *  a single Java object.
     * @param type The type to which we're converting
     *  the XML.
     * @return An object of this type.
     */
    public Object convert(NodeList list, Class<?> type) {
        // The XPath should select text nodes, since the DOM node value of an element is null.
        Object value;
        if (type.equals(String.class)) {
            if (list.item(0) == null) {
                throw RuntimeProblem.make(
                        "Text at '%s' not found", this.xpath);
            }
            // Only the first match counts, and surrounding whitespace is stripped.
            value = StringUtils.strip(list.item(0).getNodeValue());
        } else if (type.equals(String[].class)) {
            // A Collection of stripped strings is returned for this type, not an array.
            final Collection<String> items = new ArrayList<String>();
            for (int idx = 0; idx < list.getLength(); ++idx) {
                items.add(StringUtils.strip(list.item(idx).getNodeValue()));
            }
            value = items;
        } else if (type.equals(Map.class)) {
            // Keys are node names and values are the first child's stripped text. Duplicate names
            // keep the last one, and each node needs a child.
            final Map<String, String> map = new HashMap<String, String>();
            for (int idx = 0; idx < list.getLength(); ++idx) {
                map.put(
                    list.item(idx).getNodeName(),
                    StringUtils.strip(list.item(idx).getFirstChild().getNodeValue()));
            }
            value = map;
        } else {
            throw RuntimeProblem.make(
                "JAXB manipulations are not implemented yet in get()," +
                " you can't get any types except of String, String[]," +
                " and Map. You requested class %s",
                type.getName()
            );
        }
        return value;
    }
}
