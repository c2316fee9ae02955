package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IM 2.x TextMessage: a plain text message.
 */
public class TextMessage extends MessageContent {
    /**
     * No setter here, unlike RongCloud's TextMessage.
     */
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
