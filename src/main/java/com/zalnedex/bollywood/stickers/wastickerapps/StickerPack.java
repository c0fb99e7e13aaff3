/*
 * Holds the data of one pack as parsed by StickerPackParser, plus its stickers, and lets it travel
 * in an Intent extra as a Parcelable. writeToParcel and CREATOR must keep the same order: the
 * eleven strings as one array, the two flags as one boolean array, then a count followed by each
 * sticker's name, emoji list and size.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack of assets/contents.json; its files are at assets/<identifier>/.
 */
public class StickerPack implements Parcelable {

    /**
     * Name, emojis and byte size of one image; the emojis keep the order they have in
     * contents.json.
     */
    public static class Sticker {
        public final String imageFileName;
        public final List<String> emojis;
        /** Bytes of the image file. */
        public final long size;

        public Sticker(String imageFileName, List<String> emojis, long size) {
            this.imageFileName = imageFileName;
            this.emojis = emojis;
            this.size = size;
        }
    }

    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String imageDataVersion;
    public final String androidPlayStoreLink;
    public final String iosAppStoreLink;
    /**
     * Sent to WhatsApp by StickerContentProvider as whatsapp_will_not_cache_stickers, as 1 or 0.
     */
    public final boolean avoidCache;
    public final boolean animatedStickerPack;
    public final List<Sticker> stickers;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile,
                       String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                       String licenseAgreementWebsite, String imageDataVersion, String androidPlayStoreLink,
                       String iosAppStoreLink, boolean avoidCache, boolean animatedStickerPack,
                       List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.androidPlayStoreLink = androidPlayStoreLink;
        this.iosAppStoreLink = iosAppStoreLink;
        this.avoidCache = avoidCache;
        this.animatedStickerPack = animatedStickerPack;
        this.stickers = stickers;
    }

    /**
     * Sum of the stickers' file sizes in bytes: for example, files of 10, 20 and 30 bytes give 60,
     * and a pack with no stickers gives 0. A long keeps large packs from overflowing.
     */
    public long getTotalSize() {
        long total = 0;
        for (Sticker sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string order here is the index order s[0] to s[10] in createFromParcel; adding a
        // field in one place but not the other shifts every later field.
        dest.writeStringArray(new String[]{identifier, name, publisher, trayImageFile, publisherEmail,
                publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion,
                androidPlayStoreLink, iosAppStoreLink});
        dest.writeBooleanArray(new boolean[]{avoidCache, animatedStickerPack});
        // The count comes first so the reader knows how many sticker records follow.
        dest.writeInt(stickers.size());
        for (Sticker sticker : stickers) {
            dest.writeString(sticker.imageFileName);
            dest.writeStringList(sticker.emojis);
            dest.writeLong(sticker.size);
        }
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // The boolean array is written with its length, so createBooleanArray reads back
            // exactly the two flags.
            boolean[] b = in.createBooleanArray();
            int count = in.readInt();
            List<Sticker> stickers = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                stickers.add(new Sticker(in.readString(), in.createStringArrayList(), in.readLong()));
            }
            return new StickerPack(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], b[0], b[1], stickers);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
