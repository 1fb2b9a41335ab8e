package com.torrerio.services.components.impl;

import com.torrerio.services.components.commontypes.RealspaceException;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.RealspaceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 场景名称筛选器
 *
 */
public class SceneNameSelector implements ProviderSelector {

    private String sceneName;
    
    /**
     * 根据 sceneName 初始化
     * 
     * @param sceneName
     */
    public SceneNameSelector(String sceneName){
        this.sceneName = sceneName;
    }

    /**
     * 是否选中指定的 provider
     * 
     * <p>
     * 当 provider 的场景名称集合中包含 sceneName 返回 true，否则 false。
     * </p>
     * 
     * @param provider 选择的 provider 对象
     * @return 是否选中
     */
    @Override
    public boolean select(Object provider) {
        List<String> sceneNames = null;
        // Objects that are not RealspaceProvider are never selected.
        if(!(provider instanceof RealspaceProvider)){
            return false;
        }
        
        try {
            sceneNames = ((RealspaceProvider)provider).getSceneNames();
        } catch (RealspaceException e) {
            // A provider that fails to list its scenes is treated as having none, so it is not
            // selected and no exception reaches the caller.
            sceneNames = new ArrayList<String>();
        }
        
        // Matching uses List.contains, so it is exact and case-sensitive, unlike the
        // case-insensitive scene match in RealspaceImpl's standalone lookup.
        if (sceneNames.contains(this.sceneName)) {
            return true;
        }
        
        return false;
    }

}
