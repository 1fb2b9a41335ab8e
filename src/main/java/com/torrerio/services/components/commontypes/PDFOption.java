/*
 * Holds the flags for exporting a map to PDF: whether to export the whole map, whether to output
 * vectors, and whether line, point and region symbols keep their size whatever the screen size.
 * All five fields are booleans, so the no-argument constructor leaves them false and the copy
 * constructor assigns them one by one. equals and hashCode compare and mix the same five fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * PDF选项
 * 
 */
public class PDFOption implements Serializable
{
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 是否导出全图
	 */
	public boolean entire;

	/**
	 * 线符号是否不随屏幕大小变化而变化,保持原样
	 */
	public boolean lineStyleRetained;

	/**
	 * 点符号是否不随屏幕大小变化而变化,保持原样
	 */
	public boolean pointStyleRetained;

	/**
	 * 面符号是否不随屏幕大小变化而变化,保持原样
	 */
	public boolean regionStyleRetained;

	/**
	 * 是否导出矢量形式
	 */
	public boolean vector;

	private static final long serialVersionUID = -8568590576853074653L;

	/**
	 * 
	 * 默认无参构造函数
	 */
	public PDFOption()
	{
		super();
	}

	/**
	 * 
	 * 拷贝构造函数
	 * 
	 * @exception java.lang.IllegalArgumentException 空引用
	 * 
	 * @param pdfOption
	 */
	public PDFOption(PDFOption pdfOption)
	{
		super();
		// Null is rejected with the localized constructor.argument.null message naming this class.
		if (pdfOption == null)
        {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
            		PDFOption.class.getName()));
        }

		// Plain assignment is enough, because every field is a primitive boolean.
		this.entire = pdfOption.entire;
		this.lineStyleRetained = pdfOption.lineStyleRetained;
		this.pointStyleRetained = pdfOption.pointStyleRetained;
		this.regionStyleRetained = pdfOption.regionStyleRetained;
		this.vector = pdfOption.vector;
	}

    @Override
    public boolean equals(Object obj)
    {
        if (null == obj)
        {
            return false;
        }
        else if (obj == this)
        {
            return true;
        }
        else if (obj instanceof PDFOption)
        {
            PDFOption pdfOption = (PDFOption)obj;
            // Two options are equal only when all five flags match; an instance of a subclass also
            // passes the instanceof test.
            return new EqualsBuilder().append(this.entire, pdfOption.entire).
            		append(this.lineStyleRetained, pdfOption.lineStyleRetained).
            		append(this.pointStyleRetained, pdfOption.pointStyleRetained).
            		append(this.regionStyleRetained, pdfOption.regionStyleRetained).
            		append(this.vector, pdfOption.vector).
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
        // HashCodeBuilder needs odd seeds such as 75 and 77; an even value makes its constructor
        // throw IllegalArgumentException.
        return new HashCodeBuilder(75, 77).append(this.entire).
        		append(this.lineStyleRetained).
        		append(this.pointStyleRetained).
        		append(this.regionStyleRetained).
        		append(this.vector).
                toHashCode();
    }
}
