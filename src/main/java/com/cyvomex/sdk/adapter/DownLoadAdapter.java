/*
 * Shows downloadable items, each with a score, description, name, size and one action button. The
 * button's label and behavior follow the item's status: 0 means download, 1 means in progress (the
 * label is the progress text), 2 means install and 3 means open. A click starts a task through the
 * DownLoadManager taken from DownLoadService, installs the downloaded file from
 * FileHelper.dowloadFilePath, or launches the app by package name. An inner listener registered
 * with that manager finds the item by task ID on each callback, updates its status and text, and
 * redraws the list, so progress reaches the buttons without new data. A finished download also
 * starts installation at once.
 */
package com.cyvomex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SystemUtil;
import com.cyvomex.sdk.util.download.DownLoadListener;
import com.cyvomex.sdk.util.download.DownLoadManager;
import com.cyvomex.sdk.util.download.DownLoadService;
import com.cyvomex.sdk.util.download.TaskInfo;
import com.cyvomex.sdk.util.download.dbcontrol.FileHelper;
import com.cyvomex.sdk.util.download.dbcontrol.bean.SQLDownLoadInfo;

import java.util.ArrayList;

public class DownLoadAdapter extends BaseAdapter {

	private DownLoadManager downLoadManager;

	/**
	 * Starts empty so getCount returns 0 before setData is called.
	 */
	private ArrayList<TaskInfo> listdata = new ArrayList<TaskInfo>();

	private Context mContext;

	public DownLoadAdapter(Context context) {
		this.mContext = context;
		// The manager is shared from DownLoadService; when it is null, no progress callbacks are
		// registered.
		downLoadManager = DownLoadService.getDownLoadManager();
		if (downLoadManager != null) {
			downLoadManager.setAllTaskListener(new DownloadManagerListener());
		}
	}

	public void setData(ArrayList<TaskInfo> data) {
		// Stores the caller's list itself, not a copy, and redraws with it.
		this.listdata = data;
		DownLoadAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listdata!= null ? listdata.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					DGResUtil.getResId("dgyx_login_item_kfb_download", "layout"),
					null, true);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TaskInfo bean = listdata.get(position);
		holder.mTypeTv.setText(bean.getScore() + "分");
		holder.mDescTv.setText(bean.getDesc());
		holder.mNameTv.setText(bean.getName());
		holder.mSizeTv.setText(bean.getSize());
		
		// The status shown on the button is captured at bind time, so a click acts on the state
		// the user saw on that button.
		final int statu = setBtnText(holder , bean);
		holder.mDownloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				handlerClick(statu , position , bean);
			}
		});
		return convertView;
	}
	
    /**
     * 处理点击的状态
     * @param statu 点击的按钮的状态
     */
	private void handlerClick(int statu , int position ,final TaskInfo bean) {
		switch (statu) {
		case 0:
			// The item is marked as downloading before the task is added, whatever addTask
			// returns.
			listdata.get(position).setOnDownloading(true);
			int ret = downLoadManager.addTask(
					listdata.get(position).getTaskID(), listdata.get(position)
							.getDownloadUrl(), listdata.get(position)
							.getFileName());
			// A return of 2 from addTask is treated as the limit on concurrent downloads: a toast
			// is shown and the task is not started or redrawn.
			if (ret == 2) {
				Toast.makeText(mContext, "不能同时下载超过两个任务", Toast.LENGTH_SHORT)
						.show();
			} else {
				downLoadManager.startTask(listdata.get(position).getTaskID());
				DownLoadAdapter.this.notifyDataSetChanged();
			}
			break;
		// Clicks while a download is in progress do nothing; setBtnText also makes the button
		// unfocusable in this state.
		case 1:
			break;
		case 2:
			// The install path is the shared download folder joined with the item's file name, the
			// same path that onSuccess builds.
			String path = FileHelper.dowloadFilePath + bean.getFileName();// 找到文件
			SystemUtil.startInstall(mContext, path);// 安装
			break;
		case 3:// 打开按钮
			SystemUtil.startApp(mContext, bean.getPackageName());// 打开
			break;
		}

	}
	
    /**
     * 设置按钮的显示文本
     */
	private int setBtnText(ViewHolder holder , TaskInfo bean) {
		// Any status outside 0..3 leaves the button's label and focus as the recycled view had
		// them.
		int statu = bean.getStatu();
		switch (statu) {
		case 0:
			holder.mDownloadBtn.setText("下载");
			holder.mDownloadBtn.setFocusable(true);
			break;
		case 1:
			// While downloading, the label is the item's text, which onProgress sets to the
			// percentage.
			holder.mDownloadBtn.setText(bean.getText());
			holder.mDownloadBtn.setFocusable(false);
			break;
		case 2:
			holder.mDownloadBtn.setText("安装");
			holder.mDownloadBtn.setFocusable(true);
			break;
		case 3:
			holder.mDownloadBtn.setText("打开");
			holder.mDownloadBtn.setFocusable(true);
			break;
		}
		return statu;
	}

	@SuppressWarnings("unused")
	private static class ViewHolder {
		private ImageView mIconIv;
		private TextView mNameTv;
		private TextView mTypeTv;
		private TextView mSizeTv;
		private TextView mDescTv;
		private Button mDownloadBtn;

		/**
		 * Looks up each row's child views once per inflated view.
		 */
		ViewHolder(View v) {
			mIconIv = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_icon_iv", "id"));
			mTypeTv = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_type_tv", "id"));
			mNameTv = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_gamename_tv", "id"));
			mDescTv = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_desc_tv", "id"));
			mSizeTv = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_size_tv", "id"));
			mDownloadBtn = v.findViewById(DGResUtil.getResId(
					"dgyx_recommend_kfb_download_btn", "id"));
		}
	}

	/**
	 * 下载管理器回调
	 *
	 */
	private class DownloadManagerListener implements DownLoadListener {

		@Override
		public void onStart(SQLDownLoadInfo info) {

		}

		@Override
		public void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean isSupportBreakpoint) {
			// The percentage is the downloaded size times 100 divided by the file size; for
			// example, 512 of 2048 gives 25%.
			Debug.d("onProgress  "+sqlDownLoadInfo.getDownloadSize()*100L / sqlDownLoadInfo.getFileSize()+"%");
			// Only the first item with a matching task ID is updated, and items for other tasks
			// are left alone.
			for (TaskInfo taskInfo : listdata) {				
				if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
					Debug.d("onProgress getTaskID "+sqlDownLoadInfo.getDownloadSize()*100L / sqlDownLoadInfo.getFileSize()+"%");
					// Status 1 makes the button show this percentage and become unfocusable on the
					// next redraw.
					taskInfo.setStatu(1);
					taskInfo.setText((sqlDownLoadInfo.getDownloadSize()*100L / sqlDownLoadInfo.getFileSize()) + "%");
					DownLoadAdapter.this.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onStop(SQLDownLoadInfo info, boolean isSupportBreakpoint) {

		}

		@Override
		public void onSuccess(SQLDownLoadInfo sqlDownLoadInfo) {
			Debug.d("onSuccess"+sqlDownLoadInfo.toString());
			for (TaskInfo taskInfo : listdata) {
				if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
					// Status 2 turns the button into an install button, and installation is also
					// launched right away.
					taskInfo.setStatu(2);
					DownLoadAdapter.this.notifyDataSetChanged();
					String path = FileHelper.dowloadFilePath + sqlDownLoadInfo.getFileName();
					Debug.d("path = "+path);
					SystemUtil.startInstall(mContext, path);
					break;
				}
			}
		}

		@Override
		public void onError(SQLDownLoadInfo sqlDownLoadInfo) {
			for (TaskInfo taskInfo : listdata) {
				if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
					// A failed download returns the item to status 0 and clears its downloading
					// flag, so the button offers the download again.
					taskInfo.setOnDownloading(false);
					taskInfo.setStatu(0);
					DownLoadAdapter.this.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
