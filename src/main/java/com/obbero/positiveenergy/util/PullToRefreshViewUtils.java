package com.obbero.positiveenergy.util;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshViewUtils {

	/**
	 * 设置列表的下拉/上拉提示文字，type 0 为可上下拉的列表
	 */
	public static void setText(PullToRefreshListView listView, Context context, int type) {
		// Type 0 gets the two-way pull text; any other type gets the pull-down text only.
		listView.setPullLabel(type == 0 ? "下拉刷新，上拉加载更多" : "下拉刷新");
	}
}
