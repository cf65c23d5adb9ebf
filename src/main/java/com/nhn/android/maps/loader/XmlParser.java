package com.nhn.android.maps.loader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Document;

/**
 * Base of the DOM parsers of the map server's answers.
 */
public abstract class XmlParser {
    public abstract Object getResult();

    public abstract void parse(Document doc);

    /**
     * The first direct child element with the name, or null.
     */
    public Element getChild(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * The element's trimmed text, or null.
     */
    public String getText(Element element) {
        if (element == null) {
            return null;
        }
        String text = element.getTextContent();
        return text == null ? null : text.trim();
    }
}
