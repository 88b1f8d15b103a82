/*
 * Holds the display settings of one bottom navigation item: its style and type, title text with
 * checked and unchecked colors, icon sources for both states given either as asset directory paths
 * or as resource ids, an optional infinity icon, an operation icon url and tracking data. Nothing
 * here renders or decides anything, and every value is stored and returned as set, with no checks
 * on ranges or on which constants are used. The page behind the item can be named by a class name
 * string or supplied through a FragmentCreator, whose createFragment returns the Fragment on
 * demand.
 */
package com.evrirex.common.entity;

import androidx.fragment.app.Fragment;

/**
 * 底部item的实体类
 */
public class BottomItemEntity {

    //按钮的样式 iconTitle
    public static  final int STYLE_ICON_TITLE = 0;

    //按钮的样式 icon
    public static  final int STYLE_ICON = 1;

    /**
     * Type value 0, the int default, so an item whose setType is never called reads as TYPE_LOCAL.
     */
    public static final int TYPE_LOCAL = 0;

    /**
     * Type value 1. setType accepts any int, so the type field is not limited to these two
     * constants.
     */
    public static final int TYPE_OPERATION = 1;

    private int type;
    /**
     * Stored and returned as given; this class never parses or uses it.
     */
    private String scheme;
    /**
     * Starts at -1 instead of the int default 0, as do the two icon resource ids and
     * iconBottomMarginDp. Nothing here reads these values, so what -1 means is up to the code that
     * does.
     */
    private int key = -1;
    /**
     * Class name of the page as a plain string. It is not resolved or checked here, and it sits
     * beside fragmentCreator as a second way to name the page.
     */
    private String fragmentClass;
    /**
     * 主页面每个icon的尺寸
     */
    private int iconSize;
    /**
     * 主页面每个icon的文字尺寸
     */
    private int titleSize;
    /**
     * 每个icon的标题
     */
    private String title;
    /**
     * 选中的时候的图标资源目录
     */
    private String checkedIconAssertDir;
    /**
     * 未选中的时候的图标资源目录
     */
    private String uncheckedIconAssertDir;
    /**
     * 选中的个体图标
     */
    private int checkedIconResId = -1;
    /**
     * 非选中的个体图标
     */
    private int uncheckedIconResId = -1;
    /**
     * 选中的时候的字体颜色
     */
    private int checkedTitleColor;
    /**
     * 未选中的时候的字体颜色
     */
    private int uncheckedTitleColor;
    /**
     * 图标底部的间距 单位dp
     */
    private int iconBottomMarginDp = -1;


    //style : 0 表示 有标题和图标;  1 表示 只有一个icon
    private int style;

    //是否需要展示无穷图标
    private boolean showInfinityIcon;

    //选中的时候是否需要去掉无穷图标
    private boolean hideInfinityIconWhenChecked;

    //无穷图标的资源目录
    private String infinityIconAssertDir;


    /** 运营类型的icon的url */
    private String operationIconUrl;

    /** 埋点数据 */
    private Object buryInfo;

    /**
     * Callback that builds the page's Fragment. It is null until setFragmentCreator is called, and
     * the entity holds it by reference.
     */
    private FragmentCreator fragmentCreator;


    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckedIconAssertDir() {
        return checkedIconAssertDir;
    }

    public void setCheckedIconAssertDir(String checkedIconAssertDir) {
        this.checkedIconAssertDir = checkedIconAssertDir;
    }

    public String getUncheckedIconAssertDir() {
        return uncheckedIconAssertDir;
    }

    public void setUncheckedIconAssertDir(String uncheckedIconAssertDir) {
        this.uncheckedIconAssertDir = uncheckedIconAssertDir;
    }

    public int getCheckedIconResId() {
        return checkedIconResId;
    }

    public void setCheckedIconResId(int checkedIconResId) {
        this.checkedIconResId = checkedIconResId;
    }

    public int getUncheckedIconResId() {
        return uncheckedIconResId;
    }

    public void setUncheckedIconResId(int uncheckedIconResId) {
        this.uncheckedIconResId = uncheckedIconResId;
    }

    public int getCheckedTitleColor() {
        return checkedTitleColor;
    }

    public void setCheckedTitleColor(int checkedTitleColor) {
        this.checkedTitleColor = checkedTitleColor;
    }

    public int getUncheckedTitleColor() {
        return uncheckedTitleColor;
    }

    public void setUncheckedTitleColor(int uncheckedTitleColor) {
        this.uncheckedTitleColor = uncheckedTitleColor;
    }

    public String getInfinityIconAssertDir() {
        return infinityIconAssertDir;
    }

    public void setInfinityIconAssertDir(String infinityIconAssertDir) {
        this.infinityIconAssertDir = infinityIconAssertDir;
    }

    public boolean isShowInfinityIcon() {
        return showInfinityIcon;
    }

    public void setShowInfinityIcon(boolean showInfinityIcon) {
        this.showInfinityIcon = showInfinityIcon;
    }

    public boolean isHideInfinityIconWhenChecked() {
        return hideInfinityIconWhenChecked;
    }

    public void setHideInfinityIconWhenChecked(boolean hideInfinityIconWhenChecked) {
        this.hideInfinityIconWhenChecked = hideInfinityIconWhenChecked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getOperationIconUrl() {
        return operationIconUrl;
    }

    public void setOperationIconUrl(String operationIconUrl) {
        this.operationIconUrl = operationIconUrl;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Any int is stored. An item never given a style keeps 0, which equals STYLE_ICON_TITLE.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public Object getBuryInfo() {
        return buryInfo;
    }

    public void setBuryInfo(Object buryInfo) {
        this.buryInfo = buryInfo;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public int getIconBottomMarginDp() {
        return iconBottomMarginDp;
    }

    public void setIconBottomMarginDp(int iconBottomMarginDp) {
        this.iconBottomMarginDp = iconBottomMarginDp;
    }

    public FragmentCreator getFragmentCreator() {
        return fragmentCreator;
    }

    public void setFragmentCreator(FragmentCreator fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
    }

    /**
     * Single-method callback, so a lambda or method reference can be passed to setFragmentCreator.
     * Each createFragment call is free to return a new Fragment or the same one.
     */
    public interface FragmentCreator {
        Fragment createFragment();
    }
}
