/*
 * Wraps one accessible flag, which stays false when the key is absent.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSApplicationFeature
{
	private boolean accessible;
}
