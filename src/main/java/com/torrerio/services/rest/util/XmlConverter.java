package com.torrerio.services.rest.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.util.XMLTool;
import com.thoughtworks.xstream.XStream;

import java.io.StringReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 默认的xml转换类
 */
public class XmlConverter {

    /**
     * Supplied by the caller and used for every conversion. Its configuration decides the XML
     * shape and whether reference attributes appear at all.
     */
    private XStream xstream;

    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);
    private static final LocLogger logger = loggerFactory.getLocLogger(XmlConverter.class);

    public XmlConverter(XStream xstream) {
        this.xstream = xstream;
    }

    /**
     * Returns null when obj is null or when the generated XML cannot be parsed.
     */
    public Document toFormatedObject(Object obj) {
        Document doc = toDocument(obj);
        resolveReferences(doc);
        return doc;
    }

    private Document toDocument(Object obj) {
        return obj != null ? parseDocument(xstream.toXML(obj)) : null;
    }

    private Document parseDocument(String str) {
        if (str != null) {

            try {
                //解析DOM树
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                StringReader stringReader = new StringReader(str);
                InputSource inputSource = new InputSource(stringReader);

                DocumentBuilder builder = factory.newDocumentBuilder();
                return builder.parse(inputSource);

            } catch (Exception ex) {
                // Any parse failure is logged as a warning and the method falls through to return
                // null.
                logger.warn(ex.getMessage(), ex.getCause());
            }
        }

        return null;
    }


    /**
     * Recursive. Only element and document nodes are acted on; text and other node types are
     * skipped.
     */
    private void resolveReferences(Node node) {
        if (node == null) {
            return;
        }

        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                // if its a reference, resolve it:
                Element elem = (Element) node;
                String reference = elem.getAttribute("reference");
                // Elements without a non-empty reference attribute take the else branch and are
                // only recursed into.
                if (reference != null && !reference.equals("")) {
                    Node referencedNode = resolveReference(reference, elem);
                    // An unresolvable reference leaves the element in place and stops descent into
                    // it.
                    if (referencedNode == null) {
                        return;
                    }

                    // clone the node the attribute points to, then
                    // replace the current node
                    Node clonedNode = referencedNode.cloneNode(true);
                    // The clone is taken before the original element is detached. Its children are
                    // then resolved, so references nested in the copy are resolved relative to the
                    // copy's new position in the tree.
                    elem.getParentNode().replaceChild(clonedNode, elem);
                    NodeList children = clonedNode.getChildNodes();
                    if (children != null && children.getLength() > 0) {
                        // The NodeList is live, but its length stays fixed because replaceChild
                        // swaps one node for exactly one node.
                        for (int i = 0; i < children.getLength(); i++) {
                            Node current = children.item(i);
                            if (current != null && current.getNodeType() == Node.ELEMENT_NODE) {
                                resolveReferences(current);
                            }
                        }
                    }

                } else {
                    // recurse over the child nodes:
                    NodeList children = elem.getChildNodes();
                    if (children != null && children.getLength() > 0) {
                        for (int i = 0; i < children.getLength(); i++) {
                            Node current = children.item(i);
                            if (current != null && current.getNodeType() == Node.ELEMENT_NODE) {
                                resolveReferences(current);
                            }
                        }
                    }
                }
                break;

            case Node.DOCUMENT_NODE:
                // A Document delegates to its root element.
                resolveReferences(((Document) node).getDocumentElement());
                break;
        }
    }

    /**
     * A relative reference climbs one parent per "../", starting from the referencing element.
     * From element E, "../../a/b" ends with getNodeByPath("a/b", E's grandparent). Any other
     * reference is looked up from E's parent, which means among E's siblings.
     */
    private Node resolveReference(String ref, Node parentNode) {
        if (ref == null) {
            return null;
        }

        ref = ref.trim();

        // there are two possibilities:
        // 1: ref is a path and contains separators
        // 2: ref is a name only

        // a relative path starts with "../"
        if (ref.startsWith("../")) {
            // loop to reach the correct parent node
            while (ref.indexOf("../") != -1) {
                int pos = ref.indexOf("../");
                parentNode = parentNode.getParentNode();
                ref = ref.substring(pos + 3);
            }
            return getNodeByPath(ref, parentNode);

        } else {
            // work on the parent to select the named element (ignore case)
            return getNodeByPath(ref, parentNode.getParentNode());
        }
    }

    /**
     * A single-segment path is looked up by findIndexedChild or findChild. A longer path walks
     * segment by segment. For "a/b[2]/c", "a" comes from XMLTool.getChildNode, then the second "b"
     * child, then "c" from XMLTool.getChildNode.
     */
    private Node getNodeByPath(String path, Node startNode) {
        Node currentNode = startNode;
        String currentPath = path;

        // simple case?
        if (path.indexOf('/') == -1) {
            int index = parseBracketIndex(path);
            return index != -1 ? findIndexedChild(currentNode, index, path.substring(0, path.lastIndexOf('['))) : findChild(currentNode, path);
        }

        // more complicated case: loop to find the node
        int start;
        int end;
        while ((end = currentPath.indexOf('/')) != -1) {
            String nodeName = currentPath.substring(0, end);
            int index = parseBracketIndex(nodeName);
            if (index == -1) {
                currentNode = XMLTool.getChildNode(currentNode, nodeName);
            } else {
                currentNode = findIndexedChild(currentNode, index, nodeName.substring(0, nodeName.lastIndexOf('[')));
            }

            // continue with the rest of the path
            start = end + 1;
            currentPath = currentPath.substring(start);
        }

        currentNode = XMLTool.getChildNode(currentNode, currentPath);
        return currentNode;
    }

    /**
     * pos is 1-based because found is incremented before the comparison. Thus pos 1 returns the
     * first matching child, and pos 0 or a pos above the match count returns null. Only the node
     * name is compared, ignoring case.
     */
    private Node findIndexedChild(Node parent, int pos, String name) {
        Node foundNode = null;

        if (parent != null && parent.hasChildNodes()) {
            NodeList children = parent.getChildNodes();
            int size = children.getLength();

            int found = 0;
            for (int i = 0; i < size; i++) {
                Node child = children.item(i);

                if (child.getNodeName().equalsIgnoreCase(name)) {
                    found++;
                    if (found == pos) {
                        foundNode = child;
                        break;
                    }
                }
            }
        }

        return foundNode;
    }

    /**
     * Returns the first child whose local name or node name matches case-insensitively, or null
     * when the parent is null, has no children or has no match.
     */
    private Node findChild(Node parent, String name) {
        Node foundNode = null;
        if (parent != null && parent.hasChildNodes()) {
            NodeList children = parent.getChildNodes();
            int size = children.getLength();

            for (int i = 0; i < size; i++) {
                Node child = children.item(i);
                if (matchesName(child, name)) {
                    foundNode = child;
                    break;
                }
            }
        }

        return foundNode;
    }

    /**
     * Returns the number inside trailing brackets or -1. "item[3]" gives 3 and "item" gives -1.
     * "item[]" matches with an empty group, so parseInt throws, the exception is logged and -1 is
     * returned.
     */
    private int parseBracketIndex(String name) {
        int index = -1;

        Pattern pattern = Pattern.compile("^.*\\[(\\d*+)\\]$");
        Matcher matcher = pattern.matcher(name);
        if (!matcher.matches()) {
            return -1;
        }

        String strIndex = matcher.group(1);
        try {
            index = Integer.parseInt(strIndex);
        } catch (NumberFormatException ex) {
            logger.warn(ex.getMessage(), ex.getCause());
            return -1;
        }
        return index;
    }

    private static boolean matchesName(Node node, String expectedName) {
        String localName = node.getLocalName();
        String nodeName = node.getNodeName();

        // Nodes built without namespace awareness have a null local name, so only the node name is
        // compared for them.
        return localName == null ? nodeName.equalsIgnoreCase(expectedName) :
                localName.equalsIgnoreCase(expectedName) || nodeName.equalsIgnoreCase(expectedName);
    }

}
