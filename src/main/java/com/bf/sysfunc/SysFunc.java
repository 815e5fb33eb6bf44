/*
 * Bridges native game code to Android services through static methods. It covers device, screen,
 * battery and network queries, preference and file storage, dialogs, notifications, a loading
 * spinner, an embedded web page, a socket connection, payments and analytics calls. Anything that
 * touches views is packed into a Message and posted to MyHandler, which runs on the thread that
 * built the SysFunc instance, so the constructor must run on the UI thread before any other call.
 * Results going back to native code, such as dialog clicks and heartbeats, wait in queues until
 * MainThreadRun is polled. Almost all state sits in static fields shared by every caller, and
 * onResume and onPause must be called in pairs because one registers what the other unregisters.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bianfeng.tenddata.TCAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Instances exist only to run the constructor, InitBundle and the lifecycle hooks. Each of these
 * writes the same static fields, so a second instance replaces the activity, handler, spinner and
 * web view that the static methods use.
 */
public class SysFunc {
    /**
     * Set only by InitBundle; GetGeography does nothing while it is still null.
     */
    private static Context con;
	/**
	 * Filled by AddALIPayInfo; null until it is called.
	 */
	public static String mAliPay_prikey ;
             
	public static String mAliPay_partner ;
               
      public static String mAliPay_notifyurl ;          
     

	
	/**
	 * typeid codes accepted by GetInfoFormJava; any other value matches no case and the method
	 * returns null.
	 */
	static final int GetUniqueIdentifier = 0;
	static final int GetBundleIdentifierKey = 1;
	static final int GetBundleVersion = 2;
	static final int GetSystemVersion = 3;
	static final int GetScreenWidth = 4;
	static final int GetScreenHeight = 5;
	static final int MacAddress = 6;
	static final int GetNewIdentifier = 7;
	static final int GetScreenInch = 8;
	static final int GetIPAddress = 9;
	
	/**
	 * Message.what values handled by MyHandler. Together with HANDLER_ERROR, HANDLER_PAY and
	 * SHOW_TOAST they form one numbering, so a new code must not reuse any of these values.
	 */
	static final int LocalNotification = 0;
	static final int SysMessageBox = 1;
	static final int AddLoading = 2;
	static final int RemoveLoading = 3;
	static final int Connect = 4;
    static final int Close = 5;
    static final int Send = 6;

    /**
     * For this code, Message.arg1 picks the web view action: 1 loads and lays out, 2 stops and
     * hides, 3 reloads, 4 calls the page's wave function.
     */
    static final int WebViewAbout = 8;

    /**
     * Format codes passed to WriteConfig and Readconfig. A key must be read with the same code it
     * was written with, because the int and string forms are stored as different preference types.
     */
    static final int nInt = 1;
    static final int nString = 0;
	/**
	 * Heartbeat timer state: while m_bTimer is set, MainThreadRun compares the clock with
	 * m_timeNow and resets m_timeNow after each heartbeat.
	 */
	static boolean m_bTimer = false;
	static long m_timeNow = 0;	
	/**
	 * Receives signal-strength updates from Tel between onResume and onPause and writes them into
	 * mNetLevel.
	 */
	static MyPhoneStateListener MyListener;
	static TelephonyManager Tel;
	/**
	 * Created in the constructor with the no-argument Handler constructor, so it is bound to the
	 * Looper of the thread that built SysFunc; every view change in this class goes through it.
	 */
	static MyHandler Handler; 
	static Activity mActivity;
	/**
	 * Screen size in pixels, normalised in the constructor so that width is the longer side.
	 */
	public static int nGameWidth = 0;
	public static int nGameHeight = 0;
	/**
	 * Resource id used as the icon for both the notification and the message dialog.
	 */
	static int m_iconid = 0;
	/**
	 * Created lazily by IsWakeUp and reused for every later acquire and release.
	 */
	static PowerManager.WakeLock mWakeLock = null;	
        
    /**
     * Raw extras from the last battery broadcast; they stay 0 until the receiver registered in
     * onResume has fired once.
     */
    static int mBatterylevel = 0;
    static int mBatteryscale = 0;
    static int mBatterystatus = 0;
    static int mBatteryplugged = 0;

    static int mNetType = 0;      //无网络
    static int mNetLevel = 0;     //当前网络信号等级
    /**
     * Top of the 0 to 100 scale produced by both CalcWifiLevel and CalcSignalLevel; returned as
     * the third element of GetCurNet.
     */
    static int mNetAllLevel = 100; //总信号等级
    
    /**
     * 1 while a remote page is requested, so loading adds the spinner and reaching 100 percent
     * removes it. 0 for asset pages, which show no spinner and become visible on completion alone.
     */
    public static int nCanGoback = 1;

    /**
     * Layout request for the web view, written by WebInvoke_toJava on the caller's thread and read
     * later by the handler when the load message runs.
     */
    static int webview_width;
    static int webview_height;
    static int webview_HorAlign;
    static int webview_VerAlign;
    static int webview_VerMargin;
    static int webview_HorMargin;

    /**
     * Both views are created in the constructor, attached to the window's root frame and start out
     * GONE.
     */
    static ProgressBar pb;
    static WebView m_WebView;

    
    /**
     * Owns the socket; Connect, Close, Recv, Send and MainThreadRun all forward to it.
     */
    static BaseThread m_BaseThread;
    
	/**
	 * Payment and toast codes for Message.what, sharing the numbering above.
	 */
	final static int HANDLER_ERROR = 9;
	final static int HANDLER_PAY = 10;
	static final int SHOW_TOAST = 11;
	
	/**
	 * One dialog click: notify is the caller's id from SysMessageBox, and result is 0, 1 or 2 for
	 * the first, second or third button.
	 */
	class MsgBoxMsg{
		int result = 0;
		int notify = 0;
	}
	/**
	 * Filled by the dialog click listeners on the UI thread and drained one entry per
	 * MainThreadRun call, so clicks reach ButtonClickReturn in the order they happened.
	 */
	private static Vector<MsgBoxMsg> vBoxMsg = new Vector<MsgBoxMsg>();
    /**
     * Runs every UI action requested through the static methods; for most codes msg.obj carries
     * the String array built by sendMessage.
     */
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) 
        { 
        	if(msg.what==LocalNotification)
        	{
	        	String[] lpszMsg = (String[]) msg.obj;
	    		NotificationManager manger=(NotificationManager) mActivity .getSystemService(Context.NOTIFICATION_SERVICE);
	    		// Uses the fixed notification id 1, so each new local notification replaces the
	    		// previous one. Tapping it starts this activity's own class, and the auto-cancel
	    		// flag then removes it.
	    		Notification notification=new Notification(m_iconid, "来自示例游戏的消息", System.currentTimeMillis());
	    		notification.setLatestEventInfo(mActivity, "示例游戏", lpszMsg[0], PendingIntent.getActivity(mActivity, 0, new Intent(mActivity, mActivity.getClass()), 0));
	            notification.flags |= Notification.FLAG_AUTO_CANCEL;
	            notification.defaults |= Notification.DEFAULT_SOUND;
	            manger.notify(1, notification);
        	}
        	else if(msg.what==SysMessageBox)
        	{
	        	final String[] lpszMsg = (String[]) msg.obj;
	        	
	    		// The labels are split on '|' and the first three become the positive, neutral and
	    		// negative buttons; any further labels are ignored. For example, "OK|Cancel" gives
	    		// OK with result 0 and Cancel with result 1.
	    		String[] buttons = lpszMsg[2].split("\\|");
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    		// The dialog cannot be cancelled, so it only closes through a button and every
	    		// dismissal queues a result.
	    		builder.setCancelable(false);
	    		int i=0;
	    		int size = buttons.length;
	    		if(i<size&&buttons[i]!=null){
	    			builder.setPositiveButton(buttons[i], new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog, int which) {
	    					// The notify id is parsed only when a button is clicked, so a
	    					// non-numeric value throws inside the click listener rather than when
	    					// the dialog is built.
	    					int par = Integer.parseInt(lpszMsg[3]);
	    					MsgBoxMsg boxmsg = new MsgBoxMsg();
	    					boxmsg.notify = par;
	    					boxmsg.result = 0;				
	    					vBoxMsg.addElement(boxmsg);		
	    				}
	    			}); 
	    			i++;
	    		}
	    		if(i<size&&buttons[i]!=null){
	    			builder.setNeutralButton(buttons[i], new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog, int which) {
	        				int par = Integer.parseInt(lpszMsg[3]);
        					MsgBoxMsg boxmsg = new MsgBoxMsg();
        					boxmsg.notify = par;
        					boxmsg.result = 1;				
        					vBoxMsg.addElement(boxmsg);	    					
	    				}
	    			});
	    			i++;
	    		}
	    		if(i<size&&buttons[i]!=null){
	    			builder.setNegativeButton(buttons[i], new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog, int which) {
	        				int par = Integer.parseInt(lpszMsg[3]);
        					MsgBoxMsg boxmsg = new MsgBoxMsg();
        					boxmsg.notify = par;
        					boxmsg.result = 2;				
        					vBoxMsg.addElement(boxmsg);	 
	    				}
	    			});
	    		}
	    		builder.setTitle(lpszMsg[0]);
	    		builder.setIcon(m_iconid);
	    		builder.setMessage(lpszMsg[1]);
	    		builder.show();        		
        	}
        	else if(msg.what==AddLoading)
        	{
        		String[] args = (String[])msg.obj;
        		// The args are x, y and style as decimal strings from AddLoadingView; style 0
        		// gives a 64-pixel spinner and any other style gives 32 pixels.
        		int pos_x = Integer.parseInt(args[0]);
        		int pos_y = Integer.parseInt(args[1]);
        		int style = Integer.parseInt(args[2]);
        		LayoutParams lp;
        		if(style == 0)
        			lp = new LayoutParams(64,64);
        		else
        			lp = new LayoutParams(32,32);
        		// A value of -1 in either coordinate centres the spinner. Otherwise the margins
        		// are offset by half its size so that (x, y) is its centre; for example, (200,
        		// 100) with style 0 gives leftMargin 168 and topMargin 68.
        		if(pos_x==-1||pos_y==-1)
        			lp.gravity = Gravity.CENTER;
        		else{
        			lp.gravity = Gravity.TOP|Gravity.LEFT;
        			lp.leftMargin = pos_x-(style == 0?32:16);
        			lp.topMargin = pos_y-(style == 0?32:16);
        		}
        		pb.setLayoutParams(lp);
        		pb.setVisibility(View.VISIBLE);
        	}
        	else if(msg.what==RemoveLoading)
        	{
        		pb.setVisibility(View.GONE);
        	}
        	else if(msg.what==WebViewAbout)
          	{
          		switch(msg.arg1){
          		case 1:
						{
							// The page starts loading while the view is still hidden; only the
							// progress callback below makes it visible.
							m_WebView.loadUrl((String)msg.obj);
							if(nCanGoback>0)
								AddLoadingView(-1,-1,0);
							m_WebView.setWebChromeClient(new WebChromeClient()
							{
								@Override
								public void onProgressChanged(WebView view, int newProgress) {
									super.onProgressChanged(view, newProgress);
									Log.v("debug","newProgress="+newProgress);
									// At 100 percent the page is revealed if the spinner is still
									// up for a remote page, or always for an asset page. Pending
									// data is sent once, because sendurldata is cleared
									// afterwards.
									if (newProgress == 100 && (pb.isShown()||nCanGoback == 0)) {
										if(nCanGoback>0)
											RemoveLoadingView();
										m_WebView.setVisibility(View.VISIBLE);
										if(!m_WebView.isFocused())
											m_WebView.requestFocus();
										if(!sendurldata.equals(""))
										{
											// Passes the stored string to the page's getdata
											// function inside a single-quoted literal, after
											// escaping it with toJsStringContent.
											String script = "javascript:getdata('"+toJsStringContent(sendurldata)+"')"; 
											m_WebView.loadUrl(script); 
											sendurldata = "";
										}
									}
								}
							});
							m_WebView.setWebViewClient(new WebViewClient()
							{
								@Override
								public boolean shouldOverrideUrlLoading(WebView view,
																		String url) {
									// Every link followed inside the view loads in place, and the
									// view is hidden again until the new page reaches 100 percent.
									if(nCanGoback>0)
										AddLoadingView(-1,-1,0);
									m_WebView.setVisibility(View.INVISIBLE);
									view.loadUrl(url);
									closeIMEKeyboard();
									return true;
								}
							});
							// Horizontal and vertical codes are -1, 0 and 1 for left/top, centre
							// and right/bottom; any other value adds no gravity on that axis.
							LayoutParams webLytp = new LayoutParams(webview_width, webview_height);
		                    if (webview_HorAlign == -1) {  
		                        // 靠左
		                        webLytp.gravity = Gravity.LEFT;
		                    } else if (webview_HorAlign == 0) {  
		                        // 居中
		                        webLytp.gravity = Gravity.CENTER_HORIZONTAL;
		                    } else if (webview_HorAlign == 1) {
		                        // 靠右
		                        webLytp.gravity = Gravity.RIGHT;
		                    }
		                    // 垂直对齐
		                    if (webview_VerAlign == -1) {
		                        // 靠上
		                        webLytp.gravity |= Gravity.TOP;
		                    } else if (webview_VerAlign == 0) {  
		                        // 居中
		                        webLytp.gravity |= Gravity.CENTER_VERTICAL;
		                    } else if (webview_VerAlign == 1) {
		                        // 靠下
		                        webLytp.gravity |= Gravity.BOTTOM;
		                    }
		                    // leftMargin takes vercmargin and topMargin takes horcmargin, as
		                    // passed to WebInvoke_toJava.
		                    webLytp.leftMargin = webview_VerMargin;
		                    webLytp.topMargin = webview_HorMargin;
		                    m_WebView.setLayoutParams(webLytp);
						}
              		break;
          		case 2:
          			// Hides the spinner and the view, stops loading and closes the keyboard.
          			RemoveLoadingView();
          			m_WebView.stopLoading();
          			m_WebView.setVisibility(View.GONE);  
          			closeIMEKeyboard();
          			break;
          		case 3:
          			m_WebView.reload();
					break;
          		case 4:
          			{
						// msg.obj is the data from sendDataJSP. String.valueOf turns a null into
						// the text "null" before escaping.
						String script = "javascript:wave('"+toJsStringContent(String.valueOf(msg.obj))+"')";
						m_WebView.loadUrl(script);
          			}
          			break;
          		}
          	}
        	else if(msg.what == HANDLER_ERROR){
        		// Reports failure to native code without calling the payment SDK, using the
        		// sdkType that PayProduct just stored.
        		onPayResult(false,BasePay.getPayProduct().sdkType);
        	}
        	else if(msg.what == HANDLER_PAY){
        		BasePay.getInstance().Pay();
        	}
        	else if(msg.what == SHOW_TOAST){
            	// arg1 is used directly as the Toast duration, so callers pass Toast.LENGTH_SHORT
            	// or Toast.LENGTH_LONG.
            	Toast.makeText(BasePay.getInstance().context, (String)msg.obj,msg.arg1).show();
        	}
       }
    } 
    
	/**
	 * Must be constructed on the UI thread after the activity's content view exists. It binds the
	 * handler, attaches the spinner and a transparent web view to the root frame, records the
	 * landscape screen size, starts listening for signal strength and creates the GPSHelper
	 * instance.
	 */
	public SysFunc(Context ctext, Activity m_Activity, int nIconId)	
	{
		mActivity = m_Activity;
		m_iconid = nIconId;
		Handler = new MyHandler(); 
	    // The root view is cast to FrameLayout, and both overlays are added after its existing
	    // children so that they draw above them.
	    FrameLayout layout = (FrameLayout)mActivity.findViewById(android.R.id.content).getRootView();
	    pb = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleSmall);
	    pb.setVisibility(View.GONE);
	    layout.addView(pb);
	    m_WebView = new WebView(mActivity);
	    m_WebView.setVisibility(View.GONE);
	    
	    m_WebView.getSettings().setJavaScriptEnabled(true);
	    m_WebView.getSettings().setSupportZoom(true); 
	    m_WebView.getSettings().setUseWideViewPort(true); //该两个属性必须同时设置，可用使比例合适化
	    m_WebView.getSettings().setLoadWithOverviewMode(true);
	    // The transparent background lets the views underneath show wherever the page paints
	    // nothing.
	    m_WebView.setBackgroundColor(0x00000000);
	    layout.addView(m_WebView);
	    m_BaseThread = new BaseThread(mActivity,0);
        DisplayMetrics dm = new DisplayMetrics();
 	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
 	   nGameWidth = dm.widthPixels;  
	   nGameHeight = dm.heightPixels;  
		// Portrait metrics are swapped; for example, 720x1280 becomes nGameWidth 1280 and
		// nGameHeight 720. A square screen is swapped too, with no effect.
		if(nGameHeight>=nGameWidth)
		{
			nGameWidth = dm.heightPixels;  
			nGameHeight = dm.widthPixels;	
		}
	    MyListener = new MyPhoneStateListener();
	    Tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts listening at once; onPause and onResume later stop and restart the same listener.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        GPSHelper.getGpsInstance(ctext);
	}

    /**
     * Stores the order in BasePay first so that both handler paths can read it back through
     * getPayProduct. An sdkType above 0 posts the Pay call, and any other value posts the failure
     * callback.
     */
    public static void PayProduct(int sdkType, String productId, String orderId,
            String productName, float price, int quantity) {
        BasePay.getInstance().setPayProduct(sdkType, productId, orderId, productName, price, quantity);
        Message msg = new Message();
        msg.what = 0;
		if (sdkType > 0) {
	        msg.what = HANDLER_PAY;
	    } else {
	        msg.what = HANDLER_ERROR;
	    }
        
        if (msg.what != 0) {
            Handler.sendMessage(msg);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BasePay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the first BACK press while the web view is shown and focused, this makes the view
     * unfocusable. It always returns false, so the activity still handles the key.
     */
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        if (m_WebView.isShown()&&event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && m_WebView.isFocused() ) {
            m_WebView.setFocusable(false);
        }

        return false;
    }

    /**
     * Must follow onResume. It releases the wake lock, stops signal updates and unregisters the
     * battery receiver that onResume registered; the platform throws if the receiver is not
     * registered.
     */
    public void onPause() {
		IsWakeUp(false);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);  
	    mActivity.unregisterReceiver(mBroadcastReceiver);
	    TalkingDataGA.onPause(mActivity);
	    TCAgent.onPause(mActivity);
    }
    
    /**
     * Keeps the screen on, restarts signal updates and registers for battery broadcasts. The
     * sticky battery intent fills the battery fields shortly after registering.
     */
    public void onResume() {
		IsWakeUp(true);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);     
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    mActivity.registerReceiver(mBroadcastReceiver, filter);
	    TalkingDataGA.onResume(mActivity);
	    TCAgent.onResume(mActivity);
	}    
    
	/**
	 * The lock is not reference counted, so any number of acquire calls is undone by one release;
	 * release runs only while the lock is held.
	 */
	public void IsWakeUp(boolean _iswakeup)
	{
		if(mWakeLock==null)
		{
			PowerManager pm =  (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "WAKE_LOCK"); 			
		}
		if(_iswakeup&&mWakeLock!=null)
		{
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire(); 			
		}
    	else if(mWakeLock!=null&&mWakeLock.isHeld())
    		mWakeLock.release();	
	}

    /**
     * count is passed through as the toast duration, and the toast is shown on the handler thread
     * using BasePay's context.
     */
    static void ShowToast(String str,int count) 
    {  
    	Message msg = new Message();
    	msg.what = SHOW_TOAST;
    	msg.obj = str;
    	msg.arg1 = count;
    	Handler.sendMessage(msg);
    }  
      
    static String GetWoAppId()
    {
    	return BasePay.WO_AppId;
    }
    
    static String GetWoCpId()
    {
    	return BasePay.WO_cpId;
    }
    
    /**
     * Posts the coordinates as strings; -1 in either coordinate centres the spinner.
     */
    static void AddLoadingView(int pos_x,int pos_y,int style)
    {
    	String[] s = {String.valueOf(pos_x),String.valueOf(pos_y),String.valueOf(style)};
    	sendMessage(AddLoading,s);
    }
    
    static void RemoveLoadingView()
    {
    	sendMessage(RemoveLoading,null);
    }
    
	/**
	 * Removes the spaces from the model name; for example, "A B 1" becomes "AB1".
	 */
	static String GetDeviceName()
	{
		String model = Build.MODEL;
		model = model.replace(" ", "");
		return model;
	}
    
	/**
	 * Turns the heartbeat timer on or off through StartTimerTask.
	 */
	static void operateTimer(boolean bEnable,int Interval)
	{
		StartTimerTask(bEnable,Interval,0);
	}
	
	/**
	 * Starting records the current time, so the first heartbeat comes more than 10 seconds later.
	 * Stopping only clears the flag and leaves m_timeNow unchanged.
	 */
	static void StartTimerTask(boolean bStartTimer,int nTimerDur,int nEventId)
	{
		if(bStartTimer)
		{
			m_bTimer = true;
		    Date dt = new Date();
		    m_timeNow = dt.getTime();			
		}
		else
			m_bTimer = false;
	}
	
	/**
	 * Sets the address on the shared BaseThread and starts its service only when socket creation
	 * succeeds; otherwise it returns false.
	 */
	static boolean Connect(short Port, String IP) {
		m_BaseThread.setIPAndPort(IP, Port);
        if (m_BaseThread.CreatSocket()) {
			m_BaseThread.StartService();
        	return true;
        }
        return false;
	}
  	    
    static void Close (){
    	m_BaseThread.StopService(); 
    }
    
    /**
     * Returns null when no BaseThread exists.
     */
    public static byte[] Recv(int Max) {
    	if(m_BaseThread!=null)
    		return m_BaseThread.Recv(Max);
		return null;
    }
    
    /**
     * Hands the buffer to BaseThread and reports its full length, or 0 for null.
     */
    public static int Send(byte[] Buf,int dwLen) {
		if(m_BaseThread!=null)
		{
			m_BaseThread.SendMsg(Buf);
			return Buf!=null?Buf.length:0;
		}
    	return Buf!=null?Buf.length:0;
    }	
	
	/**
	 * Posts the text to MyHandler, which shows it as a system notification.
	 */
	static void LocalNotification(String lpszMsg) 
	{
		String[] s = new String[1];
		s[0] = lpszMsg;
		Log.v("debug","LocalNotification"+lpszMsg);
		sendMessage(LocalNotification,s);
	}
	
	/**
	 * Packs the title, message, '|'-separated button labels and notify id into the array layout
	 * that MyHandler expects; the click result arrives later through MainThreadRun.
	 */
	static void SysMessageBox(String lpszTitle,String lpszMsg,String buttons,int notify)
	{
		String[] s = new String[4];
		s[0] = lpszTitle;
		s[1] = lpszMsg;
		s[2] = buttons;
		s[3] = String.valueOf(notify);
		sendMessage(SysMessageBox,s);
	}
    	
	/**
	 * The bytes are decoded with the platform default charset before being stored as a string
	 * preference.
	 */
	static void SaveStringData(String _lpszName,byte[] _lpszData)
	{
		String data = new String(_lpszData);
		WriteConfig(_lpszName,data,nString);    
	}
	
	static String LoadStringData(String _lpszName)
	{
		return Readconfig(_lpszName,nString);
	}
	
	static void SaveIntData(String _lpszName,int _nData)
	{
		WriteConfig(_lpszName,String.valueOf(_nData),nInt); 
	}
	
	/**
	 * Returns 0 for a missing key or for a value that does not parse.
	 */
	static int LoadIntData(String _lpszName)
	{
		int nData = 0;
		try{
			nData =Integer.parseInt(Readconfig(_lpszName,nInt));
		}catch(Exception e){
		}
		return nData;
	}
	
	static void RemoveData(String _lpszName){
		RemoveConfig(_lpszName);
	}
	
	/**
	 * Writes the whole array to a file in a fixed directory on external storage, creating that one
	 * directory level if needed. It does nothing when storage is not mounted, and errors are only
	 * printed.
	 */
	static void SaveSDData(String _lpszName,byte[] _lpszData)
	{   
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			try {
				String path = "/sdcard/examplegame/";
				File dirPath = new File(path);  
				File filePath = new File(path+_lpszName); 
				
				if(!dirPath.exists())
				{
					dirPath.mkdir();
				}				
				if (!filePath.exists()) {  
					filePath.createNewFile();
	            } 
				
				FileOutputStream stream  = new FileOutputStream(filePath);								    	
				stream.write(_lpszData);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the file line by line and joins the lines without their terminators, so "a\nb" comes
	 * back as "ab". Returns an empty string when storage is unmounted or reading fails.
	 */
	static String LoadSDData(String _lpszName)
	{
		try{  
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				InputStream inputStream = new FileInputStream("/sdcard/examplegame/"+_lpszName);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				StringBuilder sb = new StringBuilder("");
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}
				bufferedReader.close();
				return sb.toString();
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return "";
	}

	/**
	 * Copies the four raw values from each ACTION_BATTERY_CHANGED broadcast into the static
	 * fields; it is registered only between onResume and onPause.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    	@Override
    	  public void onReceive(Context context, Intent intent) {
    	    if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){ 
    	      mBatterylevel= intent.getIntExtra("level", 0);
    	      mBatteryscale = intent.getIntExtra("scale", 0);
    	      mBatterystatus = intent.getIntExtra("status", 0);
    	      mBatteryplugged = intent.getIntExtra("plugged", 0);
    	    }
    	  } 
    	};   	      

	/**
	 * Returns level, scale, status and plugged as stored; the charge fraction is level divided by
	 * scale, for example 45 of 100.
	 */
	static int[] GetCurBattery()
	{
		int[] backdata = {mBatterylevel,mBatteryscale,mBatterystatus,mBatteryplugged};
		return backdata;
	}
	
	/**
	 * Returns {type, level, 100}. Type is 0 with level 0 when no network is available, 1 with the
	 * wifi RSSI mapped to 0..100, or 2 with the last level written by the signal listener.
	 */
	static int[] GetCurNet()
	{
		if(!checkNetWorkStatus())
		{                                       
			mNetType = 0;
			mNetLevel = 0;
		}
		else
		{
			if(isWifiActive())    
			{
				mNetType = 1;
				mNetLevel = getWifiRssi(); 
			}
			else
			{
				mNetType = 2;
			}
		}
		int[] backdata = {mNetType,mNetLevel,mNetAllLevel};
		return backdata;
	}
	
	/**
	 * Vibrates once for the given number of milliseconds.
	 */
	public static void QuakeTimes(int millisecond)
	{    
		Vibrator vib = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);      
		vib.vibrate(millisecond);  
	} 
	
/*这个函数是用于apk的文件地址，使更改过权限可以直接启动安装界面*/   
	public static void InstallLocalAPK (String localAPKfilePath)
	{
		// Makes the file world-readable before handing it to the installer. If chmod fails to run,
		// the failure is only logged and the install intent is still attempted.
		try {
			String command;
			command = "chmod 644 " + localAPKfilePath; // 文件路径
			Log.v("debug","command = "+ command);
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			Log.v("debug","chmod fail!!!!");
			e.printStackTrace();
		}

		File file = new File(localAPKfilePath); // 文件路径
		Log.v("debug","AC do Local APK file exist?");
		// Opens the system package installer in a new task; nothing happens if the file does not
		// exist.
		if (file.exists()) {
			Log.v("debug","AC yes");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.v("debug","AC new intent");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			Log.v("debug","AC start action");
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Deletes the file if it is present and logs whether the deletion worked.
	 */
	public static void DeleteUpdateAPK(String localAPKfilePath){
		File file = new File(localAPKfilePath); // 文件路径
		Log.v("debug","AC do Local APK file exist?");
		if (file.exists()) {
			Log.v("debug","AC delete file");
			if(file.delete())
				Log.v("debug","AC delete success");
			else
				Log.v("debug","AC delete failed");
 
		}
	}

	//保存通知声音
    static void SetSound(String filename,String titlename,int type)
    {  
    	// Copies the asset to external storage first. If that fails, the returned path names no
    	// existing file and the method does nothing.
    	String fullpath = SaveMp3ToSD(filename);
    	
        File sdfile = new File(fullpath);  
        if (sdfile.exists()) {    
                ContentValues values = new ContentValues();  
                values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());  
                values.put(MediaStore.MediaColumns.TITLE, titlename);  
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");  
                values.put(MediaStore.Audio.Media.ARTIST, "Some Artist");  
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);  
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);  
                values.put(MediaStore.Audio.Media.IS_ALARM, false);  
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);  
                //插入音乐库   
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());  
                ContentResolver mContentResolver = mActivity.getContentResolver();         
                //删除已存在的  
                Cursor cursor  = mContentResolver.query(uri, null,  
                                MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()}, null);  
                // Any existing media row for the same path is removed before the insert, so
                // repeated calls do not add further rows for that path.
                if (cursor != null) {
                    cursor.close();
                    mContentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});  
                }
                Uri newUri = mContentResolver.insert(uri, values);  
                if (newUri != null) {  
                        // Only when the insert returns a row is it made the default notification
                        // sound, and then the confirmation dialog is shown with notify id 1.
                        RingtoneManager.setActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_NOTIFICATION, newUri);
                        SysMessageBox("设置通知铃声","设置“" + titlename + "”为通知铃声成功,请确定！","确定",1);	
                }
        }
    } 
	
    //保存MP3到SD卡内保存关联通知铃声
    public static String SaveMp3ToSD(String _lpszName)
	{   
		// Copies an asset into a per-package directory on external storage and returns the
		// absolute path; an existing file is reused without copying.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			try {
				String path = "/sdcard/examplegame/"+mActivity.getApplication().getPackageName();
				File filePath = new File(path+"/"+_lpszName);				
				if (!filePath.exists()) { 
					File dirPath = new File(filePath.getParent()); 
					// Walks the parent path one segment at a time, accumulating segments without
					// the leading slash and creating any that are missing, then creates the parent
					// itself if it is still absent.
					StringTokenizer st = new StringTokenizer(filePath.getParent(),"/"); 
					String path1 = st.nextToken() + "/"; 
					String path2 = path1; 
					while (st.hasMoreTokens()) { 
									path1 = st.nextToken() + "/"; 
									path2 += path1; 
									File inbox = new File(path2); 
									if (!inbox.exists()){ 
										inbox.mkdir(); 
									} 
					} 				
					if(!dirPath.exists())
					{
						dirPath.mkdir();
					}
					
					//先读取assert目录下的音乐写入sd卡内特定目录下面再读取
					if (!filePath.exists()) {  
						filePath.createNewFile();
		            } 					

					// Copies in 1 KB chunks until read returns no more bytes.
					FileOutputStream stream  = new FileOutputStream(filePath);
					InputStream fromFile = mActivity.getResources().getAssets().open(_lpszName);
					byte[] buffer = new byte[1024];
					int byteCount = 0;  
					while((byteCount = fromFile.read(buffer)) > 0) { 
						stream.write(buffer,0,byteCount);
				    } 
					fromFile.close();
					stream.close(); 
				}			
				return filePath.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// Without mounted storage, tells the user and returns an empty string.
			SysMessageBox("设置通知铃声","没有找到sd卡,不能设置通知铃声！","确定",1);	
		}
		return "";
	}
    
	/**
	 * Expects exactly five ';'-separated fields: account id, level, type/server, name and gender;
	 * any other count does nothing. Field 2 selects the account type ("0" is anonymous, anything
	 * else registered) and is also passed as the game server. A non-numeric level throws
	 * NumberFormatException.
	 */
	public static void onPlayerAccountTalkingData(String GameAcc_str) {		
		String[] playerdata = GameAcc_str.split(";");
		if (playerdata.length == 5) {
			TDGAAccount account = TDGAAccount.setAccount(playerdata[0]);
			if("0".equals(playerdata[2])){
				account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
			}else{
				account.setAccountType(TDGAAccount.AccountType.REGISTERED);
			}
			account.setLevel(Integer.valueOf(playerdata[1]));
			account.setGameServer(playerdata[2]);
			account.setAccountName(playerdata[3]);
			// "1" means male; any other value is recorded as female.
			account.setGender(playerdata[4].equals("1") ? TDGAAccount.Gender.MALE : TDGAAccount.Gender.FEMALE); 					
			Log.v("v", "onPlayerAccountTalkingData(Success):" + GameAcc_str);
		}
	}

	
	/**
	 * Parses EventLab_str as "key,value;key,value" into a map and sends the map with the event id.
	 */
	public static void onEventTalkingData(String EventId_str, String EventLab_str) {
		Log.v("v", "onEventTalkingData:" + EventLab_str);
		int indexHead = 0;
		Map<String, String> eventmap_str = new HashMap<String, String>();
		
		// 按 "键,值;键,值" 解析事件参数
		do {
			int IndexComma = 0;
			// Each pass takes the text up to the next ';' or the end; for example, "a,1;b,2"
			// yields a=1 and then b=2. A trailing ';' ends the loop, and an empty string or empty
			// pair stops parsing.
			int indexTail = EventLab_str.indexOf(";", indexHead);
			if (indexTail == -1)
				indexTail = EventLab_str.length();
			String couple = EventLab_str.substring(indexHead, indexTail);
			if (couple.equals(""))
				break;
			// Each pair must contain a comma; without one, indexOf gives -1 and substring throws.
			// Only the first comma splits, so "k,v,w" maps k to "v,w", and a repeated key keeps
			// its last value.
			IndexComma = couple.indexOf(",");
			eventmap_str.put(couple.substring(0,	IndexComma),couple.substring(IndexComma + 1, couple.length()));
			indexHead = indexTail + 1;
		} while (indexHead < EventLab_str.length());
		TalkingDataGA.onEvent(EventId_str, eventmap_str); 
	}

	/**
	 * Initialises the analytics agent with the application context rather than the activity.
	 */
	public static void onInitTalkingData(String TD_AppId,String TD_channelId) {		
		Log.v("debug", "talkingData init() Suc:"+TD_AppId+" "+TD_channelId);
		TalkingDataGA.init(mActivity.getApplicationContext(), TD_AppId,TD_channelId);
	}
	
	/**
	 * usrLevel fills each of the first three level arguments of gameLaunch.
	 */
	public static void onInitBFData(int usrLevel,String AreaId,String AreaLabel,String SubChannelId_str,String SubChannelLab_str,String channelId){
		TCAgent.gameLaunch(usrLevel,usrLevel,usrLevel,AreaId,AreaLabel,SubChannelId_str,SubChannelLab_str,channelId);
	}
	
	public static void onPlayerAccountBFData(int usrLevel, int UserId, String accName_str,String AccId_str,String AccType_str,String AreaId,String AreaLabel,String SubChannelId_str,String SubChannelLab_str,String deviceinfo,String channel_str,String deviceId_str) {
		// AccId_str must be a decimal long, or parsing throws before anything is sent; UserId
		// fills three id arguments.
		long accId = Long.parseLong(AccId_str);
		TCAgent.gameLogin(usrLevel,UserId,UserId,UserId,accName_str,accId,AccType_str,AreaId,AreaLabel,SubChannelId_str,SubChannelLab_str,deviceinfo,channel_str,deviceId_str);
	}
	
	public static void onLoginOutBFData() {
		TCAgent.gameLogout();	
	}
	
	public static void onEventSingleBFData(String label) {		
		TCAgent.onEvent(mActivity, label);		
	}
	
	public static void onEventDoubleBFData(String label,String action) {		
		TCAgent.onEvent(mActivity, label, action);	
	
	}
	

	/**
	 * Uses the same ';' and ',' parsing and the same comma rule as onEventTalkingData, but sends
	 * the map to TCAgent together with the id and action.
	 */
	public static void onEventMapBFData(String graId, String Action_str,
			String jsonInfo) {
		Log.v("v", "onEventMapBFData:" + graId);

		int indexHead = 0;
		Map<String, String> eventmap_str = new HashMap<String, String>();

		do {
			int IndexComma = 0;
			int indexTail = jsonInfo.indexOf(";", indexHead);
			if (indexTail == -1)
				indexTail = jsonInfo.length();
			String couple = jsonInfo.substring(indexHead, indexTail);
			if (couple.equals(""))
				break;
			IndexComma = couple.indexOf(",");
			eventmap_str.put(couple.substring(0,IndexComma), couple.substring(IndexComma + 1,couple.length()));
			indexHead = indexTail + 1;
		} while (indexHead < jsonInfo.length());
		TCAgent.onEvent(mActivity, graId, Action_str, eventmap_str);
	}
	
	/**
	 * Stores one value in the private preferences file named by sConName and commits
	 * synchronously. A null or empty name, or null data, writes nothing. For nInt, a value that
	 * does not parse is skipped but the empty commit still runs; any other format stores nothing.
	 */
	public static void WriteConfig(String Name,String Data,int format){
		try {
			SharedPreferences settings = mActivity.getSharedPreferences(sConName, Context.MODE_PRIVATE);
			SharedPreferences.Editor spEditor = settings.edit();
			if(Name==null||Name.length()<=0)
				return;
			if(Data==null)
				return;
			
			if(format==nString)
			{
				spEditor.putString(Name, Data);
			}
			else if(format==nInt)
			{
				try{
					int nData = Integer.parseInt(Data);
					spEditor.putInt(Name, nData);
				}catch(Exception e)
				{
					e.printStackTrace();
				}							
			}
			spEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes one key and commits; null or empty names are ignored.
	 */
	public static void RemoveConfig(String Name)	{
		try {
			SharedPreferences settings = mActivity.getSharedPreferences(sConName, Context.MODE_PRIVATE);
			SharedPreferences.Editor spEditor = settings.edit();

			// 键名为空
			if (Name == null || Name.length() <= 0)
				return;			
			spEditor.remove(Name);
			spEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Preferences file name shared by WriteConfig, RemoveConfig and Readconfig.
	 */
	static String sConName = "config";

	/**
	 * Always returns a string: the stored text or "" for nString, the decimal int or "0" for nInt,
	 * and "" for an unknown format. Reading a key with the other format throws ClassCastException
	 * from SharedPreferences.
	 */
	public static String Readconfig(String Name,int format)
	{
		SharedPreferences settings = null;
		try{
			settings = mActivity.getSharedPreferences(sConName, Context.MODE_PRIVATE);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(format==nString)
		{
			if(settings==null)
				return "";
			if(settings.contains(Name))
				return settings.getString(Name,"");
			else
				return "";					
		}
		if(format==nInt)
		{
			if(settings==null)
				return "0";
			if(settings.contains(Name))
				return String.valueOf(settings.getInt(Name,0));
			else
				return "0";					
		}
		return "";
	}
		
    /**
     * With null the message carries no obj, which is how RemoveLoading is sent.
     */
    private static void sendMessage(int ID,String[] lpszMsg)
    {
        Message msg = new Message();
        msg.what = ID;
        if(lpszMsg!=null)
        	msg.obj= lpszMsg;
        Handler.sendMessage(msg);
    }
    
	/**
	 * Returns the wifi MAC address without colons, or an empty string if any step throws.
	 */
	public static String getLocalMacAddress() {
		String macAddress="";
		try{
	     WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
	     WifiInfo info = wifi.getConnectionInfo();
	     macAddress=info.getMacAddress().replace(":","");
		}catch(Exception e){}
	     return macAddress;
	}
	
    /**
     * Maps a typeid code to a string of device or app information; an unknown code returns null.
     */
    public static String GetInfoFormJava(int typeid){
	      String newID = null;
        switch(typeid){
        case GetUniqueIdentifier:
        	TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE); 
	      // Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that
	      // id is null or empty.
	      newID = tm.getDeviceId();
	      if (newID == null || newID.length() <= 0) {
	         newID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	      }
        	break;
        case GetBundleIdentifierKey:
	      newID = mActivity.getPackageName();
        	break;
        case GetBundleVersion:
			try {
				// "1" remains the result only if the package lookup throws.
				newID = "1";
				newID = String.valueOf(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionName);
			} catch (Exception e) {
			}
        	break;
        case GetSystemVersion:
			newID = Build.VERSION.SDK;
        	break;
        case GetScreenWidth:
	      newID = String.valueOf(nGameWidth);
        	break;
        case GetScreenHeight:
	      newID = String.valueOf(nGameHeight);
        	break;  
        case GetScreenInch:
       	      DisplayMetrics dm = new DisplayMetrics();

       	      mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
       	
       	      double x = Math.pow(dm.widthPixels,2);     
       	
       	      double y = Math.pow(dm.heightPixels,2);     
       	
       	      // Divides the diagonal in pixels by densityDpi. For example, 1080x1920 at 480 dpi
       	      // gives sqrt(1080^2+1920^2) = 2202.9, and 2202.9/480 is about 4.59 inches.
       	      double screenInches = Math.sqrt(x+y)/dm.densityDpi; 
       	      newID = String.valueOf(screenInches);        	      
            break;
        case MacAddress:
	      newID = getLocalMacAddress();                              
        	break;
        case GetIPAddress:
		 try {
		      for(Enumeration<NetworkInterface>enNetI= NetworkInterface.getNetworkInterfaces();enNetI.hasMoreElements();) {
		          NetworkInterface netI = enNetI.nextElement();
		          for(Enumeration<InetAddress>enumIpAddr= netI.getInetAddresses();enumIpAddr.hasMoreElements();) {
		              InetAddress inetAddress = enumIpAddr.nextElement();
		              if (!inetAddress.isLoopbackAddress()&&InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
		              Log.v("debug", "IP is:"+ inetAddress.getHostAddress());
		              newID = inetAddress.getHostAddress();
		              return newID;     //利用这里，将ip在非wifi下也获取   
		              }
		       }
		    }
		 } catch (SocketException ex) {
		    Log.e("WifiPreference IpAddress" , ex.toString());
		 } 
		 newID = "127.0.0.1";
       	break;
        case GetNewIdentifier:
        	// Tries the device id, then the MAC address, then ANDROID_ID, and keeps the first
        	// non-empty value.
        	TelephonyManager tm1 = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE); 
	        newID = tm1.getDeviceId();
	          if (newID == null || newID.length() <= 0) {
	              newID = getLocalMacAddress(); 
	          }
	          if (newID == null || newID.length() <= 0) {
	              newID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	          }
        	break;
        }
        return newID;    	  
    }
    /**
     * commandid values for WebInvoke_toJava; they are distinct from the arg1 codes the handler
     * uses for WebViewAbout.
     */
    final static int openURL = 1;
    static final int requestWebPage = 2;
    static final int cancelWebPage = 3;
    static final int refresh = 4;
    static final int requestLocalPage = 5;
    static final int sendDataJSP = 6;
    private static final String CHANNEL_FILE = "LobbyData.json";
    
	/**
	 * Dispatches a web command from native code. openURL opens an external viewer directly. The
	 * other commands store layout or data in static fields and then post a WebViewAbout message,
	 * so the handler sees the values written here. An unknown command does nothing.
	 */
	public static void WebInvoke_toJava(String url,String data,int width,int height,int hor,int ver,int vercmargin,int horcmargin,int commandid)
	{
		Message msg = new Message();
		switch(commandid)
		{
		case openURL:
			{
				Log.v("debug","url="+url);
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));   
				mActivity.startActivity(it);
			}
			break;
		// Remote page: sets nCanGoback to 1 so that loading shows the spinner.
		case requestWebPage:
			{
				msg.what = WebViewAbout;
				msg.arg1 = 1;
				msg.obj =url;
				webview_width = width;
				webview_height = height;
				webview_HorAlign = hor;
				webview_VerAlign = ver;
				webview_HorMargin = horcmargin;
				webview_VerMargin = vercmargin;
				nCanGoback = 1;
        		Handler.sendMessage(msg); 
			}
			break;
		case cancelWebPage:
			{
				msg.what = WebViewAbout;
				msg.arg1 = 2;
        		Handler.sendMessage(msg); 
			}
			break;
		case refresh:
			{
				msg.what = WebViewAbout;
				msg.arg1 = 3;
        		Handler.sendMessage(msg); 
			}
			break;
		case requestLocalPage:
			{
				msg.what =  WebViewAbout;
				msg.arg1 = 1;
				if(url.equals("Help/help3.html"))
					msg.arg2 = 1;
				// Set before posting, so the progress callback finds the data when the page
				// finishes and passes it to getdata.
				sendurldata = data;
				msg.obj ="file:///android_asset/"+url;
				webview_width = width;
				webview_height = height;
				webview_HorAlign = hor;
				webview_VerAlign = ver;
				webview_HorMargin = horcmargin;
				webview_VerMargin = vercmargin;
				nCanGoback = 0;
				RemoveLoadingView();
				Handler.sendMessage(msg);
			}
			break;
		case sendDataJSP:
			{
				msg.what = WebViewAbout;
				msg.arg1 = 4;
				msg.obj =data;
        		Handler.sendMessage(msg); 
			}
			break;
		}

	}
	/**
	 * Data waiting for the next finished page; the progress callback clears it after one delivery.
	 */
	static String sendurldata = "";

	private static String toJsStringContent(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
					|| c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
    /**
     * Writes the bitmap as PNG, a lossless format for which the quality value 90 is ignored. A
     * name containing "sdcard" after its first character, such as /sdcard/x.png, is used as a full
     * path. Any other name is written under the parent of the app's files directory, replacing an
     * existing file. I/O errors are only printed.
     */
    public void savePic(Bitmap b, String strFileName) 
    {         
        FileOutputStream fos = null;   
        try { 
        	if(strFileName.indexOf("sdcard")>0)
        	{
        		fos = new FileOutputStream(strFileName);    
                if (null != fos) {
                    b.compress(Bitmap.CompressFormat.PNG, 90, fos);         
                    fos.flush();    
                    fos.close();          
                }
        	}
        	else
        	{
            File dirPath = mActivity.getFilesDir();  
            String dirString = dirPath.getParent();  
            File fileTest = new File(dirString + "/" + strFileName);  
            if (fileTest.exists()) {
            	fileTest.delete();
            }  
            fileTest.createNewFile();
            
            FileOutputStream fout = new FileOutputStream(fileTest);                        
            b.compress(Bitmap.CompressFormat.PNG, 90, fout);                     
            fout.flush();                    
            fout.close();  
            
        	}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
    } 
    
	/**
	 * Hides the soft keyboard for whichever view has focus; does nothing when no view is focused.
	 */
	public static void closeIMEKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mActivity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
     
	 public native void Register(); 
	 
	 /**
	  * True when the launching intent carried a session byte array; m_TVData then holds the room
	  * details read alongside it.
	  */
	 private static boolean m_bTV = false;
	 /**
	  * Login and room details copied from the launching intent's extras by InitBundle and passed
	  * on by EnterTV.
	  */
	 class TVData{
		 int areaID = 0;
		 int numID = 0;
		String userName = "";
		byte[] session = null;
		String roomName = "";
		int roomID = 0;
		String ip = "";
		int port = 0;
		int maxPlayer = 0;
		int tableCnt = 0;
		int chairCnt = 0;
		int tableStyle = 0;
		int playType = 0;
		int roomMode = 0;
		String roomRule = "";
	 }
	 private static TVData m_TVData = null;
	 /**
	  * Must run after the constructor, because it reads mActivity's intent. Initialises payment,
	  * TTSDK and the TCAgent agent, saves ctext for GetGeography, then decides TV mode from the
	  * extras.
	  */
	 public void InitBundle(Context ctext,Activity activity)
	 {
		 con =ctext;
		 BasePay.getInstance().InitPaySDK(ctext,activity);//游戏正常启动的时候对支付过程进行初始化
		 TTSDK.getInstance().InitTTSDK(ctext, activity);
		 TCAgent.init(activity);
              
		 Bundle bundle = mActivity.getIntent().getExtras();
		 if(bundle!=null)
		 {
			 Log.v("debug","bundle Extras true");
			 // A missing session array means a normal launch even when other extras are present;
			 // missing int extras read as 0 and missing strings as null.
			 if(bundle.getByteArray("session")==null)
				 m_bTV = false;
			 else
			 {
				 m_bTV= true;
				 m_TVData = new TVData();
				 m_TVData.areaID = bundle.getInt("areaid");
				 m_TVData.userName = bundle.getString("username");
				 m_TVData.session = bundle.getByteArray("session");
				 m_TVData.roomName = bundle.getString("roomname");
				 m_TVData.roomID = bundle.getInt("roomid");
				 m_TVData.ip = bundle.getString("ip");
				 m_TVData.port = bundle.getInt("port");
				 m_TVData.maxPlayer = bundle.getInt("maxplayer");
				 m_TVData.tableCnt = bundle.getInt("tablecnt");
				 m_TVData.chairCnt = bundle.getInt("chaircnt");
				 m_TVData.tableStyle = bundle.getInt("tablestyle");
				 m_TVData.playType = bundle.getInt("playtype");
				 m_TVData.roomMode = bundle.getInt("roommode");
				 m_TVData.roomRule = bundle.getString("roomrule");	
			 }
		 }
		 else
		 {
			 Log.v("debug","bundle Extras false");
			 m_bTV = false;
		 }
	 }
	 public static boolean isTV()
	 {
		 return m_bTV;
	 }
	 
	 /**
	  * Passes login data before room data to native code; does nothing outside TV mode.
	  */
	 public static void EnterTV()
	 {
		 if(m_bTV)
		 {
			 BundleLoginData(m_TVData.areaID,m_TVData.userName,m_TVData.session);
			 BundleRoomData(m_TVData.roomName,m_TVData.roomID,m_TVData.ip,m_TVData.port,m_TVData.maxPlayer,m_TVData.tableCnt,m_TVData.chairCnt,m_TVData.tableStyle,m_TVData.playType,m_TVData.roomMode,m_TVData.roomRule);			 
		 }
	 }	  
	 
	 /**
	  * Does the periodic work that must happen on the caller's thread. It runs BaseThread's step,
	  * delivers at most one queued dialog click per call, and sends a heartbeat when the timer is
	  * on and more than 10000 ms have passed since the last heartbeat or since the timer started.
	  */
	 public static void MainThreadRun()
	 {
		if(m_BaseThread!=null)
    		m_BaseThread.MainThreadRun();
		if(vBoxMsg.size()>0)
		{
			MsgBoxMsg boxmsg = vBoxMsg.firstElement();
			vBoxMsg.removeElementAt(0);
			ButtonClickReturn(boxmsg.notify,boxmsg.result);
		}
		if(m_bTimer)
		{
			Date dt = new Date();
			long timeCur = dt.getTime();
			// For example, a timer started at t and polled at t+10001 sends one heartbeat and
			// restarts counting from t+10001.
			if((timeCur - m_timeNow) > 10000)
			{
				sendHeartBeat();
				m_timeNow = timeCur;
			}
		}
	 }
	 
	 public static native void	BundleLoginData(int nAreaID,String userName, byte[] szPassword);
	 public static native void	BundleRoomData(String roomName,int roomID,String ip,int port,int maxPlayer,int tableCnt,int chairCnt,int tableStyle,int playType,int roomMode,String roomRule);
	 public static native void	ButtonClickReturn(int notify,int button);
	 static native void sendHeartBeat();
	 public static native void haveBytes(int bytes);
	 
    /**
     * Reads an asset through the class's resource lookup and joins its lines without terminators,
     * looping while ready() is true. Returns null if the resource is not found or reading throws.
     */
    public static String getResFileContent(String file, Context context) {
        InputStream is = context.getClass().getResourceAsStream("/assets/" + file);
        String st = null;
        if (is != null) {
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            try {
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    builder.append(line);
                }
                bufferedReader.close();
                st = builder.toString();
            } catch (IOException e) {
                // 读取失败时返回 null
            }
        }
        return st;
     }  
    
	/**
	 * Maps a GSM signal value to four steps: above 11 gives 100, 8 to 11 gives 75, 4 to 7 gives
	 * 50, and anything lower gives 25.
	 */
	public static int CalcSignalLevel(int mSignal)
	{
		int nSignal = 25;		
		if(mSignal>11)
			nSignal = 100;
		else if(mSignal>7)
			nSignal = 75;
		else if(mSignal>3)
			nSignal = 50;
		else
			nSignal = 25;
		return nSignal;
	}	
	
	/**
	 * Maps RSSI linearly from -100..-55 dBm to 0..100, clamped at both ends; for example, -70
	 * gives 30*100/45 = 66 after truncation.
	 */
	public static int CalcWifiLevel(int rssi, int numLevels) 
	{
		int nLevel;
		final int MIN_RSSI = -100;
		final int MAX_RSSI = -55;
		
		if (rssi <= MIN_RSSI)
		{
			nLevel = 0;
		} 
		else if (rssi >= MAX_RSSI) 
		{
			nLevel = 100;
		} 
		else 
		{
			float inputRange = (MAX_RSSI - MIN_RSSI);
			float outputRange = (100 - 0);
			nLevel = (int)((rssi - MIN_RSSI) * outputRange / inputRange);
		}
		return nLevel;
	}
	
	public static int getWifiRssi() 
	{
		try{
		     WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		     WifiInfo info = wifi.getConnectionInfo();
		     return CalcWifiLevel(info.getRssi(), 100);
		}catch(Exception e)
		{
			// Any exception yields 1 instead of a computed level.
			return 1;
		}
	}	
	
    /**
     * True only when there is an active network and it reports itself available.
     */
    private static boolean checkNetWorkStatus() 
    { 
        boolean netStatus = false; 
        ConnectivityManager cwjManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 

        if (cwjManager.getActiveNetworkInfo() != null) 
        { 
            netStatus = cwjManager.getActiveNetworkInfo().isAvailable(); 
        } 

        return netStatus; 
    } 
    
    /**
     * True if any network whose type name is WIFI is connected, not only the active one.
     */
    public static boolean isWifiActive() {    
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {    
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) { 
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    } 
    
	/**
	 * Converts each GSM signal update with CalcSignalLevel and stores the result in mNetLevel,
	 * which GetCurNet reports for non-wifi connections.
	 */
	private class MyPhoneStateListener extends PhoneStateListener{
		/* Get the Signal strength from the provider, each time there is an update */  		
		@Override  
		public void onSignalStrengthsChanged(SignalStrength signalStrength)  
		{  
			super.onSignalStrengthsChanged(signalStrength);  
			mNetLevel = CalcSignalLevel(signalStrength.getGsmSignalStrength());  
		}  			
	}; 
	
	/**
	 * Returns the local year, month, day, hour, minute and second. Month is shifted by 1 because
	 * Calendar.MONTH counts from 0, and hour uses the 24-hour clock.
	 */
	static int[] GetCurCalendar()
	{
		Calendar c = Calendar.getInstance();

		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		int mSecond = c.get(Calendar.SECOND);
		
		int[] backdata = {mYear,mMonth,mDay,mHour,mMinute,mSecond};
		return backdata;
	}

     public static native int nativeInitPaySDK(int i);
     public static native void onPayResult(boolean isSuccess,int payType);
	public static native void onUpdateGeography(double latitude,double longitude,int listenerKey);
    /**
     * Works only after InitBundle has set con; it asks the shared GPSHelper to start with the
     * given listener key.
     */
    public static void GetGeography(int listenerKey) {
    	 Log.v("debug","GetLocation GetGeograph");
         if(con!=null){
           GPSHelper mGps;
           mGps = GPSHelper.getGpsInstance(con);
           mGps.openGpsWithListener(listenerKey);
         }
    }
       public static native void initPushIds(String umengAppLogo,   String umengAppPushSecret,   String tdAppLogo,   double areaId,  double gameServerId);
       public static native int nativeInitTTSDK();
       
       /**
        * Forwards directly to the TTSDK singleton, as do the share, friend and login methods
        * below.
        */
       public static void downLoadTT(){
        TTSDK.getInstance().downLoadTT();
        
       }
       
       public static native void shareBackTTSDK(boolean result,int i);
       
       public static native void errorBackTTSDK(int i);
       
       public static void sharePartyTTSDK(int msgLogo,String shareTitle,String shareUrl,boolean hideback){
           TTSDK.getInstance().sharePartyTTSDK(msgLogo, shareTitle, shareUrl, hideback);
	   }
       public static void commendFriendsTTSDK(boolean hideRefer)
       {
           TTSDK.getInstance().commendFriendsTTSDK(hideRefer);
       }
       
       public static void getTokenShowTTLogin(){
           TTSDK.getInstance().getTTTokenLogin(false);
       }
	
    /**
     * Stores the three payment values in public static fields for later use.
     */
    public static void AddALIPayInfo(String privatekey, String partner,String notifyUrl) {
    	Log.v("debug", "AddALIPayInfo success!!"+"  ;partner="+partner+"  ;notifyUrl="+notifyUrl);
    	mAliPay_prikey = privatekey;     
    	
    	mAliPay_partner = partner;      
    	
        mAliPay_notifyurl = notifyUrl;  

    } 

    public static void sharePartyUmengSDK(){
    }
    
    public static native void do360SdkLoginGame(String uid,String token);
    public static void do360SdkLogin(){
    }
    
    public static native void doOpenSDKLoginGame(String uid,String token);
    public static void doOPPOSdkLogin(){
    }
       
}
