package com.rentenex.jc.Application;

/**
 * EventBus event: a message code and the name of the part that sent it.
 */
public class MessageWithContextEvent {

    private int message;
    private String context;

    public MessageWithContextEvent(int message, String context) {
        this.message = message;
        this.context = context;
    }

    public int getMessage() {
        return message;
    }

    public String getContext() {
        return context;
    }
}
