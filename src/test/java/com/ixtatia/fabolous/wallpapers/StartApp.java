package com.ixtatia.fabolous.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, with Robolectric as its host: mvn -q test -Dtest=StartApp.
 * Not one of the tests; its name keeps surefire's default pattern from picking it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which makes the next line throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Nothing is asserted; it passes whenever start-up does not throw.
		System.out.println(activity.getClass().getSimpleName() + " shows " + grid.getCount() + " thumbnails");
	}
}
