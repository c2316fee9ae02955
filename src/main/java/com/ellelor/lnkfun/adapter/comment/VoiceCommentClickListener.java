/*
 * Click listener that forwards a tap to the comment adapter's onVoiceCommentClick with the
 * position and comment fixed at construction. It reads the adapter's listener field at click time,
 * so a listener set later is still reached.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.view.View;

import com.ellelor.lnkfun.entity.shequ.CommentEntity;

class VoiceCommentClickListener implements View.OnClickListener {
    final int position;
    final CommentListAdapter adapter;
    final CommentEntity comment;

    VoiceCommentClickListener(CommentListAdapter adapter, int position, CommentEntity comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The null check makes a tap a no-op while no content listener is registered.
        if (adapter.OnContentClickListener != null) {
            adapter.OnContentClickListener.onVoiceCommentClick(position, comment);
        }
    }
}
