/*
 * Represents the buffer distance for one side, either as a number or as an expression string. The
 * double constructor sets exp to null, while the string constructor trims the text, rejects blank
 * input and sets value to -1.0. getDistance returns the expression when one is set and the number
 * otherwise. equals and hashCode compare both fields, so the -1.0 stored beside an expression
 * still counts.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 缓冲区分析距离类，用于表示缓冲区一侧的距离。
 */
public class BufferDistance implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    /**
     * 缓冲区距离值。
     */
    public double value;

    /**
     * 缓冲区距离表达式。
     * <p>若使用数值型的缓冲区距离，则为 null。</p>
     */
    public String exp;

    /**
     * 创建一个空的缓冲区分析距离类对象。
     */
    public BufferDistance()
    {
        // Leaves value at 0.0 and exp null, so getDistance returns 0.0.
        super();
    }

    /**
     * 复制构造函数。
     *
     * @param copy 要拷贝的 BufferDistance 对象。
     */
    public BufferDistance(BufferDistance copy)
    {
        super();
        if (copy == null)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null", BufferDistance.class.getName()));
        }
        this.value = copy.value;
        // The value is copied even when exp is set, which keeps the -1.0 from the string
        // constructor.
        this.exp = copy.exp;
    }

    /**
     * 创建一个缓冲距离类。
     *
     * @param value 缓冲区距离值。
     */
    public BufferDistance(double value)
    {
        super();
        this.value = value;
        this.exp = null;
    }

    /**
     * 创建一个缓冲距离类。
     *
     * @param exp 缓冲区距离表达式，不能为 null 或空串。
     */
    public BufferDistance(String exp)
    {
        super();
        // Whitespace-only text counts as empty and throws IllegalArgumentException; "  x  " is
        // accepted and stored as "x".
        if (exp == null || exp.trim().length() == 0)
        {
            throw new IllegalArgumentException(RESOURCE.getMessage("BufferDistance.constructorByString.argument.exp.illegal"));
        }
        this.exp = exp.trim();
        this.value = -1.0d;
    }

    /**
     * 判断该对象与 obj 是否相等。
     *
     * @param obj 需要比较的对象。
     */
    private boolean equalTo(Object obj)
    {
        if (!(obj instanceof BufferDistance))
        {
            return false;
        }
        BufferDistance compared = (BufferDistance)obj;
        EqualsBuilder builder = new EqualsBuilder();
        // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        builder.append(this.value, compared.value);
        builder.append(this.exp, compared.exp);
        return builder.isEquals();
    }

    /**
     * 根据数值创建一个缓冲距离类对象。
     *
     * @param value 缓冲区距离值。
     * @return 返回创建的新的 BufferDistance 对象。
     */
    public static BufferDistance fromDouble(double value)
    {
        return new BufferDistance(value);
    }

    /**
     * 根据字符串表达式创建一个缓冲距离类。
     *
     * @param exp 缓冲区距离表达式，不能为 null 或空串。
     * @return 返回创建的新的 BufferDistance 对象。
     */
    public static BufferDistance fromExpression(String exp)
    {
        return new BufferDistance(exp);
    }

    /**
     * 在判断相等前预判，用于处理父类中的相等情况，若无父类，则默认为相等，否则交给父类继续判断。
     *
     * @param obj 相等的对象。
     * @return 预判真，则往下继续判断相等情况；否则，认为不相等。
     */
    private boolean preEqual(Object obj)
    {

        // No superclass is declared, so this is Object and preEqual returns true.
        Class<?> myParentClass = BufferDistance.class.getSuperclass();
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

    /**
     * 获取缓冲距离，可返回 value 或者 exp。
     *
     * @return Object。
     */
    public Object getDistance()
    {

        // exp takes priority whenever it is non-null; otherwise the double is boxed, so callers
        // must check whether they received a String or a Double.
        return this.exp == null ? this.value : this.exp;
    }

    @Override
    public int hashCode()
    {
        final int seed1 = 1405;
        final int seed2 = 1407;
        // 1405 and 1407 are odd, as the builder requires; value is hashed by its bits, matching
        // how equals compares it.
        HashCodeBuilder builder = new HashCodeBuilder(seed1, seed2);
        builder.append(this.value);
        builder.append(this.exp);
        return builder.toHashCode();
    }

}
