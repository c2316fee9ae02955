/*
 * Reads a response JSON object into a ResultBuyEntity: the constructors hand the entity class,
 * plus an optional list class and root key or a ParserInfo list, to BaseGsonParser, and
 * parseCommonElement copies the top-level code, message, msg and buy fields onto the entity.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellelor.lnkfun.http.bean.ResultBuyEntity;

import java.util.List;

public class ResultBuyGsonParser<E> extends BaseGsonParser<ResultBuyEntity> {

    public ResultBuyGsonParser() {
        super(ResultBuyEntity.class);
    }

    public ResultBuyGsonParser(Class listClass, String root) {
        super(ResultBuyEntity.class,listClass, root);
    }

    @Override
    public void parseCommonElement(ResultBuyEntity data, JsonObject element) {

        // A missing or JSON-null field leaves its setter uncalled, so the entity keeps whatever
        // value it had.
        JsonElement code = element.get("code");
        if (code != null && !code.isJsonNull()) {
            data.setCode(code.getAsString());
        }

        JsonElement message = element.get("message");
        if (message != null && !message.isJsonNull()) {
            data.setMessage(message.getAsString());
        }

        JsonElement msg = element.get("msg");
        if (msg != null && !msg.isJsonNull()) {
            data.setMsg(msg.getAsString());
        }

        JsonElement buy = element.get("buy");
        if (buy != null && !buy.isJsonNull()) {
            // buy is read as an int, so a non-numeric value makes Gson throw here.
            data.setBuy(buy.getAsInt());
        }

    }

    public ResultBuyGsonParser(List<ParserInfo> elements) {
        super(ResultBuyEntity.class,elements);
    }
}
