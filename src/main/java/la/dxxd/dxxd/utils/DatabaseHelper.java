/*
 * Opens the app's "chat_records.db" database at version 2 and creates its three tables on first
 * creation: chat_records, whose columns ChatRecordsDBManager names in TABLE_ATTR, recent_records
 * and query_records. onUpgrade is empty, so a device whose database already exists at a lower
 * version keeps its existing tables unchanged.
 */
package la.dxxd.dxxd.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only for a new file and onUpgrade when the stored
        // version is lower than 2.
        super(context, "chat_records.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // 储存所有聊天记录的表单
        String create_chat_records = "CREATE TABLE IF NOT EXISTS chat_records(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "sender_id VARCHAR,"
                + "receiver_id VARCHAR," + "timestamp INTEGER ,"
                + "content TEXT," + "url VARCHAR," + "message_type INTEGER,"
                + "chat_type INTEGER" + ")";
        database.execSQL(create_chat_records);
        // 储存最近聊天记录和一些相关的数据，包括header url，nickname和最后聊天的verbatim
        String create_recent_records = "CREATE TABLE IF NOT EXISTS recent_records(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "friend_id INTEGER ,"
                + "timestamp INTEGER ,"
                + "content TEXT,"
                + "avatar_url VARCHAR,"
                + "friend_nickname VARCHAR)";
        database.execSQL(create_recent_records);
        // 储存快递查询记录
        String create_query_records = "CREATE TABLE IF NOT EXISTS query_records(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "express_name VARCHAR ,"
                + "time VARCHAR ,"
                + "courier_num VARCHAR,"
                + "express_image VARCHAR,"
                + "completed INTEGEER)";
        database.execSQL(create_query_records);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
