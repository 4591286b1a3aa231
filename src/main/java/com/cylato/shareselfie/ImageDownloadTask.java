/*
 * Downloads one picture on a background thread, decodes it scaled to the screen size, and reports
 * it to the load or fail listener on the main thread. params are category, position, id and image
 * URL. The first three travel unchanged in the ImageObject so the receiver can tell which slot the
 * bitmap belongs to. A timeout sets the same shared-preference flag DataLoadTask uses, and deliver
 * consumes it.
 */
package com.cylato.shareselfie;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadTask extends AsyncTask<String, Integer, ImageObject> {
    
    final SelfieServer server;
    
    ImageDownloadTask(SelfieServer server) {
        this.server = server;
    }
    
    protected ImageObject download(String... params) {
        Logger.logInfo("Server - ImageDownloadObject - category: " + params[0] + " | position: " + params[1] + " | id: " + params[2]);
        
        Bitmap bitmap = null;
        // The object is built up front with a null bitmap, so every failure path still returns it
        // and deliver can report which image failed.
        ImageObject imageObject = new ImageObject(params[0], params[1], params[2], bitmap); // bitmap is null
        
        URLConnection connection = null;
        try {
            URL url = new URL(params[3]);
            connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                // Decode bitmap scaled to the screen size
                bitmap = BitmapScaler.decodeScaledBitmap(inputStream, server.screenWidth, server.screenHeight);
                if (bitmap != null) {
                    imageObject.bitmap = bitmap;
                } else {
                    new ErrorReporter("Server - BitmapModify.resizeBitmap() - bitmap = null");
                    // As a fallback, decodes at full size from the same stream that was handed to
                    // the scaler.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null) {
                        imageObject.bitmap = bitmap;
                    } else {
                        new ErrorReporter("Server - BitmapFactory.decodeStream() - bitmap = null");
                    }
                }
                
                inputStream.close();
            } else {
                Logger.logError("DownloadImageTask | inputStream == null");
                new ErrorReporter("Server - DownloadImageTask | inputStream == null");
            }
        } catch (IOException e) {
            
            // The cast is guarded because openConnection returns an HttpURLConnection only for
            // HTTP(S) URLs.
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            // The flag is set only for this exact message. Other IOExceptions just leave the
            // bitmap null.
            if (e != null && "Connection timed out".equals(e.getMessage())) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(server.context);
                preferences.edit().putBoolean("connection_timed_out", true).commit();
            }
            
            Logger.logError("DownloadImageTask | IOException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("Server - DownloadImageTask | httpRequest --- url - " + (params[1] != null ? params[1] : "") + "   |   IOException - " + (e != null ? e.getMessage() : ""));
        }
        
        return imageObject;
    }
    
    
    /**
     * Runs on the main thread. A non-null bitmap means success. Otherwise the timeout toast
     * appears only when the flag is set, with no generic toast, and the fail listener is called on
     * every failure.
     */
    protected void deliver(ImageObject imageObject) {
        if (imageObject.bitmap != null) {
            server.imageLoadListener.onImageLoaded(imageObject);
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(server.context);
            if (preferences.getBoolean("connection_timed_out", false)) {
                preferences.edit().remove("connection_timed_out").commit();
                Toast.makeText(server.context, server.context.getString(R.string.connection_timed_out), Toast.LENGTH_LONG).show();
            }
            
            server.imageFailListener.onImageFailed(imageObject);
        }
    }
    
    
    /**
     * Worker-thread entry point.
     */
    @Override
    protected ImageObject doInBackground(String... params) {
        return download(params);
    }
    
    
    /**
     * Main-thread delivery point.
     */
    @Override
    protected void onPostExecute(ImageObject result) {
        deliver(result);
    }
    
}
