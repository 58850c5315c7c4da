/*
 * Lets the user pick a cover frame for a recorded video, then uploads the video and that frame.
 * onCreate reads the video path from the intent and the user id from preferences. initPhoto then
 * extracts one frame per whole second, saves each as a JPEG, and shows the frames in a gallery
 * with a large preview. intClick must run after initPhoto because it attaches listeners to views
 * that initPhoto looks up. Saving posts the video first and, only after that succeeds, the chosen
 * frame; it then returns result code 5 and closes.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.VideoImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChoose extends Activity{
	private Gallery gallery;
	private ImageAdapter imageAdapter;
	private int mCurrentPos = -1;// 当前选择的位置，未选中，默认值为-1
	private HashMap<Integer, ImageView> mViewMap;
	/**
	 * Frames extracted by initPhoto. The adapter holds this same list, and gallery positions index
	 * into it.
	 */
	private List<VideoImage> list=new ArrayList<VideoImage>();
	private String path="";
	private ImageView skill_back;
	private TextView tv_center,tv_save;
	private ImageView imageMax;
	/**
	 * File path of the selected cover frame. It stays empty until a frame is selected, and while
	 * empty the upload button refuses to start.
	 */
	private String imagepath="";
	private String userId="";
	private File file;
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.imagechoose);  
	        path=getIntent().getStringExtra("path");
	        // Read from the preferences file "Miaohui" under key "userId" and sent with both
	        // uploads.
	        userId=PreferencesUtil.getString(this, "Miaohui", "userId");
	       
	        initPhoto();
	        intClick();
		}
	private void intClick() {
		skill_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a frame makes it the cover: its saved file becomes imagepath and its
				// bitmap fills the preview.
				VideoImage v = list.get(position);
				imagepath=v.getImagePath();
				imageMax.setImageBitmap(v.getBitmap());
			         
			}
			
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With two or fewer frames nothing is preselected, so the user must tap a frame
				// before this check passes.
				if (CommUtils.isBlank(imagepath)) {
					UIHelper.Toast(ImageChoose.this, "请选择封面图片");
					return;
				}
				RequestParams params = new RequestParams();
				// recordFile turns the video path into a File, or null when the path is blank.
				params.addBodyParameter("videoFile",
						recordFile(path));
				params.addBodyParameter("userId", userId);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://www.app-server.example/glance/mobile/user/uploadVideo",
						params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								UIHelper.showLoadingDialog(ImageChoose.this,
										"正在上传中");
							}

							@Override
							public void onSuccess(ResponseInfo<String> rsult) {
								// The loading dialog closes here, before the thumbnail request, so
								// the second upload runs with no dialog showing.
								UIHelper.closeLoadingDialog();
								RequestParams params = new RequestParams();
								// The second request sends the same user id together with the
								// cover file chosen in the gallery.
								params.addBodyParameter("videoThumImgFile",
										recordFile(imagepath));
								params.addBodyParameter("userId", userId);
								HttpUtils http = new HttpUtils();
								http.send(
										HttpRequest.HttpMethod.POST,
										"http://www.app-server.example/glance/mobile/user/uploadVideoThumbnail",
										params,
										new RequestCallBack<String>() {

											@Override
											public void onSuccess(
													ResponseInfo<String> result) {
												Toast.makeText(
														getApplicationContext(),
														"上传封面图片成功", Toast.LENGTH_SHORT)
														.show();
												System.out
														.println("result="
																+ result.result);
												// Reports result code 5 to the caller before
												// closing.
												setResult(5);
												finish();

											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												// The screen stays open here; pressing upload again
												// repeats both requests, video first.
												UIHelper.Toast(
														ImageChoose.this,
														"上传封面图片失败");
											}
										});
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								UIHelper.closeLoadingDialog();
								// Any failure of the video request shows the same timeout message,
								// whatever the cause.
								UIHelper.Toast(ImageChoose.this,"网络连接超时");
							}
					
				});
				
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware back key so it does nothing. The title bar's back image and a
		// finished upload are the only ways this screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        /* do nothing*/
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    
	}
	public File recordFile(String result) {
		// A blank path maps to null rather than to a File with an empty name.
		if (!CommUtils.isBlank(result)) {
			return new File(result);
		} else {
			return null;
		}
	}
		
	
	public void initPhoto(){
		 
	    // Extraction runs synchronously inside onCreate, before any views are looked up.
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
	    retriever.setDataSource(path);  
	     VideoImage v=null;
	    //获得视频时长（毫秒）
	    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  
	    System.out.println("time="+time);
	    // Integer division drops the partial second. A 4500 ms video gives i = 1 to 4, with frames
	    // at 1 s, 2 s, 3 s and 4 s; a video shorter than one second gives no frames.
	    for(int i=1;i<=Integer.valueOf(time)/1000;i++){  
	        // 取第 i 秒处的帧，时间单位为微秒
	        Bitmap bitmap = retriever.getFrameAtTime(1000000L*i,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);  
	        // Missing frames are skipped, so list index and second number can drift apart.
	        if (bitmap == null) continue;
	         System.out.println("i=="+i*1000);
	        FileOutputStream b=null;  
	        try {  
	        	 v=new VideoImage();
	            // Each file is named by its second, e.g. 3.jpg in the external storage root, so a
	            // later video overwrites files with the same number. This local variable shadows
	            // the video path field.
	            String path=Environment.getExternalStorageDirectory()  
	                    + File.separator +i+".jpg";  
	            System.out.println("path="+path);
	            b = new FileOutputStream(path);  
	            // Quality 100 is the maximum JPEG quality. The bitmap is also kept in memory for
	            // the gallery and the preview.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
	           v.setBitmap(bitmap);
	           v.setImagePath(path);
	            b.close();  
	            list.add(v);
	            
	              
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } 
	    }  
	    try {
	        // Released only after the loop, once every frame has been read.
	        retriever.release();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
       
        skill_back=(ImageView) findViewById(R.id.record_back);
        tv_center=(TextView) findViewById(R.id.tv_center);
        imageMax=(ImageView) findViewById(R.id.imageMax);
        tv_save=(TextView) findViewById(R.id.record_save);
        tv_center.setText("封面选择");
        tv_save.setText("上传");
        gallery = (Gallery) findViewById(R.id.gallery);
		imageAdapter = new ImageAdapter(this,list);
		gallery.setAdapter(imageAdapter);
		// When more than two frames exist, preselects the one at index 2 as cover and preview.
		// Otherwise nothing is selected and imagepath stays empty.
		if(list.size()>2){
			gallery.setSelection(2);
			v = list.get(2);
			imagepath=v.getImagePath();
			imageMax.setImageBitmap(v.getBitmap());
		}
		
	        
    } 
	 @Override
	     protected void onActivityResult (int requestCode, int resultCode, Intent data)  
	     {  
	         if (resultCode==RESULT_OK)  
	        {  
	             Uri uri = data.getData();  
	             Log.e("uri", uri.toString());  
	             ContentResolver cr = this.getContentResolver();  
	             try  
	             {  
	                 BitmapFactory.decodeStream (cr.openInputStream(uri));  
	             }   
	             catch (FileNotFoundException e)   
	             {  
	                 Log.e("Exception", e.getMessage(),e);  
	             }  
	         }  
	         // The superclass is called in every case, whatever the result code.
	         super.onActivityResult(requestCode, resultCode, data);  
	}
	/**
	 * Caches a row's image view, stored on the row through setTag.
	 */
	class ViewHolder {
		private ImageView image_pic;

	}
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private List<VideoImage> list;

		public ImageAdapter(Context context, List<VideoImage> list) {
			mContext = context;
			this.list = list;
		}

		public int getCount() {
			// Reads the same list the activity filled, giving one gallery item per frame.
			return list.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the VideoImage; frames are read from the list by
			// index instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when the gallery offers no view to recycle. A recycled
			// row reuses the holder stored in its tag.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(ImageChoose.this).inflate(R.layout.activity_image_choose, null);
				 holder.image_pic=(ImageView) convertView.findViewById(R.id.image_pic);
				 convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		                VideoImage v=list.get(position);
		               holder.image_pic.setImageBitmap(v.getBitmap());
			
			return convertView;
		}
	}


}
