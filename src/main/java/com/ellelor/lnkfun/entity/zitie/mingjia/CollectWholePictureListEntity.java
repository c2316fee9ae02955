/*
 * Paged list of CollectWholePictureEntity items with total, count and page.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

/**
 * 整幅碑贴收藏列表
 */

public class CollectWholePictureListEntity {


    public int total;
    public int count;
    public int page;
    public List<CollectWholePictureEntity> list;

}
