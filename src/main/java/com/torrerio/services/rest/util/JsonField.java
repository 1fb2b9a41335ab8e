/*
 * Gives reflection-based decoding one way to write a value, whether the target member is a field
 * or a one-argument setter method, bound to a target object. Each setter branches on whether field
 * is null: if so it invokes the method, otherwise it assigns the field. getType and getGenericType
 * report either the field's type or the setter's first parameter type. getValue reads only through
 * a field, so an instance built from a method always returns null from it.
 */
package com.torrerio.services.rest.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

class JsonField {

  public JsonField(Field field, Object target) {
    this.field = field;
    this.target = target;
  }
  private Field field;
  private Method method;
  public JsonField(Method m, Object target) {
    this.method = m;
    this.target = target;
  }
  private Object target;
  /**
   * Writes go to the target captured by the constructor. For a method, invoke unboxes the value
   * for a primitive parameter and throws IllegalArgumentException when the types do not match.
   */
  public void set(Object target, String value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }

  public void set(Object target, Enum values) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
      if (field == null) {
          method.invoke(this.target, values);
      } else {
          this.field.set(this.target, values);
      }
  }
  
  public void set(Object target, Object value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  /**
   * Reads parameter index 0, so a setter with no parameters throws ArrayIndexOutOfBoundsException
   * here.
   */
  public Type getGenericType() {
    return field == null ? method.getGenericParameterTypes()[0] : field.getGenericType();
  }
  public Class<?> getType() {
    return field == null ? method.getParameterTypes()[0] : field.getType();
  }
  /**
   * A null target, an inaccessible field or a target of the wrong class all give null instead of
   * throwing.
   */
  public Object getValue() {
    if (this.field != null && this.target != null) {
      try {
        return this.field.get(this.target);
      } catch (IllegalArgumentException | IllegalAccessException e) {
        return null;
      }
    }
    return null;

  }
  
  public void setBoolean(Object target, boolean value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      // Field.set unboxes the wrapped value and allows widening, so a boolean can only go into a
      // boolean field.
      this.field.set(this.target, value);
    }
  }
  
  public void setByte(Object target, byte value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  public void setChar(Object target, char value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  public void setDouble(Object target, double value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  public void setFloat(Object target, float value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  public void setInt(Object target, int value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      // Field.setInt also accepts long, float and double fields by widening the int.
      this.field.setInt(this.target, value);
    }
  }
  
  public void setLong(Object target, long value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
  
  public void setShort(Object target, short value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if(field == null) {
      method.invoke(this.target, value);
    } else {
      this.field.set(this.target, value);
    }
  }
}
