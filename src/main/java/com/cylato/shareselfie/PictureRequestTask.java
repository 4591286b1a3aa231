/*
 * Runs one GET request for the picture update screen off the main thread and hands the server's
 * text reply back to that screen. onPreExecute shows a spinner, and doInBackground delegates to
 * requestServer, which builds the query from the positional parameters and reads the body.
 * onPostExecute then passes the result to onRequestFinished. Both finishing paths, normal and
 * cancelled, clear the screen's updateTask and dismiss the spinner, so onPreExecute must have run
 * first.
 */
package com.cylato.shareselfie;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//  PICTURE REQUEST (NETWORK) ===============================
class PictureRequestTask extends AsyncTask<String, Integer, String[]> {

	/**
	 * The owning screen provides context and strings, and it receives the updateTask reset and the
	 * handleResponse call.
	 */
	final UpdatePictureActivityDialog dialog;
	
	PictureRequestTask(UpdatePictureActivityDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Created in onPreExecute on the main thread and dismissed in onRequestFinished or
	 * onCancelled.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * params[0] is the endpoint and chooses the query layout, and the remaining entries are
	 * encoded in order. The method returns null on a non-200 status, an empty body or any
	 * IOException; otherwise it returns a two-element array of endpoint and body.
	 */
	protected String[] requestServer(String... params) {
		
		//  VARS ----------------
		InputStream inputStream;
		BufferedReader reader;
        String line = "";
        String xml = "";
        String urlParameterString = null;
        // Stays null unless a 200 response with a non-empty body arrives.
        String[] returnValue = null;
        HttpURLConnection conn = null;
		
		// INITIALIZE -----------------
		 try {
	        
	        //	ENCODE URL PARAMS -------------------
    		 if (params[0].equals("https://www.appmaker.example/apps/selfie/json/picture_update.php")) {
                 
    			 // The update layout needs six values after the endpoint: c, d, u, e, t and k take
    			 // params[1] through params[6], followed by the device manufacturer and product.
    			 // For example, a category of 2 gives a query starting ?c=2.
    			 urlParameterString    =     "?c=" +     URLEncoder.encode(params[1],"UTF-8")   +  
                                             "&d=" +     URLEncoder.encode(params[2],"UTF-8")   +
                                             "&u=" +     URLEncoder.encode(params[3],"UTF-8")   +
                                             "&e=" +     URLEncoder.encode(params[4],"UTF-8")   +
                                             "&t=" +     URLEncoder.encode(params[5],"UTF-8")   +
                                             "&k=" +     URLEncoder.encode(params[6],"UTF-8")   +
                                             "&m=" +     URLEncoder.encode(Build.MANUFACTURER, "UTF-8") +
                                             "&p=" +     URLEncoder.encode(Build.PRODUCT, "UTF-8");

             }
    		 else if (params[0].equals("https://www.appmaker.example/apps/selfie/json/picture_delete.php")) {

    			 // The delete layout needs five values, c, d, u, e and k, taken from params[1] to
    			 // params[5]. There is no t here, so params[5] fills k, where the update layout
    			 // uses params[6].
    			 urlParameterString    =     "?c=" +     URLEncoder.encode(params[1],"UTF-8")   +  
                                             "&d=" +     URLEncoder.encode(params[2],"UTF-8")   +
                                             "&u=" +     URLEncoder.encode(params[3],"UTF-8")   +
                                             "&e=" +     URLEncoder.encode(params[4],"UTF-8")   +
                                             "&k=" +     URLEncoder.encode(params[5],"UTF-8")   +
                                             "&m=" +     URLEncoder.encode(Build.MANUFACTURER, "UTF-8") +
                                             "&p=" +     URLEncoder.encode(Build.PRODUCT, "UTF-8");

			}
		
			//	LOG IT --------------------------------------
			Logger.logDebug("doInBackground() | urlParams - " + urlParameterString);
	            
			 //  URL -------------------------------
	         URL url = new URL(params[0] + urlParameterString);
	         
	         //	RUN CONNECTION --------------------
	         System.setProperty("http.keepAlive", "false");
	         // openConnection does no network work; the request goes out at connect, and
	         // getResponseCode blocks until the status arrives.
	         conn = (HttpURLConnection)url.openConnection();
	         
	         //	NETWORK ------------
	         Logger.logInfo("connecting..");
	         conn.connect();
	         int httpResponse = conn.getResponseCode();
	         Logger.logInfo(String.valueOf(httpResponse));
	         
	         if (httpResponse == HttpURLConnection.HTTP_OK) {
	        	 
	        	 //	RUN INPUT STREAM ----------------
	        	 inputStream = conn.getInputStream();
	        	 reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	        	 // readLine drops line terminators, so a multi-line body is joined into one string
	        	 // with no separators; for example, lines "<a>" and "</a>" become "<a></a>".
	        	 while ((line = reader.readLine()) != null) { xml += line; }
	        	 
	        	 	// An empty body leaves returnValue null, which onRequestFinished treats the
	        	 	// same as a failed request.
	        	 	if (!xml.isEmpty()) { 

	        	 							Logger.logDebug(xml);
	        	 							
        	 								// Index 0 repeats the endpoint and index 1 holds the
        	 								// body; only index 1 is used on return.
        	 								returnValue = new String[2];
	        	 							
        	 								//	requested URL
        	 								returnValue[0] = params[0];
	        	 							
	        	 							//	XML RESULT
	        	 								returnValue[1] = xml;
	        	 							
	        	 							}
     	 			
	        	 //	close
	        	 inputStream.close(); }
	         
	         else  {
	        	 
	        	 // On a non-200 status nothing is read and the result stays null. The endpoint,
	        	 // query and status code are logged and passed to ErrorReporter.
	        	 Logger.logError("UpdatePictureActivityDialog - doInBackground() | httpRequest --- urlString - " + (params[0] != null ? params[0] : "")
	    				+ " --- urlParams - " + (urlParameterString != null ? urlParameterString : "")
	 					+ "   |   httpResponse - " + String.valueOf(httpResponse));
					
					new ErrorReporter("UpdatePictureActivityDialog - doInBackground() | httpRequest --- urlString - " + (params[0] != null ? params[0] : "")
									+ " --- urlParams - " + (urlParameterString != null ? urlParameterString : "")
									+ "   |   httpResponse - " + String.valueOf(httpResponse));
	         }
	         
			//	DISCONNECT ------------
			Logger.logInfo("disconnecting..");
			conn.disconnect();
	         
		 } catch (IOException e) {
	    	        	
	    	// conn is still null when encoding or URL building failed before openConnection, which
	    	// is why disconnect is guarded.
	    	if (conn != null) conn.disconnect();
	    	Logger.logError("doInBackground() | IOException - " + (e != null ? e.getMessage() : ""));
			
			new ErrorReporter("UpdatePictureActivityDialog - doInBackground() | httpRequest --- urlString - " + (params[0] != null ? params[0] : "")
	 				+ " --- urlParams - " + (urlParameterString != null ? urlParameterString : "")
	 				+ "   |   IOException - " + (e != null ? e.getMessage() : ""));
	     }
        
		// Any path that did not fill the array returns null here.
		return returnValue;
	}
    
    /**
     * Runs on the main thread through onPostExecute. A null array shows the failure toast;
     * otherwise only the body at index 1 is handed to handleResponse.
     */
    protected void onRequestFinished (String[] xmlArray) {
        
    	//	empty the task
    	dialog.updateTask = null;
    	
    	//	DISMISS DIALOG
    	progressDialog.dismiss();
    	
    	//	server failed XML
    	if (xmlArray == null) { Toast.makeText(dialog.getApplicationContext(), dialog.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show(); }
    	else	{	//	xmlArray[0] == requestedPage

    		//	XML RETURNED successful
        	dialog.handleResponse(xmlArray[1]);
    	}
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String[] doInBackground(String... o) { return requestServer(o); }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
    	
    	//	close task
    	dialog.updateTask = null;
    	
    	//	DISMISS DIALOG
    	progressDialog.dismiss();
    }

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String[] result) { onRequestFinished(result); }

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {

		// The spinner is attached to the screen's selfActivity and is indeterminate, because the
		// request reports no progress. It stays up until one of the finishing paths dismisses it.
		progressDialog = new ProgressDialog(dialog.selfActivity);
		progressDialog.setMessage(dialog.getResources().getString(R.string.processing_data));
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
