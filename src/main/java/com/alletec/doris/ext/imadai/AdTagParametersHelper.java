/*
 * Converts between the AdTagParameters entity and a string-keyed map of ad tag parameters, in both
 * directions. toMap reads each getter and copies only non-null values under the key constants, so
 * an unset field leaves no entry rather than a null value. createAdTagParameters goes the other
 * way: it casts each map value to String and passes it to AdTagParametersBuilder, except for
 * is_lat and msid, which the code fills in itself. Both methods use the same key constants, so
 * changing a key changes both the keys toMap writes and the keys createAdTagParameters reads.
 */
package com.alletec.doris.ext.imadai;

import android.content.Context;

import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.AdTagParametersBuilder;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public final class AdTagParametersHelper {
    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private AdTagParametersHelper() {
        //NO ACTION
    }

    /**
     * Map keys shared by toMap and createAdTagParameters; a value under any key not listed here is
     * neither written nor read.
     */
    private static final String KEY_IU = "iu";
    private static final String KEY_CUST_PARAMS = "cust_params";
    private static final String KEY_SZ = "sz";
    private static final String KEY_TFCD = "tfcd";
    private static final String KEY_DESCRIPTION_URL = "description_url";
    private static final String KEY_PPID = "ppid";
    private static final String KEY_PTPL = "ptpl";
    private static final String KEY_PTPLN = "ptpln";
    private static final String KEY_CIU_SZS = "ciu_szs";
    private static final String KEY_MPT = "mpt";
    private static final String KEY_MPV = "mpv";
    private static final String KEY_NPA = "npa";
    private static final String KEY_RDID = "rdid";
    private static final String KEY_IDTYPE = "idtype";
    private static final String KEY_IS_LAT = "is_lat";
    private static final String KEY_SESSION_UPDATE_URL = "session_update_url";
    private static final String KEY_VCONP = "vconp";
    private static final String KEY_VPA = "vpa";
    private static final String KEY_VPMUTE = "vpmute";
    private static final String KEY_OUTPUT = "output";
    private static final String KEY_PP = "pp";
    private static final String KEY_MSID = "msid";
    private static final String KEY_AN = "an";
    private static final String KEY_URL = "url";


    /**
     * adTagParameters must be non-null, since its getters are called without a check. A new
     * HashMap is built on each call and only non-null fields are put, e.g. iu "x" with every other
     * getter null gives the single entry iu -> "x".
     */
    public static Map<String, String> toMap(AdTagParameters adTagParameters) {
        Map<String, String> tagParameters = new HashMap<>();

        if (adTagParameters.getIu() != null) {
            tagParameters.put(KEY_IU, adTagParameters.getIu());
        }

        if (adTagParameters.getCustParams() != null) {
            tagParameters.put(KEY_CUST_PARAMS, adTagParameters.getCustParams());
        }

        if (adTagParameters.getSz() != null) {
            tagParameters.put(KEY_SZ, adTagParameters.getSz());
        }

        if (adTagParameters.getTfcd() != null) {
            tagParameters.put(KEY_TFCD, adTagParameters.getTfcd());
        }

        if (adTagParameters.getDescriptionUrl() != null) {
            tagParameters.put(KEY_DESCRIPTION_URL, adTagParameters.getDescriptionUrl());
        }

        if (adTagParameters.getPpid() != null) {
            tagParameters.put(KEY_PPID, adTagParameters.getPpid());
        }

        if (adTagParameters.getPtpl() != null) {
            tagParameters.put(KEY_PTPL, adTagParameters.getPtpl());
        }

        if (adTagParameters.getPtpln() != null) {
            tagParameters.put(KEY_PTPLN, adTagParameters.getPtpln());
        }

        if (adTagParameters.getCiuSzs() != null) {
            tagParameters.put(KEY_CIU_SZS, adTagParameters.getCiuSzs());
        }

        if (adTagParameters.getMpt() != null) {
            tagParameters.put(KEY_MPT, adTagParameters.getMpt());
        }

        if (adTagParameters.getMpv() != null) {
            tagParameters.put(KEY_MPV, adTagParameters.getMpv());
        }

        if (adTagParameters.getNpa() != null) {
            tagParameters.put(KEY_NPA, adTagParameters.getNpa());
        }

        if (adTagParameters.getRdid() != null) {
            tagParameters.put(KEY_RDID, adTagParameters.getRdid());
        }

        if (adTagParameters.getIdtype() != null) {
            tagParameters.put(KEY_IDTYPE, adTagParameters.getIdtype());
        }

        // An object built by createAdTagParameters from a non-empty map always has "0" here, so
        // is_lat is always present in that case.
        if (adTagParameters.getIsLat() != null) {
            tagParameters.put(KEY_IS_LAT, adTagParameters.getIsLat());
        }

        if (adTagParameters.getSessionUpdateUrl() != null) {
            tagParameters.put(KEY_SESSION_UPDATE_URL, adTagParameters.getSessionUpdateUrl());
        }

        if (adTagParameters.getVconp() != null) {
            tagParameters.put(KEY_VCONP, adTagParameters.getVconp());
        }

        if (adTagParameters.getVpa() != null) {
            tagParameters.put(KEY_VPA, adTagParameters.getVpa());
        }

        if (adTagParameters.getVpmute() != null) {
            tagParameters.put(KEY_VPMUTE, adTagParameters.getVpmute());
        }

        if (adTagParameters.getOutput() != null) {
            tagParameters.put(KEY_OUTPUT, adTagParameters.getOutput());
        }

        if (adTagParameters.getPp() != null) {
            tagParameters.put(KEY_PP, adTagParameters.getPp());
        }

        // An object built by createAdTagParameters from a non-empty map carries the app package
        // name here, not any msid value from that map.
        if (adTagParameters.getMsid() != null) {
            tagParameters.put(KEY_MSID, adTagParameters.getMsid());
        }

        if (adTagParameters.getAn() != null) {
            tagParameters.put(KEY_AN, adTagParameters.getAn());
        }

        if (adTagParameters.getUrl() != null) {
            tagParameters.put(KEY_URL, adTagParameters.getUrl());
        }

        // The map is empty when every field is null.
        return tagParameters;
    }

    /**
     * Each value is cast to String, so a non-String value under a known key throws
     * ClassCastException, while a missing key just passes null to its setter.
     */
    public static AdTagParameters createAdTagParameters(Context context, Map<String, Object> initMap) {
        // A null or empty map returns the builder's defaults without calling any setter, so msid
        // and is_lat stay unset, and context is not touched on this path.
        if (initMap == null || initMap.isEmpty()) {
            return new AdTagParametersBuilder().build();
        }

        // The app's own package name becomes msid, replacing any msid entry in initMap.
        String msid = context.getPackageName();

        // Every field comes from initMap except is_lat, fixed at "0", and msid, taken from the
        // package name above.
        return new AdTagParametersBuilder()
                .setIu((String) initMap.get(KEY_IU))
                .setCustParams((String) initMap.get(KEY_CUST_PARAMS))
                .setSz((String) initMap.get(KEY_SZ))
                .setTfcd((String) initMap.get(KEY_TFCD))
                .setDescriptionUrl((String) initMap.get(KEY_DESCRIPTION_URL))
                .setPpid((String) initMap.get(KEY_PPID))
                .setPtpl((String) initMap.get(KEY_PTPL))
                .setPtpln((String) initMap.get(KEY_PTPLN))
                .setCiuSzs((String) initMap.get(KEY_CIU_SZS))
                .setMpt((String) initMap.get(KEY_MPT))
                .setMpv((String) initMap.get(KEY_MPV))
                .setNpa((String) initMap.get(KEY_NPA))
                .setRdid((String) initMap.get(KEY_RDID))
                .setIdtype((String) initMap.get(KEY_IDTYPE))
                .setIsLat("0")
                .setSessionUpdateUrl((String) initMap.get(KEY_SESSION_UPDATE_URL))
                .setVconp((String) initMap.get(KEY_VCONP))
                .setVpa((String) initMap.get(KEY_VPA))
                .setVpmute((String) initMap.get(KEY_VPMUTE))
                .setOutput((String) initMap.get(KEY_OUTPUT))
                .setPp((String) initMap.get(KEY_PP))
                .setMsid(msid)
                .setAn((String) initMap.get(KEY_AN))
                .setUrl((String) initMap.get(KEY_URL))
                .build();
    }
}
