/*
 * Feeds a RecyclerView from its own copy of a track list, binding each row's name and selected
 * state and reporting clicks to trackSelectionListener. update() replaces the whole list and
 * redraws every row.
 */
package com.alletec.doris.custom.ui.view.dialog.settings.tv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.entity.Track

class TrackSelectionAdapterTv(
    private val context: Context
) : RecyclerView.Adapter<TrackSelectionViewHolder>() {

    interface OnTrackSelectionListener {
        fun onTrackSelected(track: Track)
    }

    private val tracks = mutableListOf<Track>()

    var trackSelectionListener: OnTrackSelectionListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackSelectionViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = layoutInflater.inflate(R.layout.tv_track_list_item, parent, false)
        return TrackSelectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrackSelectionViewHolder, position: Int) {
        val track = tracks[position]
        holder.textView.text = track.name
        // A track's isSelected drives both the check mark's visibility and the row's selected
        // state.
        holder.checkView.isVisible = track.isSelected
        holder.itemView.isSelected = track.isSelected
        // The lambda captures the track bound now; rebinding the row replaces it, and a click with
        // no listener set does nothing.
        holder.itemView.setOnClickListener { trackSelectionListener?.onTrackSelected(track) }
    }

    override fun getItemCount(): Int =
        if (tracks.isEmpty()) {
            0
        } else {
            (tracks.size)
        }

    fun update(tracks: List<Track>?) {
        this.tracks.clear()
        // A null list leaves the adapter empty.
        tracks?.let { this.tracks.addAll(it) }
        notifyDataSetChanged()
    }
}
