/*
 * Plain JUnit tests for Md5Utils, which must give the same upper-case hex digest for a string, its
 * bytes and a file with that content. They also test ALOssUtil.getImageUrlFillWH, which appends an
 * image resize parameter to a URL.
 */
package com.garrora.znxx.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class Md5UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void digestsTextBytesAndFiles() throws Exception {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.Companion.md5("abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.Companion.md5("abc".getBytes()));
        File f = tmp.newFile();
        Files.write(f.toPath(), "abc".getBytes());
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.Companion.md5File(f));
        // A path to a file that does not exist gives "" rather than throwing.
        assertEquals("", Md5Utils.Companion.md5File(new File(tmp.getRoot(), "missing").getPath()));
    }

    @Test
    public void ossResizeParameterIsAppendedToTheQuery() {
        assertEquals("a.jpg?x-oss-process=image/resize,m_fill,h_50,w_100", ALOssUtil.INSTANCE.getImageUrlFillWH("a.jpg", 100, 50));
        // If the URL already has a query, the parameter is joined with & instead of ?. Height
        // comes before width in the text, although width (100) is passed first.
        assertEquals("a.jpg?v=1&x-oss-process=image/resize,m_fill,h_50,w_100", ALOssUtil.INSTANCE.getImageUrlFillWH("a.jpg?v=1", 100, 50));
    }
}
