/*
 * Saves, reads and removes per-user message drafts in the input_draft table through the shared
 * DBManager. saveDraft, deleteDraft and getDraft scope each row to the current user's student id
 * plus a business type and subtype. These three do nothing, or return null, when no user info is
 * available or a key is empty. clearDraft has no such check and removes the whole table.
 * DbException is caught and printed in every method, never rethrown.
 */
package com.evrirex.common.inputmenu.draft;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.lib.framework.utils.CloseUtils;

import org.xutils.xutils.ex.DbException;

public class DraftUtil {

    private static String TAG = "DraftUtil";

    public static void saveDraft(String bllType, String subType, String content) {
        // Empty content saves nothing and leaves any earlier draft for the same keys as it was.
        if (!TextUtils.isEmpty(subType) && !TextUtils.isEmpty(content) && UserBll.getInstance()
                .getMyUserInfoEntity() !=null && !TextUtils.isEmpty(bllType)) {
            String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
            // The entity is built without an id, so the database assigns one through the autoGen
            // column.
            DraftCacheEntity cacheEntity = new DraftCacheEntity();
            cacheEntity.userId = userId;
            cacheEntity.bllType = bllType;
            cacheEntity.subType = subType;
            cacheEntity.content = content;
            DBManager dbManager = DBManager.getInstance();
            try {
                dbManager.getDbUtils().saveOrUpdate(cacheEntity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteDraft(String bllType, String subType) {
        if (!TextUtils.isEmpty(bllType) && !TextUtils.isEmpty(subType) && UserBll.getInstance()
                .getMyUserInfoEntity() != null) {
            String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
            Cursor c = null;
            String cacheMsg = null;
            long id = -1L;
            DBManager dbManager = DBManager.getInstance();
            try {
                // The query is built by string concatenation, so each value passes through
                // escapeSql before it is quoted.
                String sql = "SELECT * FROM "+DraftCacheEntity.TABLE_NAME+" WHERE user_id='"+escapeSql(userId)+"' AND "
                        +"bll_type='"+escapeSql(bllType)+"' AND sub_type='"+escapeSql(subType)+"'";
                c = dbManager.getDbUtils().execQuery(sql);
                // If several rows match, the loop keeps the id and content of the last row
                // returned, and only that row is deleted.
                while (c.moveToNext()) {
                    id = c.getLong(c.getColumnIndex("id"));
                    cacheMsg = c.getString(c.getColumnIndex("content"));
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the cursor is closed even when reading it fails.
                CloseUtils.closeIO(c);
            }

            // Deletes only when a row was found and its content is not empty; id stays -1 when no
            // row matched.
            if (!TextUtils.isEmpty(cacheMsg) && id != -1) {
                try {
                    dbManager.getDbUtils().deleteById(DraftCacheEntity.class, id);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getDraft(String bllType, String subType) {
        if (!TextUtils.isEmpty(subType) && !TextUtils.isEmpty(bllType) && UserBll.getInstance()
                .getMyUserInfoEntity() != null) {
            String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
            Cursor c = null;
            String cacheMsg = null;
            DBManager dbManager = DBManager.getInstance();
            try {
                String sql = "SELECT * FROM "+DraftCacheEntity.TABLE_NAME+" WHERE user_id='"+escapeSql(userId)+"' AND "
                        +"bll_type='"+escapeSql(bllType)+"' AND sub_type='"+escapeSql(subType)+"'";
                Log.i(TAG, "sql:"+sql);
                c = dbManager.getDbUtils().execQuery(sql);
                // When several rows match, the last row's content wins; with no match, cacheMsg
                // stays null.
                while (c.moveToNext()) {
                    cacheMsg = c.getString(c.getColumnIndex("content"));
                }
                return cacheMsg;
            } catch (DbException e) {
                // 查询失败时返回 null
            }finally {
                CloseUtils.closeIO(c);
            }
        }
        return null;
    }

    /**
     * Deletes every draft row for all users, with no user or key check, and catches any Exception,
     * not just DbException.
     */
    public static void clearDraft() {
        DBManager dbManager = DBManager.getInstance();
        try {
            dbManager.getDbUtils().delete(DraftCacheEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Null is returned as null; otherwise each quote is doubled, so it's becomes it''s and
        // stays inside the quoted literal.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

}
