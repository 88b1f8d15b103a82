/*
 * Exposes a fixed set of native entry points to page script: each method marked with
 * @JavascriptInterface takes the page's argument and hands it unchanged to the same-named method
 * of the ProviderListener given at construction. The class keeps no state besides that listener
 * and does no parsing, validation or reply of its own. Every behaviour, including any answer sent
 * back to the page, lives in the listener. When the listener is null, each call returns without
 * doing anything.
 */
package com.evrirex.lib.corebrowser.provider;

import android.webkit.JavascriptInterface;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.evrirex.lib.corebrowser.listener.ProviderListener;

public class XesJsBridgeApi {
    /**
     * Set only by the constructor and never reassigned in this class, so the null check in each
     * method sees whatever was passed in at construction.
     */
    private ProviderListener mProviderListener;

    /**
     * A null listener is accepted; the object still works as a bridge, but every call from the
     * page is then dropped.
     */
    public XesJsBridgeApi(ProviderListener providerListener) {
        this.mProviderListener = providerListener;
    }

    @JavascriptInterface
    public void deviceInformation(TalJsNativeParam talJsNativeParam) {
        // This null guard is repeated in every method, so a missing listener makes the call a
        // silent no-op rather than a NullPointerException.
        if (mProviderListener != null) {
            mProviderListener.deviceInformation(talJsNativeParam);
        }
    }

    /**
     * Script reaches this method by its exact name, and it calls the listener method of the same
     * name, so renaming it breaks existing page calls.
     */
    @JavascriptInterface
    public void deviceAuthorization(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.deviceAuthorization(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openRecordPage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openRecordPage(talJsNativeParam);
        }
    }

    /**
     * The argument is passed on as is; any reading of its fields happens in the listener.
     */
    @JavascriptInterface
    public void wechatHasInstall(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.wechatHasInstall(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void netWorkStatus(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.netWorkStatus(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void latitudeAndLongitude(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.latitudeAndLongitude(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void screenShot(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.screenShot(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void saveImage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.saveImage(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void previewImage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.previewImage(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openLoginPage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openLoginPage(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openWechatApplet(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openWechatApplet(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openSystemSettingsPage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openSystemSettingsPage(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openWechatScanCodePage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openWechatScanCodePage(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void alertBySystemWithItems(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.alertBySystemWithItems(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void alert(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.alert(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void navigationBarInfo(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.navigationBarInfo(talJsNativeParam);
        }
    }

    /**
     * Only forwards the request; whether the view actually closes depends solely on the listener.
     */
    @JavascriptInterface
    public void closeWebView(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.closeWebView(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void goBack(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.goBack(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void webViewHistoryList(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.webViewHistoryList(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void share(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.share(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void userInformation(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.userInformation(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openNativeScheme(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openNativeScheme(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void setNavigationBar(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.setNavigationBar(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void playAdvertVideo(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.playAdvertVideo(talJsNativeParam);
        }
    }

    /**
     * playVoice and pauseVoice are separate calls, and no playback state is kept here, so matching
     * a pause to an earlier play is left to the listener.
     */
    @JavascriptInterface
    public void playVoice(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.playVoice(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void pauseVoice(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.pauseVoice(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void translateVoice(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.translateVoice(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void stopTranslateVoice(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.stopTranslateVoice(talJsNativeParam);
        }
    }

    /**
     * startRecord and stopRecord keep no state in this class, so pairing each start with its stop
     * is up to the page and the listener.
     */
    @JavascriptInterface
    public void startRecord(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.startRecord(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void stopRecord(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.stopRecord(talJsNativeParam);
        }
    }

    @JavascriptInterface
    public void openPaymentPage(TalJsNativeParam talJsNativeParam) {
        if (mProviderListener != null) {
            mProviderListener.openPaymentPage(talJsNativeParam);
        }
    }

    /**
     * This is one of three postMessage overloads. Each goes to the listener overload with the
     * identical parameter list, so the three stay distinct on the listener side as well.
     */
    @JavascriptInterface
    public void postMessage(String url) {
        if (mProviderListener != null) {
            mProviderListener.postMessage(url);
        }
    }

    /**
     * ---------------
     * methods invoked by JSApi
     * ---------------
     */
    @JavascriptInterface
    public void postMessage(TalJsNativeParam bridgeParam) {
        // Passes the whole parameter object, unlike the String overloads, which hand over only the
        // raw text given by the page.
        if (mProviderListener != null) {
            mProviderListener.postMessage(bridgeParam);
        }
    }

    /**
     * The two strings reach the listener separately and in this order; swapping them here would
     * swap their meaning on the listener side.
     */
    @JavascriptInterface
    public void postMessage(String url, String param) {
        if (mProviderListener != null) {
            mProviderListener.postMessage(url, param);
        }
    }
}
