/*
 * Runs one GET request on a background thread and hands the reply to SelfieServer on the main
 * thread. doInBackground calls request, which builds the query from params and the server's user
 * id and device fields. It returns an array holding the URL, the body and, for picture loads, the
 * category. onPostExecute passes that array to handleResult, which picks the parser and listener
 * callback by URL. A failure yields null; a timeout also sets a shared-preference flag that
 * handleResult reads to choose which toast to show.
 */
package com.cylato.shareselfie;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Takes the URL plus query values in, reports no progress, and returns the URL/body/category
 * array.
 */
class DataLoadTask extends AsyncTask<String, Integer, String[]> {
    
    /**
     * Back-reference that supplies the context, user id, listeners and parse methods; the task
     * only reads it.
     */
    final SelfieServer server;
    
    DataLoadTask(SelfieServer server) {
        this.server = server;
    }
    
    
    
    /**
     * params[0] is the endpoint. For picture_load, params[1] is the category and params[2] the
     * offset; for picture_top, params[1] is the category and params[2] the span. Any other URL is
     * fetched as is. Returns null on IOException, on a non-200 status or on an empty body.
     */
    protected String[] request(String... params) {
        String[] returnData = null; // Stays null if something goes wrong
        HttpURLConnection con = null;
        try {
            URL url = null;
            int appVersionCode;
            
            // The == test compares references. It matches because SelfieServer passes these same
            // string literals, which Java interns; an equal string built at runtime would reach
            // the final branch instead.
            if (params[0] == "https://www.photo-share.example/apps/selfie/json/picture_init.php") { // Load all data from server
                
                // Get app current version
                appVersionCode = -1;
                // If the lookup fails, the version stays -1 and is still sent as v=-1.
                try {
                    PackageInfo packageInfo = server.context.getPackageManager().getPackageInfo(server.context.getPackageName(), 0);
                    appVersionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError("NameNotFoundException - " + (e != null ? e.getMessage() : ""));
                    new ErrorReporter("Server - processServerData() - NameNotFoundException - " + (e != null ? e.getMessage() : ""));
                }
                
                // Setup URL
                Logger.logDebug("Server - LoadDataTask() - " + params[0] + "?u=" + URLEncoder.encode(server.userId, "UTF-8") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8") + "&v=" + URLEncoder.encode(String.valueOf(appVersionCode), "UTF-8"));
                // Every value is URL-encoded as UTF-8, so an & or = inside the user id or device
                // name is escaped rather than starting a new parameter.
                url = new URL(params[0] + "?u=" + URLEncoder.encode(server.userId, "UTF-8") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8") + "&v=" + URLEncoder.encode(String.valueOf(appVersionCode), "UTF-8"));
                
            } else if (params[0] == "https://www.photo-share.example/apps/selfie/json/picture_load.php") { // Load images from server
                
                // The log and the URL are built the same way. An offset of "0" leaves out the o
                // parameter: loadImages(2, 0) sends c=2&u=..., while loadImages(2, 20) adds &o=20.
                Logger.logDebug("Server - LoadDataTask() - " + params[0] + "?c=" + URLEncoder.encode(params[1], "UTF-8") + "&u=" + URLEncoder.encode(server.userId, "UTF-8") + (!params[2].equals("0") ? "&o=" + URLEncoder.encode(params[2], "UTF-8") : "") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"));
                // Setup URL
                url = new URL(params[0] + "?c=" + URLEncoder.encode(params[1], "UTF-8") + "&u=" + URLEncoder.encode(server.userId, "UTF-8") + (!params[2].equals("0") ? "&o=" + URLEncoder.encode(params[2], "UTF-8") : "") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"));
                
            } else if (params[0] == "https://www.photo-share.example/apps/selfie/json/picture_top.php") { // Load top images from server
                
                // Unlike picture_load, s is always sent, even when the span is 0.
                Logger.logDebug("Server - LoadDataTask() - " + params[0] + "?c=" + URLEncoder.encode(params[1], "UTF-8") + "&u=" + URLEncoder.encode(server.userId, "UTF-8") + "&s=" + URLEncoder.encode(params[2], "UTF-8") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"));
                // Setup URL
                url = new URL(params[0] + "?c=" + URLEncoder.encode(params[1], "UTF-8") + "&u=" + URLEncoder.encode(server.userId, "UTF-8") + "&s=" + URLEncoder.encode(params[2], "UTF-8") + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"));
                
            } else { // Load server data as given (init.php)
                // The init URL and any other URL land here and are requested without parameters.
                Logger.logDebug("Server - LoadDataTask() - " + params[0]);
                url = new URL(params[0]);
            }
            
            
            
            // Disable keep alive
            System.setProperty("http.keepAlive", "false");
            
            // Prepare connection
            con = (HttpURLConnection) url.openConnection();
            
            // Send GET request
            Logger.logInfo("Server - connecting..");
            // No request method or output is set, so this is a plain GET. Keep-alive was switched
            // off for the whole process just before it.
            con.connect();
            
            // Get response
            int response = con.getResponseCode();
            Logger.logInfo("Server - response - " + String.valueOf(response));
            // Only a 200 status can produce data; every other status leaves returnData null and is
            // reported.
            if (response == HttpURLConnection.HTTP_OK) { /*** RESPONSE CODE == 200 ***/
                
                // Read data from input stream
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                String inputData = "";
                // Lines are concatenated without their line breaks; the JSON parsers do not need
                // them.
                while ( (line = reader.readLine()) != null ) {
                    inputData += line;
                }
                
                // An empty body counts as a failure: returnData stays null, so handleResult shows
                // the error toast.
                if (!inputData.isEmpty()) {
                    returnData = new String[3]; // Return array of length 3
                    Logger.logDebug("Server inputData - " + inputData);
                    returnData[0] = params[0]; // Store url (so we know what response to give after result)
                    returnData[1] = inputData; // Store input data (json data)
                    
                    // Only picture_load keeps the category, because handleResult passes it to
                    // parseImages and onCategoryImages. Slot 2 stays null for the other URLs.
                    if (params[0].equals("https://www.photo-share.example/apps/selfie/json/picture_load.php")) { // Picture_load.php
                        returnData[2] = params[1]; // Store category
                    }
                }
                
                // Close input stream
                inputStream.close();
            } else { /*** RESPONSE CODE != 200 ***/
                Logger.logError("LoadDataTask - response: " + String.valueOf(response));
                new ErrorReporter("Server - LoadDataTask | httpRequest --- url - " + (params[0] != null ? params[0] : "") + " --- user - " + (server.userId != null ? server.userId : "") + "   |   httpResponse - " + String.valueOf(response));
            }
            
            // Disconnect
            Logger.logInfo("Server - disconnecting..");
            // This disconnect runs only on the normal path; when an exception skips it, the catch
            // block disconnects instead.
            con.disconnect();
            
        } catch (IOException e) {
            if (con != null) con.disconnect();
            // Only an exception whose message is exactly this text sets the flag. The flag stays
            // in the default shared preferences until handleResult or ImageDownloadTask.deliver
            // removes it.
            if (e != null && "Connection timed out".equals(e.getMessage())) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(server.context);
                // commit writes synchronously, so the flag is stored before this thread returns
                // its result.
                preferences.edit().putBoolean("connection_timed_out", true).commit();
            }
            Logger.logError("LoadDataTask | IOException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - LoadDataTask | httpRequest --- url - " + (params[0] != null ? params[0] : "") + " --- user - " + (server.userId != null ? server.userId : "") + "   |   IOException - " + (e != null ? e.getMessage() : ""));
        }
        
        // The result is null on any failure path, and only a filled array signals success.
        return returnData;
    }
    
    
    /**
     * Runs on the main thread. With a listener and a result, it dispatches by URL. With a null
     * result, it shows one of two toasts. With a result but no listener, it does nothing.
     */
    protected void handleResult(String[] result) {
        if (server.dataListener != null && result != null) {
            
            if (result[0] == "https://www.photo-share.example/apps/selfie/json/picture_init.php") { // picture_init.php
                // The picture_init reply carries both categories, so it is parsed twice: once for
                // category 1 and once for category 2.
                server.dataListener.onInitImages(server.parseCategoryImages(1, result[1]), server.parseCategoryImages(2, result[1]));
            } else if (result[0] == "https://www.photo-share.example/apps/selfie/json/picture_load.php") { // picture_load.php
                // result[2] is the category string that request stored for this URL.
                server.dataListener.onCategoryImages(Integer.parseInt(result[2]), server.parseImages(Integer.parseInt(result[2]), result[1]));
            } else if (result[0] == "https://www.photo-share.example/apps/selfie/json/picture_top.php") { // picture_top.php
                server.dataListener.onTopImages(server.parseTopImages(result[1]));
            } else { // Process general server data (init.php)
                // parseServerData acts on the init reply itself (maintenance dialog, top
                // sections); the list it returns is ignored.
                server.parseServerData(result[1]);
            }
            
        } else if (result == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(server.context);
            // The timeout flag is consumed by removing it before the toast, so a later failure of
            // another kind shows the generic message.
            if (preferences.getBoolean("connection_timed_out", false)) {
                preferences.edit().remove("connection_timed_out").commit();
                Toast.makeText(server.context, server.context.getString(R.string.connection_timed_out), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(server.context, server.context.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
    
    
    
    /**
     * Runs on AsyncTask's worker thread, so the blocking network work stays off the main thread.
     */
    @Override
    protected String[] doInBackground(String... params) {
        return request(params);
    }
    
    
    /**
     * Runs on the main thread, which is why toasts and listener calls live in handleResult. A task
     * cancelled through cancel(true) skips this method, so its reply is never delivered.
     */
    @Override
    protected void onPostExecute(String[] result) {
        handleResult(result);
    }
    
}
