/*
 * Holds one process-wide instance that owns two xUtils databases, one used while not logged in and
 * one while logged in, and chooses between them on every getDbUtils call from the current login
 * state. initDatabase empties and refills a version-keyed table of migration SQL from
 * DBUpdateConfig. createDataBase then opens the database at version 30 under a name built from the
 * current user name. When the stored version is older, the upgrade listener runs each registered
 * statement whose version key is above the old version. Both handles are opened lazily on first
 * demand, and clear drops only the logged-in one so the next call reopens it.
 */
package com.evrirex.common.sharedata.db;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.DBUpdateConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.framework.launchTask.LaunchTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.ex.DbException;
import org.xutils.xutils.x;

public class DBManager {

    private static volatile DBManager mDBManager;
    /**
     * Database handle returned while no user is logged in.
     */
    private DbManager dbUtilsTour;

    private DbManager dbUtilsUser; //用户数据

    // 记录数据版本更新SQL
    private Map<Integer, List<String>> mapUpdateDataBase = new ConcurrentSkipListMap<Integer, List<String>>();

    private String mStrDataBaseName; //数据库名称

    public static DBManager getInstance() {
        // Double-checked creation on a volatile field; the synchronized block makes the
        // second check see a single instance.
        if (mDBManager == null) {
            synchronized (DBManager.class) {
                if (mDBManager == null) {
                    mDBManager = new DBManager();
                }
            }
        }
        return mDBManager;
    }


    /**
     * Merges per version: statements for a key already present are appended after the earlier
     * ones, so within a version the order of addSQLUpdate calls is the execution order, e.g.
     * {20:[a]} then {20:[b]} leaves 20 -> [a, b]. A null map is ignored; each list value must be
     * non-null because addAll is called on it.
     */
    public synchronized DBManager addSQLUpdate(
            Map<Integer, List<String>> mapUpdateESQL) {
        if (null != mapUpdateESQL) {
            for (Map.Entry<Integer, List<String>> obj : mapUpdateESQL
                    .entrySet()) {
                Integer key = obj.getKey();
                if (mapUpdateDataBase.containsKey(key)) {
                    if (mapUpdateDataBase.get(key) == null) {
                        mapUpdateDataBase.put(key, new ArrayList<String>());
                    }
                    List<String> listSQL =  mapUpdateDataBase.get(key);
                    if (null != listSQL) {
                        listSQL.addAll(obj.getValue());
                    }
                } else {
                    mapUpdateDataBase.put(key, new ArrayList<String>());
                    List<String> listSQL =  mapUpdateDataBase.get(key);
                    if (null != listSQL) {
                        listSQL.addAll(obj.getValue());
                    }
                }
            }
        }
        return this;
    }

    public DBManager initSQLUpdate() {
        // Emptying first keeps repeated initDatabase calls from appending the same statements a
        // second time.
        mapUpdateDataBase.clear();
        return this;
    }

    /**
     * 创建数据库
     */
    public void createDataBase(String strUserId, int iDBVersion, boolean isUser) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbVersion(iDBVersion);
        // The argument is used unchanged as the database name; initDatabase passes a full file
        // name, not a bare user id.
        daoConfig.setDbName(strUserId);
        daoConfig.setAllowTransaction(true);
        daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                // Only oldVersion is compared and newVersion is not read, so every registered key
                // above the old version runs; e.g. upgrading from 27 runs the keys above 27 in
                // ascending order but not 27 itself.
                if (null != mapUpdateDataBase) {
                    try {
                        for (Map.Entry<Integer, List<String>> obj : mapUpdateDataBase
                                .entrySet()) {
                            // ConcurrentSkipListMap keeps keys ascending, so statements across
                            // versions run in version order.
                            if (obj.getKey() > oldVersion) {
                                for (String sql : obj.getValue()) {
                                    // A failing statement is printed and skipped, and the
                                    // remaining statements still run; any other exception ends the
                                    // rest of the upgrade loop through the outer catch.
                                    try {
                                        db.execNonQuery(sql);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        try {
            // isUser decides which field gets the handle; on DbException that field keeps its
            // previous value, possibly null, which getDbUtils then returns.
            if (isUser) {
                dbUtilsUser = x.getDb(daoConfig);
            } else {
                dbUtilsTour = x.getDb(daoConfig);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据登录状态获取对应的数据库
     *
     * @return DB对象
     */
    public DbManager getDbUtils() {
        // The whole body holds this instance's lock, so the inner synchronized blocks re-enter the
        // same lock; login state is read on each call, so the returned handle follows login and
        // logout.
        synchronized (DBManager.this) {
            if (!AppBll.getInstance().isAlreadyLogin()) {
                if (dbUtilsTour == null) {
                    synchronized (this) {//防止多线程并发问题
                        if (dbUtilsTour == null) {
                            // initDatabase reaches createDataBase, which assigns the field tested
                            // above.
                            initDatabase(false);
                        }
                    }
                }
                return dbUtilsTour;
            } else {
                if (dbUtilsUser == null) {
                    synchronized (this) {//防止多线程并发问题
                        if (dbUtilsUser == null) {
                            initDatabase(true);
                        }
                    }
                }
                return dbUtilsUser;
            }
        }
    }

    /**
     * 初始化数据库
     */
    public synchronized void initDatabase(boolean isUser) {
        MyUserInfoEntity mUserInfo = UserBll.getInstance().getMyUserInfoEntity();//获取当前用户信息
        String strName = "";
        // A missing user info or an empty user name leaves the name empty, giving "xes.db"; a user
        // name "u1" gives "xesu1.db", so each user name gets its own file.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserName())) {
            strName = mUserInfo.getUserName();
        }
        LaunchTimer.endRecord("initDatabase start");
        // The chain clears the migration table, then adds each config's statements in this order
        // before opening the database at version 30; keys sort by version, so call order matters
        // only within one version.
        getInstance()
                .initSQLUpdate()
                .addSQLUpdate(DBUpdateConfig.getEnglishBookUpdateSQL())
                .addSQLUpdate(DBUpdateConfig.getDownloadSQLOn20())
                .addSQLUpdate(DBUpdateConfig.getDownloadSQLOn21())
                .addSQLUpdate(DBUpdateConfig.getDownloadSQLOn27())
                .addSQLUpdate(DBUpdateConfig.getEnglishBookUpdateSQL22())
                .addSQLUpdate(DBUpdateConfig.getLocalVideoSectionUpdateSQL())
                .addSQLUpdate(DBUpdateConfig.getAnswerStateUpdateSQL())
                .addSQLUpdate(DBUpdateConfig.getAnswerSnoStateUpdateSQL())
                .addSQLUpdate(DBUpdateConfig.getCoursewareQuestionUpdateSQL())
                .addSQLUpdate(DBUpdateConfig.getDownloadSQLOn29())
                .addSQLUpdate(DBUpdateConfig.getGameCourseWareSQLOn30())
                .createDataBase("xes" + strName + ".db",
                        30, isUser);
        LaunchTimer.endRecord("initDatabase end");
    }

    public void clear() {
        // The not-logged-in handle is kept; after this, the next logged-in getDbUtils call finds
        // null and reopens through initDatabase.
        dbUtilsUser = null;
    }
}
