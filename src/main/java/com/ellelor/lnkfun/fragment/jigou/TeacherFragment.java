/*
 * Loads one teacher's profile by id and shows its memo text in a grid header above the teacher's
 * images. onCreateView reads the id from the arguments, builds the views, then calls getNetData,
 * which fetches JSON on a worker thread and parses it with Gson into teaInfo. The request callback
 * signals the handler with 0 on success or 20 on any failure. The handler closes the progress
 * dialog and either fills the header and grid or shows a toast. Tapping an image opens
 * ImagePagerActivity at that image.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.adapter.jigou.HuanjingGridviewAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.jigou.teacher.TeaInfo;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.HeaderGridView;

public class TeacherFragment extends Fragment implements View.OnClickListener {

	public static final int INDEX = 5;

	private View view;

	private ImageView back;

	private HeaderGridView gridView;
	private HuanjingGridviewAdapter adapter;

	private View headView;
	private TextView info;

	private TeaInfo teaInfo;

	/**
	 * getInstance sets this both directly and in the arguments; the default of 0 means no request
	 * is made.
	 */
	private int id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_teacher, null);

		if (getArguments() != null) {
			// If the key is missing, the current field value is kept as the default.
			id = getArguments().getInt("id", id);
		}

		initView();

		getNetData();

		return view;
	}

	private void initView() {
		back = (ImageView) view.findViewById(R.id.teacher_back);
		back.setOnClickListener(this);

		gridView = (HeaderGridView) view.findViewById(R.id.teacher_gridview);
		headView = View.inflate(getActivity(),
				R.layout.layout_gridview_head_teacher, null);
		info = (TextView) headView.findViewById(R.id.teacher_info);

		// The header is added before any adapter is set, and false makes it non-selectable.
		gridView.addHeaderView(headView, null, false);
	}

	private void getNetData() {
		// Nothing is requested when id is not positive.
		if (id > 0) {
			ProcessDialogUtils.showProcessDialog(getActivity());
			new Thread() {
				public void run() {
					// The id is appended to the request URL, and the request runs on this worker
					// thread rather than the UI thread.
					String url = "http://api.lessons.example/jgpxApi/faculty__id="
							+ id;
					HttpUtil.getResponseStringByGet(null, url,
							new HttpUtil.HttpListener() {

								@Override
								public void successful(String result) {
									Gson gson = new Gson();
									EntityBean<TeaInfo> bean = null;
									// Malformed JSON leaves bean null, so it is reported the same
									// way as a false flag, with what 20.
									try {
										bean = gson.fromJson(
												result,
												new TypeToken<EntityBean<TeaInfo>>() {
												}.getType());
									} catch (JsonParseException e) {
									}
									if (bean != null && bean.isFlag()) {
										// teaInfo is written on the worker thread before the
										// message is sent, and the handler reads it after the
										// message arrives.
										teaInfo = bean.getData();
										handler.sendEmptyMessage(0);
									} else {
										handler.sendEmptyMessage(20);
									}
								}

								@Override
								public void failure(String e) {
									handler.sendEmptyMessage(20);
								}
							});
				};
			}.start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is closed for both outcomes, before the check for a detached fragment.
			ProcessDialogUtils.closeProgressDilog();

			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case 0:
				if (teaInfo != null) {
					info.setText(teaInfo.memo);

					adapter = new HuanjingGridviewAdapter(getActivity(),
							teaInfo.img);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long itemId) {
							// The code counts the first two grid positions as the header's:
							// position 2 opens image 0, and position 5 opens image 3.
							position = position - 2;
							ImagePagerActivity.imageBrower(getActivity(),
									position, teaInfo.img, false, false);
						}
					});
				}
				break;

			case 20:
				Toast.makeText(getActivity(), "未能获取到该老师信息，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Works like JianJieFragment.getInstance: the id is also stored in the arguments, so a
	 * re-created fragment reads it again in onCreateView.
	 */
	public static TeacherFragment getInstance(int id) {
		TeacherFragment fragment = new TeacherFragment();
		fragment.id = id;
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
