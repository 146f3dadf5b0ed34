/*
 * Turns one folder's photo and video files into StatusFile entries with thumbnails, filling two
 * lists on a worker thread started by the constructor. Callers read the lists through the getters
 * only after onStatusesLoaded arrives, since the lists are being filled until then.
 */
package com.zaldatec.whatsappstatus.utils.helpers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zaldatec.whatsappstatus.model.StatusFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a status folder off the main thread and reports to the listener on the main thread, never
 * from inside the constructor. Photos are the .jpg files, videos the .mp4 files; others are skipped.
 */
public class PhotoStatusLoader {
    /**
     * Built from the external storage root once, when the class loads; later storage changes don't
     * move it.
     */
    public static final String statusDirectory = Environment.getExternalStorageDirectory()
            + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses";
    private static final int THUMBNAIL_SIZE = 256;

    private final List<StatusFile> statuses = new ArrayList<>();
    /**
     * Gets every video even when videosInStatuses is true, so then each video sits in both lists.
     */
    private final List<StatusFile> videoStatuses = new ArrayList<>();

    public PhotoStatusLoader(Context context, PhotoLoadListener listener) {
        this(statusDirectory, false, listener);
    }

    /**
     * With videosInStatuses, getStatuses() holds the photos, then the videos.
     */
    public PhotoStatusLoader(final String directory, final boolean videosInStatuses, final PhotoLoadListener listener) {
        // Bound to the main looper, so the callback runs on the main thread whatever thread built
        // the loader.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null when the folder is missing or unreadable, which becomes onLoadFailed; an
                // empty folder gives an empty array and a successful load with empty lists.
                final File[] files = new File(directory).listFiles();
                if (files != null) {
                    for (File file : files) {
                        StatusFile status = new StatusFile(file, file.getName(), file.getPath());
                        if (status.isVideo()) {
                            status.setThumbnail(ThumbnailUtils.createVideoThumbnail(file.getPath(),
                                    MediaStore.Images.Thumbnails.MINI_KIND));
                            videoStatuses.add(status);
                        } else if (file.getName().endsWith(".jpg")) {
                            status.setThumbnail(ThumbnailUtils.extractThumbnail(
                                    BitmapFactory.decodeFile(file.getPath()), THUMBNAIL_SIZE, THUMBNAIL_SIZE));
                            statuses.add(status);
                        }
                    }
                    // Appending after the loop keeps photos ahead of videos whatever order
                    // listFiles returns: c.mp4, a.jpg gives a.jpg, c.mp4.
                    if (videosInStatuses) {
                        statuses.addAll(videoStatuses);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (files == null) {
                            listener.onLoadFailed("Cannot read " + directory);
                        } else {
                            listener.onStatusesLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    public List<StatusFile> getStatuses() {
        return statuses;
    }

    public List<StatusFile> getVideoStatuses() {
        return videoStatuses;
    }

    public interface PhotoLoadListener {
        void onStatusesLoaded();

        void onLoadFailed(String error);
    }
}
