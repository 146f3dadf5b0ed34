/*
 * Lists the saved-copies folder in a three-column grid and opens or shares an entry when the grid
 * reports a tap or long press. Each load shows a non-cancelable progress dialog and starts a
 * PhotoStatusLoader; its later main-thread callback dismisses the dialog, sets a fresh adapter
 * over getStatuses() and toggles the empty view.
 */
package com.zaldatec.whatsappstatus.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldatec.whatsappstatus.R;
import com.zaldatec.whatsappstatus.model.StatusFile;
import com.zaldatec.whatsappstatus.ui.activities.FullScreenStatusActivity;
import com.zaldatec.whatsappstatus.ui.activities.MyPlayerActivity;
import com.zaldatec.whatsappstatus.ui.adapters.SavedStatusAdapter;
import com.zaldatec.whatsappstatus.utils.helpers.PhotoStatusLoader;
import com.zaldatec.whatsappstatus.utils.helpers.ProgressDialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the saved copies: the saved photos, then the saved videos.
 */
public abstract class SavedStatusesFragment extends Fragment implements SavedStatusAdapter.SavedStatusListener, PhotoStatusLoader.PhotoLoadListener {
    /**
     * Same folder as SaveDirectory's, so MyPlayerActivity and other callers can reach it through
     * this class.
     */
    public static final String STATUS_DIRECTORY = SaveDirectory.STATUS_DIRECTORY;

    private RecyclerView statusRecyclerView;
    private View emptyView;
    private AlertDialog progressDialog;
    private PhotoStatusLoader loader;

    protected PhotoStatusLoader getLoader() {
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_statuses, container, false);
        statusRecyclerView = (RecyclerView) view.findViewById(R.id.rvStatuses);
        emptyView = view.findViewById(R.id.ll_no_status);
        statusRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Built before load() runs, since load() shows it and setUserVisibleHint checks it.
        progressDialog = new ProgressDialogFactory(getActivity()).createProgressDialog(R.string.loading);
        load();
        return view;
    }

    private void load() {
        progressDialog.show();
        loader = new PhotoStatusLoader(STATUS_DIRECTORY, true, this);
    }

    /**
     * The pager makes this page as soon as the VIDEO tab is shown, before what is saved there:
     * the saved folder is listed afresh each time the page comes into view, unless a load is on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null view means onCreateView has run, so the dialog exists; the isShowing check
        // keeps a second loader from starting while one is pending.
        if (isVisibleToUser && getView() != null && !progressDialog.isShowing())
            load();
    }

    @Override
    public void onStatusesLoaded() {
        progressDialog.dismiss();
        statusRecyclerView.setAdapter(new SavedStatusAdapter(getActivity(), getStatuses(), this));
        emptyView.setVisibility(getStatuses().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(String error) {
        // A folder that can't be listed, such as a missing one, leaves the grid's last adapter in
        // place and shows the empty view.
        progressDialog.dismiss();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Photos come first in getStatuses(), so a photo's position is also its index among the photos.
     */
    @Override
    public void onShare(int position) {
        StatusFile file = getStatuses().get(position);
        Intent intent;
        if (file.isVideo()) {
            intent = new Intent(getActivity(), MyPlayerActivity.class)
                    .putExtra("STATUS_NAME", file.getLabel());
        } else {
            // Example: statuses a.jpg, b.jpg, v.mp4 and a tap on b.jpg at position 1 give the list
            // a.jpg, b.jpg and index 1, which is b.jpg.
            ArrayList<String> photoNames = new ArrayList<>();
            for (StatusFile status : getStatuses()) {
                if (!status.isVideo())
                    photoNames.add(status.getLabel());
            }
            intent = new Intent(getActivity(), FullScreenStatusActivity.class)
                    .putStringArrayListExtra("STATUS_LIST", photoNames)
                    .putExtra("STATUS_POSITION", position);
        }
        // Both kinds carry the saved flag, so the viewer and the player read from the saved folder
        // rather than the status folder.
        startActivity(intent.putExtra("SAVED_STATUS", true));
    }

    @Override
    public void onItemLongClick(int position) {
        SaveDirectory.share(this, getStatuses().get(position));
    }

    @Override
    public void onSave(int position) {
    }

    /**
     * Must be the list the adapter was given, as the callbacks use its positions.
     */
    public abstract List<StatusFile> getStatuses();
}
