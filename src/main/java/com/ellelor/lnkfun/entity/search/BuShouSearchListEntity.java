/*
 * Groups BuShouSearchEntity items under one shared title string.
 */
package com.ellelor.lnkfun.entity.search;

import java.util.List;

public class BuShouSearchListEntity {

    public List<BuShouSearchEntity> bietie;
    public String title;

}
