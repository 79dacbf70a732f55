package com.alletec.doris.common.ad.ui;

import java.util.Objects;

/**
 * Defines Ad UI State strings
 */
public class AdLabels {
    private String learnMoreLabel;
    private String adsCountDownAdLabel;
    private String adsCountDownOfLabel;
    private String skipCountDownLabel;
    private String skipLabel;

    public AdLabels() {

    }

    public AdLabels(String learnMoreLabel, String adsCountDownAdLabel, String adsCountDownOfLabel, String skipCountDownLabel, String skipLabel) {
        this.learnMoreLabel = learnMoreLabel;
        this.adsCountDownAdLabel = adsCountDownAdLabel;
        this.adsCountDownOfLabel = adsCountDownOfLabel;
        this.skipCountDownLabel = skipCountDownLabel;
        this.skipLabel = skipLabel;
    }

    /**
     * Gets "Learn More" UI string
     * @return Gets "Learn More" UI string
     */
    public String getLearnMoreLabel() {
        return learnMoreLabel != null ? learnMoreLabel : "More Info";
    }

    /**
     * Gets "Ad" UI string of Ad Count UI. ie: Ad 1 of 3
     * @return Ad count string
     */
    public String getAdsCountDownAdLabel() {
        return adsCountDownAdLabel != null ? adsCountDownAdLabel : "Ad";
    }

    /**
     * Gets "Of" UI string of Ad Count UI. ie: Ad 1 of 3
     * @return Of count string
     */
    public String getAdsCountDownOfLabel() {
        return adsCountDownOfLabel != null ? adsCountDownOfLabel : "of";
    }

    /**
     * Gets "Skip in" UI string
     * @return "Skip in" UI string
     */
    public String getSkipCountDownLabel() {
        return skipCountDownLabel != null ? skipCountDownLabel : "Skip in";
    }

    /**
     * Gets "Skip Ad" UI string
     * @return "Skip Ad" UI string
     */
    public String getSkipLabel() {
        return skipLabel != null ? skipLabel : "Skip Ad";
    }

    /**
     * Equality compares the raw fields, so a null label and an explicit value equal to its default
     * are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdLabels that = (AdLabels) o;
        return
            Objects.equals(learnMoreLabel, that.learnMoreLabel) &&
            Objects.equals(adsCountDownAdLabel, that.adsCountDownAdLabel) &&
            Objects.equals(adsCountDownOfLabel, that.adsCountDownOfLabel) &&
            Objects.equals(skipCountDownLabel, that.skipCountDownLabel) &&
            Objects.equals(skipLabel, that.skipLabel);
    }


    /**
     * Hashes the same raw fields as equals, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(learnMoreLabel, adsCountDownAdLabel, adsCountDownOfLabel, skipCountDownLabel, skipLabel);
    }
}
