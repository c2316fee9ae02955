/*
 * List adapter that binds each Summary to a checkbox. The box mirrors the Summary's flag, and a
 * click writes the new state back, so the activity reads the selection straight from the shared
 * list. checkedList and checkIndex grow as rows are drawn, not as boxes are checked.
 */
package com.ellelor.lnkfun.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeAdapter extends BaseAdapter{
	private Context context;
	public List<Summary> summaries;
	public List<String> checkedList = new ArrayList<String>();
	public List<Integer> checkIndex = new ArrayList<Integer>();
	public SearchTypeAdapter(Context context,List<Summary> summaries) {
		this.context = context;
		this.summaries = summaries;
	}
	@Override
	public int getCount() {
		return summaries.size();
	}

	@Override
	public Object getItem(int position) {
		return summaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Summary obj = summaries.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_type_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.type_item_check);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkBox.setText(obj.getName());
		// The contains checks keep each name and each position listed once, with a linear search
		// on every bind.
		if (!checkedList.contains(holder.checkBox.getText().toString())) 
			checkedList.add(holder.checkBox.getText().toString()); 
		if (!checkIndex.contains(position)) 
			checkIndex.add(position);
		// Set in both branches because a recycled view keeps the previous row's checked state.
		// setChecked does not fire the click listener, so this refresh never writes back to the
		// flag.
		if (obj.isFlag()) {
			holder.checkBox.setChecked(true);
			holder.checkBox.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.checkBox.setChecked(false);
			holder.checkBox.setTextColor(context.getResources().getColor(R.color.searchSFJItem));
		}
		// A new listener is attached on each bind, capturing this position, so a reused view
		// writes to the row it currently shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				summaries.get(position).setFlag(checkBox.isChecked());
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		public CheckBox checkBox;
	}

}
