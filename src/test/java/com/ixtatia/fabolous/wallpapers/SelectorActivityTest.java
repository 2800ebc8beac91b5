/*
 * Robolectric tests drive SelectorActivity from the outside: each test builds and sets up a fresh
 * activity, acts on its grid, key events or lifecycle, and then reads back what Robolectric
 * recorded, such as started intents, drawable resource ids and log lines. assertSharesApp checks
 * the share chooser and is reused by SingleActivityTest, and the grid test borrows
 * SingleActivityTest.resId to name thumbnail drawables.
 */
package com.ixtatia.fabolous.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {

	/** Checks that the activity started the share chooser with the app's name and store link. */
	static void assertSharesApp(Activity activity) {
		// Takes the oldest started intent not yet read; if nothing was started this is null and
		// the next line fails.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in its EXTRA_INTENT extra, so the subject and
		// text are read from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.app_name) + " android app", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_id), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void gridShowsOneThumbnailPerWallpaperAThirdOfTheScreenWide() {
		SelectorActivity activity = Robolectric.setupActivity(SelectorActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// The expected cell count is parsed from R.string.brojSlika, which must therefore hold a
		// plain integer.
		int count = Integer.parseInt(activity.getString(R.string.brojSlika));
		assertEquals(3, grid.getNumColumns());
		assertEquals(count, grid.getCount());
		for (int i = 0; i < count; i++) {
			// Reads the cell by child index, so it relies on all cells being laid out as children
			// at once.
			ImageView cell = (ImageView) grid.getChildAt(i);
			// Grid positions start at 0 but drawable numbers start at 1, so cell 0 must show the
			// drawable named R.string.prefix followed by 1.
			assertEquals(SingleActivityTest.resId(activity, R.string.prefix, i + 1), shadowOf(cell.getDrawable()).getCreatedFromResId());
			// Integer division: on a 480 px wide screen each cell must be exactly 160 px wide.
			assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 3, cell.getLayoutParams().width);
		}
	}

	@Test
	public void tappingACellOpensThatWallpaperAndClosesTheGrid() {
		SelectorActivity activity = Robolectric.setupActivity(SelectorActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Clicks position 2, the third cell; the id argument is 0.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing "position" extra fail the check instead of reading as
		// 0.
		assertEquals(2, started.getIntExtra("position", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeySharesTheApp() {
		SelectorActivity activity = Robolectric.setupActivity(SelectorActivity.class);
		// Both halves of the key press are sent, so the menu is handled whichever of the two the
		// activity reacts to.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertSharesApp(activity);
	}

	@Test
	public void eachScreenStartsAndEndsAnAnalyticsSession() {
		// destroy() runs the pause and stop steps that end the session.
		Robolectric.buildActivity(SelectorActivity.class).setup().destroy();
		SingleActivity single = Robolectric.buildActivity(SingleActivity.class).setup().destroy().get();
		String key = single.getString(R.string.flurryAnalyticsID);
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			log.append(item.msg).append('\n');
		}
		// The log must match exactly, so an extra FlurryAgent line, a different key, or an end
		// logged before its start fails the test.
		assertEquals("session started for SelectorActivity with key " + key + "\nsession ended for SelectorActivity\n"
				+ "session started for SingleActivity with key " + key + "\nsession ended for SingleActivity\n", log.toString());
	}
}
