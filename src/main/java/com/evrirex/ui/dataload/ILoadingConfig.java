/*
 * Defines a contract for a component that can switch a loading state on through openLoading and
 * hand out a config object of type T, which must be SimpleConfig or a subclass. SimpleConfig is a
 * mutable holder of texts, string resource ids, colour and image ids, click callbacks and layout
 * flags for the loading, error and empty states. Its only logic is reset(), which restores most
 * fields to their starting values so one instance can be reused. Builder keeps a parallel set of
 * fields behind chainable setters, and build() copies them into a new SimpleConfig in one pass.
 */
package com.evrirex.ui.dataload;

import com.evrirex.ui.component.R;

/**
 * T is bounded by SimpleConfig, so an implementer can hand out a subclass with extra fields while
 * code that knows only SimpleConfig still reads the shared ones through getLoadingConfig.
 */
public interface ILoadingConfig<T extends ILoadingConfig.SimpleConfig> {

    /**
     * 是否开启loading配置
     */
    boolean openLoading();


    T getLoadingConfig();

    void setLoadingConfig(T config);

    /**
     * Each getter returns its field as stored and each setter stores its argument with no checks,
     * so a resource id of 0 or a null text is simply the value left when nothing was set. A new
     * instance starts with config and inset true, errorLayoutType 0 and loadingBackgroundColor
     * R.color.COLOR_FDFDFF, with every other field at its Java default.
     */
    class SimpleConfig {
        /**
         * One static instance shared by every caller that uses it; because its fields are mutable
         * and config is public, a setter or setDisConfig call on it changes what all other users
         * read until something sets the values back, for example reset().
         */
        public static final SimpleConfig EMPTY_SIMPLE_CONFIG = new SimpleConfig();

        //是否使用配置
        public boolean config = true;

        /**
         * Reports the public config field, which starts true. setDisConfig can only clear it;
         * reset() or a direct write to the field is needed to make it true again.
         */
        public boolean isConfig() {
            return config;
        }

        public void setDisConfig() {
            this.config = false;
        }

        //错误按钮字符串
        private String errorBtnTip;
        //空数据按钮字符串
        private String emptyBtnTip;
        //数据加载字符串
        private String loadingTip;
        //数据错误提示字符串
        private String errorTip;
        //数据为空字符串
        private String emptyTip;

        //数据错误右按钮字符串
        private String errorRightBtnTip;

        //数据错误右按钮资源ID
        private int errorRightResId;

        //错误按钮资源ID；
        private int errorBtnTipResId;
        //空数据按钮资源ID
        private int emptyBtnTipResId;
        //数据加载字符串资源ID;
        private int loadingTipResId;
        //数据错误字符串资源ID;
        private int errorTipResId;
        //空数据字符串资源ID;
        private int emptyTipResId;

        public String getErrorBtnTip() {
            return errorBtnTip;
        }

        public void setErrorBtnTip(String errorBtnTip) {
            this.errorBtnTip = errorBtnTip;
        }

        public String getEmptyBtnTip() {
            return emptyBtnTip;
        }

        public void setEmptyBtnTip(String emptyBtnTip) {
            this.emptyBtnTip = emptyBtnTip;
        }

        public int getErrorBtnTipResId() {
            return errorBtnTipResId;
        }

        public void setErrorBtnTipResId(int errorBtnTipResId) {
            this.errorBtnTipResId = errorBtnTipResId;
        }

        public int getEmptyBtnTipResId() {
            return emptyBtnTipResId;
        }

        public void setEmptyBtnTipResId(int emptyBtnTipResId) {
            this.emptyBtnTipResId = emptyBtnTipResId;
        }

        //空数据参数 router跳转路由，runnable 跳转回调
        private String emptyRouter;
        /**
         * emptyRunnable sits beside emptyRouter as a second, code-level action for the empty
         * state; both are stored as given and neither is run anywhere in this class.
         */
        private Runnable emptyRunnable;



        public Runnable getEmptyRunnable() {
            return emptyRunnable;
        }

        public void setEmptyRunnable(Runnable emptyRunnable) {
            this.emptyRunnable = emptyRunnable;
        }

        public String getErrorRightBtnTip() {
            return errorRightBtnTip;
        }

        public void setErrorRightBtnTip(String errorRightBtnTip) {
            this.errorRightBtnTip = errorRightBtnTip;
        }

        public int getLoadingTipResId() {
            return loadingTipResId;
        }

        public void setLoadingTipResId(int loadingTipResId) {
            this.loadingTipResId = loadingTipResId;
        }

        public int getErrorTipResId() {
            return errorTipResId;
        }

        public void setErrorTipResId(int errorTipResId) {
            this.errorTipResId = errorTipResId;
        }

        public int getEmptyTipResId() {
            return emptyTipResId;
        }

        public void setEmptyTipResId(int emptyTipResId) {
            this.emptyTipResId = emptyTipResId;
        }

        public int getErrorRightResId() {
            return errorRightResId;
        }

        public void setErrorRightResId(int errorRightResId) {
            this.errorRightResId = errorRightResId;
        }

        public Runnable getErrorRightRunnable() {
            return errorRightRunnable;
        }

        public void setErrorRightRunnable(Runnable errorRightRunnable) {
            this.errorRightRunnable = errorRightRunnable;
        }

        /**
         * errorRightRunnable pairs with errorRightBtnTip and errorRightResId; the reference is
         * stored as passed, so the same Runnable object is shared with whoever supplied it.
         */
        private Runnable errorRightRunnable;


        //开启深浅色模式
        private int darkMode;

        /**
         * darkMode is an int with no range check here, and reset() does not touch it, so a mode
         * set once survives a reset.
         */
        public int getDarkMode() {
            return darkMode;
        }

        public void setDarkMode(int darkMode) {
            this.darkMode = darkMode;
        }

        /**
         * offsetTop is not clamped in either direction; reset() sets it back to 0.
         */
        public int getOffsetTop() {
            return offsetTop;
        }

        public void setOffsetTop(int offsetTop) {
            this.offsetTop = offsetTop;
        }

        //顶部y向距离；
        private int offsetTop;



        //错误页面布局选择，主要是单列表错误和多列表错误
        private int errorLayoutType;

        /**
         * errorLayoutType is 0 on a new instance but reset() sets it to 1, so a reset config and a
         * newly built one with no layout type given hold different values.
         */
        public int getErrorLayoutType() {
            return errorLayoutType;
        }

        public void setErrorLayoutType(int errorLayoutType) {
            this.errorLayoutType = errorLayoutType;
        }

        /**
         * 是否允许通过ID自动设置betalloadingLayout
         */
        private boolean enableAutoConfigLoading;

        /**
         * 是否允许通过ID自动设置betalloadingLayout
         */
        public boolean isEnableAutoConfigLoading() {
            return enableAutoConfigLoading;
        }

        /**
         * reset() does not touch this flag, so it keeps its value across resets.
         */
        public void setEnableAutoConfigLoading(boolean enableAutoConfigLoading) {
            this.enableAutoConfigLoading = enableAutoConfigLoading;
        }

        //消除状态栏高度，单位px
        private int marginTopPx;
        //消除导航栏高度,单位px
        private int marginBottomPx;

        /**
         * Both margins are plain pixel counts with no range check; like darkMode, reset() leaves
         * them as they are.
         */
        public int getMarginTopPx() {
            return marginTopPx;
        }

        public void setMarginTopPx(int marginTopPx) {
            this.marginTopPx = marginTopPx;
        }

        public int getMarginBottomPx() {
            return marginBottomPx;
        }

        public void setMarginBottomPx(int marginBottomPx) {
            this.marginBottomPx = marginBottomPx;
        }



        public String getLoadingTip() {
            return loadingTip;
        }

        public void setLoadingTip(String loadingTip) {
            this.loadingTip = loadingTip;
        }

        public String getErrorTip() {
            return errorTip;
        }

        public void setErrorTip(String errorTip) {
            this.errorTip = errorTip;
        }

        public String getEmptyTip() {
            return emptyTip;
        }

        public void setEmptyTip(String emptyTip) {
            this.emptyTip = emptyTip;
        }

        private int errorBackgroundColor;
        private int emptyBackgroundColor;
        /**
         * The loading colour starts as the resource id R.color.COLOR_FDFDFF while the error and
         * empty colours start at 0; reset() and Builder use the same starting values, so all three
         * paths agree.
         */
        private int loadingBackgroundColor = R.color.COLOR_FDFDFF;

        public int getErrorBackgroundColor() {
            return errorBackgroundColor;
        }

        public void setErrorBackgroundColor(int errorBackgroundColor) {
            this.errorBackgroundColor = errorBackgroundColor;
        }

        public int getEmptyBackgroundColor() {
            return emptyBackgroundColor;
        }

        public void setEmptyBackgroundColor(int emptyBackgroundColor) {
            this.emptyBackgroundColor = emptyBackgroundColor;
        }

        public int getLoadingBackgroundColor() {
            return loadingBackgroundColor;
        }

        public void setLoadingBackgroundColor(int loadingBackgroundColor) {
            this.loadingBackgroundColor = loadingBackgroundColor;
        }

        private int errorBackgroundImageResId;
        private int emptyBackgroundImageResId;
        /**
         * loadingAnimDrawableId and the two background image ids are 0 until set and go back to 0
         * on reset().
         */
        private int loadingAnimDrawableId;

        public int getErrorBackgroundImageResId() {
            return errorBackgroundImageResId;
        }

        public void setErrorBackgroundImageResId(int errorBackgroundImageResId) {
            this.errorBackgroundImageResId = errorBackgroundImageResId;
        }

        public int getEmptyBackgroundImageResId() {
            return emptyBackgroundImageResId;
        }

        public void setEmptyBackgroundImageResId(int emptyBackgroundImageResId) {
            this.emptyBackgroundImageResId = emptyBackgroundImageResId;
        }

        public int getLoadingAnimDrawableId() {
            return loadingAnimDrawableId;
        }

        public void setLoadingAnimDrawableId(int loadingAnimDrawableId) {
            this.loadingAnimDrawableId = loadingAnimDrawableId;
        }

        /**
         * showLoadingBackground and showToastIfError both start false and are cleared again by
         * reset().
         */
        private boolean showLoadingBackground;

        public boolean isShowLoadingBackground() {
            return showLoadingBackground;
        }

        public void setShowLoadingBackground(boolean showLoadingBackground) {
            this.showLoadingBackground = showLoadingBackground;
        }

        private boolean showToastIfError;

        public boolean isShowToastIfError() {
            return showToastIfError;
        }

        public void setShowToastIfError(boolean showToastIfError) {
            this.showToastIfError = showToastIfError;
        }

        //重置数据
        public void reset() {
            // Restores texts, resource ids, colours, callbacks, the router, the display flags,
            // inset, errorLayoutType and offsetTop. darkMode, enableAutoConfigLoading, marginTopPx
            // and marginBottomPx are not in the list and keep whatever they held.
            this.config = true;
            //数据加载文案重置
           this.loadingTip = null;
           //数据错误文案重置
           this.errorTip = null;
           //数据为空文案重置
           this.emptyTip = null;
           //数据重试文案重置
            this.errorRightBtnTip =  null;
            // The plain error and empty button texts are cleared together with the right-button
            // text.
            this.errorBtnTip =  null;
            this.emptyBtnTip =  null;
            //数据加载文案资源重置
            this.loadingTipResId = 0;
            //数据错误文案资源重置
           this.errorTipResId = 0;
           //数据为空文案资源重置
           this.emptyTipResId = 0;
            //数据重试文案资源重置
            this.errorRightResId = 0;
            this.errorBtnTipResId = 0;
            this.emptyBtnTipResId = 0;
        //数据错误背景颜色资源重置
            this.errorBackgroundColor = 0;
            //数据为空背景颜色重置

            this.emptyBackgroundColor = 0;
            // Not 0: the loading colour goes back to R.color.COLOR_FDFDFF, matching the field
            // initializer, so a reset instance has the same loading background as a new one.
            this.loadingBackgroundColor = R.color.COLOR_FDFDFF;
        //数据错误背景图资源ID重置
            this.errorBackgroundImageResId = 0;
            //数据为空背景图ID重置
            this.emptyBackgroundImageResId = 0;
            //item 加载动画资源重置
            this.loadingAnimDrawableId = 0;
            //页面加载是否显示背景
            this.showLoadingBackground = false;
            //页面加载错误是否显示toast
            this.showToastIfError = false;
            //页面加载背景是否内嵌
            this.inset = true;
            //页面加载跳转路由重置
            this.emptyRouter = null;
            // Clearing both callbacks also drops this object's reference to them, so whatever they
            // capture is no longer reachable through this config.
            this.errorRightRunnable = null;
            this.emptyRunnable = null;
            // Set to 1, not to the 0 that a new instance or an unset Builder gives.
            this.errorLayoutType = 1;
            offsetTop = 0;
        }

        //页面加载背景是否内嵌
        private boolean inset = true;

        public boolean isInset() {
            return inset;
        }

        public void setInset(boolean inset) {
            this.inset = inset;
        }

        /**
         * emptyRouter is a plain string with no format check; reset() sets it to null.
         */
        public String getEmptyRouter() {
            return emptyRouter;
        }

        public void setEmptyRouter(String emptyRouter) {
            this.emptyRouter = emptyRouter;
        }

    }


    /**
     * Setters return this so calls chain, and build() turns the collected values into a new
     * SimpleConfig. There are no fields for errorBtnTip, emptyBtnTip or their resource ids, so a
     * built config keeps those at null and 0, and build() never calls setDisConfig, so config is
     * true on every result. Example: new Builder().setErrorTip("x").setInset(false).build() yields
     * errorTip "x", inset false, loadingBackgroundColor R.color.COLOR_FDFDFF and errorLayoutType
     * 0.
     */
    class Builder {
        /**
         * Same starting value as SimpleConfig's field, so leaving it unset gives the same loading
         * colour as a plain new SimpleConfig.
         */
        private int loadingBackgroundColor = R.color.COLOR_FDFDFF;
        //数据加载字符串资源ID;
        private int loadingTipResId;
        //数据错误字符串资源ID;
        private int errorTipResId;
        //空数据字符串资源ID;
        private int emptyTipResId;
        //数据错误右按钮资源ID
        private int errorRightResId;
        /**
         * Defaults to true like SimpleConfig.inset; only setInset(false) turns it off.
         */
        private boolean inset = true;
        //数据错误右按钮字符串
        private String errorRightTip;
        //消除状态栏高度，单位px
        private int marginTopPx;
        //消除导航栏高度,单位px
        private int marginBottomPx;
        //深色浅色模式
        private int darkMode;
        //y轴长度
        private int offsetTop;


        /**
         * errorRightTip is the Builder-side name for SimpleConfig's errorRightBtnTip; build()
         * copies it across under that name.
         */
        public String getErrorRightTip() {
            return errorRightTip;
        }

        public Builder setErrorRightTip(String errorRightTip) {
            this.errorRightTip = errorRightTip;
            return this;
        }

        public int getLoadingTipResId() {
            return loadingTipResId;
        }

        public Builder setLoadingTipResId(int loadingTipResId) {
            this.loadingTipResId = loadingTipResId;
            return this;
        }

        public int getErrorTipResId() {
            return errorTipResId;
        }

        public Builder setErrorTipResId(int errorTipResId) {
            this.errorTipResId = errorTipResId;
            return this;
        }

        public int getEmptyTipResId() {
            return emptyTipResId;
        }

        public Builder setEmptyTipResId(int emptyTipResId) {
            this.emptyTipResId = emptyTipResId;
            return this;
        }

        public int getErrorRightResId() {
            return errorRightResId;
        }

        public Builder setErrorRightResId(int errorRightResId) {
            this.errorRightResId = errorRightResId;
            return this;
        }


        public Runnable getErrorRightRunnable() {
            return errorRightRunnable;
        }

        public Builder setErrorRightRunnable(Runnable errorRightRunnable) {
            this.errorRightRunnable = errorRightRunnable;
            return this;
        }

        public Runnable getEmptyRunnable() {
            return emptyRunnable;
        }

        public Builder setEmptyRunnable(Runnable emptyRunnable) {
            this.emptyRunnable = emptyRunnable;
            return this;
        }

        private Runnable errorRightRunnable;


        public int getDarkMode() {
            return darkMode;
        }

        public Builder setDarkMode(int darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public int getOffsetTop() {
            return offsetTop;
        }

        public Builder setOffsetTop(int offsetTop) {
            this.offsetTop = offsetTop;
            return this;
        }

        /**
         * Unset, this is 0 on the built config, whereas SimpleConfig.reset() uses 1, so a caller
         * that needs 1 must set it here.
         */
        public int getErrorLayoutType() {
            return errorLayoutType;
        }

        public Builder setErrorLayoutType(int errorLayoutType) {
            this.errorLayoutType = errorLayoutType;
            return this;
        }

        //错误页面布局选择
        private int errorLayoutType;



        /**
         * 获取页面是否通过id 进行loading配置的一些变量
         */
        private boolean enableAutoConfigLoading;

        public boolean isEnableAutoConfigLoading() {
            return enableAutoConfigLoading;
        }

        /**
         * 根据参数进行 betalLoading默认配置
         *
         * @param enableAutoConfigLoading
         */
        public Builder setEnableAutoConfigLoading(boolean enableAutoConfigLoading) {
            this.enableAutoConfigLoading = enableAutoConfigLoading;
            return this;
        }

        public int getMarginTopPx() {
            return marginTopPx;
        }

        /**
         * 设置顶部top距离，透明状态栏时
         *
         * @param marginTopPx
         */
        public Builder setMarginTopPx(int marginTopPx) {
            this.marginTopPx = marginTopPx;
            return this;
        }

        public int getMarginBottomPx() {
            return marginBottomPx;
        }

        /**
         * 设置底部bottom距离，透明虚拟栏栏时
         *
         * @param marginBottomPx
         */
        public Builder setMarginBottomPx(int marginBottomPx) {
            this.marginBottomPx = marginBottomPx;
            return this;
        }

        public String getLoadingTip() {
            return loadingTip;
        }

        public Builder setLoadingTip(String loadingTip) {
            this.loadingTip = loadingTip;
            return this;
        }

        public String getErrorTip() {
            return errorTip;
        }

        public Builder setErrorTip(String errorTip) {
            this.errorTip = errorTip;
            return this;
        }

        public String getEmptyTip() {
            return emptyTip;
        }

        public Builder setEmptyTip(String emptyTip) {
            this.emptyTip = emptyTip;
            return this;
        }

        private int errorBackgroundColor;
        private int emptyBackgroundColor;

        public int getErrorBackgroundColor() {
            return errorBackgroundColor;
        }

        public Builder setErrorBackgroundColor(int errorBackgroundColor) {
            this.errorBackgroundColor = errorBackgroundColor;
            return this;
        }

        public int getEmptyBackgroundColor() {
            return emptyBackgroundColor;
        }

        public Builder setEmptyBackgroundColor(int emptyBackgroundColor) {
            this.emptyBackgroundColor = emptyBackgroundColor;
            return this;
        }

        public int getLoadingBackgroundColor() {
            return loadingBackgroundColor;
        }

        public Builder setLoadingBackgroundColor(int loadingBackgroundColor) {
            this.loadingBackgroundColor = loadingBackgroundColor;
            return this;
        }

        private int errorBackgroundImageResId;
        private int emptyBackgroundImageResId;
        private int loadingAnimDrawableId;

        public int getErrorBackgroundImageResId() {
            return errorBackgroundImageResId;
        }

        public Builder setErrorBackgroundImageResId(int errorBackgroundImageResId) {
            this.errorBackgroundImageResId = errorBackgroundImageResId;
            return this;
        }

        public int getEmptyBackgroundImageResId() {
            return emptyBackgroundImageResId;
        }

        public Builder setEmptyBackgroundImageResId(int emptyBackgroundImageResId) {
            this.emptyBackgroundImageResId = emptyBackgroundImageResId;
            return this;
        }

        public int getLoadingAnimDrawableId() {
            return loadingAnimDrawableId;
        }

        public Builder setLoadingAnimDrawableId(int loadingAnimDrawableId) {
            this.loadingAnimDrawableId = loadingAnimDrawableId;
            return this;
        }

        private boolean showLoadingBackground;

        public boolean isShowLoadingBackground() {
            return showLoadingBackground;
        }

        public Builder setShowLoadingBackground(boolean showLoadingBackground) {
            this.showLoadingBackground = showLoadingBackground;
            return this;
        }

        /**
         * 页面加载异常是否显示Toast
         */
        private boolean showToastIfError;

        public boolean isShowToastIfError() {
            return showToastIfError;
        }

        public Builder setShowToastIfError(boolean showToastIfError) {
            this.showToastIfError = showToastIfError;
            return this;
        }

        public boolean isInset() {
            return inset;
        }

        /**
         * 设置背景 是否是一个小的圆角内嵌背景
         *
         * @param inset 默认是true
         */
        public Builder setInset(boolean inset) {
            this.inset = inset;
            return this;
        }

        public String getEmptyRouter() {
            return emptyRouter;
        }

        public Builder setEmptyRouter(String emptyRouter) {
            this.emptyRouter = emptyRouter;
            return this;
        }

        //空数据参数 router跳转路由，runnable 跳转回调
        private String emptyRouter;
        /**
         * A text and its matching resource id can both be given; build() copies both, and nothing
         * in this class chooses between them.
         */
        private String emptyTip;
        private String errorTip;
        private String loadingTip;


        /**
         * Copies every Builder field into a fresh SimpleConfig through its setters. Each call
         * creates a new object, so one Builder can produce several configs and later setter calls
         * on the Builder do not change configs already built; the two Runnables, however, are
         * passed by reference and shared between all of them.
         */
        public SimpleConfig build() {
            SimpleConfig config = new SimpleConfig();
            config.setEmptyBackgroundColor(emptyBackgroundColor);
            config.setEmptyBackgroundImageResId(emptyBackgroundImageResId);
            config.setEmptyRouter(emptyRouter);
            config.setEmptyTip(emptyTip);
            config.setEmptyRunnable(emptyRunnable);
            config.setEmptyTipResId(emptyTipResId);
            config.setErrorBackgroundColor(errorBackgroundColor);
            config.setErrorBackgroundImageResId(errorBackgroundImageResId);
            config.setErrorTip(errorTip);
            config.setErrorTipResId(errorTipResId);
            config.setErrorRightRunnable(errorRightRunnable);
            config.setErrorRightResId(errorRightResId);
            // Name change: Builder.errorRightTip becomes SimpleConfig.errorRightBtnTip.
            config.setErrorRightBtnTip(errorRightTip);
            config.setShowToastIfError(showToastIfError);
            config.setErrorLayoutType(errorLayoutType);
            config.setLoadingAnimDrawableId(loadingAnimDrawableId);
            config.setLoadingBackgroundColor(loadingBackgroundColor);
            config.setLoadingTip(loadingTip);
            config.setLoadingTipResId(loadingTipResId);
            config.setShowLoadingBackground(showLoadingBackground);
            config.setInset(inset);
            config.setMarginBottomPx(marginBottomPx);
            config.setMarginTopPx(marginTopPx);
            config.setEnableAutoConfigLoading(enableAutoConfigLoading);
            config.setDarkMode(darkMode);
            config.setOffsetTop(offsetTop);
            return config;
        }


        /**
         * Declared last, but build() copies it like the others; it starts null.
         */
        private Runnable emptyRunnable;
    }
}
