/*
 * Extends the AltBeacon Beacon with a category, an id, a battery flag and raw scan bytes. The UUID
 * text is taken once from the first identifier when the object is built. Equality needs base
 * Beacon equality plus matching category, id and UUID.
 */
package com.nordatec.dsat.entity;

import java.util.Objects;

import org.altbeacon.beacon.Beacon;

public class TBeacon extends Beacon {

  /**
   * final and filled from getId1() in the constructor, so it keeps the first identifier's text as
   * it was at construction.
   */
  private final String UUID;
  private int category;//种类
  private int id;//id
  private boolean isBatteryLow;//电池状态

  /**
   * Stored and returned by reference, so changes to the array by callers are visible here.
   */
  private byte[] scanByteArray;//扫描数组

  public byte[] getScanByteArray() {
    return scanByteArray;
  }

  public void setScanByteArray(byte[] scanByteArray) {
    this.scanByteArray = scanByteArray;
  }

  public boolean isBatteryLow() {
    return isBatteryLow;
  }

  public void setBatteryLow(boolean batteryLow) {
    isBatteryLow = batteryLow;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getUUID() {
    return UUID;
  }

  public TBeacon(Beacon activeBeacon) {
    // The base class copy constructor brings over the scanned beacon's state before the UUID text
    // is captured.
    super(activeBeacon);
    UUID = activeBeacon.getId1().toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TBeacon)) {
      return false;
    }
    // Base equality is checked first. Category and id are mutable and feed hashCode, so changing
    // them on an instance held in a hash set loses it.
    if (!super.equals(o)) {
      return false;
    }
    TBeacon tBeacon = (TBeacon) o;
    return getCategory() == tBeacon.getCategory() &&
        getId() == tBeacon.getId() &&
        getUUID().equals(tBeacon.getUUID());
  }

  @Override
  public int hashCode() {
    // isBatteryLow and scanByteArray do not affect equality or hashing.
    return Objects.hash(super.hashCode(), getUUID(), getCategory(), getId());
  }

  @Override
  public String toString() {
    return "TBeacon{" +
        "UUID='" + UUID + '\'' +
        ", category=" + category +
        ", id=" + id +
        ", isBatteryLow=" + isBatteryLow +
        '}';
  }
}
