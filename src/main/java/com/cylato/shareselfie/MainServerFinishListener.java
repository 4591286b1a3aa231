package com.cylato.shareselfie;

class MainServerFinishListener implements MaintenanceCallback {
    final MainActivity mainActivity;

    MainServerFinishListener(MainActivity _m) {
        mainActivity = _m;
    }

    @Override
    public void onAcknowledged() {
        Logger.logInfo("MainActivity - mServer - onFinish()");
        mainActivity.finish();
    }
}
