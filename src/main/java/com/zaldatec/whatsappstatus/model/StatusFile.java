/*
 * Holds one status media file with its label and path, plus a thumbnail bitmap that stays null
 * until setThumbnail is called and is later read by the list adapters when binding rows.
 */
package com.zaldatec.whatsappstatus.model;

import android.graphics.Bitmap;

import java.io.File;

public class StatusFile {
    private final File file;
    private final String label, path;
    private final boolean video;
    /**
     * The only mutable field, so a StatusFile can be built first and given its thumbnail later.
     */
    private Bitmap thumbnail;

    public StatusFile(File file, String label, String path) {
        this.file = file;
        this.label = label;
        this.path = path;
        // Decided once from the name and case-sensitive: "a.mp4" is a video, "a.MP4" is not.
        video = file.getName().endsWith(".mp4");
    }

    public File getFile() {
        return file;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVideo() {
        return video;
    }
}
