/*
 * Closes the user-pictures activity once the server's maintenance message is acknowledged, logging
 * the event first.
 */
package com.cylato.shareselfie;

class UserPicturesServerListener implements MaintenanceCallback {

	final UserPicturesActivity activity;

	UserPicturesServerListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAcknowledged() {
		Logger.logInfo("UserPicturesActivity - mServer - onFinish()");
		activity.finish();
	}
}
