/*
 * Names the module projects the download code deals with and builds their full package names from
 * them. getAllPackages relies on getAllProjects returning a new array each time, so prefixing the
 * entries in place never changes the constants or any array handed to another caller.
 */
package com.evrirex.common.download.business;

public class ModuleConfig {

    /**
     * Unlike the names below, this field isn't final, so any code can reassign it at runtime.
     */
    public static String DEPEND_MODULES = "modules";

    public static final String livebusiness = "livebusiness";
    public static final String groupclass = "groupclass";
    public static final String newinstantvideo = "newinstantvideo";
    public static final String aievaluation = "aievaluation";
    public static final String speechsdk = "speechsdk";
    public static final String reactlibs = "reactlibs";
    public static final String reactbundle = "reactbundle";
    public static final String listenread = "listenread";
    public static final String chinesepreview = "chinesepreview";
    public static final String springFestival = "SpringFestival";
    /**
     * Joined in front of each project name by getAllPackages; it ends with a dot so the result is
     * a dotted package name.
     */
    public static final String prefix = "com.evrirex.parentsmeeting.modules.";
    /**
     * The constant name and its value differ: livevideo holds "unitylive", so that is the string
     * that ends up in both lists.
     */
    public static final String livevideo = "unitylive";
    public static final String livepublic = "livepublic";
    public static final String chineserecite = "chineserecite";
    public static final String englishbook = "englishbook";
    public static final String englishmorningread = "englishmorningread";
    public static final String courseware = "courseware";
    public static final String homeworkpapertest = "homeworkpapertest";
    public static final String speech_ai_sdk = "speech_ai_sdk";
    public static final String chineseyoungguide = "chineseyoungguide";
    public static final String verticalresource = "verticalresource";
    public static final String livebasics = "livebasics";


    /**
     * Holds the same fifteen names in the same order as getAllProjects; being private, it is
     * reachable only inside this class.
     */
    private static final String[] allProjects = {livevideo, livepublic, groupclass, livebusiness, aievaluation,
            chineserecite, chinesepreview, englishbook, englishmorningread, listenread, newinstantvideo,
            homeworkpapertest, chineseyoungguide, verticalresource, livebasics};

    public static String[] getAllProjects() {
        // A new array is built on every call, so callers may modify the result without affecting
        // one another.
        return new String[]{livevideo, livepublic, groupclass, livebusiness, aievaluation,
                chineserecite, chinesepreview, englishbook, englishmorningread, listenread, newinstantvideo,
                homeworkpapertest, chineseyoungguide, verticalresource, livebasics};
    }

    /**
     * Prefixes every project name in place, e.g. "livepublic" becomes
     * "com.evrirex.parentsmeeting.modules.livepublic"; reactlibs, reactbundle and speechsdk are
     * not in the list.
     */
    public static String[] getAllPackages() {
        String[] packages = getAllProjects();
        // The length is read once; the loop only replaces entries and never resizes the array.
        for (int i = 0, size = packages.length; i < size; i++) {
            packages[i] = prefix + packages[i];
        }
        return packages;
    }
}
