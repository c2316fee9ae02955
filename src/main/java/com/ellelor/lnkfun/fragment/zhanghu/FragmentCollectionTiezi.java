/*
 * Lists either the signed-in user's collected posts or the notice board, depending on whether
 * abStr is empty. onCreateView inflates a different layout for each mode, and onResume calls
 * getNetData on every resume, which starts a worker thread for the matching request. The callback
 * stores the parsed rows in mTieZis or items and then posts a message. handler reads that field on
 * the thread that created the fragment and sets a new adapter, so the field must be written before
 * the message is sent. The collected-posts path first has to pass checkLogin, which also loads
 * user.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.adapter.beitie.YiZiAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.MyCTieZiListViewAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.zhanghu.about.ItemData;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's collected posts when abStr is empty, otherwise the notice list; getInstance
 * sets abStr and also saves it in the arguments.
 */
public class FragmentCollectionTiezi extends Fragment {

	public static final int TYPE = 2;
	public static final int NUM = 3;
	public static final int XX_TYPE = 4;

	private View view;
	private User user;
	private ListView listview;
	private TextView tips;
	private View line;
	private MyCTieZiListViewAdapter adapter;
	private List<MTieZi> mTieZis = new ArrayList<MTieZi>();
	private String abStr;
	private int uid;
	private YiZiAdapter yiZiAdapter;
	private List<Item> items;
	private boolean isShow = false;
	private PopupWindow window;
	private boolean isPause = false;

	private boolean canModify = true;
	private boolean loginLaunched = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getInstance sets abStr directly; when the system recreates the fragment that field is
		// null and the value comes back from the arguments.
		if (abStr == null && getArguments() != null) {
			abStr = getArguments().getString("abStr");
		}
		// Only the collected layout binds tips and line; in notice mode tips stays null, which is
		// why the failure case checks it.
		if (TextUtils.isEmpty(abStr)) {
			view = inflater.inflate(R.layout.fragment_shaishai, null);
			tips = (TextView) view.findViewById(R.id.zixun_tips);
			line = view.findViewById(R.id.shaishai_line);
			listview = (ListView) view.findViewById(R.id.shaishai_listview);
		} else {
			view = inflater.inflate(R.layout.fragment_zixun, null);
			listview = (ListView) view.findViewById(R.id.zixun_listview);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getNetData();
	}

	private void getNetData() {
		if (TextUtils.isEmpty(abStr)) {
			// When the user is not logged in, no request is made and no progress dialog is shown.
			if (checkLogin()) {
				ProcessDialogUtils.showProcessDialog(getActivity());
				new Thread(){
					@Override
					public void run() {
						HttpUtil.getResponseString(
								HttpUtil.getMyTieZi(user.getUid()),
								"http://api.calligraphy.example/cardApi/getCardScShowList", new HttpUtil.HttpListener() {

									@Override
									public void successful(String jsonString) {
										ListBean<MTieZi> bean = new Gson()
												.fromJson(
														jsonString,
														new TypeToken<ListBean<MTieZi>>() {
														}.getType());
										// Both branches store the data and send message 1, so a
										// server error still renders whatever list came back, or
										// the empty tip.
										if (bean.isFlag()) {
											mTieZis = bean.getData();
											handler.sendEmptyMessage(1);
										} else {
											mTieZis = bean.getData();
											handler.sendMessage(handler
													.obtainMessage(1,
															bean.getMsg()));
										}
									}

									@Override
									public void failure(String error) {
										handler.sendMessage(handler
												.obtainMessage(20, error));
									}
								});
					}
				}.start();
			}
		} else {
			ProcessDialogUtils.showProcessDialog(getActivity());
			new Thread() {
				@Override
				public void run() {
					HttpUtil.getResponseString(HttpUtil.getYiZiListNVP(1),
							"http://api.calligraphy.example/noticeApi/showList", new HttpUtil.HttpListener() {

								@Override
								public void successful(String jsonString) {
									EntityBean<ItemData> bean = new Gson()
											.fromJson(
													jsonString,
													new TypeToken<EntityBean<ItemData>>() {
													}.getType());
									if (bean.isFlag()) {
										// getData is an object holding the list; items is replaced
										// before message 0 so the handler and the click listener
										// see the new rows.
										items = bean.getData().getList();
										handler.sendEmptyMessage(0);
									} else {
										// 返回错误码
										handler.sendMessage(handler
												.obtainMessage(30,
														bean.getMsg()));
									}
								}

								@Override
								public void failure(String error) {
									handler.sendMessage(handler.obtainMessage(
											20, error));
								}
							});
				}
			}.start();
		}

	}

	public static FragmentCollectionTiezi getInstance(String abStr) {
		FragmentCollectionTiezi f = new FragmentCollectionTiezi();
		f.abStr = abStr;
		Bundle args = new Bundle();
		args.putString("abStr", abStr);
		f.setArguments(args);
		return f;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				yiZiAdapter = new YiZiAdapter(getActivity(), items);
				listview.setAdapter(yiZiAdapter);
				// Each notice opens the detail screen with that row's URL and XX_TYPE as the type.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								ActivityZiXun.class);
						intent.putExtra("title", "公告栏");
						intent.putExtra("type", XX_TYPE);
						intent.putExtra("TID", "notice");
						intent.putExtra("url", items.get(position)
								.getMessage_url());
						startActivity(intent);
					}
				});
				ProcessDialogUtils.closeProgressDilog();
				break;

			case 1:
				// A null or empty result becomes an empty list so the adapter can still be built;
				// tips is bound here because only collected mode sends message 1.
				if (mTieZis == null || mTieZis.size() <= 0) {
					mTieZis = new ArrayList<MTieZi>();
					tips.setVisibility(View.VISIBLE);
					tips.setText("您还没有收藏帖子");
				}
				adapter = new MyCTieZiListViewAdapter(getActivity(), mTieZis);
				listview.setAdapter(adapter);
				ProcessDialogUtils.closeProgressDilog();
				break;

			case 20:
			case 30:
				// 网络请求数据-失败
				ProcessDialogUtils.closeProgressDilog();
				// tips exists only in the collected layout, so a failure in notice mode only
				// closes the dialog.
				if (tips != null) {
					tips.setVisibility(View.VISIBLE);
					tips.setText("您还没有收藏帖子");
				}
				break;

			default:
				break;
			}
			// Reset after every message, whatever its kind.
			canModify = true;
		}
	};

	/**
	 * Returns true when the stored user data has a uid other than -1. loginLaunched alternates
	 * across failed checks so that coming back from the login screen still logged out does not
	 * open it again at once: the first resume launches login and sets it true, the next resume
	 * only shows the toast and sets it false, and the one after that launches again.
	 */
	private boolean checkLogin() {
		boolean bl = false;
		user = PhoneUtil.getUserData(getActivity());
		if (user.getUid() == -1) {
			Toast.makeText(getActivity(), "请先登陆！", Toast.LENGTH_SHORT).show();
			if (loginLaunched) {
				loginLaunched = false;
			} else {
				loginLaunched = true;
				startActivity(new Intent(getActivity(), ActivityLogin.class));
			}
		} else {
			// A successful check clears the toggle, so a later failed check starts by launching
			// login.
			loginLaunched = false;
			bl = true;
		}
		return bl;
	}

}
