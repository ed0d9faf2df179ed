/*
 * Rebuilds MediaFile objects from a Parcel for Android's Parcelable machinery: createFromParcel
 * hands the Parcel to readMediaFile, and newArray hands the size to createArray.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaFileCreator implements Parcelable.Creator<MediaFile> {

    @Override
    public MediaFile createFromParcel(Parcel source) {
        return readMediaFile(source);
    }

    @Override
    public MediaFile[] newArray(int size) {
        return createArray(size);
    }

    public MediaFile[] createArray(int size) {
        return new MediaFile[size];
    }

    /**
     * Reads values in a fixed order that must match the order the writing side put them into the
     * Parcel; one mismatch shifts every later field and reads garbage.
     */
    public MediaFile readMediaFile(Parcel parcel) {
        MediaFile item = new MediaFile();
        item.title = parcel.readString();        
        item.path = parcel.readString();
        item.size = parcel.readLong();
        item.mediaType = parcel.readInt(); 
        item.mimeType = parcel.readString();
        // The flag travels as an int, and only 1 becomes true, so 0 or any other number reads as
        // false.
        item.isSelect = (1 == (parcel.readInt()));
        item.tick = parcel.readLong();
        item.artist = parcel.readString();
        item.duration = parcel.readString();
        item.lastModified = parcel.readLong();
        item.id = parcel.readLong();
        item.lastModified = parcel.readLong();
        return item;
    }
}
