package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligraphy;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels for the old jizi search: script style, calligrapher of that style, and one
 * of the calligrapher's works. getCity_string() gives
 * "styleIndex,style,calligrapherIndex,calligrapher,fid_rid_yid,work".
 */
public class JiZiPicker extends LinearLayout {

    private final NumberPicker fontPicker;
    private final NumberPicker calligrapherPicker;
    private final NumberPicker workPicker;
    private List<JZFont> fonts = new ArrayList<>();

    public JiZiPicker(Context context) {
        this(context, null);
    }

    public JiZiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        fontPicker = new NumberPicker(context);
        calligrapherPicker = new NumberPicker(context);
        workPicker = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{fontPicker, calligrapherPicker, workPicker}) {
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the wheels can only be scrolled, never typed into.
            p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // A new style refills the calligrapher wheel and, through it, the work wheel, and both go
        // back to index 0.
        fontPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCalligraphers(newVal));
        // The work list depends on both wheels, so the current style is read here with the newly
        // picked calligrapher.
        calligrapherPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showWorks(fontPicker.getValue(), newVal));
    }

    /**
     * A null list counts as empty. The given list is kept as is, not copied.
     */
    public void setaddressinfo(List<JZFont> data) {
        fonts = data == null ? new ArrayList<JZFont>() : data;
        // A NumberPicker needs at least one value (max >= min = 0), so an empty source still gets
        // one blank entry.
        String[] names = new String[Math.max(1, fonts.size())];
        for (int i = 0; i < fonts.size(); i++) {
            names[i] = fonts.get(i).getName();
        }
        if (fonts.isEmpty()) {
            names[0] = "";
        }
        fill(fontPicker, names);
        showCalligraphers(0);
    }

    private List<Calligrapher> calligraphers(int font) {
        // An index past the end and a null list both give an empty list, so callers never check
        // for null.
        List<Calligrapher> list = font < fonts.size() ? fonts.get(font).getCalligrapherList() : null;
        return list == null ? new ArrayList<Calligrapher>() : list;
    }

    private List<Calligraphy> works(int font, int calligrapher) {
        List<Calligrapher> list = calligraphers(font);
        List<Calligraphy> works = calligrapher < list.size() ? list.get(calligrapher).getCalligraphy() : null;
        return works == null ? new ArrayList<Calligraphy>() : works;
    }

    private void showCalligraphers(int font) {
        List<Calligrapher> list = calligraphers(font);
        String[] names = new String[Math.max(1, list.size())];
        // This blank is overwritten when the list has entries and only shows when it is empty.
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        fill(calligrapherPicker, names);
        showWorks(font, 0);
    }

    private void showWorks(int font, int calligrapher) {
        List<Calligraphy> list = works(font, calligrapher);
        String[] names = new String[Math.max(1, list.size())];
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        fill(workPicker, names);
    }

    private static void fill(NumberPicker picker, String[] values) {
        // The old displayed values are dropped first so the picker is never left with a new,
        // larger range and the previous, shorter array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    /**
     * Missing picks give "" and id 0. Example: wheels at 1, 0, 2 with ids 5, 12 and 40 give
     * "1,<style>,0,<calligrapher>,5_12_40,<work>".
     */
    public String getCity_string() {
        int f = fontPicker.getValue();
        int c = calligrapherPicker.getValue();
        int w = workPicker.getValue();
        List<Calligrapher> list = calligraphers(f);
        List<Calligraphy> works = works(f, c);
        String font = f < fonts.size() ? fonts.get(f).getName() : "";
        int fid = f < fonts.size() ? fonts.get(f).getId() : 0;
        String name = c < list.size() ? list.get(c).getName() : "";
        int rid = c < list.size() ? list.get(c).getId() : 0;
        String work = w < works.size() ? works.get(w).getName() : "";
        int yid = w < works.size() ? works.get(w).getId() : 0;
        return f + "," + font + "," + c + "," + name + "," + fid + "_" + rid + "_" + yid + "," + work;
    }
}
