package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.adapter.jigou.HuanjingGridviewAdapter;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a calligrapher's rubbings (名家字帖): the category's introduction and its pictures,
 * which open full screen when tapped.
 */
public class MJZTSYFragment extends Fragment {

    private Summary summary;
    private int position;

    public static MJZTSYFragment getInstance(Summary summary, int position) {
        MJZTSYFragment fragment = new MJZTSYFragment();
        fragment.summary = summary;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putSerializable("summary", summary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mjztsy, container, false);
        // The summary is kept in the arguments, so a fragment recreated by the framework has it too.
        summary = (Summary) getArguments().getSerializable("summary");
        if (summary == null) {
            return view;
        }
        TextView intro = view.findViewById(R.id.mjztsy_summary);
        intro.setText(summary.getSummary() != null ? summary.getSummary() : summary.getMemo());
        final List<String> imgs = summary.getImg() == null ? new ArrayList<String>() : summary.getImg();
        GridView grid = view.findViewById(R.id.mjztsy_gridview);
        grid.setAdapter(new HuanjingGridviewAdapter(getActivity(), imgs));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                ImagePagerActivity.imageBrower(getActivity(), index, new ArrayList<>(imgs), false, false);
            }
        });
        return view;
    }
}
