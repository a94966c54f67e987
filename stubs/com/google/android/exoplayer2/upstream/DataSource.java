// Stand-in for ExoPlayer 2, which is not served here: a data source factory keeps the user agent sent with the request.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        String getUserAgent();
    }
}
