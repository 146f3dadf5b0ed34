/*
 * Pages through status images full screen, one page per file name in the list, decoding each from
 * the status folder or, in saved mode, from the saved folder. Each page's share, save and WhatsApp
 * buttons pass the page position to a helper that turns it back into a file. Saving copies the
 * file into the save directory with copyFile, then broadcasts a media-scan intent for the copy. In
 * saved mode the save button is hidden, so only the two share actions are offered there.
 */
package com.zaldatec.whatsappstatus.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldatec.whatsappstatus.R;
import com.zaldatec.whatsappstatus.ui.fragments.SaveDirectory;
import com.zaldatec.whatsappstatus.ui.fragments.SavedStatusesFragment;
import com.zaldatec.whatsappstatus.utils.Logger;
import com.zaldatec.whatsappstatus.utils.helpers.ActionHandler;
import com.zaldatec.whatsappstatus.utils.helpers.FileUriHelper;
import com.zaldatec.whatsappstatus.utils.helpers.PhotoStatusLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FullScreenStatusAdapter extends PagerAdapter {
    /**
     * Overwritten by each share action with the file it resolved.
     */
    File shareFile;
    ActionHandler actions;
    /**
     * Chooses the folder that pages are decoded from and that shownFile resolves against.
     */
    boolean savedMode = false;
    private Activity activity;
    private String tag = "FullScreenStatusAdapter";
    /**
     * The constructor replaces this with the caller's own list, so getCount follows whatever that
     * list holds.
     */
    private ArrayList<String> statuses = new ArrayList<String>();

    public FullScreenStatusAdapter(Activity activity, ArrayList<String> statusList, ActionHandler actions, boolean savedMode) {
        this.activity = activity;
        this.statuses = statusList;
        this.actions = actions;
        this.savedMode = savedMode;

    }

    private void shareImage(int position) {
        try {
            shareFile = shownFile(position);
            Intent imageShareIntent = new Intent(Intent.ACTION_SEND);
            imageShareIntent.setType("image/*");

            // The URI authority is the package name plus ".provider", which must match a
            // FileProvider declared for the app; otherwise getUriForFile throws and the catch
            // below only prints the trace.
            imageShareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", shareFile));
            // A chooser lets the user pick any app that accepts the send intent.
            activity.startActivity(Intent.createChooser(imageShareIntent, "Share Image"));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates missing parent directories and an empty destination before copying. A failure while
     * opening or transferring deletes the unfinished destination and is rethrown to the caller.
     */
    private static void copyFile(File source, File dest) throws IOException {
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (!dest.exists()) {
            dest.createNewFile();
        }
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            // Opening the FileOutputStream truncated dest, so this writes the whole source from
            // position 0 over an empty file.
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } catch (Exception fe) {
            fe.printStackTrace();
            dest.delete();
            throw fe;
        } finally {
            if (sourceChannel != null)
                sourceChannel.close();
            if (destChannel != null)
                destChannel.close();
        }
    }

    /**
     * Entries in statuses are bare file names; the full path is the folder that instantiateItem
     * shows the page from (the saved folder in saved mode) joined with the name.
     */
    private File shownFile(int position) {
        // For example, with savedMode false and the name "a.jpg" this gives statusDirectory +
        // "/a.jpg".
        return new File((savedMode ? SavedStatusesFragment.STATUS_DIRECTORY : PhotoStatusLoader.statusDirectory) + "/" + statuses.get(position));
    }

    private void shareToWhatsApp(int position) {
        try {
            shareFile = shownFile(position);

            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");

            // Restricting the intent to this package means startActivity throws if that app is
            // absent; the exception is only printed, with no message to the user.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", shareFile));

            activity.startActivity(whatsappIntent);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Always reads from the status folder, whatever the mode; the save button that calls this is
     * visible only when savedMode is false.
     */
    private void saveToGallery(int position) {
        try {
            File destDir = new File(SaveDirectory.STATUS_DIRECTORY);
            if (!destDir.exists()) destDir.mkdirs();
            final String fileName = statuses.get(position);
            File destFile = new File(destDir + File.separator + fileName);
            // Deleting an earlier copy first makes a repeated save replace it rather than append
            // to it.
            if (destFile.exists()) destFile.delete();
            File filetoCopy = new File(PhotoStatusLoader.statusDirectory + "/" + statuses.get(position));
            copyFile(filetoCopy, destFile);
            // The success toast is shown only after copyFile has returned without throwing.
            Toast.makeText(activity, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show();

            // The scan request asks the media store to index the new copy so it appears in gallery
            // apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(FileUriHelper.getUri(activity,destFile,mediaScanIntent));
            activity.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.failed_to_save_to_gallery, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.failed_to_save_to_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without a parent; the view is attached to the container further down.
        View viewLayout = inflater.inflate(R.layout.fullscreen_status_image, null);

        ImageView imgDisplay;

        imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        // decodeFile returns null for a missing or unreadable file, which just leaves the page
        // blank rather than throwing.
        try {
            if (savedMode) {
                Logger.log(tag, " File path " + position + SavedStatusesFragment.STATUS_DIRECTORY + "/" + statuses.get(position));
                imgDisplay.setImageBitmap(BitmapFactory.decodeFile(SavedStatusesFragment.STATUS_DIRECTORY + "/" + statuses.get(position)));
            } else {
                Logger.log(tag, " File path " + position + PhotoStatusLoader.statusDirectory + "/" + statuses.get(position));
                imgDisplay.setImageBitmap(BitmapFactory.decodeFile(PhotoStatusLoader.statusDirectory + "/" + statuses.get(position)));
            }
        } catch (Exception e) {
            Logger.log(tag, " Glide Exception " + e.getMessage());
            e.printStackTrace();
        }

        RelativeLayout share = (RelativeLayout) viewLayout.findViewById(R.id.iv_share);
        // Each listener keeps the final position of this page, so its button always acts on the
        // file the page shows.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(position);
            }
        });

        RelativeLayout save = (RelativeLayout) viewLayout.findViewById(R.id.iv_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery(position);
            }
        });
        // INVISIBLE keeps the button's space in the layout while hiding it.
        if (savedMode)
            save.setVisibility(View.INVISIBLE);

        RelativeLayout whatsapp = (RelativeLayout) viewLayout.findViewById(R.id.iv_whatsapp);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsApp(position);
            }
        });
        // The pager needs the page added to the container here, and the same view is returned as
        // the key that isViewFromObject compares against.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of fullscreen_status_image to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.statuses.size();
    }
}
