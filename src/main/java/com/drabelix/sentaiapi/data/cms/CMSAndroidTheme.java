/*
 * Holds seven theme strings read by field name from the skinning theme object, such as the hex
 * colours in the skinning example. Each getter returns its value unchanged, or null when the key
 * is missing.
 */
package com.drabelix.sentaiapi.data.cms;

@SuppressWarnings({"MemberMayBeStatic", "unused"})
public class CMSAndroidTheme
{
	/*
	 * primary, secondary, accent, list_light, list_dark, text, icon
	 */

	private String accent;
	private String icon;
	// These names keep their underscores because the JSON keys are matched by field name, with no
	// SerializedName.
	private String list_dark;
	private String list_light;
	private String primary;
	private String secondary;
	private String text;

	/*
	 * Getters
	 */

	public String getAccent()
	{
		return accent;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getList_dark()
	{
		return list_dark;
	}

	public String getList_light()
	{
		return list_light;
	}

	public String getPrimary()
	{
		return primary;
	}

	public String getSecondary()
	{
		return secondary;
	}

	public String getText()
	{
		return text;
	}
}
