/*
 * Records one cached file by local path, source URL and size in bytes. Instances sort by path,
 * while equality and hashing use all three fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 文件数据缓存信息
 */
public class OfflineDataInfo implements Serializable, Comparable<OfflineDataInfo>
{
    public OfflineDataInfo()
    {
    }

    /**
     * There is no null check, so a null argument throws NullPointerException on the first field
     * read.
     */
    public OfflineDataInfo(OfflineDataInfo copyInfo)
    {
        this.path = copyInfo.path;
        this.url = copyInfo.url;
        this.size = copyInfo.size;
    }

    /**
     * 本地缓存路径
     */
    public String path;

    /**
     * 文件的url路径
     */
    public String url;

    /**
     * 文件大小
     */
    public long size;
    
    
    @Override
    public int compareTo(OfflineDataInfo obj)
    {
        // A null path compares as an empty string, so two null paths are equal and sort before any
        // non-empty path.
        String thisPath = this.path == null ? new String() : this.path;
        String compPath = obj.path == null ? new String() : obj.path;
        
        // Ordering uses only path; url and size play no part in it.
        return thisPath.compareTo(compPath);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(obj == this)
        {
            return true;
        }
        
        if( !(obj instanceof OfflineDataInfo) )
        {
            return false;
        }
        
        OfflineDataInfo param = (OfflineDataInfo)obj;
        
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.url, param.url);
        eb.append(this.path, param.path);
        eb.append(this.size, param.size);
        
        return eb.isEquals();
    }
    
    @Override
    public int hashCode()
    {
        // The odd seeds meet HashCodeBuilder's requirement. All three fields compared by equals
        // are hashed.
        HashCodeBuilder hb = new HashCodeBuilder(1053, 1057);
        hb.append(this.path)
            .append(this.url)
            .append(this.size);
        
        return hb.toHashCode();
    }

}
