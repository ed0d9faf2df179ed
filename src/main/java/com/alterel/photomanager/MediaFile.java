/*
 * A Parcelable record of one media-store entry. Its fields are package-private, so code in the
 * same package sets them directly, without setters. writeToParcel and MediaFileCreator must agree
 * on the order and type of every field, so changing one means changing the other.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo, video or audio file from the media store. mediaType holds the media store's codes:
 * 1 image, 2 audio, 3 video.
 */
public class MediaFile implements Parcelable {
    /**
     * Parcelable needs a static field by exactly this name; the system finds it by reflection when
     * it reads a MediaFile back.
     */
    public static final Parcelable.Creator<MediaFile> CREATOR = new MediaFileCreator();

    String title;
    String path;
    long size;
    int mediaType;
    String mimeType;
    boolean isSelect;
    long tick;
    String artist;
    String duration;
    long lastModified;
    long id;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written holds a file descriptor.
        return 0;
    }

    /** Writes what MediaFileCreator reads, in its order, lastModified twice. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
        // The boolean travels as an int, 1 when selected and 0 otherwise, so the reader must
        // compare it with 1 or non-zero.
        dest.writeInt(isSelect ? 1 : 0);
        dest.writeLong(tick);
        dest.writeString(artist);
        dest.writeString(duration);
        dest.writeLong(lastModified);
        dest.writeLong(id);
        dest.writeLong(lastModified);
    }
}
