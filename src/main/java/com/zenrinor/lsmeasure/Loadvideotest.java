/*
 * Streams one video from the server address in UserVariables and starts playback right away, with
 * on-screen controls.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.database.UserVariables;

/**
 * Plays the education video that the portal serves.
 */
public class Loadvideotest extends Activity {

    static final String VIDEO_PAGE = "videos/webdevelopment.mp4";

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview_main);
        videoView = (VideoView) findViewById(R.id.VideoView);
        videoView.setMediaController(new MediaController(this));
        // The address is KEY_SERVERPAGE, then a slash, then VIDEO_PAGE, so a KEY_SERVERPAGE that
        // ends in a slash would produce a doubled one.
        videoView.setVideoURI(Uri.parse(UserVariables.KEY_SERVERPAGE + "/" + VIDEO_PAGE));
        videoView.requestFocus();
        videoView.start();
    }
}
