package com.ellelor.lnkfun.fragment.jigou;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;

/**
 * Shows a fixed text passed in through getInstance; the text is kept in the fragment arguments.
 */
public class JianJieFragment extends Fragment implements View.OnClickListener {

	public static final int INDEX = 2;

	private View view;

	private ImageView back;

	private TextView detail;

	private String msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jianjie, null);

		initView();

		return view;
	}

	private void initView() {
		back = (ImageView) view.findViewById(R.id.jianjie_back);
		back.setOnClickListener(this);

		detail = (TextView) view.findViewById(R.id.jianjie_detail);
		if (msg == null && getArguments() != null) {
			msg = getArguments().getString("msg");
		}
		detail.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianjie_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Factory that stores msg in the fragment arguments, so a fragment re-created by the system
	 * still shows the text.
	 */
	public static JianJieFragment getInstance(String msg){
		JianJieFragment fragment = new JianJieFragment();
		fragment.msg = msg;
		Bundle args = new Bundle();
		args.putString("msg", msg);
		fragment.setArguments(args);
		
		return fragment;
	}
	
}
