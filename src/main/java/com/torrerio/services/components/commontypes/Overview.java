/*
 * Describes an overview (eagle-eye) image for a map: the map name, the image URL, the displayed
 * bounds, the viewer rectangle and a modification timestamp. The default constructor creates both
 * rectangles in advance, and the copy constructor builds new rectangle copies. equals and hashCode
 * cover all five fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 地图鹰眼信息。鹰眼图是地图放大后，在地图边上用来指示放大后所得到的图形在整个图形中位置的小框图。
 */
public class Overview implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 矢量地图名称
	 */
	public String mapName;

    /**
     * 鹰眼图URL
     */
    public String imageUrl;

	/**
	 * 地图显示矩形
	 */	
	public Rectangle2D viewBounds;

	/**
	 * 矢量地图中视点位置
	 */
	public Rectangle viewer;
	
	/**
	 * 最后修改时间
	 */
	public long lastModified;
	
    /**
     * 默认构造函数
     */
    public Overview()
    {
      // Starting with empty rectangle objects lets callers set coordinates on viewBounds and
      // viewer without null checks.
      viewBounds = new Rectangle2D();
      viewer = new Rectangle();
    }

    /**
     * 
     * 拷贝构造函数
     * 
     * @exception java.lang.IllegalArgumentException 空引用
     * 
     * @param overview
     */
    public Overview(Overview overview)
    {
        if (overview == null)
        {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", Overview.class.getName()));
        }
        this.mapName = overview.mapName;
        this.imageUrl = overview.imageUrl;
	    // Rectangles are rebuilt through their copy constructors, so edits to the copy never reach
	    // the source. A null rectangle in the source stays null here, unlike in an object built by
	    // the default constructor.
	    if(overview.viewBounds != null)
	    {
	        this.viewBounds = new Rectangle2D(overview.viewBounds);
	    }
        this.lastModified = overview.lastModified;
        if (overview.viewer != null)
        {
            this.viewer = new Rectangle(overview.viewer);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        else if (obj == this)
        {
            return true;
        }
        else if (obj instanceof Overview)
        {
            Overview temp = (Overview)obj;
            // Rectangles are compared through their own equals, and lastModified as a long, so two
            // overviews that differ only in timestamp are unequal.
            return new EqualsBuilder().append(this.mapName, temp.mapName).
                    append(this.imageUrl, temp.imageUrl).
                    append(this.viewer, temp.viewer).
                    append(this.lastModified, temp.lastModified).
                    append(this.viewBounds, temp.viewBounds).
                    isEquals();
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // The field order differs from equals, which is harmless: the hash only needs to draw on
        // the same fields that equals compares.
        return new HashCodeBuilder(71, 73).append(this.mapName).
                append(this.lastModified).
                append(this.imageUrl).
                append(this.viewer).
                append(this.viewBounds).
                toHashCode();
    }

}
