package com.elrarix.miaohui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MainAdTask extends Thread
{
	private Handler handler;
	private String[] adarr={"广告1","广告2","广告3","广告4","广告5","广告6","广告7","广告8"};
	public MainAdTask(Handler handler)
	{
		this.handler = handler;
	}
	public void run()
	{
		int i=0;
		// Send the next ad text to the handler every 3 seconds, cycling until interrupted
		while(true)
		{
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			// The literal 8 must match adarr's length; i=9 reads index 1.
			bundle.putString("ADString", adarr[i++ % 8]);
			msg.setData(bundle);
			msg.sendToTarget();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) 
			{
				// An interrupt ends this loop and the thread.
				e.printStackTrace();
				return;
			}
		}
	}
}
