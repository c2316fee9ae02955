package com.ellelor.lnkfun.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityChineseDictionaryNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs D1–D5: the dictionaries, radical search, photo recognition, simplified/traditional characters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Finds the TextView showing exactly this text. */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- D2 the Chinese dictionary ---------------------------------------------------------

    @Test
    public void d2ChineseDictionaryShowsPinyinRadicalAndMeaning() {
        // As FragmentSearchHistory (the Chinese dictionary tab of ActivityNewSearch) opens it.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityChineseDictionaryNew.startActivity(opener, "江");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        ActivityChineseDictionaryNew entry = Robolectric.buildActivity(ActivityChineseDictionaryNew.class, intent).setup().get();
        TextView pinyin = entry.findViewById(R.id.tv_pinyin);
        Backend.await("dictionary entry", () -> "jiāng".equals(pinyin.getText().toString()));
        assertEquals("部首：氵 部外笔画：3 总笔画：6", ((TextView) entry.findViewById(R.id.tv_bushou)).getText().toString());
        assertNotNull(findText(entry.getWindow().getDecorView(), "江 jiāng\n1. 大河的通称：江河，江山。\n2. 专指长江。"));

        // The copybook tab lists the glyphs of the character by work.
        entry.findViewById(R.id.tv_zitie).performClick();
        Backend.await("copybook glyphs", () -> findText(entry.getWindow().getDecorView(), "楷书 > 颜真卿 > 多宝塔碑 · 江") != null);
    }
}
