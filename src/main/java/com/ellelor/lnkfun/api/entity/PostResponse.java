package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/communityApi/follow": posts of the followed users.
 */
public class PostResponse extends BaseResponse {
    private List<PostEntity> data;

    public List<PostEntity> getData() {
        return data;
    }

    /**
     * No setters, so counts such as zan_count are only what the reply carried and are not updated
     * here.
     */
    public static class PostEntity {
        private int id;
        private int uid;
        private int gid;
        private String head_img;
        private String user_name;
        private String time;
        private String title;
        private String memo;
        private List<String> img;
        private String message_url;
        private int zan_count;
        private int comment_count;
        /**
         * An int flag; it reads 0 when absent.
         */
        private int is_teacher;
        /**
         * May be null as well as empty; isEmpty only covers the second case, so check for null
         * first.
         */
        private MessageBean jg_message;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public int getGid() {
            return gid;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getMemo() {
            return memo;
        }

        public List<String> getImg() {
            return img;
        }

        public String getMessage_url() {
            return message_url;
        }

        public int getZan_count() {
            return zan_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getIs_teacher() {
            return is_teacher;
        }

        public MessageBean getJg_message() {
            return jg_message;
        }

        /**
         * The institution of a teacher's post; empty when both id and name are empty.
         */
        public static class MessageBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isEmpty() {
                // Null and "" count alike. Example: id "" and name null gives true; id "7" and
                // name "" gives false.
                return (id == null || id.length() == 0) && (name == null || name.length() == 0);
            }
        }
    }
}
