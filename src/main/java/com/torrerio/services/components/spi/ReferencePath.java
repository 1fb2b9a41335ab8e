/*
 * Describes how to reach one value on an object by reflection, in one of three forms: a field, a
 * getter/setter pair, or a single method. Each member is kept as class and member names, so a path
 * can be serialized and resolved again. readValue and readString read through whichever form is
 * set, and writeValue writes a String through the field or the setter. toString gives a label
 * naming the members, which equals and hashCode leave out.
 */
package com.torrerio.services.components.spi;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class ReferencePath implements Serializable {
    private static final long serialVersionUID = 3284856503000219396L;

    private SerializableField field;
    private SerializableMethod getter;
    private SerializableMethod setter;

    private SerializableMethod method;

    private String label;

    public ReferencePath(Field field) {
        this.field = new SerializableField(field);
        this.label = field.getName();
    }

    /**
     * The field form is checked first, then the getter/setter form. Otherwise the single-method
     * form is used.
     */
    Object readValue(Object obj) {
        if (this.field != null) {
            return this.field.get(obj);
        }
        if (this.getter != null) {
            return this.getter.get(obj);
        }
        return this.method.get(obj);
    }

    void writeValue(Object obj, String value) {
        // Only the field and setter forms can write, so a single-method path reaches the final
        // throw; any reflective failure also comes out as IllegalStateException.
        try {
            if (this.field != null) {
                this.field.set(obj, value);
                return;
            }
            if (this.setter != null) {
                this.setter.invoke(obj, value);
                return;
            }
        } catch (Exception e1) {
            throw new IllegalStateException(e1);
        }
        throw new IllegalStateException();
    }

    public ReferencePath(Method method) {
        this.method = new SerializableMethod(method);
        this.label = method.getName();
    }

    public ReferencePath(Method getter, Method setter) {
        this.getter = new SerializableMethod(getter);
        this.setter = new SerializableMethod(setter);

        // A null method shows as "NULL" in the label, e.g. getter getName and setter setName give
        // "getName:setName".
        this.label = (getName(getter) + ":" + getName(setter));
    }

    private String getName(Method m) {
        return m == null ? "NULL" : m.getName();
    }

    String readString(Object obj) {
        if (this.field != null) {
            // The value is cast to String, so a value of another type raises ClassCastException;
            // unlike readValue, the single-method form is not accepted here.
            return (String) this.field.get(obj);
        }
        if (this.getter != null) {
            return (String) this.getter.get(obj);
        }
        throw new IllegalStateException();
    }

    public boolean equals(Object o)
    {
      if (o == this) {
        return true;
      }
      if (!(o instanceof ReferencePath)) {
        return false;
      }
      ReferencePath path = (ReferencePath)o;

      EqualsBuilder builder = new EqualsBuilder();

      // Unset holders are null on both sides, so a field path never equals a getter/setter or
      // method path, even for the same member name.
      builder.append(this.field, path.field).append(this.getter, path.getter)
        .append(this.setter, path.setter).append(this.method, path.method);

      return builder.isEquals();
    }

    public int hashCode()
    {
      HashCodeBuilder builder = new HashCodeBuilder(1506051535, 1506051537);

      // Uses the same four holders as equals, so equal paths hash alike.
      builder.append(this.field).append(this.getter).append(this.setter).append(this.method);

      return builder.toHashCode();
    }

    public String toString()
    {
      return this.label;
    }

    /**
     * Identifies a field by declaring class name and field name; the Field itself is transient and
     * looked up again before use, so it works after deserialization.
     */
    public static class SerializableField implements Serializable
    {
      private static final long serialVersionUID = -5158477777492577368L;
      private transient Field field;
      private String className;
      private String fieldName;

      public SerializableField(Field aField)
      {
        this.className = aField.getDeclaringClass().getName();
        this.fieldName = aField.getName();
      }

      /**
       * Runs on every get and set, not once; Class.getField finds public fields only, and any
       * lookup failure becomes IllegalStateException.
       */
      private void initFiled()
      {
        try
        {
          Class c = Class.forName(this.className);

          this.field = c.getField(this.fieldName);
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }

      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (!(o instanceof SerializableField)) {
          return false;
        }
        SerializableField field = (SerializableField)o;

        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.className, field.className).append(this.fieldName, field.fieldName);

        return builder.isEquals();
      }

      public Object get(Object o)
      {
        initFiled();
        // Reading goes through DataPathHelper.readField with the freshly resolved field.
        return DataPathHelper.readField(this.field, o);
      }

      public int hashCode()
      {
        HashCodeBuilder builder = new HashCodeBuilder(1506051541, 1506051543);

        builder.append(this.className).append(this.fieldName);

        return builder.toHashCode();
      }

      public void set(Object o, String value)
      {
        initFiled();
        try {
          // The value is set as a String, so the field's type must accept a String.
          this.field.set(o, value);
        }
        catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
    }

    /**
     * Identifies a method by declaring class name, method name and parameter type names, which
     * together select one overload when it is looked up again.
     */
    public static class SerializableMethod implements Serializable
    {
      private static final long serialVersionUID = -7395707670793680567L;
      private transient Method method;
      private String className;
      private String methodName;
      private String[] paramTypeNames;

      public SerializableMethod(Method aMethod)
      {
        this.className = aMethod.getDeclaringClass().getName();
        this.methodName = aMethod.getName();
        Class[] types = aMethod.getParameterTypes();
        this.paramTypeNames = new String[types.length];
        // For example, setName(String) stores ["java.lang.String"], while a getter with no
        // parameters stores an empty array.
        for (int i = 0; i < this.paramTypeNames.length; i++)
          this.paramTypeNames[i] = types[i].getName();
      }

      private void initMethod()
      {
        try {
          Class[] types = new Class[this.paramTypeNames.length];
          for (int i = 0; i < this.paramTypeNames.length; i++) {
            types[i] = Class.forName(this.paramTypeNames[i]);
          }
          Class c = Class.forName(this.className);

          // getMethod finds public methods only, inherited ones included, and runs on every get or
          // invoke.
          this.method = c.getMethod(this.methodName, types);
        }
        catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }

      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (!(o instanceof SerializableMethod)) {
          return false;
        }
        SerializableMethod that = (SerializableMethod)o;

        EqualsBuilder builder = new EqualsBuilder();
        // EqualsBuilder compares the parameter name arrays element by element, so overloads with
        // different parameters are not equal.
        builder.append(this.className, that.className).append(this.methodName, that.methodName)
          .append(this.paramTypeNames, that.paramTypeNames);

        return builder.isEquals();
      }

      public Object get(Object o) {
        initMethod();
        return DataPathHelper.invokeGetter(this.method, o);
      }

      public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1506051539, 1506051541);

        builder.append(this.className).append(this.methodName).append(this.paramTypeNames);

        return builder.toHashCode();
      }

      public void invoke(Object o, String value) {
        initMethod();
        try {
          // Exactly one String argument is passed, so only a method taking a single String works
          // as a setter.
          this.method.invoke(o, new Object[] { value });
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
    }
}
