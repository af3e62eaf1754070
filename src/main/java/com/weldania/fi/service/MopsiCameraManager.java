/*
 * Keeps one photo at a time in static state shared by every caller. startCamera picks a new file,
 * records the current location and hands the file's content URI to the camera app. The caller
 * later reports back through setInCamera and setHasPhoto, shows the photo with getCurrentImage and
 * getGeoPhoto, and ends with uploadPhoto or reset. An upload reads the whole file, Base64-encodes
 * it and sends it under a cancellable progress dialog.
 */
package com.weldania.fi.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import com.weldania.fi.Settings;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.lib.R;
import com.weldania.fi.models.GeoPhoto;
import com.weldania.fi.provider.PhotoProvider;
import com.weldania.fi.robospice.requests.AbsMopsiRequestListener;
import com.weldania.fi.robospice.requests.MopsiUploadPhotoRequest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The photo being taken: the camera app writes it to a file, it is placed where the player stands
 * with no direction, and it is uploaded to the game server, or kept on the phone when offline.
 */
public class MopsiCameraManager {

    /**
     * Request code the calling activity matches in onActivityResult to recognize the camera's
     * answer.
     */
    public static final int CAMERA_REQUEST = 1000;

    private static boolean hasPhoto = false;
    /**
     * Guards against launching the camera twice; cleared only through setInCamera or reset.
     */
    private static boolean inCamera = false;
    private static File photoFile = null;
    /**
     * Never null: replaced with a fresh GeoPhoto on every start and reset.
     */
    private static GeoPhoto geoPhoto = new GeoPhoto();

    public interface UploadListener {
        void uploaded();

        void cancelled();
    }

    /**
     * Starts the camera app, unless it is already taking a photo.
     */
    public static void startCamera(Activity activity) {
        // A second call while the camera is open would otherwise replace photoFile and lose the
        // path of the first file.
        if (inCamera) return;
        inCamera = true;
        // The millisecond clock makes each name distinct, e.g. photo_1234.jpg; nothing here
        // creates the file, which the camera app writes.
        photoFile = PhotoProvider.getFile(activity, "photo_" + System.currentTimeMillis() + ".jpg");
        geoPhoto = new GeoPhoto();
        // The location is sampled when the camera starts, not when the photo is saved.
        geoPhoto.setLatitude(Utils.getCurrentLocation().getLatitude());
        geoPhoto.setLongitude(Utils.getCurrentLocation().getLongitude());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this URI through
        // PhotoProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoProvider.getUri(activity, photoFile));
        activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    public static boolean hasPhoto() {
        return hasPhoto;
    }

    public static void setHasPhoto(boolean has) {
        hasPhoto = has;
    }

    public static void setInCamera(boolean in) {
        inCamera = in;
    }

    public static Bitmap getCurrentImage() {
        // Decodes the file anew on every call; BitmapFactory.decodeFile returns null when the file
        // is missing or not an image.
        return BitmapFactory.decodeFile(photoFile.getPath());
    }

    public static GeoPhoto getGeoPhoto() {
        return geoPhoto;
    }

    /**
     * Discards the photo.
     */
    public static void reset() {
        // Deleting the file keeps discarded photos out of the pictures directory.
        if (photoFile != null) photoFile.delete();
        photoFile = null;
        hasPhoto = false;
        inCamera = false;
        geoPhoto = new GeoPhoto();
    }

    public static void uploadPhoto(String description, boolean publish, final UploadListener listener, Activity activity) {
        // Offline, the listener hears uploaded at once, with no dialog and no request.
        if (!Settings.isOnlineMode()) {
            // The photo stays in its file on the phone.
            listener.uploaded();
            return;
        }

        // The buffer is sized from the file length and filled by readFully, which throws
        // EOFException, an IOException, if fewer bytes arrive.
        byte[] photo = new byte[(int) photoFile.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(photoFile));
            in.readFully(photo);
            in.close();
        } catch (IOException e) {
            // After a read failure only a toast is shown; neither listener method is called.
            Utils.showToast(R.string.upload_failed);
            return;
        }

        // NO_WRAP keeps the Base64 text on one line, so it goes as a single JSON string value.
        final MopsiUploadPhotoRequest request = MopsiUploadPhotoRequest.newInstance(Utils.getLoginUser().getUserid(),
                geoPhoto, description, publish, Base64.encodeToString(photo, Base64.NO_WRAP));
        // The dialog is indeterminate and cancelable; cancelling it, e.g. with the back key,
        // cancels the request and tells the listener cancelled.
        final ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.uploading), true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.cancel();
                        listener.cancelled();
                    }
                });
        // Submitted after the dialog exists, so both callbacks can always dismiss it.
        request.execute(new AbsMopsiRequestListener<String>() {

            @Override
            public void onRequestSuccess(String result) {
                dialog.dismiss();
                listener.uploaded();
            }

            @Override
            protected void onFailed(boolean invalid) {
                dialog.dismiss();
                // A cancelled request also ends in a failure callback; this check keeps an error
                // toast from following the user's own cancel.
                if (!request.isCancelled()) {
                    Utils.showToast(R.string.upload_failed);
                }
            }
        });
    }
}
