/*
 * Splits a template into literal parts and named placeholder parts, then builds strings by putting
 * parameter values in place of the placeholders. simplePlaceHolderFormat scans the text for tag
 * pairs and passes the parts to the constructor, which records each placeholder's name and
 * position and empties its slot. format binds parameters by name into a copy of the parts,
 * concatenates their values, and then expands one bracketed key:list expression in the result. The
 * stored parts are not changed by format, so one instance can format many times with different
 * parameters.
 */
package com.torrerio.services.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Title: 支持参数化替换的字符串
 * </p>
 */
public class ParameterizedFormat {
    public interface Part {
        String getValue();
    }

    public static interface Parameter {
        /**
         * 参数名称
         * 
         * @return
         */
        String getName();

        /**
         * 参数值
         * 
         * @return
         */
        String getValue();
    }

    public static abstract class AbstractParameter implements Parameter {
        private String name;

        public AbstractParameter(String paramName) {
            name = paramName;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static class SimpleParameter implements ParameterizedFormat.Parameter {
        private String name;
        private String value;

        public SimpleParameter(String paramName, String paramValue) {
            name = paramName;
            value = paramValue;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    private Part[] parts;
    private int partCount;
    private ParameterizedPartIndex[] placeholderIndexes;
    private Set<String> parameterNames;

    // 把 [key:v1,v2] 形式的表达式展开为 key:v1,key:v2
    private String expandList(String parameterizedFormat) {
        // Only the first '[' and the first ']' after it are handled; any later bracket expression
        // is left as it is.
        int indexStart = parameterizedFormat.indexOf("[");
        int indexEnd = parameterizedFormat.indexOf("]", indexStart + 1);
        if (indexStart == -1 || indexEnd == -1) {
            return parameterizedFormat;
        }
        String mapExpression = parameterizedFormat.substring(indexStart + 1, indexEnd);
        String[] keyValue = mapExpression.split(":");
        // The inner text must split on ':' into exactly two pieces, otherwise the input comes back
        // unchanged; [a:1,2] becomes a:1,a:2, because each value gets the key prefix and
        // substring(1) drops the leading comma.
        if (keyValue.length != 2) {
            return parameterizedFormat;
        }
        String key = keyValue[0];
        String[] values = keyValue[1].split(",");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(",");
            sb.append(key);
            sb.append(":");
            sb.append(values[i]);
        }

        String replace = parameterizedFormat.substring(indexStart, indexEnd + 1);
        // String.replace substitutes every occurrence of the bracket text, so identical bracket
        // expressions elsewhere are expanded as well.
        String newFormat = parameterizedFormat.replace(replace, sb.substring(1));

        return newFormat;
    }

    /**
     * <div>
     * 识别如下占位符
     * </div>
     * <div>
     * look at String: {this is a paramname} in here </div>
     * 
     * @param origin
     * @return
     */
    public static ParameterizedFormat simplePlaceHolderFormat(String origin) {
        return simplePlaceHolderFormat(origin, '{', '}');
    }

    public static ParameterizedFormat simplePlaceHolderFormat(String origin, char leftTag, char rightTag) {
        List<Part> parts = new LinkedList<Part>();
        String subStr = origin;
        // Main loop: splits the string into literal parts and placeholder
        // parts by repeatedly skipping to the next placeholder.
        while (subStr.length() != 0) {
            // Each pass finds the first left tag and the first right tag at or after it; once no
            // complete pair remains, the rest of the text becomes one literal and the loop ends.
            int leftPos = StringUtils.indexOf(subStr, leftTag);
            if (leftPos == -1) {
                parts.add(new LiteralPart(subStr));
                break;
            }
            int rightPos = StringUtils.indexOf(subStr, rightTag, leftPos);
            if (rightPos == -1) {
                parts.add(new LiteralPart(subStr));
                break;
            }
            if (leftPos != 0) {
                String literal = StringUtils.substring(subStr, 0, leftPos);
                parts.add(new LiteralPart(literal));
            }
            // The text between the tags becomes the placeholder name, and an empty pair such as {}
            // is dropped from the output; tags do not nest, so in {a{b} the name is a{b.
            String placeHolder = StringUtils.substring(subStr, leftPos + 1, rightPos);
            if (StringUtils.isNoneEmpty(placeHolder)) {
                parts.add(new ParameterPartPlaceHolder(placeHolder));
            }
            // Scanning resumes after the right tag, so 'x {a} y' yields the literal 'x ', then
            // placeholder a, then the literal ' y'.
            subStr = StringUtils.substring(subStr, rightPos + 1);
        }
        return new ParameterizedFormat(parts.toArray(new Part[parts.size()]));
    }

    private Part[] bindParts(Parameter[] parameters) {
        // If two parameters share a name, the later one in the array wins.
        Map<String, Parameter> paramMap = new HashMap<String, Parameter>(parameters.length);
        for (Parameter parameter : parameters) {
            paramMap.put(parameter.getName(), parameter);
        }
        // The copy leaves the template's own array untouched, with null still in its placeholder
        // slots, between calls.
        Part[] ret = Arrays.copyOf(parts, parts.length);
        for (ParameterizedPartIndex index : this.placeholderIndexes) {
            Parameter pram = paramMap.get(index.name);
            if (pram == null) {
                // Every placeholder needs a matching parameter, or the whole format call fails;
                // extra parameters are ignored.
                throw new IllegalArgumentException(index.name + " expected!");
            }
            ret[index.position] = new ParameterPart(pram);
        }
        return ret;
    }

    private static class ParameterPart implements Part {
        private Parameter parameter;

        ParameterPart(Parameter param) {
            this.parameter = param;
        }

        @Override
        public String getValue() {
            return parameter.getValue();
        }

    }

    private static class ParameterizedPartIndex {
        private int position;
        private String name;

        ParameterizedPartIndex(int index, String name) {
            this.position = index;
            this.name = name;
        }
    }

    public static class LiteralPart implements Part {
        private String text;

        LiteralPart(String part) {
            this.text = part;
        }

        @Override
        public String getValue() {
            return this.text;
        }

    }

    public static class ParameterPartPlaceHolder extends LiteralPart {
        ParameterPartPlaceHolder(String part) {
            super(part);
        }
    }

    public ParameterizedFormat(Part[] parts) {
        super();
        // The caller's array is copied, then each placeholder slot is set to null and its index
        // and name are recorded, so parts must be bound before their values are read.
        this.parts = Arrays.copyOf(parts, parts.length);
        this.partCount = this.parts.length;
        List<ParameterizedPartIndex> placeHolder = new LinkedList<ParameterizedPartIndex>();
        for (int i = 0; i < partCount; i++) {
            Part part = this.parts[i];
            if (part instanceof ParameterPartPlaceHolder) {
                placeHolder.add(new ParameterizedPartIndex(i, part.getValue()));
                this.parts[i] = null;
            }
        }
        this.placeholderIndexes = placeHolder.toArray(new ParameterizedPartIndex[placeHolder.size()]);
    }

    /**
     * 参数替换
     * 
     * @param parameters
     *            参数值
     * @return 替换完成的字符串
     */
    public String format(Parameter[] parameters) {
        Part[] actual = this.bindParts(parameters);
        StringBuilder strBuild = new StringBuilder();
        for (int i = 0; i < partCount; i++) {
            strBuild.append(actual[i].getValue());
        }

        String result = strBuild.toString();
        // Expansion runs on the substituted text, so a bracket expression can come from a
        // parameter value.
        result = this.expandList(result);

        return result;
    }

    public Set<String> getParameterNames() {
        // Names are collected once and cached as an unmodifiable set, and a placeholder that
        // repeats appears only once.
        if (parameterNames == null) {
            Set<String> names = new HashSet<String>();
            for (ParameterizedPartIndex p : placeholderIndexes) {
                names.add(p.name);
            }
            parameterNames = Collections.unmodifiableSet(names);
        }
        return parameterNames;
    }

}
