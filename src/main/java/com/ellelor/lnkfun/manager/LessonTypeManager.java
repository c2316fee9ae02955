package com.ellelor.lnkfun.manager;

import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.entity.lesson.CourseTypeBean;
import com.ellelor.lnkfun.entity.zhanghu.login.PhoneAreaBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类与手机号国家/地区区号
 */
public class LessonTypeManager {

    private List<CourseTypeBean> courseTypes;

    /**
     * Each row is {region name, dialing code without "+"}. Both list methods keep this order, and
     * one code can appear twice: 1 is used for two regions.
     */
    private static final String[][] PHONE_AREAS = {
            {"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
            {"美国", "1"}, {"加拿大", "1"}, {"英国", "44"}, {"日本", "81"}, {"韩国", "82"},
            {"新加坡", "65"}, {"马来西亚", "60"}, {"澳大利亚", "61"}, {"德国", "49"}, {"法国", "33"}};

    private static LessonTypeManager instance;

    public static synchronized LessonTypeManager getInstance() {
        if (instance == null) {
            instance = new LessonTypeManager();
        }
        return instance;
    }

    /**
     * The categories kept from the server. While none are kept this starts a fetch and returns
     * what is kept (null at first); the fetched list shows up on a later call.
     */
    public List<CourseTypeBean> getCourseTypeList() {
        // An empty list counts as not loaded, so an empty reply causes a new fetch on every call.
        if (courseTypes != null && courseTypes.size() > 0) {
            return courseTypes;
        }
        MoquApi.getInstance().getCourseType(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // This replaces the list on whichever thread runs the callback. On failure the
                // list stays unchanged and the next call tries again.
                courseTypes = result.getEntityList(CourseTypeBean.class);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        return courseTypes;
    }

    /**
     * 区号，如"+86"；登录页取用时去掉"+"
     */
    public List<String> getPhoneAreaList() {
        List<String> list = new ArrayList<>();
        for (String[] area : PHONE_AREAS) {
            list.add("+" + area[1]);
        }
        return list;
    }

    public List<PhoneAreaBean> getPhoneAreaBeanList() {
        List<PhoneAreaBean> list = new ArrayList<>();
        for (String[] area : PHONE_AREAS) {
            PhoneAreaBean bean = new PhoneAreaBean();
            bean.country = area[0];
            bean.phoneArea = "+" + area[1];
            list.add(bean);
        }
        return list;
    }
}
