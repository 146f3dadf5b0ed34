/*
 * Supplies the video list to the shared status grid through the loader's getVideoStatuses.
 */
package com.zaldatec.whatsappstatus.ui.fragments;

import com.zaldatec.whatsappstatus.model.StatusFile;

import java.util.List;

public class VideoFragment extends SaveDirectory {
    @Override
    public List<StatusFile> getStatuses() {
        return getLoader().getVideoStatuses();
    }
}
