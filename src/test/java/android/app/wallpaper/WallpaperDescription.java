// Host workaround, not the app's: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class,
// which SDK 35 lacks, so WallpaperManager fails to load without it (robolectric issue #11520).
package android.app.wallpaper;

public final class WallpaperDescription {
}
