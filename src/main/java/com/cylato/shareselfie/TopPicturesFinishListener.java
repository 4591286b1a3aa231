/*
 * Closes the top pictures screen once a maintenance notice is acknowledged, logging the event
 * first; no other state is touched.
 */
package com.cylato.shareselfie;

class TopPicturesFinishListener implements MaintenanceCallback {
	
	final TopPicturesActivity activity;
	
	TopPicturesFinishListener(TopPicturesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAcknowledged() {

		Logger.logInfo("TopPicturesActivity - mServer - onFinish()");
		
		//	FINISH VIEW --------------------------------------------------------------------
		activity.finish();
		
	}

}
