/*
 * Describes an error returned by a service, with a display message, an exception code and item, an
 * action message and link, and nested errors of the same type. It has no setters, so its values
 * come from JSON parsing, and equals and hashCode compare every field by reflection.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServiceError
{
	/**
	 * The alternate name lets parsing accept either DisplayMessage or displayMessage for this
	 * field.
	 */
	@Expose
	@SerializedName(value = "DisplayMessage", alternate = { "displayMessage" })
	private String displayMessage;

	@Expose
	@SerializedName("ExceptionCode")
	private String exceptionCode;

	@Expose
	@SerializedName("ExceptionItem")
	private String exceptionItem;

	/**
	 * Each sub-error can hold its own sub-errors, so the errors form a tree of any depth.
	 */
	@Expose
	@SerializedName("SubExceptions")
	private List<ServiceError> subExceptions;

	@Expose
	@SerializedName("ActionMessage")
	private String actionMessage;

	@Expose
	@SerializedName("ActionUrl")
	private String actionUrl;

	public String getDisplayMessage()
	{
		return displayMessage;
	}

	public String getExceptionCode()
	{
		return exceptionCode;
	}

	public String getExceptionItem()
	{
		return exceptionItem;
	}

	public List<ServiceError> getSubExceptions()
	{
		return subExceptions;
	}

	public String getActionMessage()
	{
		return actionMessage;
	}

	public String getActionUrl()
	{
		return actionUrl;
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public boolean equals(Object o)
	{
		return EqualsBuilder.reflectionEquals(this, o);
	}
}
