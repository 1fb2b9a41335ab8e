/*
 * Holds the output options for a buffer analysis: whether results are merged, whether source
 * attributes are kept, and a DataReturnOption. Both flags start false and the option starts as a
 * fresh DataReturnOption, so a new object never has a null option. The copy constructor gives the
 * copy its own option object. Equality runs through identity, preEqual and equalTo over the same
 * three fields that hashCode uses.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 缓冲区分析结果设置类。
 * <p>该类说明了缓冲区分析的结果是否进行合并、结果是否保留源对象属性以及数据返回设置。</p>
 */
public class BufferResultSetting implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Supplies the text of the null-argument exception in the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    
    /**
     * 结果是否合并。
     */
    public boolean isUnion;
    
    /**
     * 是否保留要素的属性字段。
     */
    public boolean isAttributeRetained;
    
    /**
     * 数据返回设置，见{@link DataReturnOption}。
     */
    public DataReturnOption dataReturnOption = new DataReturnOption();

    /**
     * 创建一个空的缓冲区分析结果设置类对象。
     */
    public BufferResultSetting()
    {
        super();
    }

    /**
     * 复制构造函数。
     *
     * @param copy 要拷贝的 BufferResultSetting 对象。
     */
    public BufferResultSetting(BufferResultSetting copy)
    {
        super();
        if (copy == null)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", BufferResultSetting.class.getName()));
        }
        this.isUnion = copy.isUnion;
        this.isAttributeRetained = copy.isAttributeRetained;
        // When the source's option is null, the copy keeps the fresh option from the field
        // initializer instead of null, so the two objects are then not equal.
        if (copy.dataReturnOption != null)
        {
            this.dataReturnOption = new DataReturnOption(copy.dataReturnOption);
        }
    }

    /**
     * 判断该对象与 obj 是否相等。
     *
     * @param obj 需要比较的对象。
     */
    private boolean equalTo(Object obj)
    {
        if (!(obj instanceof BufferResultSetting))
        {
            return false;
        }
        BufferResultSetting compared = (BufferResultSetting)obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.isUnion, compared.isUnion);
        builder.append(this.isAttributeRetained, compared.isAttributeRetained);
        // Compared with DataReturnOption.equals, and two nulls count as equal.
        builder.append(this.dataReturnOption, compared.dataReturnOption);
        return builder.isEquals();
    }

    /**
     * 在判断相等前预判，用于处理父类中的相等情况，若无父类，则默认为相等，否则交给父类继续判断。
     *
     * @param obj 相等的对象。
     * @return 预判真，则往下继续判断相等情况；否则，认为不相等。
     */
    private boolean preEqual(Object obj)
    {

        // No superclass is declared, so this is Object and the method returns true.
        Class<?> myParentClass = BufferResultSetting.class.getSuperclass();
        if (myParentClass.equals(Object.class))
        {
            return true;
        }
        else
        {
            return super.equals(obj);
        }

    }

    @Override
    public boolean equals(Object obj)
    {
        return obj == this || preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode()
    {
        final int seed1 = 1251;
        final int seed2 = 1253;
        // 1251 and 1253 are odd, as the builder requires.
        HashCodeBuilder builder = new HashCodeBuilder(seed1, seed2);
        builder.append(this.isUnion);
        builder.append(this.isAttributeRetained);
        builder.append(this.dataReturnOption);
        return builder.toHashCode();
    }
}
