/*
 * Resolves a language string or Locale to one of the supported Chinese locales, falling back to
 * the system's first preferred locale, and applies it to a Context. locale2Str builds strings as
 * language, dash, country, so Locale.SIMPLIFIED_CHINESE becomes "zh-CN".
 * createConfigurationResources lower-cases such a string and recognises only "zh-cn" and "zh-hk".
 * The resolved locale is also used to tag URLs and to get a display country name.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.garrora.user.fusion.config.TalAccConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TalAccLanguageUtils {
    /**
     * Lookup keys come from TalAccConstant in two casings, each mapping to the same Locale.
     * isSupportLanguage(Locale) matches only when a key equals the locale2Str form exactly.
     */
    private static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>() {
        {
            put(TalAccConstant.LanguageConstants.CN, Locale.SIMPLIFIED_CHINESE);
            put(TalAccConstant.LanguageConstants.HK, new Locale("zh", "HK"));
            put(TalAccConstant.LanguageConstants.cn, Locale.SIMPLIFIED_CHINESE);
            put(TalAccConstant.LanguageConstants.hk, new Locale("zh", "HK"));
        }
    };

    public static boolean isSupportLanguage(String language) {
        return mSupportLanguages.containsKey(language);
    }

    public static boolean isSupportLanguage(Locale locale) {
        return isSupportLanguage(locale2Str(locale));
    }

    public static String locale2Str(Locale locale) {
        // A null locale gives "default", which is not a key, so callers then fall back to the
        // system locale.
        return locale == null ? "default" : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static Locale getSupportLanguage(String language) {
        return isSupportLanguage(language) ? mSupportLanguages.get(language) : getSystemPreferredLanguage();
    }

    public static Locale getSupportLanguage(Locale language) {
        String supportedLanguage = locale2Str(language);
        return isSupportLanguage(supportedLanguage) ? mSupportLanguages.get(supportedLanguage) : getSystemPreferredLanguage();
    }

    public static String getSupportLanguageStr(String language) {
        Locale supportedLanguage = getSupportLanguage(language);
        return locale2Str(supportedLanguage);
    }

    public static Locale getSystemPreferredLanguage() {
        Locale locale = null;
        try {
            // Takes the first entry of the system-wide configuration's locale list, read from
            // Resources.getSystem, so the app's own resource overrides do not affect it. Any
            // failure uses the JVM default locale.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static Context setLanguage(Context context, String language) {
        return createConfigurationResources(context, language);
    }

    public static Context setLanguage(Context context, Locale language) {
        String supportedLanguage = locale2Str(language);
        return createConfigurationResources(context, supportedLanguage);
    }

    private static void applyLanguage(Context context, String language) {
        String lang = language.toLowerCase();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        switch (lang) {
            case "zh-cn":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-hk":
                config.locale = new Locale("zh", "HK");
                break;
            default:
                config.locale = getSystemPreferredLanguage();
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Writes the chosen locale into the context's existing Resources configuration and also
     * returns a new context built from it. Example: Locale("zh", "HK") becomes "zh-HK", then
     * "zh-hk", giving zh_HK. Locale("en", "US") becomes "en-US" and falls to the system locale.
     * language must be non-null, since it is lower-cased first.
     */
    private static Context createConfigurationResources(Context context, String language) {
        String lang = language.toLowerCase();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = null;
        if (TextUtils.isEmpty(lang)) {
            locale = getSystemPreferredLanguage();
        } else {
            switch (lang) {
                case "zh-cn":
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh-hk":
                    locale = new Locale("zh", "HK");
                    break;
                default:
                    locale = getSystemPreferredLanguage();
            }
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    public static String appendUrlTalLanguage(String url, String language) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The value is appended without URL encoding. Example: "page" becomes
        // "page?talaccsdklanguage=zh-CN" when the string resolves to simplified Chinese, while
        // "page?a=1" gets "&talaccsdklanguage=..." instead.
        String lang = "talaccsdklanguage=" + TalAccLanguageUtils.getSupportLanguageStr(language);
        if (url.contains("?")) {
            url = url + "&" + lang;
        } else {
            url = url + "?" + lang;
        }
        return url;
    }

    public static String getDisplayCountry(String language) {
        return getDisplayCountry(getSupportLanguage(language));
    }

    private static String getDisplayCountry(Locale locale) {
        // The country name is given in the JVM's default display locale; a null locale gives the
        // fixed Chinese name.
        return locale == null ? "中国" : locale.getDisplayCountry();
    }

}
