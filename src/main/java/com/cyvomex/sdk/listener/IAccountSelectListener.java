/*
 * Listener for picking a saved account from a list by its position and for closing that list
 * window.
 */
package com.cyvomex.sdk.listener;

import com.cyvomex.sdk.db.UserListDao;

import java.util.ArrayList;

public interface IAccountSelectListener {
	void selectAccountPosition(int position, ArrayList<UserListDao.User> users);

	void dismissWindow();
}
