/*
 * Fetches XML over HTTP and reads attribute and text values from DOM nodes. getDocumentByPraseUrl
 * holds the class lock across cache lookup, download and parse. It keeps a first-in-first-out
 * cache of up to 100 parsed documents for requests without a user name and returns null on a
 * non-200 status or a parse failure. Both download methods pass through applyCredentials, which
 * scopes a user name and password to the URL's host and port. The node helpers read attributes and
 * child text through XMLTool and differ in how they report missing values.
 */
package com.torrerio.services.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XMLReader {
    /**
     * Answers every external entity or DTD reference with an empty input source instead of reading
     * the referenced system id.
     */
    static class NoOpEntityResovler implements EntityResolver {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            InputSource source = new InputSource(new StringReader(""));
            return source;
        }
    }
    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);
    final static LocLogger logger = loggerFactory.getLocLogger(XMLReader.class);

    /**
     * Capacity of documentCache; cacheDocument evicts from the head to stay within it.
     */
    private final static int maxCacheSize = 100;

    private static class FeatureTypeCache {
        public String url;
        public Document document;

        public FeatureTypeCache(String url, Document document) {
            this.url = url;
            this.document = document;
        }
    }

    /**
     * The head holds the oldest document. It is only touched by findCachedDocument and
     * cacheDocument, both called while the XMLReader class lock is held.
     */
    private static Queue<FeatureTypeCache> documentCache = new ArrayBlockingQueue<>(maxCacheSize);

    /**
     * URLs compare ignoring case. Only documents fetched without a user name are cached, so every
     * caller without a user name and with the same URL gets the same Document instance.
     */
    private static Document findCachedDocument(String url) {
        // Linear scan from oldest to newest over at most 100 entries, comparing the whole URL
        // including any query string.
        Iterator<FeatureTypeCache> it = documentCache.iterator();
        while (it.hasNext()) {
            FeatureTypeCache featureTypeCache = it.next();
            if (featureTypeCache.url.equalsIgnoreCase(url)) {
                return featureTypeCache.document;
            }
        }

        return null;
    }

    private XMLReader() {
    }

    /**
     * A URL that does not parse as a URI silently leaves the client without credentials. getPort
     * returns -1 when no port is given, which AuthScope treats as any port. A null or empty user
     * name sets nothing, even if a password is passed.
     */
    private static void applyCredentials(DefaultHttpClient client, String url, String userName, String password) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e1) {
            return;
        }

        String serverName = uri.getHost();
        int port = uri.getPort();

        if (userName != null && userName.length() > 0) {
            client.getCredentialsProvider().setCredentials(new AuthScope(serverName, port, AuthScope.ANY_REALM),
                    new UsernamePasswordCredentials(userName, password));
        }
    }

    /**
     * The synchronized block serializes every call, network time included, so one slow server
     * delays all callers. It also makes lookup and insert a single step, so no two cache entries
     * share a URL ignoring case.
     */
    public static Document getDocumentByPraseUrl(String url, String userName, String password) throws HttpException,
            IOException {
        synchronized (XMLReader.class) {
            boolean anonymous = userName == null || userName.length() == 0;
            // Requests with a user name skip the lookup and are never cached, so each such call
            // downloads again.
            Document document = anonymous ? findCachedDocument(url) : null;
            if (document == null) {
                // Per-call settings: HTTP/1.1, UTF-8 content charset, expect-continue, TCP
                // no-delay, a 32768-byte (8 * 4096) socket buffer, and 60-second connect and read
                // timeouts.
                BasicHttpParams localHttpParams = new BasicHttpParams();
                HttpProtocolParams.setVersion(localHttpParams, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(localHttpParams, "UTF-8");
                HttpProtocolParams.setUseExpectContinue(localHttpParams, true);
                HttpConnectionParams.setTcpNoDelay(localHttpParams, true);
                HttpConnectionParams.setSocketBufferSize(localHttpParams, 8 * 4096);
                HttpConnectionParams.setConnectionTimeout(localHttpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(localHttpParams, 60 * 1000);
                DefaultHttpClient client = new DefaultHttpClient(localHttpParams);

                applyCredentials(client, url, userName, password);

                HttpRequestBase req = new HttpGet(url);
                // A connection failure propagates to the caller as IOException.
                CloseableHttpResponse response = client.execute(req);

                int resultCode = ((HttpResponse) response).getStatusLine().getStatusCode();

                if (resultCode == 200) {
                    InputStream is = null;
                    try {
                        is = ((HttpResponse) response).getEntity().getContent();

                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        db.setEntityResolver(new NoOpEntityResovler());
                        document = db.parse(is);
                    } catch (SAXException e) {
                        // Read and parse failures are logged at info level and leave document
                        // null, which the caller cannot tell apart from a non-200 status.
                        logger.info(e.getMessage(), e.getCause());
                    } catch (IOException e) {
                        logger.info(e.getMessage(), e.getCause());
                    } catch (ParserConfigurationException e) {
                        logger.info(e.getMessage(), e.getCause());
                    } finally {
                        // Runs in finally but caches only a parsed document from an anonymous
                        // request, so a failed URL is retried on the next call.
                        if (document != null && anonymous) {
                            cacheDocument(url, document);
                        }
                        IOUtils.closeQuietly(is);
                    }

                } else {
                    // The body is not read; document stays null.
                    req.abort();
                }

                // Each call builds and shuts down its own client, so connections are not reused
                // across calls.
                client.getConnectionManager().shutdown();
            }
            return document;
        }
    }

    /**
     * With capacity 100, caching a 101st distinct URL removes the first one cached. Since callers
     * hold the class lock, the following offer always finds room.
     */
    private static void cacheDocument(String url, Document document) {
        // 缓存已满时移除最早的文档
        while (documentCache.size() >= maxCacheSize) {
            documentCache.poll();
        }

        documentCache.offer(new FeatureTypeCache(url, document));
    }

    /**
     * 通过URL获取响应内容
     *
     * @param url
     *            URL地址
     * @param userName
     *            用户名
     * @param password
     *            密码
     * @return 响应内容的字节数组，请求失败时为 null
     * @deprecated 请使用 {@link #getDocumentByPraseUrl(java.lang.String, java.lang.String,
     *             java.lang.String)}
     */
    @Deprecated
    public static byte[] getBytesByURL(String url, String userName, String password) throws HttpException, IOException {
        // Uses default client parameters, so none of the timeouts above apply. The whole body is
        // buffered in memory, and nothing is cached.
        DefaultHttpClient client = new DefaultHttpClient();

        applyCredentials(client, url, userName, password);

        HttpGet req = new HttpGet(url);

        CloseableHttpResponse response = client.execute(req);
        byte[] data = null;
        if (((HttpResponse) response).getStatusLine().getStatusCode() == 200) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ((HttpResponse) response).getEntity().writeTo(os);
            data = os.toByteArray();
            try {
                os.close();
            } catch (IOException e) {
                logger.warn(e.getMessage(), e.getCause());
            }
        }

        client.getConnectionManager().shutdown();
        return data;
    }

    /**
     * 返回节点属性的描述信息。 第一个数组为属性名，第二个数组为对应的属性值；节点为空或没有属性时返回 null。
     *
     * @param Node
     *            待处理的XML节点
     * @return 属性描述数组
     */
    public static String[][] getNodeAttributes(Node Node) throws XPathExpressionException {
        Map<String, String> maps = null;
        XPath xpath = XPathFactory.newInstance().newXPath();
        if (Node == null) {
            return null;
        }
        // The expression @* selects every attribute of the node; values are then fetched through
        // the map overload. For <a x="1" y="2"/> the result is {{"x","y"},{"1","2"}}, and a name
        // XMLTool gives no value for gets null in the values array.
        XPathExpression expr = xpath.compile("@*");
        NodeList nodeList = (NodeList) expr.evaluate(Node, XPathConstants.NODESET);
        if (nodeList.getLength() == 0) {
            return null;
        }
        int length = nodeList.getLength();
        String[] attrNames = new String[length];
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            attrNames[i] = node.getNodeName();
        }
        String[] attrValues = new String[length];
        maps = getNodeAttributes(Node, attrNames);
        for (int i = 0; i < length; i++) {
            attrValues[i] = maps.get(attrNames[i]);
        }
        String[][] attributes = {attrNames, attrValues};
        return attributes;
    }

    /**
     * 返回指定属性的描述信息。 HashMap中的每一个元素对应一个属性，格式为：“属性名,属性值”。
     *
     * @param Node
     *            待处理的XML节点
     * @param attrNames
     *            属性名列表
     * @return 属性描述HashMap
     */
    public static Map<String, String> getNodeAttributes(Node Node, String[] attrNames) throws XPathExpressionException {
        // Names XMLTool returns null for are left out, so the map may hold fewer entries than
        // attrNames.
        if (Node == null || attrNames == null || attrNames.length == 0) {
            return null;
        }
        Map<String, String> attributes = new HashMap<String, String>();
        String temp;
        for (int i = 0; i < attrNames.length; i++) {
            temp = XMLTool.getAttribute(Node, attrNames[i]);
            if (temp != null) {
                attributes.put(attrNames[i], temp);
            }
        }
        return attributes;
    }

    /**
     * 返回子节点的文本值集合。 各值以字符串格式返回并存储在字符串列表中，若无法获得文本值或没有子节点则返回长度为0的列表
     *
     * @param parentNode
     *            父节点
     * @param childNameOrValue
     *            子节点名称或子节点的文本值，
     * @return 字符串列表
     */
    public static String[] getChildNodeValues(Node parentNode, String childNameOrValue) throws XPathExpressionException {
        // Every failure path returns an empty array, never null.
        if (parentNode == null || childNameOrValue == null || childNameOrValue.trim().length() == 0) {
            return new String[0];
        }
        Node[] childs = XMLTool.getChildNodes(parentNode, childNameOrValue);
        if (childs == null || childs.length == 0) {
            return new String[0];
        }
        ArrayList values = new ArrayList();
        String text;
        for (int i = 0; i < childs.length; i++) {
            text = XMLTool.getNodeText(childs[i]);
            if (text != null) {
                values.add(text);
            }
        }
        if (values.size() == 0) {
            return new String[0];
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    /**
     * 获取Node的值
     *
     * @param node
     *            待获取值的XML节点
     * @return Node节点的值
     */
    public static String getNodeValue(Node node) {
        // Text children are joined in order and comments skipped, so <a>x<!--c-->y</a> gives "xy"
        // and a lone comment gives "". Any other child, such as an element or CDATA section, makes
        // the result null.
        if (node == null) {
            return null;
        }
        NodeList curNodeChildren = node.getChildNodes();
        int len = 0;
        len = curNodeChildren.getLength();
        // 只包含一个文本节点时的处理情况
        if ((len == 1) && curNodeChildren.item(0).getNodeName().equals("#text")) {
            return curNodeChildren.item(0).getNodeValue();
        }
        // 不包含任何子节点（包括文本）
        else if ((len == 0)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            Node fontNode = curNodeChildren.item(i);
            String fontNodeName = fontNode.getNodeName();
            if (!fontNodeName.equals("#comment") && !fontNodeName.equals("#text")) {
                return null;
            }
            if (fontNodeName.equals("#text")) {
                buffer.append(curNodeChildren.item(i).getNodeValue());
            }
        }
        return buffer.toString();
    }

}
