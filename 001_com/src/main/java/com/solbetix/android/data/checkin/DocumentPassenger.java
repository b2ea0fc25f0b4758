/*
 * Extends the base passenger with a full name, bag count, loyalty data and a list of Document
 * entries from a check-in response. It is built from a server JSON object or rebuilt from a Parcel
 * through CREATOR. The Parcel constructor reads, after the base fields, exactly the sequence
 * writeToParcel writes. getFullName prefers the stored full name and falls back to the base class
 * when that is empty.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.BasePassenger;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.LoyaltyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentPassenger extends BasePassenger implements IJsonFieldNames, Parcelable
{
    public static final Parcelable.Creator<DocumentPassenger> CREATOR = new Parcelable.Creator<DocumentPassenger>()
    {
        public DocumentPassenger createFromParcel(Parcel in)
        {
            return new DocumentPassenger(in);
        }

        public DocumentPassenger[] newArray(int size)
        {
            return new DocumentPassenger[size];
        }
    };

    protected String fullName = "";
    private String loyaltyDisplayFormat = "";
    /**
     * Starts as an empty list so both constructors can append to it; an empty JSON Documents array
     * leaves it empty.
     */
    private List<Document> documents = new ArrayList<Document>();
    private boolean isBoardroomEligible = false;
    private int numBags;
    private LoyaltyInfo loyaltyInfo;

    /**
     * Base fields come first because super.writeToParcel writes them first. The loop casts each
     * element of the untyped array that readArray returns.
     */
    public DocumentPassenger(Parcel in)
    {
        super(in);
        this.fullName = in.readString();
        this.numBags = in.readInt();
        this.loyaltyInfo = in.readParcelable(LoyaltyInfo.class.getClassLoader());

        for (Object obj : in.readArray(Document.class.getClassLoader()))
            this.documents.add((Document) obj);
        // Older parcels may end before these fields
        if (in.dataAvail() > 0)
            this.loyaltyDisplayFormat = in.readString();
        // Each trailing value is checked on its own, so a parcel that ends after
        // loyaltyDisplayFormat leaves isBoardroomEligible false.
        if (in.dataAvail() > 0)
            this.isBoardroomEligible = Boolean.parseBoolean(in.readString());
    }

    public DocumentPassenger(JSONObject json) throws JSONException
    {
        // FirstName and LastName go to the base constructor. FullName, NumBags, LoyaltyInfo and
        // Documents are required, while LoyaltyDisplayFormat and IsBoardroomEligible keep their
        // initial values when absent.
        super(json.getString("FirstName"), json.getString("LastName"));

        this.fullName = json.getString("FullName");
        this.numBags = json.getInt("NumBags");
        this.loyaltyInfo = new LoyaltyInfo(json.getJSONObject("LoyaltyInfo"));

        JSONArray documentArray = json.getJSONArray("Documents");
        for (int i = 0; i < documentArray.length(); ++i)
            this.documents.add(new Document(documentArray.getJSONObject(i)));
        if (json.has("LoyaltyDisplayFormat"))
            this.loyaltyDisplayFormat = json.getString("LoyaltyDisplayFormat");
        if (json.has("IsBoardroomEligible"))
            this.isBoardroomEligible = json.getBoolean("IsBoardroomEligible");
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fullName);
        dest.writeInt(this.numBags);
        dest.writeParcelable(loyaltyInfo, flags);
        // toArray fills the presized array and returns that same array, so docArray and
        // docArrayCopy are one object. writeArray tags each element's type so readArray can
        // rebuild it.
        Document[] docArray = new Document[this.documents.size()];
        final Document[] docArrayCopy = this.documents.toArray(docArray);
        dest.writeArray(docArrayCopy);
        dest.writeString(this.loyaltyDisplayFormat);
        dest.writeString(Boolean.toString(this.isBoardroomEligible));
    }

    @Override
    public String getFullName()
    {
        // A null or zero-length fullName falls back to the name the base class builds.
        return ( this.fullName == null || this.fullName.length() == 0 ) ? super.getFullName() : this.fullName;
    }

    public int getNumBags()
    {
        return numBags;
    }

    public LoyaltyInfo getLoyaltyInfo()
    {
        return this.loyaltyInfo;
    }

    public List<Document> getDocuments()
    {
        return documents;
    }

    public String getLoyaltyDisplayFormat()
    {
        return loyaltyDisplayFormat;
    }

    public boolean isBoardroomEligible()
    {
        return isBoardroomEligible;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the base hash and adds the fields equals compares: documents,
        // loyaltyDisplayFormat, isBoardroomEligible, loyaltyInfo and numBags. The list hashes its
        // elements in order, so reordering documents changes the result.
        int result = super.hashCode();
        result = prime * result + ((this.documents == null) ? 0 : this.documents.hashCode());
        result = prime * result + ( (this.loyaltyDisplayFormat == null) ? 0 : this.loyaltyDisplayFormat.hashCode());
        result = prime * result + (this.isBoardroomEligible ? 1231 : 1237);
        result = prime * result + (this.loyaltyInfo != null ? this.loyaltyInfo.hashCode() : 0);
        result = prime * result + this.numBags;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Runs the base comparison first and only then requires the exact runtime class. The
        // documents lists must hold equal elements in the same order.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        DocumentPassenger other = (DocumentPassenger) obj;
        if (this.documents == null)
        {
            if (other.documents != null)
                return false;
        }
        else if (!this.documents.equals(other.documents))
            return false;
        if (this.loyaltyDisplayFormat == null)
        {
            if (other.loyaltyDisplayFormat != null)
                return false;
        }
        else if (!this.loyaltyDisplayFormat.equals(other.loyaltyDisplayFormat))
            return false;
        if (this.isBoardroomEligible != other.isBoardroomEligible)
            return false;
        if (this.loyaltyInfo == null)
        {
            if (other.loyaltyInfo != null)
                return false;
        }
        else if (!this.loyaltyInfo.equals(other.loyaltyInfo))
            return false;
        if (this.numBags != other.numBags)
            return false;
        return true;
    }
}
