// Stand-in for ExoPlayer 2, which is not served here.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory extends DefaultHttpDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
        super(userAgent);
    }
}
