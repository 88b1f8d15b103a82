/*
 * Builds a course of twelve chapters in which only the second and the last have a section, then
 * checks how many display groups the refreshed list has and at which group and position it opens.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The course's chapters grouped by ten, and where the list opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class VideoCourseEntityTest {

    /** Without a last-studied chapter a refreshed list opens at the first chapter that has sections. */
    @Test
    public void aRefreshedListWithNoLastChapterOpensAtTheFirstChapterWithSections() {
        List<VideoChapterEntity> chapters = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            VideoChapterEntity chapter = new VideoChapterEntity();
            chapter.setvChapterID("c" + i);
            // Only c1 and c11 get a section, so chapter c0, the first in the list, has none.
            if (i == 1 || i == 11) {
                VideoSectionEntity section = new VideoSectionEntity();
                section.setvSectionID("s" + i);
                chapter.getLstVideoSection().add(section);
            }
            chapters.add(chapter);
        }
        VideoCourseEntity course = new VideoCourseEntity();
        course.setLstVideoChapter(chapters);

        // Twelve chapters in groups of ten give two groups: one full and one holding two.
        assertEquals(2, course.fetchShowVideoCourseList(true).size());
        // The list opens in group 0 at index 1, where c1, the first chapter with a section, sits.
        assertEquals(0, course.getFirstChapterIndex());
        assertEquals(1, course.getFirstSectionIndex());
    }
}
