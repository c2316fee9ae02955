/*
 * Response body for IGetMoreComments: BaseResponse plus a data list whose elements reuse the
 * SubCommentEntity type nested in CommentResponse.CommentEntity.
 */
package com.ellelor.lnkfun.api.entity;

import java.util.List;

public class SubCommentResponse extends BaseResponse {

    private List<CommentResponse.CommentEntity.SubCommentEntity> data;

    public List<CommentResponse.CommentEntity.SubCommentEntity> getData() {
        return data;
    }

    public void setData(List<CommentResponse.CommentEntity.SubCommentEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubCommentResponse{" +
                "data=" + data +
                '}';
    }
}
