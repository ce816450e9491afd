/*
 * Backs a list of saved user accounts so one can be picked. It keeps a private copy of the users
 * and a parallel list of flags that marks the row at the selected index, or no row when that index
 * is out of range. Each row shows the account name, a check icon when its flag is set, and a
 * delete icon. Tapping a row rebuilds the flags, reports the new position and asks the listener to
 * dismiss the window. Tapping delete removes the user from the copy and from UserListDao, works
 * out where the selection moves, reports it (or -1 when no users remain) and redraws the list.
 */
package com.cyvomex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.listener.IAccountSelectListener;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;

import java.util.ArrayList;

public class AccountSelectAdapter extends BaseAdapter{
	
	private Context mContext;
	
	/**
	 * Parallel to mAccountSelectDatas: entry i is true only for the selected row, and getView
	 * reads it by position, so it must have an entry for every row.
	 */
	private ArrayList<Boolean> isSelectAccount;

	private ArrayList<UserListDao.User> mAccountSelectDatas;
	
	/**
	 * Position of the selected row, kept in step with isSelectAccount by the select and delete
	 * handlers.
	 */
	private int index;
	
	private IAccountSelectListener mListener;
	
	public AccountSelectAdapter(Context context,ArrayList<UserListDao.User> datas, int index) {
		this.mContext = context;
		this.index = index;
		
		mAccountSelectDatas = new ArrayList<UserListDao.User>();
		isSelectAccount = new ArrayList<Boolean>();
		// The caller's list is copied, so deletions here do not change it.
		mAccountSelectDatas.addAll(datas);
		initSelectAccount(index);
	}
    
	public void setListener(IAccountSelectListener listener) {
		this.mListener = listener;
	}
	
	
	/**
	 * Rebuilds the flags from scratch; an index outside 0..size-1, such as -1, leaves every flag
	 * false, and an empty user list leaves no flags at all.
	 */
	private void initSelectAccount(int index){
		isSelectAccount.clear();
		if (mAccountSelectDatas.size() != 0) {
			for(int i=0; i<mAccountSelectDatas.size(); i++) {
				if (i == index) {
					isSelectAccount.add(true);
				}else{
					isSelectAccount.add(false);
				} 
			}
		}
	}
	
	@Override
	public int getCount() {
		return mAccountSelectDatas != null ? mAccountSelectDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAccountSelectDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A view is inflated only when there is none to recycle, and its child views are
			// cached in the tag so reused rows skip the lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(DGResUtil.getResId("dgyx_login_item_account_select_list","layout"), null,true);
		
			holder.accountSelectIv = convertView.findViewById(DGResUtil.getResId("account_select_iv", "id"));
			holder.accountTv = convertView.findViewById(DGResUtil.getResId("account","id"));
			holder.accountDeleteIv = convertView.findViewById(DGResUtil.getResId("delete_account_iv","id"));
			holder.mRootSplashLogin = convertView.findViewById(DGResUtil.getResId("root_splash_login", "id"));
			convertView.setTag(holder);

		}else {
			holder= (ViewHolder) convertView.getTag();
		}
	
		// The position and the user are captured here, so the click handlers below act on the row
		// as it was when it was bound.
		final UserListDao.User userAccountPwd = mAccountSelectDatas.get(position);
		holder.accountTv.setText(userAccountPwd.getAccount());
			
		if (isSelectAccount.get(position)) {
			holder.accountSelectIv.setVisibility(View.VISIBLE);
		}else {
			holder.accountSelectIv.setVisibility(View.INVISIBLE);
		}
		
		holder.mRootSplashLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlerAccountSelect(position);
			}
		});
		
		holder.accountDeleteIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Debug.d("mAccountSelectDatas.size="+mAccountSelectDatas.size());
				handlerAccountDelete(userAccountPwd,position);
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * 删除账户操作
	 */
	private void handlerAccountDelete(UserListDao.User userAccountPwd,int position) {
		// Removes the user captured at bind time by equality, then deletes the same account from
		// the database.
		mAccountSelectDatas.remove(userAccountPwd);
		UserListDao dao = UserListDao.getInstance(mContext);
		dao.delete(userAccountPwd.getAccount());
		
		// Deleting the selected row moves the selection to row 0; for example, with 4 users and
		// index 2, deleting row 2 leaves 3 users and reports 0, and if no users are left it
		// reports -1.
		if (index == position) {
			index = 0;
			initSelectAccount(index);
			if (mAccountSelectDatas.size() == 0 && mListener != null) {
				mListener.selectAccountPosition(-1,mAccountSelectDatas);
			}else if (mListener != null) {
				mListener.selectAccountPosition(0,mAccountSelectDatas);
			}
		}else if (index < position){
			if (mAccountSelectDatas.size() == 0 && mListener != null) {
				mListener.selectAccountPosition(-1, mAccountSelectDatas);
			}else if (mListener != null) {
				mListener.selectAccountPosition(index, mAccountSelectDatas);
			}
		}else {
			if (mAccountSelectDatas.size() == 0 && mListener != null) {
				mListener.selectAccountPosition(-1, mAccountSelectDatas);
			}else {
				if (mListener != null) {
					mListener.selectAccountPosition(index-1,mAccountSelectDatas);
				}
				index--;
				initSelectAccount(index);
			}
		}
		
		// Listeners are told first, then the list redraws with the new flags.
		AccountSelectAdapter.this.notifyDataSetChanged();
		Toast.makeText(mContext, "此账号被删除", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 选择账户操作
	 */
	private void handlerAccountSelect(int position) {
		// The flags are rebuilt for the current size so that only the tapped row is marked.
		isSelectAccount.clear();
		for (int i = 0; i < mAccountSelectDatas.size(); i++) {
			if (i == position) {
				isSelectAccount.add(true);
			}else{
				isSelectAccount.add(false);
			} 
		}
		this.index = position;
		if (mListener != null) {
			mListener.selectAccountPosition(position, mAccountSelectDatas);
			// dismissWindow is called only when a listener is set, right after the listener gets
			// the chosen position.
			mListener.dismissWindow();
		}
		AccountSelectAdapter.this.notifyDataSetChanged();
	}
	
	
	private class ViewHolder{
		private ImageView accountSelectIv;
		private TextView accountTv;
		private ImageView accountDeleteIv;
		private RelativeLayout mRootSplashLogin;
		
	}

}
