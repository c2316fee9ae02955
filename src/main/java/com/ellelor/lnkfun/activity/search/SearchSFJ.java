/*
 * Fetches a list of calligrapher entries from a remote endpoint, shows them in a grid where one
 * cell at a time is marked selected, and returns the chosen entry's CID and name to the calling
 * activity. A worker thread parses the JSON response with Gson into a MingJiaList, stores the
 * entries in the shared calligrapher field and posts a message code to the handler. On the main
 * thread the handler then either attaches the adapter or shows an error toast. The lastIndex field
 * links the grid's click handler to the ok button and decides which entry is returned.
 */
package com.ellelor.lnkfun.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.search.SearchSFJAdapter;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchSFJ extends Activity implements View.OnClickListener{
	private RelativeLayout relativeLayout;
	private ImageView back,ok;
	private GridView gridView;
	private SearchSFJAdapter adapter;
	/**
	 * Position of the current selection. It starts at 0, so pressing ok without tapping anything
	 * returns the first entry.
	 */
	private int lastIndex = 0;
	private List<Boolean> lists = new ArrayList<Boolean>();
	private String name;
	/**
	 * Written on the worker thread and read on the main thread only after message 0 arrives. It
	 * stays null until a request succeeds, which the ok handler checks.
	 */
	private List<CalligrapherEntity> calligrapher;
	/**网络线程Handler*/
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 means the list is stored. Code 20 carries the transport error text in obj,
			// and code 30 carries the server's message when its flag is false. Every code closes
			// the progress dialog.
			switch (msg.what) {
			
			case 0:
				adapter = new SearchSFJAdapter(getApplicationContext(), calligrapher);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position,
							long id) {
						// Tapping a new cell flags it and clears the old one: moving from 2 to 5
						// sets the flag on 5 and clears it on 2. Tapping the same cell leaves it
						// flagged. The name is read from the shown text, which the adapter has
						// trimmed.
						if (position != lastIndex) {
							calligrapher.get(position).setFlag(true);
							calligrapher.get(lastIndex).setFlag(false);
							
							TextView textView = (TextView) itemView.findViewById(R.id.sfj_item_text);
							name = textView.getText().toString();
							
						}else {
							calligrapher.get(position).setFlag(true);
							calligrapher.get(lastIndex).setFlag(true);
							TextView textView = (TextView) itemView.findViewById(R.id.sfj_item_text);
							name = textView.getText().toString();
						}
						// lastIndex is updated before the redraw so the next tap clears the right
						// cell.
						lastIndex = position;
						adapter.notifyDataSetChanged();
					}
				});
				ProcessDialogUtils.closeProgressDilog();
				break;
			case 20:
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(SearchSFJ.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	private void initView(){
		back = (ImageView) this.findViewById(R.id.search_sfj_back);
		ok = (ImageView) this.findViewById(R.id.search_sfj_ok);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.search_sfj_gridview);
		ProcessDialogUtils.showProcessDialog(this);
		// The request runs off the main thread, and its results return only through the handler,
		// because views may be touched only on the main thread.
		new Thread(){
			public void run() {
				String url  = "http://api.calligraphy.example/indexApi/getCalligrapherList";
				HttpUtil.getResponseString(null,url, new HttpUtil.HttpListener() {
					
					public void successful(String str) {
						MingJiaList mingJiaList = new Gson().fromJson(str, MingJiaList.class);
						// A false flag is forwarded as code 30 with the server's message, not as a
						// transport failure.
						if (mingJiaList.isFlag()) {
							calligrapher = mingJiaList.getData().getCalligrapher();
							handler.sendEmptyMessage(0);
						}else {
							handler.sendMessage(handler.obtainMessage(30, mingJiaList.getMsg()));
						}
					}
					
					
					public void failure(String str) {
						handler.sendMessage(handler.obtainMessage(20, str));	
					}
				});
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_sfj_back:
			finish();
			break;
			
		case R.id.search_sfj_ok:
			// Before the list arrives there is nothing to return, so ok does nothing.
			if (calligrapher == null) {
				break;
			}
			Intent intent = new Intent();
			// The result uses the entity's full name, not the trimmed text stored in name.
			intent.putExtra("index", calligrapher.get(lastIndex).getCID());
			intent.putExtra("name", calligrapher.get(lastIndex).getName());
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_sfj);
		PhoneUtil.setTranslucentStatus(this);
		relativeLayout = (RelativeLayout) this.findViewById(R.id.search_sfj_titleBar);
		PhoneUtil.setTitleBar(relativeLayout, this.getApplicationContext());
		// initView looks up views, so it must run after setContentView.
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the analytics session, paired with the resume call below.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
