/*
 * Event type posted when a photo is picked; subscribers read the chosen path from it.
 */
package com.evrirex.lib.imageprocessor.album.event;

public class AlbumEvent
{
	public static class OnAlbumSelectedPhotoEvent extends AlbumEvent
	{
		public String path;

		public OnAlbumSelectedPhotoEvent(String path)
		{
			super();
			this.path = path;
		}

	}


}
