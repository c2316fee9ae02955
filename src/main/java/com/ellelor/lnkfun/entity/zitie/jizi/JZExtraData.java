/*
 * Carries the extra layout data of a collected-character sheet: column counts, background, text,
 * grid name, colours, an HD picture and escaped JSON in rawHtml. parseConfigList turns rawHtml
 * into JZConfig entries once and caches them in configList. Later calls return that cached list
 * unchanged.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JZExtraData {

    public int scolumn;                         //米字格布局的列数
    public int wcolumn;                        //米字格布局的列数
    public  String picture; //背景图片
    public String word;    //文字
    public String border; //米字格名称
    public int line;               //版面选择种类
    @SerializedName("backgroundcolor")
    public String backgroundColor; //背景图片颜色
    @SerializedName("wordcolor")
    public String wordColor; //文字颜色
    @SerializedName("hd_picture")
    public String hdPicture;

    @SerializedName("raw_html")
    public String rawHtml; //字帖的配置文件

    public  List<JZConfig> configList;  //备好项配置文件

    /**
     * Only turns &quot; back into double quotes. Throws if rawHtml is null.
     */
    public String formatRawHtml() {
        return rawHtml.replaceAll("&quot;", "\"");
    }

    /**
     * Returns null without caching when rawHtml contains no_layout, so that check runs again on
     * each call. rawHtml must be non-null unless configList is already set.
     */
    public List<JZConfig> parseConfigList() {
        if (this.configList != null) {
            return configList;
        }
        List<JZConfig> jzConfigs = new ArrayList<>();
        String raw_html = rawHtml.replaceAll("&quot;", "\"");
        if (rawHtml.contains("no_layout")) return null;
        Gson gson = new Gson();
        try {
            // Top-level items may be objects or arrays of objects. Arrays are flattened in order,
            // so [[a,b],c] yields a, b, c.
            JSONArray array = new JSONArray(raw_html);
            for (int i = 0; i < array.length(); i++) {
                if (array.get(i) instanceof JSONArray) {
                    JSONArray arr2 = array.getJSONArray(i);
                    for (int j = 0; j < arr2.length(); j++) {
                        JZConfig config = gson.fromJson(arr2.getJSONObject(j).toString(), JZConfig.class);
                        jzConfigs.add(config);
                    }
                } else {
                    JZConfig config = gson.fromJson(array.getJSONObject(i).toString(), JZConfig.class);
                    jzConfigs.add(config);
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException stops parsing, and the entries read before it are still cached and
        // returned.
        this.configList = jzConfigs;
        return this.configList;
    }


}
