package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.util.ResourceManager;

/**
 * Provider 信息对象
 */
public class RealspaceProviderSetting {

    private static ResourceManager resources = new ResourceManager("resource/realspace_spi");

    /**
     * Provider 名字
     */
    private String name;

    /**
     * 实例化 RealspaceProviderSetting 对象
     */
    public RealspaceProviderSetting() {
    }

    /**
     * 实例化 RealspaceProviderSetting 对象
     * 
     * @param template RealspaceProviderSetting 对象，用于复制一个相同属性的 RealspaceProviderSetting
     * 不能为 null
     * @throws IllegalArgumentException 当传入的参数为 null 时，抛出
     */
    public RealspaceProviderSetting(RealspaceProviderSetting template) {
        if (template == null) {
            throw new IllegalArgumentException(
                    resources.getMessage("RealspaceProviderSetting.create.param.null"));
        }
        // name is the only state, so it is the only thing copied. A field added to this class must
        // also be copied here, or copies will lose it.
        this.name = template.name;
    }

    /**
     * 获取 Provider 名字
     * 
     * @return 返回 Provider 名字
     */
    public String getName() {
        return this.name;
    }

    /**
     * 设置 Provider 名字
     * 
     * @param value Provider 名字
     */
    public void setName(String value) {
        this.name = value;
    }
    
}
