package com.obdaro.mlndata.uri;

import java.io.Serializable;

/**
 * A uri of the app's content, kept as its string so it can travel in an intent.
 */
public class MlnUri implements Serializable {

	/**
	 * Only a string, so the object can travel as a serializable intent extra.
	 */
	private final String uri;

	public MlnUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
