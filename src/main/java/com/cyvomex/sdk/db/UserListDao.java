/*
 * Keeps a list of saved accounts in userlisttable, one row per account with its password and
 * create_time. Writes store the password as given, and both query methods decrypt it with AesUtil
 * and Constant.SIGNKEY, falling back to the stored text when decryption throws. update and delete
 * match rows by exact account name, while deleteByTime matches by exact create_time text. Each
 * method opens its own database handle.
 */
package com.cyvomex.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.util.AesUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class UserListDao {
    private DBOpenHelper mHelper;

    /**
     * Created by the first getInstance call. Later calls reuse it and ignore their context.
     */
    private static UserListDao sInstance;

    public UserListDao(Context context) {
        mHelper = new DBOpenHelper(context);
    }

    public static UserListDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserListDao(context);
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Forces the database to open so that onCreate has built the tables before any query runs.
        mHelper.getReadableDatabase();
    }

    /**
     * 插入用户名和密码
     *
     * @param name
     * @param pwd
     */
    public void insert(String name, String pwd, String time) {
        // Nothing checks for an existing row. Inserting the same account twice leaves two rows,
        // and query(account) then returns only the first one the cursor yields. Use update for an
        // account that is already saved.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBConstant.USER_NAME, name);
        values.put(DBConstant.USER_PWD, pwd);
        values.put(DBConstant.CREATE_TIME, time);
        db.insert(DBConstant.USERLIST_TABLE, null, values);
        db.close();
    }

    /**
     * 修改用户名和密码
     *
     * @param name
     * @param pwd
     */
    public void update(String name, String pwd, String time) {
        // Rewrites the password and time of every row whose account equals name. If no row
        // matches, nothing is written, so a new account needs insert.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBConstant.USER_NAME, name);
        values.put(DBConstant.USER_PWD, pwd);
        values.put(DBConstant.CREATE_TIME, time);
        db.update(DBConstant.USERLIST_TABLE, values, DBConstant.USER_NAME + "=?", new String[]{name});
    }

    /**
     * 按账号删除数据
     */
    public void delete(String name) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.delete(DBConstant.USERLIST_TABLE, DBConstant.USER_NAME + "=?", new String[]{name});
        db.close();
    }

    /**
     * 按创建时间删除数据
     */
    public void deleteByTime(String time) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Matching is exact string equality on create_time: deleteByTime("12345") removes only
        // rows whose stored time text is exactly "12345".
        db.delete(DBConstant.USERLIST_TABLE, DBConstant.CREATE_TIME + "=?", new String[]{time});
        db.close();
    }

    /**
     * 查询账号密码
     */
    public User query(String account) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConstant.USERLIST_TABLE, new String[]{DBConstant.USER_NAME, DBConstant.USER_PWD, DBConstant.CREATE_TIME},
                DBConstant.USER_NAME + "=?", new String[]{account}, null, null, null);
        User user = new User();
        // On a fresh cursor moveToNext lands on the first row. With no match the method returns an
        // empty User whose time is 0.
        if (cursor.moveToNext()) {
            user.setAccount(cursor.getString(0));
            user.setPassword(cursor.getString(1));
            try {
                String pswd = AesUtil.decrypt(Constant.SIGNKEY, user.getPassword());
                user.setPassword(pswd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The column is declared text but is read as an int, so SQLite converts the stored
            // string. A value that is not numeric comes back as 0.
            user.setTime(cursor.getInt(2));
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * 查询所有账号密码
     */
    public ArrayList<User> query() {
        ArrayList<User> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConstant.USERLIST_TABLE, new String[]{DBConstant.USER_NAME, DBConstant.USER_PWD, DBConstant.CREATE_TIME},
                null, null, null, null, null);
        // The query has no ORDER BY, so a caller that wants the list by time has to sort on
        // getTime itself.
        while (cursor.moveToNext()) {
            User user = new User();
            user.setAccount(cursor.getString(0));
            user.setPassword(cursor.getString(1));
            try {
                String pswd = AesUtil.decrypt(Constant.SIGNKEY, user.getPassword());
                user.setPassword(pswd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            user.setTime(cursor.getInt(2));
            list.add(user);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Value holder filled by both query methods. time holds create_time as read by getInt.
     */
    public class User implements Serializable {
        public String account;
        public String password;
        public int time;

        public User() {
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "User{" +
                    "account='" + account + '\'' +
                    ", password='" + password + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }


}
