/*
 * Profile page of the chat section: shows the stored user's avatar and name, and opens the chat
 * settings or the validation-message screen from two text rows. Views are looked up and filled
 * once in onActivityCreated, after onCreateView has inflated the layout, since getView returns
 * null before that.
 */
package com.ellelor.lnkfun.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.chat.ActivityRongyunSettings;
import com.ellelor.lnkfun.activity.chat.ActivityValidationMessage;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentMe extends Fragment {
    /**
     * Lazily created shared instance: getInstance builds it on the first call and returns the same
     * object after that.
     */
    public static FragmentMe instance = null;
    private CircleImage img_head;
    private TextView tv_name;
    private TextView tv_settings;
    private TextView tv_yanzheng;

    public static FragmentMe getInstance() {
        if (instance == null) {
            instance = new FragmentMe();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView reaches its views through
        // getView, which only returns the layout once onCreateView has returned it.
        initView();
    }

    private void initView() {
        img_head = (CircleImage) getView().findViewById(R.id.head);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_settings = (TextView) getView().findViewById(R.id.tv_settings);
        tv_yanzheng = (TextView) getView().findViewById(R.id.tv_yanzheng);

        // Avatar and name are read from PhoneUtil each time the view is built, so a re-created
        // view shows the currently stored values.
        ImageLoader.getInstance().displayImage(PhoneUtil.getUserData(getActivity()).getHeadImage(), img_head);
        tv_name.setText(PhoneUtil.getUserData(getActivity()).getUserName());

        tv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityRongyunSettings.class);
                startActivity(intent);
            }
        });

        tv_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityValidationMessage.class);
                startActivity(intent);
            }
        });
    }
}
