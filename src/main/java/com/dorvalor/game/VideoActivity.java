/*
 * Plays the packaged raw clip in the layout's VideoView as soon as the activity is created, and
 * finishes the activity when playback completes; CGActivity inherits this behaviour unchanged.
 */
package com.dorvalor.game;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.dorvalor.qihoo.R;

/** Plays the clip R.raw.cg and closes when it ends. */
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		VideoView videoView = findViewById(R.id.VideoView01);
		// The android.resource URI, built from the package name and the raw resource id, points at
		// the clip bundled with the app.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cg));
		videoView.setOnCompletionListener(this);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}
