/*
 * Holds the appname, identifier and template strings from the application section, and no
 * accessors expose them.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings("unused")
public class CMSApplicationData
{
		/*
		 * example
		 *  "application":{"appname":"...","template":"android","identifier":"com.example"}
		 */

	private String appname;
	private String identifier;
	private String template;
}
