/*
 * Callback that, when acknowledged, logs the event and finishes MainActivity.
 */
package com.cylato.shareselfie;

class MainServerFinishListener implements MaintenanceCallback {
    final MainActivity mainActivity;

    MainServerFinishListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAcknowledged() {
        Logger.logInfo("MainActivity - mServer - onFinish()");
        mainActivity.finish();
    }
}
