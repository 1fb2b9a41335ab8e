/*
 * Static helpers shared across the server: structural comparison and containment of org.json
 * values, UTF-8 URL encoding, proxy-node tagging of URLs, discovery of the local host name, IP and
 * port, lookup of a java executable and of a jar on the native library path, version-string
 * comparison, class and resource scanning, and small parsing, math and path helpers. Mutable
 * static state (server home, config path, port, cached addresses, restart flag, server sign) is
 * shared by every caller. initIserverHome should run before initConfigPath, getApplicationPath and
 * getOutputPath, because those read the home value. The JSON methods share valuesEqual, which
 * calls back into the array and object equals methods, so nested structures are compared
 * recursively.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.data.Status;
import org.slf4j.cal10n.LocLogger;

/**
 * <p>
 * 用于完成一些常用的操作。
 * </p>
 * <li>如比较doubl用的equal函数</li>
 * <li>可以用于设定本地服务器的名称（IP)和端口号</li>
 *
 * */

public final class Tool {
    /**
     * 当前代理节点属性名称
     */
    public static final String CURRENT_PROXYNODE_ATTRIBUTE_NAME = "currentProxyNode";
    /**
     * 所有代理节点属性值
     */
    public static final String CURRENT_PROXYNODE_ALL = "All";
    /**
     * 未知的当前代理节点属性值
     */
    public static final String CURRENT_PROXYNODE_UNKNOWN = "unknown";
    /**
     * 代表iServer_config属性
     */
    public static final String TAG_ENV_ISERVER_CONFIG = "iserver_config";
    /**
     * 表示系统属性iServer_config属性
     */
    public static final String TAG_PROPERTY_ISERVER_CONFIG = "iserver.config";
    /**
     * 代表iServer_Home属性
     */
    public static final String TAG_ENV_ISERVER_HOME = "iserver_home";
    /**
     * 表示系统属性iServer_Home属性
     */
    public static final String TAG_PROPERTY_ISERVER_HOME = "iserver.home";
    /**
     * 配置信息的Key
     */
    public static final String ISERVER_CONFIG = "com.torrerio.serverconfig";
    /**
     * contextpath 属性名
     */
    public static final String ISERVER_CONTEXTPATH = "iserver.contextpath";
    /**
     * 服务器名称（IP）的系统属性名
     */
    public static final String ISERVER_SERVERNAME = "iserver.servername";
    /**
     * 启动时间属性名
     */
    public static final String ISERVER_STARTUPTIME = "iserver.startuptime";
    /**
     * 服务名称
     */
    public static final String SERVICE_NAME = "com.torrerio.server.host.webapp.request.servicename";
    /**
     * 用于标识realspace模块的缓存是否支持重用的key。
     */
    public static final String REALSPACECACHECANREUSEKEYNAME = "realspaceCacheCanReuse";
    /**
     * 用于标识realspace模块的缓存访问key的key。
     */
    public static final String REALSPACECACHEACCESSKEYKEYNAME = "realspaceCacheAccessKey";
    /**
     * 用于标识realspace模块是否支持安全认证的key。
     */
    public static final String REALSPACESECURITYENABLEDKEYNAME = "realspaceSecurityEnabled";
    /**
     * 用于标识是否禁止相对路径中包含“..”的key。
     */
    public static final String DISABLERELATIVEPATHCONTAINDOTDOT = "disableRelativePathContainDotDot";

    /**
     * Eight characters drawn from lowercase letters and digits, generated once when the class is
     * loaded, so each JVM run gets a new value unless setServerSign replaces it.
     */
    public static String serverSign = RandomStringUtils.random(8, "abcdefghijklmnopqrstuvwxyz0123456789");

    /**
     * Volatile, so a value written through setRestart is seen by threads that read the field
     * directly; nothing in this class reads it.
     */
    public static volatile boolean restart = false;

    private static final String JAVA_COMMAND = "java";

    /**
     * Default tolerance used by the two-argument equal; the comparison is strict, so a difference
     * of exactly 1E-10 counts as unequal.
     */
    private static final double DEFAULT_EPSILON = 1E-10;

    /**
     * Message bundle for the log and exception texts of this class. It must be declared before
     * logger, because static fields initialise in textual order and the logger is built with this
     * bundle.
     */
    private static ResourceManager commonsResources = new ResourceManager("com.torrerio.services.commons");

    /**
     * Separate bundle that supplies only the argument-error messages of replaceIPPart.
     */
    private static ResourceManager restResources = new ResourceManager("resource/rest");

    private static final String IP_PROPERTY_NAME = "iserver_ip";

    /**
     * Used by the java-lookup, address and HTTP helpers; it is initialised before hostName, so
     * nothing at class load sees it as null.
     */
    private static LocLogger logger = LogUtil.getLocLogger(Tool.class, commonsResources);

    /**
     * Set by getLocalNetAddress only when it finds a non-loopback address without ':'; it is never
     * cleared, so later interface changes are not seen.
     */
    private static InetAddress cachedLocalNetAddress;

    /**
     * Holds the first IP chosen by getLocalHostIP; once set, later changes to the iserver_ip
     * property or environment variable are ignored.
     */
    private static String cachedLocalHostIP = null;

    /**
     * Null until setLocalPort receives a non-blank value; until then getLocalPort reports "8090".
     */
    private static String localPortValue = null;

    /**
     * Volatile so that a home set at startup is visible to other threads; it stays null until
     * initIserverHome or setIserverHome runs.
     */
    private static volatile String iserverHome = null;

    /**
     * Volatile for the same reason as the home; null until initConfigPath or setConfigPath runs,
     * and getConfigPath returns it unchanged.
     */
    private static volatile String configPath = null;
    /**
     * Resolved once at class load; getHostName only returns this value, so a host name change at
     * runtime is not picked up.
     */
    private static String hostName = doGetHostName();

    /**
     * Defaults to true; this class only stores and returns the flag through its getter and setter.
     */
    private static boolean disableRelativePathContainDotDot = true;

    /**
     * Appends one "Caused by:" block per throwable and recurses through getCause. ids holds the
     * identity hash of every throwable already written, so a cause chain that loops back to an
     * earlier throwable ends instead of recursing forever.
     */
    private static void appendCauseChain(StringBuilder sb, List<Integer> ids, Throwable th) {
        int thId = System.identityHashCode(th);
        if (ids.contains(thId)) {
            return;
        }

        ids.add(thId);
        // Produces "\nCaused by:" plus the class name, then ":" and the message when there is one,
        // followed by the frames that printStackTraceInfo puts on separate lines.
        sb.append("\nCaused by:").append(th.getClass().getName());
        if (th.getMessage() != null) {
            sb.append(":").append(th.getMessage()).append("\n");
        } else {
            sb.append("\n");
        }
        printStackTraceInfo(th.getStackTrace(), sb);

        if (th.getCause() != null) {
            appendCauseChain(sb, ids, th.getCause());
        }
    }

    /**
     * Fallback for doGetHostName. It reads the COMPUTERNAME variable and, when that is unset or
     * empty, builds "UnknownHost" plus the identity hash of System.class, so the result is never
     * empty.
     */
    private static String getHostNameFromEnv() {
        String hostName = System.getenv("COMPUTERNAME");
        if (StringUtils.isEmpty(hostName)) {
            hostName = "UnknownHost" + System.identityHashCode(System.class);
        }
        return hostName;
    }

    /**
     * Picks the native library path variable by OS name: "Path" split on ';' on Windows, LIBPATH
     * on AIX, and LD_LIBRARY_PATH on every other OS, split on ':'. For example,
     * "/usr/lib:/opt/lib" gives ["/usr/lib", "/opt/lib"].
     */
    private static String[] getLibraryPathEntries() {
        String libraryPath = null;
        String osName = (String) System.getProperties().get("os.name");
        osName = osName.toLowerCase();
        String delimiter = null;
        if (osName.contains("windows")) {
            libraryPath = System.getenv("Path");
            delimiter = ";";
        } else {
            if (osName.contains("aix")) {
                libraryPath = System.getenv("LIBPATH");
            } else {
                libraryPath = System.getenv("LD_LIBRARY_PATH");
            }
            delimiter = ":";
        }
        String[] libraryPathEntries = libraryPath.split(delimiter);
        return libraryPathEntries;
    }

    /**
     * 判断jsonObject2中的元素是否被包含在jsonObject1中
     *
     * @param jsonObject1
     * @param jsonObject2
     * @return
     */
    public static boolean contains(JSONObject jsonObject1, JSONObject jsonObject2) {
        // Containment, not equality: every key of jsonObject2 must exist in jsonObject1 with an
        // equal value, while extra keys in jsonObject1 are allowed. Two nulls count as contained;
        // exactly one null does not. Nested values are compared with valuesEqual, so a nested
        // object must be fully equal, not merely contained.
        if (jsonObject1 == null || jsonObject2 == null) {
            return jsonObject1 == null && jsonObject2 == null;
        }

        boolean result = true;

        Iterator<String> keyItor = jsonObject2.keys();
        while (keyItor.hasNext()) {
            String key = keyItor.next();
            // A key missing from jsonObject1 ends the loop at once with false, so {"a":1} contains
            // {} but {} does not contain {"a":1}.
            if (Tool.hasKey(key, jsonObject1)) {
                try {
                    Object value1 = jsonObject1.get(key);
                    Object value2 = jsonObject2.get(key);

                    if (!valuesEqual(value1, value2)) {
                        result = false;
                        break;
                    }

                } catch (JSONException e) {
                    // 取值失败的键不参与比较
                }
            } else {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * 从 System 类所在的 rt.jar 定位 java 执行命令的路径，找不到时返回 null。
     */
    private static String findJavaFromSystemClass() {
        // 使用系统类加载器查找 System.class 所在位置
        URL systemClassUrl = ClassLoader.getSystemClassLoader().getResource("java/lang/System.class");
        // Works only when System.class is loaded from a jar path that contains "/lib/rt.jar!". For
        // "jar:file:/jdk/jre/lib/rt.jar!/java/lang/System.class" the path is
        // "file:/jdk/jre/lib/rt.jar!/...", the five characters of "file:" are cut off, leaving
        // "/jdk/jre", and the result is "/jdk/jre/bin/java". Any other URL form, such as a jrt:
        // URL, returns null.
        if (systemClassUrl == null) {
            logger.debug("ClassLoader.getResource(\"java/lang/System.class\"). return null.");
            return null;
        }
        logger.debug("url {}", systemClassUrl.toExternalForm());
        String urlPath = systemClassUrl.getPath();
        logger.debug("path:{}", urlPath);
        int rtJarIndex = urlPath.lastIndexOf("/lib/rt.jar!");
        // An index of 5 or less would leave nothing after the "file:" prefix, so substring(5,
        // index) could not name a directory.
        if (rtJarIndex == -1 || rtJarIndex <= 5) {
            return null;
        }
        // 跳过 "file:" 前缀
        String javaPath = urlPath.substring(5, rtJarIndex);
        try {
            javaPath = new File(javaPath).getCanonicalPath() + File.separator + "bin" + File.separator + JAVA_COMMAND;
        } catch (IOException e) {
            logger.debug(MessageFormat.format("File({0}).getCanonicalPath() exception", javaPath), e);
            return null;
        }
        String javaDir = new File(javaPath).getParent();
        // The built path is returned only if its bin directory really holds a java file, so a
        // matching URL on a JRE without bin/java still yields null.
        if (!isJavaDirectory(javaDir)) {
            logger.debug("java does not exist in directory {}", javaDir);
            return null;
        }
        return javaPath;
    }

    @Deprecated
    public static boolean equal(String s1, String s2) {
        return StringUtils.equals(s1, s2);
    }

    /**
     * Element-by-element equality with order mattering: [1,2] equals [1,2] but not [2,1]. Both
     * null counts as equal. Lengths are checked first so the loop can read both arrays at every
     * index.
     */
    public static boolean equals(JSONArray jsonArray1, JSONArray jsonArray2) {
        if (jsonArray1 == null || jsonArray2 == null) {
            return jsonArray1 == null && jsonArray2 == null;
        }
        if (jsonArray1.length() != jsonArray2.length()) {
            return false;
        }
        int length = jsonArray1.length();
        for (int i = 0; i < length; i++) {
            try {
                // valuesEqual requires the same runtime class, so an Integer 1 and a Long 1 held
                // at the same index make the arrays unequal.
                if (!valuesEqual(jsonArray1.get(i), jsonArray2.get(i))) {
                    return false;
                }
            } catch (JSONException e) {
                // 取值失败的元素不参与比较
            }
        }
        return true;
    }

    public static String getConfigPath() {
        return configPath;
    }

    /**
     * <p>
     * 用于替换URL中的{ip}占位符，优先使用系统属性iserver.servername，否则使用本机IP。
     *
     * @param url 需要进行替换的原始URL地址
     * @return 替换了ip部分的URL地址。
     */
    public static String replaceIPPart(String url) {
        return replaceIPPart(url, System.getProperty(ISERVER_SERVERNAME) != null
                                  ? System.getProperty(ISERVER_SERVERNAME) : getLocalHostIP());
    }

    /**
     * 返回指定的 double 参数的字符串形式，负数返回空字符串。
     *
     * @param d - 一个 double
     * @return 参数的字符串表示形式。
     */
    public static String valueOf(double d) {
        // Negative values and NaN yield "" because NaN >= 0 is false; -0.0 passes the check and
        // yields "-0.0".
        return d >= 0 ? String.valueOf(d) : "";

    }

    /**
     * 用于比较两个double型数据是否相等的函数。
     *
     * @param d1
     * @param d2
     * @return d1，d2一个表达式，当d1，d2近似相等时返回true
     */
    public static boolean equal(double d1, double d2) {
        // With the default tolerance, 0.1 + 0.2 and 0.3 compare equal, since they differ by about
        // 5.5E-17.
        return equal(d1, d2, DEFAULT_EPSILON);
    }

    /**
     * An attribute stored in the context under "iserver.config" overrides the static config path,
     * but only when it is a String; a null context or an attribute of any other type falls back to
     * getConfigPath().
     */
    public static String getConfigPath(ServletContext servletcontext) {
        if (servletcontext == null) {
            return getConfigPath();
        }
        Object obj = servletcontext.getAttribute(Tool.TAG_PROPERTY_ISERVER_CONFIG);
        if (obj instanceof String) {
            return (String) obj;
        }
        return getConfigPath();
    }

    /**
     * Recognises a three-character token of '%' followed by two ASCII letters or digits, so "%20"
     * and "%2F" are kept as already encoded by encodePreservingEscapes. A token shorter than three
     * characters fails the length check.
     */
    private static boolean isPercentEscape(String s) {
        String escapes = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        return s.length() == 3 && s.charAt(0) == '%' && escapes.indexOf(s.charAt(1)) != -1
               && escapes.indexOf(s.charAt(2)) != -1;
    }

    /**
     * 用于比较两个double型数据是否相等函数。
     *
     * @param d1
     * @param d2
     * @param e  两个相比较数据之间的误差值
     * @return d1，d2一个表达式，当d1，d2之间的误差小于e时返回true
     */
    public static boolean equal(double d1, double d2, double e) {
        // Uses the absolute difference, so the order of the arguments does not matter; any NaN
        // operand gives false.
        return Math.abs(d1 - d2) < e;
    }

    /**
     * 返回指定 int 类型参数的字符串表示形式，负数返回空字符串。
     *
     * @param i - 一个 int 数。
     * @return int 参数的字符串表示形式。
     */
    public static String valueOf(int i) {
        // Zero yields "0"; every negative value yields "".
        return i >= 0 ? String.valueOf(i) : "";
    }

    /**
     * ASCII letters, digits and ".*-_" are copied unchanged; these are also the characters
     * URLEncoder leaves as they are, so copying them avoids a call per character.
     */
    private static boolean isUnreservedChar(char c) {
        String unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" + ".*-_";
        return unreservedChars.indexOf(c) != -1;
    }

    /**
     * <p>
     * 用于替换URL中的{ip}占位符。
     * </p>
     *
     * @param url 需要进行替换的原始URL地址
     * @param ip  需要替换的IP地址
     * @return 替换了ip部分的URL地址。
     */
    public static String replaceIPPart(String url, String ip) {
        // Both arguments are required; a null for either throws IllegalArgumentException with a
        // localised message. String.replace substitutes every "{ip}", not only the first.
        if (url == null) {
            throw new IllegalArgumentException(restResources.getMessage("HttpUtil.argument.resourceURL.null"));
        }
        if (ip == null) {
            throw new IllegalArgumentException(restResources.getMessage("HttpUtil.replacePortPart.argument.request.null"));
        }
        return url.replace("{ip}", ip);
    }

    /**
     * Checks that every key of jsonObject1 is in jsonObject2 with an equal value, then requires
     * equal key counts, so jsonObject2 cannot have extra keys. Two nulls are equal. Key order does
     * not matter: {"a":1,"b":2} equals {"b":2,"a":1}.
     */
    public static boolean equals(JSONObject jsonObject1, JSONObject jsonObject2) {
        if (jsonObject1 == null || jsonObject2 == null) {
            return jsonObject1 == null && jsonObject2 == null;
        }

        boolean result = true;

        Iterator<String> keyItor = jsonObject1.keys();
        while (keyItor.hasNext()) {
            String key = keyItor.next();
            if (Tool.hasKey(key, jsonObject2)) {
                try {
                    Object value1 = jsonObject1.get(key);
                    Object value2 = jsonObject2.get(key);
                    if (!valuesEqual(value1, value2)) {
                        result = false;
                        break;
                    }
                } catch (JSONException e) {
                    // 取值失败的键不参与比较
                }

            } else {
                result = false;
                break;
            }
        }

        // The key loop alone only proves that jsonObject1 is contained in jsonObject2; the length
        // check turns that into equality.
        if (result && jsonObject1.length() != jsonObject2.length()) {
            result = false;
        }

        return result;
    }

    /**
     * 判断jsonArray2中的元素是否被包含在jsonArray1中,jsonArray和jsonObject的包含规则这么定的：
     * <p>
     * jsonArray包含jsonArray：指jsonArray中包含有和另一jsonArray相等的子jsonArray 。示例：
     * [[1,2],[1,2],[5,6,7],2] 包含 [2,[1,2]]；
     * jsonArray包含jsonObject：指jsonArray中包含有和另一jsonObject相等的子jsonObject。示例
     * ：[[1,2],[1,2],2,{"a":1,"b":2}] 包含 [2,{"b":2,"a":1},2];
     * jsonObject包含jsonObject:指一个jsonObject中包含另一个jsonObject的所有的key和值
     **/
    public static boolean contains(JSONArray jsonArray1, JSONArray jsonArray2) {
        // Each element of jsonArray2 only needs some matching element in jsonArray1, and one
        // element of jsonArray1 may match several. [2,2] is therefore contained in [2,5]: the
        // lengths pass (2 >= 2) and both 2s match index 0.
        boolean result = true;
        if (jsonArray1 == null || jsonArray2 == null) {
            return jsonArray1 == null && jsonArray2 == null;
        }
        int length1 = jsonArray1.length();
        int length2 = jsonArray2.length();
        // A shorter jsonArray1 is rejected up front, even when it could match every element; [2]
        // does not contain [2,2].
        if (length1 >= length2) {
            for (int i = 0; i < length2; i++) {
                boolean hasValue = false;
                try {
                    Object v2 = jsonArray2.get(i);

                    for (int j = 0; j < length1; j++) {
                        Object v1 = jsonArray1.get(j);
                        // Nested arrays and objects use containment here, not equality, so
                        // [[1,2,3]] contains [[1]]. Scalars, and pairs of different kinds, go
                        // through valuesEqual.
                        if (v2 instanceof JSONArray && v1 instanceof JSONArray) {
                            if (contains((JSONArray) v1, (JSONArray) v2)) {
                                hasValue = true;
                                break;
                            }
                        } else if (v2 instanceof JSONObject && v1 instanceof JSONObject) {
                            if (contains((JSONObject) v1, (JSONObject) v2)) {
                                hasValue = true;
                                break;
                            }
                        } else {
                            if (valuesEqual(v2, v1)) {
                                hasValue = true;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Unlike the equality methods, which skip an unreadable element, a
                    // JSONException here makes the whole containment false.
                    result = false;
                    break;
                }

                if (!hasValue) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Relies on org.json's get throwing JSONException for a missing key. A key mapped to
     * JSONObject.NULL still counts as present.
     */
    private static boolean hasKey(String key, JSONObject jsonObject) {
        try {
            jsonObject.get(key);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    /**
     * Used by getLocalHostIP to accept a configured IP only when some local interface carries
     * exactly that textual address. Any exception during enumeration counts as not found.
     */
    private static boolean hasLocalInterfaceAddress(String ip) {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    String inetAddress = enumIpAddr.nextElement().getHostAddress();
                    if (inetAddress.equals(ip)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Builds the UTF-8 encoded form of one path segment or query name or value, one character at a
     * time. Unreserved characters are copied, a valid '%' escape is copied whole, and everything
     * else goes through URLEncoder. For example "a b%20c" becomes "a+b%20c", because URLEncoder
     * turns a space into '+'.
     */
    private static Object encodePreservingEscapes(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);

            if (isUnreservedChar(c)) {
                sb.append(c);
            } else if (c == '%') {
                // The end is clipped to the string length, so a '%' near the end, as in "50%", is
                // tested as "%" and is then encoded as "%25".
                int escapeEnd = i + 3;
                if (escapeEnd > s.length()) {
                    escapeEnd = s.length();
                }

                String percentEscape = s.substring(i, escapeEnd);
                if (isPercentEscape(percentEscape)) {
                    sb.append(percentEscape);
                    // Skips the two escape characters already appended; together with the i++ at
                    // the end of the loop this moves past all three.
                    i += 2;
                } else {
                    sb.append(urlEncodeChar(c));
                }
            } else {
                sb.append(urlEncodeChar(c));
            }
            i++;
        }
        return sb.toString();
    }

    // 判断目录中是否包含java执行文件
    private static boolean isJavaDirectory(String dirName) {
        // A directory qualifies if it holds an entry named "java" or starting with "java." in any
        // case, which matches both "java" and "java.exe". A null name or a path that is not a
        // directory gives false.
        logger.info("Checking JavaPath: " + dirName);
        if (dirName == null) {
            return false;
        }
        File dir = new File(dirName);
        if (!dir.isDirectory()) {
            return false;
        }
        String[] file = dir.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name != null && ("java".equalsIgnoreCase(name)
                                         || name.toLowerCase(Locale.ENGLISH).startsWith("java."));
            }
        });

        if (file.length != 0) {
            return true;
        }

        return false;
    }

    /**
     * Encodes a single character; a surrogate half on its own, taken from a non-BMP character, is
     * encoded separately from its partner. UTF-8 is always supported, so the fallback returns the
     * raw character only in theory.
     */
    private static String urlEncodeChar(char c) {
        try {
            return URLEncoder.encode(String.valueOf(c), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(c);
        }
    }

    /**
     * Only the first '=' separates name from value, so "a=b=c" keeps the second '=' in the value,
     * where URLEncoder turns it into "%3D": the result is "a=b%3Dc".
     */
    private static void appendQueryParam(StringBuilder sb, String param) {
        int index = param.indexOf('=');
        if (index == -1) {
            sb.append(encodePreservingEscapes(param));
        } else {
            sb.append(encodePreservingEscapes(param.substring(0, index)));
            sb.append('=');
            sb.append(encodePreservingEscapes(param.substring(index + 1)));
        }
    }

    /**
     * Shared equality for JSON values. Null or JSONObject.NULL handling depends on the caller;
     * here two nulls are equal. Values of different runtime classes are never equal, and arrays
     * and objects recurse into the structural equals methods.
     */
    private static boolean valuesEqual(Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            return value1 == null && value2 == null;
        }

        Class<?> v1Class = value1.getClass();
        // Strict class match: an Integer 1 from one parse and a Double 1.0 from another compare
        // unequal, even though they print alike.
        if (!v1Class.equals(value2.getClass())) {
            return false;
        }

        boolean isEqual = false;
        if (v1Class.equals(JSONArray.class)) {
            JSONArray jsonArray1 = (JSONArray) value1;
            JSONArray jsonArray2 = (JSONArray) value2;
            isEqual = equals(jsonArray1, jsonArray2);
        } else if (v1Class.equals(JSONObject.class)) {
            JSONObject jsonObject1 = (JSONObject) value1;
            JSONObject jsonObject2 = (JSONObject) value2;
            isEqual = equals(jsonObject1, jsonObject2);
        } else {
            isEqual = value1.equals(value2);
        }

        return isEqual;
    }

    private static ClassLoader currentClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the bytes. MD5 is a required algorithm of
     * every Java platform, so the IllegalStateException is not expected in practice.
     */
    private static String md5Hex(byte[] data) {
        char[] ESCAPED_FILE_NAME_CHARACTERS = "0123456789abcdef".toCharArray();

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No MD5 algorithm, unable to compute MD5");
        }

        byte[] digest = messageDigest.digest(data);

        char[] hex = new char[16 * 2];
        int j = 0;
        // Each digest byte becomes two hex digits. For the byte 0xA3 the high nibble is 10 ('a')
        // and the low nibble is 3 ('3'). The & 0xf mask removes the sign extension that >> adds to
        // a negative byte.
        for (byte b : digest) {
            int high = (b >> 4) & 0xf;
            int low = b & 0xf;
            hex[j++] = ESCAPED_FILE_NAME_CHARACTERS[high];
            hex[j++] = ESCAPED_FILE_NAME_CHARACTERS[low];
        }

        return new String(hex);
    }

    private Tool() {
        // 防止被实例化
    }

    /**
     * 判断以逗号分隔的source中是否有等于token的项
     *
     * @param source 源字符串
     * @param token  要判断的字符串
     * @return true:表示含有token
     */
    public static boolean abstractContains(String source, String token) {

        // StringUtils.split drops empty tokens and does not trim, so "a,,b" contains "b" but "a,
        // b" does not contain "b", since its token is " b". The match is exact and case-sensitive.
        boolean result = false;
        String[] sts = StringUtils.split(source, ',');
        List<String> list = Arrays.asList(sts);
        if (list.contains(token)) {
            result = true;
        }

        return result;
    }

    /**
     * <p>
     * 计算序列化对象的MD5摘要，对象为null时返回"null"。
     * </p>
     *
     * @param o
     * @return
     * @throws NotSerializableException
     */
    public static String computeObjectDigest(Serializable o) throws NotSerializableException {
        // The digest covers the Java-serialized bytes of the object, so two objects produce the
        // same value only when their serialized forms match byte for byte. null gives the literal
        // string "null" rather than an exception.
        if (o == null) {
            return "null";
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
            try {
                ObjectOutputStream os = new ObjectOutputStream(bos);
                os.writeObject(o);
            } catch (IOException e) {
                // A member that is not serializable is reported as NotSerializableException. Any
                // other IOException is wrapped as IllegalStateException, since the stream writes
                // only to memory.
                if (e instanceof NotSerializableException) {
                    throw (NotSerializableException) e;
                } else {
                    // 读写内存数据，不应该有IO
                    throw new IllegalStateException("IOExpeption ," + e.getMessage());
                }
            }
            return md5Hex(bos.toByteArray());
        }
    }

    @Deprecated
    public static boolean deleteDir(File dir) {
        // Depth-first removal that keeps going after a failure and reports true only if every
        // entry and the directory itself were deleted. An entry that is neither a file nor a
        // directory forces false. A null or missing dir returns true, because there is nothing to
        // delete.
        if ((dir != null) && dir.exists()) {
            boolean ret = true;
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        ret &= deleteDir(files[i]);
                    } else if (files[i].isFile()) {
                        ret &= files[i].delete();
                    } else {
                        ret = false;
                    }
                }
            }
            ret &= dir.delete();
            return ret;
        } else {
            return true;
        }
    }

    /**
     * 用于获取系统上当前主机运行的主机名。
     *
     * @see #getLocalHostIP()
     * @see #getLocalPort()
     */
    public static String doGetHostName() {
        // Tries the resolver's name for the local host first; both a resolution failure and a
        // runtime exception fall back to getHostNameFromEnv, so this method never throws and never
        // returns null.
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return getHostNameFromEnv();
        } catch (RuntimeException e) {
            return getHostNameFromEnv();
        }
    }

    /**
     * 使用UTF-8编码整个url。
     * <p>
     * 如果url是相对路径，也需要编码。
     *
     * @param url
     * @return
     */
    public static String encodeURLWithUTF8(String url) {
        int questIndex = url.indexOf('?');
        String param = null;
        String path = url;
        if (questIndex != -1) {
            path = url.substring(0, questIndex);
            param = url.substring(questIndex + 1);
        }

        // 排除 http(s)://
        int slashIndex = path.indexOf('/', path.startsWith("http://") ? 7 : path.startsWith("https://") ? 8 : 0);

        String realityPath = path;
        String relativePath = null;
        if (slashIndex != -1) {
            realityPath = path.substring(0, slashIndex);
            relativePath = path.substring(slashIndex + 1);
        }

        StringBuilder sb = new StringBuilder(realityPath);
        if (relativePath != null) {
            sb.append('/');

            // String.split drops trailing empty strings, so a trailing '/' would be lost here; the
            // check below adds it back.
            String[] dirs = relativePath.split("/");
            if (dirs != null && dirs.length > 0) {
                sb.append(encodePreservingEscapes(dirs[0]));
                for (int i = 1; i < dirs.length; i++) {
                    sb.append('/');
                    sb.append(encodePreservingEscapes(dirs[i]));
                }
            }

            if (relativePath.endsWith("/")) {
                sb.append('/');
            }
        }

        if (param != null) {
            sb.append('?');

            // The query is split on '&' only; each piece goes through appendQueryParam, and a
            // trailing '&' is restored because split drops the empty piece after it.
            String[] params = param.split("&");
            if (params != null && params.length > 0) {
                appendQueryParam(sb, params[0]);
                for (int i = 1; i < params.length; i++) {
                    sb.append('&');
                    appendQueryParam(sb, params[i]);
                }
            }

            if (param.endsWith("&")) {
                sb.append('&');
            }
        }

        return sb.toString();
    }

    /**
     * 首先从 System.class 所在的 rt.jar 定位 java 执行命令的路径，如果查找不到，则按以下优先级去查找 java 执行命令的路径：
     * <ul>
     * <li>$JRE_HOME/bin/java</li>
     * <li>$JAVA_HOME/bin/java</li>
     * <li>$PATH/java</li>
     * </ul>
     * <p>
     * PS:<br>
     * ①$PATH 的路径是按照系统变量 PATH
     * 的值顺序查找的（如果有重复，则优先级按照顺序由前到后），如果都查找不到，则方法返回 $JAVA_HOME/bin/java<br>
     * ②上面的 /，在 Windows 操作系统下相应的就是 \\<br>
     *
     * @return 返回的java执行命令的路径
     * @deprecated
     */
    @Deprecated
    public static String findJava() {
        // Candidates are checked in order: the JRE next to System.class, then JRE_HOME/bin, then
        // JAVA_HOME/bin, then each PATH entry. If none holds a java file, the JAVA_HOME path is
        // returned without being checked, so the result is never null, though it may not exist.
        String EXEJAVA = findJavaFromSystemClass();
        if (EXEJAVA != null) {
            logger.info("using EXECJAVA: " + EXEJAVA);
            return EXEJAVA;
        }

        String JRE_HOME = System.getenv("JRE_HOME");
        // An unset JRE_HOME makes the candidate "null/bin/java"; it normally fails the directory
        // check, and the search moves on.
        String javaPath = JRE_HOME + File.separator + "bin" + File.separator + JAVA_COMMAND;
        try {
            if (isJavaDirectory(new File(javaPath).getParent())) {
                logger.info("using JRE_HOME: " + JRE_HOME);
                return javaPath;
            }

            String JAVA_HOME = System.getenv("JAVA_HOME");
            javaPath = JAVA_HOME + File.separator + "bin" + File.separator + JAVA_COMMAND;
            if (isJavaDirectory(new File(javaPath).getParent())) {
                logger.info("using JAVA_HOME: " + System.getenv("JAVA_HOME"));
                return javaPath;
            }

            // The visitor records the value of the environment variable whose name equals "path"
            // in any case, so both "PATH" and the Windows "Path" are found.
            Map<String, String> envs = System.getenv();
            final IterableUtil.Container<String> pathValue = new IterableUtil.Container<String>();
            IterableUtil.iterate(envs.entrySet(), new IterableUtil.Visitor<Map.Entry<String, String>>() {
                @Override
                public boolean visit(Map.Entry<String, String> entry) {
                    if ("path".equalsIgnoreCase(entry.getKey())) {
                        pathValue.set(entry.getValue());
                        return true;
                    }
                    return false;
                }
            });
            String[] PATH;
            if (pathValue.get() == null) {
                PATH = new String[0];
            } else {
                PATH = pathValue.get().split(File.pathSeparator);
            }

            // PATH entries are tried left to right, and the first directory that holds a java file
            // wins.
            for (String path : PATH) {
                if (isJavaDirectory(path)) {
                    File file = new File(path);
                    File javaFile = new File(file, JAVA_COMMAND);

                    javaPath = javaFile.getAbsolutePath();
                    logger.info("using JAVA in PATH: " + javaPath);
                    return javaPath;
                }
            }
            // 如果找不到则返回 $JAVA_HOME/bin/java
        } finally {
            // Logs whichever candidate path was last assigned, on every exit from the block,
            // including the early returns.
            logger.debug(javaPath);
        }
        return javaPath;
    }

    /**
     * <p>
     * 用于随机生成RealspaceCache的访问key。key使用大小写字母、阿拉伯数字、部分特殊符号（仅减号-，下划线_，加号+，星号*，百分号% ，以及井号#）。
     * </p>
     *
     * @return realspaceCacheAccessKey
     */
    public static String generateRanRealspaceCacheAccessKey() {
        // Eight characters from a 68-character alphabet, picked with SecureRandom; with start and
        // end both 0, RandomStringUtils draws only from the supplied array.
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_+*%#";
        return RandomStringUtils.random(8, 0, 0, false, false, str.toCharArray(), new SecureRandom());
    }

    /**
     * Looks for the annotation on the type first, then on its directly implemented interfaces in
     * declaration order, then recurses into the superclass, which repeats the same steps. The
     * search stops at Object or at a class with no superclass and returns null if nothing matched.
     * Superinterfaces of those interfaces are not searched.
     */
    public static <T extends Annotation> T getAnnotation(Class<?> type, Class<T> annotationClass) {
        T ann = type.getAnnotation(annotationClass);
        if (ann == null) {
            for (Class<?> iface : type.getInterfaces()) {
                ann = iface.getAnnotation(annotationClass);
                if (ann != null) {
                    return ann;
                }
            }
        }

        if (ann == null) {
            Class<?> superClass = type.getSuperclass();
            if (superClass == null || Object.class.getName().equals(superClass.getName())) {
                return ann;
            }

            ann = getAnnotation(superClass, annotationClass);
        }
        return ann;
    }

    /**
     * <p>
     * 获取应用程序所在的磁盘绝对路径，判断参数 path是相对路径还是绝对路径，如果是相对路径，将其与 {@linkplain #getIserverHome()}组成新的绝对路径，
     * 并返回，否则path仍为指定路径
     * </p>
     *
     * @param path - 指定的路径，既可以是相对路径，也可以是绝对路径
     * @return 绝对路径
     */
    public static String getApplicationPath(String path) {
        // Null, empty and absolute paths come back unchanged. A relative path is joined to the
        // server home and canonicalised: with the home "/opt/srv", "conf/../data" becomes
        // "/opt/srv/data". If canonicalisation fails, the absolute but unnormalised path is used.
        // With a null home, File resolves against the working directory.
        if (path != null && !"".equals(path) && !new File(path).isAbsolute()) {
            String systemPath = getIserverHome();
            File applicationPath = new File(systemPath, path);
            try {
                path = applicationPath.getCanonicalPath();
            } catch (IOException e) {
                path = applicationPath.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * 根据图片宽度、地理宽度和比例计算DPI，地理宽度过小时返回96。
     */
    public static double getDPI(double imageWidth, double geoWidth, double mapWidth) {
        // For example imageWidth 960, geoWidth 0.254 and mapWidth 1 give 960 * 0.0254 / 0.254 =
        // 96. A geoWidth of 1E-20 or less, including zero and negatives, returns 96 instead of
        // dividing.
        if (geoWidth > 0.00000000000000000001) {
            return imageWidth * 0.0254 / (geoWidth * mapWidth);
        } else {
            return 96;
        }

    }

    /**
     * <p>
     * 根据文件名获取文件，文件名按GBK编码再以UTF8解码后比较。
     * </p>
     *
     * @param fileAbsolutePath 文件的绝对路径
     * @return 指定路径下的文件
     */
    public static File getEncodedFile(String fileAbsolutePath) {
        // Only '/' separates the directory from the name, so a path without '/' returns null. Each
        // directory entry name is turned into GBK bytes and read back as UTF-8, and the first
        // entry whose result equals the requested name is returned. An unreadable directory or no
        // match gives null.
        int lastIndex = fileAbsolutePath.lastIndexOf('/');
        if (lastIndex == -1) {
            return null;
        }
        String rootPath = fileAbsolutePath.substring(0, lastIndex);
        String fileName = fileAbsolutePath.substring(lastIndex + 1);
        File lsFileObj = null;
        File lsFileList[] = (new File(rootPath)).listFiles();
        if (lsFileList == null) {
            return lsFileObj;
        }
        for (File file : lsFileList) {
            if (file != null) {
                try {
                    // Both charsets are looked up by name; a JVM that lacks one throws
                    // UnsupportedEncodingException, which is rethrown as IllegalArgumentException.
                    String fileTemp = new String(file.getName().getBytes("GBK"), "UTF8");
                    if (fileTemp.equals(fileName)) {
                        return file;
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
        }

        return lsFileObj;
    }

    /**
     * 获取Throwable对象的详细堆栈信息
     *
     * @param message 描述信息
     * @param th      Throwable
     * @return Throwable的堆栈信息
     */
    public static String getExceptionMsg(String message, Throwable th) {
        // Result layout: message, ':', the throwable's own message (the word null when there is
        // none), then its frames one per line, followed by a "Caused by:" block for each distinct
        // cause.
        StringBuilder sb = new StringBuilder();
        printStackTraceInfo(th.getStackTrace(), sb);
        if (th.getCause() != null) {
            List<Integer> ids = new ArrayList<Integer>();
            // The top throwable is recorded first, so a cause chain that points back to it stops
            // before printing it a second time.
            ids.add(System.identityHashCode(th));
            appendCauseChain(sb, ids, th.getCause());

        }
        return message + ":" + th.getMessage() + sb;
    }

    /**
     * The first attempt binds port 0, so the OS picks any free port, which is returned at once.
     * After a failure, up to nine more tries use 10101 + nextInt(1, 1024), a port from 10102 to
     * 11124. If all ten fail, a port in that range is returned without being tested.
     */
    public static int getFreePort() {
        ServerSocket serverSocket = null;
        int port = 0;
        try {
            for (int i = 0; i < 10; i++) {
                try {
                    serverSocket = new ServerSocket(port);
                    port = serverSocket.getLocalPort();
                    return port;
                } catch (RuntimeException e) {
                    //防御RuntimeException，如端口超出范围
                    port = 10101 + RandomUtils.nextInt(1, 1024);
                } catch (IOException e) {
                    // continue
                    port = 10101 + RandomUtils.nextInt(1, 1024);
                } finally {
                    // The socket is closed before the port is handed back, so the port is free at
                    // return but not reserved; another process can take it before the caller
                    // binds.
                    IOUtils.closeQuietly(serverSocket);
                }
            }

            // If we get here, we couldn't find a port.
            return 10101 + RandomUtils.nextInt(1, 1024);
        } finally {
            IOUtils.closeQuietly(serverSocket);
        }
    }

    /**
     * For example zoomSize 96 at dpi 96 gives 96 * 25.4 / 96 = 25.4. A dpi of 1E-20 or less,
     * including zero and negatives, is replaced by 96 instead of dividing by it.
     */
    public static double getGeoSize(double zoomSize, double dpi) {
        if (dpi > 0.00000000000000000001) {
            return zoomSize * 25.4 / dpi;
        } else {
            return zoomSize * 25.4 / 96;
        }

    }

    public static String getHostName() {
        return hostName;
    }

    public static String getIserverHome() {
        return iserverHome;
    }

    /**
     * 获取jdk的位数
     */
    public static String getJDKbit() {
        // Reads a JVM-specific property; it returns null on a JVM that does not define it.
        return System.getProperty("sun.arch.data.model");
    }

    /**
     * 获得本地主机IP地址
     */
    public static String getLocalHostIP() {
        if (cachedLocalHostIP != null) {
            return cachedLocalHostIP;
        }
        String ip = System.getProperty(IP_PROPERTY_NAME, null);
        if (ip == null) {
            ip = System.getenv(IP_PROPERTY_NAME);
        }
        if (ip != null) {
            if (hasLocalInterfaceAddress(ip)) {
                cachedLocalHostIP = ip;
                return ip;
            }
        }
        String hostName = "127.0.0.1";
        InetAddress currentNetInterface = Tool.getLocalNetAddress();
        if (currentNetInterface != null) {
            hostName = currentNetInterface.getHostAddress();
        } else {
            try {
                hostName = InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException e) {
                // 获取失败时使用默认地址
            }
        }
        if (StringUtils.isBlank(hostName)) {
            hostName = "127.0.0.1";
        }
        cachedLocalHostIP = hostName;
        return cachedLocalHostIP;
    }

    /**
     * 获取本机不以 127 开头且不含 ':' 的IP地址，找不到时返回本机地址。
     *
     * @return
     */
    public static InetAddress getLocalNetAddress() {
        // Returns the first address that neither starts with "127" nor contains ':', scanning
        // interfaces and their addresses in the order the platform lists them. Only such an
        // address is cached; the fallback of the resolver's local host, or null if that failed, is
        // not cached, so later calls enumerate the interfaces again.
        if (cachedLocalNetAddress != null) {
            return cachedLocalNetAddress;
        }
        InetAddress result;
        try {
            result = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            logger.warn(commonsResources.getMessage("Tool.getLocalHost.UnknownHostException"), e);
            result = null;
        }
        Enumeration<NetworkInterface> n;
        try {
            for (n = NetworkInterface.getNetworkInterfaces(); n.hasMoreElements(); ) {
                NetworkInterface e = n.nextElement();
                Enumeration<InetAddress> addresses = e.getInetAddresses();
                for (; addresses.hasMoreElements(); ) {
                    InetAddress addr = addresses.nextElement();
                    String address = addr.getHostAddress();
                    // A string test, not a check of the address type, so every 127.x.x.x address
                    // is skipped, and the ':' test below drops every IPv6 form.
                    if (address.startsWith("127")) {
                        // 排除本地的ip地址。
                        continue;
                    }
                    if (address.indexOf(':') != -1) {
                        // 跳过IPv6地址
                        continue;
                    }
                    cachedLocalNetAddress = addr;
                    return cachedLocalNetAddress;
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating falls back to the local host result from above.
            return result;
        }
        return result;
    }

    /**
     * 获取当前Server的运行端口号
     */
    public static String getLocalPort() {
        // A value is stored only through setLocalPort, which ignores blanks, so this check mainly
        // covers the null state before any port is set.
        if (StringUtils.isBlank(localPortValue)) {
            return "8090";
        }
        return localPortValue;
    }

    /**
     * @return win、aix、linux
     */
    public static String getOSName() {
        // Any OS name that contains neither "windows" nor "aix" is reported as "linux", including
        // macOS and other Unix systems.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("windows")) {
            osName = "win";
        } else if (osName.contains("aix")) {
            osName = "aix";
        } else {
            osName = "linux";
        }
        return osName;
    }

    /**
     * <p>
     * 以某种方式获取程序生成的文件所在的磁盘绝对路径，判断参数 path是相对路径还是绝对路径，如果是相对路径，将其与 {@linkplain #getIserverHome()}组成新的绝对路径，
     * 并返回，否则path仍为指定路径
     * </p>
     *
     * @param path - 指定的路径，既可以是相对路径，也可以是绝对路径
     * @return 绝对路径
     */
    public static String getOutputPath(String path) {
        // Same resolution as getApplicationPath: a relative path is joined to the server home and
        // canonicalised, and null, empty or absolute paths are returned unchanged.
        if (path != null && !"".equals(path) && !new File(path).isAbsolute()) {
            String systemPath = getIserverHome();
            File applicationPath = new File(systemPath, path);
            try {
                path = applicationPath.getCanonicalPath();
            } catch (IOException e) {
                path = applicationPath.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * 获取当前负载均衡部署代理节点。
     *
     * @return 格式为IP:port
     */
    public static String getProxyNode() {
        return getLocalHostIP() + ":" + getLocalPort();
    }

    /**
     * A fresh Random seeded from its own first output; each call builds a new generator and
     * returns one long.
     */
    public static long getRandom() {
        Random rand = new Random();
        rand.setSeed(rand.nextLong());
        return rand.nextLong();
    }

    /**
     * 从ServletContext中获得真实路径
     *
     * @return
     */
    public static String getRealPathFromServletContext(ServletContext servletContext, String servletPath) {
        // getRealPath returns null, for example for content that is not unpacked on disk; then, if
        // the context still has a resource at that path, the path of its URL is canonicalised.
        // Otherwise realPath is returned, which is null when neither lookup finds anything.
        String path = servletPath;
        try {
            // getRealPath 返回 null 时从资源 URL 获取路径
            String realPath = servletContext.getRealPath(servletPath);
            if (realPath == null && servletContext.getResource(servletPath) != null) {
                String resource = servletContext.getResource(servletPath).getPath();
                File file = new File(resource);
                path = file.getCanonicalPath(); // 规范化路径表示，消除其中均为“.”和“..”的路径前缀
            } else {
                path = realPath;
            }
        } catch (IOException e) {
            // On IOException, including the MalformedURLException that getResource throws for a
            // path not starting with '/', the error is logged and the original servletPath is
            // returned.
            String msg = Tool.getExceptionMsg(commonsResources.getMessage("Tool.getRealPathFromServletContext.exception", path), e);
            logger.error(msg);
        }
        return path;
    }

    /**
     * 从文件fromPath到文件toPath的相对路径
     *
     * @param fromPath 源文件路径
     * @param toPath   目标文件路径
     * @return 相对路径字符串
     */
    public static String getRelativePath(File fromPath, File toPath) {
        try {
            // Both files are canonicalised first so that ".." parts and links do not hide a shared
            // prefix. From /a to /a/b/c.txt gives "b/c.txt". When toPath is not under fromPath,
            // URI.relativize returns the target unchanged, so the result is its full path.
            URI relativeURI = fromPath.getCanonicalFile().toURI().relativize(toPath.getCanonicalFile().toURI());
            return relativeURI.getPath();
        } catch (IOException e) {
            return fromPath.toURI().relativize(toPath.toURI()).getPath();
        }
    }

    /**
     * <p>
     * 以指定的分隔符分割字符串（16进制形式），并将前两个值按照10进制返回，不足2个时返回空数组
     * </p>
     *
     * @param s         - 指定的字符串，其按照指定的分隔符分隔成多个数字字符串
     * @param separator - 字符串分隔符
     * @return - 返回按照16进制解析出来的value进行10进制表示的数组
     * @deprecated
     */
    @Deprecated
    public static int[] getSplittedHexIntValue(String s, char separator) {
        // Parses the first two pieces as base-16; "ff,10" with ',' gives [255, 16], and any
        // further pieces are ignored. Null, empty or single-piece input gives an empty array,
        // while a piece that is not hex throws NumberFormatException.
        int[] results = new int[0];

        if (s == null || s.length() == 0) {
            return results;
        }

        String[] sValues = s.split(String.valueOf(separator));
        if (sValues == null || sValues.length < 2) {
            return results;
        }

        results = new int[] { Integer.parseInt(sValues[0], 16), Integer.parseInt(sValues[1], 16), };

        return results;
    }

    /**
     * <p>
     * 以指定的分隔符分割字符串，并将前两个值返回。
     * </p>
     *
     * @param s         - 指定的字符串，其按照指定的分隔符分隔成多个数字字符串
     * @param separator - 字符串分隔符
     * @return - 返回获取的value值
     * @deprecated
     */
    @Deprecated
    public static int[] getSplittedIntValue(String s, char separator) {
        int[] results = new int[0];

        if (s == null || s.length() == 0) {
            return results;
        }

        String[] sValues = s.split(String.valueOf(separator));
        if (sValues == null || sValues.length < 2) {
            return results;
        }

        // Unlike the hex variant, this goes through parseInt, so a piece that is not a number
        // becomes -1 instead of throwing: "5,x" gives [5, -1].
        results = new int[] { parseInt(sValues[0]), parseInt(sValues[1]), };

        return results;
    }

    /**
     * 根据库路径查找UGO库位置
     *
     * @return 包含 com.torrerio.data.jar 的目录，找不到时返回空字符串
     */
    public static String getSystemUGOPath() {
        String UGOPath = "";
        String[] libraryPathEntries = getLibraryPathEntries();
        for (String path : libraryPathEntries) {
            // Returns the first library path entry holding com.torrerio.data.jar, or "" when none
            // does.
            File jar = new File(path + "/com.torrerio.data.jar");
            if (jar.exists()) {
                UGOPath = path;
                break;
            }
        }
        return UGOPath;
    }

    /**
     * 获得系统级UGO版本
     */
    public static String getSystemUGOVersion() throws IOException {
        // Opens the first library path entry that holds the jar and returns the Manifest-Version
        // value of its main attributes, or "" when no entry holds the jar. The jar is closed in
        // finally even when reading the manifest fails, and an open failure propagates as
        // IOException.
        String version = "";
        String[] libraryPathEntries = getLibraryPathEntries();
        for (String path : libraryPathEntries) {
            File file = new File(path + "/com.torrerio.data.jar");
            if (file.exists()) {
                JarFile jar = null;
                try {
                    jar = new JarFile(path + "/com.torrerio.data.jar");
                    Manifest man = jar.getManifest();
                    Attributes attri = man.getMainAttributes();
                    version = attri.getValue("Manifest-Version");
                    break;
                } finally {
                    if (jar != null) {
                        jar.close();
                    }
                }
            }
        }
        return version;
    }

    /**
     * 从输入流中按指定字符集读取文本，并关闭输入流。
     *
     * @deprecated
     */
    @Deprecated
    public static String getTextFromStream(InputStream inputStream, String charset) throws IOException {
        // Reads the whole stream into memory before decoding, so it suits only inputs that fit in
        // the heap. The input stream is closed by this method, not by the caller.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte buffer[] = new byte[2014];
        int lengthRead;
        while ((lengthRead = inputStream.read(buffer)) != -1) {
            os.write(buffer, 0, lengthRead);
        }
        inputStream.close();
        byte b[] = os.toByteArray();
        inputStream.close();
        os.close();
        return new String(b, charset);
    }

    /**
     * 获取文件的绝对路径
     */
    public static String getUniqueAbsoluteFilePath(String fileName) {
        // Null returns null. Canonicalisation resolves "." and ".." and links; if it fails, the
        // path is kept as given.
        if (fileName == null) {
            return null;
        } else {
            try {
                fileName = new File(fileName).getCanonicalPath();
            } catch (IOException e) {
                // do nothing
            }
            // canonical得到的路径在不同的平台下前缀也会不一致
            if (SystemUtils.IS_OS_WINDOWS) {
                // Lowercasing on Windows makes paths that differ only in case produce the same
                // string, so the result can be used as a map key or compared with equals.
                fileName = fileName.toLowerCase();
            }
            return fileName;
        }
    }

    /**
     * Priority: the iserver.config system property, then the iserver_config environment variable,
     * then a WEB-INF directory under the server home. The home must be set before this is called;
     * with a null home, File resolves "WEB-INF" against the working directory.
     */
    public static void initConfigPath() {
        String config = System.getProperty(TAG_PROPERTY_ISERVER_CONFIG, "");
        if (StringUtils.isEmpty(config)) {
            config = System.getenv(TAG_ENV_ISERVER_CONFIG);
        }
        if (StringUtils.isEmpty(config)) {
            String home = getIserverHome();
            File webinf = new File(home, "WEB-INF");
            config = webinf.getAbsolutePath();
        }

        setConfigPath(config);
    }

    /**
     * <p>
     * 获取指定的iServer根路径(绝对路径，即指定的iserver.home)
     * </p>
     *
     * @return - 返回指定的iServer根路径(绝对路径，即指定的iserver.home)
     */
    public static String initIserverHome() {
        // The system property iserver.home wins over the environment variable iserver_home. The
        // result, possibly null, is stored through setIserverHome, which turns a blank value into
        // "".
        String home = System.getProperty(TAG_PROPERTY_ISERVER_HOME, null);
        if (home == null) {
            home = System.getenv(TAG_ENV_ISERVER_HOME);
        }
        setIserverHome(home);
        return home;
    }

    public static boolean isDisableRelativePathContainDotDot() {
        return disableRelativePathContainDotDot;
    }

    /**
     * @param realVersion   实际版本（如 1.6.0.0001)
     * @param targetVersion 版本目标（如 1.6.0.4009）
     * @param result        为true时只要求前三段版本号相同
     */
    public static boolean isGreatUGOVersion(String realVersion, String targetVersion, boolean result) {
        // Compares four-part versions field by field. A missing third or fourth field is filled
        // in: "1.6" becomes "1.6.0.0001" (v0 = 1, v1 = 6, v2 = 0, v3 = 1). A version with no '.'
        // throws IllegalArgumentException, and a field that is not numeric throws
        // NumberFormatException.
        int pos0 = realVersion.indexOf('.');
        int v0 = 0;
        if (pos0 >= 0) {
            v0 = Integer.parseInt(realVersion.substring(0, pos0));
        } else {
            throw new IllegalArgumentException(
                    commonsResources.getMessage("Tool.isGreatUGOVersion.ObjectsJavaVersion.error", realVersion));
        }
        int pos1 = realVersion.indexOf('.', pos0 + 1);
        int v1 = 0;
        if (pos1 < 0) {
            realVersion += ".0.0001";
            pos1 = realVersion.indexOf('.', pos0 + 1);
        }
        v1 = Integer.parseInt(realVersion.substring(pos0 + 1, pos1));

        int pos2 = realVersion.indexOf('.', pos1 + 1);
        int v2 = 0;
        if (pos2 < 0) {
            realVersion += ".0001";
            pos2 = realVersion.indexOf('.', pos1 + 1);
        }
        v2 = Integer.parseInt(realVersion.substring(pos1 + 1, pos2));
        int v3 = Integer.parseInt(realVersion.substring(pos2 + 1, realVersion.length()));

        pos0 = targetVersion.indexOf('.');
        int v4 = 0;
        if (pos0 >= 0) {
            v4 = Integer.parseInt(targetVersion.substring(0, pos0));
        } else {
            throw new IllegalArgumentException(
                    commonsResources.getMessage("Tool.isGreatUGOVersion.ObjectsJavaVersion.error", targetVersion));
        }
        int v5 = 0;
        pos1 = targetVersion.indexOf('.', pos0 + 1);
        // 如果targetVersion中不包含小版本号或子版本号
        if (pos1 < 0) {
            targetVersion += ".0.0001";
            pos1 = targetVersion.indexOf('.', pos0 + 1);
        }
        v5 = Integer.parseInt(targetVersion.substring(pos0 + 1, pos1));
        int v6 = 0;
        pos2 = targetVersion.indexOf('.', pos1 + 1);
        if (pos2 < 0) {
            targetVersion += ".0001";
            pos2 = targetVersion.indexOf('.', pos1 + 1);
        }
        v6 = Integer.parseInt(targetVersion.substring(pos1 + 1, pos2));
        int v7 = Integer.parseInt(targetVersion.substring(pos2 + 1, targetVersion.length()));
        // The first three fields decide when they differ. When they are equal and result is true,
        // the answer is true regardless of the fourth field. Otherwise realVersion must have a
        // fourth field at least as large: "1.6.0.0001" against "1.6.0.4009" is true with
        // result=true but false with result=false.
        if (v0 < v4) {
            return false;
        } else if (v0 > v4) {
            return true;
        } else if (v1 < v5) {
            return false;
        } else if (v1 > v5) {
            return true;
        } else if (v2 < v6) {
            return false;
        } else if (v2 > v6) {
            return true;
        } else if (result) {
            // 要求版本主要信息相同
            return true;
        } else {
            // 要求版本更新且主要信息相同
            if (v3 >= v7) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较两个java版本，判断realVersion是否大于或等于targetVersion
     *
     * @param realVersion   Java版本（如1.6.0_38)
     * @param targetVersion 版本目标（如1.6.0_38）
     * @return realVersion大于或等于targetVersion时返回true
     */
    public static boolean isGreaterJavaVersion(String realVersion, String targetVersion) {
        // Everything from the first '-' is dropped before parsing, so "1.8.0_381-ea" is read as 1,
        // 8, 0, 381. "11.0.2" gets "_00" appended and is read as 11, 0, 2, 0. A version with no
        // '.', such as "11", throws IllegalArgumentException quoting the unstripped input.
        String originalRealVersion = realVersion;
        String originalTargetVersion = targetVersion;
        int i = realVersion.indexOf('-');
        if (i >= 0) {
            realVersion = realVersion.substring(0, i);
        }
        i = targetVersion.indexOf('-');
        if (i >= 0) {
            targetVersion = targetVersion.substring(0, i);
        }

        int v0 = 0;
        int pos0 = realVersion.indexOf('.');
        if (pos0 >= 0) {
            v0 = Integer.parseInt(realVersion.substring(0, pos0));
        } else {
            throw new IllegalArgumentException(
                    commonsResources.getMessage("Tool.isGreaterJavaVersion.javaVersion.error", originalRealVersion));
        }
        int pos1 = realVersion.indexOf('.', pos0 + 1);
        int v1 = 0;
        if (pos1 < 0) {
            realVersion += ".0_00";
            pos1 = realVersion.indexOf('.', pos0 + 1);
        }
        v1 = Integer.parseInt(realVersion.substring(pos0 + 1, pos1));

        int pos2 = realVersion.indexOf('_', pos1 + 1);
        int v2 = 0;
        if (pos2 < 0) {
            realVersion += "_00";
            pos2 = realVersion.indexOf('_', pos1 + 1);
        }
        v2 = Integer.parseInt(realVersion.substring(pos1 + 1, pos2));

        int v3 = Integer.parseInt(realVersion.substring(pos2 + 1, realVersion.length()));

        int pos3 = targetVersion.indexOf('.');
        int v4 = 0;
        if (pos3 >= 0) {
            v4 = Integer.parseInt(targetVersion.substring(0, pos3));
        } else {
            throw new IllegalArgumentException(
                    commonsResources.getMessage("Tool.isGreaterJavaVersion.javaVersion.error", originalTargetVersion));
        }

        int pos4 = targetVersion.indexOf('.', pos3 + 1);
        int v5 = 0;
        if (pos4 < 0) {
            targetVersion += ".0_00";
            pos4 = targetVersion.indexOf('.', pos3 + 1);
        }
        v5 = Integer.parseInt(targetVersion.substring(pos3 + 1, pos4));

        int pos5 = targetVersion.indexOf('_', pos4 + 1);
        int v6 = 0;
        if (pos5 < 0) {
            targetVersion += "_00";
            pos5 = targetVersion.indexOf('_', pos4 + 1);
        }
        v6 = Integer.parseInt(targetVersion.substring(pos4 + 1, pos5));

        int v7 = Integer.parseInt(targetVersion.substring(pos5 + 1, targetVersion.length()));
        // The fields are compared in order, and equal versions return true, so the check is
        // greater than or equal: "1.8.0_381" against "1.8.0_38" is true because 381 >= 38.
        if (v0 < v4) {
            return false;
        } else if (v0 > v4) {
            return true;
        } else if (v1 < v5) {
            return false;
        } else if (v1 > v5) {
            return true;
        } else if (v2 < v6) {
            return false;
        } else if (v2 > v6) {
            return true;
        } else if (v3 >= v7) {
            return true;
        }
        return false;
    }

    /**
     * Binds the port once and closes the socket before returning. The answer can change as soon as
     * it is returned. Port 0 always reports true, because the OS then picks any free port; a port
     * outside 0 to 65535 makes ServerSocket throw IllegalArgumentException, which gives false.
     */
    public static boolean isPortFree(int port) {
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(port);
            port = serverSocket.getLocalPort();
        } catch (RuntimeException e) {
            //防御RuntimeException，如端口超出范围
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(serverSocket);
        }
        return true;
    }

    /**
     * 判断指定字符串是否在指定的字符串数组中
     *
     * @param value       - 指定的字符串
     * @param valuesArray - 指定的数组
     * @return - True表示存在于数组中, False表示不存在于数组中或数组为空
     * @deprecated 直接使用ArrayUtils.contains()
     */
    @Deprecated
    public static boolean isStrContainedInArray(String value, String[] valuesArray) {
        return ArrayUtils.contains(valuesArray, value);
    }

    /**
     * 判断指定字符串是否在指定的字符串数组中（忽略大小写）
     *
     * @param value       - 指定的字符串
     * @param valuesArray - 指定的数组
     * @return - True表示存在于数组中, False表示不存在于数组中或数组为空
     */
    public static boolean isStrContainedInArrayIgnoreCase(String value, String[] valuesArray) {
        // A null value or array gives false, and null elements of the array never match.
        boolean isContain = false;
        if (valuesArray == null || value == null) {
            return isContain;
        }
        for (String s : valuesArray) {
            if (value.equalsIgnoreCase(s)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 从jar中找出给定类型的类。
     *
     * @param packageName 包名。
     * @param type        要找出的是该类型或该类型的子类，接口或实现。
     * @return 给定类型或其子类的列表。
     */
    public static <T> List<Class<T>> listClasses(String packageName, Class<T> type) throws IOException {
        // Only the last path segment of each resource URL is used, and it is prefixed with
        // packageName. An entry from a subpackage therefore loads only if a class of that simple
        // name exists in packageName itself; otherwise safeClassForName returns null and the entry
        // is dropped. Class.forName uses this class's loader, while listResource uses the context
        // loader.
        String path = packageName.replace(".", "/");
        List<URL> urls = listResource(path);
        List<Class<T>> cs = new ArrayList<Class<T>>();
        for (URL url : urls) {
            String urlPath = url.getPath();
            String className = urlPath.substring(urlPath.lastIndexOf('/') + 1);
            if (!className.endsWith(".class")) {
                continue;
            }

            // Removes the six characters of ".class": "com/x/Foo.class" becomes packageName +
            // ".Foo".
            className = packageName + "." + className.substring(0, className.length() - 6);
            Class<?> clazz = safeClassForName(className);
            if (clazz != null && type.isAssignableFrom(clazz)) {
                cs.add((Class<T>) clazz);
            }
        }

        return cs;
    }

    /**
     * 根据包名得到该包名下的所有资源。
     *
     * @param path
     * @return
     * @throws IOException
     */
    public static List<URL> listResource(String path) throws IOException {
        // A trailing '/' is added so the class loader returns directory resources, for example
        // "com/x/". The results pass through a HashSet, so duplicates are removed and the returned
        // order is not stable.
        if (path != null && !path.endsWith("/")) {
            path = path + "/";
        }

        Set<URL> urls = new HashSet<URL>();
        Enumeration<URL> paths = currentClassLoader().getResources(path);
        while (paths != null && paths.hasMoreElements()) {
            URL url = paths.nextElement();
            URI uri = URI.create(url.getPath());
            String pathName = uri.getPath();
            // For a jar URL the path looks like "file:/lib/a.jar!/com/x/"; as a URI its path is
            // "/lib/a.jar!/com/x/", and everything up to and including ".jar" names the file to
            // open.
            int i = pathName.indexOf(".jar");
            if (-1 != i) {
                JarFile jar = null;
                JarEntry jarEntry;
                i += 4;
                String jarResource = pathName.substring(0, i);
                File file = new File(jarResource);
                try {
                    jar = new JarFile(file);
                    Enumeration<JarEntry> jarResources = jar.entries();
                    while (jarResources.hasMoreElements()) {
                        jarEntry = jarResources.nextElement();
                        // The entry name only has to contain the package path, so entries from its
                        // subpackages, and any other entry whose name happens to contain it, are
                        // included too; directory entries ending in '/' are skipped.
                        if (jarEntry.getName().contains(path)) {
                            if (!jarEntry.getName().endsWith("/")) {
                                Enumeration<URL> cur = currentClassLoader().getResources(jarEntry.getName());
                                if (cur != null) {
                                    while (cur.hasMoreElements()) {
                                        URL el = cur.nextElement();
                                        urls.add(el);
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (jar != null) {
                        jar.close();
                    }
                }
            } else if (-1 != pathName.indexOf(".zip")) {
                // zip 包中的资源不处理
            } else {
                // For a plain directory only its direct children are listed, with no recursion.
                // Each child name is looked up again through the class loader, so only names the
                // loader can find reach the result.
                File dir = new File(pathName);
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        Enumeration<URL> cur = currentClassLoader().getResources(path + "/" + file.getName());
                        if (cur != null) {
                            while (cur.hasMoreElements()) {
                                URL el = cur.nextElement();
                                urls.add(el);
                            }
                        }
                    }
                }
            }
        }

        List<URL> list = new ArrayList<URL>();
        list.addAll(urls);
        return list;
    }

    /**
     * Only "true", in any case, gives true; null, empty and any other text give false.
     */
    public static boolean parseBoolean(String s) {
        boolean ret = false;
        if (s != null && s.length() > 0) {
            try {
                ret = Boolean.valueOf(s).booleanValue();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 返回负值,表示创建double失败
     */
    public static double parseDouble(String s) {
        // -1 stands for null, empty or unparsable input. A valid negative input such as "-5" also
        // comes back negative, so callers can tell a failure apart only when the valid values are
        // non-negative.
        double ret = -1;
        if (s != null && s.length() > 0) {
            try {
                ret = Double.parseDouble(s);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 返回负值,表示创建int失败
     */
    public static int parseInt(String s) {
        // Like parseDouble: "abc", "" and null give -1, and so does "-1" itself, so the two cannot
        // be told apart.
        int ret = -1;
        if (s != null && s.length() > 0) {
            try {
                ret = Integer.parseInt(s);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 将堆栈信息逐行追加到sb中
     *
     * @param stackTrace
     * @param sb
     */
    public static void printStackTraceInfo(StackTraceElement[] stackTrace, StringBuilder sb) {
        // Each frame goes on its own line, preceded by the platform line separator; a null or
        // empty trace appends nothing.
        if (ArrayUtils.isEmpty(stackTrace)) {
            return;
        }

        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(SystemUtils.LINE_SEPARATOR);
            sb.append(stackTraceElement.toString());
        }
    }

    /**
     * Returns null when the class is missing or one of its dependencies cannot be defined. Other
     * errors, such as a failing static initialiser, still propagate. The class is initialised when
     * loaded.
     */
    public static Class<?> safeClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        }
        return null;
    }

    /**
     * 用类对象生成新实例。实例化失败时返回null。
     *
     * @param clazz
     * @return
     */
    public static <T> T safeNewInstance(Class<T> clazz) {
        // A null class is rejected with IllegalArgumentException. Abstract classes, interfaces,
        // classes without an accessible no-argument constructor and similar cases give null, while
        // an exception thrown by the constructor itself propagates.
        if (clazz == null) {
            throw new IllegalArgumentException();
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    public static Map<String, Object> sendRequestByHttpURLConnection(HttpURLConnection conn, String method,
                                                                     InputStream is) {
        // The returned map may hold "status", a Restlet Status, and "entity", an open InputStream
        // that the caller must close. If an IOException occurs, the map holds only what was stored
        // before the failure and may be empty.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Only POST and PUT enable output, so a body stream passed with any other method is
            // never written or closed.
            conn.setRequestMethod(method);
            if (method.equals("POST")) {
                conn.setDoOutput(true);
            } else if (method.equals("PUT")) {
                conn.setDoOutput(true);
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setConnectTimeout(20000);
            // An explicit read timeout set by the caller is kept; only the default 0, which means
            // wait forever, is replaced by 60 s. The connect timeout of 20 s is always
            // overwritten.
            if (conn.getReadTimeout() == 0) {
                conn.setReadTimeout(60000);
            }
            conn.connect();

            // writeContent
            if (is != null && conn.getDoOutput()) {
                // The body is copied before the status is read, and both streams are closed right
                // after the copy, so the caller must not reuse the input stream.
                OutputStream os = conn.getOutputStream();
                IOUtils.copy(is, os);
                os.flush();
                os.close();
                is.close();
            }

            int statusCode = conn.getResponseCode();
            returnMap.put("status", new Status(statusCode));
            InputStream rspIs = null;
            // HttpURLConnection throws from getInputStream for error statuses, so for 400 and
            // above the error stream is read instead; it can be null, in which case no "entity"
            // entry is added.
            if (statusCode >= 400) {
                rspIs = conn.getErrorStream();
            } else {
                rspIs = conn.getInputStream();
            }
            if (rspIs != null) {
                returnMap.put("entity", rspIs);
            }
        } catch (IOException e) {
            logger.warn(commonsResources.getMessage("Tool.IOException"), e);
        }
        return returnMap;
    }

    public static void setConfigPath(String s) {
        // null clears the path, a blank value is stored as "", and any other value is stored
        // unchanged.
        if (s == null) {
            configPath = null;
        } else {
            configPath = StringUtils.defaultIfBlank(s, "");
        }

    }

    public static void setDisableRelativePathContainDotDot(boolean disableRelativePathContainDotDot) {
        Tool.disableRelativePathContainDotDot = disableRelativePathContainDotDot;
    }

    /**
     * Same rule as setConfigPath: null clears the home, a blank value becomes "", and other values
     * are stored unchanged.
     */
    public static void setIserverHome(String iServerPath) {
        if (iServerPath == null) {
            iserverHome = null;
        } else {
            iserverHome = StringUtils.defaultIfBlank(iServerPath, "");
        }
    }

    /**
     * 设置当前Server的运行端口号，空白值被忽略。
     *
     * @param port - 端口号
     */
    public static void setLocalPort(String port) {

        // Blank or null values are ignored, so once a port is set it cannot be cleared through
        // this method.
        if (StringUtils.isNotBlank(port)) {
            Tool.localPortValue = port;
        }

    }

    /**
     * 添加负载均衡转发参数，表明哪台机器转发
     */
    public static String setProxyRequestParameter(String strUrl) {
        if (StringUtils.isBlank(strUrl)) {
            return strUrl;
        }
        if (strUrl.contains("&")) {
            if (!strUrl.endsWith("&")) {
                strUrl = strUrl + "&";
            }
        } else if (!strUrl.contains("?")) {
            strUrl += "?";
        } else if (!strUrl.endsWith("?")) {
            strUrl = strUrl + "&";
        }
        strUrl += CURRENT_PROXYNODE_ATTRIBUTE_NAME + "=" + getProxyNode();
        return strUrl;
    }

    public static void setRestart(boolean restart) {
        Tool.restart = restart;
    }

    public static void setServerSign(String serverSign) {
        Tool.serverSign = serverSign;
    }

    /**
     * A pool of the given size whose threads end after 60 s idle, so a pool that is no longer used
     * leaves no thread behind.
     */
    public static ExecutorService newIdleEndingPool(int threads) {
        // Core and maximum size are both threads and the queue is unbounded, so extra tasks wait
        // in the queue instead of adding threads. Letting core threads time out after 60 s idle
        // means an unused pool drops to zero threads. threads must be at least 1, or the
        // constructor throws IllegalArgumentException.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
