/*
 * Uploads an image file as a multipart HTTPS POST on a new background thread. It then reports the
 * response text and a success flag to the one registered listener. uploadImg first turns a Bitmap
 * into a saved file, while uploadBg takes a file directly; both end in upload, which builds a
 * fresh client per call. The timeouts are static, so they are shared by every instance.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.ParserFactory;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

public class UploadFile {
	/**
	 * Overwritten with the upload endpoint at the start of every upload.
	 */
	public static String TUPIAN_URL;
	private OnUploadFileForResultListener listener;
	private Context context;

	private static final String UPLOAD_FILE_TAG = "upload_file_info";

	private static int CONNECTION_TIME_OUT = 30 * 1000;
	private static int SOCKET_TIME_OUT = 30 * 1000;

	public void setTimeOut(int connectionTimeOut, int socketTimeOut) {
		CONNECTION_TIME_OUT = connectionTimeOut;
		SOCKET_TIME_OUT = socketTimeOut;
	}

	public void uploadImg(Context ctx, final Bitmap bitmap, final String type) {
		// context is assigned only here, and upload reads it for UserInfo, so uploadBg relies on a
		// context left by an earlier uploadImg on the same instance.
		context = ctx;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gets bytes for the "png" format key, saves them through FileOperation.saveImg
				// and uploads the returned file, all on the new thread.
				byte[] bytes = ImageOperate.getBitmapByte(bitmap, "png");
				File file = FileOperation.saveImg(context, bytes);
				upload(file, type);
			}
		}).start();
	}

	public void uploadBg(final File file, final String type) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				upload(file, type);
			}
		}).start();
	}

	/**
	 * 上传图片：logo 为文件，另带 id、token、type；
	 * 返回结果中 state 为 1 表示上传成功
	 * 
	 */
	private void upload(File file, String type) {

		// https through the platform's SSLSocketFactory, which Android keeps in its framework as a
		// plain (Layered)SocketFactory: given as such, HttpClient wraps it rather than take it for a
		// SchemeSocketFactory, as its default scheme registry does
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		DefaultHttpClient mHttpClient = new DefaultHttpClient(
				new SingleClientConnManager(new BasicHttpParams(), schemes), null);
		HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(),
				CONNECTION_TIME_OUT); // 连接默认时间
		HttpConnectionParams.setSoTimeout(mHttpClient.getParams(),
				SOCKET_TIME_OUT);// 数据传输超时

		try {
			UserInfo info = UserInfo.instance(context);
			URI uri = null;

			TUPIAN_URL = "https://api.energy.example/index.php?r=default/fristpage/setUpload";
			uri = new URI(TUPIAN_URL);

			HttpPost mpost = new HttpPost(uri);
			MultipartEntity reqEntity = new MultipartEntity();
			FileBody fbody = new FileBody(file);
			String id = info.id;
			String token = info.token;
			StringBody sbody = new StringBody(id);
			StringBody sbodyToken = new StringBody(token);
			StringBody sbodyType = new StringBody(type);
			reqEntity.addPart("logo", fbody);
			reqEntity.addPart("id", sbody);
			reqEntity.addPart("token", sbodyToken);
			reqEntity.addPart("type", sbodyType);
			mpost.setEntity(reqEntity);

			// Blocks this worker thread until a response arrives or a timeout fires. Timeouts and
			// I/O errors land in the catch and report failure with a null result.
			HttpResponse response = mHttpClient.execute(mpost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();

			Log.i(UPLOAD_FILE_TAG, String.valueOf(statusCode));
			if (statusCode == HttpStatus.SC_OK) {
				
				// The length only sizes the buffer initially. getContentLength is negative when
				// unknown, so -1 becomes a capacity of 4096 chars, and the buffer still grows as
				// the loop appends.
				int len = (int) resEntity.getContentLength();
				if (len < 0) {
					len = 4096;
				}
				Reader reader = new InputStreamReader(resEntity.getContent());
				CharArrayBuffer buffer = new CharArrayBuffer(len);
				char[] tmp = new char[1024];
				int l;
				// Reads in 1024-char chunks until end of stream, e.g. a 2500-char body takes reads
				// of 1024, 1024 and 452.
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
				Log.e(UPLOAD_FILE_TAG, "content:" + buffer.toString());
				Bundle b = ParserFactory.parserUploadImage(buffer.toString());
				// state is read as an int and compared as text, so only 1 counts as success. A
				// missing key or a 0 reports failure but still passes the body to the listener.
				if (b.containsKey("state") && (b.getInt("state") + "").equals("1")) {
					doWorkResult(buffer.toString(), true);
				} else {
					doWorkResult(buffer.toString(), false);
				}

			} else {
				doWorkResult(null, false);
			}
		} catch (Exception e) {
			Log.e(UPLOAD_FILE_TAG, e.toString());
			doWorkResult(null, false);
		} finally {
			// Runs on every path, so each call's single-connection manager is shut down.
			mHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Called on the upload thread, so the listener runs there and not on the UI thread; with no
	 * listener set, the result is dropped.
	 */
	private void doWorkResult(String result, boolean isUploadSuccess) {
		if (listener != null)
			listener.onResultListener(result, isUploadSuccess);
	}

	public void setListener(OnUploadFileForResultListener listener) {
		this.listener = listener;
	}

	public void removeListener() {
		this.listener = null;
	}

	public interface OnUploadFileForResultListener {
		public void onResultListener(String result, boolean isUploadSuccess);
	}

}
