/*
 * Base fragment for a three-column grid of status files that can be viewed, shared or copied into
 * a fixed folder on external storage. onCreateView inflates the grid, shows a loading dialog and
 * creates a PhotoStatusLoader with this fragment as its listener. The loader's onStatusesLoaded or
 * onLoadFailed callback then dismisses the dialog and either fills the grid or shows the empty
 * view. Subclasses choose which loader list backs the grid through getStatuses, and every adapter
 * callback looks up its file by position in that list. statusNames keeps the labels in the same
 * order so that positions can be passed on to the viewer activities.
 */
package com.zaldatec.whatsappstatus.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldatec.whatsappstatus.R;
import com.zaldatec.whatsappstatus.model.StatusFile;
import com.zaldatec.whatsappstatus.ui.activities.FullScreenStatusActivity;
import com.zaldatec.whatsappstatus.ui.activities.MyPlayerActivity;
import com.zaldatec.whatsappstatus.ui.adapters.StatusAdapter;
import com.zaldatec.whatsappstatus.utils.Logger;
import com.zaldatec.whatsappstatus.utils.helpers.FileUriHelper;
import com.zaldatec.whatsappstatus.utils.helpers.PhotoStatusLoader;
import com.zaldatec.whatsappstatus.utils.helpers.ProgressDialogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public abstract class SaveDirectory extends Fragment implements StatusAdapter.StatusListener, PhotoStatusLoader.PhotoLoadListener {
    public static final String STATUS_DIRECTORY;
    private static final String logTag;

    static {
        logTag = SaveDirectory.class.getSimpleName();
        // The save target is a fixed folder directly under the external storage root, and onSave
        // creates it when it is absent.
        STATUS_DIRECTORY = Environment.getExternalStorageDirectory()
                + File.separator + "Status WhatsApp";
    }

    public SaveDirectory() {
    }

    /**
     * This is the fallback used by onShare when the in-app activity cannot be started. It asks any
     * installed app to handle ACTION_VIEW for the file with the given MIME type, and if that also
     * throws it only logs.
     */
    private void openWithExternalApp(StatusFile selectedStatusFile, String type) {
        try {
            Intent videoPlayerIntent = new Intent();
            videoPlayerIntent.setAction(Intent.ACTION_VIEW);
            videoPlayerIntent.setDataAndType(FileUriHelper.getUri(this.getActivity(), selectedStatusFile.getFile(), videoPlayerIntent), type);
            startActivity(videoPlayerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing parent folders and the target file are created first. An error while opening or
     * transferring removes the unfinished copy and is passed on, so the caller reports the failure.
     */
    private static void copyFile(File source, File dest) throws IOException {
        // Creating the parent chain first lets a destination inside a folder that does not exist
        // yet be written.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (!dest.exists()) {
            dest.createNewFile();
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // The whole source is copied from offset 0 in one channel transfer, sized by the
            // source length at this moment.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (Exception e) {
            e.printStackTrace();
            dest.delete();
            throw e;
        } finally {
            // Both channels are closed on success and on failure, and each is null-checked because
            // opening can fail before it is assigned.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    private RecyclerView statusRecyclerView;
    private LinearLayout emptyView;
    private ProgressDialogFactory dialogFactory;
    private AlertDialog progressDialog;
    private PhotoStatusLoader loader;
    /**
     * These are the labels of the current list, kept index-aligned with getStatuses() by
     * onStatusesLoaded, and the list stays empty until the first load completes.
     */
    private ArrayList<String> statusNames = new ArrayList<>();



    /**
     * The loader is null until onCreateView runs, so the subclasses' getStatuses cannot be used
     * before the view exists.
     */
    protected PhotoStatusLoader getLoader() {
        return loader;
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press shares the item, while a tap goes through onShare to the viewers.
        StatusFile selectedStatusFile = getStatuses().get(position);
        share(this, selectedStatusFile);
    }

    /**
     * Shares the file through a chooser; the SAVED tab shares its copies the same way.
     */
    static void share(Fragment fragment, StatusFile selectedStatusFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type depends only on isVideo, so any file that is not a video is sent as
        // image/jpg.
        shareIntent.setType(selectedStatusFile.isVideo() ? "video/mp4" : "image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileUriHelper.getUri(fragment.getActivity(), selectedStatusFile.getFile(), shareIntent));
        // A fixed promotional text is attached alongside the file stream.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared using FlashApp - https://play.google.com/store/apps/details?id=com.example.statussaver");
        fragment.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    @Override
    public void onSave(int position) {
        try {
            // The folder is checked on every save, so it is recreated if it was deleted between
            // saves.
            File destDir = new File(STATUS_DIRECTORY);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            StatusFile selectedStatusFile = getStatuses().get(position);
            File destFile = new File(destDir + File.separator
                    + selectedStatusFile.getLabel());
            // An existing copy with the same label is removed first, so saving again replaces it;
            // for example, the label abc.jpg always maps to STATUS_DIRECTORY/abc.jpg.
            if (destFile.exists()) {
                destFile.delete();
            }
            copyFile(selectedStatusFile.getFile(), destFile);
            Toast.makeText(getActivity(), R.string.saved_to_gallery,
                    Toast.LENGTH_SHORT).show();
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast is reached only after a successful copy, because an exception
            // from copyFile jumps to the catch blocks.
            Uri contentUri = FileUriHelper.getUri(getActivity(), destFile, intent);
            intent.setData(contentUri);
            getActivity().sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.failed_to_save_to_gallery,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), R.string.failed_to_save_to_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShare(final int position) {
        StatusFile file = getStatuses().get(position);
        // TYPE selects the in-app activity, and mimeType is kept only for the external-app
        // fallback.
        final String TYPE = file.isVideo() ? "VIDEO" : "PHOTO";
        String mimeType = file.isVideo() ? "video/mp4" : "image/jpg";
        try {
            if (TYPE.equalsIgnoreCase("PHOTO")) {
                Intent intent = new Intent(getActivity(), FullScreenStatusActivity.class);
                // The viewer receives every label plus the starting position, which relies on
                // statusNames matching the order of getStatuses; SAVED_STATUS is false on this
                // path.
                intent.putStringArrayListExtra("STATUS_LIST", statusNames)
                        .putExtra("STATUS_POSITION", position)
                        .putExtra("SAVED_STATUS", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            } else {
                Intent intent = new Intent(getActivity(), MyPlayerActivity.class);
                // The player receives only the single label at this position.
                intent.putExtra("STATUS_NAME", statusNames.get(position))
                        .putExtra("STATUS_POSITION", position)
                        .putExtra("SAVED_STATUS", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
            }

        } catch (Exception e) {
            // If starting either activity throws, the file is handed to an external app instead.
            this.openWithExternalApp(file, mimeType);
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadFailed(String error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Logger.log(logTag, " onFailed size of list is " + statusNames.size());

        // A failed load shows the empty view and leaves the grid's adapter unchanged.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatusesLoaded() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A new adapter is installed on every load, with this fragment receiving its item
        // callbacks.
        statusRecyclerView.setAdapter(new StatusAdapter(getActivity(), getStatuses(), this, 1));
        // The list is cleared before refilling so repeated loads do not append duplicate labels;
        // for example, grid position 2 reads statusNames.get(2).
        statusNames.clear();
        int listSize = getStatuses().size();
        for (int i = 0; i < listSize; i++) {
            statusNames.add(getStatuses().get(i).getLabel());
        }
        // Only an empty result shows the empty view, and nothing here hides it again, so it stays
        // visible after a later non-empty load.
        if (statusNames.size() < 1)
            emptyView.setVisibility(View.VISIBLE);
        Logger.log(logTag, " onLoaded size of list is " + statusNames.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_statuses, container, false);
        statusRecyclerView = (RecyclerView) view.findViewById(R.id.rvStatuses);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_status);
        // The grid shows three columns per row.
        statusRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        dialogFactory = new ProgressDialogFactory(getActivity());
        // The dialog is shown before the loader is created, so it is already up when a load
        // callback dismisses it.
        progressDialog = dialogFactory.createProgressDialog(R.string.loading);
        progressDialog.show();
        loader = new PhotoStatusLoader(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Subclasses choose which loader list backs the grid, and the positions from every callback
     * index into that list.
     */
    public abstract List<StatusFile> getStatuses();

}
