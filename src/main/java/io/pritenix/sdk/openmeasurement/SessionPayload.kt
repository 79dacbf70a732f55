package io.pritenix.sdk.openmeasurement

import com.iab.omid.library.datazoomio.adsession.VerificationScriptResource

import java.net.URL

/**
 * Yields one resource, or none when the vendor key, script URL or parameters that the OM factory
 * requires is absent or empty. URL() throws MalformedURLException when javaScriptResource is not a
 * valid absolute URL, so a bad value fails here rather than in the ad session.
 */
fun OmAdVerification.toVerificationScriptResource(): List<VerificationScriptResource> =
    if (vendor.isNullOrEmpty() || javaScriptResource == null || verificationParameters.isNullOrEmpty()) emptyList() else listOf(
    VerificationScriptResource.createVerificationScriptResourceWithParameters(
        vendor,
        URL(javaScriptResource),
        verificationParameters,
    ),
)
