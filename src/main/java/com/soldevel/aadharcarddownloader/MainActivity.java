/*
 * Runs the launch screen and an ad pipeline around it. With a connection it first shows a wait
 * dialog and a full-screen interstitial, then builds the screen, loads a banner and posts once to
 * an ad server; without one it builds the screen at once and sends nothing. The reply holds a
 * configuration id and startup and exit promotion lists. A new id makes the lists get stored,
 * filtered against installed packages, and their icons downloaded in the background and saved; an
 * unchanged id reuses saved ads. Startup ads appear as a full-screen image or an alert, exit ads
 * as a dialog on Back and an in-screen grid, and each tap posts the ad's serial number before
 * opening a store link or broadcasting to DownloadReceiver. A separate task sends an install count
 * once, gated by a preference flag and the phone-state permission.
 */
package com.soldevel.aadharcarddownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soldevel.aadharcarddownloader.ads.AdBean;
import com.soldevel.aadharcarddownloader.ads.AdsApi;
import com.soldevel.aadharcarddownloader.ads.AdsTable;
import com.soldevel.aadharcarddownloader.ads.ConnectionDetector;
import com.soldevel.aadharcarddownloader.ads.DatabaseHelper;
import com.soldevel.aadharcarddownloader.ads.DownloadReceiver;
import com.soldevel.aadharcarddownloader.ads.ExitBean;
import com.soldevel.aadharcarddownloader.ads.GridAdapter;
import com.soldevel.aadharcarddownloader.ads.InAppSingleGridAdapter;
import com.soldevel.aadharcarddownloader.ads.SaveConfigId;
import com.soldevel.aadharcarddownloader.ads.SavedAds;
import com.soldevel.aadharcarddownloader.ads.SavedAdsBean;
import com.soldevel.aadharcarddownloader.ads.downloadImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * queue carries the ad-list request posted in CallingAds and countqueue is created in
	 * initializingWidgets; click reports go through clicksQueue, declared further down.
	 */
	RequestQueue queue,countqueue;
	/**
	 * alert holds the square-icon startup alert built after icons are downloaded, alert1 the one
	 * built from already saved ads; the click-report callbacks dismiss them through these fields,
	 * so each must be assigned before its report can complete.
	 */
	AlertDialog alert,alert1;
	/**
	 * startupslno is the serial number posted as slno when a startup ad is tapped; it is filled
	 * from the saved startup row read in the cached path or in onPostExecute.
	 */
	String CurrentPackageName,startupslno;
	RelativeLayout show_ads;
	/**
	 * None of these flags is set back to false anywhere in this class. startupexist and
	 * exitupexist mean a startup or exit ad was queued for icon download, startupdialog and
	 * showStartupAlert pick the startup presentation by icon shape, and exitupdialog lets
	 * onBackPressed show the exit dialog.
	 */
	boolean startupdialog,exitupdialog,exitupexist,startupexist,showStartupAlert;
	/**
	 * Copied from the Grid lists at the tapped position before a click report is queued, so the
	 * request's getParams reads the tapped ad's serial number when the request is sent.
	 */
	String selectedgridpkgname,selectedgridslno,selectedgridurl,selectedgridappname;
	/**
	 * Set in the cached path when a saved startup or exit ad's package is now installed; each one
	 * switches that ad type from showing saved rows to choosing a replacement from the full ad
	 * table.
	 */
	boolean erasestartupad,eraseexitad;

	/**
	 * Installed packages are read once per CallingAds call; ads for any package in
	 * InstalledAppsList, or for this app itself, are never chosen for display.
	 */
	List<ApplicationInfo> Apps_Installed_list;
	ArrayList<String> InstalledAppsList;
	/**
	 * AdTable keeps every ad from the last server list without icons, while ads_saved (SavedAds)
	 * keeps only the ads picked for display together with their downloaded bitmaps.
	 */
	AdsTable AdTable;
	ArrayList<AdBean> StoreAllAds;
	ExitBean exitBean;
	/**
	 * Filled by DownloadImagesAsyncTask.doInBackground with one entry per icon URL, in the same
	 * order as AdIcon_List.
	 */
	ArrayList<Bitmap> AdsImages;
	ArrayList<ExitBean> exitAdList;
	AdBean ads_bean;
	SavedAds saveAds,ads_saved;
	SaveConfigId saveId;
	SavedAdsBean saved_bean; 
	PackageManager packageManager;
	ConnectionDetector detect_connection;
	Context context;
	ImageView playstore;
	DatabaseHelper mDbHelper;
	String startupappname,startuppkgname,startupurl,startupdownloadtype;
	/**
	 * Parallel lists: entry i of every list describes the same chosen ad, because each selection
	 * step appends to all seven together. onPostExecute walks them by the bitmap index, so they
	 * must keep equal length and order until the download task ends.
	 */
	ArrayList<String> AdType_List,Slno_List,AppName_List,Package_List,AdIcon_List,Url_List,DownloadType_List;
	/**
	 * exitAd holds the exit grid dialog; savedStartupAd is the full-screen startup ad built from
	 * saved rows, downloadedStartupAd the one built after a fresh icon download.
	 */
	Dialog exitAd,savedStartupAd,downloadedStartupAd;
	GridView InAppgridView;
	/**
	 * Parallel to the exit beans handed to both grid adapters, so adapter position p maps to
	 * GridUrl.get(p), GridSlno.get(p) and the others; they must be filled in the same loop as the
	 * beans.
	 */
	ArrayList<String> GridUrl,GridSlno,GridAppName,GridPackageName,GridDownloadType;
	/**
	 * Holds the same ExitBean objects as exitAdList; this one feeds the in-screen grid, exitAdList
	 * the exit dialog.
	 */
	ArrayList<ExitBean> InAppExitAdList;
	RequestQueue clicksQueue;
	InterstitialAd mInterstitialAd;
	ProgressBar pbar;
	ProgressDialog dialog;
	ImageView close,imageView;
	Bitmap startupIcon;
	/**
	 * timer, handler and tickCount drive the interstitial polling in startTimer; tickCount is
	 * reset to 0 each time polling starts.
	 */
	Timer timer;
	Handler handler;
	int tickCount=0;
	/**
	 * Request code passed with the phone-state permission request and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_PHONE_STATE =2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 detect_connection = new ConnectionDetector(MainActivity.this);
		//showing intestial ad
		if(detect_connection.isConnectingToInternet())
		{
		// The wait dialog is not cancelable, so it stays until startTimer either sees the
		// interstitial loaded or gives up, holding the user for up to about ten seconds.
		dialog=ProgressDialog.show(MainActivity.this, null , "please wait...",false,false);
		// Polling starts before the ad request is made, so the ten-second fallback that builds the
		// screen runs even when loading never completes.
		startTimer();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	    // The main layout is set only after the interstitial closes, so no widget lookup may
	    // happen before onAdClosed or the timer fallback; a failed load is left to that fallback.
	    mInterstitialAd.setAdListener(new AdListener(){
	    @Override
	    public void onAdClosed() {
	    super.onAdClosed();
	    setContentView(R.layout.activity_main);
	    initializingWidgets();
	    }
	    @Override
	    public void onAdFailedToLoad(int errorCode) {
	    super.onAdFailedToLoad(errorCode);
	   
	    }
	    });
	    
		}else
		{
			// Without a connection no interstitial is attempted, and the screen and ad setup run
			// immediately.
			setContentView(R.layout.activity_main);
	        initializingWidgets();
		}
	}

	/**
	 * The Timer thread only posts work to handler, which is created here on the main thread that
	 * called onCreate, so isLoaded, show, dialog dismissal and setContentView all run on the main
	 * thread as the view system requires.
	 */
	private void startTimer() {
		timer = new Timer();
		tickCount=0;
		handler = new Handler();
		// polls once a second until the interstitial is loaded, giving up after ten ticks
		timer.schedule(new TimerTask()               
		{
			@Override
			public void run()
			{
				handler.post(new Runnable() {       
					public void run() 
					{ 
						tickCount++;
					    // Once the ad is loaded it is shown and polling stops; building the screen
					    // is then left to onAdClosed.
					    if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
							if(timer!=null){
								timer.cancel();

								timer=null;

								dialog.dismiss();
							}
						}
					    // Worked numbers: runs happen at about 0, 1000, 2000 ms and so on, and
					    // tickCount first exceeds 10 on the eleventh run, about 10000 ms after
					    // start, when the screen is built without an ad.
					    if(tickCount>10){
					    	if(timer!=null)
					    		timer.cancel();
					    	timer=null;
					    	dialog.dismiss();
					    	setContentView(R.layout.activity_main);
					    	initializingWidgets();
					    }

					}
				});
			}
		}, 0, 1000); 

	}
	
	/**
	 * Binds the main screen, sends the one-time install count when the permission and connection
	 * allow, and always ends by starting the ad pipeline through CallingAds.
	 */
	private void initializingWidgets() {
		imageView=(ImageView)findViewById(R.id.start);
		countqueue=Volley.newRequestQueue(this);
		// Tapping the start image opens LoadingActivity; the ads on this screen keep running in
		// the background of that navigation.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), LoadingActivity.class);
				startActivity(intent);
				
			}
		});
		show_ads=(RelativeLayout)findViewById(R.id.relative);
		InAppgridView=(GridView)findViewById(R.id.gridView1);
		// Used to drop this app's own listing from the ad lists and as the referrer value appended
		// to store links.
		CurrentPackageName  = getApplicationContext().getPackageName();
		Log.d("count", "it is executing1");
		int ReadPhonepermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
		// Before API 23 the permission is granted at install time, so only newer devices need the
		// runtime prompt; on that path the count is sent later from onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ReadPhonepermissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
		}else
		{
			if(detect_connection.isConnectingToInternet()){
		SharedPreferences prefs=getPreferences(MODE_PRIVATE);
		Log.d("count", "it is executing2");


		// The flag is written and committed before the count is sent, so each install attempts the
		// report at most once, whether or not the request then succeeds.
		if(prefs.getBoolean("shortcut",false)==false){
			SharedPreferences.Editor edit=getPreferences(MODE_PRIVATE).edit();
			edit.putBoolean("shortcut", true);
			edit.commit();
			Log.d("count", "it is executing3");
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId requires the phone-state permission, which is why this is reached only
			// on the granted branch.
			String imei = tm.getDeviceId();
			new CallingCount(imei).execute();
		} 
		}
		}
		// Called on both branches, so ads start loading even while the permission prompt is still
		// open.
		CallingAds();
	}
	/**
	 * Creates the helpers shared by all ad paths, loads the banner, records installed packages,
	 * then posts one request for the ad list. Volley delivers the reply on the main thread, so all
	 * dialog and list work below runs there.
	 */
	private void CallingAds() {
		  context=MainActivity.this;
		 queue= Volley.newRequestQueue(context);
		 clicksQueue=Volley.newRequestQueue(context);
		 detect_connection = new ConnectionDetector(context);
		 mDbHelper = new DatabaseHelper(context);
		 packageManager = getPackageManager();
         // GET_META_DATA only widens what each ApplicationInfo carries; only packageName is used
         // from this list.
         Apps_Installed_list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
         InstalledAppsList = new ArrayList<String>();
         saveId=new SaveConfigId();
         AdTable=new AdsTable();
         ads_saved=new SavedAds();
        //loading the adMob banner ad
         
         AdView adView = (AdView)this.findViewById(R.id.adView);
 		 AdRequest adRequest = new AdRequest.Builder().build();
 		 adView.loadAd(adRequest);
 		 //collecting the package names of all installed apps
         for (ApplicationInfo packageInfo : Apps_Installed_list) {
				InstalledAppsList.add(packageInfo.packageName);
			}
         //here checking the internet connection
         if (detect_connection.isConnectingToInternet()) {
        //getting/fetching the total ads from webservice
     		JsonObjectRequest jsonObjReq = new JsonObjectRequest(
     				Request.Method.POST, AdsApi.Api_server, null,
     				new Response.Listener<JSONObject>() {
     					@Override
     					public void onResponse(JSONObject response) {
     						String configId;
     						JSONArray startuparray, exitarray;
     						// Processing json
     						try {
     							// getString throws when config_id is absent, so past this point
     							// configId is never null and the null checks below always pass.
     							if(response!=null)
     							{   
     								//reading the configuration id
     								configId = response.getString("config_id");
     								//getting total no: of rows from the db
     								if(saveId.Count(context)!=0)
     								{
     									//if it is not empty then store that value in to string
     									String DbConfigId=saveId.RetrieveConfig(context);
     									//now checking the configuration id which is coming from the webservice and which is stored in db.
     									if(configId!=null)
     									{
     										// A different id means the server list changed: the
     										// stored id is replaced and both ad tables are cleared
     										// before the new list is parsed, so no ad from the old
     										// list remains; an equal id falls to the cached path.
     										if(!(DbConfigId.equals(configId)))
     										{
     											//deleting the old configuration id
     											saveId.deleteConfig(context);
     											//inserting new configuration id into db
     											saveId.insertConfig(configId, context);
     											AdTable.deleteAllRecords(context);
     											ads_saved.deleteAllRecords(context);
     											AdType_List=new ArrayList<>();
     											DownloadType_List=new ArrayList<>();
     											Slno_List=new ArrayList<>();
     											AppName_List=new ArrayList<>();
     											AdIcon_List=new ArrayList<>();
     											Url_List=new ArrayList<>();
     											Package_List=new ArrayList<>();
     											StoreAllAds=new ArrayList<>();
     											JSONObject jobj = response.getJSONObject("adds");
     											startuparray = jobj.getJSONArray("startup");
     											exitarray = jobj.getJSONArray("exit");
     											// Each startup entry becomes an AdBean typed
     											// startup, kept in StoreAllAds and inserted into
     											// AdTable, even if its package is installed;
     											// filtering happens only when choosing what to show.
     											if(startuparray.length()!=0){
     												for (int i = 0; i < startuparray.length(); i++) {
     													 String packagename  =startuparray.getJSONObject(i).getString("package");		 
     													 String slno=startuparray.getJSONObject(i).getString("slno");
     													 String appname=startuparray.getJSONObject(i).getString("appname");	
     													 String googleplayurl=startuparray.getJSONObject(i).getString("gurl");
     													 String imageurl=startuparray.getJSONObject(i).getString("addicon");
     													 String downloadType=startuparray.getJSONObject(i).getString("dtype");
     													 String adtype="startup";
     													 ads_bean=new AdBean(slno,appname,googleplayurl,imageurl,packagename,adtype,downloadType);
     													 StoreAllAds.add(ads_bean);
     													 AdTable.Insert(context, ads_bean);
     												 }
     											}
     											
     											
     											// Exit entries are stored the same way with type
     											// exit; StoreAllAds therefore lists all startup ads
     											// before all exit ads.
     											if(exitarray.length()!=0){
     												for (int j = 0; j < exitarray.length(); j++) {
     													 String packagename =exitarray.getJSONObject(j).getString("package");		 
     													 String slno=exitarray.getJSONObject(j).getString("slno");
     													 String appname=exitarray.getJSONObject(j).getString("appname");	
     													 String googleplayurl=exitarray.getJSONObject(j).getString("gurl");
     													 String imageurl=exitarray.getJSONObject(j).getString("addicon");
     													 String downloadType=exitarray.getJSONObject(j).getString("dtype");
     													 String adtype="exit";
     													 ads_bean=new AdBean(slno,appname,googleplayurl,imageurl,packagename,adtype,downloadType);
     													 StoreAllAds.add(ads_bean);
     													 AdTable.Insert(context, ads_bean);
     												 }
     											}
     											
     											 // Selection: the first startup ad whose package is
     											 // neither this app nor installed goes into the
     											 // parallel lists and the loop stops, so at most one
     											 // startup ad is chosen.
     											 if(StoreAllAds.size()!=0){
     												 for (int i = 0; i < StoreAllAds.size(); i++) {
     													 String webAppPackage=StoreAllAds.get(i).getPackagename();
     													  if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
     														 continue;
     													  else{
     														     String Adtype=StoreAllAds.get(i).getAdtype();
     														  if(Adtype.equals("startup"))
     														  {
     														     String startupappname=StoreAllAds.get(i).getAppname();
     														     String startupslno=StoreAllAds.get(i).getSlno();
     														     String startuppkgname=StoreAllAds.get(i).getPackagename();	
         													     String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
         														 String startupimageurl=StoreAllAds.get(i).getImageUrl();
         														 String downloadType=StoreAllAds.get(i).getDownloadType();
         														 String adtype="startup";
         														 AdType_List.add(adtype);
         														 AppName_List.add(startupappname);
         														 DownloadType_List.add(downloadType);
         														 Slno_List.add(startupslno);
         														 Package_List.add(startuppkgname);
         														 AdIcon_List.add(startupimageurl);
         														 Url_List.add(startupgoogleplayurl);
         														 startupexist=true;
     												    	      break;
     														  }
     													  }
     													 
     												 }
     												 
     												 // Every eligible exit ad is appended after the
     												 // startup one. The size check follows the append, so
     												 // the lists stop at 10 entries: one startup plus
     												 // nine exits, or ten exits when no startup ad
     												 // qualified.
     												 for (int j = 0; j < StoreAllAds.size(); j++) {
     													 String webAppPackage=StoreAllAds.get(j).getPackagename();
     													 if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
    														 continue;
   													  else{
   														      String Adtype=StoreAllAds.get(j).getAdtype();
   													      if(Adtype.equals("exit"))
   													      { 
   													    	     String exitappname=StoreAllAds.get(j).getAppname();
    														     String exitslno=StoreAllAds.get(j).getSlno();
    														     String exitpkgname=StoreAllAds.get(j).getPackagename();	
        													     String exitgoogleplayurl=StoreAllAds.get(j).getGurl();
        													     String exitimageurl=StoreAllAds.get(j).getImageUrl();
        														 String downloadType=StoreAllAds.get(j).getDownloadType();
        														 String adtype="exit";
        														 AdType_List.add(adtype);
        														 AppName_List.add(exitappname);
        														 DownloadType_List.add(downloadType);
        														 Slno_List.add(exitslno);
        														 Package_List.add(exitpkgname);
        														 AdIcon_List.add(exitimageurl);
        														 Url_List.add(exitgoogleplayurl);
        														 // exitupexist is set after the cap check, so the
        														 // entry that reaches 10 breaks out without setting
        														 // it; earlier exit entries have already set it by
        														 // then.
        														 if(AdIcon_List.size()==10)
        														 {
        															 break;
        														 }
     												    	     exitupexist=true;
     												    	 
   													      }
   													  }
     											  }
     												 
     											 }
     											 // Together the three branches call DownloadingImages
     											 // whenever at least one ad was chosen; when none was
     											 // chosen nothing further is built on this launch.
     											 if((startupexist && exitupexist))
     												{
     												   DownloadingImages();
     												}
      											 else if(!startupexist && exitupexist)
     												{
     											       DownloadingImages();
     												}
     											 else if(startupexist && !exitupexist)
     											 {
     												 DownloadingImages();
     											 }
     											
     									}
     										else
     										{
     										// Same config id: reuse what is stored. GotAds are the
     										// displayed ads with their icons, totalAds the full
     										// last list without icons, used only to find
     										// replacements for ads that became installed.
     										Log.d("test", " Db values to Fetch");
     										ads_saved=new SavedAds();
     										AdTable=new AdsTable();
  											AdType_List=new ArrayList<>();
  											DownloadType_List=new ArrayList<>();
  											Slno_List=new ArrayList<>();
  											AppName_List=new ArrayList<>();
  											AdIcon_List=new ArrayList<>();
  											Url_List=new ArrayList<>();
  											Package_List=new ArrayList<>();
  											exitAdList=new ArrayList<>();
  											InAppExitAdList=new ArrayList<>();
  											GridUrl=new ArrayList<>();
  											GridSlno=new ArrayList<>();
  											GridDownloadType=new ArrayList<>();
  											GridPackageName=new ArrayList<>();
  											GridAppName=new ArrayList<>();
   										ArrayList<SavedAdsBean> GotAds=ads_saved.GetAllAds(context);
   								        ArrayList<AdBean> totalAds=AdTable.GetAllAds(context);
   								        Log.i("test", "total ads size is "+totalAds.size());
   								       // If any saved startup ad's package is now installed,
   								       // DeleteStartAdTable is called with the startup type and
   								       // erasestartupad is set; GotAds is an earlier snapshot and
   								       // still holds those rows for the loops below.
   								       for (int i = 0; i < GotAds.size(); i++) {
  							            	String type=GotAds.get(i).getType();
  							        	    if(type.equals("startup"))
   							            	{
  							        	    	 String SavedPackageName=GotAds.get(i).getPackagename();
  							        	    	 if(InstalledAppsList.contains(SavedPackageName)){
  							        	    		 ads_saved.DeleteStartAdTable(MainActivity.this, "startup");
  							        	    		 erasestartupad=true;
 							        	    	      }
  							        	    	 }
  							        	    }
  							        // Same check for saved exit ads through DeleteExitAdTable; a
  							        // single installed exit ad is enough to set eraseexitad.
  							        for (int i = 0; i < GotAds.size(); i++) {
  							            	String type=GotAds.get(i).getType();
  							        	    if(type.equals("exit"))
  							            	{
  							        	    	 String SavedPackageName=GotAds.get(i).getPackagename();
  							        	    	 if(InstalledAppsList.contains(SavedPackageName)){
 							        	    		 ads_saved.DeleteExitAdTable(MainActivity.this, "exit");
 							        	    		 eraseexitad=true;
  							        	    	 }
  							        	    }
  							          }
  							        
  							        // Replacement startup ad, chosen by the same rule as on a new
  							        // list (first eligible entry of totalAds); it is only queued
  							        // in the parallel lists for icon download, not shown here.
  							        if(erasestartupad)
  							          {
  							        	 if(totalAds.size()!=0)
	
  							        	 {
  							        	
  							        		for (int i = 0; i < totalAds.size(); i++) {
         													 String webAppPackage=totalAds.get(i).getPackagename();
         													  if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
         														 continue;
         													  else{
         														     String Adtype=totalAds.get(i).getAdtype();
         														  if(Adtype.equals("startup"))
         														  {
         														     String startupappname=totalAds.get(i).getAppname();
         														     String startupslno=totalAds.get(i).getSlno();
         														     String startuppkgname=totalAds.get(i).getPackagename();	
             													     String startupgoogleplayurl=totalAds.get(i).getGurl();
             														 String startupimageurl=totalAds.get(i).getImageUrl();
             														 String downloadType=totalAds.get(i).getDownloadType();
             														 String adtype="startup";
             														 AdType_List.add(adtype);
             														 AppName_List.add(startupappname);
             														 DownloadType_List.add(downloadType);
             														 Slno_List.add(startupslno);
             														 Package_List.add(startuppkgname);
             														 AdIcon_List.add(startupimageurl);
             														 Url_List.add(startupgoogleplayurl);
             														 Log.e("test", "How many times iterated");
             														 startupexist=true;
         													    	 break;
         														  }
         													  }
         													 
         												 } 
  							        	
  							         }
  							          }
  							         else if(!erasestartupad)
  							         {
           							        // Without erasure the first saved startup row supplies
           							        // the startup fields. A square icon selects the alert
           							        // and any other shape the full-screen image, e.g.
           							        // 512x512 gives the alert and 720x1280 the full-screen
           							        // dialog.
           							        for (int i = 0; i < GotAds.size(); i++) {
   							            	String Adtype=GotAds.get(i).getType();
   							        	    if(Adtype.equals("startup"))
    							            {
   							    	           startupIcon = GotAds.get(i).getAppIcon();
    							        	   startupslno=GotAds.get(i).getSlno();
    							        	   startupdownloadtype=GotAds.get(i).getDownloadType();
    							        	   startupurl = GotAds.get(i).getGoogleplayurl();
    							        	   startupappname = GotAds.get(i).getAppname();
    							        	   startuppkgname = GotAds.get(i).getPackagename();
    							        	   if(startupIcon.getWidth()==startupIcon.getHeight())
    							        	      {
       							        	  	    showStartupAlert = true;
       							        	      }else{
    							                  startupdialog=true;
    							                }
    							                Log.i("test", "startupicon height and width is "+startupIcon.getHeight()+" "+startupIcon.getWidth());
    							                break;
    							                }
   							               }
           							      
  							        	// When no saved startup row set startupIcon, all startup
  							        	// UI in this block is skipped.
  							        	if(startupIcon!=null){
   	                                    if(startupdialog)
   	                                    {
   	                                      // Full-screen and not cancelable, so the dialog closes
   	                                      // only through the close image, a click report's
   	                                      // callbacks, or the Back handler below.
   	                                      savedStartupAd = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
   	                                      savedStartupAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
   	                                      savedStartupAd.setCancelable(false);
   	                            		  savedStartupAd.setContentView(R.layout.startupad);
   	                            		  savedStartupAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	                            		  ImageView iv=(ImageView)savedStartupAd.findViewById(R.id.imageView1);
   	                            		  close=(ImageView)savedStartupAd.findViewById(R.id.imageView2);
   	                            		  iv.setImageBitmap(startupIcon);
   	                            		  // The listener runs for every MotionEvent of a touch,
   	                            		  // not only a finished tap, and returning false leaves
   	                            		  // the event unconsumed.
   	                            		  iv.setOnTouchListener(new View.OnTouchListener() {
   	                            		 
   	                            		  @Override
   	                            	      public boolean onTouch(View v, MotionEvent event) {
   	                            		  // APK ads: the URL's last path segment goes out as
   	                            		  // receiver_path along with url, app name and package in
   	                            		  // a broadcast to DownloadReceiver; a path ending in
   	                            		  // /files/app.apk gives app.apk.
   	                            		  if(startupdownloadtype.equals("APK")){
    											        Uri selectedUri = Uri.parse(startupurl);
    			                        			   String receiverpath=selectedUri.getLastPathSegment();
    											         CallingClicks();
    							        	            Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
    				    							        i.putExtra("receiver_path", receiverpath);
    						   	            		        i.putExtra("url", startupurl);
    						   	            		        i.putExtra("appname",startupappname);
    						   	            		        i.putExtra("apppkg",startuppkgname);
    						   	            		        sendBroadcast(i);
    							                }
    							                else if(startupdownloadtype.equals("GOOGLE PLAY")){
    							                // The referrer is joined with an ampersand, so the
    							                // store URL is expected to carry a query string
    							                // already; the combined URL is written back into
    							                // startupurl.
    							                startupurl=startupurl+"&referrer="+CurrentPackageName;
    							        	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
    												startActivity(browserIntent);
    												CallingClicks();
    							                }
   	                            		  return false;
   	                            		  }
   	                            		  
   	                            		// Posts form field slno to the click endpoint; the dialog
   	                            		// is dismissed on success and on error alike, so it closes
   	                            		// whether or not the report reaches the server.
   	                            		private void CallingClicks() {
   	                            		  StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

   	     		                    						new Response.Listener<String>() {
   	     		                    							@Override
   	     		                    							public void onResponse(String response) {
   	     		                    								savedStartupAd.dismiss();
   	     		                    							}
   	     		                    						},
   	     		                    						new Response.ErrorListener() {

   	     		                    							@Override
   	     		                    							public void onErrorResponse(VolleyError error) {
   	     		                    								savedStartupAd.dismiss();
   	     		                    							}
   	     		                    						}) {

   	     		                    					//passing the parameters into server 

   	     		                    					@Override
   	     		                    					protected Map<String, String> getParams() {
   	     		                    						Map<String, String> params = new HashMap<String, String>();
   	     		                    					params.put("slno", startupslno);
   	     		                    					return params;
   	     		                    					}

   	     		                    				};

   	            		                    		clicksQueue.add(stringRequest);
												
											}
											      });
   	                            		  
   	                            		 close.setOnClickListener(new OnClickListener() {
   	 										
   	 										@Override
   	 										public void onClick(View v) {
   	 											 savedStartupAd.dismiss();
   	 										}
   	 									});
   	                            		 // Back waits 300 ms on the main thread and then
   	                            		 // dismisses; the listener returns true for every key, so
   	                            		 // no key event reaches the dialog's default handling.
   	                            		 savedStartupAd.setOnKeyListener(new OnKeyListener() {
   	                  					
   	                  					@Override
   	                  					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
   	                  						 if (keyCode == KeyEvent.KEYCODE_BACK) {
   	                  							 try {
   	                                         		Thread.sleep(300);
   	                                         		savedStartupAd.dismiss();
   	                                         	}
   	                                         	catch (InterruptedException e) {
   	                                         		e.printStackTrace();
   	                                         	}
   	             	                       }
   	                  				       return true;
   	                  					}
   	                  				      });
											
   	                            	  
   	                                    }
   	                                    else if(showStartupAlert)
   	                                    {
   	                                    	// The alert's Install button opens the store link or
   	                                    	// broadcasts the APK download and reports the click,
   	                                    	// Close just dismisses; its icon is the same square
   	                                    	// startup bitmap.
   	                                    	runOnUiThread(new Runnable() {
								                
								        			@Override
								        			public void run() {
								        				
								        				//only show the dialog if the current activity is not finishing
								        				if (!MainActivity.this.isFinishing()) {
								        					alert1=new AlertDialog.Builder(MainActivity.this).setTitle(startupappname)
								        							.setMessage("Install and Enjoy the Best app which is top Rated")
								  								    .setPositiveButton("Install",new DialogInterface.OnClickListener() {
								  									
								  								 
								  									@Override
								  									public void onClick(DialogInterface dialog, int which) {
								  										try{
								  										// Any exception while opening the link or
								  										// broadcasting is caught and logged so the alert is
								  										// still dismissed afterwards.
								  										if(startupdownloadtype.equals("GOOGLE PLAY")){
                                                                            startupurl=startupurl+"&referrer="+CurrentPackageName;
								  										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
	   	    	    										              startActivity(browserIntent);
	   	    													              CallingAlertClicks();
								  										}else if(startupdownloadtype.equals("APK")){
								  											Uri selectedUri = Uri.parse(startupurl);
   	                          							                    String receiverpath=selectedUri.getLastPathSegment();
  						         	                            		            CallingAlertClicks();
  														                        Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
  		                                    							        i.putExtra("receiver_path", receiverpath);
  	   	  							   	            		        i.putExtra("url", startupurl);
  	   	  							   	            		        i.putExtra("appname",startupappname);
  	   	  							   	            		        i.putExtra("apppkg",startuppkgname);
  	   	  							   	            		        sendBroadcast(i);
								  										}
								  										}catch(Exception e)
								  										{
								  											e.printStackTrace();
								  										}
								  										dialog.dismiss();						
								  									}
								  										// Same slno report as CallingClicks, but its
								  										// callbacks dismiss alert1; the report is queued
								  										// before the APK broadcast and after the store link
								  										// opens.
								  										private void CallingAlertClicks() {
								  											 StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

								 		                    						new Response.Listener<String>() {
								 		                    							@Override
								 		                    							public void onResponse(String response) {
								 		                    								alert1.dismiss();
								 		                    							}
								 		                    						},
								 		                    						new Response.ErrorListener() {

								 		                    							@Override
								 		                    							public void onErrorResponse(VolleyError error) {
								 		                    								alert1.dismiss();
								 		                    							}
								 		                    						}) {

								 		                    					//passing the parameters into server 

								 		                    					@Override
								 		                    					protected Map<String, String> getParams() {
								 		                    						Map<String, String> params = new HashMap<String, String>();
								 		                    					params.put("slno", startupslno);
								 		                    					return params;
								 		                    					}

								 		                    				};

								 		                    		clicksQueue.add(stringRequest);	
										}
								  								}).setNegativeButton("Close",new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		dialog.dismiss();
																		
																	}
																}).setIcon(new BitmapDrawable(getResources(), startupIcon)).show();
								        		}
								        			}
                                               });
   	            	        			}
   	                                    }
   	                           }
   	                           // The full-screen dialog built above is shown only here; the close
   	                           // listener is attached a second time with the same action.
   	                           if(startupdialog){
   	                      		   savedStartupAd.show();
   	                      		 close.setOnClickListener(new OnClickListener() {
   									
   									@Override
   									public void onClick(View v) {
   										 savedStartupAd.dismiss();
   									}
   								});
   	                      	   }
  							        // Replacement exit ads from totalAds. The cap depends on
  							        // startupexist: with a replacement startup already listed the
  							        // loop stops at 10 entries (1 + 9 exits), otherwise at 9
  							        // entries (9 exits).
  							        if(eraseexitad)
  							           {
  								        if(totalAds.size()!=0)
  								           {
  									        for (int j = 0; j < totalAds.size(); j++) {
  														 String webAppPackage=totalAds.get(j).getPackagename();
  														  if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
  															 continue;
  														  else{
  															      String Adtype=totalAds.get(j).getAdtype();
  														      if(Adtype.equals("exit"))
  														      {
  														    	     String exitappname=totalAds.get(j).getAppname();
  														    	     String exitslno=totalAds.get(j).getSlno();
  														    	     String exitpkgname=totalAds.get(j).getPackagename();	
  			    													     String exitgoogleplayurl=totalAds.get(j).getGurl();
  			    													     String exitimageurl=totalAds.get(j).getImageUrl();
  			    														 String downloadType=totalAds.get(j).getDownloadType();
  			    														 String adtype="exit";
  			    														 AdType_List.add(adtype);
  			    														 AppName_List.add(exitappname);
  			    														 DownloadType_List.add(downloadType);
  			    														 Slno_List.add(exitslno);
  			    														 Package_List.add(exitpkgname);
  			    														 AdIcon_List.add(exitimageurl);
  			    														 Url_List.add(exitgoogleplayurl);
  			    														 if(startupexist)
  			    													    	 {
  			    														      if(AdIcon_List.size()==10)
  			    														      {
  			    														    	  break;
  			    														      }
  			    													    	 }
  			    													     else if(!startupexist)
  			    													     {
  			    													    	 if(AdIcon_List.size()==9)
  			    													    	 {
  			    													    		 break;
  			    													    	 }
  			    													     }
     														    	     exitupexist=true;

  														    	
  														   		
  														      }
  														  }
  												  }
  										           }
  									            	 
  								            }
  								        else if(!eraseexitad)
  								           {
  									        // Without exit erasure every saved exit row is added
  									        // to the Grid lists and both bean lists in one pass,
  									        // keeping adapter position p aligned with
  									        // GridUrl.get(p).
  									        for (int i = 0; i < GotAds.size(); i++) {
    					            	String Adtype=GotAds.get(i).getType();
    					        	    if(Adtype.equals("exit"))
     					            	{
     					    	           String pname = GotAds.get(i).getPackagename();
     					    	           String nameapp=GotAds.get(i).getAppname();
     					    	           String googleurl=GotAds.get(i).getGoogleplayurl();
     					    	           String slno=GotAds.get(i).getSlno();
     					    	           Bitmap appIcon=GotAds.get(i).getAppIcon();
     					    	           String downloadType=GotAds.get(i).getDownloadType();
     					    	           GridSlno.add(slno);
     					    	           GridAppName.add(nameapp);
     					    	           GridPackageName.add(pname);
     					    	           GridUrl.add(googleurl);
     					    	           GridDownloadType.add(downloadType);
     					    	           exitBean=new ExitBean(appIcon,slno,pname,nameapp,googleurl,downloadType);
     					    	           InAppExitAdList.add(exitBean);
     					    	           exitAdList.add(exitBean);	   
     					    	 	       }
     					    	      }
  								          }
  							          
  							        // After exit erasure exitAdList is still empty here, so the
  							        // exit dialog and grids are left for onPostExecute to build
  							        // once icons are downloaded.
  							        if(exitAdList.size()!=0)
    							      {
  							    	    exitAd=new Dialog(context);
  							    	  	exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
  							    	  	exitAd.setCancelable(false);
  							    	  	exitAd.setContentView(R.layout.exitad);
  							    	  	exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  							    	    GridView grid=(GridView)exitAd.findViewById(R.id.gridView1);
  							    	    final Button moreApps=(Button)exitAd.findViewById(R.id.button1);
  							    	    Button exit=(Button)exitAd.findViewById(R.id.button2);
  							    	    if(exitAdList.size()!=0){
  										GridAdapter adapter=new GridAdapter(context,R.layout.single_grid,exitAdList);
  										grid.setAdapter(adapter);
  										exitupdialog=true;
 										// More apps only hides the dialog, so the next Back press
 										// shows it again; Exit dismisses it, opens the home screen
 										// and finishes this activity.
 										moreApps.setOnClickListener(new OnClickListener() {
 										
 											@Override
 											public void onClick(View v) {
 												exitAd.hide();
 											}
 										});
 										exit.setOnClickListener(new OnClickListener() {
 										
 										@Override
 										public void onClick(View v) {
 											exitAd.dismiss();
 											Intent i=new Intent();
 											i.setAction(Intent.ACTION_MAIN); 
 											i.addCategory(Intent.CATEGORY_HOME); 
 											context.startActivity(i);
 											finish();
 										}
 									    });
 									    // The tapped ad's values are copied into the selectedgrid
 									    // fields before CallingGridClicks, so getParams sends the
 									    // right slno; the dialog is dismissed first and again by
 									    // the report's callbacks.
 									    grid.setOnItemClickListener(new OnItemClickListener() {
 										
 										@Override
 										public void onItemClick(AdapterView<?> parent, View view, int position,
 												long id) {
 										    // A download type other than GOOGLE PLAY or APK makes
 										    // the tap do nothing.
 										    String getDownloadType=GridDownloadType.get(position);
 											if(getDownloadType.equals("GOOGLE PLAY"))
 											{
 												selectedgridslno=GridSlno.get(position);
 												 selectedgridurl=GridUrl.get(position);
 												selectedgridurl=selectedgridurl+"&referrer="+CurrentPackageName;
 												exitAd.dismiss();
 												CallingGridClicks();
 												Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
 												startActivity(i);
 											}
 											else if(getDownloadType.equals("APK"))
 											{
 												selectedgridslno=GridSlno.get(position);
 												selectedgridurl=GridUrl.get(position);
 												selectedgridappname=GridAppName.get(position);
 												selectedgridpkgname=GridPackageName.get(position);
 												Uri selectedUri = Uri.parse(selectedgridurl);
											    String receiverpath=selectedUri.getLastPathSegment();
												Log.d("test", "Receiver Path is "+receiverpath);
						                        
						                         	exitAd.dismiss();
						    						CallingGridClicks();
						                        
						                        Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
						    							i.putExtra("receiver_path", receiverpath);
						                					i.putExtra("url", selectedgridurl);
						                					i.putExtra("appname",selectedgridappname);
						                					i.putExtra("apppkg",selectedgridpkgname);
						                					sendBroadcast(i);
						                					
 											}
 										}

 										private void CallingGridClicks() {
 											Log.i("test", "Calling Grid Clicks");
 											StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

    		                    						new Response.Listener<String>() {
    		                    							@Override
    		                    							public void onResponse(String response) {
    		                    								Log.d("test", "the response is "+response);
    		                    								exitAd.dismiss();
    		                    							}
    		                    						},
    		                    						new Response.ErrorListener() {

    		                    							@Override
    		                    							public void onErrorResponse(VolleyError error) {
    		                    								Log.d("test", "the error is "+error);
    		                    								exitAd.dismiss();
    		                    								
    		                    							}
    		                    						}) {

    		                    					//passing the parameters into server 

    		                    					@Override
    		                    					protected Map<String, String> getParams() {
    		                    						Map<String, String> params = new HashMap<String, String>();
    		                    						Log.d("test", "slno of grid is "+selectedgridslno);
    		                    						params.put("slno", selectedgridslno);
    		                    						
    		                    						return params;
    		                    					}

    		                    				};

    		                    		clicksQueue.add(stringRequest);	
 											
 										}
 									});
  							    	 }
  							      }
  							        // The same exit ads fill the in-screen grid; exitAd exists
  							        // whenever this grid has items, because both bean lists are
  							        // filled in the same loop that precedes the dialog build.
  							        if(InAppExitAdList.size()!=0)
  								      {
  								            show_ads.setVisibility(View.VISIBLE);
  								    	    InAppSingleGridAdapter adapter=new InAppSingleGridAdapter(context,R.layout.inapp_single_grid, InAppExitAdList);
  							    	    	InAppgridView.setAdapter(adapter);
  							    	    	InAppgridView.setOnItemClickListener(new OnItemClickListener() {

  											@Override
  											public void onItemClick(AdapterView<?> parent, View view,
  													int position, long id) {
  												String getDownloadType=GridDownloadType.get(position);
  												if(getDownloadType.equals("GOOGLE PLAY"))
  												{
  													selectedgridslno=GridSlno.get(position);
  													 selectedgridurl=GridUrl.get(position);
  													selectedgridurl=selectedgridurl+"&referrer="+CurrentPackageName;
  													exitAd.dismiss();
  													CallingInAppGridClicks();
  													Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
  													startActivity(i);
  												}
  												else if(getDownloadType.equals("APK"))
  												{
  													selectedgridslno=GridSlno.get(position);
  													selectedgridurl=GridUrl.get(position);
  													selectedgridappname=GridAppName.get(position);
  													selectedgridpkgname=GridPackageName.get(position);
  													Uri selectedUri = Uri.parse(selectedgridurl);
  												    String receiverpath=selectedUri.getLastPathSegment();
                                                    Log.d("test", "Receiver Path is "+receiverpath);
                                                    exitAd.dismiss();
 						                        	CallingInAppGridClicks();
 							       				    Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
 												
	 											        i.putExtra("receiver_path", receiverpath);
	 								                	i.putExtra("url", selectedgridurl);
	 									        	i.putExtra("appname",selectedgridappname);
	 										        i.putExtra("apppkg",selectedgridpkgname);
	 										        sendBroadcast(i);
  											
  												}
  											}

  											private void CallingInAppGridClicks() {
  												Log.i("test", "Calling In App Grid Clicks");
  												StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

     		                    						new Response.Listener<String>() {
     		                    							@Override
     		                    							public void onResponse(String response) {
     		                    								Log.d("test", "the response is "+response);
     		                    								exitAd.dismiss();
     		                    							}
     		                    						},
     		                    						new Response.ErrorListener() {

     		                    							@Override
     		                    							public void onErrorResponse(VolleyError error) {
     		                    								Log.d("test", "the error is "+error);
     		                    								exitAd.dismiss();
     		                    								
     		                    							}
     		                    						}) {

     		                    					//passing the parameters into server 

     		                    					@Override
     		                    					protected Map<String, String> getParams() {
     		                    						Map<String, String> params = new HashMap<String, String>();
     		                    						Log.d("test", "slno of grid is "+selectedgridslno);
     		                    						params.put("slno", selectedgridslno);
     		                    						return params;
     		                    					}

     		                    				};

     		                    		clicksQueue.add(stringRequest);	
  												
  											}
  										});
  							    	     }
  							    	    // On the cached path these flags are set only by the
  							    	    // replacement loops, so icons are downloaded only when a
  							    	    // replacement was chosen; saved ads keep their stored
  							    	    // bitmaps.
  							    	    if((startupexist && exitupexist))
  										{
  											Log.e("test", "To download db cmg in download Images");
  									        DownloadingImages();
  										}
  								        else if(!startupexist && exitupexist)
  										{
  											Log.e("test", "To download db cmg in download Images");
  									       DownloadingImages();
  										}
  										else if(startupexist && !exitupexist)
  										{
  											Log.e("test", "To download db cmg in download Images");
  											DownloadingImages();
  										}
     										}
     										}
     										}								     
     								  else
     								  {
     									 // No stored id yet: the id is inserted and the list
     									 // parsed and filtered as for a changed id, without
     									 // clearing the tables first.
     									 if(configId!=null)
     									 {
     										    AdType_List=new ArrayList<>();
     											DownloadType_List=new ArrayList<>();
     											Slno_List=new ArrayList<>();
     											AppName_List=new ArrayList<>();
     											AdIcon_List=new ArrayList<>();
     											Url_List=new ArrayList<>();
     											Package_List=new ArrayList<>();
     											StoreAllAds=new ArrayList<>();
     											// The id is stored before the arrays are parsed, so
     											// if parsing throws, the next launch sees a matching
     											// id and takes the cached path.
     											saveId.insertConfig(configId, context);
     											JSONObject jobj = response.getJSONObject("adds");
     											startuparray = jobj.getJSONArray("startup");
     											exitarray = jobj.getJSONArray("exit");
     											if(startuparray.length()!=0){
     												for (int i = 0; i < startuparray.length(); i++) {
     													 String packagename  =startuparray.getJSONObject(i).getString("package");		 
     													 String slno=startuparray.getJSONObject(i).getString("slno");
     													 String appname=startuparray.getJSONObject(i).getString("appname");	
     													 String googleplayurl=startuparray.getJSONObject(i).getString("gurl");
     													 String imageurl=startuparray.getJSONObject(i).getString("addicon");
     													 String downloadType=startuparray.getJSONObject(i).getString("dtype");
     													 String adtype="startup";
     													 ads_bean=new AdBean(slno,appname,googleplayurl,imageurl,packagename,adtype,downloadType);
     													 StoreAllAds.add(ads_bean);
     													 AdTable.Insert(context, ads_bean);
     												 }
     											}
     											
     											
     											if(exitarray.length()!=0){
     												for (int j = 0; j < exitarray.length(); j++) {
     													 String packagename =exitarray.getJSONObject(j).getString("package");		 
     													 String slno=exitarray.getJSONObject(j).getString("slno");
     													 String appname=exitarray.getJSONObject(j).getString("appname");	
     													 String googleplayurl=exitarray.getJSONObject(j).getString("gurl");
     													 String imageurl=exitarray.getJSONObject(j).getString("addicon");
     													 String downloadType=exitarray.getJSONObject(j).getString("dtype");
     													 String adtype="exit";
     													 ads_bean=new AdBean(slno,appname,googleplayurl,imageurl,packagename,adtype,downloadType);
     													 StoreAllAds.add(ads_bean);
     													 AdTable.Insert(context, ads_bean);
     												 }
     											}
     											
     											 if(StoreAllAds.size()!=0){
     												 for (int i = 0; i < StoreAllAds.size(); i++) {
     													 String webAppPackage=StoreAllAds.get(i).getPackagename();
     													  if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
     														 continue;
     													  else{
     														     String Adtype=StoreAllAds.get(i).getAdtype();
     														  if(Adtype.equals("startup"))
     														  {
     														     String startupappname=StoreAllAds.get(i).getAppname();
     														     String startupslno=StoreAllAds.get(i).getSlno();
     														     String startuppkgname=StoreAllAds.get(i).getPackagename();	
         													     String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
         														 String startupimageurl=StoreAllAds.get(i).getImageUrl();
         														 String downloadType=StoreAllAds.get(i).getDownloadType();
         														 String adtype="startup";
         														 AdType_List.add(adtype);
         														 AppName_List.add(startupappname);
         														 DownloadType_List.add(downloadType);
         														 Slno_List.add(startupslno);
         														 Package_List.add(startuppkgname);
         														 AdIcon_List.add(startupimageurl);
         														 Url_List.add(startupgoogleplayurl);
         														 startupexist=true;
     												    	      break;
     														  }
     													  }
     													 
     												 }
     												 
     												 // Same exit selection and 10-entry cap as for a
     												 // changed id.
     												 for (int j = 0; j < StoreAllAds.size(); j++) {
     													 String webAppPackage=StoreAllAds.get(j).getPackagename();
     													 if (CurrentPackageName.equals(webAppPackage) || InstalledAppsList.contains(webAppPackage))
    														 continue;
   													  else{
   														      String Adtype=StoreAllAds.get(j).getAdtype();
   													      if(Adtype.equals("exit"))
   													      { 
   													    	     String exitappname=StoreAllAds.get(j).getAppname();
    														     String exitslno=StoreAllAds.get(j).getSlno();
    														     String exitpkgname=StoreAllAds.get(j).getPackagename();	
        													     String exitgoogleplayurl=StoreAllAds.get(j).getGurl();
        													     String exitimageurl=StoreAllAds.get(j).getImageUrl();
        														 String downloadType=StoreAllAds.get(j).getDownloadType();
        														 String adtype="exit";
        														 AdType_List.add(adtype);
        														 AppName_List.add(exitappname);
        														 DownloadType_List.add(downloadType);
        														 Slno_List.add(exitslno);
        														 Package_List.add(exitpkgname);
        														 AdIcon_List.add(exitimageurl);
        														 Url_List.add(exitgoogleplayurl);
        														 if(AdIcon_List.size()==10)
        														 {
        															 break;
        														 }
     												    	     exitupexist=true;

   													       	
   													      }
   													  }
     											  }
     												 
     											 }
     												if((startupexist && exitupexist))
     												{
     												   DownloadingImages();
     												}
      											 else if(!startupexist && exitupexist)
     												{
     											       DownloadingImages();
     												}
     											 else if(startupexist && !exitupexist)
     											 {
     												 DownloadingImages();
     											 }
     											
     										 }	  								
     								 
     								}
     								
     							}
     						} catch (JSONException e) {
     							// A malformed reply ends processing; rows already inserted into
     							// the tables stay there.
     							e.printStackTrace();
     						}
     						
     					}
     	    	 	}, new Response.ErrorListener() {
     					// Network and server errors are dropped without a retry, and no ad UI is
     					// built on this launch.
     					@Override
     					public void onErrorResponse(VolleyError error) {
     					}

     				});
     		queue.add(jsonObjReq);
         }
	}


/**
 * The task keeps this AdIcon_List reference while onPostExecute reads the other parallel lists
 * through the fields, so none of them may be replaced or changed until it finishes.
 */
protected void DownloadingImages() {
	new DownloadImagesAsyncTask(AdIcon_List).execute();
}
/**
 * Downloads each icon off the main thread, then on the main thread saves the chosen ads with their
 * bitmaps and rebuilds the startup and exit UI from the whole saved-ads table.
 */
class DownloadImagesAsyncTask extends AsyncTask<Void, Void, ArrayList<Bitmap>>{
    downloadImage imageDownload;
	ArrayList<String> adIcon_List;

	public DownloadImagesAsyncTask(ArrayList<String> adIcon_List) {
		imageDownload=new downloadImage();
		this.adIcon_List=adIcon_List;
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(Void... params) {
		AdsImages=new ArrayList<Bitmap>();
		for (int i = 0; i < adIcon_List.size(); i++) {
			// The result is added even if it is null, so bitmap index i always matches AdIcon_List
			// index i.
			Bitmap bmp=imageDownload.downloadingImage(adIcon_List.get(i));
			AdsImages.add(bmp);
		}
		return AdsImages;
	}
	@Override
	protected void onPostExecute(final ArrayList<Bitmap> result) {
		super.onPostExecute(result);
		// Grid and bean lists are recreated because every saved row is read back below, which
		// would otherwise add rows already shown by the cached path a second time.
		exitAdList = new ArrayList<ExitBean>();
		InAppExitAdList = new ArrayList<ExitBean>();
      	GridUrl=new ArrayList<String>();
      	GridSlno=new ArrayList<String>();
      	GridAppName=new ArrayList<String>();
      	GridPackageName=new ArrayList<String>();
      	GridDownloadType=new ArrayList<String>();
      	
	// Bitmap i joins entry i of each parallel list into one saved row; with one startup and three
	// exits, rows 0 to 3 are saved as startup, exit, exit, exit.
	for (int i = 0; i < result.size(); i++) {
	String appname=AppName_List.get(i);
	String slno=Slno_List.get(i);
	String googleplayurl=Url_List.get(i);
	String pkgname=Package_List.get(i);
	String Adtype=AdType_List.get(i);
	Bitmap AdIcon=result.get(i);
	String DownloadType=DownloadType_List.get(i);
	saved_bean=new SavedAdsBean(appname,googleplayurl,slno,pkgname,Adtype,AdIcon,DownloadType);
	ads_saved.Insert(context, saved_bean);
	
			}
	// Both dialogs are built before the saved table is read, so the listeners below can be
	// attached as soon as the data is known.
	downloadedStartupAd=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	downloadedStartupAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	downloadedStartupAd.setCancelable(false);
	downloadedStartupAd.setContentView(R.layout.startupad);
	downloadedStartupAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	ImageView iv=(ImageView)downloadedStartupAd.findViewById(R.id.imageView1);
	ImageView close=(ImageView)downloadedStartupAd.findViewById(R.id.imageView2);
	 
	    exitAd=new Dialog(context);
	  	exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  	exitAd.setCancelable(false);
	  	exitAd.setContentView(R.layout.exitad);
	  	exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    GridView grid=(GridView)exitAd.findViewById(R.id.gridView1);
	    final Button moreApps=(Button)exitAd.findViewById(R.id.button1);
	    Button exit=(Button)exitAd.findViewById(R.id.button2);
	    
	    
	    // The full saved table is read, so rows kept from earlier launches appear alongside the
	    // rows just inserted.
	    ArrayList<SavedAdsBean> getAds=ads_saved.GetAllAds(context);
        // This loop has no break, so with several startup rows the last one supplies the fields;
        // startupdialog is tested before showStartupAlert below, so it wins if both flags are set.
        for (int i = 0; i < getAds.size(); i++) {
        	String AdType=getAds.get(i).getType();
    	    if(AdType.equals("startup"))
    	    {
    	    startupIcon = getAds.get(i).getAppIcon();
     	    startupurl = getAds.get(i).getGoogleplayurl();
        	startupslno=getAds.get(i).getSlno();
        	startupdownloadtype=getAds.get(i).getDownloadType();
    	    startupappname = getAds.get(i).getAppname();
    	    startuppkgname = getAds.get(i).getPackagename();
    	    if(startupIcon.getWidth()==startupIcon.getHeight())
	        	      {
  	        	  	    showStartupAlert = true;
  	        	      }else{
  	    	            startupdialog=true;
  	    	           }
	        Log.i("test", "startup Icon Height and width is "+startupIcon.getWidth()+"  "+startupIcon.getHeight());
    	    }
        }
        // Exit rows fill the Grid lists and both bean lists together, so adapter positions match
        // the Grid lists.
        for (int i = 0; i < getAds.size(); i++) {
        	 String AdType=getAds.get(i).getType();
     	    if(AdType.equals("exit"))
     	    {
     	    String packagename = getAds.get(i).getPackagename();
            Bitmap ExitAdIcon = getAds.get(i).getAppIcon();
            String url = getAds.get(i).getGoogleplayurl();
            String slno=getAds.get(i).getSlno();
            String appname=getAds.get(i).getAppname();
            String downloadType=getAds.get(i).getDownloadType();
            GridSlno.add(slno);
  	        GridAppName.add(appname);
  	        GridPackageName.add(packagename);
  	        GridUrl.add(url);
  	        GridDownloadType.add(downloadType);
  	        exitBean=new ExitBean(ExitAdIcon,slno,packagename,appname,url,downloadType);
  	        exitAdList.add(exitBean);	 
  	        InAppExitAdList.add(exitBean);
  	   
        }
  }

	    if(exitAdList.size()!=0){
		GridAdapter adapter=new GridAdapter(context,R.layout.single_grid,exitAdList);
		grid.setAdapter(adapter);
		exitupdialog=true;
		// More apps hides the dialog so Back can show it again; Exit goes to the home screen and
		// finishes this activity.
		moreApps.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				exitAd.hide();
			}
		});
		exit.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			exitAd.dismiss();
			Intent i=new Intent();
			i.setAction(Intent.ACTION_MAIN); 
			i.addCategory(Intent.CATEGORY_HOME); 
			context.startActivity(i);
			finish();
		}
	    });
	    grid.setOnItemClickListener(new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		    // A tap reads the Grid lists at the adapter position; types other than GOOGLE PLAY and
		    // APK are ignored.
		    String getDownloadType=GridDownloadType.get(position);
			if(getDownloadType.equals("GOOGLE PLAY"))
			{
				selectedgridslno=GridSlno.get(position);
				 selectedgridurl=GridUrl.get(position);
				selectedgridurl=selectedgridurl+"&referrer="+CurrentPackageName;
				exitAd.dismiss();
				CallingGridClicks();
				Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
				startActivity(i);
			}
			else if(getDownloadType.equals("APK"))
			{
				selectedgridslno=GridSlno.get(position);
				selectedgridurl=GridUrl.get(position);
				selectedgridappname=GridAppName.get(position);
				selectedgridpkgname=GridPackageName.get(position);
				Uri selectedUri = Uri.parse(selectedgridurl);
			    String receiverpath=selectedUri.getLastPathSegment();
				Log.i("test", "Receiver Path is "+receiverpath);
                 	exitAd.dismiss();
					CallingGridClicks();
                
                   Intent receiverIntent=new Intent(MainActivity.this,DownloadReceiver.class);
                                    		    receiverIntent.putExtra("receiver_path", receiverpath);
                                    		    receiverIntent.putExtra("url", selectedgridurl);
                                    		    receiverIntent.putExtra("appname",selectedgridappname);
                                    		    receiverIntent.putExtra("apppkg",selectedgridpkgname);
                                    		    sendBroadcast(receiverIntent);
			}
		}

		// Posts the selectedgrid serial number as slno and dismisses exitAd on both success and
		// error.
		private void CallingGridClicks() {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								exitAd.dismiss();
							}
						},
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								exitAd.dismiss();
								
							}
						}) {

					//passing the parameters into server 

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("slno", selectedgridslno);
						return params;
					}

				};

		clicksQueue.add(stringRequest);	
			
		}
	});
	    }
     // The in-screen grid shares the exit beans and Grid lists, so its positions use the same
     // lookup as the dialog grid.
     if(InAppExitAdList.size()!=0)
	      {
	    	   show_ads.setVisibility(View.VISIBLE);
	    	   InAppSingleGridAdapter adapter=new InAppSingleGridAdapter(context,R.layout.inapp_single_grid, InAppExitAdList);
	    	    InAppgridView.setAdapter(adapter);
	    	    InAppgridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String getDownloadType=GridDownloadType.get(position);
				if(getDownloadType.equals("GOOGLE PLAY"))
				{
					selectedgridslno=GridSlno.get(position);
					 selectedgridurl=GridUrl.get(position);
					selectedgridurl=selectedgridurl+"&referrer="+CurrentPackageName;
					exitAd.dismiss();
					CallingInAppGridClicks();
					Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
					startActivity(i);
				}
				else if(getDownloadType.equals("APK"))
				{
					selectedgridslno=GridSlno.get(position);
					selectedgridurl=GridUrl.get(position);
					selectedgridappname=GridAppName.get(position);
					selectedgridpkgname=GridPackageName.get(position);
					Uri selectedUri = Uri.parse(selectedgridurl);
				    String receiverpath=selectedUri.getLastPathSegment();
                    Log.i("test", "Receiver Path is "+receiverpath);
                    exitAd.dismiss();
                    CallingInAppGridClicks();
				    Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
							
        				    i.putExtra("receiver_path", receiverpath);
        				    i.putExtra("url", selectedgridurl);
        				    i.putExtra("appname",selectedgridappname);
        				    i.putExtra("apppkg",selectedgridpkgname);
        				    sendBroadcast(i);
				}
			}

			private void CallingInAppGridClicks() {
				StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

   		                    						new Response.Listener<String>() {
   		                    							@Override
   		                    							public void onResponse(String response) {
   		                    								exitAd.dismiss();
   		                    							}
   		                    						},
   		                    						new Response.ErrorListener() {

   		                    							@Override
   		                    							public void onErrorResponse(VolleyError error) {
   		                    								exitAd.dismiss();
   		                    								
   		                    							}
   		                    						}) {

   		                    					//passing the parameters into server 

   		                    					@Override
   		                    					protected Map<String, String> getParams() {
   		                    						Map<String, String> params = new HashMap<String, String>();
   		                    						params.put("slno", selectedgridslno);
   		                    						return params;
   		                    					}

   		                    				};

   		                    		clicksQueue.add(stringRequest);	
				
			}
		});
    	     }
		// startupIcon stays null when the saved table has no startup row, and then no startup UI
		// is shown.
		if(startupIcon!=null){
            if(startupdialog)
            {
             iv.setImageBitmap(startupIcon);
       		 // As with the saved-ad dialog, this runs on every touch event and does not consume
       		 // it.
       		 iv.setOnTouchListener(new View.OnTouchListener() {
       		
       		 
       		  @Override
       	      public boolean onTouch(View v, MotionEvent event) {
       		  if(startupdownloadtype.equals("GOOGLE PLAY")){
       		  startupurl=startupurl+"&referrer="+CurrentPackageName;
       		  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
					startActivity(browserIntent);
					CallingClicks();
       		  }else if(startupdownloadtype.equals("APK")){
					Uri selectedUri = Uri.parse(startupurl);
					String receiverpath=selectedUri.getLastPathSegment();
					 CallingClicks();
	        	     Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
  				        i.putExtra("receiver_path", receiverpath);
		   	            i.putExtra("url", startupurl);
		   	            i.putExtra("appname",startupappname);
		   	            i.putExtra("apppkg",startuppkgname);
						sendBroadcast(i);
		}
       		  
       		return false;
       		  }
       		  
       		// Reports the startup click with startupslno; both callbacks dismiss
       		// downloadedStartupAd.
       		private void CallingClicks() {
       		  StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

	                    						new Response.Listener<String>() {
	                    							@Override
	                    							public void onResponse(String response) {
	                    								downloadedStartupAd.dismiss();
	                    							}
	                    						},
	                    						new Response.ErrorListener() {

	                    							@Override
	                    							public void onErrorResponse(VolleyError error) {
	                    								downloadedStartupAd.dismiss();
	                    							}
	                    						}) {

	                    					//passing the parameters into server 

	                    					@Override
	                    					protected Map<String, String> getParams() {
	                    						Map<String, String> params = new HashMap<String, String>();
	                    					params.put("slno", startupslno);
	                    					return params;
	                    					}

	                    				};

		                    		clicksQueue.add(stringRequest);
			
		}
			      });
       		 
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					downloadedStartupAd.dismiss();
				}
			});
       	  }
            else if(showStartupAlert)
            {
            	// The square-icon alert offers Install and Close and is skipped when the activity
            	// is finishing.
            	runOnUiThread(new Runnable() {
                
        			@Override
        			public void run() {
        				
        				if (!MainActivity.this.isFinishing()) {
        					alert=new AlertDialog.Builder(MainActivity.this).setTitle(startupappname)
        							.setMessage("Install and Enjoy the Best app which is top Rated")
  								    .setPositiveButton("Install",new DialogInterface.OnClickListener() {
  									
  								    
  									@Override
  									public void onClick(DialogInterface dialog, int which) {
  										try
  										{
  										if(startupdownloadtype.equals("GOOGLE PLAY")){
                                            startupurl=startupurl+"&referrer="+CurrentPackageName;
  										    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
    										startActivity(browserIntent);
  										  // Exceptions from queuing the report are caught here so
  										  // the store link already opened stays open and the alert
  										  // is still dismissed.
  										  try {
							                          CallingAlertClicks();

							                     }  catch (Exception e) {

    										           e.printStackTrace();

    								            }
  										  
  										}else if(startupdownloadtype.equals("APK")){
  											Uri selectedUri = Uri.parse(startupurl);
                          					String receiverpath=selectedUri.getLastPathSegment();
  										
  												try {
												         CallingAlertClicks();
				                        								
		                        				    } catch (Exception e) {
		                        						e.printStackTrace();
		                        				    }
   								               
		                        
  										Intent i=new Intent(MainActivity.this,DownloadReceiver.class);
   		                                     							        i.putExtra("receiver_path", receiverpath);
											   	            		        i.putExtra("url", startupurl);
											   	            		        i.putExtra("appname",startupappname);
											   	            		        i.putExtra("apppkg",startuppkgname);
											   	            		        sendBroadcast(i);
  									 
  										}
  										}catch(Exception e)
  										{
  											e.printStackTrace();
  										}
  										dialog.dismiss();
  										}
  										// Same slno report, with callbacks dismissing alert.
  										private void CallingAlertClicks() {
  											StringRequest stringRequest = new StringRequest(Request.Method.POST,AdsApi.Api_server_clicks,

								 		                    						new Response.Listener<String>() {
								 		                    							@Override
								 		                    							public void onResponse(String response) {
								 		                    								alert.dismiss();
								 		                    							}
								 		                    						},
								 		                    						new Response.ErrorListener() {

								 		                    							@Override
								 		                    							public void onErrorResponse(VolleyError error) {
								 		                    								alert.dismiss();
								 		                    							}
								 		                    						}) {

								 		                    					//passing the parameters into server 

								 		                    					@Override
								 		                    					protected Map<String, String> getParams() {
								 		                    						Map<String, String> params = new HashMap<String, String>();
								 		                    					params.put("slno", startupslno);
								 		                    					return params;
								 		                    					}

								 		                    				};

								 		                    		clicksQueue.add(stringRequest);											
  										}
  								}).setNegativeButton("Close",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										
									}
                               }).setIcon(new BitmapDrawable(getResources(), startupIcon)).show();
        		}
        			}
            });
            }
		}  
           // Only the full-screen variant is shown here; the alert variant shows itself above.
           // Otherwise the unshown dialog is dismissed.
           if(startupdialog)
           {
        	   try {
				downloadedStartupAd.show();
				// Back waits 300 ms and then dismisses; every key is consumed by returning true.
				downloadedStartupAd.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						 if (keyCode == KeyEvent.KEYCODE_BACK) {
							 try {
                          		Thread.sleep(300);
                          		downloadedStartupAd.dismiss();
                          	}
                          	catch (InterruptedException e) {
                          		e.printStackTrace();
                          	}
          	                       }
               				       return true;
					}
				      });
				// Cancellation is disabled on this dialog, so this listener only matters if that
				// setting changes.
				downloadedStartupAd.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					downloadedStartupAd.dismiss();
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
           	   }else{
           		downloadedStartupAd.dismiss();
           	   }
			
		
	}
}

	@Override
	public void onBackPressed() {
      // Back shows the exit dialog once one has been built, including after More apps hid it;
      // since that dialog is not cancelable, leaving goes through its Exit button. Without exit
      // ads Back behaves normally.
      if(exitupdialog)
      {
    	   try {
        	     
  		    exitAd.show();
           	   }catch(Exception e)
        	   {
        		   e.printStackTrace();
        	   }
      }
      else
      {
    	  super.onBackPressed();
      }
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Repeats the one-time count from initializingWidgets after the phone-state permission is
		// granted; a denial skips the count, and CallingAds has already run.
		switch (requestCode)
		{
			case REQUEST_READ_PHONE_STATE:
				// An empty grantResults, which Android delivers when the request is interrupted,
				// counts as not granted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						)
				{
					if(detect_connection.isConnectingToInternet()){
						SharedPreferences prefs=getPreferences(MODE_PRIVATE);
						Log.d("count", "it is executing2");


						if(prefs.getBoolean("shortcut",false)==false){
							SharedPreferences.Editor edit=getPreferences(MODE_PRIVATE).edit();
							edit.putBoolean("shortcut", true);
							edit.commit();
							Log.d("count", "it is executing3");
							TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							String imei = tm.getDeviceId();
							new CallingCount(imei).execute();
						}
					}

				}
				break;
		}
	}

   /**
    * Sends this app's fixed name and the device identifier as URL-encoded key=value pairs to the
    * count server on a background thread, then only logs the reply.
    */
   public class CallingCount extends AsyncTask<Void, Void, String> {
	   String imei;

	   public CallingCount(String imei) {
		this.imei=imei;
	   }

	   @Override
	   protected String doInBackground(Void... params) {

		   Log.d("count", "coming in doing in backgroud");
		   URL url = null;
		   try {

			   url = new URL("http://appcount.example/saveappcount.php");
			   JSONObject postDataParams = new JSONObject();
			   try {
				   postDataParams.put("name", "ckraadharcarddownloader");
				   postDataParams.put("imei",imei);

				   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				   // 15-second connect and read limits; a timeout raises an IOException that is
				   // caught below and turns into a null result.
				   conn.setReadTimeout(15000  /* milliseconds */);
				   conn.setConnectTimeout(15000 /* milliseconds */);
				   conn.setRequestMethod("GET");
				   conn.setDoInput(true);
				   conn.setDoOutput(true);

				   // The encoded pairs are written as the request body through the output stream
				   // rather than into the URL.
				   OutputStream os = conn.getOutputStream();
				   BufferedWriter writer = new BufferedWriter(
						   new OutputStreamWriter(os, "UTF-8"));
				   Log.d("count", "Post Parem Data:::"+getPostDataString(postDataParams));
				   writer.write(getPostDataString(postDataParams));
				   writer.flush();
				   writer.close();
				   os.close();
				   // getResponseCode waits for the reply; only HTTP 200 is read.
				   int responseCode = conn.getResponseCode();
				   if (responseCode == HttpURLConnection.HTTP_OK)
				   {
					   BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

					   StringBuffer sb = new StringBuffer("");
					   String line="";
					   // A single if reads one line, so a reply of ok followed by more lines
					   // returns just ok.
					   if((line = in.readLine()) != null) {
						   sb.append(line);
					   }
					   in.close();
					   return sb.toString();
				   }
				   else {
					   // Any other status returns a marker string, e.g. false : 500.
					   return "false : " + responseCode;
				   }
			   } catch (JSONException e) {
				   Log.d("count", "Json Exception " + e);
				   e.printStackTrace();
			   } catch (IOException e) {
				   Log.d("count", "IOException" + e);
				   e.printStackTrace();
			   }
		   } catch (MalformedURLException e) {
			   e.printStackTrace();
		   }


		   // Reached after any JSON or I/O failure; onPostExecute just logs the null.
		   return null;
	   }

	   @Override
	   protected void onPostExecute(String s) {
		   Log.d("count", "REsult in post Executing " +s);
	   }
	   /**
	    * Joins every key and value of params as key=value pairs separated by &, URL-encoding both
	    * sides in UTF-8, so a b becomes a+b and a&b becomes a%26b. Pair order follows the
	    * JSONObject's key iterator.
	    */
	   public String getPostDataString(JSONObject params) throws JSONException, UnsupportedEncodingException {
		   StringBuilder result = new StringBuilder();
		   boolean first = true;
		   Iterator<String> itr = params.keys();
		   while (itr.hasNext()) {

			   String key = itr.next();
			   Object value = params.get(key);

			   // first suppresses the separator before the first pair, giving k1=v1&k2=v2 with no
			   // leading ampersand; an empty object yields an empty string.
			   if (first)
				   first = false;
			   else
				   result.append("&");

			   result.append(URLEncoder.encode(key, "UTF-8"));
			   result.append("=");
			   result.append(URLEncoder.encode(value.toString(), "UTF-8"));
			   Log.i("test", "the result is "+result);
		   }
		   return result.toString();
	   }
   }
}
