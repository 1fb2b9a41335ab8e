/*
 * Holds the switches and tolerances that decide which points, labels and theme symbols may overlap
 * when a map is drawn, as a serializable value object with public fields. The no-argument
 * constructor sets the defaults and the copy constructor duplicates every field. equals and
 * hashCode read the same eight fields, so options that are equal always hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 标签重叠显示选项
 */
public class OverlapDisplayedOptions implements Serializable
{
    /**
     * Shared message source, used to build the text of the exception that the copy constructor
     * throws.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 允许点重叠显示
     */
    public boolean allowPointOverlap;

    /**
     * 允许点带标注显示
     */
    public boolean allowPointWithTextDisplay;

    /**
     * 允许标注与点的重叠显示
     */
    public boolean allowTextAndPointOverlap;

    /**
     * 允许标注重叠显示
     */
    public boolean allowTextOverlap;
    
    /**
     * 是否允许分级符号专题图中的符号重叠显示
     */
    public boolean allowThemeGraduatedSymbolOverlap;
    
    /**
     * 是否允许统计专题图中的符号重叠显示
     */
    public boolean allowThemeGraphOverlap;
    
    /**
     * 水平方向允许的重叠空间的大小
     */
    public double horizontalOverlappedSpaceSize;
    
    /**
     * 垂直方向允许的重叠空间的大小
     */
    public double verticalOverlappedSpaceSize;

    private static final long serialVersionUID = 1064405765514276073L;

    /**
     * By default points, point labels and text may overlap freely, but graduated-symbol and graph
     * theme symbols are kept apart; both space sizes start at zero.
     */
    public OverlapDisplayedOptions()
    {
        super();
        allowPointOverlap = true;
        allowPointWithTextDisplay = true;
        allowTextAndPointOverlap = true;
        allowTextOverlap = true;
        allowThemeGraduatedSymbolOverlap = false;
        allowThemeGraphOverlap = false;
        horizontalOverlappedSpaceSize = 0;
        verticalOverlappedSpaceSize = 0;
    }

    /**
     * 
     * 拷贝构造函数
     * 
     * @exception java.lang.IllegalArgumentException 空引用
     * 
     * @param options
     */
    public OverlapDisplayedOptions(OverlapDisplayedOptions options)
    {
        super();
        // A null source is rejected at once with a localized message keyed by
        // constructor.argument.null and carrying this class name, rather than failing later on a
        // field read.
        if (options == null)
        {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", OverlapDisplayedOptions.class.getName()));
        }
        // Every field is primitive, so plain assignment gives a fully independent copy.
        this.allowPointOverlap = options.allowPointOverlap;
        this.allowPointWithTextDisplay = options.allowPointWithTextDisplay;
        this.allowTextAndPointOverlap = options.allowTextAndPointOverlap;
        this.allowTextOverlap = options.allowTextOverlap;
        this.allowThemeGraduatedSymbolOverlap = options.allowThemeGraduatedSymbolOverlap;
        this.allowThemeGraphOverlap = options.allowThemeGraphOverlap;
        this.horizontalOverlappedSpaceSize = options.horizontalOverlappedSpaceSize;
        this.verticalOverlappedSpaceSize = options.verticalOverlappedSpaceSize;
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
        else if (obj instanceof OverlapDisplayedOptions)
        {
            OverlapDisplayedOptions temp = (OverlapDisplayedOptions)obj;
            // EqualsBuilder compares the two doubles by their bit patterns, so a size of 0.0 and
            // one of -0.0 differ, while two NaN sizes count as equal.
            return new EqualsBuilder().append(this.allowPointOverlap, temp.allowPointOverlap).
                    append(this.allowPointWithTextDisplay, temp.allowPointWithTextDisplay).
                    append(this.allowTextAndPointOverlap, temp.allowTextAndPointOverlap).
                    append(this.allowTextOverlap, temp.allowTextOverlap).
                    append(this.allowThemeGraduatedSymbolOverlap, temp.allowThemeGraduatedSymbolOverlap).
                    append(this.allowThemeGraphOverlap, temp.allowThemeGraphOverlap).
                    append(this.horizontalOverlappedSpaceSize, temp.horizontalOverlappedSpaceSize).
                    append(this.verticalOverlappedSpaceSize, temp.verticalOverlappedSpaceSize).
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
        // Both seeds must be odd or HashCodeBuilder throws IllegalArgumentException. The builder
        // appends exactly the eight fields that equals compares, so objects that are equal get the
        // same hash.
        return new HashCodeBuilder(41, 67).append(this.allowPointOverlap).
                append(this.allowPointWithTextDisplay).
                append(this.allowTextAndPointOverlap).
                append(this.allowTextOverlap).
                append(this.allowThemeGraduatedSymbolOverlap).
                append(this.allowThemeGraphOverlap).
                append(this.horizontalOverlappedSpaceSize).
                append(this.verticalOverlappedSpaceSize).
                toHashCode();
    }
}
