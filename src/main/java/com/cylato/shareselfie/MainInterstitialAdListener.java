package com.cylato.shareselfie;

import com.google.android.gms.ads.AdListener;

class MainInterstitialAdListener extends AdListener {

    final MainActivity mainActivity;

    MainInterstitialAdListener(MainActivity _m) {
        mainActivity = _m;
    }
    @Override
    public void a()
    {}

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Same cap as the banner: 10 reloads, then each further failure is only reported.
        if(mainActivity.adRequestCount++ < 10)
            mainActivity.interstitialAd.a(
                    new com.google.android.gms.ads.f().a());
        else {
            ErrorReporter er = new ErrorReporter(
                    "initInterstitialAd() | onAdFailedToLoad() - mInterstitialAdLoadTries = " + String.valueOf(mainActivity.adRequestCount));
        }
    }

    @Override
    public void b()
    {}
    @Override
    public void c()
    {
        // Marks the interstitial as opened and requests another one while adLoaded is still false.
        mainActivity.interstitialOpened = true;

        if(!mainActivity.adLoaded)
            mainActivity.interstitialAd.a(
                    new com.google.android.gms.ads.f().a());
    }
    @Override
    public void d()
    {
        // adLoaded is set before updateAdState so it sees the new state.
        mainActivity.adLoaded = true;
        mainActivity.updateAdState();
    }
}
