/*
 * Supplies the photo list to the shared status grid by returning the loader's getStatuses result.
 */
package com.zaldatec.whatsappstatus.ui.fragments;

import com.zaldatec.whatsappstatus.model.StatusFile;

import java.util.List;

public class PhotoFragment extends SaveDirectory {

    @Override
    public List<StatusFile> getStatuses() {
        return getLoader().getStatuses() ;
    }
}
