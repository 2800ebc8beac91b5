/*
 * Robolectric tests of SingleActivity cover opening at a position, paging with the footer buttons
 * and with swipes, the info dialog, sharing, going back to the grid, rotation and setting the
 * wallpaper. open builds each activity from a "position" extra. touch and press feed it raw touch
 * events, and press also advances the main looper two seconds so the slide animation and the page
 * change finish before anything is checked. assertShows checks the result through resId and
 * shownId, comparing the expected drawable and counter and the image's on-screen rectangle. The
 * wallpaper test waits for a real background thread whose result comes back to the activity's
 * handler as a message.
 */
package com.ixtatia.fabolous.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

	/**
	 * Returns the controller rather than the activity, so the rotation test can send it a
	 * configuration change.
	 */
	static ActivityController<SingleActivity> open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class).putExtra("position", position);
		return Robolectric.buildActivity(SingleActivity.class, intent).setup();
	}

	static void touch(View view, int action) {
		// obtain(downTime 0, eventTime now, action, x 5, y 5, metaState 0) places the touch 5 px
		// in from the view's top-left corner.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
	}

	/** Touches down and up, then lets both halves of the slide animation run. */
	static void press(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
		// Runs the delayed main-looper work of the next two seconds of fake time in one step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static int resId(Activity activity, int name, int number) {
		// Looks up a drawable whose name is the string resource's value followed by the number,
		// e.g. that value then 3; getIdentifier gives 0 when no such drawable exists.
		return activity.getResources().getIdentifier(activity.getString(name) + number, "drawable", activity.getPackageName());
	}

	static int shownId(SingleActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	/** Checks wallpaper number and counter, and that the image is fitted and centred in content. */
	static void assertShows(SingleActivity activity, int number) {
		// Full-size images use R.string.prefix2, unlike the grid thumbnails, which use
		// R.string.prefix.
		assertEquals(resId(activity, R.string.prefix2, number), shownId(activity));
		// The counter must read "<number> / <R.string.brojSlika>", e.g. "3 / " followed by that
		// string.
		assertEquals(number + " / " + activity.getString(R.string.brojSlika), ((TextView) activity.findViewById(R.id.textBrojac)).getText().toString());
		ImageView image = (ImageView) activity.findViewById(R.id.image);
		View content = activity.findViewById(R.id.content);
		// Maps the drawable's bounds through the image matrix to get the rectangle as drawn in the
		// view.
		RectF shown = new RectF(image.getDrawable().getBounds());
		image.getImageMatrix().mapRect(shown);
		assertEquals(content.getWidth() / 2f, shown.centerX(), 1);
		assertEquals(content.getHeight() / 2f, shown.centerY(), 1);
		// With a 480 x 800 content area and a 1000 x 1000 image, a fitted image is 480 x 480 at
		// centre (240, 400): one side matches, neither side overflows, and each check allows 1 px
		// of slack.
		assertTrue(Math.abs(shown.width() - content.getWidth()) < 1 || Math.abs(shown.height() - content.getHeight()) < 1);
		assertTrue(shown.width() <= content.getWidth() + 1 && shown.height() <= content.getHeight() + 1);
	}

	@Test
	public void opensTheWallpaperAtPosition() {
		// Position 2 is zero-based, so it shows wallpaper number 3.
		assertShows(open(2).get(), 3);
	}

	@Test
	public void footerButtonsPageOneWallpaperAndStopAtTheEnds() {
		SingleActivity activity = open(0).get();
		View right = activity.findViewById(R.id.rightL);
		touch(right, MotionEvent.ACTION_DOWN);
		// Touch down alone swaps in the pressed button image; the page does not change until the
		// animation runs.
		assertEquals(R.drawable.right_button_pressed, shadowOf(activity.menuRight.getDrawable()).getCreatedFromResId());
		touch(right, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.right_button_normal, shadowOf(activity.menuRight.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertShows(activity, 2);
		press(activity.findViewById(R.id.leftL));
		assertShows(activity, 1);
		// Pressing left on number 1 must leave it on 1.
		press(activity.findViewById(R.id.leftL));
		assertShows(activity, 1);
		activity = open(3).get();
		// Pressing right on number 4 must leave it on 4, which the test takes as the last one.
		press(activity.findViewById(R.id.rightL));
		assertShows(activity, 4);
	}

	static Gesture swipe(float fromX, float toX) {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 10; i++) {
			// Ten points are spaced evenly from fromX to toX at y 200, 20 ms apart; dividing by 9
			// puts the last point exactly on toX, e.g. 20, 51.1, and so on up to 300.
			points.add(new GesturePoint(fromX + (toX - fromX) * i / 9, 200, i * 20));
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	@Test
	public void swipesPageThroughTheGestureLibrary() {
		SingleActivity activity = open(1).get();
		// The overlay argument is null, so only the gesture is used; a left-to-right swipe from
		// number 2 goes back to 1, and a right-to-left one goes forward to 2.
		activity.onGesturePerformed(null, swipe(20, 300));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertShows(activity, 1);
		activity.onGesturePerformed(null, swipe(300, 20));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertShows(activity, 2);
	}

	@Test
	public void infoShowsTheAboutDialogAndItsButtonClosesIt() {
		SingleActivity activity = open(0).get();
		press(activity.findViewById(R.id.info));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.credits), ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		// Clicking Button01 must dismiss the same dialog that the info button showed.
		dialog.findViewById(R.id.Button01).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareButtonSharesTheApp() {
		SingleActivity activity = open(0).get();
		press(activity.findViewById(R.id.share));
		SelectorActivityTest.assertSharesApp(activity);
	}

	@Test
	public void middleButtonGoesBackToTheGrid() {
		SingleActivity activity = open(0).get();
		// menuMid is read straight from the activity's field instead of being looked up by id.
		press(activity.menuMid);
		assertEquals(SelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turningThePhoneKeepsTheWallpaperAndCounter() {
		ActivityController<SingleActivity> controller = open(0);
		press(controller.get().rightL);
		// Adds the landscape qualifier before the change is delivered, so the activity receives a
		// landscape configuration, and the test checks that number 2 is kept.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(controller.get(), 2);
	}

	@Test
	public void setAsSetsTheShownWallpaper() throws InterruptedException {
		SingleActivity activity = open(2).get();
		View setAs = activity.findViewById(R.id.setAs);
		// Uses touch and not press, so the looper is not idled and the first toast can be checked
		// before the result arrives.
		touch(setAs, MotionEvent.ACTION_DOWN);
		touch(setAs, MotionEvent.ACTION_UP);
		assertEquals("Setting up wallpaper", ShadowToast.getTextOfLatestToast());
		// Setting the wallpaper runs on a separate thread, so the test polls for at most 100 × 50
		// ms = 5 s and idles the looper each time to deliver the handler's message.
		for (int i = 0; i < 100 && !"Wallpaper set".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(resId(activity, R.string.prefix2, 3)));
	}

	@Test
	public void failedWallpaperIsToldToTheUser() {
		SingleActivity activity = open(0).get();
		// Sends failure code 1 straight to the activity's handler, so the failure toast is checked
		// without any wallpaper thread running.
		activity.chuckFinishedHandler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Uh oh, can't do that right now", ShadowToast.getTextOfLatestToast());
	}
}
