/*
 * Grid adapter that shows each calligrapher entry's name in a text cell and styles the cells whose
 * flag is set with a different background and white text. It holds the caller's list by reference,
 * so flag changes made by the activity show after notifyDataSetChanged.
 */
package com.ellelor.lnkfun.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;

import java.util.List;

public class SearchSFJAdapter extends BaseAdapter{
	private List<CalligrapherEntity> calligrapher;
	private Context context;
	public int lastIndex = 0;
	public   SearchSFJAdapter(Context context,List<CalligrapherEntity> calligrapher) {
		this.context = context;
		this.calligrapher = calligrapher;	
	}
	@Override
	public int getCount() {
		return calligrapher.size();
	}

	@Override
	public Object getItem(int position) {
		return calligrapher.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder = null;
			// For the trimmed name, "X-Y-Z" shows "Y-Z". A name with no "-" gives indexOf -1, so
			// the start index is 0 and the whole name is shown.
			CalligrapherEntity obj = calligrapher.get(position);
			// A view is inflated only when there is none to recycle; the tag keeps its TextView so
			// findViewById runs once per view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.adapter_sfj_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.sfj_item_text);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// show only the part after the first "-"
			holder.textView.setText(obj.getName().substring(obj.getName().indexOf("-")+1));
			
			// Both branches set the background and text color, because a recycled cell otherwise
			// keeps the previous row's style.
			if (obj.isFlag()) {
				holder.textView.setBackgroundResource(R.drawable.search_input_xiao2);
				holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				holder.textView.setBackgroundResource(R.drawable.search_input_xiao1);
				holder.textView.setTextColor(context.getResources().getColor(R.color.searchSFJItem));
			}
				
			return convertView;
	
	}
	
	class ViewHolder {
		public TextView textView;
	}

}
