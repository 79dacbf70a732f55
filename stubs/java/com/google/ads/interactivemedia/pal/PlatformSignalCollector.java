// Stand-in for the PAL library's PlatformSignalCollector (PAL is not served): only named as a type
// by the project.
package com.google.ads.interactivemedia.pal;

public interface PlatformSignalCollector {
}
