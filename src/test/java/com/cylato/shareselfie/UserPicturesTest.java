package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import photoserver.PhotoServer;

public class UserPicturesTest extends AppTestBase {

    private ActivityController<MainActivity> main;
    private ShadowActivity.IntentForResult started;

    private Activity openMyPictures(String email, String password) {
        main = startMain();
        LoginTest.logIn(main, email, password, false);
        shadowOf(main.get()).clickMenuItem(R.id.action_user_pictures);
        return next(main.get());
    }

    /** Waits for the picture of the pager's current page and returns the title on screen. */
    private static String shown(UserPicturesActivity pictures) {
        waitFor(() -> {
            View page = (View) pictures.pagerViews.get(pictures.currentPosition);
            return page != null && ((ImageView) page.findViewById(R.id.user_picture)).getDrawable() != null
                    && page.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
        });
        return pictures.getSupportActionBar().getTitle().toString();
    }

    private static String thumbs(UserPicturesActivity pictures) {
        View page = (View) pictures.pagerViews.get(pictures.currentPosition);
        return ((TextView) page.findViewById(R.id.thumb_up_count)).getText().toString();
    }

    @Test
    public void browsesTheOwnPicturesByDrawerAndPager() {
        UserPicturesActivity pictures = (UserPicturesActivity) openMyPictures("anna@example.com", "annapass");
        ListView drawer = (ListView) pictures.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getCount());
        assertEquals("Belfies - Yoga pose", drawer.getItemAtPosition(2));
        assertEquals("My Selfies | Beach smile", shown(pictures));
        assertEquals("7", thumbs(pictures));

        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        assertEquals("My Belfies | Yoga pose", shown(pictures));
        assertEquals("3", thumbs(pictures));
        page(pictures.viewPager, 1);
        assertEquals("My Selfies | New haircut", shown(pictures));

        shadowOf(pictures).clickMenuItem(R.id.action_upload);
        assertEquals(UploadActivity.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());
    }

    private UpdatePictureActivityDialog openUpdate(UserPicturesActivity pictures) {
        shown(pictures);
        ((View) pictures.pagerViews.get(0)).findViewById(R.id.user_picture).performClick();
        started = shadowOf(pictures).getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        return Robolectric.buildActivity(UpdatePictureActivityDialog.class, started.intent).setup().get();
    }

    private void finishWith(UserPicturesActivity pictures, UpdatePictureActivityDialog update) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        shadowOf(pictures).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void aRenameReachesTheServerAndMyPictures() {
        UserPicturesActivity pictures = (UserPicturesActivity) openMyPictures("anna@example.com", "annapass");
        UpdatePictureActivityDialog update = openUpdate(pictures);
        TextView title = (TextView) update.findViewById(R.id.picture_title);
        assertEquals("Beach smile", title.getText().toString());
        title.setText("Beach laugh");
        update.findViewById(R.id.confirm).performClick();
        finishWith(pictures, update);
        assertEquals("Beach laugh", PhotoServer.get().picture("2").title);

        main.pause().resume();
        waitFor(() -> "Beach laugh".equals(((PictureItem) new UserAccount(main.get().preferences).selfies.get(2)).name));
    }

    @Test
    public void aDeleteAfterTheConfirmation() {
        UserPicturesActivity pictures = (UserPicturesActivity) openMyPictures("anna@example.com", "annapass");
        UpdatePictureActivityDialog update = openUpdate(pictures);
        update.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishWith(pictures, update);
        assertNull(PhotoServer.get().picture("2"));
        assertTrue(update.deleteMode);
    }

    @Test
    public void withoutPicturesTheEmptyScreenLeadsToTheUpload() {
        UserEmptyPicturesActivity empty = (UserEmptyPicturesActivity) openMyPictures("dora@example.com", "dorapass");
        empty.findViewById(R.id.upload_picture).performClick();
        UploadActivity upload = next(empty);
        assertEquals(2, upload.getIntent().getStringArrayExtra("categories_names").length);
    }
}
