/*
 * One saved full picture: record, image and rubbing ids, title, image, add time and a local
 * isSelected flag.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * 整幅碑帖收藏
 */

public class CollectWholePictureEntity {
    public long id;
    public long imageid;
    public long beitieid;
    public String title;
    public String image;
    public String addtime;
    public boolean isSelected;

}
