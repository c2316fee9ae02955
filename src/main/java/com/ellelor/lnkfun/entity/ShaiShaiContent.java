/*
 * Plain data holder pairing a text value with a boolean flag in public mutable fields, printed
 * together by toString.
 */
package com.ellelor.lnkfun.entity;

public class ShaiShaiContent {
    public String content;
    public boolean flag;

    /**
     * Leaves content null and flag false until the caller assigns the public fields.
     */
    public ShaiShaiContent() {
    }
    
    public ShaiShaiContent(String content, boolean flag) {
        super();
        this.content = content;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "ShaiShaiContent [content=" + content + ", flag=" + flag + "]";
    }
}
