/*
 * Scans device images into albums grouped by parent directory. findGalleries queries MediaStore
 * for images larger than 10000 bytes, newest first, and skips .gif files and paths without a
 * parent. It builds one Album per directory and records each directory in the caller's paths list.
 * The camera folder is then rebuilt from a direct file listing by findPicsInDir and placed first
 * when it has images; the other albums follow in HashMap iteration order.
 */
package com.evrirex.lib.imageprocessor.album.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrirex.lib.imageprocessor.album.entity.Album;
import com.evrirex.lib.imageprocessor.album.entity.PhotoEntity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片扫描
 */
public class AlbumUtils {
	public static List<Album> findGalleries(Context con,List<String> paths, long limitSize) {
		// paths is an output parameter: it is cleared, seeded with the camera folder, and then
		// gains each new directory.
		paths.clear();
		List<Album> albumsWithoutAlbumCategory = new ArrayList<Album>();
		paths.add(getSystemPhotoPath());
		String[] storeImagesProjection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
		Cursor storeImagesCursor = con.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, storeImagesProjection,
				MediaStore.Images.Media.SIZE + ">?",
				new String[]{"10000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (null == storeImagesCursor) {
			// A missing cursor yields null rather than an empty list, so callers must check for
			// both.
			return null;
		}
		Map<String, Album> albumsByDir = new HashMap<String, Album>();
		ArrayList<Album> aLs = new ArrayList<>();
		while (storeImagesCursor.moveToNext()) {
			String imagePath = storeImagesCursor.getString(1);
			int splitIndex = imagePath.lastIndexOf("/");
			// A slash at index 0, or no slash at all, leaves no usable parent directory. For
			// example, "/a.jpg" gives splitIndex 0 and is skipped.
			if (splitIndex < 1) {
				continue;
			}
			// The extension runs from the last dot and includes it, so "/x/y/p.gif" gives ".gif".
			// The check that follows is case-sensitive.
			String fileEndName = imagePath.lastIndexOf(".") != -1 ? imagePath.substring(imagePath.lastIndexOf("."), imagePath.length()) : "";
			//过滤gif文件
			if (fileEndName.equals(".gif")) {
				continue;
			}
			String dir = imagePath.substring(0, splitIndex);
			if (!albumsByDir.keySet().contains(dir)) {
				String title = dir.substring(dir.lastIndexOf("/") + 1, dir.length());
				if (!paths.contains(dir)) {
					paths.add(dir);
				}
				Album album = new Album(title,dir, new ArrayList<PhotoEntity>());
				albumsByDir.put(dir, album);
			}
			Album pickPhotoAlbum = albumsByDir.get(dir);
			// DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, the same unit as
			// the File.lastModified values used for camera photos.
			pickPhotoAlbum.getPhotos().add(new PhotoEntity(imagePath, (long) storeImagesCursor.getInt(2) * 1000L));
		}
		storeImagesCursor.close();
		ArrayList<PhotoEntity> pics=findPicsInDir(getSystemPhotoPath());
		if(!pics.isEmpty())
		{
			aLs.add(new Album("胶卷相册",getSystemPhotoPath(),pics));
			// In both branches the MediaStore album for the camera folder is dropped, so that
			// folder never appears twice. When the folder's listing is empty, the folder is also
			// removed from paths.
			albumsByDir.remove(getSystemPhotoPath());
		}else
		{
			albumsByDir.remove(getSystemPhotoPath());
			paths.remove(getSystemPhotoPath());
		}
		Set<Map.Entry<String, Album>> entrySet = albumsByDir.entrySet();
		for (Map.Entry<String, Album> item : entrySet) {
			aLs.add(item.getValue());
		}
		albumsWithoutAlbumCategory = aLs;
		return albumsWithoutAlbumCategory;
	}
	public static String getSystemPhotoPath() {
		String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		photoPath = photoPath + "/DCIM/Camera";
		return photoPath;
	}
	/**
	 * 扫描指定目录图片
	 * @param path
	 * @return
	 */
	public static ArrayList<PhotoEntity> findPicsInDir(String path) {
		ArrayList<PhotoEntity> bitmapList = new ArrayList<PhotoEntity>();
		File imageDir = new File(path);
		if (!imageDir.exists() || !imageDir.isDirectory()) {
			return bitmapList;
		}
		File[] imageFiles = imageDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String path = file.getAbsolutePath();
				// Matching is case-sensitive, so names ending in ".JPG" or ".JPEG" are not
				// accepted.
				if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
					return true;
				}
				return false;
			}
		});
		// listFiles returns null when the directory can't be read
		if (imageFiles == null) {
			return bitmapList;
		}
		for(File f:imageFiles)
		{
			bitmapList.add(new PhotoEntity(f.getAbsolutePath(),f.lastModified()));
		}
		// Sorted by PhotoEntity's natural ordering.
		Collections.sort(bitmapList);
		return bitmapList;
	}
}
