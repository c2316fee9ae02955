package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/usersApi/mynews". is_account: 0 open, 1 accepted, 2 refused.
 */
public class GetMessageResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int mid;
        private int type;
        private String time;
        private String memo;
        private String problem;
        private String answer;
        /**
         * The only field with a setter, so a shown message can move between 0, 1 and 2 without
         * fetching the list again.
         */
        private int is_account;

        public int getMid() {
            return mid;
        }

        public int getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getMemo() {
            return memo;
        }

        public String getProblem() {
            return problem;
        }

        public String getAnswer() {
            return answer;
        }

        public int getIs_account() {
            return is_account;
        }

        public void setIs_account(int is_account) {
            this.is_account = is_account;
        }
    }
}
