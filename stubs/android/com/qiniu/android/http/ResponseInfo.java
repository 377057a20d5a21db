// Stand-in for the Qiniu Android SDK ResponseInfo (8.x, not served here): the outcome of one upload request.
package com.qiniu.android.http;

/**
 * statusCode is the HTTP status, or negative when no reply came (network or file error).
 */
public final class ResponseInfo {

    private final int statusCode;
    private final boolean hasJsonBody;
    private final String error;

    public ResponseInfo(int statusCode, boolean hasJsonBody, String error) {
        this.statusCode = statusCode;
        this.hasJsonBody = hasJsonBody;
        this.error = error;
    }

    /**
     * True for an HTTP 200 whose body parsed as a JSON object.
     */
    public boolean isOK() {
        return statusCode == 200 && hasJsonBody && error == null;
    }
}
