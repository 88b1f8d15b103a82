/*
 * Decides whether a URL matches a configured path pattern. It first compares both with one
 * trailing slash removed, then accepts the "(.*)" wildcard. A pattern with no ":name" placeholder
 * is used as a full regex. Otherwise the pattern is rebuilt segment by segment into a regex and
 * matched against the whole URL.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HybridPathRegex {

    /**
     * Finds a ":name" placeholder, which becomes "(/\w+)" and matches one word-character segment.
     */
    private static final String REGEX_1 = "(:\\w+)";
    private static final String REGEX_REPLACE = "\\w+";
    /**
     * Finds a ":name(regex)" placeholder; REGEX_2_d then pulls out the "(regex)" part that
     * replaces it.
     */
    private static final String REGEX_2 = "(:\\w+\\(.*\\))";
    private static final String REGEX_2_d = "(\\(.*\\))";

    public static boolean match(String matchFiled, String url) {
        return match(matchFiled, url, new StringBuilder());
    }

    /**
     * The log builder gathers a readable trace of each replacement for the caller.
     */
    public static boolean match(String matchFiled, String url, StringBuilder log) {
        String matchPath = removeEndSymbol(matchFiled);
        String urlPath = removeEndSymbol(url);
        if (TextUtils.equals(matchPath, urlPath)) {
            return true;
        }
        if (TextUtils.equals("(.*)", matchPath)) return true;
        String match = findMatch(REGEX_1, matchPath);
        if (TextUtils.isEmpty(match)) {
            // Pattern.matches must cover the whole URL, and an invalid pattern makes it throw
            // PatternSyntaxException.
            boolean matches = Pattern.matches(matchPath, urlPath);
            log.append("regex matches ").append(matches).append("\n");
            HybridLogManager.d("regex matches " + matches);
            return matches;
        }
        StringBuilder resultRegex = new StringBuilder();
        // Empty segments are dropped and each literal segment is re-prefixed with "/". For
        // example, "/user/:id/:tab(a|b)" becomes "/user(/\w+)(/(a|b))", and literal text keeps any
        // regex meaning such as ".".
        String[] split = matchPath.split("/");
        for (String s : split) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            String group = findMatch(REGEX_2, s);
            if (!TextUtils.isEmpty(group)) {
                log.append("match result : ").append(group);
                String matchFunState = findMatch(REGEX_2_d, group);
                if (!TextUtils.isEmpty(matchFunState)) {
                    s = s.replace(group, String.format("(/%s)", matchFunState));
                    HybridLogManager.d("regex replace " + s);
                    log.append(" ,replace result : ").append(s).append("\n");
                }
                resultRegex.append(s);
            } else {
                group = findMatch(REGEX_1, s);
                if (!TextUtils.isEmpty(group)) {
                    log.append("match result : ").append(group);
                    s = s.replace(group, String.format("(/%s)", REGEX_REPLACE));
                    HybridLogManager.d("regex replace " + s);
                    log.append(" ,replace result : ").append(s).append("\n");
                    resultRegex.append(s);
                } else {
                    resultRegex.append(String.format("/%s", s));
                }
            }
        }
        String regex = resultRegex.toString();
        HybridLogManager.d("regex result replace " + regex);
        log.append("replace result : ").append(regex).append("\n");
        return Pattern.matches(regex, urlPath);
    }

    /**
     * Each pattern here has one capture group, so the loop reads only group(0), the whole first
     * match, and returns it or null.
     */
    private static String findMatch(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            int groupCount = matcher.groupCount();
            for (int i = 0; i < groupCount; i++) {
                String group = matcher.group(i);
                HybridLogManager.d(String.format("regex matches  %s %s group %s", regex, str, group));
                if (!TextUtils.isEmpty(group)) {
                    return group;
                }
            }
        }
        return null;
    }

    private static String removeEndSymbol(String path) {
        if (TextUtils.isEmpty(path)) return path;
        // Removes at most one trailing slash.
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
