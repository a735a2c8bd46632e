/*
 * Reads the HTTP proxy host and port from JVM system properties on every call, so later property
 * changes take effect; the host is null when unset.
 */
package com.cydabex.commons;

public class ProxyConfig {

	private static final String HOST_KEY = "http.proxyHost";
	private static final String PORT_KEY = "http.proxyPort";
	private static final Integer DEFAULT_PORT = 80;

	public final String getHost() {
		return System.getProperty(ProxyConfig.HOST_KEY);
	}

	public final int getPort() {
		int proxyPort;
		try {
			proxyPort = Integer.parseInt(System
					.getProperty(ProxyConfig.PORT_KEY,
							ProxyConfig.DEFAULT_PORT.toString()));
		} catch (NumberFormatException numberException) {
			// A port that is set but not numeric, such as abc, also yields 80.
			proxyPort = ProxyConfig.DEFAULT_PORT;
		}
		return proxyPort;
	}
}
