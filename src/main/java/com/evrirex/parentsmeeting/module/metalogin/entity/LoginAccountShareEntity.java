/*
 * Copies the message and, for each app in the SDK's shared-account answer, its icon and name into
 * plain final fields.
 */
package com.evrirex.parentsmeeting.module.metalogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that share one account, as the account SDK reports them.
 */
public class LoginAccountShareEntity {
    private final String message;
    private final List<AppInfo> applist = new ArrayList<>();

    public LoginAccountShareEntity(TalAccResp.AccountSharedInfoResp resp) {
        message = resp.message;
        // A null list from the SDK leaves applist empty instead of null, so callers can iterate
        // without checking.
        if (resp.applist != null) {
            for (TalAccResp.AccountSharedInfoResp.ApplistBean bean : resp.applist) {
                applist.add(new AppInfo(bean.icon, bean.name));
            }
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the internal list itself, so a change made by one caller is seen by every later
     * reader.
     */
    public List<AppInfo> getApplist() {
        return applist;
    }

    public static class AppInfo {
        private final String icon;
        private final String name;

        public AppInfo(String icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
