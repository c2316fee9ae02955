/*
 * Displays a course's description and fee, fetched as JSON from a URL handed in through
 * getInstance. onCreateView inflates the layout, finds the two text views, then starts the fetch.
 * The worker thread stores the parsed Course in a field and signals the main-thread handler, which
 * closes the progress dialog and fills the views.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.jigou.course.Course;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

public class CourseFragment extends Fragment implements View.OnClickListener{
	private View view;
	private TextView info;
	private TextView charge;
	private Course course;
	private String titleStr;
	private String url;
	public static final int INDEX = 7;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course, null);
		initView();
		getNetData();
		return view;
	}
	
	private void initView() {
		info = (TextView) view.findViewById(R.id.course_info);
		charge = (TextView) view.findViewById(R.id.course_charges);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProcessDialogUtils.closeProgressDilog();
			// Code 0 means data arrived; code 20, sent for a failure or bad JSON, matches no case
			// and so only closes the dialog.
			switch (msg.what) {
			case 0:
				// course can still be null when the response parsed but had no data field; the
				// views then keep their inflated text.
				if(course!=null){
					info.setText(course.memo);
					charge.setText(course.fee);
				}
				break;
			}
		}
	};
	
	/**
	 * 获取课程基本信息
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
							EntityBean<Course> bean = null;
							try {
								// A JsonParseException becomes a null bean, so malformed JSON is
								// reported through code 20 just like a network failure.
								bean = new Gson().fromJson(json, new TypeToken<EntityBean<Course>>(){}.getType());
							} catch (JsonParseException e) {
								bean = null;
							}
							if(bean!=null){
								// Written on the worker thread before the message is sent, so
								// handleMessage sees the new value.
								course = bean.getData();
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
	 * titleStr and url are set directly on the fields, not in arguments, so an instance the system
	 * re-creates from saved state has a null url and, by the isEmpty check, fetches nothing.
	 */
	public static CourseFragment getInstance(String titleStr,String dataStr){
		CourseFragment fragment = new CourseFragment();
		fragment.titleStr = titleStr;
		fragment.url = dataStr;
		return fragment;
	}

	@Override
	public void onClick(View v) {
	}
	
}
