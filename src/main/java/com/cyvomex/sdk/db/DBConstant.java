/*
 * Names and create statements for the local SQLite database that DBOpenHelper opens: two tables
 * with identical columns, one written by UserDao and one by UserListDao.
 */
package com.cyvomex.sdk.db;

public class DBConstant {

    public static final String CREATE_TIME = "create_time";

    /**
     * 数据库名
     */
    public static final String DGYX_DB_NAME = "daoguyouxidb.db";
    /**
     * 数据库存储的表
     */
    public final static String USER_TABLE = "usertable";
    public final static String USERLIST_TABLE = "userlisttable";
    /**
     * 数据库创建sql语句
     */
    public final static String USER_SQL = "create table IF NOT EXISTS " + USER_TABLE + "("
            + "_id integer primary key autoincrement,"
            + "account text,"
            + "password text,"
            + CREATE_TIME + " text"
            + ")";
    /**
     * Same columns as USER_SQL. Both statements use IF NOT EXISTS, so running them again on an
     * existing database leaves its tables and rows alone.
     */
    public final static String USERLIST_SQL = "create table IF NOT EXISTS " + USERLIST_TABLE + "("
            + "_id integer primary key autoincrement,"
            + "account text,"
            + "password text,"
            + CREATE_TIME + " text"
            + ")";
    //用户名、密码 的key
    public final static String USER_NAME = "account";
    /**
     * These keys must match the column names in the create statements above, because both DAOs
     * read and write only through them.
     */
    public final static String USER_PWD = "password";

    /**
     * Handed to SQLiteOpenHelper. Raising it makes existing installs run DBOpenHelper.onUpgrade,
     * and lowering it makes them run onDowngrade.
     */
    public final static int DB_VERSION = 1;
}
