package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

/**
 * Calligrapher list plus Summary categories; both are null until set.
 */
public class Data {
    private List<CalligrapherEntity> calligrapher;
    private List<Summary> category;

    public List<CalligrapherEntity> getCalligrapher() {
        return calligrapher;
    }

    public List<Summary> getCategory() {
        return category;
    }
}
