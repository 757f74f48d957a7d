/*
 * Plays the video whose address arrives in the "videoURL" extra in a VideoView with play, pause
 * and seek controls. A missing, blank or empty-element address closes the screen at once with a
 * toast.
 */
package com.seltaro.fitness.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.seltaro.fitness.https.utils.Utils;

import strength.fitness.R;

/**
 * Plays one video full screen. VideosAdapter starts it with the intent extra "videoURL" (the
 * row's URL) once AddVideoActivity has logged the view; the MediaController gives play, pause and
 * seek.
 */
public class VideoPlayer extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView = (VideoView) findViewById(R.id.videoView);

        String videoURL = getIntent().getStringExtra("videoURL");
        // The service sends an empty element as "anyType{}", so that value, like null or
        // whitespace, means there is no video.
        if (videoURL == null || videoURL.trim().length() == 0 || videoURL.contains("anyType{}")) {
            Utils.show_Toast(this, "Video not available.");
            // finish() does not end onCreate, so the return keeps the player from being set up on
            // a closing screen.
            finish();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utils.show_Toast(VideoPlayer.this, "Unable to play this video.");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called; the toast is all the user
                // sees.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoURL.trim()));
        videoView.requestFocus();
        videoView.start();
    }
}
