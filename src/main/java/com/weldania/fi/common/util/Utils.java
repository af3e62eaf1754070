/*
 * Gathers one-line shortcuts into app-wide services: the user manager's logged-in user, the
 * location service's current fix and GPS status, plus toasts, thumbnail addresses and bitmap
 * scaling.
 */
package com.weldania.fi.common.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.Settings;
import com.weldania.fi.models.MopsiLocation;
import com.weldania.fi.models.User;
import com.weldania.fi.service.MopsiLocationService;
import com.weldania.fi.service.MopsiUserManager;

public class Utils {

    /**
     * The logged-in user; its id is -1 while nobody is logged in.
     */
    public static User getLoginUser() {
        return MopsiUserManager.getInstance().loginUser();
    }

    /**
     * The server's address of a thumbnail for an image link, or null without a link.
     */
    public static String getThumbUrl(String link) {
        if (link == null || link.length() == 0) return null;
        // Keeps the server address and adds thumb as an encoded query parameter, so the link a.jpg
        // gives the address plus ?thumb=a.jpg.
        return Uri.parse(Settings.serverAddress()).buildUpon().appendQueryParameter("thumb", link).toString();
    }

    public static void showToast(int id) {
        showToast(ResourceUtils.getString(id));
    }

    public static void showToast(String text) {
        // Uses the application context, so a toast can come from code without a screen; it must
        // still run on a thread with a Looper, such as the UI thread.
        Toast.makeText(MopsiApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Never null: before the first fix it lies at 0, 0.
     */
    public static MopsiLocation getCurrentLocation() {
        return MopsiApplication.getLocationService().getCurrentLocation();
    }

    public static MopsiLocationService.GpsStatusType getGpsStatus() {
        return MopsiApplication.getLocationService().getStatus();
    }

    /**
     * Scales the bitmap to fit within width x height, keeping its aspect ratio. A side of 0 (not laid
     * out yet) leaves the bitmap as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) return bitmap;
        // The smaller ratio wins so that both sides fit: 400x200 into 100x100 gives a scale of
        // 0.25 and a size of 100x50. max(1) keeps a side from rounding to 0.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
