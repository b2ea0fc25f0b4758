package com.lanvenix.http;

import org.apache.http.client.methods.HttpUriRequest;

import yeti.vm.IDataType;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;

/**
 * A call to a web service run by the manager (executeWebService): the subclass builds the HTTP
 * request and names the converter, and hears the outcome as the load's only listener. The
 * context is the owner that issued the call; it keeps request ids unique among its services.
 * Scripts see the service as "service" next to its "request".
 */
public abstract class WebService extends ObjectValue implements ILoadRequestListener {

	public final Object context;
	public final String name;

	private final ObjectDataType type;

	protected WebService(Object context, String name) {
		this.context = context;
		this.name = name;
		this.type = new ObjectDataType(getClass(), null);
	}

	/**
	 * Unique among the calls in progress.
	 */
	public abstract String getRequestId();

	protected abstract HttpUriRequest buildRequest() throws Exception;

	protected abstract IDataConverter<?> getConverter();

	@Override
	public IDataType getType() {
		return type;
	}

	@Override
	public String toString() {
		return name + " (" + getRequestId() + ")";
	}
}
