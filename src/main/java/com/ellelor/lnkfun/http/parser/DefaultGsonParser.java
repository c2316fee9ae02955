/*
 * Parser for plain ResultEntity responses. It copies the top-level code, flag and msg into the
 * entity, and the inherited jsonParse then reads any registered keys from the same top-level
 * object.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellelor.lnkfun.http.bean.ResultEntity;

import java.util.List;

public class DefaultGsonParser<E> extends BaseGsonParser<ResultEntity> {

    public DefaultGsonParser() {
        super(ResultEntity.class);
    }

    public DefaultGsonParser(List<ParserInfo> parserInfoList) {
        super(ResultEntity.class, parserInfoList);
    }

    public DefaultGsonParser(Class parseClass, String parserKey) {
        super(ResultEntity.class, parseClass, parserKey);
    }

    @Override
    public void parseCommonElement(ResultEntity resultEntity, JsonObject jsonObject) {
        JsonElement code = jsonObject.get("code");
        // Each field is optional; a missing or JSON null value leaves the entity's current value
        // untouched.
        if (code != null && !code.isJsonNull()) {
            resultEntity.setCode(code.getAsString());
        }
        JsonElement flag = jsonObject.get("flag");
        if (flag != null && !flag.isJsonNull()) {
            resultEntity.setFlag(flag.getAsBoolean());
        }
        JsonElement msg = jsonObject.get("msg");
        if (msg != null && !msg.isJsonNull()) {
            resultEntity.setMsg(msg.getAsString());
        }
    }
}
