/*
 * Keeps one saved login in usertable. insert writes pwd exactly as given, while query passes the
 * stored value to AesUtil.decrypt with Constant.SIGNKEY, so what is stored must be something that
 * call can read back. If decryption throws, the stored string is returned unchanged. delete clears
 * the whole table, which lets a caller replace the login by calling delete and then insert.
 */
package com.cyvomex.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.util.AesUtil;

import java.io.Serializable;

public class UserDao {
    private DBOpenHelper mHelper;

    /**
     * Created by the first getInstance call. Later calls return it and ignore their context
     * argument.
     */
    private static UserDao sInstance;

    public UserDao(Context context) {
        mHelper = new DBOpenHelper(context);
    }

    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao(context);
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Opening a database forces SQLiteOpenHelper to create the file and run onCreate if
        // needed, so the tables exist before the first read or write.
        mHelper.getReadableDatabase();
    }

    /**
     * 插入用户名和密码
     *
     * @param name
     * @param pwd
     */
    public void insert(String name, String pwd) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBConstant.USER_NAME, name);
        values.put(DBConstant.USER_PWD, pwd);
        db.insert(DBConstant.USER_TABLE, null, values);
        // Each method opens and closes its own database handle, so no connection is held between
        // calls.
        db.close();
    }

    /**
     * 此方法是删除所有数据信息（在此项目中，只维护一个用户即可）
     */
    public void delete() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A null where clause removes every row, not just the current user.
        db.delete(DBConstant.USER_TABLE, null, null);
        db.close();
    }

    /**
     * 查询账号密码
     */
    public User query() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(DBConstant.USER_TABLE, new String[]{DBConstant.USER_NAME, DBConstant.USER_PWD},
                null, null, null, null, null);
        User user = new User();
        // With an empty table the cursor has no first row, and the caller gets a User whose fields
        // are null rather than a null reference.
        if (cursor.moveToFirst()) {
            user.setAccount(cursor.getString(0));
            user.setPassword(cursor.getString(1));
            try {
                String pswd = AesUtil.decrypt(Constant.SIGNKEY, user.getPassword());
                user.setPassword(pswd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * Value holder filled by query. It is a non-static inner class, so a User can only be created
     * through a UserDao instance.
     */
    public class User implements Serializable {
        public String account;
        public String password;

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

        @Override
        public String toString() {
            return "User{" +
                    "name='" + account + '\'' +
                    ", pwd='" + password + '\'' +
                    '}';
        }
    }


}
