package android.app.wallpaper;

/**
 * Test scaffold: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the SDK 35 runtime lacks,
 * so WallpaperManager could not load under test without it.
 */
public final class WallpaperDescription {
}
