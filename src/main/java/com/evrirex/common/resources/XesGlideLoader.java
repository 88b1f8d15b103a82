/*
 * Glide model loader for integer resource ids that prefers a replaced file on disk. buildLoadData
 * turns the id into a Uri: a file Uri when ReplaceStreamer.getResourcePath finds a replacement,
 * and otherwise an android.resource Uri built from the package, type and entry names. It then
 * hands that Uri to the Uri loader that Glide's MultiModelLoaderFactory supplied. The two
 * factories bind that delegate to either InputStream or ParcelFileDescriptor output, so the same
 * id lookup serves both data types.
 */
package com.evrirex.common.resources;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

public class XesGlideLoader<Data> implements ModelLoader<Integer, Data> {

	private static final String TAG = "XesGlideLoader";
	private final Resources resources;

	private final ModelLoader<Uri, Data> uriLoader;

	public XesGlideLoader(Resources resources, ModelLoader<Uri, Data> uriLoader){
		Log.i("glide_dev", "XesGlideLoader create");
		this.resources = resources;
		this.uriLoader = uriLoader;
	}

	@Override
	public LoadData<Data> buildLoadData(Integer model, int width, int height, Options options) {
		Log.i("glide_dev", "buildLoadData call");
		final Uri uri = getResourceUri(model);
		// Ids that resolve to no Uri, such as unknown ids, produce null LoadData rather than an
		// exception.
		return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
	}

	private Uri getResourceUri(Integer model) {
		Log.i("glide_dev", "getResourceUri call");
		final Uri uri = localFileUri(model);
		if (uri != null){
			return uri;
		}
		try {
			final String packageName = resources.getResourcePackageName(model);
			final String typeName = resources.getResourceTypeName(model);
			final String entryName = resources.getResourceEntryName(model);
			return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + '/'
					+ typeName + '/' + entryName);
		} catch (Resources.NotFoundException e) {
			if (Log.isLoggable(TAG, Log.WARN)) {
				Log.w(TAG, "Received invalid resource id: " + model, e);
			}
			return null;
		}
	}

	private Uri localFileUri(Integer model){
		String resourcePath = ReplaceStreamer.getResourcePath(resources, model);
		if(resourcePath != null){
			return Uri.fromFile(new File(resourcePath));
		}
		return null;
	}

	@Override
	public boolean handles(Integer model) {
		// Accepts every Integer, so invalid ids are only rejected later, in buildLoadData.
		return true ;
		// return that this ModelLoader can handle all models
	}

	public static class FileDescriptorFactory
			implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
		private final Resources resources;

		public FileDescriptorFactory(Resources resources) {
			this.resources = resources;
		}

		@Override
		public ModelLoader<Integer, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
			return new XesGlideLoader<>(resources,
					multiFactory.build(Uri.class, ParcelFileDescriptor.class));
		}

		@Override
		public void teardown() {
			// Do nothing.
		}
	}

	public static class StreamFactory implements ModelLoaderFactory<Integer, InputStream> {
		private final Resources resources;

		public StreamFactory(Resources resources) {
			this.resources = resources;
		}

		@Override
		public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory multiFactory) {
			return new XesGlideLoader<>(resources, multiFactory.build(Uri.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// Do nothing.
		}
	}
}
