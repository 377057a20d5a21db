// Stand-in for the Qiniu Android SDK UploadOptions (8.x, not served here): per-upload options; the app passes none.
package com.qiniu.android.storage;

/**
 * The app always passes null, so no option is defined.
 */
public final class UploadOptions {
}
