package com.alletec.doris.common.ad;

import java.util.Collections;
import java.util.Map;

/**
 * Provides ad macro headers for ad requests.
 */
public interface AdMacroHeadersProvider {

  /**
   * Returns an empty ad macro headers provider.
   */
  AdMacroHeadersProvider EMPTY = new AdMacroHeadersProvider() {
  };

  /**
   * Returns ad macro headers.
   *
   * @return ad macro headers.
   */
  default Map<String, String> getHeaders() {
    // Defaults to no headers, so implementers and EMPTY add nothing to ad requests unless
    // overridden.
    return Collections.emptyMap();
  }
}
