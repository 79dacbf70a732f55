/*
 * Names six ad types: the IMA, YO and AMT variants, plus CAST_AD.
 */
package com.alletec.doris.entity

/**
 * Ad type
 */
enum class AdType {

    IMA_CSAI,
    IMA_CSAI_LIVE,
    IMA_DAI,
    YO_SSAI,
    AMT_SSAI,
    CAST_AD,
}
