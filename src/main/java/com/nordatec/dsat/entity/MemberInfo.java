/*
 * Groups an id with a bus code, plate, name and minor as public fields with no checks; the
 * no-argument constructor leaves id at 0 and every string null.
 */
package com.nordatec.dsat.entity;

public class MemberInfo {

    public int id;

    public String bus_code;


    public String number_plate;

    public String bus_name;

    public String minor;


    public MemberInfo() {
    }


    public MemberInfo(int id, String bus_code, String number_plate, String bus_name, String minor) {
        this.id = id;
        this.bus_code = bus_code;
        this.number_plate = number_plate;
        this.bus_name = bus_name;
        this.minor = minor;

    }


}
