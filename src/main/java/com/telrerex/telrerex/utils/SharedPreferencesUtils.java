/*
 * Reads and writes string values in the private preferences file named telrerex, using one editor
 * created at construction. Each write commits synchronously, and reading an absent key returns
 * null.
 */
package com.telrerex.telrerex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public SharedPreferencesUtils(Context context){
		sharedPreferences=context.getSharedPreferences("telrerex", Context.MODE_PRIVATE);
		editor= sharedPreferences.edit();
	}
	public void WritePreferences(String key , String value){
		editor.putString(key, value);
		editor.commit();
	}
	
	public String ReadPreferences( String key){
		return sharedPreferences.getString(key, null);
	
	}
}
