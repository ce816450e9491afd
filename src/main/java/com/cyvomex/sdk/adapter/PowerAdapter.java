/*
 * Fills a ranking list with one row per PowerModle, showing its ranking, level, role name and
 * power in four text views. Rows are inflated only when no view is recycled, and the text views
 * found in each row are kept in the view's tag for reuse.
 */
package com.cyvomex.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvomex.sdk.modle.PowerModle;
import com.cyvomex.sdk.util.DGResUtil;

import java.util.ArrayList;

public class PowerAdapter extends BaseAdapter {

	private ArrayList<PowerModle> mData;

	public PowerAdapter(ArrayList<PowerModle> data) {
		// Keeps the caller's list itself, so changes to it show after the list is redrawn; a null
		// list yields no rows.
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					DGResUtil.getResId("dgyx_login_item_power_raking_list",
							"layout"), null, true);
			holder.mRakingTv = convertView
					.findViewById(DGResUtil.getResId(
							"dgyx_recommend_power_raking_tv", "id"));
			holder.mLevelTv = convertView
					.findViewById(DGResUtil.getResId(
							"dgyx_recommend_power_level_tv", "id"));
			holder.mRolenameTv = convertView
					.findViewById(DGResUtil.getResId(
							"dgyx_recommend_power_rolename_tv", "id"));
			holder.mPowerTv = convertView
					.findViewById(DGResUtil.getResId(
							"dgyx_recommend_power_power_tv", "id"));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every recycled row has all four fields overwritten, so no text from a previous item
		// remains.
		PowerModle power = mData.get(position);
		holder.mRakingTv.setText(power.getRanking());
		holder.mLevelTv.setText(power.getLevel());
		holder.mRolenameTv.setText(power.getRolename());
		holder.mPowerTv.setText(power.getPower());
		return convertView;
	}

	@SuppressWarnings("unused")
	private static class ViewHolder {
		private TextView mRakingTv;
		private TextView mLevelTv;
		private TextView mRolenameTv;
		private TextView mPowerTv;
	}

}
