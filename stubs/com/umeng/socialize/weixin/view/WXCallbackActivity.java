// Stand-in for the Umeng share SDK's WeChat callback activity: a plain Activity, as no WeChat client calls back here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
