package com.alletec.doris.entity;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Assertions;

/**
 * A builder for {@link AdTagParameters}.
 */
public final class AdTagParametersBuilder {

    /**
     * Every field starts as null and is passed to AdTagParameters unchanged when it is never set.
     * The builder does no validation or formatting, so a value such as "640x480" must already be
     * in the form the ad tag expects.
     */
    @Nullable
    private String iu = null;
    @Nullable
    private String custParams = null;
    @Nullable
    private String sz = null;
    @Nullable
    private String tfcd = null;
    @Nullable
    private String descriptionUrl = null;
    @Nullable
    private String ppid = null;
    @Nullable
    private String ptpl = null;
    @Nullable
    private String ptpln = null;
    @Nullable
    private String ciuSzs = null;
    @Nullable
    private String mpt = null;
    @Nullable
    private String mpv = null;
    @Nullable
    private String npa = null;
    @Nullable
    private String rdid = null;
    @Nullable
    private String idtype = null;
    @Nullable
    private String isLat = null;
    @Nullable
    private String sessionUpdateUrl = null;
    @Nullable

    private String vconp = null;

    @Nullable
    private String vpa = null;

    @Nullable
    private String vpmute = null;

    @Nullable
    private String output = null;

    @Nullable
    private String pp = null;

    @Nullable
    private String msid = null;

    @Nullable
    private String an = null;

    @Nullable
    private String url = null;

    /**
     * Set by build() and never cleared. Each setter and build() then fail checkState, so one
     * builder yields at most one AdTagParameters and cannot change values after the instance
     * exists.
     */
    private boolean buildCalled = false;

    /**
     * Sets the ad unit (iu) parameter.
     */
    public AdTagParametersBuilder setIu(@Nullable String iu) {
        // Every setter runs the same guard. Once build() has run, calling it throws
        // IllegalStateException instead of changing a builder whose result is already handed out.
        Assertions.checkState(!buildCalled);
        this.iu = iu;
        return this;
    }

    /**
     * Sets the custom user targeting.
     */
    public AdTagParametersBuilder setCustParams(@Nullable String custParams) {
        Assertions.checkState(!buildCalled);
        this.custParams = custParams;
        return this;
    }

    /**
     * Sets the video player size in the form of `width`x`height`, e.g. "640x480".
     */
    public AdTagParametersBuilder setSz(@Nullable String sz) {
        // The string is stored as given. Nothing here checks the width x height form, so a
        // malformed size reaches AdTagParameters unchanged.
        Assertions.checkState(!buildCalled);
        this.sz = sz;
        return this;
    }

    /**
     * Sets the tfcd parameter.
     */
    public AdTagParametersBuilder setTfcd(@Nullable String tfcd) {
        Assertions.checkState(!buildCalled);
        this.tfcd = tfcd;
        return this;
    }

    /**
     * Sets a content URL.
     */
    public AdTagParametersBuilder setDescriptionUrl(@Nullable String descriptionUrl) {
        Assertions.checkState(!buildCalled);
        this.descriptionUrl = descriptionUrl;
        return this;
    }

    /**
     * Sets the Publisher Provided ID. PPIDs are set by publishers to represent signed-in users while
     * preserving users' privacy.
     */
    public AdTagParametersBuilder setPpid(@Nullable String ppid) {
        Assertions.checkState(!buildCalled);
        this.ppid = ppid;
        return this;
    }

    /**
     * Sets the Google Dynamic Remarketing Page Type.
     */
    public AdTagParametersBuilder setPtpl(@Nullable String ptpl) {
        Assertions.checkState(!buildCalled);
        this.ptpl = ptpl;
        return this;
    }

    /**
     * Sets the Google Dynamic Remarketing Page Type Name.
     */
    public AdTagParametersBuilder setPtpln(@Nullable String ptpln) {
        Assertions.checkState(!buildCalled);
        this.ptpln = ptpln;
        return this;
    }

    /**
     * Sets the companion slot sizes.
     * Use the format WxH where W is the width of the slot and H is the height. Example: { 160x600, 300x250, 728x90 }.
     */
    public AdTagParametersBuilder setCiuSzs(@Nullable String ciuSzs) {
        Assertions.checkState(!buildCalled);
        this.ciuSzs = ciuSzs;
        return this;
    }

    /**
     * Sets the maximum length of midroll ad pod.
     */
    public AdTagParametersBuilder setMpt(@Nullable String mpt) {
        Assertions.checkState(!buildCalled);
        this.mpt = mpt;
        return this;
    }

    /**
     * Sets the minimum number of playable video ads that must be returned for the response to be considered valid.
     */
    public AdTagParametersBuilder setMpv(@Nullable String mpv) {
        Assertions.checkState(!buildCalled);
        this.mpv = mpv;
        return this;
    }

    /**
     * Sets the flag that can be used to disable requests for personalized ads.
     */
    public AdTagParametersBuilder setNpa(@Nullable String npa) {
        Assertions.checkState(!buildCalled);
        this.npa = npa;
        return this;
    }

    /**
     * Sets the fixed pseudo anonymous id (PAI) to use for all requests on this asset.
     */
    public AdTagParametersBuilder setRdid(@Nullable String rdid) {
        Assertions.checkState(!buildCalled);
        this.rdid = rdid;
        return this;
    }

    /**
     * Sets the device id type. This indicates the type of hashing used on the device id.
     */
    public AdTagParametersBuilder setIdtype(@Nullable String idtype) {
        Assertions.checkState(!buildCalled);
        this.idtype = idtype;
        return this;
    }

    /**
     * Sets the is_lat parameter.
     * ALLOWED VALUES: 1, if true; 0, if false.
     */
    public AdTagParametersBuilder setIsLat(@Nullable String isLat) {
        // Stored as a string, not a boolean, so the 1 or 0 in the javadoc is up to the caller. Any
        // other text is passed on unchanged.
        Assertions.checkState(!buildCalled);
        this.isLat = isLat;
        return this;
    }

    /**
     * Sets the callback to which the stream initiation HTTP post will be sent after selecting an ad media URL.
     */
    public AdTagParametersBuilder setSessionUpdateUrl(@Nullable String sessionUpdateUrl) {
        Assertions.checkState(!buildCalled);
        this.sessionUpdateUrl = sessionUpdateUrl;
        return this;
    }

    /**
     * Sets the vconp parameter.
     */
    public AdTagParametersBuilder setVconp(@Nullable String vconp) {
        Assertions.checkState(!buildCalled);
        this.vconp = vconp;
        return this;
    }

    /**
     * Sets the auto-play state of the player for video ads.
     * ALLOWED VALUES: 1, if true; 0, if false.
     */
    public AdTagParametersBuilder setVpa(@Nullable String vpa) {
        Assertions.checkState(!buildCalled);
        this.vpa = vpa;
        return this;
    }

    /**
     * Sets the mute state of the player for video ads.
     * ALLOWED VALUES: 1, if true; 0, if false.
     */
    public AdTagParametersBuilder setVpmute(@Nullable String vpmute) {
        Assertions.checkState(!buildCalled);
        this.vpmute = vpmute;
        return this;
    }

    /**
     * Sets the output type.
     */
    public AdTagParametersBuilder setOutput(@Nullable String output) {
        Assertions.checkState(!buildCalled);
        this.output = output;
        return this;
    }

    /**
     * Sets the pp parameter.
     */
    public AdTagParametersBuilder setPp(@Nullable String pp) {
        Assertions.checkState(!buildCalled);
        this.pp = pp;
        return this;
    }

    /**
     * Sets the msid parameter.
     */
    public AdTagParametersBuilder setMsid(@Nullable String msid) {
        Assertions.checkState(!buildCalled);
        this.msid = msid;
        return this;
    }

    /**
     * Sets the an parameter.
     */
    public AdTagParametersBuilder setAn(@Nullable String an) {
        Assertions.checkState(!buildCalled);
        this.an = an;
        return this;
    }

    /**
     * Sets the url parameter.
     */
    public AdTagParametersBuilder setUrl(@Nullable String url) {
        Assertions.checkState(!buildCalled);
        this.url = url;
        return this;
    }

    /**
     * Returns a new {@link AdTagParameters} instance.
     */
    public AdTagParameters build() {
        // The guard comes before the flag is set. A second build() therefore throws rather than
        // returning a second instance that shares the same values.
        Assertions.checkState(!buildCalled);
        buildCalled = true;
        // Arguments are positional and nearly all are Strings, so reordering fields here or in the
        // AdTagParameters constructor compiles fine but silently swaps values. Keep this order
        // matched to the constructor.
        return new AdTagParameters(
                iu,
                custParams,
                sz,
                tfcd,
                descriptionUrl,
                ppid,
                ptpl,
                ptpln,
                ciuSzs,
                mpt,
                mpv,
                npa,
                rdid,
                idtype,
                isLat,
                sessionUpdateUrl,
                vconp,
                vpa,
                vpmute,
                output,
                pp,
                msid,
                an,
                url);
    }
}
