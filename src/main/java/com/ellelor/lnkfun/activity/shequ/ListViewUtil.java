/*
 * Sets a ListView's height to the sum of its rows' natural heights plus the dividers between them,
 * so every row fits without the list scrolling.
 */
package com.ellelor.lnkfun.activity.shequ;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Each row is built fresh with a null convertView and measured with spec 0, which is
		// UNSPECIFIED, so it reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		int myHeight =Math.max(listAdapter.getCount()-1, 0);
		params.height = totalHeight + (myHeight * listView.getDividerHeight());
		listView.setLayoutParams(params);
	}
}
