package android.app.wallpaper;

/**
 * Test-only placeholder for a class of SDK 36 that the SDK 35 jar lacks. Robolectric 4.18.1's
 * wallpaper shadow names it in its method signatures, so without it the first use of
 * WallpaperManager under Robolectric throws NoClassDefFoundError. It is never part of the app.
 */
public class WallpaperDescription {
}
