/*
 * A mutable bag of 24 string ad tag parameters, each with a getter and setter. It has value
 * equality over all of them. Only code in the same package can build one, because the constructor
 * takes every value positionally. equals and hashCode walk the same 24 fields in the same order. A
 * new field therefore has to be added to the field list, the constructor, both accessors, equals
 * and hashCode together, or equal objects could hash differently.
 */
package com.alletec.doris.entity;

import static com.alletec.doris.utils.ObjectUtils.areEqual;

import javax.annotation.Nullable;

/**
 * Holds the ad tag parameter values.
 */

@SuppressWarnings({"unused", "weakerAccess"})
public class AdTagParameters {

    // Field names are kept exactly as they stand. Any of them may be null: the constructor does
    // not check, and both equals and hashCode handle null.
    private String iu;
    private String custParams;
    private String sz;
    private String tfcd;
    private String descriptionUrl;
    private String ppid;
    private String ptpl;
    private String ptpln;
    private String ciuSzs;
    private String mpt;
    private String mpv;
    private String npa;
    private String rdid;
    private String idtype;
    private String isLat;
    private String sessionUpdateUrl;
    private String vconp;
    private String vpa;
    private String vpmute;
    private String output;
    private String pp;
    private String msid;
    private String an;
    private String url;

    // Arguments are assigned in declaration order. All of them are Strings, so two swapped
    // arguments still compile and only show up as wrong values at run time.
    AdTagParameters(String iu, String custParams, String sz, String tfcd, String descriptionUrl, String ppid, String ptpl, String ptpln, String ciuSzs, String mpt, String mpv, String npa, String rdid, String idtype, String isLat, String sessionUpdateUrl, String vconp, String vpa, String vpmute, String output, String pp, String msid, String an, String url) {
        this.iu = iu;
        this.custParams = custParams;
        this.sz = sz;
        this.tfcd = tfcd;
        this.descriptionUrl = descriptionUrl;
        this.ppid = ppid;
        this.ptpl = ptpl;
        this.ptpln = ptpln;
        this.ciuSzs = ciuSzs;
        this.mpt = mpt;
        this.mpv = mpv;
        this.npa = npa;
        this.rdid = rdid;
        this.idtype = idtype;
        this.isLat = isLat;
        this.sessionUpdateUrl = sessionUpdateUrl;
        this.vconp = vconp;
        this.vpa = vpa;
        this.vpmute = vpmute;
        this.output = output;
        this.pp = pp;
        this.msid = msid;
        this.an = an;
        this.url = url;
    }

    // Getters return the stored reference as is, so a null field comes back as null.
    public String getIu() {
        return iu;
    }

    // Setters change the object in place. Changing any field of an instance already used as a hash
    // key or set element changes its hashCode, and lookups for it can then fail.
    public void setIu(String iu) {
        this.iu = iu;
    }

    public String getCustParams() {
        return custParams;
    }

    public void setCustParams(String custParams) {
        this.custParams = custParams;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getTfcd() {
        return tfcd;
    }

    public void setTfcd(String tfcd) {
        this.tfcd = tfcd;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getPtpl() {
        return ptpl;
    }

    public void setPtpl(String ptpl) {
        this.ptpl = ptpl;
    }

    public String getPtpln() {
        return ptpln;
    }

    public void setPtpln(String ptpln) {
        this.ptpln = ptpln;
    }

    public String getCiuSzs() {
        return ciuSzs;
    }

    public void setCiuSzs(String ciuSzs) {
        this.ciuSzs = ciuSzs;
    }

    public String getMpt() {
        return mpt;
    }

    public void setMpt(String mpt) {
        this.mpt = mpt;
    }

    public String getMpv() {
        return mpv;
    }

    public void setMpv(String mpv) {
        this.mpv = mpv;
    }

    public String getNpa() {
        return npa;
    }

    public void setNpa(String npa) {
        this.npa = npa;
    }

    public String getRdid() {
        return rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIsLat() {
        return isLat;
    }

    public void setIsLat(String isLat) {
        this.isLat = isLat;
    }

    public String getSessionUpdateUrl() {
        return sessionUpdateUrl;
    }

    public void setSessionUpdateUrl(String sessionUpdateUrl) {
        this.sessionUpdateUrl = sessionUpdateUrl;
    }

    public String getVconp() {
        return vconp;
    }

    public void setVconp(String vconp) {
        this.vconp = vconp;
    }

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public String getVpmute() {
        return vpmute;
    }

    public void setVpmute(String vpmute) {
        this.vpmute = vpmute;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getUrl() {
        return url;
    }

    // The last setter; the earlier ones follow the same pattern, one per field.
    public void setUrl(String url) {
        this.url = url;
    }

    // Compares field by field with areEqual from ObjectUtils, stopping at the first difference.
    @Override
    public boolean equals(@Nullable Object obj) {
        // Checking identity first skips the 24 comparisons when an object is compared with itself.
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other types, and also lets a subclass instance compare equal
        // when its fields match.
        if (!(obj instanceof AdTagParameters)) {
            return false;
        }
        AdTagParameters that = (AdTagParameters) obj;
        // Every field takes part, so two instances with any differing value, including null
        // against a string, are unequal.
        return areEqual(this.iu, that.iu) && areEqual(this.custParams, that.custParams)
                && areEqual(this.sz, that.sz) && areEqual(this.tfcd, that.tfcd)
                && areEqual(this.descriptionUrl, that.descriptionUrl) && areEqual(this.ppid, that.ppid)
                && areEqual(this.ptpl, that.ptpl) && areEqual(this.ptpln, that.ptpln)
                && areEqual(this.ciuSzs, that.ciuSzs) && areEqual(this.mpt, that.mpt)
                && areEqual(this.mpv, that.mpv) && areEqual(this.npa, that.npa)
                && areEqual(this.rdid, that.rdid) && areEqual(this.idtype, that.idtype)
                && areEqual(this.isLat, that.isLat) && areEqual(this.sessionUpdateUrl, that.sessionUpdateUrl)
                && areEqual(this.vconp, that.vconp) && areEqual(this.vpa, that.vpa)
                && areEqual(this.vpmute, that.vpmute) && areEqual(this.output, that.output)
                && areEqual(this.pp, that.pp) && areEqual(this.msid, that.msid)
                && areEqual(this.an, that.an) && areEqual(this.url, that.url);
    }

    // Folds the field hashes with multiplier 31 in the same field order as equals, so equal
    // objects get equal hashes.
    @Override
    public int hashCode() {
        // A null field counts as 0. With every field null the result is 0.
        int result = iu != null ? iu.hashCode() : 0;
        result = 31 * result + (custParams != null ? custParams.hashCode() : 0);
        result = 31 * result + (sz != null ? sz.hashCode() : 0);
        result = 31 * result + (tfcd != null ? tfcd.hashCode() : 0);
        result = 31 * result + (descriptionUrl != null ? descriptionUrl.hashCode() : 0);
        result = 31 * result + (ppid != null ? ppid.hashCode() : 0);
        result = 31 * result + (ptpl != null ? ptpl.hashCode() : 0);
        result = 31 * result + (ptpln != null ? ptpln.hashCode() : 0);
        result = 31 * result + (ciuSzs != null ? ciuSzs.hashCode() : 0);
        result = 31 * result + (mpt != null ? mpt.hashCode() : 0);
        result = 31 * result + (mpv != null ? mpv.hashCode() : 0);
        result = 31 * result + (npa != null ? npa.hashCode() : 0);
        result = 31 * result + (rdid != null ? rdid.hashCode() : 0);
        result = 31 * result + (idtype != null ? idtype.hashCode() : 0);
        result = 31 * result + (isLat != null ? isLat.hashCode() : 0);
        result = 31 * result + (sessionUpdateUrl != null ? sessionUpdateUrl.hashCode() : 0);
        result = 31 * result + (vconp != null ? vconp.hashCode() : 0);
        result = 31 * result + (vpa != null ? vpa.hashCode() : 0);
        result = 31 * result + (vpmute != null ? vpmute.hashCode() : 0);
        result = 31 * result + (output != null ? output.hashCode() : 0);
        result = 31 * result + (pp != null ? pp.hashCode() : 0);
        result = 31 * result + (msid != null ? msid.hashCode() : 0);
        result = 31 * result + (an != null ? an.hashCode() : 0);
        // For example, with only url set to "a" (hash 97) the result is 97; with only an set to
        // "a" it is 97 × 31 = 3007. Larger values wrap around in int arithmetic.
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
