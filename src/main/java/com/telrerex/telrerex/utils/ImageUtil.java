/*
 * Shrinks local images and shows network images. compressImage decodes a file at reduced size with
 * decodeCodeBitmap and creates the TelreRex directory and an empty target file. It then writes the
 * bitmap there as JPEG. The two LoadImage overloads fetch a URL into an ImageView through a Volley
 * ImageLoader. They show the downloading drawable while loading and the error drawable on failure.
 * One uses the loader from getMyLoader, the other the VolleyFactory singleton's loader.
 */
package com.telrerex.telrerex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.http.VolleyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil
{
	private final static String TAG = "ImageUtil";

	public final static float DISPLAY_WIDTH = 200.0f;
	public final static float DISPLAY_HEIGHT = 200.0f;
	
	//按显示尺寸采样解码，生成图片的缩略图
	public static Bitmap decodeCodeBitmap(String imgpath)
	{   
	    BitmapFactory.Options option = new BitmapFactory.Options(); 
	    // The first pass only fills outWidth and outHeight, without allocating pixels.
	    option.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imgpath, option);
	        
	    int widthRatio = (int)Math.ceil((float)option.outWidth / DISPLAY_WIDTH);
	    int heightRatio = (int)Math.ceil((float)option.outHeight / DISPLAY_HEIGHT);
	    // Sampling applies only when both sides exceed 200, and the larger ratio wins so that both
	    // sides fit. Example: 1000×600 gives ratios 5 and 3, so inSampleSize is 5. An image with
	    // either side of 200 or less is decoded at full size.
	    if ((widthRatio > 1) && (heightRatio > 1))
	    {   
	        if (widthRatio > heightRatio)
	        {   
	            option.inSampleSize = widthRatio;
	        }
	        else
	        {    
	            option.inSampleSize = heightRatio;
	        }
	    }
	        
	    option.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(imgpath, option);
	}
	/**
	 * 图片压缩 返回压缩后的存储路径
	 * @param imgPaht 压缩图片路径
	 * @return 压缩后的存储路径，压缩失败时为null
	 */
	public static String compressImage(String imgPaht){
		
		// Always writes to the single file TelreRex/cache.jpg in external storage, so each call
		// overwrites the last result. Any exception is caught and null is returned, so a failed
		// compression never hands on a missing or stale file.
		String filePath = Environment.getExternalStorageDirectory()+"/TelreRex/";
		String compressImagePath = filePath + "cache" + ".jpg";
		Log.v(TAG, "comopress path:"+compressImagePath);
		try{
			Bitmap bitmap = decodeCodeBitmap(imgPaht);
			createFileDir(filePath);
			createFile(compressImagePath);
			compress(bitmap, compressImagePath);
		}
		catch(Exception e){
			return null;
		}
		return compressImagePath;
	}
	//压缩图片
	private static void compress(Bitmap bitmap,String compressImagePath) throws IOException{
		FileOutputStream outStream = new FileOutputStream(compressImagePath);
		try {
			// The quality is 90 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
			outStream.flush();
		} finally {
			// Closing in finally releases the file even when compress or flush throws.
			outStream.close();
		}
	}
	//生成文件
	private static void createFile(String compressImagePath) throws IOException{
		
		File imageFile = new File(compressImagePath);
		if(!imageFile.exists()){
			imageFile.createNewFile();
			Log.v(TAG, "创建文件："+compressImagePath);
		}
		else{
			// An existing file is deleted and recreated, so each run starts from an empty file.
			imageFile.delete();
			imageFile.createNewFile();
			Log.v(TAG, "创建文件 删除在创建："+compressImagePath);
		}
	
	}
	
	private static void createFileDir(String filePath){
		File filedir = new File(filePath);
		if(!filedir.exists()){
			filedir.mkdir();
		}
		Log.v(TAG, "创建文件夹："+filePath);
	}
	//显示网络图片的方法
	public static void LoadImage(Context context, RequestQueue requestQueue , String imageUrl, ImageView imageView){
		// The requestQueue argument matters only if no shared loader exists yet.
		ImageLoader imageLoader = VolleyFactory.getMyLoader(requestQueue);
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,R.drawable.downloading, R.drawable.downloading_err);
		imageLoader.get(imageUrl, imageListener); 
	}
	public static void LoadImage(Context context,String imageUrl, ImageView imageView){
		ImageLoader imageLoader = VolleyFactory.getInstance(context).getImageLoader();
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,R.drawable.downloading, R.drawable.downloading_err);
		imageLoader.get(imageUrl, imageListener); 
	}
}
