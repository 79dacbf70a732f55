package com.alletec.doris.sourceresolver.data

import com.alletec.doris.entity.Source

/**
 * What a resolve gives: the playable source, and the content's metadata. Content scheduled for
 * later may come without a source (it is resolved again when it starts).
 */
data class ContentData(
  val source: Source?,
  val metadata: ContentMetadata,
) {
  /**
   * Used for content that has no source yet, such as content scheduled for later.
   */
  constructor(metadata: ContentMetadata) : this(null, metadata)
}
