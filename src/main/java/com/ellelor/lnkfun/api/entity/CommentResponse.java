package com.ellelor.lnkfun.api.entity;

import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;

import java.util.List;

/**
 * Reply of "/commentsApi/newlist" and "/commentsApi/bestlist": one page of comments and the
 * total number of comments.
 */
public class CommentResponse extends BaseResponse {
    /**
     * Total of all comments, not the size of this page.
     */
    private int total;
    private List<CommentEntity> data;

    public int getTotal() {
        return total;
    }

    public List<CommentEntity> getData() {
        return data;
    }

    /**
     * One comment; son holds its first replies, ispage 1 when more replies can be loaded.
     * hasLoadMore is set by the app after loading them.
     */
    public static class CommentEntity {
        private int id;
        private int uid;
        private String username;
        private String headimg;
        private int gid;
        private String date;
        private int type;
        private String content;
        private int voice_time;
        private int num;
        /**
         * 1 when more replies under this comment can be loaded.
         */
        private int ispage;
        private List<SubCommentEntity> son;
        private boolean hasLoadMore;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getGid() {
            return gid;
        }

        public String getDate() {
            return date;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getVoice_time() {
            return voice_time;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getIspage() {
            return ispage;
        }

        public List<SubCommentEntity> getSon() {
            return son;
        }

        public boolean isHasLoadMore() {
            return hasLoadMore;
        }

        public void setHasLoadMore(boolean hasLoadMore) {
            this.hasLoadMore = hasLoadMore;
        }

        /**
         * One reply under a comment.
         */
        public static class SubCommentEntity extends SonCommentEntity {
            private String username;

            public int getId() {
                // id is a string in SonCommentEntity; parseInt throws NumberFormatException when
                // it is null or not a whole number.
                return Integer.parseInt(id);
            }

            public int getUid() {
                // Same rule as getId: uid must be a whole-number string, or this throws.
                return Integer.parseInt(uid);
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
