package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM 2.x Message: a message of a conversation, its content, sender and
 * time.
 */
public class Message {
    /**
     * Final with no setter here; the RongCloud Message has setContent.
     */
    private final MessageContent content;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String senderUserId;
    private long sentTime;

    public Message(MessageContent content) {
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message(content);
        message.targetId = targetId;
        message.conversationType = type;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
