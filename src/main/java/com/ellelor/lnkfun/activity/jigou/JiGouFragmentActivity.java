/*
 * Hosts one organisation-related fragment full screen, chosen by the FRAGMENT_INDEX extra and
 * placed into android.R.id.content under its class's simple name as tag. Each case first looks up
 * an existing fragment by that tag, as after the activity is recreated, and builds a new one from
 * the matching extras only when none is found.
 */
package com.ellelor.lnkfun.activity.jigou;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellelor.lnkfun.fragment.jigou.CourseFragment;
import com.ellelor.lnkfun.fragment.jigou.DongTaiFragment;
import com.ellelor.lnkfun.fragment.jigou.HuanJingFragment;
import com.ellelor.lnkfun.fragment.jigou.JianJieFragment;
import com.ellelor.lnkfun.fragment.jigou.ReviewFragment;
import com.ellelor.lnkfun.fragment.jigou.TeacherFragment;

public class JiGouFragmentActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = null;
        Fragment fragment = null;
        // Indexes 1 to 5 and 7 are handled; any other value, including the default 0, matches no
        // case and leaves tag and fragment null.
        switch (getIntent().getIntExtra("FRAGMENT_INDEX", 0)) {
            case 1:
                tag = ReviewFragment.class.getSimpleName();
                // A fragment restored by the FragmentManager under this tag is reused, keeping its
                // arguments and state.
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (null == fragment) {
                    fragment = new ReviewFragment();
                    Bundle args = new Bundle();
                    // Both pageType and id default to 0 when the launching Intent omits them.
                    args.putInt("pageType", getIntent().getIntExtra("pageType", 0));
                    args.putInt("id", getIntent().getIntExtra("id", 0));
                    fragment.setArguments(args);
                }
                break;
            case 2:
                tag = JianJieFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (null == fragment)
                    fragment = JianJieFragment.getInstance(getIntent().getStringExtra("msg"));
                break;
            case 3:
                tag = HuanJingFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (null == fragment)
                    fragment = HuanJingFragment.getInstance(getIntent().getStringExtra("turl"));
                break;
            case 4:
                tag = DongTaiFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (null == fragment)
                    fragment = DongTaiFragment.getInstance(getIntent().getStringExtra("durl"));
                break;
            case 5:
                tag = TeacherFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                // id is read before the lookup, but is used only when a new fragment has to be
                // built.
                int id = getIntent().getIntExtra("id", 0);
                if (null == fragment)
                    fragment = TeacherFragment.getInstance(id);
                break;
            case 7:
                tag = CourseFragment.class.getSimpleName();
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (null == fragment) {
                    // This fragment gets no arguments from the Intent.
                    fragment = new CourseFragment();
                }
                break;
        }
        // replace removes whatever sits in the content view first, and commit applies the change
        // asynchronously, not within this call.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }
}
