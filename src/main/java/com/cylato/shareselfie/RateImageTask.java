/*
 * Sends a picture rating to the server on a background thread and ignores the reply body.
 * doInBackground hands its arguments to rateImage, which builds a GET URL from them and the
 * owner's userId. rateImage checks only the status code and reports failures, and nothing is
 * returned to the caller.
 */
package com.cylato.shareselfie;

import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//  RATE THE PICTURE	 =======================
class RateImageTask extends AsyncTask<String, Void, Void> {
	
	/**
	 * Supplies userId, which is encoded into the query as u.
	 */
	final SelfieServer owner;
	
	RateImageTask(SelfieServer owner) {
		this.owner = owner;
	}
	
	/* rateImage() --------------------------------
	 * 		calls the server to rate a picture based on the rating parameters
	 */
    protected Void rateImage(String... params) {

		HttpURLConnection conn = null;
	 	try {
			// Expects three values: params[0] becomes c, params[1] becomes d and params[2] becomes
			// v. Fewer values throw ArrayIndexOutOfBoundsException, which the IOException handler
			// does not catch. The device manufacturer and product are appended as m and p.
			URL url = new URL("https://www.appmaker.example/apps/selfie/json/picture_rate.php?c=" 
															+ URLEncoder.encode(params[0],"UTF-8") +
															"&u=" 			+ URLEncoder.encode(owner.userId,"UTF-8") +
															"&d=" 			+ URLEncoder.encode(params[1],"UTF-8") +
															"&v=" 			+ URLEncoder.encode(params[2],"UTF-8") +
															"&m=" 			+ URLEncoder.encode(Build.MANUFACTURER,"UTF-8") +
															"&p=" 			+ URLEncoder.encode(Build.PRODUCT,"UTF-8"));
         

			//	LOG IT ------------------------
			Logger.logDebug("https://www.appmaker.example/apps/selfie/json/picture_rate.php?c=" 
															+ URLEncoder.encode(params[0],"UTF-8") +
															"&u=" 			+ URLEncoder.encode(owner.userId,"UTF-8") +
															"&d=" 			+ URLEncoder.encode(params[1],"UTF-8") +
															"&v=" 			+ URLEncoder.encode(params[2],"UTF-8") +
															"&m=" 			+ URLEncoder.encode(Build.MANUFACTURER,"UTF-8") +
															"&p=" 			+ URLEncoder.encode(Build.PRODUCT,"UTF-8"));
	
		 	// EXECUTE ----------------------
	        System.setProperty("http.keepAlive", "false");
			conn = (HttpURLConnection)url.openConnection();
	        
	        //	NETWORK ------------     
			Logger.logInfo("connecting..");
	        conn.connect();
	        // Only the status code is read; the response body is never opened.
	        int httpResponse = conn.getResponseCode();
        	Logger.logInfo(String.valueOf(httpResponse));
        	
        	//	ERROR ------------------
		 	if (httpResponse != HttpURLConnection.HTTP_OK)	{
		 		
		 		// A non-200 status is logged and reported, but the task still disconnects and ends
		 		// normally.
		 		Logger.logError("RateImageTask - response: " + String.valueOf(httpResponse));
		 		new ErrorReporter("Server - RateImageTask | httpResponse - " + String.valueOf(httpResponse));
		 	}
	        
	        //	DISCONNECT -------------
	        Logger.logInfo("disconnecting..");
	        conn.disconnect();
	    	
        } catch (IOException e) {
        	
        	// conn stays null if URL building failed, so disconnect is guarded.
        	if (conn != null) conn.disconnect();
        	Logger.logError("RateImageTask | IOException - " + (e != null ? e.getMessage() : ""));
        	
        	new ErrorReporter("Server - RateImageTask"
	 				+ " | user - " + (owner.userId != null ? owner.userId : "")
	 				+ "   |   i = " + (params[0] != null ? params[0] : "")
	 				+ "   |   v = " + (params[1] != null ? params[1] : "")
	 				+ "   |   IOException - " + (e != null ? e.getMessage() : ""));
        }
        
		// A Void task always returns null here. onPostExecute is not overridden, so completion has
		// no visible effect.
		return null;
    }

    @Override
    protected Void doInBackground(String... params) { return rateImage(params); }

}
