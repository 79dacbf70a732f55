/*
 * Supplies the title text to show for a given event date.
 */
package com.drabelix.smartlibrary.epg.model;

import java.util.Date;

public interface EpgTitleProvider {
	String getTitleText(Date dateOfEvent);
}
