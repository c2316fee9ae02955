/*
 * Reads a response JSON object into a ResultStatusEntity: the constructors hand the entity class
 * and optional list settings to BaseGsonParser, and parseCommonElement copies the top-level status
 * and message strings onto the entity.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellelor.lnkfun.http.bean.ResultStatusEntity;

import java.util.List;

public class ResultStatusGsonParser<E> extends BaseGsonParser<ResultStatusEntity> {

    public ResultStatusGsonParser() {
        super(ResultStatusEntity.class);
    }

    public ResultStatusGsonParser(Class listClass, String root) {
        super(ResultStatusEntity.class,listClass, root);
    }

    @Override
    public void parseCommonElement(ResultStatusEntity data, JsonObject element) {

        // Absent or JSON-null fields are skipped without calling the setter; present values are
        // read with getAsString.
        JsonElement status = element.get("status");
        if (status != null && !status.isJsonNull()) {
            data.setStatus(status.getAsString());
        }

        JsonElement message = element.get("message");
        if (message != null && !message.isJsonNull()) {
            data.setMessage(message.getAsString());
        }

    }

    public ResultStatusGsonParser(List<ParserInfo> elements) {
        super(ResultStatusEntity.class,elements);
    }
}
