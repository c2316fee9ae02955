/*
 * Turns a JSON object into a BaseEntity subclass in two stages. jsonParse creates the entity by
 * reflection and lets a subclass fill the common fields through parseCommonElement2 or
 * parseCommonElement. Then, for every key registered in parserMap, it deserializes that key's
 * value with Gson into the registered class and stores the result in the entity under that class.
 * Arrays become lists of that class and single values become one object. Errors are printed, and
 * the method returns whatever entity it has, which may be null or only partly filled.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.ellelor.lnkfun.http.bean.BaseEntity;
import com.ellelor.lnkfun.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class BaseGsonParser<T extends BaseEntity> extends GsonParser {
    public static final String TAG = "BaseGsonParser";
    protected Gson gson = new Gson();
    private Class<T> entityType;
    /**
     * Maps a JSON key to the class its value is parsed into; registering the same key twice keeps
     * the later class.
     */
    private Map<String, Class> parserMap = new HashMap<>();

    public BaseGsonParser(Class entityType) {
        // The parent's Gson type stays null because the parent reads it only in
        // jsonParse(JsonReader), which this class overrides.
        super(null);
        this.entityType = entityType;
    }

    /**
     * 只需要解析一个字段时能用此方法
     *
     * @param entityType 绑定的类型
     * @param parseClass 需要解析的类的类型
     * @param parserKey  解析出来的value和parserKey对应
     */
    public BaseGsonParser(Class<T> entityType, Class parseClass, String parserKey) {
        super(null);
        this.entityType = entityType;
        // A null key is rejected here, while a null parseClass is accepted and then skipped during
        // parsing.
        Objects.requireNonNull(parserKey);
        parserMap.put(parserKey, parseClass);
    }

    public BaseGsonParser(Class<T> entityType, List<ParserInfo> parserInfoList) {
        super(null);
        this.entityType = entityType;
        // A null list leaves parserMap empty, so only the common fields are parsed.
        if (parserInfoList != null) {
            for (ParserInfo parserInfo : parserInfoList) {
                parserMap.put(parserInfo.getParserKey(), parserInfo.getParseClass());
            }
        }
    }

    protected boolean isEmptyParser() {
        return parserMap.isEmpty();
    }


    /**
     * 处理公共json数据
     *
     * @param t             需要绑定的数据
     * @param jsonObject    json的顶层 JsonObject 对象
     */
    public abstract void parseCommonElement(T t, JsonObject jsonObject);

    /**
     * 上面 解析不一样的异常 只在 ResultListEntity使用
     *
     * @param t
     * @param jsonObject
     * @return
     */
    public JsonObject parseCommonElement2(T t, JsonObject jsonObject) {
        // A null return makes jsonParse call parseCommonElement on the top-level object; a
        // non-null return replaces the object in which the registered keys are looked up.
        return null;
    }

    @Override
    public T jsonParse(JsonReader jsonReader) {
        T t = null;
        try {
            // entityType needs an accessible no-argument constructor; otherwise t stays null and
            // null is returned.
            t = entityType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (jsonReader != null && t != null) {
            JsonParser jsonParser = new JsonParser();
            try {
                // getAsJsonObject throws if the top-level JSON is not an object; the catch below
                // then returns the entity with only its defaults.
                JsonObject o = jsonParser.parse(jsonReader).getAsJsonObject();
                // Only one hook runs. If parseCommonElement2 returns an object, parseCommonElement
                // is skipped and keys are read from that nested object, so for
                // ResultListGsonParser a key registered as "list" is found at data.list.
                JsonObject o2 = parseCommonElement2(t, o);
                if (o2 != null) {
                    o = o2;
                } else {
                    parseCommonElement(t, o);
                }
                Iterator<Map.Entry<String, Class>> iterator = parserMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Class> next = iterator.next();
                    String key = next.getKey();
                    Class value = next.getValue();
                    JsonElement jsonElement = o.get(key);
                    // Missing keys, JSON null values and entries with a null class are skipped, so
                    // nothing is stored for that class.
                    if (jsonElement != null && !jsonElement.isJsonNull() && value != null) {
                        if (jsonElement.isJsonArray()) {
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            int size = jsonArray.size();
                            // Each element is parsed on its own with the same class, so a
                            // two-object array becomes a two-element list that is read back with
                            // getEntityList.
                            List list = new ArrayList();
                            for (int i = 0; i < size; i++) {
                                JsonElement jsonElement1 = jsonArray.get(i);
                                Object o1 = gson.fromJson(jsonElement1, value);
                                list.add(o1);
                            }
                            t.addEntityList(value, list);
                        } else {
                            Object oo1 = gson.fromJson(jsonElement, value);
                            t.addEntity(value, oo1);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure part-way is only logged, and entries parsed before it stay in the
                // entity.
                LogUtil.e("解析出错");
                e.printStackTrace();
            }

        }
        return t;
    }
}
