package com.ellelor.lnkfun.api.entity;

/**
 * Reply of "/commentsApi/like": data is the text to show.
 */
public class LikeCommentResponse extends BaseResponse {
    /**
     * A plain String, not an object; null when the reply omits it.
     */
    private String data;

    public String getData() {
        return data;
    }
}
