/*
 * Base parser that deserializes JSON into the one type given at construction. The String overload
 * turns the text into a JsonReader and passes it to jsonParse(JsonReader), which subclasses
 * override to do their own parsing, so both entry points share one path.
 */
package com.ellelor.lnkfun.http.parser;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GsonParser<T extends Serializable> {

    protected Type type;
    protected Gson gson = new Gson();

    public GsonParser(Class<T> t) {
        type = t;
    }

    public T jsonParse(String json) {
        ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
        try {
            return jsonParse(new JsonReader(new InputStreamReader(bais, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public T jsonParse(JsonReader jsonReader) {
        return (T) gson.fromJson(jsonReader, type);
    }
}
