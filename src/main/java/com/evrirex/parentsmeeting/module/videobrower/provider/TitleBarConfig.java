/*
 * Describes how a web page's title bar, navigation bar and status bar should look, as typed fields
 * filled from a JSON object. The nested Builder writes the same key names into a JSONObject, and
 * parseConfig reads them back, so a configuration can be built as JSON and then applied to an
 * instance. Integer flags such as hidden are stored as given and read as booleans. Each field
 * keeps its default until a parse supplies its key.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleBarConfig {
    /**
     * The only field that defaults to null; every other string starts empty or, for the callbacks,
     * with a function name.
     */
    private String title = null;
    private int titleType = 0;
    private int navigationBarType = 0;
    private int rightButtonTextType = 0;
    private String rightButtonIcon = "";
    private String rightButtonText = "";
    private int leftButtonType = 0;
    private String rightButtonIconScroll = "";
    /**
     * Defaults to -1, unlike the other int fields, which start at 0; titleHiddenTransparent starts
     * at 1.
     */
    private int rightButtonOption = -1;
    /**
     * Kept as an int so JSON 0/1 values are stored as-is; the is... getters treat any nonzero
     * value as true, e.g. 2 or -1 both mean hidden.
     */
    private int rightButtonHidden = 0;
    /**
     * Defaults to 1, so isTitleHiddenTransparent returns true unless a config supplies 0.
     */
    private int titleHiddenTransparent = 1;
    private int hidden = 0;
    private String steepType = "";

    /**
     * These callback names have no setters; only parseConfig can replace the defaults.
     */
    private String rightButtonCallback = "wxAppRightButtonClick";
    private String leftButtonCallback = "wxAppLeftButtonClick" ;

    /**
     * 用于修改状态栏的状态
     */
    private int statusBarType = 0;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getNavigationBarType() {
        return navigationBarType;
    }

    public void setNavigationBarType(int navigationBarType) {
        this.navigationBarType = navigationBarType;
    }

    public int getStatusBarType() {
        return statusBarType;
    }

    public void setStatusBarType(int statusBarType) {
        this.statusBarType = statusBarType;
    }

    public int getRightButtonTextType() {
        return rightButtonTextType;
    }

    public void setRightButtonTextType(int rightButtonTextType) {
        this.rightButtonTextType = rightButtonTextType;
    }

    public String getRightButtonIcon() {
        return rightButtonIcon;
    }

    public void setRightButtonIcon(String rightButtonIcon) {
        this.rightButtonIcon = rightButtonIcon;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public int getLeftButtonType() {
        return leftButtonType;
    }

    public void setLeftButtonType(int leftButtonType) {
        this.leftButtonType = leftButtonType;
    }

    public String getRightButtonIconScroll() {
        return rightButtonIconScroll;
    }

    public void setRightButtonIconScroll(String rightButtonIconScroll) {
        this.rightButtonIconScroll = rightButtonIconScroll;
    }

    public int getRightButtonOption() {
        return rightButtonOption;
    }

    public void setRightButtonOption(int rightButtonOption) {
        this.rightButtonOption = rightButtonOption;
    }

    public String getSteepType() {
        return steepType;
    }

    public void setSteepType(String steepType) {
        this.steepType = steepType;
    }

    public boolean isRightButtonHidden() {
        return rightButtonHidden != 0;
    }

    public void setRightButtonHidden(int rightButtonHidden) {
        this.rightButtonHidden = rightButtonHidden;
    }

    public boolean isTitleHiddenTransparent() {
        return titleHiddenTransparent != 0;
    }

    public void setTitleHiddenTransparent(int titleHiddenTransparent) {
        this.titleHiddenTransparent = titleHiddenTransparent;
    }

    public String getRightButtonCallback() {
        return rightButtonCallback;
    }

    public String getLeftButtonCallback() {
        return leftButtonCallback;
    }

    public boolean isHidden() {
        return hidden != 0;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * Copies each recognised key present in the object into its field and leaves the rest
     * untouched, so successive calls merge. For example, parsing {"title":"A"} and then
     * {"hidden":1} gives title A with isHidden true. A null object changes nothing, and unknown
     * keys are ignored.
     */
    public void parseConfig(JSONObject object) {
        if (object != null) {
            if (object.has("title")) {
                this.title = object.optString("title");
            }
            if (object.has("titleType")) {
                this.titleType = object.optInt("titleType");
            }
            if (object.has("navigationBarType")) {
                this.navigationBarType = object.optInt("navigationBarType");
            }
            if (object.has("rightButtonTextType")) {
                // optInt converts a numeric string such as "3" to 3 and yields 0 for text that is
                // not a number. This matters here because Builder.setRightButtonTextType writes a
                // string.
                this.rightButtonTextType = object.optInt("rightButtonTextType");
            }
            if (object.has("rightButtonIcon")) {
                this.rightButtonIcon = object.optString("rightButtonIcon");
            }
            if (object.has("rightButtonText")) {
                this.rightButtonText = object.optString("rightButtonText");
            }
            if (object.has("leftButtonType")) {
                this.leftButtonType = object.optInt("leftButtonType");
            }
            // Checked after leftButtonType, so when both keys are present this one wins:
            // {"leftButtonType":1,"AndroidLeftButtonType":2} leaves leftButtonType at 2.
            if (object.has("AndroidLeftButtonType")) {
                this.leftButtonType = object.optInt("AndroidLeftButtonType");
            }
            if (object.has("rightButtonIconScroll")) {
                this.rightButtonIconScroll = object.optString("rightButtonIconScroll");
            }
            if (object.has("rightButtonOption")) {
                this.rightButtonOption = object.optInt("rightButtonOption");
            }
            if (object.has("rightButtonHidden")) {
                this.rightButtonHidden = object.optInt("rightButtonHidden");
            }
            if (object.has("titleHiddenTransparent")) {
                this.titleHiddenTransparent = object.optInt("titleHiddenTransparent");
            }
            if (object.has("hidden")) {
                this.hidden = object.optInt("hidden");
            }
            if (object.has("steepType")) {
                this.steepType = object.optString("steepType");
            }
            if (object.has("rightButtonCallback")) {
                // The callback name is stored exactly as given, with no check on its content.
                this.rightButtonCallback = object.optString("rightButtonCallback");
            }
            if (object.has("leftButtonCallback")) {
                this.leftButtonCallback = object.optString("leftButtonCallback");
            }
            if (object.has("statusBarType")) {
                this.statusBarType = object.optInt("statusBarType");
            }
        }
    }


    /**
     * Collects settings into a JSONObject under the key names parseConfig reads, so build() output
     * can be passed straight to parseConfig. Each setter returns this for chaining. No setter
     * writes AndroidLeftButtonType, so the Builder alone never triggers that override.
     */
    public static class Builder {
        /**
         * Setting the same key twice keeps the last value, because put replaces an existing
         * mapping.
         */
        private JSONObject mJSONObject;

        public Builder() {
            mJSONObject = new JSONObject();
        }

        public Builder setTitleText(String titleText) {
            try {
                // With Android's org.json, a null titleText removes the key instead of storing it,
                // so parseConfig would then keep the instance's current title.
                mJSONObject.put("title", titleText);
            } catch (JSONException e) {
                // A failed put is only printed. The builder is still returned, and the key simply
                // stays unset.
                e.printStackTrace();
            }
            return this;
        }

        public Builder setTitleType(int titleType) {
            try {
                mJSONObject.put("titleType", titleType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setNavigationBarType(int navigationBarType) {
            try {
                mJSONObject.put("navigationBarType", navigationBarType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        /**
         * Takes a String, while parseConfig reads this key with optInt: "1" becomes 1, and
         * non-numeric text becomes 0.
         */
        public Builder setRightButtonTextType(String rightTextButtonType) {
            try {
                mJSONObject.put("rightButtonTextType", rightTextButtonType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setRightButtonIcon(String rightButtonIcon) {
            try {
                mJSONObject.put("rightButtonIcon", rightButtonIcon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setRightButtonText(String rightButtonText) {
            try {
                mJSONObject.put("rightButtonText", rightButtonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setLeftButtonType(int leftButtonType) {
            try {
                mJSONObject.put("leftButtonType", leftButtonType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setRightButtonIconScroll(String rightButtonIconScroll) {
            try {
                mJSONObject.put("rightButtonIconScroll", rightButtonIconScroll);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setRightButtonOption(int rightButtonOption) {
            try {
                mJSONObject.put("rightButtonOption", rightButtonOption);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        /**
         * Booleans are written as 1 or 0 to match the int fields parseConfig fills, e.g. true
         * gives "rightButtonHidden":1.
         */
        public Builder setRightButtonHidden(boolean hidden) {
            try {
                mJSONObject.put("rightButtonHidden", hidden ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        /**
         * Passing false writes 0, which is the only way to turn isTitleHiddenTransparent false,
         * since its default is 1.
         */
        public Builder setTitleHiddenTransparent(boolean hidden) {
            try {
                mJSONObject.put("titleHiddenTransparent", hidden ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setHidden(boolean hidden) {
            try {
                mJSONObject.put("hidden", hidden ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setSteepType(String steepType) {
            try {
                mJSONObject.put("steepType", steepType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setRightButtonCallback(String rightButtonCallback) {
            try {
                mJSONObject.put("rightButtonCallback", rightButtonCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setLeftButtonCallback(String leftButtonCallback) {
            try {
                mJSONObject.put("leftButtonCallback", leftButtonCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        public Builder setStatusBarType(int statusBarType) {
            try {
                mJSONObject.put("statusBarType", statusBarType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }


        /**
         * Returns the builder's own object, not a copy, so later setter calls on this Builder also
         * change JSON already returned.
         */
        public JSONObject build() {
            return mJSONObject;
        }

    }


}
