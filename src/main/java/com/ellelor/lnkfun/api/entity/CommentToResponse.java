package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/commentsApi/otherme" and "/commentsApi/meother": comments with the item
 * (memo) they were written on. type 1 = text, 2 = voice (content is then the voice url).
 */
public class CommentToResponse extends BaseResponse {
    /**
     * Stays null unless the parsed reply sets it; the getter does not guard against that.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String username;
        private String headimg;
        private String time;
        /**
         * An unset value reads as 0, which is neither 1 nor 2, so callers need a third branch.
         */
        private int type;
        private String content;
        /**
         * Length of the voice comment; it stays 0 when the key is absent.
         */
        private int voice_time;
        /**
         * May be null; getMemo does not check, so guard before reading the item.
         */
        private CommentBean memo;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getTime() {
            return time;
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

        public CommentBean getMemo() {
            return memo;
        }

        /**
         * The commented item: aimType tells which page url/id/cid/rid open.
         */
        public static class CommentBean {
            private int id;
            private int cid;
            private int rid;
            private int jgid;
            private String url;
            private String title;
            private String name;
            private int aimType;
            private int is_memo;
            /**
             * The item's own type, content and voice_time, separate from the comment fields of
             * DataBean above.
             */
            private int type;
            private String content;
            private int voice_time;

            public int getId() {
                return id;
            }

            public int getCid() {
                return cid;
            }

            public int getRid() {
                return rid;
            }

            public int getJgid() {
                return jgid;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public int getAimType() {
                return aimType;
            }

            public int getIs_memo() {
                return is_memo;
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
        }
    }
}
