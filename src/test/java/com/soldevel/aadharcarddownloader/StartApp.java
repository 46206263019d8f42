package com.soldevel.aadharcarddownloader;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import standin.ServerStandIn;

/**
 * Starts the app as its host would: mvn -q test -Dtest=StartApp
 * Robolectric is the host. The server stand-in serves the sample data of stubs/standin/data, MainActivity is
 * created, the paused main looper is idled in short steps and READ_PHONE_STATE is granted when the app asks.
 * Then what the screen and any open dialog show is printed and saved as PNG files under target/. It starts the app
 * twice: a new install, then again with the same app data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Relative to the working directory, which under mvn is the module root.
	 */
	static final Path DATA=Paths.get("stubs/standin/data");

	@Test
	public void start() throws Exception {
		ServerStandIn server=new ServerStandIn(DATA.resolve("ads.json"), DATA);
		for (int run=1; run<=2; run++) {
			System.out.println("=== start "+run+(run==1?" (new install)":" (same app data)"));
			// getShownDialogs keeps every dialog of the test, so this run's dialogs start at index
			// before.
			int before=ShadowDialog.getShownDialogs().size();
			MainActivity activity=start(true);
			idle(3000);
			show("start"+run+"-screen", activity.getWindow().getDecorView());
			List<Dialog> dialogs=ShadowDialog.getShownDialogs();
			for (int i=before; i<dialogs.size(); i++)
				if (dialogs.get(i).isShowing())
					show("start"+run+"-dialog"+(i-before), dialogs.get(i).getWindow().getDecorView());
			// Finished so that the second run starts a new activity on the same database.
			activity.finish();
		}
		server.stop();
	}

	//the host's part: creates MainActivity, idles until its screen is set and answers its permission request
	static MainActivity start(boolean grant) {
		// Set before the activity exists, so any id the app reads is this one.
		shadowOf((TelephonyManager)RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		// The screen may be set only after a delay, so its start button is awaited.
		idleUntil(() -> activity.findViewById(R.id.start)!=null);
		ShadowActivity.PermissionsRequest request=shadowOf(activity).getLastRequestedPermission();
		if (request!=null) {
			if (grant)
				shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
			// One result for all permissions asked, which fits only a single permission.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant?PERMISSION_GRANTED:PERMISSION_DENIED});
		}
		return activity;
	}

	//the app's timer, AsyncTasks and Volley post to the paused main looper from real threads
	static void idleUntil(BooleanSupplier done) {
		// Gives up after 10 s without failing; callers check the outcome themselves.
		for (long end=System.currentTimeMillis()+10000; !done.getAsBoolean() && System.currentTimeMillis()<end; )
			idle(10);
	}

	static void idle(long millis) {
		for (long end=System.currentTimeMillis()+millis; System.currentTimeMillis()<end; ) {
			// The looper is paused, so queued work runs only here; the sleep lets background
			// threads post in the meantime.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void show(String name, View root) throws IOException {
		System.out.println("== "+name);
		print(root.findViewById(android.R.id.content), "");
		// The root must be laid out: a zero width or height makes createBitmap throw.
		Bitmap picture=Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out=new FileOutputStream("target/"+name+".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	//the visible views, with their ids, texts, images and grid items
	static void print(View view, String indent) {
		if (view.getVisibility()!=View.VISIBLE)
			return;
		String line=indent+view.getClass().getSimpleName();
		if (view.getId()>0)
			line+=" #"+view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView)
			line+=" \""+((TextView)view).getText()+"\"";
		if (view instanceof ImageView && ((ImageView)view).getDrawable()!=null)
			line+=" image "+((ImageView)view).getDrawable().getIntrinsicWidth()+"x"+((ImageView)view).getDrawable().getIntrinsicHeight();
		System.out.println(line);
		if (view instanceof AdapterView) {
			AdapterView<?> grid=(AdapterView<?>)view;
			// Every item is built with getView, so items never laid out as children are printed
			// too.
			for (int i=0; i<grid.getCount(); i++)
				print(grid.getAdapter().getView(i, null, grid), indent+"  ");
		} else if (view instanceof ViewGroup) {
			for (int i=0; i<((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent+"  ");
		}
	}
}
