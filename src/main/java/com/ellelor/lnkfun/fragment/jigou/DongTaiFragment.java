/*
 * Lists items fetched from a URL kept in the fragment arguments and opens a detail screen for a
 * tapped item. onCreateView reads the URL and calls initView, which starts the first load. The
 * worker thread reports to a main-thread handler through message codes: 0 replaces items and
 * builds a new adapter in initData, 1 redraws after an append, 20 shows a request error and 30
 * shows the server's message. The progress dialog opened by getNetData is closed on each of these
 * paths.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityDynamicDetail;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.adapter.jigou.DongTaiListAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.jigou.dongtai.DTListItem;
import com.ellelor.lnkfun.entity.jigou.dongtai.DongTaiList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DongTaiFragment extends Fragment implements View.OnClickListener{
	private View view;
	private ImageView back;
	private ListView listView;
	private DongTaiListAdapter adapter;
	/**
	 * Shared by the adapter, which is built on this list, and the click listener, which looks rows
	 * up in it by position.
	 */
	private List<DTListItem> items = new ArrayList<DTListItem>();
	private String url;
	private int page = 1;
	public static final int INDEX = 4;
	private boolean canModify = true;
	private int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dongtai, null);
		// Requires arguments to be set, as getInstance does; without them getArguments is null.
		url = getArguments().getString("url");
		initView();
		return view;
	}
	
	private void initView() {
		back = (ImageView) view.findViewById(R.id.dongtai_back);
		back.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.dongtai_listview);
		getNetData(true);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages can arrive after the fragment has left its activity; the dialog is still
			// closed but no view or toast work is done.
			if (getActivity() == null) {
				ProcessDialogUtils.closeProgressDilog();
				return;
			}
			switch (msg.what) {
			case 0:
				// obj is the list posted by the refresh branch of getNetData.
				List<DTListItem> list = (List<DTListItem>) msg.obj;
				items.clear();
				items.addAll(list);
				initData();
				break;
			case 1:
				// items was already extended on the worker thread, so this only redraws; it relies
				// on adapter having been built by an earlier refresh.
				adapter.notifyDataSetChanged();
				ProcessDialogUtils.closeProgressDilog();
				canModify = true;
				break;
			case 20:
				ProcessDialogUtils.closeProgressDilog();
				// obj is the failure text, including the fixed data-error text sent when the body
				// parses to null.
				Toast.makeText(getActivity(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				// obj is the server's own message from a response whose flag is false.
				Toast.makeText(getActivity(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 获取数据
	 */
	private void getNetData(final boolean refresh){
		ProcessDialogUtils.showProcessDialog(getActivity());
		new Thread(){
			@Override
			public void run() {
				HttpUtil.getResponseString(null, url, new HttpUtil.HttpListener() {
					
					@Override
					public void successful(String json) {
						EntityBean<DongTaiList> bean = new Gson().fromJson(json, new TypeToken<EntityBean<DongTaiList>>(){}.getType());
						// An empty body gives a null bean, shown like a failed request.
						if(bean == null){
							failure("数据错误");
							return;
						}
						if(bean.isFlag()){
							// A refresh hands the new list to the main thread to replace items;
							// otherwise the items are appended here on the worker thread and the
							// handler only redraws.
							if(refresh){
								handler.sendMessage(handler.obtainMessage(0, bean.getData().getList()));
							}else{
								items.addAll(bean.getData().getList());
								handler.sendEmptyMessage(1);
							}
						}else{
							handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
						}
					}
					
					@Override
					public void failure(String error) {
						handler.sendMessage(handler.obtainMessage(20, error));
					}
				});
			}
		}.start();
	}
	
	private void initData(){
		// A new adapter is built on every refresh, and the click listener is set again with it.
		adapter = new DongTaiListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ActivityDynamicDetail.class);
				String url = items.get(position).url;
				// The detail id is everything after the first "id-" in the item URL, e.g.
				// ".../id-42" gives "42"; without that marker indexOf returns -1, so substring
				// starts at 2 and yields the URL minus its first two characters.
				String did = url.substring(url.indexOf("id-")+3, url.length());
				intent.putExtra("url", url);
				// Reads the static ActivityJiGou.id as it stands at the moment of the tap.
				intent.putExtra("id", "" + ActivityJiGou.id);
				intent.putExtra("did", did);
				intent.putExtra("title", "详情");
				startActivity(intent);
			}
		});
		ProcessDialogUtils.closeProgressDilog();
	}
	
	/**
	 * A null or empty number shows a toast instead of dialling; otherwise ACTION_CALL is started,
	 * which Android only allows with the CALL_PHONE permission.
	 */
	@SuppressWarnings("deprecation")
	private void call(String phone){
		if(phone==null||phone.equals("")){
			Toast.makeText(getActivity(), "不存在号码", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel://"+phone));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dongtai_back:
			// Back closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		}
	}
	
	/**
	 * The URL is kept in the arguments, so it survives the system recreating the fragment.
	 */
	public static DongTaiFragment getInstance(String dataStr){
		DongTaiFragment fragment = new DongTaiFragment();
		Bundle args = new Bundle();
		args.putString("url", dataStr);
		fragment.setArguments(args);
		return fragment;
	}

}
