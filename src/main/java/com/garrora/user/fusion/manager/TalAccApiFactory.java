/*
 * Static access point for the SDK's API implementations. Most getters build their implementation
 * on first call, keep it in a static field, and return that same object afterwards. The session
 * getter instead delegates to TalAccSessionApiImp.getInstance.
 */
package com.garrora.user.fusion.manager;

public class TalAccApiFactory {


    /**
     * Private constructor, so the class is used only through its static getters.
     */
    private TalAccApiFactory() {

    }

    /**
     * Each field stays null until its getter runs for the first time.
     */
    private static ITalAccRequestApi talAccRequestApi;

    private static ITalAccQuickLogInApi mTalAccQuickLogInApi;

    private static ITalAccAfterLoginApi talAccAfterLoginApi;

    private static ITalAccSecurityApi talAccSecurityApi;

    private static ITalAccIdentityApi talAccIdentityApi;

    private static ITalAccIdentityChangeApi talAccIdentityChangeApi;
    private static ITalAccGoogleLoginApi talAccGoogleLoginApi;
    private static ITalAccCleverLoginApi talAccCleverLoginApi;

    public static ITalAccRequestApi getTalAccRequestApi() {
        if ( talAccRequestApi == null ) {
            talAccRequestApi = new TalAccRequestApiImp();
        }

        return talAccRequestApi;
    }

    public static ITalAccSessionApi getTalAccSession() {
        // Not cached here; every call goes through TalAccSessionApiImp's own getInstance.
        return TalAccSessionApiImp.getInstance();
    }

    public static ITalAccQuickLogInApi getTalAccQuickLoginApi()  {
        if ( null == mTalAccQuickLogInApi ) {
            mTalAccQuickLogInApi = new TalAccQuickLoginImp();
        }
        return mTalAccQuickLogInApi;
    }

    public static ITalAccAfterLoginApi getTalAccAfterLoginApi() {
        if ( talAccAfterLoginApi == null ) {
            talAccAfterLoginApi = new TalAccAfterLoginApiImp();
        }

        return talAccAfterLoginApi;
    }

    /**
     * Package-private, matching the package-private ITalAccSecurityApi, so only this package can
     * reach graphic verification.
     */
    static ITalAccSecurityApi getTalAccSecurityApi () {
        if ( null == talAccSecurityApi ) {
            talAccSecurityApi = new TalAccSecurityApi();
        }
        return talAccSecurityApi;
    }

    public static ITalAccIdentityApi getTalAccIdentityApi() {
        if ( talAccIdentityApi == null ) {
            talAccIdentityApi = new TalAccIdentityApi();
        }
        return talAccIdentityApi;
    }

    public static ITalAccIdentityChangeApi getTalAccIdentityChangeApi(){
        if ( null == talAccIdentityChangeApi ){
            talAccIdentityChangeApi = new TalAccIdentityChangeApiImpl();
        }
        return talAccIdentityChangeApi;
    }


    public static ITalAccGoogleLoginApi getTalAccGoogleLoginApi() {
        if ( null == talAccGoogleLoginApi ) {
            talAccGoogleLoginApi = new TalAccGoogleLoginApi();
        }
        return talAccGoogleLoginApi;
    }


    public static ITalAccCleverLoginApi getTalAccCleverLoginApi() {
        if ( null == talAccCleverLoginApi ) {
            talAccCleverLoginApi = new TalAccCleverLoginApi();
        }
        return talAccCleverLoginApi;
    }


}
