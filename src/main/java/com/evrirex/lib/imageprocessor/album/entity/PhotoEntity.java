package com.evrirex.lib.imageprocessor.album.entity;

/**
 * A photo of an album: its file path and the time it was taken; sorts newest first.
 */
public class PhotoEntity implements Comparable<PhotoEntity> {
    private final String imageUri;
    private final long time;

    public PhotoEntity(String imageUri, long time) {
        this.imageUri = imageUri;
        this.time = time;
    }

    public String getImageUri() {
        return imageUri;
    }

    @Override
    public int compareTo(PhotoEntity other) {
        return Long.compare(other.time, time);
    }
}
