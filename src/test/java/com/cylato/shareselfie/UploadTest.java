package com.cylato.shareselfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import photoserver.PhotoServer;

public class UploadTest extends AppTestBase {

    private static final byte[] PICTURE = PhotoServer.get().picture("1").image;

    private ActivityController<MainActivity> main;

    private UploadActivity openUpload(boolean pick, String title) throws IOException {
        main = startMain();
        LoginTest.logIn(main, "anna@example.com", "annapass", false);
        shadowOf(main.get()).clickMenuItem(R.id.action_upload);
        UploadActivity upload = next(main.get());
        if (pick) {
            upload.findViewById(R.id.upload_pick).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            File file = new File(upload.getCacheDir(), "sunset.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PICTURE);
            }
            shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        upload.titleField.setText(title);
        ((Spinner) upload.findViewById(R.id.upload_category)).setSelection(1);
        upload.findViewById(R.id.upload_button).performClick();
        return upload;
    }

    @Test
    public void anUploadedPictureComesBackInItsCategoryAndMyPictures() throws IOException {
        UploadActivity upload = openUpload(true, "Sunset");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        PhotoServer.Picture sunset = PhotoServer.get().pictures.get(PhotoServer.get().pictures.size() - 1);
        assertEquals("Sunset", sunset.title);
        assertEquals(2, sunset.category);
        assertEquals(PhotoServer.get().user("anna@example.com").id, sunset.ownerId);
        assertArrayEquals(PICTURE, sunset.image);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> upload.videoUri == null);
        assertEquals("", upload.titleField.getText().toString());
        assertEquals("", ((TextView) upload.findViewById(R.id.upload_picture_path)).getText().toString());

        // Back on the main screen the account is refreshed with the new picture
        main.pause().resume();
        waitFor(() -> new UserAccount(main.get().preferences).belfies.get(Integer.parseInt(sunset.id)) != null);
        // and its category shows it, here after the category's other pictures were rated
        PhotoServer.get().pictures.stream().filter(p -> p.category == 2 && p != sunset).forEach(p -> p.votes.put(DEVICE_ID, 1));
        MainActivity again = startMain().get();
        again.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals(sunset.id, shownPicture(again));
    }

    @Test
    public void noPicturePickedIsMarked() throws IOException {
        UploadActivity upload = openUpload(false, "Sunset");
        assertEquals(upload.getString(R.string.error_no_picture),
                ((TextView) upload.findViewById(R.id.upload_picture_path)).getError().toString());
        assertTrue(PhotoServer.get().pictures.stream().noneMatch(p -> "Sunset".equals(p.title)));
    }
}
