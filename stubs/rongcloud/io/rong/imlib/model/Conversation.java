package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM 2.x Conversation: a conversation kept in memory by the RongIM
 * stand-in, with its peer, title, latest message and pinned ("top") state.
 */
public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE here; the RongCloud enum also has GROUP, CHATROOM, SYSTEM and other types.
         */
        PRIVATE
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private MessageContent latestMessage;
    private long sentTime;
    private boolean top;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
