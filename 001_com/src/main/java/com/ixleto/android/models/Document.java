/*
 * Holds a boarding document as barcode text, a base64 form of the barcode, and the flights it
 * covers, all mapped from JSON by Gson, plus a wallet URL and a share URL. It is Parcelable:
 * writeToParcel writes the two barcode strings, then the two URLs, then the flight array, and the
 * Parcel constructor reads them back in that same order. Equality and hashing go by reflection
 * over all five fields.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Document implements Parcelable {

    @Expose
    @SerializedName("BarcodeText")
    private String barcodeText;

    @Expose
    @SerializedName("BarcodeBase64Encoded")
    private String barcodeBase64Encoded;

    /**
     * Starts empty so the Parcel constructor can append to it, and so the getter does not return
     * null when the key is absent.
     */
    @Expose
    @SerializedName("Flights")
    private List<DocumentFlight> flights = new ArrayList<>();

    /**
     * Has no Gson annotations, unlike the barcode fields; it is set through its setter and is
     * carried in the parcel.
     */
    private String androidWalletUrl;

    private String shareUrl;

    public Document() {
    }

    /**
     * this() runs the field initialisers first, so flights is an empty list before the parcelled
     * elements are added.
     */
    public Document(Parcel in) {
        this();
        this.barcodeText = in.readString();
        this.barcodeBase64Encoded = in.readString();
        this.androidWalletUrl = in.readString();
        this.shareUrl = in.readString();
        // Flights are read last to match writeToParcel, and each array element is cast back to
        // DocumentFlight.
        Object[] objects = in.readArray(DocumentFlight.class.getClassLoader());
        for (Object obj : objects) {
            this.flights.add((DocumentFlight) obj);
        }
    }

    public List<DocumentFlight> getFlights() {
        return flights;
    }

    public void setFlights(List<DocumentFlight> flights) {
        this.flights = flights;
    }

    public String getBarcodeText() {
        return barcodeText;
    }

    public void setBarcodeText(String barcodeText) {
        this.barcodeText = barcodeText;
    }

    public String getBarcodeBase64Encoded() {
        return barcodeBase64Encoded;
    }

    public void setBarcodeBase64Encoded(String barcodeBase64Encoded) {
        this.barcodeBase64Encoded = barcodeBase64Encoded;
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel source) {
            return new Document(source);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAndroidWalletUrl() {
        return androidWalletUrl;
    }

    public void setAndroidWalletUrl(String androidWalletUrl) {
        this.androidWalletUrl = androidWalletUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.barcodeText);
        dest.writeString(this.barcodeBase64Encoded);
        dest.writeString(this.androidWalletUrl);
        dest.writeString(this.shareUrl);
        // A presized array lets toArray fill it directly and keeps the flights' order for
        // readArray.
        DocumentFlight[] flights = new DocumentFlight[this.flights.size()];
        dest.writeArray(this.flights.toArray(flights));
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
