/*
 * Holds a label type and maps it to display text; any type other than PLUS yields "Live".
 */
package com.drabelix.smartlibrary.epg.model;

public class Label {
	public enum Type {
		LIVE,
		PLUS
	}
	
	private Type labelType;
	
	public Label (Type type) {
		labelType = type;
	}
	
	public String getLabelText() {
		switch (labelType) {
		case PLUS : return "Plus";
		default   : return "Live";
		}
	}

	public Type getLabelType() {
		return labelType;
	}

	public void setLabelType(Type labelType) {
		this.labelType = labelType;
	}
	
	

}
