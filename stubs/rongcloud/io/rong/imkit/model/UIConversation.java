package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMKit 2.x UIConversation: a row of the conversation list with the content
 * of its latest message.
 */
public class UIConversation {
    private final MessageContent messageContent;

    public UIConversation(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
