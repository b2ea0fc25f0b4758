/*
 * HomepageBlockItem holds one homepage block item, filled by Gson from the JSON keys named in
 * @SerializedName and passed between Android components as a Parcelable. writeToParcel writes all
 * sixteen properties in declaration order, and the Parcel constructor reads them back in that same
 * order. The two lists must change together, since a Parcel stores no field names. The first seven
 * strings are required on the way back in, while the optional strings may travel as null.
 */
package com.ixleto.android.models.homepage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomepageBlockItem(
    @SerializedName("ItemType")
    @Expose
    val itemType: String,
    @SerializedName("Title")
    @Expose
    val title: String,
    @SerializedName("Subtitle")
    @Expose
    val subtitle: String,
    @SerializedName("ButtonText")
    @Expose
    val buttonText: String,
    @SerializedName("Tracking")
    @Expose
    val tracking: String,
    @SerializedName("ImageUrl")
    @Expose
    val imageUrl: String,
    @SerializedName("ActionUrl")
    @Expose
    val actionUrl: String,
    @SerializedName("TitleColor")
    @Expose
    val titleColor: String? = null,
    @SerializedName("SubtitleColor")
    @Expose
    val subtitleColor: String? = null,
    @SerializedName("TitleTopOffset")
    @Expose
    val titleTopOffset: Int,
    @SerializedName("ShowIf")
    @Expose
    val showIf: String? = null,
    @SerializedName("Height")
    @Expose
    val height: Int = 0,
    @SerializedName("Width")
    @Expose
    val width: Int = 0,
    @SerializedName("Severity")
    @Expose
    val severity: String? = null,
    @SerializedName("IconImageUrl")
    @Expose
    val iconImageUrl: String? = null,
    @SerializedName("Text")
    @Expose
    val text: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomepageBlockItem> {
            override fun createFromParcel(parcel: Parcel): HomepageBlockItem {
                return HomepageBlockItem(parcel)
            }

            // The slots start as null and are filled by the caller.
            override fun newArray(size: Int): Array<HomepageBlockItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each read lines up with one write in writeToParcel. If any of the first seven string slots
     * reads back as null, for example because the reader and writer have drifted out of step,
     * requireNotNull throws IllegalArgumentException instead of building an item with a null
     * non-nullable property.
     */
    constructor(parcel: Parcel) : this( // secondary constructor for Parcelable
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString()),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemType)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(buttonText)
        parcel.writeString(tracking)
        parcel.writeString(imageUrl)
        parcel.writeString(actionUrl)
        // writeString accepts null and readString returns it as null, so the nullable colour
        // strings need no extra presence marker.
        parcel.writeString(titleColor)
        parcel.writeString(subtitleColor)
        // Int properties are non-nullable, so they are written raw with no presence flag.
        parcel.writeInt(titleTopOffset)
        parcel.writeString(showIf)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeString(severity)
        parcel.writeString(iconImageUrl)
        parcel.writeString(text)
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0
}
