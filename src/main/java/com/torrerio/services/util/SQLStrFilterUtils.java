/*
 * Screens SQL fragments against a semicolon-separated list of blocked words and operators held in
 * static settings shared by the whole process. When filtering is on, input containing a semicolon
 * is rejected outright, and input matching any blocked entry raises IllegalArgumentException;
 * otherwise the input is returned unchanged.
 */
package com.torrerio.services.util;

public class SQLStrFilterUtils {

    /**
     * 是否开启sql注入过滤，默认为false
     */
    public static boolean queryFilterEnabled = false;

    /**
     * 不需要转意字符用“;”进行分割，如  “insert;update”
     */
    public static String queryFilterString = "";


    /**
     * 过滤属性sql字符串
     *
     * @param sql
     * @return sql
     */
    public static String filterSQL(String sql) {
        // Disabled filtering, null input and empty input all pass through untouched.
        if (!queryFilterEnabled || sql == null || sql.equals("")) {
            return sql;
        }
        if(sql.contains(";")){
            throw new IllegalArgumentException("AttributeFilter contains the illegal characters or expressions the server specified");
        }
        String queryfilterStrArr = queryFilterString;
        if (queryfilterStrArr == null) {
            return sql;
        }
        // e.g. "insert;update" yields two entries; empty pieces are skipped inside filterString.
        String[] filterStrArray = queryfilterStrArr.split(";");
        if (filterStrArray.length <= 0) {
            return sql;
        }
        String filterSQL = filterString(sql, filterStrArray);
        if ("".equals(filterSQL)) {
            throw new IllegalArgumentException("AttributeFilter contains the illegal characters or expressions the server specified");
        }
        return filterSQL;
    }


    /**
     * 过滤属性sql字符串
     *
     * @param sql
     * @return 命中过滤规则时返回空字符串，否则返回原字符串
     */
    public static String filterString(String sql, String[] filterStrArray) {
        // The lowercased, padded copy is used only for matching, so the returned string keeps its
        // original case.
        String tempSql = sql.toLowerCase();
        if (filterStrArray == null) {
            return sql;
        }
        tempSql = " " + tempSql + " "; //将筛选字符串两边添加一个空格，保证正则匹配的字符串与实际需要过滤的字符串一致
        for (int i = 0; i < filterStrArray.length; i++) {
            // Whitespace is stripped from each entry, so "a n d" is treated as "and".
            String filterTemp = filterStrArray[i].replaceAll("\\s", "").toLowerCase();
            if ("".equals(filterTemp)) {//过滤空字符串
                continue;
            }
            char[] dp = filterTemp.toCharArray();
            // The default pattern requires a whitespace or operator character before the entry;
            // with the matching suffix, entry "and" hits "a and b" but not "band".
            StringBuffer patternBuffer = new StringBuffer("[[\\*+-/<>%!=]|\\s{1,}]");
            if (filterTemp.replaceAll("[\\*+-/<>%!=]", "").length() < filterTemp.length() && filterTemp.length() >= 3) {//包含运算符且长度大于等于3的字符串，逐字符构造匹配模式
                // e.g. "or 1=1" becomes "or1=1", and each character is then joined by optional
                // whitespace, so "OR 1 = 1" is still caught.
                for (int j = 0; j < dp.length; j++) {
                    String temp;
                    // Escapes [, ], * and + so that they match literally; the other characters are
                    // copied into the pattern as they are.
                    if ('[' == dp[j] || ']' == dp[j] || '*' == dp[j] || '+' == dp[j]) {
                        temp = "\\" + dp[j];
                    } else {
                        if ('.' == dp[j]) {
                            // '.' 匹配任意非空白字符序列
                            temp = "\\S{1,}";
                        } else {
                            temp = dp[j] + "";
                        }
                    }
                    if (j != dp.length - 1) {//字符之间加入可选空白，可以处理a n d之间有空格的情况
                        patternBuffer.append(temp).append("\\s{0,}");
                    } else {
                        patternBuffer.append(temp).append("[[\\*+-/<>%!=]|\\s{1,}]");//取消非单词字符的可能，否则会命中姓名中的单字符
                    }
                }
            } else if (filterTemp.replaceAll("[\\*+-/<>%!=|\\W]", "").length() < filterTemp.length() && filterTemp.length() <= 2) {
                //如果字符串中包含|，*，+，-，/...等运算符号或者\W,则认为要进行正则匹配，因此当它们同时存在字符串中则取消\W,直接加入原字符串
                if ("*".equals(filterTemp)) {//过滤单纯的 * , 不能用正则通配符，要改成\*
                    patternBuffer = new StringBuffer("\\*");
                } else {
                    // A short operator entry such as "--" is used as a raw pattern with no
                    // boundary, so it is blocked wherever it occurs.
                    patternBuffer = new StringBuffer(filterTemp);
                }
            } else if (filterTemp.length() >= 2
                    && filterTemp.replaceAll("[\\*+-/<>%!=]", "").length() < filterTemp.length()
                    && filterTemp.replaceAll("\\W", "").length() < filterTemp.length()) {
                //包含运算符的长度大于等于2的字符串加入原字符串进行正则匹配
                patternBuffer = new StringBuffer(filterTemp);
            } else {
                // A plain word gets a boundary on both sides; e.g. "drop" hits "drop table" but
                // not "dropdown".
                patternBuffer.append(filterTemp).append("[[\\*+-/<>%!=]|\\s{1,}]");
            }
            // A hit shows up as a shorter string once all matches are removed; the first hit
            // returns "", which filterSQL turns into a rejection.
            if (tempSql.length() > tempSql.replaceAll(patternBuffer.toString(), "").length()) {
                return "";
            }
        }
        return sql;
    }


    /**
     * These setters change global static state, so they affect every caller in the process.
     */
    public static void setQueryFilterEnabled(boolean queryFilterEnabled) {
        SQLStrFilterUtils.queryFilterEnabled = queryFilterEnabled;
    }


    public static void setQueryFilterString(String queryFilterString) {
        SQLStrFilterUtils.queryFilterString = queryFilterString;
    }

}
