package com.zaldatec.whatsappstatus.utils.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriHelper {
    /**
     * The file's content Uri from the app's FileProvider; the intent is granted read access to it.
     */
    public static Uri getUri(Context context, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
