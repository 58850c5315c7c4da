/*
 * Activity that downloads a chat file attachment and then opens it. It takes a FileMessageBody
 * from the launching intent and asks EMChatManager to fetch the remote URL into the body's local
 * path. If the body has a secret, it is sent as a "share-secret" header. Download callbacks are
 * moved onto the main thread with runOnUiThread. On success the file is opened and the activity
 * closes. On error any file at the local path is deleted, a toast shows the failure, and the
 * activity closes.
 */
package com.elrarix.miaohui.hx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The intent must carry the body under "msgbody". Its local URL is both the download
		// target and the file opened afterwards.
		FileMessageBody fileMessageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(fileMessageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// If the secret is empty or null, the map stays empty and the download is requested with
		// no extra headers.
		if(!TextUtils.isEmpty(fileMessageBody.getSecret())){
			maps.put("share-secret", fileMessageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(fileMessageBody.getRemoteUrl(), fileMessageBody.getLocalUrl(), maps, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// runOnUiThread runs the action at once on the main thread, or posts it there from
				// any other thread. That lets the opener and finish() run whichever thread the SDK
				// calls back on.
				runOnUiThread(new Runnable() {
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});
			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
                    public void run() {
                        // The progress value from the SDK is passed straight to the bar, so the
                        // two must use the same scale.
                        progressBar.setProgress(progress);
                    }
                });
			}
			
			@Override
			public void onError(int error, final String msg) {
				ShowNormalFileActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Removes whatever was written to the local path before the error, but
                        // only if it exists and is a regular file.
                        if(file!=null &&file.exists() && file.isFile()){
                            file.delete();
                        }
                        String st1 = getResources().getString(R.string.Failed_to_download_file);
                        // The toast text is the localized failure string followed directly by the
                        // SDK's error message.
                        Toast.makeText(ShowNormalFileActivity.this, st1 + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
			}
		});
	}
}
