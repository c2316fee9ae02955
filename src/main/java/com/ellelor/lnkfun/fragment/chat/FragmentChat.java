package com.ellelor.lnkfun.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ellelor.lnkfun.R;

/**
 * The conversations page of the chat screen: RongIM's conversation list, declared in its layout.
 */
public class FragmentChat extends Fragment {

    /**
     * Takes no arguments, so every instance is identical.
     */
    public static FragmentChat getInstance() {
        return new FragmentChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All content comes from the layout; no state is set up here.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }
}
