/*
 * Shows a list of ZiYuanYanBian entries for one character, both handed in through the arguments by
 * newInstance. The list is displayed through YanBianListViewAdapter with big pictures turned on.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.YanBianListViewAdapter;
import com.ellelor.lnkfun.entity.dictionary.ZiYuanYanBian;

import java.util.ArrayList;
import java.util.List;

public class FragmentYanBian extends BaseMoquFragment {

    private List<ZiYuanYanBian> dataList;
    private ListView listView;
    private String word;
    private YanBianListViewAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_yanbian, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the list and word stored by newInstance; listView must already have been found by
        // initView.
        dataList = getArguments().getParcelableArrayList("dataList");
        word = getArguments().getString("word");
        adapter = new YanBianListViewAdapter(getActivity());
        adapter.setWord(word);
        adapter.setShowBigPicture(true);
        adapter.setDataList(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = (ListView) getViewById(R.id.listView);
    }

    /**
     * @param dataList 数据
     * @return fragment
     */
    public static FragmentYanBian newInstance(ArrayList<ZiYuanYanBian> dataList, String word) {
        FragmentYanBian fragment = new FragmentYanBian();
        Bundle bundle = new Bundle();
        // The list is stored as parcelables, so ZiYuanYanBian has to be Parcelable and the caller
        // must pass an ArrayList.
        bundle.putParcelableArrayList("dataList", dataList);
        bundle.putString("word", word);
        fragment.setArguments(bundle);
        return fragment;
    }
}
