/*
 * Callbacks for requests passed from the web front end: opening a module, setting title bar text,
 * color, visibility and menu buttons, setting share content, reporting screenshots, hiding the
 * scroll bar, reporting page audio status, showing images, closing, and reloading after login.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

public interface XesProviderListener {

    boolean startModule(String module, String page, String extra, int rightTopMeau, int requestCode);

    /*接收前端传递过来的标题栏信息*/
    void getTitleBarInfo(String title);

    /*截屏成功回调*/
    void onScreenShot(String filepath);

    /*是否隐藏水平滚动条*/
    void hideScrollBar(boolean status);

    /*设置标题*/
    void setTitleName(String title);

    /*关闭界面*/
    boolean close();

    /*根据传递过来的参数显示对应的按钮*/
    void setTitleMenu(int rightTopMeau);

    /*设置分享的内容*/
    void setTitleBar(String title, String shareMsg, String shareUrl, String picUrl);

    /*网页音频状态*/
    void webAudioStatus(int status);

    /*设置标题颜色*/
    void setTitleColor(String colorStr);

    /*设置titlebar显示状态*/
    void setTitleVisible(int status);

    /*显示图片*/
    void showImages(String imgs);

    /*登录后重新加载*/
    void xesLoginReload(String success);

    void webSize(String webSizes);
}
