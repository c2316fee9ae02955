/*
 * Forwards a tap to the adapter's OnContentClickListener as onSubVoiceCommentClick, passing the
 * position and sub-comment captured at construction. The listener is looked up on each click, so a
 * null listener makes the tap a no-op.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.view.View;

import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;

class SubVoiceCommentClickListener implements View.OnClickListener {
    final int position;
    final SonCommentEntity comment;
    final SubCommentsAdapter adapter;

    SubVoiceCommentClickListener(SubCommentsAdapter adapter, int position, SonCommentEntity comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onContentClickListener != null) {
            adapter.onContentClickListener.onSubVoiceCommentClick(position, comment);
        }
    }
}
