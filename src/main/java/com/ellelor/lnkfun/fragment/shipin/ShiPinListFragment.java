/*
 * Shows a grid of video albums for one label, fetched page by page from a web API. getInstance
 * stores the label and its id in the arguments, and onCreateView reads them back before building
 * the grid. Each time the fragment becomes visible it reloads from page 1, and stopping a scroll
 * with the last cell on screen asks for the next page. getNetData runs the request on a new thread
 * and passes the result as a message to handler, which alone changes albums and the grid, on the
 * thread that created the fragment. The scroll listener, the visibility hook and the handler share
 * page and canModify.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shipin.ActivityPlayVideo;
import com.ellelor.lnkfun.adapter.shipin.ShiPinGridViewAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.shipin.Album;
import com.ellelor.lnkfun.entity.shipin.Label;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiPinListFragment extends Fragment {

	private Label label;
	public String labelId;
	private View view;
	private GridView gridView;
	private TextView tips;
	private ShiPinGridViewAdapter adapter;
	/**
	 * This is the one list the adapter is given: message 0 clears and refills it and message 1
	 * appends to it, so the adapter and the click listener read the same rows.
	 */
	private List<Album> albums=new ArrayList<Album>();
	/**
	 * Page number sent with the next request. It is reset to 1 on each reload and raised by one
	 * before each append, e.g. shown gives 1, then the first scroll to the bottom gives 2.
	 */
	private int page=1;
	/**
	 * Guards the scroll trigger. It is false from the moment a next page is requested until
	 * message 1 arrives; messages 20 and 30 leave it false, so after an empty or failed append no
	 * more pages are requested until the fragment is shown again.
	 */
	private boolean canModify=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		if(bundle!=null){
			label=(Label) bundle.getSerializable("label");
			labelId=bundle.getString("labelId");
		}
		view = inflater.inflate(R.layout.fragment_shipin_list, null);
		gridView=(GridView) view.findViewById(R.id.shipinlist_gridview);
		tips=(TextView) view.findViewById(R.id.shipinlist_tips);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires only when the last grid cell is on screen and no append is pending;
					// the page is raised before the request so the thread sends the new number.
					if (gridView.getLastVisiblePosition() == (gridView
							.getCount() - 1) && canModify) {
						page++;
						canModify=false;
						getNetData(false);
					}
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A visible hint reloads page 1 and replaces the list, so returning to this tab drops any
		// pages loaded before.
		if (isVisibleToUser) {
			page=1;
			canModify=true;
			getNetData(true);
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				albums.clear();
				if(msg.obj!=null){
					albums.addAll((List<Album>) msg.obj);
				}
				if(albums.size()<=0){
					tips.setVisibility(View.VISIBLE);
				}else {
					tips.setVisibility(View.INVISIBLE);
				}
				// A new adapter and click listener are set on every reload; click positions index
				// into albums, the list the adapter shows.
				adapter=new ShiPinGridViewAdapter(getActivity(), albums);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(getActivity(), ActivityPlayVideo.class);
						intent.putExtra("aid", albums.get(position).getAID());
						// CID is sent as an Integer parsed from the album's label id string.
						intent.putExtra("CID", Integer.valueOf(albums.get(position).getLabel_id()));
						intent.putExtra("TID", "video");
						intent.putExtra("title", albums.get(position).getTitle());
						startActivity(intent);
					}
				});
				ProcessDialogUtils.closeProgressDilog();
				break;
				
			case 1:
				// Message 1 carries the next page, appended here into the same albums list the adapter
				// already holds, so a notify is enough.
				albums.addAll((List<Album>) msg.obj);
				adapter.notifyDataSetChanged();
				ProcessDialogUtils.closeProgressDilog();
				canModify=true;
				break;
				
			case 20:
			case 30:
				// 网络请求数据-失败
				ProcessDialogUtils.closeProgressDilog();
				// The toast is skipped once the fragment is detached and getActivity returns null.
				if (getActivity() != null && msg.obj != null) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * flag true means reload from page 1 and clear the list; false means append the next page. The
	 * callback runs on the worker thread and hands the page to the handler, which changes albums on
	 * the main thread before it redraws.
	 */
	private void getNetData(final boolean flag){
		ProcessDialogUtils.showProcessDialog(getActivity());
		new Thread(){
			public void run() {
				HttpUtil.getResponseString(HttpUtil.getAlbumList(labelId, page), "http://api.calligraphy.example/videoApi/getLabelListByLid/", new HttpUtil.HttpListener() {
					
					@Override
					public void successful(String jsonString) {
						try {
							ListBean<Album> bean=new Gson().fromJson(jsonString, new TypeToken<ListBean<Album>>(){}.getType());
							if(bean.isFlag()){
								// A reload passes the data as it is, even null or empty, so case 0
								// can show the empty tip; an append with no rows becomes message
								// 30 with a no-more-content text instead.
								if (flag) {
									handler.sendMessage(handler.obtainMessage(0, bean.getData()));
								}else {
									if (bean.getData()!=null && bean.getData().size()>0) {
										handler.sendMessage(handler.obtainMessage(1, bean.getData()));
									}else {
										handler.sendMessage(handler.obtainMessage(30, "没有更多内容啦"));
									}
								}
							}else {
								// 返回错误码
								handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
							}
						} catch (Exception e) {
							// Any parse or handling error in this callback becomes message 20 with
							// a generic failure text.
							handler.sendMessage(handler.obtainMessage(20, "请求数据失败"));
						}
					}
					
					@Override
					public void failure(String error) {
						// 返回错误信息
						handler.sendMessage(handler.obtainMessage(20, error));
					}
				});
			}
		}.start();
	}
	
	public static ShiPinListFragment getInstance(Label label){
		ShiPinListFragment listFragment=new ShiPinListFragment();
		// The fields are set directly for immediate use and also copied into the arguments, so a
		// recreated fragment gets them back in onCreateView.
		listFragment.labelId=label.getLID();
		listFragment.label=label;
		Bundle bundle=new Bundle();
		bundle.putSerializable("label", label);
		bundle.putString("labelId", label.getLID());
		listFragment.setArguments(bundle);
		return listFragment;
	}
	
}
