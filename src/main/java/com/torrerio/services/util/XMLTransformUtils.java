/*
 * Converts Java objects to XML DOM nodes and back using XStream over a DOM driver. Every
 * conversion builds its own XStream and registers the given alias/class pairs on it. The reading
 * path first renders the node to indented text through a shared TransformerFactory, then lets
 * XStream parse that text. The writing path has XStream produce XML text, parses it with XMLTool
 * into a Document and returns its root element.
 */
package com.torrerio.services.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Java 对象与 XML 之间的转换，基于 XStream
 */
public final class XMLTransformUtils {

    /**
     * Shared across all calls; toString asks it for a fresh Transformer each time rather than
     * keeping one.
     */
    private final static TransformerFactory	transformerFactory	= TransformerFactory.newInstance();

    static private boolean					IBM_JVM;
    static {
        // Computed once at class load: IBM_JVM becomes true only when the VM info, upper-cased,
        // contains "IBM", and otherwise keeps its default false.
        final String JAVAVMINFO = SystemUtils.JAVA_VM_INFO;
        if (!StringUtils.isEmpty(JAVAVMINFO) && (JAVAVMINFO.toUpperCase().contains("IBM"))) {
            IBM_JVM = true;
        }
    }

    /**
     * 由 xml 转换为 javabean,不带命名空间别名
     * 
     * @param node
     * @return
     */
    public static Object fromNode(Node node) {
        // Empty arrays register no aliases and add no extra allowed types.
        return fromNode(node, new String[0], new Class[0]);
    }

    /**
     * 把 javabean 转为 xml 的 {@link Node},不带命名空间别名
     * 
     * @param obj
     * @return
     */
    public static Node toNode(Object obj) {
        return toNode(obj, new String[0], new Class[0]);
    }

    /**
     * 由 xml 转换为 javabean,带命名空间别名
     * 
     * @param node
     * @return
     */
    public static Object fromNode(Node node, String alias, Class clazz) {
        return fromNode(node, new String[] { alias }, new Class[] { clazz });
    }

    /**
     * 把 javabean 转换为 xml，带命名空间别名
     * 
     * @param obj
     * @return
     */
    public static Node toNode(Object obj, String alias, Class clazz) {
        return toNode(obj, new String[] { alias }, new Class[] { clazz });
    }

    /**
     * 由 xml 转换为 javabean,带命名空间别名
     * 
     * @param node
     * @return
     */
    public static Object fromNode(Node node, String[] alias, Class[] clazz) {
        String xml = toString(node);
        XStream x = newXStream();
        // The loop runs over alias.length and reads clazz[i], so both arrays must be non-null and
        // clazz must be at least as long as alias.
        for (int i = 0; i < alias.length; i++) {
            x.alias(alias[i], clazz[i]);
        }
        // Only the aliased classes join XStream's default allowlist of basic types.
        x.allowTypes(clazz);
        return x.fromXML(xml);
    }

    /**
     * 把 javabean 转换为 xml，带命名空间别名
     * 
     * @param obj
     * @return
     */
    public static Node toNode(Object obj, String[] alias, Class[] clazz) {
        if (obj == null) {
            return null;
        }
        XStream x = newXStream();
        // Aliases apply only when both arrays match in length; for example, two aliases with one
        // class register none, and default XStream names are used.
        if (alias != null && clazz != null && alias.length == clazz.length) {
            for (int i = 0; i < alias.length; i++) {
                x.alias(alias[i], clazz[i]);
            }
        }
        String xml = x.toXML(obj);

        // If the generated text cannot be turned into a Document, the caller gets null.
        Document doc = XMLTool.newDocument(xml);
        if (doc == null) {
            return null;
        }

        if (IBM_JVM) {
            // IBM JVM 上额外序列化一次 Document，结果不使用
            toString(doc);
        }
        // The root element is returned rather than the Document.
        return doc.getDocumentElement();
    }

    /**
     * A fresh instance per call keeps one call's aliases from affecting another.
     */
    private static XStream newXStream() {
        DomDriver domDriver = new DomDriver();
        XStream x = new XStream(domDriver);
        return x;
    }

    /**
     * Returns an empty string instead of throwing when a Transformer cannot be created or the
     * transform fails.
     */
    public static String toString(Node node) {
        StringWriter sw = new StringWriter();
        try {
            Transformer t = transformerFactory.newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
        } catch (TransformerException te) {
            return "";
        } catch (TransformerFactoryConfigurationError e) {
            return "";
        }
        return sw.toString();
    }

}
