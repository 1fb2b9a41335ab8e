package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.PrjCoordSysType;
import com.torrerio.services.util.Tool;

import java.io.Serializable;

/**
 * Implements the <strong>MapProviderSetting</strong>.
 * <p>
 * MapProviderSetting represents the basic setting of map provider, such as map name, cache mode,
 * cache version and output path.
 * </p>
 */
public class MapProviderSetting implements Serializable {

    private static final String DEFAULT_CACHE_VERSION = "4.0";
    private static final long serialVersionUID = 1L;
    private String cacheMode;
    private String cacheVersion;
    private String name;
    private String outputPath;
    private String outputSite;
    /**
     * represents the coordSysType of the data
     */
    public PrjCoordSysType dataPrjCoordSysType;

    /**
     * Returns the cache mode of this map.
     *
     * @return  cacheMode
     */
    public String getCacheMode() {
        return cacheMode;
    }

    /**
     * Returns the cache version of this map, "4.0" if none is set.
     *
     * @return cacheVersion
     */
    public String getCacheVersion() {
        // Only null falls back to "4.0". An empty string is returned as it is.
        return cacheVersion == null ? DEFAULT_CACHE_VERSION : cacheVersion;
    }

    /**
     * Returns the map name of this setting.
     *
     * @return a String that represents the current map name.
     */
    public String getName() {
        return name;
    }

    /**
     * The stored value is whatever Tool.getOutputPath makes of the argument, so this getter need
     * not return the exact string passed to the setter.
     */
    @Property(propertyName = "outputPath")
    public String getOutputPath() {
        return outputPath;
    }

    @Property(propertyName = "outputSite")
    public String getOutputSite() {
        return outputSite;
    }

    /**
     * Sets the cache mode of this map.
     *
     * @param cacheMode cache mode.
     */
    public void setCacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Sets the cache version of this map.
     *
     * @param cacheVersion cache version.
     */
    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    /**
     * Sets the map name for this setting.
     *
     * @param name a String that represents the specific map name.
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Sets the output path of the map.
     *
     * @param outputPath outputPath.
     */
    public void setOutputPath(String outputPath) {
        // Stores the value after passing it through Tool.getOutputPath, not the raw argument.
        this.outputPath = Tool.getOutputPath(outputPath);
    }

    public void setOutputSite(String outputSite) {
        this.outputSite = outputSite;
    }

}
