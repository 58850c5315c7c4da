/*
 * Checks a server for a newer Android build and, when one exists, takes the user through a
 * mandatory update: a notice dialog, a download dialog with progress, then the system installer.
 * update() posts to the version-query endpoint; on a higher versionCode it stores the download URL
 * and posts PARSE_XML to mHandler, which shows the notice dialog. Confirming opens the download
 * dialog and starts LoadApkThread, which streams the file to external storage, updating the shared
 * progress field and posting DOWNLOAD messages, then DOWNLOAD_FINISH, which calls installApk.
 * Closing either dialog sets cancelUpdate and ends the whole process.
 */
package com.elrarix.miaohui.bu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppAsycnTask {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 显示更新提示 */
	private static final int PARSE_XML = 3;

	private Button btnSubmit;

	private ImageView imageClose;

	private ImageView imageCancel;

	private TextView tvLoadState;

	private TextView tvProgress;

	private ProgressBar mProgress;

	private Dialog dialog;
	private Dialog mDownloadDialog;

	/**
	 * Written by the download thread and read by mHandler when it handles a DOWNLOAD message, so
	 * the bar shows whatever value is current at handling time.
	 */
	private int progress;
	/**
	 * Set by the close buttons on the UI thread and checked by the download loop after each chunk
	 * to stop writing.
	 */
	private boolean cancelUpdate = false;

	/**
	 * Set by the download thread and read again by installApk, which rebuilds the same path to
	 * find the file.
	 */
	private String mSavePath;

	private Activity activity;

	private Map<String, Object> map;

	String lastVersionCodeName;

	/**
	 * Assigned in onSuccess before PARSE_XML is posted, so it is in place before the user can
	 * start the download thread that reads it.
	 */
	private String downLoadURL;

	private int type;

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs this object.
	 * Its cases touch views, so construct this on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条
				mProgress.setProgress(progress);
				tvProgress.setText(progress + "%");
				// A value of 100 falls to the else branch and shows the finished text.
				if (progress < 100 && progress >= 0) {
					tvLoadState.setText("loading...");
				} else {
					tvLoadState.setText("更新完成");
				}

				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			case PARSE_XML:
				showNoticeDialog(1);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The activity supplies the dialogs' context, the package manager and the context that starts
	 * the installer.
	 */
	public UpdateAppAsycnTask(Activity activity, int type) {
		this.type = type;
		this.activity = activity;
	}

	public void update() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("osType", "miaohui_android");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.update-server.example/glance/mobile/user/queryAndroidVersion", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success and failure both close the loading dialog.
						UIHelper.closeLoadingDialog();

						System.out.println("result===" + responseInfo.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
						
							// The "data" member is read as a string and parsed again into its own
							// object.
							JSONObject jsData = new JSONObject(jsonObject.getString("data"));
							
								String versionCode = jsData.getString("versionCode");
								String versionName = jsData.getString("versionName");
							
								String curVersionName = CommUtils.getVersionName(activity);
							int localversionCode = CommUtils.getVersionCode(activity);
							
							// Only the numeric codes decide: for example, a server code of 12
							// against a local 11 triggers the update, while 11 or lower does
							// nothing.
							if (Integer.parseInt(versionCode) > localversionCode) {
								downLoadURL = jsData.getString("url");
								
								Message message = new Message();
								message.what = PARSE_XML;
								// Posting to mHandler, rather than building the dialog here, moves
								// dialog creation onto the thread mHandler was created on.
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						UIHelper.closeLoadingDialog();

					}
				});
	}

	private void showNoticeDialog(int type) {

		this.dialog = new Dialog(activity, R.style.MyDialogStyle);
		// 获取Dialog的Window
		Window dialogWindow = dialog.getWindow();
		// 设置Dialog的位置
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.common_dialog_update, null);

		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		imageClose = (ImageView) view.findViewById(R.id.imageClose);

		dialog.setContentView(view);

		// With outside touches and the back key both disabled, the only ways out are the two
		// buttons below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				// The notice is dismissed first; downloadDialog then shows progress and starts the
				// download itself.
				downloadDialog();
			}
		});

		imageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				cancelUpdate = true;

				// 退出程序
				App.getInstance().finishAllActivity();
				// The app is shut down rather than the dialog merely closed, so it cannot keep
				// running on the old version.
				System.exit(0);
			}
		});
	}


	private void downloadDialog() {

		mDownloadDialog = new Dialog(activity, R.style.MyDialogStyle);

		Window dialogWindow = mDownloadDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp =  dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.common_dialog_downing, null);

		imageCancel = (ImageView) view.findViewById(R.id.imageCancel);

		// These views are read by mHandler's DOWNLOAD case, so they must exist before any DOWNLOAD
		// message arrives; this is why downloadApk is called only at the end.
		tvLoadState = (TextView) view.findViewById(R.id.tvLoadState);
		tvProgress = (TextView) view.findViewById(R.id.tvProgress);

		mProgress = (ProgressBar) view.findViewById(R.id.progressbar);

		mDownloadDialog.setContentView(view);

		imageCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadDialog.dismiss();

				cancelUpdate = true;

				// 退出程序
				App.getInstance().finishAllActivity();
				System.exit(0);
			}
		});
		mDownloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		new LoadApkThread().start();
	}

	class LoadApkThread extends Thread {
		@Override
		public void run() {
			// 判断SD卡是否存在
			try {
				// If external storage is not mounted the thread posts nothing, and the download
				// dialog stays open with no progress.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(downLoadURL);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					// Null until the output file opens, so the finally block can tell whether
					// there is a stream to close.
					FileOutputStream fos = null;
					try {

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last folder, which is enough because the storage
						// root already exists.
						file.mkdir();
					}
					// A fixed name means each download overwrites the previous file, and
					// installApk looks for this same name.
					File apkFile = new File(mSavePath, "喵会");
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream; 0 is also treated as the end.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// Example: with a length of 2048, the first 1024-byte chunk gives 50 and
						// the second gives 100; when the server gives no length (-1), progress
						// stays 0.
						count += numread;
						// 计算进度条位置
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					} finally {
						// The nested finally closes the input stream and the connection even if
						// closing the output file throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							is.close();
							conn.disconnect();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on mHandler's thread after DOWNLOAD_FINISH; if the file is missing it returns without a
	 * word, and a file that fails the signature check is deleted before the installer is ever
	 * opened.
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, "喵会");
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	/**
	 * Returns true only when the archive parses, carries this app's own package name, and its
	 * signature array equals the installed one element by element and in order.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An unparseable file, absent signatures or a different package name each reject the
		// archive at once.
		if (archive == null || archive.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
