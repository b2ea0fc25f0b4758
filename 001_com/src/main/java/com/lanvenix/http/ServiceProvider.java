package com.lanvenix.http;

import java.util.regex.Pattern;

import yeti.util.ConfigurableType;
import yeti.util.KitchenSink;
import yeti.vm.IDataType;
import yeti.vm.data.Descriptor;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;
import yeti.vm.data.YetiProperty;

/**
 * A server (or group of URLs) the app loads from, with its own default retry strategy. A load is
 * matched to a registered provider whose requestIdPattern (a regular expression) is found in its
 * request id, otherwise to the default provider; patterns should not overlap, since providers are
 * tried in no set order. retryStrategy names a preset strategy;
 * empty means the default strategy.
 * <p>
 * Scripts define providers with "provider name { ... }" and the default one with
 * "provider { ... }".
 */
public class ServiceProvider extends ObjectValue {

	private static final ObjectDataType TYPE = new ObjectDataType(ServiceProvider.class, null);

	private static ConfigurableType<ServiceProvider> providers = new ConfigurableType<ServiceProvider>(ServiceProvider.class, null);

	@YetiProperty public String requestIdPattern = "";
	@YetiProperty public String retryStrategy = "";

	public ServiceProvider() {
	}

	@Override
	public IDataType getType() {
		return TYPE;
	}

	/**
	 * The named preset when it exists, otherwise the default strategy.
	 */
	public RetryStrategy getDefaultRetryStrategy() {
		RetryStrategy strategy = null;
		if (retryStrategy != null && retryStrategy.length() > 0) {
			strategy = RetryStrategy.getPresetStrategy(retryStrategy);
		}
		return strategy != null ? strategy : RetryStrategy.getDefaultStrategy();
	}

	boolean matches(String requestId) {
		return requestIdPattern != null && requestIdPattern.length() > 0 && Pattern.compile(requestIdPattern).matcher(requestId).find();
	}

	/**
	 * Starts a new set of providers whose names are registered with the sink.
	 */
	public static void setSink(KitchenSink sink) {
		providers = new ConfigurableType<ServiceProvider>(ServiceProvider.class, sink);
	}

	public static Descriptor descriptor() {
		return providers;
	}

	/**
	 * The provider registered under the name, or null.
	 */
	public static ServiceProvider getServiceProvider(String name) {
		return providers.get(name);
	}

	/**
	 * Never null: the default provider when no registered one matches.
	 */
	public static ServiceProvider getServiceProviderByRequestId(String requestId) {
		for (String name : providers) {
			ServiceProvider provider = providers.get(name);
			if (provider.matches(requestId)) {
				return provider;
			}
		}
		return providers.getObjectForName(null, null);
	}

	@Override
	public String toString() {
		return "ServiceProvider [requestIdPattern=" + requestIdPattern + ", retryStrategy=" + retryStrategy + "]";
	}
}
