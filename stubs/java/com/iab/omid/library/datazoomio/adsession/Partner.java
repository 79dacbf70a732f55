// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession;

public final class Partner {
    final String name;
    final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        // Unlike the OM SDK, an empty version passes.
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("Partner name is empty");
        return new Partner(name, version);
    }
}
