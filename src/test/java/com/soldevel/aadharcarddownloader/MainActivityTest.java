/*
 * Robolectric tests that drive MainActivity through launch, ad fetching, ad clicks, the back press
 * and the install count. They check both the screen and what lands in ads.db through AdsTable,
 * SavedAds and SaveConfigId. Each test serves its own copy of the sample ads.json from a local
 * ServerStandIn, which records every request as a string, so a test can edit the data and assert
 * which URLs were fetched. Launches go through StartApp.start, which answers the phone-state
 * permission request. A second launch in the same test sees the first launch's database, which is
 * how later launches are exercised.
 */
package com.soldevel.aadharcarddownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.soldevel.aadharcarddownloader.ads.AdBean;
import com.soldevel.aadharcarddownloader.ads.AdsTable;
import com.soldevel.aadharcarddownloader.ads.SaveConfigId;
import com.soldevel.aadharcarddownloader.ads.SavedAds;
import com.soldevel.aadharcarddownloader.ads.SavedAdsBean;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	/**
	 * The copy of ads.json the server answers /getads.php with; tests rewrite it to change what
	 * the app receives.
	 */
	Path ads;
	ServerStandIn server;
	Context context=RuntimeEnvironment.getApplication();

	@Before
	public void serveSampleData() throws Exception {
		ads=folder.newFile("ads.json").toPath();
		// Copying keeps the edits some tests make out of the shared sample data, while
		// StartApp.DATA still serves the icon files.
		Files.copy(StartApp.DATA.resolve("ads.json"), ads, StandardCopyOption.REPLACE_EXISTING);
		// Creating the server points the JVM's HTTP proxy at it, so the app's requests to the ad
		// server reach it unchanged.
		server=new ServerStandIn(ads, StartApp.DATA);
	}

	@After
	public void stopServer() {
		// The proxy properties still name the stopped port, so later requests fail until the next
		// test starts a server.
		server.stop();
	}

	// start

	@Test
	public void onlineStartShowsProgressThenTheMainScreenOnceTheInterstitialCloses() {
		MainActivity activity=StartApp.start(true);
		// The progress dialog is the first dialog shown and must be hidden again once start
		// returns, while the ad area (relative) is not yet visible.
		Dialog progress=ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertNotNull(activity.findViewById(R.id.adView));
		assertEquals(View.GONE, activity.findViewById(R.id.relative).getVisibility());
	}

	@Test
	public void offlineStartShowsTheMainScreenAtOnceAndAsksNothing() {
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Built directly rather than through StartApp.start, so no permission request is answered.
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.start));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// Half a second gives any background request time to reach the server before the test
		// asserts that none did.
		StartApp.idle(500);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void tappingStartOpensTheLoadingScreen() {
		MainActivity activity=StartApp.start(true);
		activity.findViewById(R.id.start).performClick();
		Intent next=shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		// Starting LoadingActivity with the captured intent checks that it comes up without
		// finishing itself.
		assertFalse(Robolectric.buildActivity(LoadingActivity.class, next).setup().get().isFinishing());
	}

	// fetching, storing and showing the ads

	@Test
	public void firstLaunchStoresAllAdsAndShowsThePickedOnes() {
		// A new install is expected to store config id 1 and all four ads in server order, and to
		// save four picked ads with icons. Notes shows in the startup dialog and the other three
		// fill the grid.
		MainActivity activity=startAndSettle();
		assertEquals("1", new SaveConfigId().RetrieveConfig(context));
		assertEquals(List.of("Notes", "Weather", "Puzzle", "Recipes"), names(new AdsTable().GetAllAds(context)));
		ArrayList<SavedAdsBean> saved=new SavedAds().GetAllAds(context);
		assertEquals(4, saved.size());
		// Pins both the stored bitmap's width and the height of the drawable the startup dialog
		// shows.
		assertEquals(240, saved.get(0).getAppIcon().getWidth());
		ImageView startup=(ImageView)showing(R.id.imageView1).findViewById(R.id.imageView1);
		assertEquals(120, startup.getDrawable().getIntrinsicHeight());
		assertEquals(3, ((GridView)activity.findViewById(R.id.gridView1)).getCount());
	}

	@Test
	public void squareStartupIconShowsTheInstallAlert() throws Exception {
		// Points the startup ad's icon at exit1.png instead of startup.png; the test then expects
		// an install alert titled with the ad's name.
		Files.writeString(ads, Files.readString(ads).replace("icons/startup.png", "icons/exit1.png"));
		MainActivity activity=startAndSettle();
		AlertDialog alert=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notes", shadowOf(alert).getTitle());
		assertEquals("Close", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The positive button must open the ad's Play Store URL with the app's package as referrer
		// and close the alert.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.idle(100);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.notes&referrer=com.soldevel.aadharcarddownloader",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(alert.isShowing());
	}

	@Test
	public void adsOfInstalledPackagesAreSkipped() {
		// With Notes and Weather installed, both ads are expected to drop out: no startup dialog,
		// two grid cells, and only the two remaining icons downloaded.
		install("com.example.notes");
		install("com.example.weather");
		MainActivity activity=startAndSettle();
		assertEquals(2, ((GridView)activity.findViewById(R.id.gridView1)).getCount());
		assertNull(showing(R.id.imageView1));
		assertEquals(List.of("/icons/exit2.png", "/icons/exit3.png"), requests("/icons/"));
	}

	@Test
	public void laterLaunchShowsSavedAdsWithoutDownloadingAgain() {
		startAndSettle().finish();
		// Clearing the log separates the second launch's requests from the first's.
		server.requests.clear();
		MainActivity activity=startAndSettle();
		assertEquals(3, ((GridView)activity.findViewById(R.id.gridView1)).getCount());
		assertNotNull(showing(R.id.imageView1));
		// The ads list is fetched again, but no icon is requested because the saved bitmaps are
		// used.
		assertTrue(server.requests.contains("/getads.php"));
		assertEquals(List.of(), requests("/icons/"));
	}

	@Test
	public void laterLaunchReplacesASavedAdWhosePackageIsNowInstalled() {
		startAndSettle().finish();
		// Weather is installed after its ad was saved, so the second launch must drop it, download
		// the two remaining grid icons again and keep the saved Notes ad.
		install("com.example.weather");
		server.requests.clear();
		MainActivity activity=startAndSettle();
		assertEquals(2, ((GridView)activity.findViewById(R.id.gridView1)).getCount());
		assertEquals(List.of("/icons/exit2.png", "/icons/exit3.png"), requests("/icons/"));
		assertEquals(List.of("Notes", "Puzzle", "Recipes"), savedNames());
	}

	@Test
	public void newConfigIdReplacesTheStoredAds() throws Exception {
		startAndSettle().finish();
		// Changes the config id from 1 to 2 and renames Weather to Radio; both tables are expected
		// to be refilled from the new answer.
		Files.writeString(ads, Files.readString(ads).replace("\"1\",", "\"2\",").replace("Weather", "Radio"));
		startAndSettle();
		assertEquals("2", new SaveConfigId().RetrieveConfig(context));
		assertEquals(List.of("Notes", "Radio", "Puzzle", "Recipes"), names(new AdsTable().GetAllAds(context)));
		assertEquals(List.of("Notes", "Radio", "Puzzle", "Recipes"), savedNames());
	}

	@Test
	public void unreachableAdServerLeavesTheMainScreenWithoutAds() {
		server.stop();
		// Only the progress dialog appears, the ad area stays hidden and no config id is stored.
		MainActivity activity=StartApp.start(true);
		StartApp.idle(1000);
		assertEquals(View.GONE, activity.findViewById(R.id.relative).getVisibility());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(0, new SaveConfigId().Count(context));
	}

	// acting on an ad, leaving

	@Test
	public void googlePlayAdOpensItsUrlWithTheReferrerAndReportsTheClick() {
		MainActivity activity=startAndSettle();
		Dialog startup=showing(R.id.imageView1);
		// A touch down on the startup image counts as the click: it must open the Play Store URL,
		// close the dialog and post a click report carrying the ad's slno.
		startup.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent view=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.notes&referrer=com.soldevel.aadharcarddownloader", view.getDataString());
		StartApp.idleUntil(() -> !startup.isShowing());
		// A recorded request is the path, a space and the form body, and the body the app sends
		// ends in &.
		assertTrue(server.requests.contains("/saveclicks.php slno=1&"));
	}

	@Test
	public void apkAdIsDownloadedByDownloadManagerAndReportsTheClick() {
		MainActivity activity=startAndSettle();
		GridView grid=(GridView)activity.findViewById(R.id.gridView1);
		// Grid position 1 is the Puzzle ad (slno 3); its download must go through DownloadManager
		// with puzzle.apk as the file name.
		grid.performItemClick(null, 1, 0);
		DownloadManager downloads=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Neither the download nor the click report need have happened when the click returns, so
		// the test idles until both are seen.
		StartApp.idleUntil(() -> shadowOf(downloads).getRequestCount()==1 && server.requests.contains("/saveclicks.php slno=3&"));
		DownloadManager.Request request=shadowOf(downloads).getRequest(0);
		assertEquals("http://adserver.example/apk/puzzle.apk", shadowOf(request).getUri().toString());
		assertEquals("Puzzle", shadowOf(request).getTitle());
		assertEquals("puzzle.apk", shadowOf(request).getDestination().getLastPathSegment());
		assertTrue(server.requests.contains("/saveclicks.php slno=3&"));
	}

	@Test
	public void backShowsTheExitDialogWhoseButtonsHideItOrLeave() {
		MainActivity activity=startAndSettle();
		// Back opens the exit dialog with the three grid ads; button1 only hides it, and button2
		// starts the home screen and finishes the activity.
		activity.onBackPressed();
		Dialog exit=showing(R.id.button1);
		assertEquals(3, ((GridView)exit.findViewById(R.id.gridView1)).getCount());
		exit.findViewById(R.id.button1).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		exit.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithoutExitAdsClosesTheActivity() {
		server.stop();
		MainActivity activity=StartApp.start(true);
		// With no ads loaded there is no exit dialog, so back must finish the activity at once.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	// install count

	@Test
	public void installCountIsSentOnceWhenGranted() {
		StartApp.start(true);
		StartApp.idleUntil(() -> requests("/saveappcount.php").size()==1);
		// The count carries a fixed name and the device id that StartApp.start sets on the
		// TelephonyManager.
		assertEquals(List.of("/saveappcount.php name=ckraadharcarddownloader&imei=356938035643809"), requests("/saveappcount.php"));
		// Whether or not the second launch asks again, start(true) grants, so the single request
		// shows the count is not sent a second time.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		StartApp.start(true);
		StartApp.idle(1000);
		assertEquals(1, requests("/saveappcount.php").size());
	}

	@Test
	public void installCountIsNotSentWhenRefused() {
		StartApp.start(false);
		// The last grid icon marks the end of the ad work, and the extra second leaves time for
		// any count request, which must not come.
		StartApp.idleUntil(() -> server.requests.contains("/icons/exit3.png"));
		StartApp.idle(1000);
		assertTrue(requests("/saveappcount.php").isEmpty());
	}

	MainActivity startAndSettle() {
		MainActivity activity=StartApp.start(true);
		// Waits until the ad area turns visible, up to idleUntil's ten-second limit; after a
		// timeout it returns anyway and later assertions fail.
		StartApp.idleUntil(() -> activity.findViewById(R.id.relative).getVisibility()==View.VISIBLE);
		return activity;
	}

	//the open dialog that holds this view
	static Dialog showing(int id) {
		// Dialogs stay in ShadowDialog's list after they close, so both isShowing and the view id
		// are checked; null means no open dialog holds that view.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog.findViewById(id)!=null)
				return dialog;
		return null;
	}

	void install(String packageName) {
		PackageInfo info=new PackageInfo();
		info.packageName=packageName;
		// Registering the PackageInfo with the shadow package manager makes the app see that
		// package as installed.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	List<String> requests(String path) {
		List<String> requests=new ArrayList<String>();
		// Keeps the requests whose path starts with the prefix, in the order received.
		for (String request : server.requests)
			if (request.startsWith(path))
				requests.add(request);
		return requests;
	}

	static List<String> names(List<AdBean> ads) {
		List<String> names=new ArrayList<String>();
		for (AdBean ad : ads)
			names.add(ad.getAppname());
		return names;
	}

	List<String> savedNames() {
		List<String> names=new ArrayList<String>();
		for (SavedAdsBean ad : new SavedAds().GetAllAds(context))
			names.add(ad.getAppname());
		return names;
	}
}
