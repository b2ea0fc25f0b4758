package com.lanvenix.http;

import yeti.util.ConfigurableType;
import yeti.util.KitchenSink;
import yeti.vm.IDataType;
import yeti.vm.data.Descriptor;
import yeti.vm.data.ObjectDataType;
import yeti.vm.data.ObjectValue;
import yeti.vm.data.YetiProperty;

/**
 * How a load retries after a network failure or a server error (5xx): up to maxRetries more
 * attempts, the first after retryDelay milliseconds and each later one backoff times longer.
 * inactivityTimeout is the connect and read timeout of each attempt; requestTimeout, when above
 * zero, is how long a load may stay pending in all before it is timed out.
 * <p>
 * Scripts define named presets with "strategy name { ... }" and the default one with
 * "strategy { ... }".
 */
public class RetryStrategy extends ObjectValue {

	private static final ObjectDataType TYPE = new ObjectDataType(RetryStrategy.class, null);

	private static ConfigurableType<RetryStrategy> presets = new ConfigurableType<RetryStrategy>(RetryStrategy.class, null);

	@YetiProperty public int maxRetries = 2;
	@YetiProperty public long retryDelay = 1000;
	@YetiProperty public double backoff = 2.0;
	@YetiProperty public long inactivityTimeout = 30000;
	@YetiProperty public long requestTimeout = 0;

	public RetryStrategy() {
	}

	@Override
	public IDataType getType() {
		return TYPE;
	}

	/**
	 * Milliseconds to wait before the given retry (1 for the first).
	 */
	public long getDelay(int retry) {
		return (long) (retryDelay * Math.pow(backoff, Math.max(0, retry - 1)));
	}

	/**
	 * Starts a new set of presets whose names are registered with the sink.
	 */
	public static void setSink(KitchenSink sink) {
		presets = new ConfigurableType<RetryStrategy>(RetryStrategy.class, sink);
	}

	public static Descriptor descriptor() {
		return presets;
	}

	/**
	 * The preset with that name, or null when none is defined.
	 */
	public static RetryStrategy getPresetStrategy(String name) {
		return presets.get(name);
	}

	/**
	 * The default preset, created with the defaults above when no script defined it.
	 */
	public static RetryStrategy getDefaultStrategy() {
		return presets.getObjectForName(null, null);
	}

	@Override
	public String toString() {
		return "RetryStrategy [maxRetries=" + maxRetries + ", retryDelay=" + retryDelay + ", backoff=" + backoff
				+ ", inactivityTimeout=" + inactivityTimeout + ", requestTimeout=" + requestTimeout + "]";
	}
}
