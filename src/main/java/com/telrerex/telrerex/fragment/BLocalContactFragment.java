/*
 * Builds a plain ListView in code, with no layout file, and fills it once when the view is
 * created. The rows come from a query of the contacts provider's phone table. getContacts turns
 * each row into a map whose name and number keys feed a two-line SimpleAdapter.
 */
package com.telrerex.telrerex.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录：lists the name and number of every phone entry in the phone's own contacts.
 */
public class BLocalContactFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The from keys and to ids pair by position, so name goes to text1 and number goes to
		// text2.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), getContacts(),
				android.R.layout.simple_list_item_2, new String[] { "name", "number" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * One row per phone number, so a contact with two numbers appears twice. Empty when the
	 * provider gives nothing.
	 */
	private List<Map<String, Object>> getContacts() {
		List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
		// Column indexes 0 and 1 below follow this projection's order. There is no selection and
		// no sort order, so every phone row comes back in the provider's default order. Reading
		// the provider needs the contacts permission.
		Cursor cursor = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("name", cursor.getString(0));
				item.put("number", cursor.getString(1));
				contacts.add(item);
			}
			cursor.close();
		}
		return contacts;
	}
}
