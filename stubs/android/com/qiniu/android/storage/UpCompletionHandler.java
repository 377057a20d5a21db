// Stand-in for the Qiniu Android SDK UpCompletionHandler (8.x, not served here): the result of one upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Called on the main thread once per put; response is the parsed reply body, or null.
 */
public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
