/*
 * Runs BaseDao against a real xUtils database file named lessons.db, created fresh for each test
 * and dropped afterwards. The one test saves three Lesson rows, then issues a single batch update
 * with a grade condition and reads the table back to see which rows changed and to which values.
 */
package com.evrirex.common.sharedata.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.xutils.DbManager;
import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;
import org.xutils.xutils.db.sqlite.WhereBuilder;
import org.xutils.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The database wrapper over an xUtils database, as DBManager opens one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDaoTest {

    @Table(name = "lesson")
    public static class Lesson {
        @Column(name = "id", isId = true, autoGen = true)
        public int id;
        @Column(name = "grade")
        public String grade;
        @Column(name = "score")
        public int score;

        /**
         * Public no-argument constructor for building Lesson objects from rows read back by
         * findAll.
         */
        public Lesson() {
        }

        Lesson(String grade, int score) {
            this.grade = grade;
            this.score = score;
        }
    }

    private DbManager db;
    private BaseDao dao;

    @Before
    public void setUp() throws Exception {
        x.Ext.init((Application) RuntimeEnvironment.getApplication());
        db = x.getDb(new DbManager.DaoConfig().setDbName("lessons.db"));
        dao = new BaseDao(db);
    }

    @After
    public void tearDown() throws Exception {
        // Dropping before closing removes the tables, so the next test's setUp starts from an
        // empty lessons.db.
        db.dropDb();
        db.close();
    }

    @Test
    public void batchUpdateWritesEachEntityToItsOwnMatchedRow() {
        Lesson first = new Lesson("七年级", 60);
        Lesson second = new Lesson("七年级", 70);
        Lesson other = new Lesson("八年级", 80);
        for (Lesson lesson : Arrays.asList(first, second, other)) {
            dao.saveBindingID(lesson);
        }
        first.score = 90;
        second.score = 95;
        other.score = 99;

        // Only the two 七年级 rows match the condition, so each gets its own new score (60 to 90, 70
        // to 95); the 八年级 row keeps 80 although its object now holds 99.
        dao.update(Arrays.<Object>asList(first, second, other), WhereBuilder.b("grade", "=", "七年级"));

        List<Integer> scores = new ArrayList<>();
        for (Lesson lesson : dao.findAll(Lesson.class)) {
            scores.add(lesson.score);
        }
        assertEquals(Arrays.asList(90, 95, 80), scores);
    }
}
