/*
 * Holds a UTFGrid response: grid and keys string arrays plus a data map from strings to
 * string-to-string maps. setGrid and setKeys copy the incoming arrays. The getters return the
 * stored arrays, and setData keeps the given map, so callers share those objects. equals and
 * hashCode compare the arrays element by element and the map by its own equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UTFGridResult implements Serializable {
  private static final long        serialVersionUID = 1L;
  private String[]                 grid             = null;
  private String[]                 keys             = null;
  private Map<String, Map<String, String>> data             = null;

  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object == this) {
      return true;
    }
    if (!(object instanceof UTFGridResult)) {
      return false;
    }
    UTFGridResult that = (UTFGridResult) object;
    return new EqualsBuilder().append(this.grid, that.grid).append(this.keys, that.keys).append(this.data, that.data).isEquals();

  }

  public Map<String, Map<String, String>> getData() {
    return data;
  }

  public String[] getGrid() {
    return grid;
  }

  public String[] getKeys() {
    return keys;
  }

  @Override
  public int hashCode() {
    // Uses the same 321 and 323 as UTFGridParameter; a null grid leaves 103683 after the first
    // step.
    final int offset1 = 321;
    final int offset2 = 323;
    HashCodeBuilder hashBuilder = new HashCodeBuilder(offset1, offset2);
    hashBuilder = hashBuilder.append(this.grid);
    hashBuilder = hashBuilder.append(this.keys);
    hashBuilder = hashBuilder.append(this.data);
    int hashCode = hashBuilder.toHashCode();
    return hashCode;
  }

  public void setData(Map<String, Map<String, String>> data) {
    this.data = data;
  }

  public void setGrid(String[] grid) {
    // A null argument leaves the current grid in place rather than clearing it. A non-null one is
    // copied, so later changes to the caller's array do not reach this object.
    if (grid != null) {
      this.grid = new String[grid.length];
      System.arraycopy(grid, 0, this.grid, 0, grid.length);
    }
  }

  /**
   * Follows the same rule as setGrid: null is ignored and otherwise a copy is stored.
   */
  public void setKeys(String[] keys) {
    if (keys != null) {
      this.keys = new String[keys.length];
      System.arraycopy(keys, 0, this.keys, 0, keys.length);
    }
  }

}
