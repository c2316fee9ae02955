package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM 2.x Message: a received message and its content.
 */
public class Message {
    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
