/*
 * Bridges the platform's splash callbacks to SplashAd. Each callback first updates SplashAd's
 * state and trace reports, then forwards to the optional _splashAdListener. Exposure and click
 * URLs fire at most once per ad, guarded by the _sdkAdExposeDot and _sdkAdClickDot flags, and only
 * when an MGC ad bean is present.
 */
package com.galrenex.leto.game.base.api.be;

import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.IAdListener;

/**
 * The platform's splash events, passed on to SplashAd's subscribers and listener. A platform that
 * shows its splash at once reports no load: the show counts as one.
 */
class SdkAdListener implements IAdListener {
    private SplashAd _ad;

    SdkAdListener(SplashAd ad) {
        _ad = ad;
    }

    @Override
    public void onAdLoaded(String adId, int status) {
        _ad.onSdkAdLoaded();
        if (_ad._splashAdListener != null) {
            _ad._splashAdListener.onAdLoaded(adId, status);
        }
    }

    @Override
    public void onPresent(String adId) {
        if (!_ad._loaded) {
            // Status 1 mirrors a normal load, and the call also reaches onSdkAdLoaded and the
            // listener's onAdLoaded before onPresent.
            onAdLoaded(adId, 1);
        }
        _ad._shown = true;
        // A shown ad must not be given up by the load timeout.
        _ad.clearTimeOutHandler();
        _ad.notifyAdShow();
        if (!_ad._sdkAdExposeDot && _ad._mgcAdBean != null) {
            _ad._sdkAdExposeDot = true;
            AdDotManager.showDot(_ad._mgcAdBean.mgcExposeReportUrl, null);
            AdDotManager.reportAdTrace(_ad._ctx, _ad._adInfo, AdReportEvent.LETO_AD_SHOW.getValue(), 4,
                    _ad._appConfig != null ? _ad._appConfig.getAppId() : "");
        }
        if (_ad._splashAdListener != null) {
            _ad._splashAdListener.onPresent(adId);
        }
    }

    @Override
    public void onClick(String adId) {
        _ad.notifyAdClick();
        if (!_ad._sdkAdClickDot && _ad._mgcAdBean != null) {
            _ad._sdkAdClickDot = true;
            AdDotManager.showDot(_ad._mgcAdBean.mgcClickReportUrl, null);
            AdDotManager.reportAdTrace(_ad._ctx, _ad._adInfo, AdReportEvent.LETO_AD_CLICK.getValue(), 4,
                    _ad._appConfig != null ? _ad._appConfig.getAppId() : "");
        }
        if (_ad._splashAdListener != null) {
            _ad._splashAdListener.onClick(adId);
        }
    }

    @Override
    public void onDismissed(String adId) {
        // Posted rather than run inline, so the close happens on the handler's thread.
        _ad._handler.post(_ad._doCloseRunnable);
        if (_ad._splashAdListener != null) {
            _ad._splashAdListener.onDismissed(adId);
        }
    }

    @Override
    public void onStimulateSuccess(String adId) {
    }

    @Override
    public void onFailed(String adId, String error) {
        // Load failures go to SplashAd's retry path; the listener is not told here.
        _ad.handleLoadFail();
    }
}
