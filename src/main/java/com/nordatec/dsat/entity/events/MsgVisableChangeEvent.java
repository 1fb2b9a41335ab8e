/*
 * Holds one visibility flag, which reads true on a new event until setVisable changes it.
 */
package com.nordatec.dsat.entity.events;

/**
 * 消息可见状态切换
 */
public class MsgVisableChangeEvent {

    private boolean isVisable = true ;

    public boolean isVisable() {
        return isVisable;
    }

    public void setVisable(boolean visable) {
        isVisable = visable;
    }
}
