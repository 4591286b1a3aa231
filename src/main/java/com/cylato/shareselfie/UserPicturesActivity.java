/*
 * Builds a paged view of the account's pictures from a UserAccount read from default preferences,
 * treating selfies followed by belfies as one combined index. onCreate fills the drawer with
 * "category - name" rows in that order, sets up the pager and a SelfieServer with listeners, and
 * opens the drawer. Picking a drawer row moves the pager. showPicture fills the page view stored
 * in pagerViews for currentPosition with the entry's bitmap, like count and title, or shows the
 * progress bar while the bitmap is missing.
 */
package com.cylato.shareselfie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signed-in user's pictures in a pager, with a navigation drawer listing them.
 */
public class UserPicturesActivity extends ActionBarActivity {

    /**
     * Set in onCreate; onDestroy clears it only if it still points at this activity, so an older
     * instance's teardown does not wipe a newer one.
     */
    static UserPicturesActivity instance;
    UserAccount user;
    SelfieServer server;
    ViewPager viewPager;
    UserPicturesPagerAdapter pagerAdapter;
    /**
     * Page views keyed by pager position; a position with no registered view yields null from
     * getCurrentPagerView.
     */
    SparseArray pagerViews;
    /**
     * Index into the combined selfies-then-belfies order; showPicture and getCurrentPagerView both
     * read it, so it must be set before showPicture is called.
     */
    int currentPosition;
    /**
     * 1 for selfies, 2 for belfies; showPicture sets it only when it actually displays a picture.
     */
    int currentCategory;
    String currentPictureId;
    String currentPictureName;
    private int[] categoryIds;
    /**
     * Read from intent extras; index 0 labels selfies and index 1 labels belfies in titles and
     * drawer rows.
     */
    private String[] categoryNames;
    /**
     * setTitle keeps this in step with the action bar, and setupActionBar applies it again when
     * the options menu is built.
     */
    CharSequence title;
    CharSequence originalTitle;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Moves the pager, if it exists, and checks the drawer row at the same index, then closes the
     * drawer. Drawer rows follow the combined selfies-then-belfies order, so row i corresponds to
     * combined index i.
     */
    private void selectItem(int position) {
        if(viewPager != null)
            viewPager.setCurrentItem(position);

        // mark the selected item, then close the drawer
        drawerList.setItemChecked(position, true);

        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Static entry point that lets other classes in the package reach the private selectItem.
     */
    static void selectDrawerItem(UserPicturesActivity activity, int position) {
        activity.selectItem(position);
    }

    /**
     * Resolves currentPosition to a selfie or belfie entry and fills the current page. Positions
     * below selfies.size() are selfies; for higher positions that size is subtracted, so with 3
     * selfies, position 4 reads belfies index 1. With a usable bitmap it sets the image, the
     * formatted like count and the title, and records the id, name and category; otherwise it
     * shows the progress bar and logs the reason.
     */
    final void showPicture() {
        int position = currentPosition;

        Logger.logInfo("UserPicturesActivity - initViews() - position - " + String.valueOf(position));

        int category = 0;
        // When selfies is null, every position is treated as a belfie.
        if(user.selfies != null && position < user.selfies.size())
            category = 1;
        else
            category = 2;

        int key = -1;
        PictureItem entry = null;
        if(category == 1) {
            key = user.selfies.keyAt(position);
            if(key != -1)
                entry = (PictureItem) user.selfies.get(key);
        }
        else {
            key = user.belfies.keyAt(position - (user.selfies != null ? user.selfies.size() : 0));
            if(key != -1)
                entry = (PictureItem) user.belfies.get(key);
        }

        if(key != -1) {
            if(entry != null && entry.bitmap != null && !entry.bitmap.isRecycled()) {
                // This runs before the rootView check, so the touch listener is removed even when
                // no page view is stored.
                viewPager.setOnTouchListener(null);

                View rootView = getCurrentPagerView();
                if(rootView != null) {
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.user_picture);
                    TextView t = (TextView) rootView.findViewById(R.id.thumb_up_count);

                    imageView.setImageBitmap(entry.bitmap);
                    // NumberFormat.getInstance uses the default locale, so a count of 12345 shows
                    // as 12,345 in English locales.
                    t.setText(NumberFormat.getInstance().format(entry.thumbUpCount));

                    View v = rootView.findViewById(R.id.progress_bar);
                    v.setVisibility(View.GONE);

                    currentPictureId = entry.id;
                    currentPictureName = entry.name;
                    currentCategory = category;

                    // Example: with categoryNames {"Selfie","Belfie"} and a selfie named Beach,
                    // the title reads "My Selfie | Beach".
                    title = "My " + (category == 1 ? categoryNames[0] : categoryNames[1]) + " | " + entry.name;

                    getSupportActionBar().setTitle(title);
                }
            }
            else {
                View rootView = getCurrentPagerView();
                if(rootView != null) {
                    View v = rootView.findViewById(R.id.progress_bar);
                    v.setVisibility(View.VISIBLE);
                    // bringToFront raises the progress bar above its sibling views so the image
                    // view does not cover it.
                    rootView.findViewById(R.id.progress_bar).bringToFront();
                }

                if(entry == null) {
                    Logger.logError("UserPicturesActivity - initViews() - entry = null");
                    new ErrorReporter("UserPicturesActivity - initViews() - entry = null");
                }
                else if(entry.bitmap == null) {
                    Logger.logError("UserPicturesActivity - initViews() - entry.bitmap = null");
                }
                else if(entry.bitmap.isRecycled()) {
                    Logger.logError("UserPicturesActivity - initViews() - entry.bitmap.isRecycled()");
                    new ErrorReporter("UserPicturesActivity - initViews() - entry.bitmap.isRecycled()");
                }
            }
        }
        else {
            Logger.logError("UserPicturesActivity - initViews() - key = -1");
            new ErrorReporter("UserPicturesActivity - initViews() - key = -1");
        }
    }

    /**
     * The picture at a position of the combined list, selfies first and then belfies.
     */
    final PictureItem pictureAt(int position) {
        // selfies must be non-null here; for example, with 2 selfies, position 2 returns the first
        // value in belfies.
        if(position < user.selfies.size())
            return (PictureItem) user.selfies.valueAt(position);
        return (PictureItem) user.belfies.valueAt(position - user.selfies.size());
    }

    /**
     * When this returns null, showPicture updates neither the page nor the stored id, name,
     * category or title.
     */
    private View getCurrentPagerView()  {
        Logger.logInfo("getCurrentPagerView() - mCurrentPosition: " + String.valueOf(currentPosition));
        return (View) pagerViews.get(currentPosition);
    }

    /**
     * Uses the same lookup as showPicture but with a 1-based number, so number 1 is combined index
     * 0. It sets only the title field, not the action bar, and logs the entry's URL. A null user,
     * or both lists null, is reported and leaves the title unchanged.
     */
    public void onSectionAttached(int number) {
        if(user == null) {
            Logger.logError("UserPicturesAcitivty - onSectionAttached() - mUser = null");
            new ErrorReporter("UserPicturesAcitivty - onSectionAttached() - mUser = null");
        }
        else if(user.selfies == null && user.belfies == null) {
            Logger.logError("UserPicturesAcitivty - onSectionAttached() - selfies = null && belfies = null");
            new ErrorReporter("UserPicturesAcitivty - onSectionAttached() - selfies = null && belfies = null");
        }
        else {
            int category = 0;
            if(user.selfies != null && number - 1 < user.selfies.size())
                category = 1;
            else
                category = 2;

            int key;
            PictureItem entry = null;
            if(category == 1) {
                key = user.selfies.keyAt(number - 1);
                if(key != -1)
                    entry = (PictureItem) user.selfies.get(key);
            }
            else {
                key = user.belfies.keyAt(number - 1 - (user.selfies != null ? user.selfies.size() : 0));
                if(key != -1)
                    entry = (PictureItem) user.belfies.get(key);
            }

            if(key != -1) {
                if(entry != null) {
                    Logger.logInfo("onSectionAttached() - number: " + String.valueOf(number) + "   |   url: " + entry.url);

                    title = "My " + (category == 1 ? categoryNames[0] : categoryNames[1]) + " | " + entry.name;
                }
                else {
                    Logger.logError("UserPicturesActivity - onSectionAttached() - entry = null");
                    new ErrorReporter("UserPicturesActivity - onSectionAttached() - entry = null");
                }
            }
            else {
                Logger.logError("UserPicturesActivity - onSectionAttached() - key = -1");
                new ErrorReporter("UserPicturesActivity - onSectionAttached() - key = -1");
            }
        }
    }

    /**
     * Switches the action bar to standard navigation with the title shown, and applies again
     * whatever title showPicture, onSectionAttached or setTitle last stored.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is handled here: an OK result finishes the activity and other
        // result codes are ignored, while other request codes go to the superclass.
        if(requestCode == 10000) {
            if(resultCode == Activity.RESULT_OK)
                finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ActionBarDrawerToggle must be told about configuration changes so its drawer indicator
        // stays in step.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pictures);

        instance = this;
        currentPosition = 0;
        // The drawer loops below require this account's selfies and belfies to be non-null.
        user = new UserAccount(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));

        // The launching intent must carry extras, and categories_names needs at least two entries,
        // because indexes 0 and 1 are used for selfies and belfies.
        categoryIds = getIntent().getExtras().getIntArray("categories_ids");
        categoryNames = getIntent().getExtras().getStringArray("categories_names");
        originalTitle = title = getTitle();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        pagerViews = new SparseArray();

        List listItems = new ArrayList();

        // set up the drawer's list view with items and click listener
        for(int i = 0; i < user.selfies.size(); i++)
            listItems.add(categoryNames[0] + " - " + ((PictureItem)user.selfies.get(user.selfies.keyAt(i))).name);
        // Belfies are added after selfies, so row i lines up with the combined index i used by
        // showPicture and pictureAt.
        for(int i = 0; i < user.belfies.size(); i++)
            listItems.add(categoryNames[1] + " - " + ((PictureItem)user.belfies.get(user.belfies.keyAt(i))).name);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, listItems));
        drawerList.setOnItemClickListener(new UserPicturesItemClickListener(this));

        // enable ActionBar app icon to behave as action to toggle nav drawer
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new UserPicturesDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);

        // The server is identified by the device's ANDROID_ID and receives four listeners, each
        // built on this activity.
        server = new SelfieServer(getApplicationContext(),
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID), new UserPicturesServerListener(this),
                new UserPicturesDataListener(this),
                new UserPicturesImageListener(this), new UserPicturesImageErrorListener(this));

        drawerLayout.openDrawer(Gravity.LEFT);

        pagerAdapter = new UserPicturesPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new UserPicturesPageChangeListener(this));
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean success = true;

        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        if(!drawerOpen) {
            getMenuInflater().inflate(R.menu.user_pictures, menu);

            setupActionBar();
        }
        else {
            success = super.onCreateOptionsMenu(menu);
        }

        return success;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean activeAction = true;

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if(drawerToggle.onOptionsItemSelected(item))
            return activeAction;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if(id == R.id.action_upload) {
            // A blocked account gets a toast instead of the upload screen, with the static
            // instance used as the toast's context.
            if(!user.blocked) {
                Intent upload = new Intent(this, UploadActivity.class);

                upload.putExtra("categories_ids", categoryIds);
                upload.putExtra("categories_names", categoryNames);
                upload.putExtra("categories_selected", 0);

                startActivity(upload);
            }
            else
                Toast.makeText(instance, getString(R.string.error_account_blocked), Toast.LENGTH_LONG).show();
        }
        else {
            activeAction = super.onOptionsItemSelected(item);
        }

        return activeAction;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A true refresh_user preference closes this screen on every resume; the flag is read here
        // but not cleared.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if(preferences.getBoolean("refresh_user", false))
            finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void setTitle(CharSequence _title) {
        // Overrides the framework setTitle so the stored title and the action bar stay the same;
        // setupActionBar later applies this value again.
        title = _title;
        getSupportActionBar().setTitle(title);
    }
}
