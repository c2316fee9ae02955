package com.ellelor.lnkfun.entity.zitie.detection;

/**
 * 识字解析记录
 */
public class DetectionRecordBean {

    /**
     * isStored : 0
     * image :
     * storedtime : 1448891117
     * createtime : 1457346133
     * memo :
     * synctime : 1457326877
     * passedTxt : 卧当阴涧巉沉之密茑
     */

    public String isStored;
    public String image;
    public String storedtime;
    public String createtime;
    public String memo;
    public String synctime;
    public String passedTxt;

}
