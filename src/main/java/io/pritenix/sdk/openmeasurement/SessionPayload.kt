package io.pritenix.sdk.openmeasurement

import com.iab.omid.library.datazoomio.adsession.VerificationScriptResource

import java.net.URL

/**
 * Always yields exactly one resource. URL() throws MalformedURLException when javaScriptResource
 * is not a valid absolute URL, so a bad value fails here rather than in the ad session.
 */
fun OmAdVerification.toVerificationScriptResource(): List<VerificationScriptResource> = listOf(
    VerificationScriptResource.createVerificationScriptResourceWithParameters(
        vendor,
        URL(javaScriptResource),
        verificationParameters,
    ),
)
