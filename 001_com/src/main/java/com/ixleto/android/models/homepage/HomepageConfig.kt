/*
 * HomepageConfig is the full homepage layout: sections, advisories, and an optional version and
 * hash. Gson fills the annotated properties, and Parcelable carries the whole tree. Each list goes
 * into the Parcel as a count followed by each element's own writeToParcel output. It is rebuilt
 * with the type's Parcelable.Creator, obtained through parcelableCreator.
 */
package com.ixleto.android.models.homepage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class HomepageConfig(
    @SerializedName("Sections")
    @Expose
    val sections: List<HomepageBlock>,
    var advisories: List<Advisory>,
    @SerializedName("Version")
    @Expose
    val version: Int? = null,
    @SerializedName("HashValue")
    @Expose
    val hashValue: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomepageConfig> {
            override fun createFromParcel(parcel: Parcel): HomepageConfig {
                return HomepageConfig(parcel)
            }

            override fun newArray(size: Int): Array<HomepageConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Kotlin evaluates these arguments left to right, so each count is read just before its
     * elements and the reads follow writeToParcel's order. For example, version 3 is written as 1
     * then 3, and a null version is written as a single 0 that reads back as null.
     */
    constructor(parcel: Parcel) : this( // secondary constructor for Parcelable
        List<HomepageBlock>(parcel.readInt()) {
            parcelableCreator<HomepageBlock>().createFromParcel(parcel)
        },
        MutableList(parcel.readInt()) {
            parcelableCreator<Advisory>().createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sections.size)
        for (section in sections) {
            section.writeToParcel(parcel, flags)
        }
        parcel.writeInt(advisories.size)
        for (advisory in advisories) {
            advisory.writeToParcel(parcel, flags)
        }
        // presence flag, followed by the value when present
        if (version == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(version)
        }
        parcel.writeString(hashValue)
    }

    override fun describeContents(): Int = 0
}
