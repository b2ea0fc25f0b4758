/*
 * Holds a setting with a type, an enabled flag, a start and end time in minutes, a radius and a
 * list of supported airports, as Gson reads it from JSON. Because it is Serializable it can pass
 * whole through Java serialization, which also needs each SupportedAirport element to be
 * serializable. Equality, hashing and string form run over all fields by reflection.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LocationInterest implements Serializable {

	/**
	 * Start, end and radius stay as the strings received; this class never converts them, so
	 * callers that parse them must handle null or non-numeric text.
	 */
	@SerializedName("EndTimeMinutes")
	@Expose
	private String endTimeMinutes;

	@SerializedName("Radius")
	@Expose
	private String radius;

	@SerializedName("StartTimeMinutes")
	@Expose
	private String startTimeMinutes;

	@SerializedName("Type")
	@Expose
	private String type;

    @SerializedName("Enabled")
	@Expose
	private boolean enabled;

	@SerializedName("SupportedAirports")
	@Expose
	private List<SupportedAirport> supportedAirports = new ArrayList();

    /**
     * 
     * @return
     *     The enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

	/**
	 * 
	 * @return
	 *     The endtimeminutes
	 */
	public String getEndTimeMinutes() {
		return endTimeMinutes;
	}

	/**
	 * 
	 * @return
	 *     The radius
	 */
	public String getRadius() {
		return radius;
	}

	/**
	 * 
	 * @return
	 *     The starttimeminutes
	 */
	public String getStartTimeMinutes() {
		return startTimeMinutes;
	}

	/**
	 * 
	 * @return
	 *     The supportedAirports
	 */
	public List<SupportedAirport> getSupportedAirports() {
		return supportedAirports;
	}

	/**
	 * 
	 * @return
	 *     The type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 *     The Type
	 */
	public void setType(String type) {
		this.type = type;
	}

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

	@Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
