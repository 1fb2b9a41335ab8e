/*
 * Offers small DOM helpers: find child nodes by name or attribute, read text and attributes, parse
 * files, streams and strings into a DOM Document, build node paths, and write documents back out.
 * Lookups compare names without regard to case and look only at direct children. Multi-step
 * helpers such as getNode and createNodes are chains of single-level getChildNode calls. Parsing
 * shares one factory with external entities and external DTD loading turned off, except
 * parse(String, boolean), which builds its own factory with the same settings. Most parse paths
 * return null rather than throwing when input is absent or malformed, so callers must check for
 * null.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * XML 常用方法，可以完成普通的节点查找、解析与保存之类的
 */
public final class XMLTool {

    /**
     * UTF8 编码名
     */
    private static final String						UTF8_ENCODING			= "UTF-8";
    /**
     * Shared by getNodeText(String, String) and parse(InputStream); it is left non-namespace-aware
     * and is only used to create a fresh DocumentBuilder on each call.
     */
    private static DocumentBuilderFactory	documentBuilderFactory	= DocumentBuilderFactory.newInstance();
    private static ResourceManager			commonsResources		= new ResourceManager("com.torrerio.services.commons");

    static {
        // 禁止加载外部实体与外部 DTD
        disableExternalEntities(documentBuilderFactory);
    }

    /**
     * 获取节点的属性
     *
     * @param node
     * @param attributeName
     * @return
     */
    public static String getAttribute(Node node, String attributeName) {
        // An empty string default means a missing attribute and an empty attribute both come back
        // as "".
        return getAttribute(node, attributeName, "");
    }

    /**
     * 获取节点的某一个子节点
     *
     * @param node
     * @param nodeName
     * @return
     */
    public static Node getChildNode(Node node, String nodeName) {

        // A null or childless node gives null rather than an exception, so getNode can pass a null
        // result from one step into the next.
        if (node != null && node.hasChildNodes()) {

            NodeList nodes = node.getChildNodes();
            int size = nodes.getLength();

            for (int n = 0; n < size; n++) {

                Node child = nodes.item(n);

                // Only direct children are checked, in document order; the first match wins, so a
                // later sibling with the same name is never returned here.
                if (isNodeNamed(child, nodeName)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 获得节点的内容
     *
     * @param node
     * @return
     */
    public static String getNodeText(Node node) {
        // Unlike the lookup methods, a null node is rejected here.
        if (node == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage("CommonUtil.checkArgument.null", "node"));
        }

        String result = null;

        // 仅获取节点下的文本内容
        if (node.hasChildNodes()) {

            NodeList children = node.getChildNodes();
            int size = children.getLength();
            for (int i = 0; i < size; i++) {
                Node currentNode = children.item(i);
                short type = currentNode.getNodeType();
                // Only direct text and CDATA children are joined; text inside nested elements is
                // skipped, so <a>x<b>z</b>y</a> yields "xy".
                if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                    result = result == null ? currentNode.getNodeValue() : result + currentNode.getNodeValue();
                }
            }
        }

        // Null, not "", when the node has no direct text or CDATA child, so an empty element such
        // as <a/> returns null.
        return result;
    }

    /**
     * 由 XML 文件解析其根节点
     *
     * @param xmlPath
     * @return
     */
    public static Document parse(String xmlPath) {
        return parse(new File(xmlPath));
    }

    /**
     * 获取节点的属性
     *
     * @param node
     * @param attributeName
     * @return
     */
    public static String getAttribute(Node node, String attributeName, String defaultValue) {
        if (node == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage("CommonUtil.checkArgument.null", "node"));
        }

        NamedNodeMap attributes = node.getAttributes();
        // Only element nodes carry an attribute map; other node types, such as text, get the
        // default.
        if (attributes == null) {
            return defaultValue;
        }

        String result = null;
        Node attribute = attributes.getNamedItem(attributeName);
        if (attribute != null) {
            result = attribute.getNodeValue();
        }

        // An attribute present with an empty value is treated the same as a missing one, so the
        // caller's default wins.
        if (result == null || result.length() == 0) {
            return defaultValue;
        }
        return result;
    }

    public static Document parse(File file) {

        Document ret = null;

        // A null, missing or zero-length file gives null without any parse attempt.
        if (file != null && file.exists() && file.length() != 0) {

            FileInputStream fi = null;

            try {
                fi = new FileInputStream(file);
                // parse(InputStream) closes the stream itself; the second quiet close in the
                // finally block has no further effect on a FileInputStream.
                ret = parse(fi);
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException(commonsResources.getMessage("XMLTool.parse.FileNotFoundException", file.getAbsolutePath()), e);
            } finally {
                IOUtils.closeQuietly(fi);
            }
        }

        return ret;

    }

    /**
     * 获取节点的某一个子节点,子节点需具有 attributeName 属性且属性值为 attributeValue
     *
     * @param parent
     * @param childNodeName
     * @param attributeName
     * @param attributeValue
     * @return
     */
    public static Node getChildNode(Node parent, String childNodeName, String attributeName, String attributeValue) {

        if (parent != null && parent.hasChildNodes()) {

            NodeList children = parent.getChildNodes();
            int size = children.getLength();

            for (int n = 0; n < size; n++) {

                Node child = children.item(n);

                // Unlike isNodeNamed, only getNodeName is compared, without regard to case; the
                // attribute value must match exactly, including case.
                if (child.getNodeName().equalsIgnoreCase(childNodeName)) {

                    NamedNodeMap map = child.getAttributes();

                    Node attribute = map.getNamedItem(attributeName);
                    if (attribute != null && attributeValue.equals(attribute.getNodeValue())) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据父节点的名称获取指定父节点的指定子节点的文本内容
     *
     * @param rootTag
     *            代表通常所见的<xml><rootTag /></xml>根节点
     * @param rootContent
     * @return
     */
    public static String getNodeText(String rootContent, String rootTag) {

        // Returns null on null content, on any parse failure, when no direct child of the document
        // element matches rootTag, or when that child has no direct text.
        String result = null;

        if (rootContent != null) {
            try {
                DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                StringReader sr = new StringReader(rootContent);
                Document doc = builder.parse(new InputSource(sr));
                Element rootElement = doc.getDocumentElement();
                // rootTag is looked up one level under the document element, so for
                // "<xml><a>1</a></xml>" and rootTag "A" the result is "1".
                Node node = getChildNode(rootElement, rootTag);
                if (node != null) {
                    result = getNodeText(node);
                }
            } catch (SAXException e) {

            } catch (ParserConfigurationException e) {

            } catch (IOException e) {

            }
        }

        return result;
    }

    /**
     * 解析 XML 文件, 返回 {@link Document}
     *
     * @param fi
     * @return
     */
    public static Document parse(InputStream fi) {

        Document ret = null;

        // The stream is always closed here, even after a parse failure, so the caller must not
        // read from it again.
        if (fi != null) {
            try {
                DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                // Any parse or I/O error is absorbed and the method returns null.
                ret = builder.parse(fi);
            } catch (Exception e) {

            } finally {
                IOUtils.closeQuietly(fi);
            }
        }

        return ret;
    }

    /**
     * 获取一个新的 {@link Document}
     *
     * @param namespaceAware
     * @return
     */
    public static Document parse(String xmlString, boolean namespaceAware) {
        if (xmlString != null) {
            try {
                // A new factory is built because namespace awareness is a factory setting;
                // changing the shared factory would affect every other parse in this class.
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                builderFactory.setNamespaceAware(namespaceAware);
                // The shared factory only gets this setting in the static block, so it is applied
                // again to every new factory.
                disableExternalEntities(builderFactory);
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                return builder.parse(new InputSource(new StringReader(xmlString)));
            } catch (SAXException e) {
                ;
            } catch (IOException e) {
                ;
            } catch (ParserConfigurationException e) {
                ;
            }
        }
        return null;
    }

    private XMLTool() {
    };

    private static String escapeXml(String value) {
        // "&" is replaced first so that the ampersands of the entities added afterwards are not
        // escaped again: "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean isNodeNamed(Node node, String nodeName) {
        String localName = node.getLocalName();
        String nodeNameX = node.getNodeName();
        // getLocalName is null for nodes from a non-namespace-aware parser or from createElement,
        // so only the full name can be compared then.
        if (localName == null) {
            return nodeNameX.equalsIgnoreCase(nodeName);
        } else {
            // Either part may match, without regard to case: a node "ns:Item" with local name
            // "Item" matches both "item" and "NS:ITEM".
            return localName.equalsIgnoreCase(nodeName) || nodeNameX.equalsIgnoreCase(nodeName);
        }
    }

    /**
     * 关闭解析器的外部实体与外部 DTD 加载，解析器不支持的特性忽略
     *
     * @param factory
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = { "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        for (String feature : features) {
            try {
                // A parser that does not support a feature throws here; the feature is skipped and
                // the remaining ones are still tried.
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持该特性
            }
        }
    }

    /**
     * 在指定节点下自动创建其子节点路径,返回的是最后一个节点
     *
     * @param node
     * @param nodes
     * @return
     */
    public static Node createNodes(Node node, String... nodes) {
        // A Document has no owner document, so it is used directly as the element factory when it
        // is the starting node; node must not be null.
        Document document = node instanceof Document ? (Document) node : node.getOwnerDocument();
        for (int i = 0; i < nodes.length; i++) {
            // 获取该节点下的节点
            Node child = getChildNode(node, nodes[i]);
            if (child == null) {
                child = document.createElement(nodes[i]);
                node.appendChild(child);
            }
            // Each later step searches under the node found or created just before it, which is
            // how the path is built one level at a time.
            node = child;
        }
        return node;
    }

    /**
     * 获取节点下所有的指定名称的 child 节点
     *
     * @param node
     * @param nodeName
     * @return
     */
    public static Node[] getChildNodes(Node node, String nodeName) {
        List<Node> childs = new ArrayList<Node>();
        if (node != null && node.hasChildNodes()) {
            NodeList nodes = node.getChildNodes();
            int size = nodes.getLength();

            for (int n = 0; n < size; n++) {
                Node child = nodes.item(n);
                if (isNodeNamed(child, nodeName)) {
                    childs.add(child);
                }
            }
        }
        // Never null: no match, or a null node, gives an empty array.
        return childs.toArray(new Node[childs.size()]);
    }

    public static Node getNode(Node node, String... nodePath) {
        // With an empty path the starting node is returned unchanged, even when it is null.
        for (int i = 0; i < nodePath.length; i++) {
            node = getChildNode(node, nodePath[i]);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /**
     * 获取一个新的 {@link Document}, namespace 不可用
     *
     * @return
     */
    public static Document newDocument(String xmlString) {
        // Returns null for null or malformed input, since parse(String, boolean) absorbs parse
        // errors.
        return parse(xmlString, false);
    }

    /**
     * 保存 document 到文件当中
     *
     * @param document
     * @param file
     */
    public static boolean save(Document document, File file) {

        // The text is produced by XMLTransformUtils.toString, which indents the output and returns
        // "" when it cannot serialize.
        String doc = XMLTransformUtils.toString(document);

        try {
            // Opening the stream replaces any existing file content; an IOException from opening
            // or writing makes the method return false.
            FileOutputStream fos = new FileOutputStream(file);
            IOUtils.write(doc, fos, UTF8_ENCODING);
            IOUtils.closeQuietly(fos);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 节点数据格式化保存 document 到文件当中(先备份该文件)
     *
     * @param document
     * @param file
     * @return
     * @throws IOException
     * @throws DocumentException
     */
    public static boolean saveWithPrettyPrint(Document document, File file) throws IOException, DocumentException {
        String docXML = XMLTransformUtils.toString(document);
        // The backup sits next to the target as "<name>.bak"; an existing file with that name is
        // overwritten and later deleted.
        File bakFile = new File(file.getAbsolutePath() + ".bak");
        XMLWriter writer = null;
        FileWriterWithEncoding fileWriter = null;
        boolean backedUp = false;
        try {
            // The backup is taken before the writer is opened, because opening
            // FileWriterWithEncoding truncates the target.
            if (file.exists()) {
                // 备份原来文件
                FileUtils.copyFile(file, bakFile);
                backedUp = true;
            }
            fileWriter = new FileWriterWithEncoding(file, UTF8_ENCODING);
            OutputFormat outputFormat = OutputFormat.createPrettyPrint();
            outputFormat.setEncoding(UTF8_ENCODING);
            writer = new XMLWriter(fileWriter, outputFormat);
            // The DOM is turned into text and then parsed again by dom4j, so that dom4j's
            // pretty-print format controls the layout of the saved file.
            writer.write(DocumentHelper.parseText(docXML));
        } catch (Throwable e) {
            if (writer != null) {
                writer.close();
            }
            if (fileWriter != null) {
                fileWriter.close();
            }
            // The original is copied back only if a backup was actually made, so a failed first
            // save of a new file leaves whatever was partly written.
            if (backedUp) {
                // 恢复原来文件
                FileUtils.copyFile(bakFile, file);
            }
            // 删除备份文件
            FileUtils.deleteQuietly(bakFile);
            // Whatever was caught is rethrown after cleanup, so callers see the original failure.
            throw e;
        }
        // On success the backup is no longer needed and is deleted after both writers are closed.
        writer.close();
        fileWriter.close();
        // 删除备份文件
        FileUtils.deleteQuietly(bakFile);
        return true;
    }

    /**
     * 从一个节点开始，获取相应的 XML
     *
     * @param node
     *            节点
     * @return 获取的 XML
     */
    public static String toXML(Node node) {
        String xml = "";
        // Builds the text by hand: elements, text, CDATA and document nodes are written; any other
        // type, such as a comment, adds "".
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            StringBuilder buff = new StringBuilder();
            Element element = (Element) node;
            String tagName = element.getTagName();
            buff.append("<");
            buff.append(tagName);
            // 如果有属性，处理属性
            NamedNodeMap attrs = element.getAttributes();
            if (attrs != null && attrs.getLength() > 0) {
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr attr = (Attr) attrs.item(i);
                    buff.append(" ");
                    buff.append(attr.getName() + "=\"");
                    // Attribute values pass through escapeXml, so a value of a"b is written as
                    // a&quot;b.
                    buff.append(escapeXml(attr.getValue()) + "\"");
                }
            }
            buff.append(">");
            // 获取信息
            if (element.hasChildNodes()) {
                NodeList nodeList = element.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    buff.append(toXML(nodeList.item(i)));
                }
            }
            // A closing tag is always written, so an empty element comes out as <a></a> rather
            // than <a/>.
            buff.append("</").append(tagName).append(">");
            xml = buff.toString();
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            xml += escapeXml(node.getTextContent());
        } else if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
            // CDATA content is written unchanged between its markers, without escaping.
            xml += "<![CDATA[" + node.getNodeValue() + "]]>";
        } else if (node.getNodeType() == Node.DOCUMENT_NODE) {
            if (node instanceof Document) {
                // For a Document only the document element is written; nodes outside it, such as a
                // prolog comment, are left out.
                xml += toXML(((Document) node).getDocumentElement());
            }
        }
        return xml;
    }
}
