/*
 * Event object that HybridWebViewManager broadcasts to its observers, pairing a State with an
 * optional appId. Each static factory builds one kind of event, and only appIdChanged, start and
 * finish set appId.
 */
package com.garrora.evrirex.hybrid.webkit;

public class HybridWebState {

    public enum State{
        OPEN_WEB,// 打开webView
        CLOSE_WEB,// 关闭
        /**
         * WEB_START and WEB_FINISH come from the page callbacks in HybridBaseWebView, which use
         * the page path as appId.
         */
        WEB_START,
        WEB_FINISH,
        APPID_CHANGED,
        OPEN_APP,
    }

    public State state;
    /**
     * Stays null for open-app, open-web and close-web events.
     */
    public String appId;

    public static HybridWebState openApp(){
        HybridWebState state = new HybridWebState();
        state.state = State.OPEN_APP;
        return state;
    }

    public static HybridWebState openWeb(){
        HybridWebState state = new HybridWebState();
        state.state = State.OPEN_WEB;
        return state;
    }

     public static HybridWebState closeWeb(){
        HybridWebState state = new HybridWebState();
         state.state = State.CLOSE_WEB;
        return state;
    }

    public static HybridWebState appIdChanged(String appId){
        HybridWebState state = new HybridWebState();
        state.state = State.APPID_CHANGED;
        state.appId = appId;
        return state;
    }


    public static HybridWebState start(String appId){
        HybridWebState state = new HybridWebState();
        state.state = State.WEB_START;
        state.appId = appId;
        return state;
    }


    public static HybridWebState finish(String appId){
        HybridWebState state = new HybridWebState();
        state.state = State.WEB_FINISH;
        state.appId = appId;
        return state;
    }



}
