package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM 2.x Conversation: a conversation kept in memory by the RongIM
 * stand-in, with its pinned ("top") state.
 */
public class Conversation {
    public enum ConversationType {
        PRIVATE
    }

    private boolean top;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
