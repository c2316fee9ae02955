/*
 * Final class holding one static method that takes a comment-list content listener, a row position
 * and a comment.
 */
package com.ellelor.lnkfun.adapter.comment;

import com.ellelor.lnkfun.entity.shequ.CommentEntity;

public final class CommentClickDispatcher {


    public static void dispatchCommentClick(CommentListAdapter.OnContentClickListener onContentClickListener, int position, CommentEntity comment) {
    }
}
