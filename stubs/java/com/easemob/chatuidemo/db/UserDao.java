/**
 * Stand-in for the Easemob chat UI demo's contact store (the demo library can't be had here):
 * keeps contacts in a local SQLite table, one row per user name (insert or replace).
 */
package com.easemob.chatuidemo.db;

import java.util.List;

import com.easemob.chatuidemo.domain.User;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDao {

	public static final String DATABASE_NAME = "contacts.db";
	public static final String TABLE_NAME = "contacts";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private final DbHelper helper;

	public UserDao(Context context) {
		helper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** Saves every contact in the list (each replaces any row with the same user name). */
	public void saveContactList(List<User> contactList) {
		if (contactList == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			try {
				for (User user : contactList) {
					replace(db, user);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			helper.close();
		}
	}

	/** Saves one contact, replacing any row with the same user name. */
	public void saveContact(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			replace(db, user);
		} finally {
			helper.close();
		}
	}

	private static void replace(SQLiteDatabase db, User user) {
		if (user == null || user.getUsername() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
					+ COLUMN_NAME_NICK + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
