/*
 * Wraps one newly arrived PushMessageData. The object is held as the reference passed in and can
 * be replaced with setMessageData.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.mvp.pushmessage.data.PushMessageData;

/**
 *  新来的Message消息通知
 */
public class UploadPushMessageEvent {
    private PushMessageData messageData ;

    public UploadPushMessageEvent(PushMessageData messageData) {
        this.messageData = messageData;
    }

    public PushMessageData getMessageData() {
        return messageData;
    }

    public void setMessageData(PushMessageData messageData) {
        this.messageData = messageData;
    }
}
