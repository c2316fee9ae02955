package com.ellelor.lnkfun.entity.zhanghu.jizi;

public class MJZData {
    private int id;
    private String name;
    private int how;
    /**
     * cols and line are ints that read 0 when absent; guard before dividing by them or sizing a
     * grid with them.
     */
    private int cols;
    private int line;
    private String time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHow() {
        return how;
    }

    public int getCols() {
        return cols;
    }

    public int getLine() {
        return line;
    }

    public String getTime() {
        return time;
    }
}
