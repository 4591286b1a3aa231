package com.cylato.shareselfie;

class UserPicturesServerListener implements MaintenanceCallback {

	final UserPicturesActivity activity;

	UserPicturesServerListener(UserPicturesActivity obj) {
		activity = obj;
	}

	@Override
	public void onAcknowledged() {
		Logger.logInfo("UserPicturesActivity - mServer - onFinish()");
		activity.finish();
	}
}
