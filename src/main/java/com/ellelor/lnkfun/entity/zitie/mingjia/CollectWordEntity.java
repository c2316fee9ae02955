/*
 * One saved character with record and word ids, title, image, add time and an isSelected flag.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class CollectWordEntity {

    public long id;
    public long wordid;
    public String title;//名字
    public String image;//图片
    public String addtime;
    public boolean isSelected;
}
