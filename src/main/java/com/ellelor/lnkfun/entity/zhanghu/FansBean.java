package com.ellelor.lnkfun.entity.zhanghu;

public class FansBean {
    public String uid;              // 粉丝ID
    public String nickname;         // 粉丝昵称
    public String avatar;           // 粉丝头像
    public String fans_num;         // 粉丝的粉丝数量
    public String is_fans;          // 是否是粉丝 (是否互粉)  0：未关注 | 1：已关注

    /**
     * Only the string "1" counts as mutual; null or "0" means not followed.
     */
    public boolean isMutualFans() {
        return "1".equals(is_fans);
    }
}
