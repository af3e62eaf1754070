/*
 * Drives CameraActivity through the camera round trip. takePhoto opens the screen, writes a small
 * JPEG into the Uri the activity hands to the camera app, then replays leaving for that app and
 * coming back with RESULT_OK. The tests then place and aim the photo on the map, upload it, and
 * read what the GameServer received. They cover each share mode, offline mode and a logged-out
 * user. MopsiCameraManager holds the photo between steps and is reset by AppTest.stopHost.
 */
package com.weldania.fi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.weldania.fi.AppTest;
import com.weldania.fi.Settings;
import com.weldania.fi.fragment.MopsiCustomMapFragment;
import com.weldania.fi.lib.R;
import com.weldania.fi.service.MopsiCameraManager;
import com.weldania.fi.service.MopsiUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;

public class CameraActivityTest extends AppTest {

    /** Opens the screen and plays the camera app, which takes a photo into the file asked for. */
    private CameraActivity takePhoto() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        // The activity asks for the camera during setup, so the first intent started for a result
        // must be the image-capture request.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writing to the EXTRA_OUTPUT Uri is what a camera app does. A 40x30 bitmap at quality 90
        // gives a valid, non-empty JPEG.
        OutputStream out = context.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // pause, stop, restart, start mirrors the activity being covered by the camera app and
        // shown again. The result is delivered before resume, the order in which Android calls
        // onActivityResult.
        controller.pause().stop().restart().start();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(MopsiCameraManager.hasPhoto());
        return activity;
    }

    private static GoogleMap map(CameraActivity activity) {
        return ((MopsiCustomMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static void upload(CameraActivity activity, String description) {
        ((AutoCompleteTextView) activity.findViewById(R.id.description)).setText(description);
        activity.findViewById(R.id.upload).performClick();
    }

    @Test
    public void placesDescribesAndUploadsAPhoto() throws Exception {
        login("alice", "secret");
        Settings.setSharePhotosMode(Settings.SHAREMODE.NO);
        moveTo(62.6000, 29.7600);
        CameraActivity activity = takePhoto();
        GoogleMap map = map(activity);
        // The marker starts at the fix given by moveTo, and exactly one polyline is drawn with it.
        assertEquals(new LatLng(62.6000, 29.7600), map.getMarkers().get(0).getPosition());
        assertEquals(1, map.getPolylines().size());

        // The click lands due north of the marker: latitude 62.6010 against 62.6000, same
        // longitude. The stored direction is 360, not 0.
        map.click(new LatLng(62.6010, 29.7600));
        assertEquals(360, MopsiCameraManager.getGeoPhoto().getDirection(), 1e-9);
        // Dragging moves the photo's position to the drop point, and still only one marker is
        // shown.
        map.drag(map.getMarkers().get(0), new LatLng(62.6005, 29.7610));
        assertEquals(62.6005, MopsiCameraManager.getGeoPhoto().getLatitude(), 1e-9);
        assertEquals(1, map.getMarkers().size());

        upload(activity, "Old bridge");
        // The activity finishes only after the upload, so the test waits. getPhotos then holds the
        // request fields exactly as received.
        waitFor(activity::isFinishing);
        JsonObject photo = server.getPhotos().get(0);
        assertEquals("Old bridge", photo.get("description").getAsString());
        // With SHAREMODE.NO, publish arrives as the string "0".
        assertEquals("0", photo.get("publish").getAsString());
        assertEquals(62.6005, photo.get("latitude").getAsDouble(), 1e-9);
        assertEquals(29.7610, photo.get("longitude").getAsDouble(), 1e-9);
        assertEquals(360, photo.get("direction").getAsDouble(), 1e-9);
        assertTrue(photo.get("photo").getAsString().length() > 0);

        CameraActivity second = takePhoto();
        // The first suggestion offered for the second photo is the previous description, so
        // descriptions carry over from one photo to the next.
        assertEquals("Old bridge", ((AutoCompleteTextView) second.findViewById(R.id.description)).getAdapter().getItem(0));
        // Deleting finishes the screen at once, with no server round trip, and clears the
        // manager's photo.
        second.findViewById(R.id.delete).performClick();
        assertTrue(second.isFinishing());
        assertFalse(MopsiCameraManager.hasPhoto());
    }

    @Test
    public void sharingFollowsTheSettingAndAsksWhenToldTo() throws Exception {
        login("alice", "secret");
        Settings.setSharePhotosMode(Settings.SHAREMODE.ASK_ALWAYS);
        CameraActivity asked = takePhoto();
        upload(asked, "Asked");
        // ASK_ALWAYS makes upload show a dialog first. Its positive button sends the photo with
        // publish "1".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(asked::isFinishing);
        assertEquals("1", server.getPhotos().get(0).get("publish").getAsString());

        Settings.setSharePhotosMode(Settings.SHAREMODE.FACEBOOK);
        CameraActivity shared = takePhoto();
        upload(shared, "Shared");
        // FACEBOOK publishes without a dialog. This is the second photo the server received, index
        // 1.
        waitFor(shared::isFinishing);
        assertEquals("1", server.getPhotos().get(1).get("publish").getAsString());
    }

    @Test
    public void offlineThePhotoIsKeptAndLoggedOutTheUserIsAskedToLogIn() throws Exception {
        login("alice", "secret");
        // Online mode is switched off by writing its preference key directly. The upload then
        // finishes at once and nothing reaches the server.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.settings_online_mode_key), false).commit();
        Settings.setSharePhotosMode(Settings.SHAREMODE.NO);
        CameraActivity offline = takePhoto();
        upload(offline, "Kept");
        assertTrue(offline.isFinishing());
        assertTrue(server.getPhotos().isEmpty());

        // After logout, pressing upload starts LoginActivity instead of sending the photo.
        MopsiUserManager.getInstance().logout();
        CameraActivity loggedOut = takePhoto();
        upload(loggedOut, "Nobody");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
