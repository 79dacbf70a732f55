package com.alletec.doris.sourceresolver

/**
 * Where a content is watched from (a playlist, a watchlist or a season): it is sent with beacons,
 * cast custom data and the playlist adjacency request.
 */
open class WatchContext(
  val type: ContextType,
  val id: String,
) {
  /**
   * A watchlist also names its owner.
   */
  class WatchlistContext(id: String, val ownerExternalId: String) : WatchContext(ContextType.WATCHLIST, id)

  enum class ContextType(val rawValue: String) {
    PLAYLIST("playlist"),
    WATCHLIST("watchlist"),
    SEASON("season"),
  }

  /**
   * Two contexts are equal only when they are the same concrete class with the same type and id;
   * watchlists must also have the same owner.
   */
  override fun equals(other: Any?): Boolean =
    other is WatchContext && other.javaClass == javaClass && other.type == type && other.id == id &&
      (other as? WatchlistContext)?.ownerExternalId == (this as? WatchlistContext)?.ownerExternalId

  /**
   * The owner is left out of the hash. This is consistent with equals, since equal contexts always
   * share type and id.
   */
  override fun hashCode(): Int = type.hashCode() * 31 + id.hashCode()
}
