/*
 * Holds one message as three Strings set once by the constructor; MessageAdapter shows title and
 * time as text and renders content as HTML.
 */
package com.rentenex.jc.Account.Bean;

public class MessageBean {

    private String title;
    private String content;
    private String created_at;

    public MessageBean(String title, String content, String created_at) {
        this.title = title;
        this.content = content;
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
