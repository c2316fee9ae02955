/*
 * Pairs a top-level JSON key with the class its value is parsed into, used to build a parser's
 * key-to-class map.
 */
package com.ellelor.lnkfun.http.parser;

public class ParserInfo {
    private String parserKey;//自己起的名字
    private Class parseClass;//走那边实体类得类型

    public ParserInfo(String parserKey, Class parseClass) {
        this.parserKey = parserKey;
        this.parseClass = parseClass;
    }

    public Class getParseClass() {
        return parseClass;
    }

    public String getParserKey() {
        return parserKey;
    }
}
