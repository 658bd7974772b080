package com.obbero.positiveenergy.adapter.help;

import android.view.View;

/**
 * TODO 主要实现项目中的item内部控件点击事件，返回点击控件的视图和item下标，使用较多，重点使用
 * 
 * 
 */
public interface ItemClicker {
	/**
	 * 处理item中某个控件的点击事件
	 * 
	 * @param v
	 * @param position
	 */
	public void myClick(View v, int position);

	/**
	 * TODO 主要用于针对item内部控件点击的情况，返回index是点击控件的唯一标识，根据返回值判断点击item内部的哪个控件
	 * 
	 * @param position
	 *            点击的position
	 * @param index
	 *            item中点击的view 所对应的下标
	 */
	public void myViewPosition(int position, int index);
}
