/*
 * Ad listener for MainActivity's interstitial. It retries failed loads up to a limit, marks the ad
 * as opened, and on load sets adLoaded and calls updateAdState.
 */
package com.cylato.shareselfie;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class MainInterstitialAdListener extends AdListener {

    final MainActivity mainActivity;

    MainInterstitialAdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onAdClosed()
    {}

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // adRequestCount is compared before it is incremented, so reloads run while the old count
        // is below 10; after that, each failure only files a report.
        if(mainActivity.adRequestCount++ < 10)
            mainActivity.interstitialAd.loadAd(
                    new AdRequest.Builder().build());
        else {
            new ErrorReporter(
                    "initInterstitialAd() | onAdFailedToLoad() - mInterstitialAdLoadTries = " + String.valueOf(mainActivity.adRequestCount));
        }
    }

    @Override
    public void onAdLeftApplication()
    {}
    @Override
    public void onAdOpened()
    {
        mainActivity.interstitialOpened = true;

        // A new request goes out on open only if adLoaded is false; the banner listener also sets
        // this same flag.
        if(!mainActivity.adLoaded)
            mainActivity.interstitialAd.loadAd(
                    new AdRequest.Builder().build());
    }
    @Override
    public void onAdLoaded()
    {
        mainActivity.adLoaded = true;
        mainActivity.updateAdState();
    }
}
