/*
 * Ad listener for MainActivity's banner. It retries a failed load with a fresh request; on a
 * successful load it clears bannerLoading, sets the shared adLoaded flag and calls updateAdState.
 */
package com.cylato.shareselfie;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class MainBannerAdListener extends AdListener {

    final MainActivity mainActivity;

    MainBannerAdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClosed()
    {}

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // The old count is compared before the increment, so a reload runs for counts 0 through 9;
        // from 10 on, each failure files a report instead, and the count keeps growing.
        if(mainActivity.bannerLoads++ < 10)
            mainActivity.bannerAd.loadAd(
                    new AdRequest.Builder().build());
        else {
            new ErrorReporter(
                    "initViewAd() | onAdFailedToLoad() - mAdLoadTries = " + String.valueOf(mainActivity.bannerLoads));
        }
    }
    @Override
    public void onAdLeftApplication()
    {}
    @Override
    public void onAdOpened()
    {}
    @Override
    public void onAdLoaded()
    {
        mainActivity.bannerLoading = false;
        mainActivity.adLoaded = true;

        mainActivity.updateAdState();
    }
}
