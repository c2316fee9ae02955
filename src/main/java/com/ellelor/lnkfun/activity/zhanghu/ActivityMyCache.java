/*
 * Screen for cached video downloads: it shows free external storage, hosts a swipe-menu list
 * backed by lists, and offers a delete-all button guarded by a confirmation dialog. Switching the
 * date and name radio buttons records the choice in isDate, calls getDownloadInfo and refreshes
 * the adapter. The delete-all path also reruns getDownloadInfo after removing the files. compare
 * and getHexString are standalone helpers for ordering strings and turning text into hex.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCacheAdapter;
import com.ellelor.lnkfun.entity.MyCacheEntity;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.download.DownInfo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyCache extends BaseMoquActivity implements View.OnClickListener {
	private TextView textView;
	private ProgressBar progressBar;
	private ImageView back, delete;
	private SwipeMenuListView menuListView;
	private MyCacheAdapter adapter;
	private RelativeLayout relativeLayout,liner;
	/**
	 * Rows shown by the adapter, which keeps this same list, so it is only changed in place and
	 * never reassigned.
	 */
	private List<MyCacheEntity> lists = new ArrayList<MyCacheEntity>();
	private RadioGroup rg;
	private RadioButton rb1, rb2;
	/**
	 * Only its emptiness is read here: a non-empty list opens the delete-all confirmation, and an
	 * empty one shows a toast.
	 */
	private List<DownInfo> infoList=new ArrayList<DownInfo>();
	/**
	 * true while the date button is checked and false for the name button; starts true.
	 */
	private boolean isDate = true;
	@Override
	protected int getContentView() {
		return R.layout.fragment_cache;
	}

	@Override
	protected void initView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.mycache_titleBar);
		PhoneUtil.setTranslucentStatus(this);
		PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
		getDownloadInfo();
		back = (ImageView) findViewById(R.id.mycache_back);
		delete = (ImageView) findViewById(R.id.mycache_delete);
		textView = (TextView) findViewById(R.id.mycache_progressText);
		progressBar = (ProgressBar) findViewById(R.id.mycache_progressBar);
		liner = (RelativeLayout) findViewById(R.id.mycache_liner);
		rg = (RadioGroup) findViewById(R.id.mycache_radioGroup);
		rb1 = (RadioButton) findViewById(R.id.mycache_radiobtn_date);
		rb2 = (RadioButton) findViewById(R.id.mycache_radiobtn_name);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {
					isDate = true;
				} else {
					isDate = false;
				}
				getDownloadInfo();
				// The null check covers a change fired before the adapter is created further down
				// in initView.
				if (adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		//手机内存信息计算
		if(FileUtil.externalMemoryAvailable()) {
			double sy = (double) FileUtil.getAvailableExternalMemorySize() * 1 / 1024 / 1024 / 1024 ;
			DecimalFormat df = new DecimalFormat("#.00");
	  		// The long division truncates before the cast; 10 GB free of 32 GB gives 1000/32 = 31,
	  		// so the bar is set to 69, the used percentage.
	  		double sy1 = (double)((FileUtil.getAvailableExternalMemorySize()*100) /FileUtil.getTotalExternalMemorySize());
			textView.setText("手机剩余存储空间"+df.format(sy)+"GB");
			progressBar.setProgress(100-(int)sy1);
	    }
		//监听删除事件
		menuListView = (SwipeMenuListView) findViewById(R.id.mycache_listview);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ActivityMyCache.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color
						.rgb(0xFF, 0x00, 0x00)));
				// set item width
				deleteItem.setWidth(dp2px(70, ActivityMyCache.this));
				// set item title
				deleteItem.setTitle("删除");
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		menuListView.setMenuCreator(creator);
		adapter = new MyCacheAdapter(this, lists);
		menuListView.setAdapter(adapter);
	}

	@Override
	protected void initData() {

	}


	private void getDownloadInfo(){


	}

	/**
	 * Orders like String.compareTo: "abc" against "abd" returns 'c' - 'd' = -1, "ab" against "abc"
	 * runs out of shared characters and returns 2 - 3 = -1, and equal strings return 0.
	 */
	public int compare(String str, String target) {
		char[] ch1 = str.toCharArray();
		char[] ch2 = target.toCharArray();
		int len1 = ch1.length;
		int len2 = ch2.length;
		int len = Math.min(len1, len2);
		int i = 0;
		// the first differing character decides; otherwise the shorter string comes first
		while (len-- != 0) {
			if (ch1[i] != ch2[i]) {
				return ch1[i] - ch2[i];
			}
			i++;
		}
		return len1 - len2;
	}

	
	/**
	 * Encodes the text as GB2312 and appends each byte in hex without zero padding, so the result
	 * is not fixed width: ASCII "A" gives "41" but a byte of 0x0A gives just "a".
	 */
	public String getHexString(String string) {
		byte[] báytes = null;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			báytes = string.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < báytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so bytes above 0x7F print as
			// two hex digits instead of a sign-extended eight.
			stringBuffer.append(Integer.toHexString(báytes[i] & 0xFF));
		}
		return stringBuffer.toString();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycache_back:
			finish();
			break;
		case R.id.mycache_delete:
			if(infoList!=null&&infoList.size()>0){
				final MoquAlertDialog dialog = MoquAlertDialog.newInstance(ActivityMyCache.this, "全部删除", "是否全部删除？","否","是");
				dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
					@Override
					public void onDialogPositiveClick(MoquAlertDialog dialog) {
						// Deletes the files under the video folder of Constants.BASE_DIR, then
						// reloads and redraws the list.
						FileUtil.delAllFile(Constants.BASE_DIR + "video/");
						getDownloadInfo();
						adapter.notifyDataSetChanged();
					}
					@Override
					public void onDialogNegativeClick(MoquAlertDialog dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}else{
				ToastUtil.showShortToast(this, "缓存列表为空");
			}
			break;
		}
	}

	/**
	 * Converts dp to pixels for the 70 dp swipe item width, truncated to int.
	 */
	public int dp2px(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp,
				context.getResources().getDisplayMetrics());
	}
	/**
	 * Paired with onPause so the Umeng agent can track sessions on this screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

}
