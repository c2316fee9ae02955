/*
 * Loads the categories for the aid passed in the launching intent and shows them as a checkbox
 * list. It then returns the names of the checked categories and their CIDs joined by commas.
 * Checkbox clicks write flags straight into the Summary objects through the adapter, and the ok
 * handler reads those flags back from the same list. The network call and the message codes follow
 * the same pattern as the calligrapher picker.
 */
package com.ellelor.lnkfun.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.search.SearchTypeAdapter;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaType;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchType extends Activity implements View.OnClickListener{
	private RelativeLayout relativeLayout;
	private ImageView back,ok;
	private ListView listView;
	private SearchTypeAdapter adapter;
	private List<Boolean> lists = new ArrayList<Boolean>();
	private List<Summary> summaries;
	private String cids;
	/**
	 * Taken from the "aid" intent extra, default 0, and sent as the request parameter.
	 */
	private int aid;
	private String name;
	/**
	 * Filled only by the ok handler, with the names of flagged categories.
	 */
	private List<String> checkedList = new ArrayList<String>();
	/**网络线程Handler*/
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				adapter = new SearchTypeAdapter(getApplicationContext(), summaries);
				listView.setAdapter(adapter);
				ProcessDialogUtils.closeProgressDilog();
				break;
			case 20:
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(SearchType.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private void initView(){
		back = (ImageView) this.findViewById(R.id.search_type_back);
		ok = (ImageView) this.findViewById(R.id.search_type_ok);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.search_type_listview);
		ProcessDialogUtils.showProcessDialog(this);
		new Thread(){
			public void run() {
				String url = "http://api.calligraphy.example/worksApi/getcalligraphy/";
				// The request parameters are built from aid.
				HttpUtil.getResponseString(HttpUtil.getCalligrapherTypeNVP(aid),url, new HttpUtil.HttpListener() {
					@Override
					public void successful(String str) {
						MingJiaType mingJiaType = new Gson().fromJson(str, MingJiaType.class);
						if (mingJiaType.isFlag()) {
							summaries = mingJiaType.getData().getCategory();
							handler.sendEmptyMessage(0);
						}else {
							handler.sendMessage(handler.obtainMessage(30, mingJiaType.getMsg()));
						}
					}
					
					@Override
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
		case R.id.search_type_back:
			finish();
			break;
			
		case R.id.search_type_ok:
			// The adapter is null until a load succeeds; an empty list gives nothing to return.
			if (adapter == null || adapter.summaries.isEmpty()) {
				break;
			}
			StringBuffer sb = new StringBuffer();
			// This is the list whose flags the checkbox clicks updated.
			summaries = adapter.summaries;
			// Each flagged summary adds its name and "cid," to the buffer; flagged CIDs 3 and 7
			// give "3,7,".
			for (int i = 0; i < summaries.size(); i++) {
				if (summaries.get(i).isFlag()) {
					checkedList.add(summaries.get(i).getName());
					sb.append(summaries.get(i).getCID()).append(",");
				}
					
			}
			// nothing checked: fall back to the first category
			if (checkedList.size()<=0) {
				checkedList.add(summaries.get(0).getName());
				// The buffer is empty in this case, so the trim below leaves this value as it is.
				cids = ""+summaries.get(0).getCID();
			} 
			// Drops the trailing comma, so "3,7," becomes "3,7". Any checked item makes the length
			// at least 2.
			if (sb.length()>1) {
				cids = sb.substring(0, sb.length()-1);
			}
			// The launching intent is reused as the result, so its extras, including aid, go back
			// too.
			Intent intent = this.getIntent();
			// The cast holds because checkedList is created as an ArrayList.
			intent.putStringArrayListExtra("type",(ArrayList<String>)checkedList);
			intent.putExtra("cids", cids);
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// aid must be read before initView starts the thread that sends it.
		aid = this.getIntent().getIntExtra("aid", 0);
		setContentView(R.layout.activity_search_type);
		PhoneUtil.setTranslucentStatus(this);
		relativeLayout = (RelativeLayout) this.findViewById(R.id.search_type_titleBar);
		PhoneUtil.setTitleBar(relativeLayout, this.getApplicationContext());
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
