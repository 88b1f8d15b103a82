/*
 * Wraps an xUtils DbManager so callers can run create, read, update and delete calls without
 * handling DbException. Each method forwards to the injected manager. On failure it prints the
 * stack trace and reports the exception to the analytics agent under a tag of the form
 * "BaseDao.<method>". A failed read returns null, a failed saveBindingID returns false, and the
 * void methods just return. The entity-plus-WhereBuilder variants turn the entity's mapped columns
 * into key-value pairs for a conditional update, and the batch update narrows each entity's update
 * to its own primary key.
 */
package com.evrirex.common.sharedata.db;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.List;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.common.util.KeyValue;
import org.xutils.xutils.db.sqlite.SqlInfoBuilder;
import org.xutils.xutils.db.sqlite.WhereBuilder;
import org.xutils.xutils.db.table.ColumnEntity;
import org.xutils.xutils.db.table.TableEntity;
import org.xutils.xutils.ex.DbException;

public class BaseDao {
    private String TAG = "BaseDao";
    /**
     * Set only by the constructor, and every method dereferences it, so a null manager makes each
     * call throw NullPointerException instead of being reported.
     */
    protected DbManager dbUtils = null;

    public BaseDao(DbManager dbUtils) {
        this.dbUtils = dbUtils;
    }


    public <T> List<T> findAll(Class<T> clazz) {
        List<T> list = null;
        try {
            // On DbException the initial null is returned, so a caller cannot tell a failed read
            // from a null result and must check for null.
            list = dbUtils.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".findAll", e);
        }
        return list;
    }

    public void saveOrUpdate(Object entity) {
        try {
            dbUtils.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".saveOrUpdate", e);
        }
    }

    public void save(Object entity) {
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".save", e);
        }
    }

    /**
     * 保存根据自增长ID，数据库中的ID会对应改变
     *
     * @param entity
     */
    public boolean saveBindingID(Object entity) {
        try {
            // The boolean comes straight from saveBindingId; the javadoc states that the
            // auto-increment id ends up in the entity, and a DbException yields false instead.
            return dbUtils.saveBindingId(entity);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".saveBindingID", e);
        }
        return false;
    }


    public void delete(Object entity) {
        //自动根据主键删除
        try {
            dbUtils.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".delete", e);
        }
    }

    public void update(Object entity) {
        try {
            dbUtils.update(entity);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".update", e);
        }
    }

    /**
     * 根据WhereBuilder 来决定是否要更新 ||||如果条件不存在，则增加一条数据|| 这条逻辑暂不支持。
     *
     * @param entity
     * @param whereBuilder
     */
    public void saveOrUpdate(Object entity, WhereBuilder whereBuilder) {
        try {
            TableEntity<?> table = dbUtils.getTable(entity.getClass());
            // The entity's mapped column values become the SET list of the update.
            KeyValue[] keyValues = SqlInfoBuilder.entity2KeyValueList(table, entity).toArray(new KeyValue[]{});
            ColumnEntity id = table.getId();
            boolean autoId = id.isAutoId();
            // The update runs only when the id column is auto-increment and the entity already
            // holds an id value; in every other case nothing is written, whether or not a row
            // matches whereBuilder.
            if (autoId) {
                Object columnValue = id.getColumnValue(entity);
                if (columnValue != null) {
                    dbUtils.update(entity.getClass(), whereBuilder, keyValues);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".saveOrUpdate", e);
        }
    }

    /**
     * 根据构造成约束更新对象属性值
     *
     * @param entity
     * @param whereBuilder
     */
    public void update(Object entity, WhereBuilder whereBuilder) {
        try {
            TableEntity<?> table = dbUtils.getTable(entity.getClass());
            // Every mapped column of entity is written to every row matching whereBuilder; the
            // entity's own id does not narrow the match unless whereBuilder includes it.
            KeyValue[] keyValues = SqlInfoBuilder.entity2KeyValueList(table, entity).toArray(new KeyValue[]{});
            dbUtils.update(entity.getClass(), whereBuilder, keyValues);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".update", e);
        }
    }


    /**
     * 批量更新
     *
     * @param entityList
     */
    public void update(List<Object> entityList,
                       WhereBuilder whereBuilder) {
        // Each entity updates only its own row (matched by its primary key) among the rows the
        // whereBuilder matches.
        for (Object entity : entityList) {
            try {
                // The try covers the table lookup and key read; update(entity, where) catches its
                // own errors, so one failing entity does not stop the loop.
                ColumnEntity id = dbUtils.getTable(entity.getClass()).getId();
                // The key condition comes first and a null or empty whereBuilder is dropped;
                // otherwise both are ANDed, e.g. id 5 with "state = 1" gives "id = 5 AND state =
                // 1".
                WhereBuilder where = WhereBuilder.b(id.getName(), "=", id.getColumnValue(entity));
                update(entity, whereBuilder == null || whereBuilder.getWhereItemSize() == 0 ? where : where.and(whereBuilder));
            } catch (DbException e) {
                e.printStackTrace();
                UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".update", e);
            }
        }
    }


    public void execQuery(String sql) {
        try {
            // Any value the manager returns for sql is not kept; only the statement's effect on
            // the database remains.
            dbUtils.execQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(ContextManager.getContext(), TAG + ".execQuery", e);
        }
    }
}
