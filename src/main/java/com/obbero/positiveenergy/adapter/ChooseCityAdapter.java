/*
 * Shows the name of each CityBean in an item_city row. The same adapter can switch between a
 * province list and a city list through notifyDataSetChanged(list), which swaps the backing list
 * and redraws.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.CityBean;

import java.util.ArrayList;

/**
 * 省/市列表适配器
 */
public class ChooseCityAdapter extends BaseAdapter {

	private ArrayList<CityBean> cityList;
	private Context context;

	public ChooseCityAdapter(ArrayList<CityBean> cityList, Context context) {
		this.cityList = cityList;
		this.context = context;
	}

	/**
	 * Shows another list (provinces or cities) and refreshes.
	 */
	public void notifyDataSetChanged(ArrayList<CityBean> list) {
		this.cityList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the CityBean, so getItemAtPosition gives a click
		// handler an index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when the ListView offers none to recycle; on reuse the holder
		// kept in the tag saves the findViewById lookup.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_city, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_city_name.setText(cityList.get(position).getCity());
		return convertView;
	}

	class ViewHolder {
		TextView tv_city_name;
	}
}
