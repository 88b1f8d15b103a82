/*
 * Serializable value object for one album: a display title, a directory path used as its identity,
 * and its mutable list of photos.
 */
package com.evrirex.lib.imageprocessor.album.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {

	private static final long serialVersionUID = 5702699517846159671L;

	private String title;
	
	private String albumUri;

	/**
	 * Stored and returned by reference; AlbumUtils adds photos directly to this list.
	 */
	private ArrayList<PhotoEntity> Photos;

	public Album(String title, String albumUri, ArrayList<PhotoEntity> Photos) {
		this.title = title;
		this.albumUri = albumUri;
		this.Photos = Photos;
	}
	
	

	public String getAlbumUri() {
		return albumUri;
	}

	public void setAlbumUri(String albumUri) {
		this.albumUri = albumUri;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PhotoEntity> getPhotos() {
		return Photos;
	}

	public void setPhotos(ArrayList<PhotoEntity> photos) {
		this.Photos = photos;
	}

	/**
	 * Albums with the same albumUri are equal and hash alike; albums with a null uri compare
	 * equal and all hash to 0.
	 */
	@Override
	public int hashCode() {
		if(albumUri==null)
		{
			return 0;
		}
		return albumUri.hashCode();
	}



	@Override
	public boolean equals(Object o) {
		boolean ret=false;
		if(o==null)
			return ret;
		if(!(o instanceof  Album))
			return ret;
		String uri1=this.albumUri;
		// Only albumUri is compared. Title and photos are ignored, so albums built for the same
		// directory are equal even when their contents differ.
		String uri2=((Album)o).getAlbumUri();
		if(uri1==null)
		{
			return uri2==null;
		}
		return uri1.equals(uri2);
	}
	
}
