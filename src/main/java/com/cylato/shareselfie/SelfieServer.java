/*
 * Client front end for the photo server. Its public methods start DataLoadTask, ImageDownloadTask
 * or RateImageTask, and those tasks call back into its package fields and parse methods. The parse
 * methods turn JSON replies into PictureItem lists or SparseArrays, store per-category load-more
 * flags in the default shared preferences, and show toasts, so they run on the main thread through
 * handleResult. parseServerData can cancel the latest picture task and show a non-cancelable
 * maintenance dialog whose button reaches MaintenanceCallback. post and request block until the
 * reply arrives, so they must be called off the main thread.
 */
package com.cylato.shareselfie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfieServer {
    
    /**
     * Used for resources, shared preferences, toasts and the maintenance dialog. Android can show
     * that dialog only from a window-owning context such as an Activity.
     */
    Context context;
    /**
     * Pixel sizes are read once in the constructor. ImageDownloadTask scales every bitmap to them,
     * so a later rotation does not change them.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Sent with every picture request as the u parameter, URL-encoded there.
     */
    String userId;
    /**
     * handleResult skips delivery when this listener is null, but parseServerData calls
     * onTopSections without that check. It must therefore be non-null whenever an init reply
     * contains top_sections.
     */
    ServerDataListener dataListener;
    /**
     * Called by ImageDownloadTask.deliver without a null check, as is imageFailListener.
     */
    ImageLoadListener imageLoadListener;
    ImageFailListener imageFailListener;
    MaintenanceCallback maintenanceCallback;
    /**
     * Null until a maintenance reply arrives; each later maintenance reply replaces it with a new
     * dialog.
     */
    public AlertDialog maintenanceDialog;
    /**
     * Only initImages and loadImages store their task here. A maintenance reply therefore cancels
     * only the most recent of those, never an init or top-images task.
     */
    private DataLoadTask dataTask;
    private SharedPreferences preferences;
    
    
    public SelfieServer(Context context, String userId, MaintenanceCallback mCallback, ServerDataListener sDataListener, ImageLoadListener iLoadListener,  ImageFailListener iFailListener) {
        
        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        this.userId = userId;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        maintenanceCallback = mCallback;
        dataListener = sDataListener;
        imageLoadListener = iLoadListener;
        imageFailListener = iFailListener;
        
        new BitmapScaler();
    }
    
    
    /*************************************
     * Load data from json
     **************************************/
    
    
    public void init() {
        Logger.logInfo("Server() - init()");
        // This reply goes to parseServerData. The task is not kept in dataTask.
        new DataLoadTask(this).execute("https://www.photo-share.example/apps/selfie/json/init.php");
    }
    
    
    public void initImages() {
        Logger.logInfo("Server() - initImages()");
        dataTask = new DataLoadTask(this);
        // Replaces dataTask, so only the newest picture request can be cancelled by a maintenance
        // reply.
        dataTask.execute("https://www.photo-share.example/apps/selfie/json/picture_init.php");
    }
    
    
    public void loadImages(int category, int offset) {
        Logger.logInfo("Server() - loadImages()");
        dataTask = new DataLoadTask(this);
        // An offset of 0 means the first page: DataLoadTask leaves out the o parameter for it.
        dataTask.execute("https://www.photo-share.example/apps/selfie/json/picture_load.php", String.valueOf(category), String.valueOf(offset));
    }
    
    
    public void loadTopImages(int category, int span) {
        Logger.logInfo("Server() - loadTopImages() - category: " + String.valueOf(category) + " | section: " + String.valueOf(span));
        // The span is sent as the s parameter, even when it is 0.
        new DataLoadTask(this).execute("https://www.photo-share.example/apps/selfie/json/picture_top.php", String.valueOf(category), String.valueOf(span));
    }
    
    
    public void ratePicture(int rating, String category, String pictureId) {
        RateImageTask rateTask = new RateImageTask(this);
        // The order rating, category, picture id is the order RateImageTask receives.
        rateTask.execute(String.valueOf(rating), category, pictureId);
    }
    
    
    
    
    /*************************************
     * Load image from URL
     **************************************/
    
    
    public void downloadImage(String category, String position, String id, String url) {
        Logger.logInfo("Server() - downloadImage() | position: " + position + " | id: " + id);
        ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this);
        // The order must match ImageDownloadTask's params: category, position, id, url.
        imageDownloadTask.execute(category, position, id, url);
    }
    
    
    
    
    /*************************************
     * Send data to the server
     **************************************/
    
    
    /**
     * Posts the name and value pairs as a form, with the device's manufacturer and product.
     * Returns the reply, or null when the server does not answer 200.
     */
    static String post(String url, String... params) throws IOException {
        // params alternate name and value, and only values are encoded, so names must already be
        // URL-safe. An odd count throws ArrayIndexOutOfBoundsException at params[i + 1]. For
        // example, post(url, "r", "5", "id", "a b") sends r=5&id=a+b&m=...&pr=....
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        // The trailing & from the loop is followed directly by m=. With no pairs, the body starts
        // at m=. The product goes under pr here, not p as in the GET requests.
        form.append("m=").append(URLEncoder.encode(Build.MANUFACTURER, "UTF-8")).append("&pr=").append(URLEncoder.encode(Build.PRODUCT, "UTF-8"));
        return request(url, form.toString().getBytes("UTF-8"));
    }
    
    
    /**
     * Posts the body to the url. Returns the reply, or null when the server does not answer 200.
     */
    static String request(String url, byte[] body) throws IOException {
        // Turns keep-alive off for every connection in the process, as DataLoadTask does.
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        // setDoOutput makes getOutputStream usable. Writing and closing the body sends the request
        // before getResponseCode waits for the reply.
        con.setDoOutput(true);
        OutputStream outputStream = con.getOutputStream();
        outputStream.write(body);
        outputStream.close();
        
        String data = null;
        int response = con.getResponseCode();
        // Only a 200 status yields a string. Any other code returns null without reading the error
        // body.
        if (response == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
            data = text.toString();
        } else {
            Logger.logError("Server - request() - " + url + " | response: " + String.valueOf(response));
        }
        // Reached only when nothing above throws; an IOException propagates to the caller before
        // this disconnect.
        con.disconnect();
        return data;
    }
    
    
    
    
    /*************************************
     * Process server result string
     **************************************/
    
    
    private void showMaintenanceDialog(String title, String message, String buttonText) {
        Logger.logInfo("Server - showMaintenanceDialog()");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        // Each part is optional: null or empty text leaves it out. Without button text the dialog
        // has no button.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        
        if (buttonText != null && !buttonText.isEmpty()) {
            builder.setNeutralButton(buttonText, new MaintenanceDialogListener(this));
        }
        maintenanceDialog = builder.create();
        // A non-cancelable dialog ignores the back key and outside taps. Without a button, nothing
        // in this class dismisses it.
        maintenanceDialog.setCancelable(false);
        maintenanceDialog.show();
    }
    
    
    /**
     * Returns a SparseArray of PictureItem keyed by the integer names inside the pictures object,
     * so {"3": {...}, "5": {...}} gives keys 3 and 5. A result of "empty" or a missing pictures
     * object gives an empty array. Any other result shows a toast and returns null, which reaches
     * onTopImages as is.
     */
    final SparseArray parseTopImages(String jsonData) {
        SparseArray topImages = new SparseArray();
        
        try {
            // Parse json string to JSONObject
            JSONObject serverMessage = new JSONObject(jsonData);
            JSONObject images = null;
            
            String result = serverMessage.getString("result");
            // The empty "ok" branch just falls through to parsing.
            if (result.equals("ok")) { /*** TOP IMAGES ***/
            } else if (result.equals("empty")) { /*** TOP IMAGES EMPTY ***/
                return topImages; // Return empty topImages SparseArray
            } else {
                Toast.makeText(context, context.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                return null;
            }
            
            try { images = serverMessage.getJSONObject("pictures"); } catch (JSONException e) {Logger.logError("processTopImages() - JSONException - " + (e != null ? e.getMessage() : "")); }
            
            if (images == null) {
                return topImages;
            }
            
            for (int i = 0; i < images.length(); i++) {
                // Each name must parse as an int for the put below. A non-numeric name, or an
                // entry without id or url, throws and ends the loop, keeping the entries added so
                // far.
                JSONObject image = images.getJSONObject(images.names().getString(i));
                
                String title = null;
                // title and positive_rating are optional here, defaulting to null and 0.
                try { title = image.getString("title"); } catch (JSONException e) {}
                int positiveRating = 0;
                try { positiveRating = image.getInt("positive_rating"); } catch (JSONException e) {}
                
                topImages.put(images.names().getInt(i), new PictureItem(image.getString("id"), title, image.getString("url"), null, positiveRating));
            }
            
        } catch (JSONException e) {
            Logger.logError("JSONException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - processServerData() - processTopImages | JSONException - " + (e != null ? e.getMessage() : ""));
        }
        
        return topImages;
    }
    
    
    /**
     * Reads one category from the picture_init reply. Category 1 reads selfies and
     * selfies_load_more; any other value reads belfies, but only category 2 stores a belfie
     * load-more flag. There is no "empty" result here: anything but "ok" shows a toast and returns
     * null.
     */
    List parseCategoryImages(int category, String jsonData) {
        List images = new ArrayList();
        
        try {
            // Parse json string to JSONObject
            JSONObject serverMessage = new JSONObject(jsonData);
            JSONObject jsonImages = null;
            
            String result = serverMessage.getString("result");
            if (result.equals("ok")) { /*** IMAGES ***/
            } else {
                Toast.makeText(context, context.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                return null;
            }
            
            // Category 1 selects selfies; every other value selects belfies.
            try { jsonImages = serverMessage.getJSONObject(category == 1 ? "selfies" : "belfies"); } catch (JSONException e) {Logger.logError("JSONObject images - JSONException - " + (e != null ? e.getMessage() : "")); }
            
            if (jsonImages != null) {
                for (int i = 0; i < jsonImages.length(); i++) {
                    JSONObject image = jsonImages.getJSONObject(jsonImages.names().getString(i));
                    
                    int positiveRating = 0;
                    try { positiveRating = image.getInt("positive_rating"); } catch (JSONException e) {}
                    
                    // title is required here, unlike in parseTopImages. An item without it throws
                    // to the outer catch, which returns the items gathered so far and skips the
                    // load-more step below.
                    images.add(new PictureItem(image.getString("id"), image.getString("title"), image.getString("url"), null, positiveRating));
                }
            }
            
            boolean loadMore = false;
            try {
                Logger.logDebug("Server - processImages() - loadMore = " + String.valueOf(loadMore));
                if (category == 1) {
                    loadMore = serverMessage.getBoolean("selfies_load_more");
                    // The preference keys match those parseImages writes, so whichever reply
                    // arrives last decides the stored flag.
                    preferences.edit().putBoolean("selfie_load_more", loadMore).commit();
                } else if (category == 2) {
                    loadMore = serverMessage.getBoolean("belfies_load_more");
                    preferences.edit().putBoolean("belfie_load_more", loadMore).commit();
                } else {
                    Logger.logError("Server - processImages() - category = " + String.valueOf(category));
                    new ErrorReporter("Server - processImages() - category = " + String.valueOf(category));
                }
            } catch (JSONException e) {Logger.logError("boolean loadMore - JSONException - " + (e != null ? e.getMessage() : "")); }
            
        } catch (JSONException e) {
            Logger.logError("JSONException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - processServerData() - processImages | JSONException - " + (e != null ? e.getMessage() : ""));
        }
        
        return images;
    }
    
    
    /**
     * Reads a picture_load reply. Unlike parseCategoryImages, it reads a single load_more flag and
     * a pictures object, and stores the flag before parsing pictures, so a broken picture entry
     * still leaves the flag updated.
     */
    List parseImages(int category, String jsonData) {
        List images = new ArrayList();
        
        try {
            // Parse json string to JSONObject
            JSONObject serverMessage = new JSONObject(jsonData);
            JSONObject jsonImages = null;
            
            String result = serverMessage.getString("result");
            // Any result other than "ok" shows a toast and returns null, which handleResult passes
            // to onCategoryImages unchanged.
            if (result.equals("ok")) { /*** IMAGES ***/
            } else {
                Toast.makeText(context, context.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                return null;
            }
            
            boolean loadMore = false;
            try {
                loadMore = serverMessage.getBoolean("load_more");
                
                Logger.logDebug("Server - processImages() - loadMore = " + String.valueOf(loadMore));
                if (category == 1) {
                    preferences.edit().putBoolean("selfie_load_more", loadMore).commit();
                } else if (category == 2) {
                    preferences.edit().putBoolean("belfie_load_more", loadMore).commit();
                } else {
                    Logger.logError("Server - processImages() - category = " + String.valueOf(category));
                    new ErrorReporter("Server - processImages() - category = " + String.valueOf(category));
                }
            } catch (JSONException e) {Logger.logError("boolean loadMore - JSONException - " + (e != null ? e.getMessage() : "")); }
            
            
            try { jsonImages = serverMessage.getJSONObject("pictures"); } catch (JSONException e) {Logger.logError("JSONObject images - JSONException - " + (e != null ? e.getMessage() : "")); }
            
            if (jsonImages != null) {
                for (int i = 0; i < jsonImages.length(); i++) {
                    JSONObject image = jsonImages.getJSONObject(jsonImages.names().getString(i));
                    
                    int positiveRating = 0;
                    try { positiveRating = image.getInt("positive_rating"); } catch (JSONException e) {}
                    
                    images.add(new PictureItem(image.getString("id"), image.getString("title"), image.getString("url"), null, positiveRating));
                }
            }
            
        } catch (JSONException e) {
            Logger.logError("JSONException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - processServerData() - processImages | JSONException - " + (e != null ? e.getMessage() : ""));
        }
        
        return images;
    }
    
    
    /**
     * Handles the init reply: it may show the maintenance dialog and hands top_sections to
     * dataListener. The returned list is always empty.
     */
    final List parseServerData(String jsonData) {
        List serverImages = new ArrayList();
        try {
            
            // Parse json string to JSONObject
            JSONObject jsonMessage = new JSONObject(jsonData);
            JSONObject jsonTopSections = null;
            
            // Get app current version
            // ========================================
            
            int currentVersion = -1;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                currentVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("NameNotFoundException - " + (e != null ? e.getMessage() : ""));
                new ErrorReporter("Server - processServerData() - NameNotFoundException - " + (e != null ? e.getMessage() : ""));
            }
            
            
            // Get maintenance mode boolean and if true show dialog
            // ========================================
            
            boolean maintenance = false;
            String maintenance_title = null;
            String maintenance_message = null;
            String maintenance_button_text = null;
            try {
                // If maintenance is missing, the exception skips the optString calls, the texts
                // stay null and no dialog is shown. Missing text keys fall back to null.
                maintenance = jsonMessage.getBoolean("maintenance");
                maintenance_title = jsonMessage.optString("maintenance_title", null);
                maintenance_message = jsonMessage.optString("maintenance_message", null);
                maintenance_button_text = jsonMessage.optString("maintenance_button_text", null);
            } catch (JSONException e) {}
            
            if (maintenance) {
                if (dataTask != null) {
                    // cancel(true) interrupts the task's worker; a cancelled AsyncTask skips
                    // onPostExecute, so its reply is never delivered.
                    dataTask.cancel(true);
                }
                
                showMaintenanceDialog(maintenance_title, maintenance_message, maintenance_button_text);
            }
            
            
            // Get app top sections
            // ========================================
            
            try { jsonTopSections = jsonMessage.getJSONObject("top_sections"); } catch (JSONException e) {}
            
            if (jsonTopSections != null) {
                SparseArray topSectionsArray = new SparseArray();
                try {
                    for (int i = 0; i < jsonTopSections.length(); i++) {
                        // Keys are the section names parsed as ints, and values are their strings:
                        // {"7":"a"} gives 7 → "a". A non-numeric name stops the loop.
                        topSectionsArray.put(jsonTopSections.names().getInt(i), jsonTopSections.getString(jsonTopSections.names().getString(i)));
                    }
                } catch (JSONException e) {
                    Logger.logError("topSections | JSONException - " + (e != null ? e.getMessage() : ""));
                    new ErrorReporter("Server - processServerData() - topSections | JSONException - " + (e != null ? e.getMessage() : ""));
                }
                // Called even when the loop stopped partway, with whatever entries were added
                // before the error.
                dataListener.onTopSections(topSectionsArray);
            }
            
            
            
        } catch (JSONException e) {
            Logger.logError("JSONException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - processServerData() - serverMessage | JSONException - " + (e != null ? e.getMessage() : ""));
        }
        
        return serverImages;
    }
    
    
}
