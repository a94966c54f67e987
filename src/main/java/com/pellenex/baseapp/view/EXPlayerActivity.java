/*
 * A full-screen ExoPlayer screen that plays the URL passed in the intent extra "link". The player
 * is created in onStart and released in onStop. Before each release the position, window index and
 * play-when-ready flag are copied into fields, and the next initPlayer seeks back to them, so
 * playback resumes after the activity returns. buildMediaSource picks an extractor or HLS source
 * from the URL's last path segment.
 */
package com.pellenex.baseapp.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pellenex.baseapp.BaseActivity;

import sacom.livetv.brztv.R;

public class EXPlayerActivity extends BaseActivity {

    private String videoUrl;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * These three fields carry the playback state across stop/start; their defaults start from the
     * beginning and play at once.
     */
    private boolean playWhenReady = true;
    private int windowIndex = 0;
    private long position = 0L;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after finish turns off the exit animation, just as onCreate does for
        // the entry animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_explayer);
        playerView = (PlayerView) findViewById(R.id.exoPlayerView);
        // The starting intent must carry extras, because getExtras() is dereferenced directly
        // here.
        videoUrl = getIntent().getExtras().getString("link");
    }

    private void initPlayer() {
        // The null check means a player is created on the first start and again after every
        // releasePlayer, which sets the field back to null.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
            playerView.setPlayer(player);
        }

        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));

        // The seek happens before prepare, and prepare is called with resetPosition = false, so
        // the saved window and position are kept.
        player.seekTo(windowIndex, position);
        player.prepare(mediaSource, false, false);

        player.setPlayWhenReady(playWhenReady);
        player.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    default:
                        break;
                }

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
    }

    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(this, "demoPlayer");
        // The mp3/mp4 test runs first, so a segment containing both "mp4" and "m3u8" goes to the
        // extractor path. For example, "clip.mp4" gets an HTTP extractor source, "index.m3u8" gets
        // an HLS source, and anything else uses DefaultDataSourceFactory, which also opens local
        // and content URIs.
        if(uri.getLastPathSegment().contains("mp3") ||uri.getLastPathSegment().contains("mp4")) {
            return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(uri);
        } else if(uri.getLastPathSegment().contains("m3u8")) {
            return new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this, userAgent))
                    .createMediaSource(uri);
        }
    }

    /**
     * Returning true without inflating anything leaves the options menu empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button closes the player, and finish() also suppresses the exit
            // animation.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            // The state is captured before release() because the player can't be queried
            // afterwards; initPlayer reads these values back.
            position = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            // The view is detached before release so it never holds a released player.
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with releasePlayer in onStop, so only one player exists while the activity is
        // visible.
        initPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }
}
