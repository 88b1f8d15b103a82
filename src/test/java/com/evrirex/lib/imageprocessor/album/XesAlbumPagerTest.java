/*
 * Tests the album picker against real files in a camera folder on external storage and a content
 * provider that takes the place of the device's image index. The directory scan must return only
 * image files, newest first. The pager must show the camera album first, then one tab for each
 * other folder the index reports, and picking a photo must finish the activity with that photo's
 * path as the result. A camera photo that shows up in the index must not add a second camera tab.
 */
package com.evrirex.lib.imageprocessor.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageprocessor.R;
import com.evrirex.lib.imageprocessor.album.entity.PhotoEntity;
import com.evrirex.lib.imageprocessor.album.utils.AlbumUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking a photo from the albums on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XesAlbumPagerTest {

    /** The device's image index, with one screenshot outside the camera folder. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Registered under MediaStore.AUTHORITY, so the pager's image queries reach this provider
         * instead of a real index.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The row has three values, so the pager's query must ask for exactly three columns;
            // MatrixCursor rejects a row whose length differs from the column count.
            MatrixCursor store = new MatrixCursor(projection);
            store.addRow(new Object[]{1, "/storage/emulated/0/Pictures/Screenshots/shot.png", 1_700_000_000});
            return store;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The device's image index, listing a camera photo too, as it does for every photo taken. */
    public static class MediaStoreWithCamera extends MediaStoreImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor store = new MatrixCursor(projection);
            // The file sits in the path that AlbumUtils treats as the camera folder, so the test
            // can check that it is merged with the scanned camera album instead of getting its own
            // tab.
            store.addRow(new Object[]{1, AlbumUtils.getSystemPhotoPath() + "/new.png", 1_700_000_000});
            return store;
        }
    }

    private File camera;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        FrameUtilsContext.init(app);
        // The camera folder under external storage that the directory scan is pointed at.
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // If the folder already exists, mkdirs returns false, so isDirectory is checked as well.
        assertTrue(camera.mkdirs() || camera.isDirectory());
        // Each file gets its own modification time, which fixes the newest-first order: notes.txt
        // and big.JPG have later times, but they are expected to be left out of the list.
        photo("old.jpg", 1_000_000L);
        photo("new.png", 2_000_000L);
        photo("notes.txt", 3_000_000L);
        photo("big.JPG", 4_000_000L);
    }

    /**
     * Writes three bytes to a file in the camera folder and sets its modification time. The time
     * is asserted because the ordering test depends on it.
     */
    private void photo(String name, long modified) throws IOException {
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertTrue(file.setLastModified(modified));
    }

    @Test
    public void cameraPhotosAreListedNewestFirstAndOnlyAsImages() {
        List<String> names = new ArrayList<>();
        // Only new.png and old.jpg are expected, newest first. notes.txt and big.JPG are both left
        // out, even though big.JPG has the latest time.
        for (PhotoEntity photo : AlbumUtils.findPicsInDir(camera.getAbsolutePath())) {
            names.add(new File(photo.getImageUri()).getName());
        }
        assertEquals(List.of("new.png", "old.jpg"), names);
    }

    @Test
    public void albumsShowAsTabsAndAPickedPhotoIsReturned() {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        XesAlbumPager pager = new XesAlbumPager(activity);
        activity.setContentView(pager.getRootView());
        // Albums load in work posted to the main looper, so the test idles it before reading the
        // adapters.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager albums = pager.getRootView().findViewById(R.id.vp_album_photopager);
        assertEquals(2, albums.getAdapter().getCount());
        // The camera album comes first under this fixed title. The Screenshots tab is named after
        // the folder that holds the file reported by the index.
        assertEquals("胶卷相册", albums.getAdapter().getPageTitle(0));
        assertEquals("Screenshots", albums.getAdapter().getPageTitle(1));

        GridView grid = albums.getChildAt(0).findViewById(R.id.agv_album_pager);
        // The first page's grid lists the two camera images that were found in setUp.
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the first grid item picks new.png, the newest photo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Picking a photo sets result code 1 and puts the file's absolute path in the "imageUrl"
        // extra, then finishes the activity.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(new File(camera, "new.png").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("imageUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPhotosInTheImageIndexMakeOneAlbum() {
        Robolectric.setupContentProvider(MediaStoreWithCamera.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        XesAlbumPager pager = new XesAlbumPager(activity);
        activity.setContentView(pager.getRootView());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager albums = pager.getRootView().findViewById(R.id.vp_album_photopager);
        // The index's only row is inside the camera folder, so the test expects it to join the
        // camera album and leave a single tab.
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("胶卷相册", albums.getAdapter().getPageTitle(0));
    }
}
