/*
 * Parser for paged list responses that uses the parseCommonElement2 hook in place of
 * parseCommonElement. It copies code and msg from the top level and reads page, total and count
 * from the data object into a ResultListData. It then returns data, so the base class looks up
 * registered keys inside data rather than at the top level.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellelor.lnkfun.http.bean.ResultListData;
import com.ellelor.lnkfun.http.bean.ResultListEntity;

import java.util.List;

public class ResultListGsonParser<E> extends BaseGsonParser<ResultListEntity> {

    public ResultListGsonParser() {
        super(ResultListEntity.class);
    }

    public ResultListGsonParser(List<ParserInfo> parserInfoList) {
        super(ResultListEntity.class, parserInfoList);
    }

    public ResultListGsonParser(Class parseClass, String parserKey) {
        super(ResultListEntity.class, parseClass, parserKey);
    }

    @Override
    public void parseCommonElement(ResultListEntity resultListEntity, JsonObject jsonObject) {

    }

    @Override
    public JsonObject parseCommonElement2(ResultListEntity resultListEntity, JsonObject jsonObject) {
        JsonElement code = jsonObject.get("code");
        if (code != null && !code.isJsonNull()) {
            resultListEntity.setCode(code.getAsString());
        }

        JsonElement msg = jsonObject.get("msg");
        if (msg != null && !msg.isJsonNull()) {
            resultListEntity.setMsg(msg.getAsString());
        }

        // Returns null when data is absent, and throws if data exists but is not an object, which
        // jsonParse catches and logs.
        JsonObject data = jsonObject.getAsJsonObject("data");
        if (data != null && !data.isJsonNull()) {
            ResultListData resultListData = new ResultListData();
            JsonElement pagecode = data.get("page");
            if (pagecode != null && !pagecode.isJsonNull()) {
                // A missing page, total or count stays 0, the int default.
                resultListData.page = (pagecode.getAsInt());
            }
            JsonElement totalcode = data.get("total");
            if (totalcode != null && !totalcode.isJsonNull()) {
                resultListData.total = totalcode.getAsInt();
            }
            JsonElement countcode = data.get("count");
            if (countcode != null && !countcode.isJsonNull()) {
                resultListData.count = countcode.getAsInt();
            }
            resultListEntity.data = resultListData;
        }
        return data;
    }
}
