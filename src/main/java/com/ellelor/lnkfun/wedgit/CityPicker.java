package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ellelor.lnkfun.entity.Cityinfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Picker of the profile screen: a province and its city, or (for the age fields) a year.
 * getCity_string() gives "provinceIndex,province,cityIndex,city" or the year.
 */
public class CityPicker extends LinearLayout {

    /**
     * PROVINCES and CITIES run in parallel: CITIES[i] lists the cities of PROVINCES[i].
     */
    private static final String[] PROVINCES = {"北京", "上海", "浙江", "江苏", "广东", "四川"};
    private static final String[][] CITIES = {{"北京"}, {"上海"}, {"杭州", "宁波", "温州", "绍兴"},
            {"南京", "苏州", "无锡", "扬州"}, {"广州", "深圳", "佛山", "珠海"}, {"成都", "绵阳", "乐山"}};

    private final NumberPicker first;
    private final NumberPicker second;
    private boolean hasProvince = true;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        addView(first, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(second, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        first.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // In year mode the first wheel holds a year rather than an index, so the cities are
            // left alone.
            if (hasProvince) {
                showCities(newVal);
            }
        });
        setaddressinfo(true);
    }

    /**
     * true: province and city; false: a year (1920 to this year).
     */
    public void setaddressinfo(boolean hasProvince) {
        this.hasProvince = hasProvince;
        // Displayed values are cleared before the range changes, so an old array is never checked
        // against or shown for the new range.
        first.setDisplayedValues(null);
        if (hasProvince) {
            first.setMinValue(0);
            first.setMaxValue(PROVINCES.length - 1);
            first.setDisplayedValues(PROVINCES);
            first.setValue(0);
            second.setVisibility(VISIBLE);
            showCities(0);
        } else {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            first.setMinValue(1920);
            first.setMaxValue(year);
            // 1990 lies within 1920 to the current year.
            first.setValue(1990);
            second.setVisibility(GONE);
        }
    }

    private void showCities(int province) {
        // Same reason as in setaddressinfo: moving from 浙江 (4 cities) to 北京 (1), the 4-entry array
        // must go before max becomes 0.
        second.setDisplayedValues(null);
        second.setMinValue(0);
        second.setMaxValue(CITIES[province].length - 1);
        second.setDisplayedValues(CITIES[province]);
        second.setValue(0);
    }

    public String getCity_string() {
        if (!hasProvince) {
            // For example, "1990".
            return String.valueOf(first.getValue());
        }
        int p = first.getValue();
        int c = second.getValue();
        // For example, p = 2 and c = 1 give "2,浙江,1,宁波".
        return p + "," + PROVINCES[p] + "," + c + "," + CITIES[p][c];
    }

    /** Reads the province list ("area0") and the cities per province id ("area1") of area.json. */
    public static class JSONParser {

        public List<Cityinfo> getJSONParserResult(String json, String key) {
            JsonArray array = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray(key);
            return new Gson().fromJson(array, new TypeToken<List<Cityinfo>>() { }.getType());
        }

        public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String json, String key) {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(key);
            // Keys are province ids as strings, and each maps to that province's cities.
            return new Gson().fromJson(object, new TypeToken<HashMap<String, List<Cityinfo>>>() { }.getType());
        }
    }
}
