package com.ixleto.android.core.data.sqlite;

/**
 * One row of the alaska_cache table (see AlaskaCacheContract). AlaskaDbHelper reads and writes
 * every field. The times are kept as text: lastUpdatedTime is epoch milliseconds, and
 * expiresInMilliSeconds is what the owning data manager stored (an absolute epoch time or a
 * cache life length).
 */
public class AlaskaCacheEntryPojo implements java.io.Serializable {
    private String key;
    private String type;
    private String data;
    private String expiresInMilliSeconds;
    private String lastUpdatedTime;
    private String extra;
    private String extra1;
    private boolean isSC;
    private boolean isTrackedTrip;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExpiresInMilliSeconds() {
        return expiresInMilliSeconds;
    }

    public void setExpiresInMilliSeconds(String expiresInMilliSeconds) {
        this.expiresInMilliSeconds = expiresInMilliSeconds;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    /**
     * Whether the cached reservation carries a schedule change.
     */
    public boolean isSC() {
        return isSC;
    }

    public void setSC(boolean isSC) {
        this.isSC = isSC;
    }

    public boolean isTrackedTrip() {
        return isTrackedTrip;
    }

    public void setTrackedTrip(boolean isTrackedTrip) {
        this.isTrackedTrip = isTrackedTrip;
    }
}
