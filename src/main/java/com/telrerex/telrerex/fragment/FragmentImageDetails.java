/*
 * Shows one banner image page. getInstance stores a map under "url" in the fragment arguments.
 * onActivityCreated reads the map back, or takes it from saved state after recreation, and either
 * shows a bundled drawable or loads the remote image and makes it clickable. A click opens
 * BannerDetails with the map's "link". onSaveInstanceState writes the map back under the same key
 * so the link survives recreation.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.index.BannerDetails;
import com.telrerex.telrerex.utils.ImageUtil;

import java.util.HashMap;

/**
 *  图片详情页
 *
 */

public class FragmentImageDetails extends Fragment implements View.OnClickListener {
	String tag = "FragmentImageDetails";
	/**
	 * Holds the keys img and link; it is set in onActivityCreated and read by onClick and
	 * onSaveInstanceState.
	 */
	private HashMap<String,String> mmap;
	ImageView imageView;
	/**
	 * 将改Fragment实例化
	 */
	public static FragmentImageDetails getInstance(HashMap<String,String> map) {
		// The map goes into the arguments rather than a constructor, so the framework keeps it
		// with the fragment when the fragment is recreated.
		FragmentImageDetails imageDetails = new FragmentImageDetails();
		Bundle bundle = new Bundle();
		bundle.putSerializable("url",map);
		imageDetails.setArguments(bundle);
		return imageDetails;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image, container,false);
		imageView = (ImageView)view.findViewById(R.id.fragmentdetails_images);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved state takes precedence over the arguments when present; both store the map under
		// the "url" key.
		mmap = savedInstanceState == null ? (HashMap<String, String>) getArguments().getSerializable("url")	:(HashMap<String, String>) savedInstanceState.getSerializable("url");
		// An img of "0" shows the bundled banner and attaches no click listener, so that
		// placeholder never opens the details page.
		if(mmap.get("img").equals("0"))
			 imageView.setImageResource(R.drawable.banner);
		else{
			ImageUtil.LoadImage(getActivity(), mmap.get("img"), imageView);
			imageView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("url", mmap);
	}

	@Override
	public void onClick(View v) {
		// The "link" value is passed under the same key name in the extras bundle.
		Intent intent = new Intent(getActivity(),BannerDetails.class);
		Bundle bundle =new Bundle();
		bundle.putString("link", mmap.get("link"));
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
}
