/*
 * Reads named attribute values from a Feature, whose fieldNames and fieldValues are parallel
 * arrays matched by index. Each method takes the first exact name match and returns a default,
 * empty string or 0, when the arrays differ in length, the name is absent, or a null is hit.
 */
package com.nordatec.dsat.util;

import com.torrerio.services.components.commontypes.Feature;

public class TransferUtil {
    public static final String getFieldValue(Feature feature, String fieldName) {
        String fieldValue = "";
        String[] fieldNames = feature.fieldNames;
        String[] fieldValues = feature.fieldValues;

        // pos is advanced on every miss and left at i on a hit, so it equals fieldNames.length
        // only when nothing matched; with names {"SMID","NAME"}, looking up "NAME" stops at 1,
        // while "CODE" ends at 2 and returns "".
        int pos = 0;
        try {
            if (fieldNames.length != fieldValues.length) {
                return "";
            }

            for (int i = 0; i < fieldNames.length; i++) {
                if (fieldName.equals(fieldNames[i])) {
                    pos = i;
                    break;
                }
                pos++;
            }
            if (pos == fieldNames.length) {
                return "";
            }
            // The value is trimmed, so a stored " Park " comes back as "Park"; a null value lands
            // in the catch below.
            fieldValue = fieldValues[pos].trim();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
        return fieldValue;
    }

    public static int getSmid(Feature feature){
        int smid = 0;
        String[] fieldNames = feature.fieldNames;
        String[] fieldValues = feature.fieldValues;
        int pos = 0;
        try {
            if (fieldNames.length != fieldValues.length) {
                return smid;
            }

            for (int i = 0; i < fieldNames.length; i++) {
                if ("SMID".equals(fieldNames[i])) {
                    pos = i;
                    break;
                }
                pos++;
            }
            if (pos == fieldNames.length) {
                return smid;
            }
            // Integer.valueOf does not trim, so a value such as " 12" fails parsing and yields 0,
            // the same as a missing SMID field.
            smid = Integer.valueOf(fieldValues[pos]);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return smid;
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
            return smid;
        }
        return smid;
    }

    public static final String getStationCode(Feature feature) {
        String fieldValue = "";
        String[] fieldNames = feature.fieldNames;
        String[] fieldValues = feature.fieldValues;
        int pos = 0;
        try {
            if (fieldNames.length != fieldValues.length) {
                return "";
            }

            for (int i = 0; i < fieldNames.length; i++) {
                if ("STATION_CODE".equals(fieldNames[i])) {
                    pos = i;
                    break;
                }
                pos++;
            }
            if (pos == fieldNames.length) {
                return "";
            }
            fieldValue = fieldValues[pos].trim();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
        return fieldValue;
    }

}
