/*
 * Holds a configuration reply with a device identifier, a status text, a token, parameters and
 * version data; only the identifier and the parameters have getters.
 */
package com.drabelix.kalturaapi.data.response;

import com.drabelix.kalturaapi.data.Params;
import com.drabelix.kalturaapi.data.Token;
import com.drabelix.kalturaapi.data.Version;

public class ConfigResponse{
	private String udid;
	private String status;
	private Token token;
	private Params params;
	private Version version;

	public String getUdid(){
		return udid;
	}

	public Params getParams() {
		return params;
	}
}
