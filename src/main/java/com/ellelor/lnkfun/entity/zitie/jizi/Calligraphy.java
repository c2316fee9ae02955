package com.ellelor.lnkfun.entity.zitie.jizi;

/**
 * A calligraphy entry reduced to its id and name, with no setters.
 */
public class Calligraphy {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
