/*
 * Holds two SearchBeiTieBean lists, bietieObjList and calligrapherObjList, side by side.
 */
package com.ellelor.lnkfun.entity.search;

import java.util.List;

public class SearchBeiTieEntity {

    public List<SearchBeiTieBean> bietieObjList;
    public List<SearchBeiTieBean> calligrapherObjList;

}
