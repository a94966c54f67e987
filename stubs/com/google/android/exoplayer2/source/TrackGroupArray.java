// Stand-in for ExoPlayer 2, which is not served here: a type named by Player.EventListener; nothing is read from it.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
