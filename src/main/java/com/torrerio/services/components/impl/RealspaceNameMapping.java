/*
 * Builds the names a Realspace instance is known by, prefixing each scene name with "scene:" and
 * each data name with "data:". hasRequestAddition does the reverse: it strips a prefix from
 * request entries and compares the rest with a given name, so the two methods share the same
 * prefix strings.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.NameMapping;
import com.torrerio.services.components.Realspace;
import com.torrerio.services.components.commontypes.RealspaceDataInfo;
import com.torrerio.services.components.commontypes.RealspaceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class RealspaceNameMapping implements NameMapping<Realspace> {

    /**
     * Shared by getNames and hasRequestAddition, so changing a prefix here changes both producing
     * and matching.
     */
    public static final String SCENENAME_PROFIXX = "scene:";
    public static final String DATANAME_PROFIXX = "data:";

    /**
     * 获取实例对象的名字列表
     */
    @Override
    public List<String> getNames(Realspace instance) {
        List<String> result = new ArrayList<>();
        // A null instance yields an empty list, not null.
        if (null == instance) {
            return result;
        }

        try {
            List<String> sceneNames = instance.getSceneNames();
            List<RealspaceDataInfo> dataInfos = instance.getDataInfos();

            // Scene entries come first, then data entries; empty names and null data infos are
            // skipped. For example, scene "City" and data "Roads" give ["scene:City",
            // "data:Roads"].
            for (String sceneName : sceneNames) {
                if (StringUtils.isEmpty(sceneName)) {
                    continue;
                }

                result.add(SCENENAME_PROFIXX + sceneName);
            }

            for (RealspaceDataInfo dataInfo : dataInfos) {
                if (dataInfo == null || StringUtils.isEmpty(dataInfo.dataName)) {
                    continue;
                }
                result.add(DATANAME_PROFIXX + dataInfo.dataName);
            }
        } catch (RealspaceException e) {
            // Any RealspaceException discards the entries collected so far and returns an empty
            // list.
            result = new ArrayList<String>();
        }
        return result;
    }

    /**
     * 判断请求是否附带此 scene 或 data
     *
     * @param infos      请求信息
     * @param uniqueName uniqueName
     * @param isHaveSceneNameProfix 为 true 时按 scene 前缀匹配，否则按 data 前缀匹配
     * @return 是否含此名称
     */
    public static boolean hasRequestAddition(String[] infos, String uniqueName, boolean isHaveSceneNameProfix) {

        // Null or empty infos means no match.
        if (ArrayUtils.isEmpty(infos)) {
            return false;
        }

        for (String info : infos) {
            if (StringUtils.isEmpty(info)) {
                continue;
            }

            String name = null;
            if (isHaveSceneNameProfix) {
                if (!info.startsWith(SCENENAME_PROFIXX)) {
                    continue;
                }

                // For example, with the scene prefix, "scene:City" becomes "City"; entries
                // carrying the other prefix are skipped.
                name = info.substring(SCENENAME_PROFIXX.length());
            } else {
                if (!info.startsWith(DATANAME_PROFIXX)) {
                    continue;
                }
                name = info.substring(DATANAME_PROFIXX.length());
            }

            // The comparison is exact and case-sensitive; the first matching entry returns true.
            if (name.equals(uniqueName)) {
                return true;
            }
        }
        return false;
    }
}
