/*
 * Click listener that forwards a tap to the comment adapter's onVoiceItemClick with the position
 * and comment given at construction. The adapter's listener field is looked up on each click, not
 * captured when this object is built.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.view.View;

import com.ellelor.lnkfun.entity.shequ.CommentEntity;

class VoiceItemClickListener implements View.OnClickListener {
    final int position;
    final CommentListAdapter adapter;
    final CommentEntity comment;

    VoiceItemClickListener(CommentListAdapter adapter, int position, CommentEntity comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // When no content listener is set on the adapter, the tap is dropped.
        if (adapter.OnContentClickListener != null) {
            adapter.OnContentClickListener.onVoiceItemClick(position, comment);
        }
    }
}
