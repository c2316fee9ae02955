/*
 * Activity where the user types one Chinese character, optionally narrows the search by
 * calligrapher, style and dynasty, and then opens Result with those filters. initData starts a
 * background download of the filter list, and the handler receives the outcome: 0 for success, 20
 * for a parse or network failure, 30 for a server refusal. Only code 0 sets isReady, which lets
 * the calligrapher label open the picker popup. Confirming the picker sends its comma-separated
 * string to setData, which fills shufajia, fid, rid and yid. An event bus subscription closes the
 * screen after a successful replacement, and the banner area shows an ad with a paid button that
 * removes it.
 */
package com.ellelor.lnkfun.activity.search;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.JiZiPicker;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.manager.AdViewBannerManager;
import com.tortelix.jhsdk.view.AdViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Search extends BaseMoquActivity implements View.OnClickListener {

	public static final int TYPE = 1;
	public static final int SFJ = 0;
	/** 来源类型 */
	public static final int FROM_ZITIE = 1;
	public static final int FROM_JZ = 2;

	public static final String FROM_TYPE = "from_type";

	private PopupWindow window;// 书法集选择框
	private View contentView;
	private EditText et_input;// 输入框
	private TextView shuFaJia;// 书法家
	private ImageView back, search, clear;
	private RelativeLayout relativeLayout;

	private CharSequence temp;
	private String wenZi;
	private ArrayList<String> types;// 类型
	private String typeShow;// 字体类型显示
	private String shufajia;// 书法家
	private int fid;// 风格
	private int yid;// 朝代
	/**
	 * The -1 here is replaced in initView by the intent extra, which defaults to 0; -1 returns
	 * only after the clear button is pressed.
	 */
	private int rid = -1;// 书写 人
	/**
	 * Set only by the handler: true after a successful load, false after any failure, so the
	 * picker never opens on an empty list.
	 */
	private boolean isReady = false;

	private List<JZFont> datas;

	private int fromType;//来源类型  1:字贴    2:集字

	private FrameLayout adBanner;
	/**
	 * Holds the order number reported by the payment callback; the pay-success event is acted on
	 * only when this is non-empty.
	 */
	private String order;
	
	private boolean isReplace = false;//是否是替换

	/**
	 * Created during field initialisation, so it handles messages on the thread that builds the
	 * activity; the download callbacks only post to it, and it does all the view and dialog work.
	 * Codes 20 and 30 carry the text to show in msg.obj, and every handled code closes the
	 * progress dialog that getNetData opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isReady = true;
				if (!TextUtils.isEmpty(shufajia)) {
					shuFaJia.setText(shufajia);
				}
				ProcessDialogUtils.closeProgressDilog();
				break;

			case 20:
			case 30:
				isReady = false;
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(getApplicationContext(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_search;
	}

	@Override
	protected void onResume() {
		super.onResume();
		shuFaJia.setText(shufajia);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initView() {
		// Registers the onEventMainThread methods with the event bus; onDestroy unregisters them.
		EventBus.getDefault().register(this);
		wenZi = getIntent().getStringExtra("word");
		shufajia = getIntent().getStringExtra("name");
		fid = getIntent().getIntExtra("fid", 0);
		rid = getIntent().getIntExtra("rid", 0);
		yid = getIntent().getIntExtra("yid", 0);
		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		isReplace = getIntent().getBooleanExtra("isReplace", false);

		PhoneUtil.setTranslucentStatus(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.search_titleBar);
		PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
		contentView = findViewById(R.id.search_content);

		et_input = (EditText) findViewById(R.id.search_edit);
		shuFaJia = (TextView) findViewById(R.id.search_shufajia);
		back = (ImageView) findViewById(R.id.search_back);
		clear = (ImageView) findViewById(R.id.search_clear);
		search = (ImageView) findViewById(R.id.search_img);
		adBanner = getViewById(R.id.search_ad);

		shuFaJia.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		clear.setOnClickListener(this);

		// When the caller passes a character, the field is locked to it and the clear button is
		// hidden, so only the filters can change.
		if (!TextUtils.isEmpty(wenZi)) {
			clear.setVisibility(View.INVISIBLE);
			et_input.setText(wenZi);
			et_input.setSelection(1);
			et_input.setEnabled(false);
		}

		// Detects the soft keyboard on every layout pass. If the visible frame ends more than 100
		// px above the root height, the content scrolls so the input sits 10 px below the top;
		// otherwise it scrolls back. For example, a 1920 px root with r.bottom at 1100 gives 820,
		// so it scrolls.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						contentView.getWindowVisibleDisplayFrame(r);
						int screenHeight = contentView.getRootView()
								.getHeight();
						int heightDifference = screenHeight - r.bottom;
						if (heightDifference > 100) {
							LogUtil.e("top=" + et_input.getTop());
							contentView.scrollTo(0, et_input.getTop() - 10);
						} else {
							contentView.scrollTo(0, 0);
						}
					}
				});
	}

	@Override
	protected void initData() {
		getNetData();

		loadAD();
	}

	/** 获取网络数据 */
	private void getNetData() {
		ProcessDialogUtils.showProcessDialog(this);
		// The download runs off the UI thread. datas is assigned before message 0 is sent, so the
		// handler sees the list once it sets isReady.
		new Thread() {
			public void run() {
				HttpUtil.getResponseStringByGet(null, "http://api.calligraphy.example/setwordnewApi/setword",
						new HttpUtil.HttpListener() {

							@Override
							public void successful(String response) {
								ListBean<JZFont> data;
								// A parse error is turned into null, so malformed JSON is reported
								// through code 20, the same path as a network failure.
								try {
									data = new Gson().fromJson(
											response,
											new TypeToken<ListBean<JZFont>>() {
											}.getType());
								} catch (JsonParseException e) {
									data = null;
								}
								LogUtil.d(response);
								if (data == null) {
									handler.sendMessage(handler.obtainMessage(20,
											"获取数据失败!"));
									return;
								}
								// A well-formed reply with its flag false sends the server's own
								// message through code 30.
								if (data.isFlag()) {
									datas = data.getData();
									handler.sendEmptyMessage(0);
								} else {
									handler.sendMessage(handler.obtainMessage(
											30, data.getMsg()));
								}
							}

							@Override
							public void failure(String errorInfo) {
								handler.sendMessage(handler.obtainMessage(20,
										errorInfo));
							}
						});
			}
		}.start();
	}

	/** 显示提示dialog */
	private void showDialog(String msg) {
		MoquAlertDialog alert = MoquAlertDialog.newInstance(this, "提示", msg, "",
				"确定");
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 0 returns a calligrapher: "index" becomes rid, and the name keeps only the
			// text after the first "-". "A-B" becomes "B"; a name with no "-" stays whole, because
			// indexOf gives -1 and -1 + 1 is 0.
			if (requestCode == 0) {
				rid = data.getIntExtra("index", 0);
				shufajia = data.getStringExtra("name");
				shufajia = shufajia.substring(shufajia.indexOf("-") + 1);
				shuFaJia.setText(shufajia);
			} else {
				// Any other request code returns a type list. One entry is shown as is, and
				// several show the first entry plus " 等", so ["A","B"] becomes "A 等".
				types = data.getStringArrayListExtra("type");
				if (types != null) {
					if (types.size() == 1) {
						typeShow = types.get(0);
					} else {
						typeShow = types.get(0) + " 等";
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_clear:// 点击清空
			// Resets every filter: the ids go to -1 and the texts to empty, so the next search
			// sends -1 for each id.
			et_input.setText("");
			shuFaJia.setText("");
			rid = -1;
			yid = -1;
			fid = -1;
			if (types != null) {
				types.clear();
			}
			typeShow = "";
			shufajia = "";
			wenZi = "";
			break;
		case R.id.search_img:// 点击搜索
			wenZi = et_input.getText().toString();
			// The search needs exactly one character in U+4E00 to U+9FA5. "永" passes, while "",
			// "ab" or two Chinese characters fail matches() and show the dialog.
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher m = p.matcher(wenZi);
			if (wenZi != null && !"".equals(wenZi) && wenZi.length() <= 1
					&& m.matches()) {
				// Passes all current filters on to Result, along with isReplace and fromType,
				// which this screen only forwards.
				Intent intent = new Intent(getApplicationContext(),
						Result.class);
				intent.putExtra("rid", rid);
				intent.putExtra("yid", yid);
				intent.putExtra("fid", fid);
				intent.putStringArrayListExtra("type", types);
				intent.putExtra("shufajia", shufajia);
				intent.putExtra("font", wenZi);
				intent.putExtra("isReplace", isReplace);
				intent.putExtra(FROM_TYPE, fromType);
				startActivity(intent);
			} else {
				showDialog("必须输入一个汉字！");
			}
			break;
		case R.id.search_shufajia:
			// The picker opens only after the filter list has loaded; before that, or after a
			// failure, only a toast appears.
			if (isReady) {
				showPopwindow(datas);
			} else {
				Toast.makeText(this, "获取数据失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** 显示选择条件面板 */
	private void showPopwindow(List<JZFont> datas) {
		// Inflates the picker, fills it with the downloaded list and shows it at the bottom of
		// search_main on a translucent dark background. Cancel only closes it; OK passes the
		// picker's string to setData and then closes it.
		View jiziView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindow_jizi, null);
		final JiZiPicker jiZiPicker = (JiZiPicker) jiziView.findViewById(R.id.jizipicker);
		jiZiPicker.setaddressinfo(datas);
		window = new PopupWindow(jiziView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setFocusable(false);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.photo_popwindow_anim);
		window.showAtLocation((View) findViewById(R.id.search_main),
				Gravity.BOTTOM, 0, 0);
		jiziView.findViewById(R.id.jizi_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
		jiziView.findViewById(R.id.jizi_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String str = jiZiPicker.getCity_string();
						LogUtil.d(str);
						setData(str);
						window.dismiss();
					}
				});
	}

	/**
	 * The string is split on commas: fields 1, 3 and 5 make the label, and field 4 holds three ids
	 * joined by "_" in the order fid, rid, yid. For "a,B,c,D,3_7_2,F" the label is "B-D-F", fid is
	 * 3, rid is 7 and yid is 2. Fewer than six fields or a non-numeric id throws an exception.
	 */
	private void setData(String str) {
		String[] strs = str.split(",");
		String temp = strs[1];
		String name = strs[3];
		String brushTime = strs[5];
		String[] ids = strs[4].split("_");
		shufajia = temp + "-" + name + "-" + brushTime;
		shuFaJia.setText(shufajia);
		fid = Integer.valueOf(ids[0]);
		rid = Integer.valueOf(ids[1]);
		yid = Integer.valueOf(ids[2]);
	}

	/**
	 * A successful replacement elsewhere closes this screen.
	 */
	public void onEventMainThread(MQEventBus.ReplaseEventBus event) {// 字帖替换成功，则退出搜索页
		finish();
	}

	/**
	 * Reports payment success only when loadAD's payment flow has recorded an order.
	 */
	public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus wxPaySuccessfulEvent) {
		if(!TextUtils.isEmpty(order)) PayUtil.get().onPaySuccess();
	}
	@Override
	protected void onDestroy() {
		// Paired with the register call in initView so the activity stops receiving events once
		// destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 加载广告 */
	private void loadAD() {
		// When ads are shielded, the banner is hidden and nothing is requested.
		if (MoquContext.getInstance().hasShieldAd()) {
			if (adBanner != null)
				adBanner.setVisibility(View.GONE);
		} else {
			String id = "YOUR_AD_ID";
			AdViewLayout adView = AdViewBannerManager.getInstance(this)
					.getAdViewLayout(this, id);
			adView.setCloceBtn(false);
			// A view can belong to only one parent, so the shared ad view is detached from any
			// earlier parent before it is added here; this removes every child of that parent.
			ViewGroup vg = (ViewGroup) adView.getParent();
			if(vg!=null) vg.removeAllViews();
			AdViewBannerManager.getInstance(this).requestAd(this, id,
					new AdViewBannerListener() {
						@Override
						public void onAdClose(String arg0) {
							LogUtil.e("onAdClose s=" + arg0);
						}

						@Override
						public void onAdDisplay(String arg0) {
							LogUtil.e("onAdDisplay s=" + arg0);
						}

						@Override
						public void onAdFailed(String arg0) {
							LogUtil.e("onAdFailed s=" + arg0);
						}

						@Override
						public void onAdReady(String arg0) {
							LogUtil.e("onAdReady s=" + arg0);
						}

						@Override
						public void onAdClick(String arg0) {
							LogUtil.e("onAdClick s=" + arg0);
						}
					});
			adView.setTag(id);
			adBanner.addView(adView);

			// The remove-ads button is added after the ad, so in the FrameLayout it is drawn on
			// top of it, as a 50 dp square centred vertically.
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(0x887093db);
			tv.setTextSize(14);
			tv.setTextColor(0xffff0000);
			tv.setText(getString(R.string.shield_adv));
			adBanner.addView(tv);
			int width = PhoneUtil.dp2px(this, 50);
			// The cast works only because addView has already given the text view FrameLayout
			// layout params.
			FrameLayout.LayoutParams btnLp = (FrameLayout.LayoutParams) tv
					.getLayoutParams();
			btnLp.width = width;
			btnLp.height = width;
			btnLp.gravity = Gravity.CENTER_VERTICAL;
			tv.setLayoutParams(btnLp);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users get the payment dialog: orderCallback stores the order for
					// the pay-success event, and queryOrderCallback hides the banner. Everyone
					// else is sent to the login screen.
					if(MoquContext.getInstance().isLogin()) {
						PayUtil.get().setAliPayActivity(Search.this);
						PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
							@Override
							public void queryOrderCallback(String data) {
								adBanner.setVisibility(View.GONE);
							}

							@Override
							public void orderCallback(String order) {
								Search.this.order = order;
							}

							@Override
							public void alipayCallback() {

							}
						});
						PayUtil.get().showAdvVipPayDialog(Search.this);
					}else{
						ActivityLogin.toLogin(Search.this);
					}
				}
			});
			adBanner.invalidate();
		}
	}

}
