/*
 * Carries one int type, fixed at construction and meant to be KEY_POI_CATEGORY (0) or
 * KEY_POI_RANGE (1).
 */
package com.nordatec.dsat.entity.events;

/**
 * 搜索关键词周边的event
 */
public class KeyPoiEvent {
    public final static int KEY_POI_CATEGORY = 0 ;
    public final static int KEY_POI_RANGE = 1;
    private int type ;
    public KeyPoiEvent(int type){
        this.type = type ;
    }
    public int getType(){
        return this.type ;
    }

}
