package com.ellelor.lnkfun.entity.zitie.gengxin;

import java.util.List;

/**
 * 已完成的数据
 */
public class UpdateCompleteListBean {

    /**
     * total : 1
     * count : 1
     * data : [{"createtime":"1428587111","title":"萧衍","weigh":"2"}]
     * page : null
     */

    public int total;
    public int count;
    public List<UpdateCompleteBean> data;
    public String page;
}
