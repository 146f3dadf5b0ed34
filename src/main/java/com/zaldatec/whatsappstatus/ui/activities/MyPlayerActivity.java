/*
 * Plays one status video full screen: a VideoView made in code is the whole content view, gets a
 * MediaController for pause and seek, and starts as soon as the activity is created.
 */
package com.zaldatec.whatsappstatus.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zaldatec.whatsappstatus.ui.fragments.SavedStatusesFragment;
import com.zaldatec.whatsappstatus.utils.helpers.PhotoStatusLoader;

import java.io.File;

/**
 * Plays STATUS_NAME from the saved folder when SAVED_STATUS is true, else from the status folder.
 */
public class MyPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String folder = getIntent().getBooleanExtra("SAVED_STATUS", false)
                ? SavedStatusesFragment.STATUS_DIRECTORY : PhotoStatusLoader.statusDirectory;
        videoView.setMediaController(new MediaController(this));
        // The path is folder, separator, name; with no STATUS_NAME extra, Java string joining
        // makes the last part the text null.
        videoView.setVideoPath(folder + File.separator + getIntent().getStringExtra("STATUS_NAME"));
        videoView.start();
    }
}
