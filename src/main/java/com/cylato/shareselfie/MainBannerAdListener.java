package com.cylato.shareselfie;

import com.google.android.gms.ads.AdListener;

class MainBannerAdListener extends AdListener {

    final MainActivity mainActivity;

    MainBannerAdListener(MainActivity _m) {
        mainActivity = _m;
    }

    @Override
    public void a()
    {}

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Post-increment allows 10 reloads (counts 0 to 9); later failures are only reported, with
        // a count of 11 or more.
        if(mainActivity.bannerLoads++ < 10)
            mainActivity.bannerAd.a(
                    new com.google.android.gms.ads.f().a());
        else {
            ErrorReporter er = new ErrorReporter(
                    "initViewAd() | onAdFailedToLoad() - mAdLoadTries = " + String.valueOf(mainActivity.bannerLoads));
        }
    }
    @Override
    public void b()
    {}
    @Override
    public void c()
    {}
    @Override
    public void d()
    {
        // Both flags are updated before updateAdState so it sees the new state.
        mainActivity.bannerLoading = false;
        mainActivity.adLoaded = true;

        mainActivity.updateAdState();
    }
}
