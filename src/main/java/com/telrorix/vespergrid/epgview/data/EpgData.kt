package com.telrorix.vespergrid.epgview.data

data class EpgData(

    val categories: ArrayList<EpgCategory>,
    val channels: ArrayList<EpgChannel>,

//    Holds the longer time range being rendered in the EpgView
    val epgStartTime: Long,
    val epgEndTime: Long,

    ) {

    data class EpgCategory(
        val id: Int,
        val title: String,
    ) {
        fun deepCopy() = this.copy()
    }

    data class EpgChannel(
        val id: Int,
        val name: String,
        val eventId: Int,
        val categoryId: Int?,
        val imageUrl: String?,
        val isFavourite: Boolean,
        val isLocked: Boolean,
        val programs: ArrayList<EpgProgram>,
        var imageLoadError: Boolean = false
    ) {
        /**
         * Only the programs list is copied; the copied channel shares strings with the original,
         * and imageLoadError carries over.
         */
        fun deepCopy() = this.copy(
            programs = ArrayList(
                programs.map { it.deepCopy() }
            ),
        )
    }

    data class EpgProgram(
        val id: Int,
        val sectionId: Int,
        val title: String,
        val startTime: Long,
        val endTime: Long,
        val rating: String?,
        val thumbnailUrl: String?,
        val description: String?,
        val vodId: Int?,
        val live: Boolean?,
        val isPlaceholder: Boolean = false,
        val isEmpty: Boolean = false,
        var millisForWidth: Long = endTime-startTime,
    ) {
        fun deepCopy() = this.copy()
    }

    // Method to build sorted list of categories and their channels
    fun buildSortedCategoriesAndChannelsItems(): List<Any> {
        // With one category or none there are no headers, so the channel list itself is returned
        // in its original order, not a copy.
        if(categories.size <= 1) return channels
        val sortedList = mutableListOf<Any>()
        // The grouping preserves each channel's original order within its category; the map is
        // mutable so matched groups can be removed, leaving only uncategorised or unknown-category
        // channels.
        val groupedChannels = channels.groupByTo(HashMap()) { it.categoryId }

        // Iterate over categories and add them along with their channels if they have any
        categories.forEach { category ->
            val channels = groupedChannels.remove(category.id)
            // A category with no channels gets no header.
            if (!channels.isNullOrEmpty()) {
                sortedList.add(category)  // Add the category header
                sortedList.addAll(channels)  // Add all channels for this category
            }
        }

        // Add leftover channels that do not belong to any category
        groupedChannels.values.forEach { leftoverChannels ->
            sortedList.addAll(leftoverChannels)
        }

        // Leftover groups follow HashMap iteration order, so their relative order is not fixed.
        return sortedList
    }

    /**
     * Either time bound can be replaced while categories and channels are copied.
     */
    fun deepCopy(epgStartTime: Long = this.epgStartTime, epgEndTime: Long = this.epgEndTime): EpgData {
        return this.copy(
            categories = ArrayList(categories.map { it.deepCopy() }),
            channels = ArrayList(channels.map { it.deepCopy() }),
            epgStartTime = epgStartTime,
            epgEndTime = epgEndTime
        )
    }

}
