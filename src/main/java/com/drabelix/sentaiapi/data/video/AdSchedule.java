/*
 * Has no fields, so Gson reads any "AdSchedule" JSON into an empty object.
 */
package com.drabelix.sentaiapi.data.video;

public class AdSchedule {
}
