// Stand-in for the Chartboost SDK's error types, which the delegate's callbacks name.
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * These enums are empty here, while the real SDK lists error kinds.
	 */
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
