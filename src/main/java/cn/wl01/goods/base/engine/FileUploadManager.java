/*
 * Uploads images and audio files through ClientAPI and reports each outcome to a
 * FileUploadCallBack, tagged with the caller's key object. For an image, a background task decodes
 * a smaller bitmap and recompresses it into a sibling file named small_ plus the original name,
 * aiming for about 75 KB. Back on the main thread it uploads that file with an options map and
 * deletes it once the server answers. compressBitmap picks the starting quality from the bitmap's
 * memory size, and the loop in compressImage, with countNo, lowers it step by step. One static
 * PopDialog is shared by every upload that asks for a loading indicator.
 */
package cn.wl01.goods.base.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.wl01.goods.base.entity.SysFile;
import cn.wl01.goods.base.entity.UploadResponse;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.cm.util.BitmapUtil;
import cn.wl01.goods.cm.util.DateUtil;
import cn.wl01.goods.cm.util.FileUtils;
import cn.wl01.goods.cm.widget.dialog.PopDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUploadManager {
	
	private static final String COMERROR = "COMERROR";
	public static interface FileUploadCallBack {
		void onSuccess(Object obj, SysFile sysFile);

		void onFailure(Object obj, String errmsg);
	}
	/**
	 * Shared by all uploads; it is created on first use in onStart and hidden on success or
	 * failure, in each case only when showLoading is true.
	 */
	static PopDialog popDialog;
	
	public static void upload(Context context, final Object key, String mCurrentPhotoPath, final FileUploadCallBack callback) {
		upload(context, key, mCurrentPhotoPath, callback, false, new HashMap<String, Object>());
	}
	public static void upload(Context context, final Object key, String mCurrentPhotoPath, Map<String, Object> maps, final FileUploadCallBack callback) {
		upload(context, key, mCurrentPhotoPath, callback, false, maps);
	}
	/**
	 * Asks for a 185 by 111 thumbnail with a watermark; upload3 differs only by turning the
	 * watermark off.
	 */
	public static void upload2(Context context, final Object key, String mCurrentPhotoPath, final FileUploadCallBack callback) {
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("thumb", true);
		tempMap.put("waterMark", true);
		tempMap.put("width", 185);
		tempMap.put("height", 111);
		upload(context, key, mCurrentPhotoPath, callback, false, tempMap);
	}
	public static void upload3(Context context, final Object key, String mCurrentPhotoPath, final FileUploadCallBack callback) {
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("width", 185);
		tempMap.put("height", 111);
		tempMap.put("thumb", true);
		tempMap.put("waterMark", false);
		upload(context, key, mCurrentPhotoPath, callback, false, tempMap);
	}
	/**
	 * Works in two stages. doInBackground yields the path to upload, an empty string for a missing
	 * or undecodable file, or COMERROR when compression failed; onPostExecute turns each of these
	 * into a callback. A null path reaches doInBackground as patams[0] and is treated as missing.
	 */
	public static void upload(final Context context, final Object key, String mCurrentPhotoPath, final FileUploadCallBack callback, final boolean showLoading, final Map<String, Object> maps) {
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... patams) {
				String url = "";
				if (patams[0] == null) {
					url = "";
				} else {
					File file = new File(patams[0]);
					if(file.exists() && file.length()>0){
						long s  = System.currentTimeMillis();
						String filename = DateUtil.getNowTime();
						// BitmapUtil.getSmallBitmap is given 480 and 800 as bounds; a null result
						// means decoding failed, and the upload reports a missing file.
						Bitmap smallBitmap = BitmapUtil.getSmallBitmap(patams[0],480,800);
						if(smallBitmap == null){//说明大图加载不成功
							url = "";
						}else{
							// The compressed copy is written beside the original, so the original
							// photo is never overwritten, and only the copy is uploaded and later
							// deleted.
							File smallFile = new File(file.getParentFile(), "small_"+file.getName());
							url = compressImage(smallBitmap, smallFile);
							// compressImage returns an empty string on success and COMERROR on
							// failure, so the empty case switches url to the small file's path,
							// while COMERROR passes through as the result.
							if(TextUtils.isEmpty(url)){
								long e = System.currentTimeMillis();
								Log.i("file", "压缩 :"+file.length()/1024+"K----到"+smallFile.length()/1024+";时间："+(e-s)/1000.0);
								url = smallFile.getPath();//使用小图
							}
						}
					}else{
						url = "";
					}
				}
				return url;
			}
			protected void onPostExecute(final String result) {
				// An empty result covers a null path, a missing or zero-length file, and a failed
				// decode.
				if(TextUtils.isEmpty(result)){
					callback.onFailure(key, "文件不存在");
				}else if(COMERROR.equals(result)){
					callback.onFailure(key, "手机内存不足");
				}else{
					final File file = new File(result);
					// If the compressed file is gone by now, the upload fails as a missing file.
					if(file.exists()){
						long s  = System.currentTimeMillis();
						// maps is sent with the file; onStart shows the shared dialog before the
						// request when showLoading is true.
						ClientAPI.uploadFile(context, file, maps, new ClientAPIAbstract.MyHttpRequestCallback() {
							@Override
							public void onSuccess(String responseInfo) {
								if(showLoading){
									popDialog.hide();
								}
								UploadResponse res = new UploadResponse(responseInfo);
								if(res.getFlag()){
									SysFile sysFile = res.getObj();
									callback.onSuccess(key, sysFile);
								}else {
									callback.onFailure(key, responseInfo);
								}
								// The small copy is deleted whether or not the server flag reports
								// success, and the failure path below deletes it too.
								if(file.exists()){
									file.delete();
								}
							}

							@Override
							public void onStart() {
								if(showLoading){
									if(popDialog == null){
										popDialog = new PopDialog(context);
									}
									popDialog.show(context, 1);
								}
							}

							@Override
							public void onFinish() {
							}

							@Override
							public void onFailure(int errorCode, String errmsg) {
								if(showLoading){
									popDialog.hide();
								}
								callback.onFailure(key, errmsg);
								if(file.exists()){
									file.delete();
								}
							}
						});
					}else{
						callback.onFailure(key, "文件不存在");
					}
				}
			}
		}.execute(mCurrentPhotoPath);
	}
	
	public static final String MP3 = "mp3";

	/**
	 * Unlike upload, this sends the file as it is: no compression, no options map, no dialog and
	 * no deletion afterwards. A missing or empty file fails at once on the calling thread.
	 */
	public static void uploadMP3(Context context, final Object key, String filePath, final FileUploadCallBack callback) {
		final File file = new File(filePath);
		if(file.exists()&&(file.length()>0)){
			ClientAPI.uploadFile(context, file, new ClientAPIAbstract.MyHttpRequestCallback() {
				@Override
				public void onSuccess(String responseInfo) {
					UploadResponse res = new UploadResponse(responseInfo);
					if(res.getFlag()){
						SysFile sysFile = res.getObj();
						callback.onSuccess(key, sysFile);
					}else {
						callback.onFailure(key, responseInfo);
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int errorCode, String errmsg) {
					callback.onFailure(key, errmsg);
				}
			});
		}else{
			callback.onFailure(key, "文件不存在");
		}
	}
	
	/**
	 * 压缩图片
	 * @param image
	 * @param file
	 * @return
	 */
	public static String compressImage(Bitmap image,File file) {
		String errMsg = "";
		// PNG or JPEG is chosen from the target file's name, which keeps the original's extension
		// after the small_ prefix.
		boolean isPng = FileUtils.isPng(file.getName());
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = compressBitmap(image, baos, isPng);
			int size = 75;
			// Lowers quality while it stays above 1 and the output exceeds 75 KB. no is how many
			// times over 75 KB the output is, and larger ratios take bigger steps. Example:
			// starting quality 70 with 900 KB of output gives no = 12, and since 70 > 60 the
			// quality drops to 10 in one step.
			while (options > 1 && baos.toByteArray().length / 1024 > size) {
				int no = baos.toByteArray().length / 1024/size;
				baos.reset();// 清空 baos
				// 这里压缩options%，把压缩后的数据存放到baos中
				if(no>10){
					if(options>no*5){
						options -= no*5;
					}else{
						options =countNo(options, no);
					}
				}else if(no>5){
					if(options>no*3){
						options -= no*3;
					}else{
						options =countNo(options, no);
					}
				}else if(no>3){
					if(options>no*2){
						options -= no*2;
					}else{
						options =countNo(options, no);
					}
				}else{
					options =countNo(options, no);				
				}
				if(isPng){
					image.compress(Bitmap.CompressFormat.PNG, options, baos);
				}else{
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				}
			}
			ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(baos.toByteArray());
				fos.flush();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			errMsg = COMERROR;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			errMsg = COMERROR;
		} catch (IOException e) {
			e.printStackTrace();
			errMsg = COMERROR;
		}
		// An empty string means the bytes were written; COMERROR covers running out of memory and
		// failures to open or write the file.
		return errMsg;
	}
	
	/**
	 * 获取图片的bytes 数
	 * @param bitmap
	 * @return
	 */
	public static long getBitmapsize(Bitmap bitmap) {
		// getByteCount exists from API 12; older systems multiply bytes per row by the height to
		// get the same total.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public static int compressBitmap(Bitmap image, ByteArrayOutputStream baos, boolean isPng){
		long bytesize = getBitmapsize(image);
		int options = 0;
		// bytesize/1024 is integer division, so isizes holds whole kilobytes, and dividing again
		// gives megabytes. Example: a 480 by 800 bitmap at 4 bytes per pixel is 1,536,000 bytes,
		// or 1500 KB, about 1.46 MB, so quality starts at 80.
		float isizes = bytesize/1024;
		if(isizes/1024>3){
			options = 70;
		}else if(isizes/1024>2){
			options = 75;
		}else if(isizes/1024>1){
			options = 80;
		}else if(isizes>500){
			options = 85;
		}else if(isizes>300){
			options = 90;
		}else if(isizes>200){
			options = 98;
		}else if(isizes>150){
			options = 98;
		}else if(isizes>100){
			options = 98;
		}else{
			options = 100;
		}
		if(isPng){
			image.compress(Bitmap.CompressFormat.PNG, options, baos);
		}else{
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return options;
	}
	
	/**
	 * Steps quality down by 10, 5, 3, 2 or 1 depending on how high it still is, and by 10 only
	 * when no is at least 10. Example: options 12 with no = 4 gives 7, and options 4 gives 1.
	 */
	public static int countNo(int options,int no){
		if (options > 10) {
			if (no>=10) {
				options -= 10;
			} else {
				options -= 5;
			}
		} else if (options > 5) {
			options -= 5;
		} else if (options > 3) {
			options -= 3;
		} else if (options > 2) {
			options -= 2;
		} else {
			options -= 1;// 降低图片质量
		}
		if (options < 0) {
			options = 1;
		}
		return options;
	}
}
