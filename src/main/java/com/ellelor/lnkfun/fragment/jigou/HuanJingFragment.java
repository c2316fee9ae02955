/*
 * Shows a grid of images whose URLs are fetched from the URL in the fragment arguments; tapping
 * one opens a pager over the same list, starting at that image. onCreateView finds the views, then
 * getNetData fetches on a worker thread, stores the list in imgs and sends code 0 to the
 * main-thread handler, which builds the adapter and the click listener. The handler closes the
 * progress dialog for every message, and code 20 does nothing more.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.adapter.jigou.HuanjingGridviewAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.List;

public class HuanJingFragment extends Fragment implements View.OnClickListener{
	private View view;
	private ImageView back;
	private GridView gridView;
	private String url;
	private HuanjingGridviewAdapter adapter;
	/**
	 * Set on the worker thread before code 0 is sent; the adapter and the image pager both read
	 * this same list.
	 */
	private List<String> imgs;
	public static final int INDEX = 3; 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every code, so a failure (20) only dismisses the dialog and leaves the grid
			// empty.
			ProcessDialogUtils.closeProgressDilog();
			switch (msg.what) {
			case 0:
				adapter = new HuanjingGridviewAdapter(getActivity(), imgs);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// position indexes imgs directly because the adapter is built on that
						// list.
						ImagePagerActivity.imageBrower(getActivity(), position, imgs, false, false);
					}
				});
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_huanjing, null);
		// Requires arguments to be set, as getInstance does; without them getArguments is null.
		url = getArguments().getString("url");
		initView();
		getNetData();
		return view;
	}
	
	private void initView(){
		back = (ImageView) view.findViewById(R.id.huanjing_back);
		back.setOnClickListener(this);
		gridView = (GridView) view.findViewById(R.id.huanjing_gridview);
		
	}
	
	/**
	 * 获取数据
	 */
	private void getNetData(){
		// With a null or empty url nothing is fetched and no dialog is shown.
		if(!TextUtils.isEmpty(url)){
		ProcessDialogUtils.showProcessDialog(getActivity());
		new Thread(){
			@Override
			public void run() {
				HttpUtil.getResponseStringByGet(null, url, new HttpUtil.HttpListener() {
					
					@Override
					public void successful(String json) {
						ListBean<String> bean = new Gson().fromJson(json, new TypeToken<ListBean<String>>(){}.getType());
						// A false flag is reported the same way as a network failure, through code
						// 20.
						if(bean.isFlag()){
							imgs = bean.getData();
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(20);
						}
					}
					
					@Override
					public void failure(String error) {
						handler.sendEmptyMessage(20);
					}
				});
			}
		}.start();
		}
	}
	
	/**
	 * The URL is kept in the arguments, so it survives the system recreating the fragment.
	 */
	public static HuanJingFragment getInstance(String dataStr){
		HuanJingFragment fragment = new HuanJingFragment();
		Bundle args = new Bundle();
		args.putString("url", dataStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huanjing_back:
			// Back closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		}
	}

}
