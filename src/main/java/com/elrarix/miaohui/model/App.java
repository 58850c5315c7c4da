/*
 * Application subclass that holds process-wide state, mostly in static fields. onCreate loads
 * credentials, profile values and search settings from the "Miaohui" preferences. It also starts
 * the crash-report, map, chat, analytics and location SDKs, works out a device id and starts the
 * image downloader. Location fixes arrive in MyLocationListenner, which saves changed coordinates
 * to preferences and keeps city and district on the instance; getUserDataInfop reads the
 * coordinates back. The search-setting setters write both the static field and preferences, and
 * onCreate reloads those values. A lazily created activity stack supports finishing screens one by
 * one or all together.
 */
package com.elrarix.miaohui.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.hx.DemoHXSDKHelper;
import com.elrarix.miaohui.hx.FriendList;
import com.easemob.EMCallBack;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Stack;

public class App extends Application {

  public static final String TAG = "MIAOHUI";
  public static Context applicationContext;
  public static App instance;
  public static final String osType = "android";
  public static String userId;
  public static String userName;
  public static String password;
  public static String deviceid ;
  public static String friendid ;// 好友的emid
  public static String headImg; // 本人头像
  public static String friendImg; // 好友头像
  public static String islogin; // 是否登陆
  public static FriendList friendList  ; // 好友列表
  /**
   * Created when the class loads, before onCreate. onCreate later calls onInit on it with the
   * application context.
   */
  public static DemoHXSDKHelper hxsdkHelper = new DemoHXSDKHelper();
  public static ImageDownloader imageDownloader = new ImageDownloader();
  private static App mApplication;
  /**
   * Created only by addActivity. currentActivity, both finishActivity overloads that reach it, and
   * the no-argument finishAllActivity use it without a null check. Calling them before any
   * addActivity throws NullPointerException.
   */
  private static Stack<Activity> activityStack;
  private LocationManager locationManager;
  private MyLocationListenner myLocationListenner = new MyLocationListenner();
  private LocationClient mLocClient;
  private String locationProvider;
  /**
   * Static defaults that nothing in this class changes. The listener records fixes in lastLatiude
   * and lastLongitude and in preferences instead.
   */
  public static double longitude = 115.0;
  public static double latitude = 35.0;
  //我的设置
  private static String findSex = "0";
  private static String findDistance = "100.0";
  private static String findAge = "62";
  private static boolean btnWifi = false;
  private static boolean btnLoc = false;
  private static boolean btnShoke = false;
  private static boolean btnBaojiaxuqiu = true;
  public static Pair pair;
  @Override
  public void onCreate() {
    super.onCreate();
    applicationContext = this;
    instance = this;
    mApplication = this;
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    SDKInitializer.initialize(getApplicationContext());
    // Reads stored login and profile values from the "Miaohui" preference file into the static
    // fields. Keys never written yield whatever PreferencesUtil returns for missing entries.
    userName = PreferencesUtil.getString(this, "Miaohui", "phoneNum");
    password = PreferencesUtil.getString(this, "Miaohui", "passWord");
    userId = PreferencesUtil.getString(this, "Miaohui", "userId");
    friendid = PreferencesUtil.getString(this, "Miaohui", "friendId");
    headImg = PreferencesUtil.getString(this, "Miaohui", "headImg");
    friendImg = PreferencesUtil.getString(this, "Miaohui", "headImgfri");
    islogin = PreferencesUtil.getString(this, "Miaohui", "islogin");
    findSex = PreferencesUtil.getString(this, "Miaohui", "findSex");
    findDistance = PreferencesUtil.getString(this, "Miaohui", "findDistance");
    btnLoc = PreferencesUtil.getBoolean(this, "Miaohui", "btnLoc");
    btnShoke = PreferencesUtil.getBoolean(this, "Miaohui", "btnShoke");
    findAge = PreferencesUtil.getString(this, "Miaohui", "findAge");
    btnWifi = PreferencesUtil.getBoolean(this, "Miaohui", "btnWifi");
    btnBaojiaxuqiu = PreferencesUtil.getBoolean(this, "Miaohui", "btnBaojiaxuqiu");
    // For example, if "findDistance" was never saved and comes back blank, it is reset to "100.0".
    // findSex has no such fallback.
    if(CommUtils.isBlank(findDistance)){
    	findDistance = "100.0";
    	
    }
    if(CommUtils.isBlank(findAge)){
    	findAge = "62";
    	
    }
    // Runs after applicationContext is assigned, because the helper is given that field.
    hxsdkHelper.onInit(applicationContext);
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // If the telephony id is null, the Wi-Fi MAC address is used instead. If no WifiManager is
    // returned, deviceid stays null.
    deviceid = tm.getDeviceId();
    if (deviceid == null) {
      WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
      
      if(wm != null){
    	  deviceid = wm.getConnectionInfo().getMacAddress();
      }
    }

    // Analytics and location start only after preferences and the chat helper are set up. The
    // image downloader's start() runs last.
    this.initMobclick();
    this.initLocation();
    imageDownloader.start();
  }

  /**
   * getLocationClient creates the client if needed. The option and listener are set before
   * start(), and start() is skipped when the client is already running.
   */
  private void initLocation() {
    SDKInitializer.initialize(getApplicationContext());
    mLocClient = this.getLocationClient();
    mLocClient.setLocOption(this.getLocationClientOption());
    mLocClient.registerLocationListener(myLocationListenner);
    if (!mLocClient.isStarted()) {
      mLocClient.start();
    }

  }

  private void initMobclick() {
    //友盟统计
    MobclickAgent.openActivityDurationTrack(false);
    MobclickAgent.setDebugMode(true);
    MobclickAgent.updateOnlineConfig(this);
  }

  public LocationClientOption getLocationClientOption() {

    LocationClientOption option = new LocationClientOption();
    option.setOpenGps(true);// 打开gps
    option.setCoorType("bd09ll"); // 设置坐标类型
    // 1000 * 60 * 3 = 180000 ms, so a fix is requested every three minutes.
    option.setScanSpan(1000 * 60 * 3);
    // Also applies the option directly, so this method needs mLocClient to exist already.
    // initLocation guarantees that by calling getLocationClient first.
    mLocClient.setLocOption(option);
    option.setAddrType("all");
    return option;
  }

  public LocationClient getLocationClient() {
    if (mLocClient == null) {
      mLocClient = new LocationClient(this.getApplicationContext());
    }
    return mLocClient;
  }

  public class MyLocationListenner implements BDLocationListener {

    @Override
    public void onReceiveLocation(final BDLocation location) {
      if (location == null) {
        return;
      }
      // A fix is stored only when either coordinate differs from the last stored one. Because both
      // last values start at 0.0, the first fix is always stored unless it is exactly (0, 0).
      if (location.getLatitude() != lastLatiude || location.getLongitude() != lastLongitude) {
        // Coordinates are saved as decimal strings, e.g. 116.4 becomes "116.4". getUserDataInfop
        // parses them back with Double.parseDouble.
        PreferencesUtil.putString(getApplicationContext(), "Miaohui", "longitude", location.getLongitude() + "");
        PreferencesUtil.putString(getApplicationContext(), "Miaohui", "latitude", location.getLatitude() + "");
        // City and district are taken as the SDK returns them and may be null.
        city = location.getCity();
        locationDesc = location.getDistrict();
        lastLatiude = location.getLatitude();
        lastLongitude = location.getLongitude();
      }
    }

    public void onReceivePoi(BDLocation poiLocation) {

    }
  }

  /**
   * Per-instance location state written by the listener and exposed through the getters and
   * setters below.
   */
  private String city;
  private String locationDesc;
  private double lastLatiude;
  private double lastLongitude;

  public void setCity(String city) {
    this.city = city;
  }

  public String getCity() {
    return city;
  }

  public void setLocationDesc(String locationDesc) {
    this.locationDesc = locationDesc;
  }

  public String getLocationDesc() {
    return locationDesc;
  }

  public void setLastLatiude(double lastLatiude) {
    this.lastLatiude = lastLatiude;
  }

  public double getLastLatiude() {
    return lastLatiude;
  }

  public void setLastLongitude(double lastLongitude) {
    this.lastLongitude = lastLongitude;
  }

  public double getLastLongitude() {
    return lastLongitude;
  }

  /**
   * Returns the App set in onCreate; only a call made before onCreate creates its own App object
   * with new.
   */
  public synchronized static App getInstanse() {
    if (mApplication == null) {
      mApplication = new App();
    }

    return mApplication;
  }

  /**
   * Builds a new UserDataInfo from preferences on each call. Blank coordinates leave that object's
   * own defaults. A stored coordinate that is not a valid number makes parseDouble throw
   * NumberFormatException.
   */
  public UserDataInfo getUserDataInfop() {
    UserDataInfo userDataInfo = new UserDataInfo();
    userDataInfo.setPhoneNum(PreferencesUtil.getString(this, "Miaohui", "phoneNum"));
    userDataInfo.setUserId(PreferencesUtil.getString(this, "Miaohui", "userId"));
    String longitude = PreferencesUtil.getString(this, "Miaohui", "longitude");
    if (!CommUtils.isBlank(longitude)) {
      userDataInfo.setLongitude(Double.parseDouble(longitude));
    }
    String latitude = PreferencesUtil.getString(this, "Miaohui", "latitude");
    if (!CommUtils.isBlank(latitude)) {
      userDataInfo.setLatitude(Double.parseDouble(latitude));
    }
    userDataInfo.setSex(PreferencesUtil.getString(this, "Miaohui", "sex"));
    userDataInfo.setHeadImg(PreferencesUtil.getString(this, "Miaohui", "headImg"));
    return userDataInfo;
  }

  //设置==========================================================
  public static String getFindSex() {
    return findSex;
  }

  /**
   * The setters assign the static field through this and persist the same value, so onCreate
   * restores it on the next start.
   */
  public void setFindSex(String findSex) {
	  this.findSex = findSex;
	  PreferencesUtil.putString(this, "Miaohui", "findSex", findSex);
  }

  public String getFindDistance() {
    return findDistance;
  }

  public void setFindDistance(String findDistance) {
	 
    this.findDistance = findDistance;
    PreferencesUtil.putString(this, "Miaohui", "findDistance", findDistance);
  }

  public String getFindAge() {
    return findAge;
  }

  public void setFindAge(String findage) {
    this.findAge = findage;
    PreferencesUtil.putString(this, "Miaohui", "findAge", findage);
  }

  public boolean getbtnWifi() {
    return btnWifi;
  }

  public void setbtnWifi(boolean btn_wifi) {
    this.btnWifi = btn_wifi;
    PreferencesUtil.putBoolean(this, "Miaohui", "btnWifi", btn_wifi);
  }

  public boolean getbtnLoc() {
    return btnLoc;
  }

  public void setbtnLoc(boolean btn_loc) {
    this.btnLoc = btn_loc;
    PreferencesUtil.putBoolean(this, "Miaohui", "btnLoc", btn_loc);
  }

  public boolean getbtnShoke() {
    return btnShoke;
  }

  /**
   * Despite its name, this setter writes the "btnShoke" key that onCreate reads.
   */
  public void setbutShoke(boolean btn_shoke) {
    this.btnShoke = btn_shoke;
    PreferencesUtil.putBoolean(this, "Miaohui", "btnShoke", btn_shoke);
  }
  
  public boolean getbtnBaojiaxuqiu() {
	    return btnBaojiaxuqiu;
  }

	public void setbtnBaojiaxuqiu(boolean btn_Baojiaxuqiu) {
		this.btnBaojiaxuqiu = btn_Baojiaxuqiu;
		PreferencesUtil.putBoolean(this, "Miaohui", "btnBaojiaxuqiu",
				btn_Baojiaxuqiu);
	}
  
  //======================================================================
  public static App getInstance() {
    return instance;
  }

  /**
   * Username and password are read from and written to the chat helper, not the static userName
   * and password fields loaded in onCreate.
   */
  public String getUserName() {
    return hxsdkHelper.getHXId();
  }

  public String getPassword() {
    return hxsdkHelper.getPassword();
  }

  public void setUserName(String username) {
    hxsdkHelper.setHXId(username);
  }

  public void setPassword(String pwd) {
    hxsdkHelper.setPassword(pwd);
  }

  /**
   * 退出登录
   */
  public void logout(boolean isGCM, final EMCallBack emCallBack) {
    hxsdkHelper.logout(isGCM, emCallBack);
  }

  /**
   * Stack.add does not check for duplicates. An activity added twice appears twice, and
   * finishActivity(Activity) removes only one copy.
   */
  public void addActivity(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<Activity>();
    }
    activityStack.add(activity);
  }

  public Activity currentActivity() {
    // Throws EmptyStackException when the stack exists but is empty.
    return activityStack.lastElement();
  }

  public void finishActivity() {
    finishActivity(activityStack.lastElement());
  }

  /**
   * A null activity is ignored. Otherwise the first matching entry is removed and the activity is
   * finished.
   */
  public void finishActivity(Activity activity) {
    if (activity != null) {
      activityStack.remove(activity);
      activity.finish();
    }
  }

  /**
   * Matches on exact runtime class, so subclasses of cls are left alone. The iterator's remove
   * keeps the traversal valid while entries are dropped.
   */
  public void finishActivity(Class<?> cls) {
    // remove through the iterator so the stack can be modified while iterating
    Iterator<Activity> iterator = activityStack.iterator();
    while (iterator.hasNext()) {
      Activity activity = iterator.next();
      if (activity.getClass().equals(cls)) {
        iterator.remove();
        activity.finish();
      }
    }
  }

  /**
   * Finishes every activity except the given one but leaves all of them, finished or not, in the
   * stack.
   */
  public void finishAllActivity(Activity activity) {
    if (activityStack != null) {
      for (int i = 0, size = activityStack.size(); i < size; i++) {
        if (!activity.equals(activityStack.get(i))) {
          activityStack.get(i).finish();
        }
      }
    }
  }

  /**
   * Finishes every non-null entry, empties the stack, then calls System.exit(0), which ends the
   * process.
   */
  public void finishAllActivity() {
    for (int i = 0, size = activityStack.size(); i < size; i++) {
      if (null != activityStack.get(i)) {
        activityStack.get(i).finish();
      }
    }
    activityStack.clear();
    System.exit(0);
  }

  /**
   * If no activity was ever added, finishAllActivity throws on the null stack and the empty catch
   * drops the exception. In that case nothing is finished and the process keeps running.
   */
  public void AppExit(Context context) {
    try {
      finishAllActivity();
      ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      activityMgr.restartPackage(context.getPackageName());
      System.exit(0);
    } catch (Exception e) {
    }
  }

}
