/*
 * Lets the viewer pick an audio track and a subtitle track from two lists, then resumes playback
 * and removes itself on close. The host calls setSubtitles, setAudios and
 * setCaptionSelectionListener before onStart. onStart builds the audio list first, then decides
 * whether a no-caption entry belongs among the subtitles, and only then builds the subtitle list.
 * That decision reads selectedAudio, and the subtitle adapter must receive the final list. Both
 * adapters report to this fragment and to the outer listener. An audio change re-runs the
 * no-caption rule against the subtitle list.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseFragment;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.model.NoCaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.ui.adapter.CaptionSelectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class CaptionSelectionFragment extends BaseFragment implements CaptionSelectionAdapter.CaptionSelectionListener {
    /**
     * Matched as a prefix of the audio track text.
     */
    private final static String JAPANESE_AUDIO = "Japanese";

    @BindView(R.id.audio_recyclerview)
    RecyclerView audioRecyclerView;

    @BindView(R.id.subtitles_recyclerview)
    RecyclerView subtitlesRecyclerView;

    /**
     * Kept as a field so reloadSubtitles can push list changes into the live adapter.
     */
    CaptionSelectionAdapter subtitlesAdapter;

    private List<CaptionSelectionItemModel> subtitles;
    private List<CaptionSelectionItemModel> audios;
    private CaptionSelectionItemModel selectedSubtitle, selectedAudio;
    private CaptionSelectionItemModel fallbackSubtitle, fallbackAudio;

    /**
     * One instance is reused, so remove() on the subtitle list finds it again.
     */
    private NoCaptionSelectionItemModel noCaptionItem;
    /**
     * Records whether noCaptionItem is currently in subtitles, so the entry is never added twice.
     */
    private boolean noCaptionPresent;
    private CaptionSelectionAdapter.CaptionSelectionListener captionSelectionListener;

    /**
     * Playback resumes before the fragment removes itself.
     */
    private void closefragment(){
        ((VideoPlayerActivity)getActivity()).playVideo();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    private void initAudioRecycler(){
        CaptionSelectionAdapter audioAdapter = new CaptionSelectionAdapter(
                getTemplateColors(),
                audios,
                true,
                selectedAudio,
                fallbackAudio
        );
        audioAdapter.addCaptionSelectionListener(this);
        // Added after this fragment, so the subtitle list is updated before the outer listener
        // hears about an audio change.
        audioAdapter.addCaptionSelectionListener(captionSelectionListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        audioRecyclerView.setLayoutManager(layoutManager);
        audioRecyclerView.setAdapter(audioAdapter);
        audioAdapter.notifyDataSetChanged();
    }

    private void initNoCaptionItem() {
        if (noCaptionItem == null) {
            noCaptionItem = new NoCaptionSelectionItemModel(getContext());
        }
        // onStart can run again after onStop, so any earlier copy of the entry is removed before
        // the rule is re-applied.
        if (noCaptionPresent) {
            subtitles.remove(noCaptionItem);
            noCaptionPresent = false;
        }

        //Offer a no-caption option unless Japanese audio has subtitles
        if (!isJapaneseAudio(selectedAudio == null ? null : selectedAudio.getText())
            || subtitles == null || subtitles.size() == 0) {
            // setSubtitles may never have been called; a new list then holds only the no-caption
            // entry.
            if (subtitles == null) {
                subtitles = new ArrayList<>();
            }
            subtitles.add(noCaptionItem);
            noCaptionPresent = true;
            // Defaults to no captions only when the host gave no selection.
            if (selectedSubtitle == null) {
                selectedSubtitle = noCaptionItem;
            }
        }
    }

    private void initSubtitleRecycler(){
        subtitlesAdapter = new CaptionSelectionAdapter(
                getTemplateColors(),
                subtitles,
                false,
                selectedSubtitle,
                fallbackSubtitle
        );
        subtitlesAdapter.addCaptionSelectionListener(this);
        subtitlesAdapter.addCaptionSelectionListener(captionSelectionListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        subtitlesRecyclerView.setLayoutManager(layoutManager);
        subtitlesRecyclerView.setAdapter(subtitlesAdapter);
        subtitlesAdapter.notifyDataSetChanged();
    }

    private boolean isJapaneseAudio(String audio) {
        // Null or empty text never counts as Japanese.
        if (TextUtils.isEmpty(audio)) {
            return false;
        }
        return audio.startsWith(JAPANESE_AUDIO);
    }

    private void reloadSubtitles(String audio) {
        // This is the rule from initNoCaptionItem, plus one case: if the no-caption entry is the
        // only subtitle, it stays so the list is never empty. Example: Japanese audio with
        // [English, none] gives false, and the entry is removed. Switching to English then gives
        // true, and it is added back.
        boolean shouldAddNoCaption =
                !isJapaneseAudio(audio)
                || subtitles == null
                || subtitles.size() == 0
                || (subtitles.size() == 1 && noCaptionPresent);
        // Nothing changes unless presence must flip, so repeated picks of the same kind of audio
        // leave the list alone.
        if (shouldAddNoCaption != noCaptionPresent) {
            if (!shouldAddNoCaption) {
                subtitles.remove(noCaptionItem);
                // Clears its flag so it does not show as selected if it is added back later.
                noCaptionItem.setSelected(false);
                noCaptionPresent = false;
            } else {
                subtitles.add(noCaptionItem);
                noCaptionPresent = true;
            }
            // If the removed entry was the selection, setItems picks the fallback or the first
            // subtitle and reports it as a caption change.
            subtitlesAdapter.setItems(subtitles);
            subtitlesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_caption_selection, container, false);
    }

    @Override
    protected void loadExtras(Bundle extras) {

    }

    @Override
    protected void bindData(View view) {

    }

    @Override
    protected void reloadContent() {

    }



    @OnClick(R.id.close)
    public void onCloseClick() {
        closefragment();
    }

    public void setSubtitles(List<CaptionSelectionItemModel> subtitles,
            CaptionSelectionItemModel selected, CaptionSelectionItemModel fallback) {
        // Copied so adding or removing the no-caption entry leaves the caller's list untouched;
        // audios is kept as given.
        this.subtitles = new ArrayList<CaptionSelectionItemModel>(subtitles);
        selectedSubtitle = selected;
        fallbackSubtitle = fallback;
    }

    public void setAudios(List<CaptionSelectionItemModel> audios,
            CaptionSelectionItemModel selected, CaptionSelectionItemModel fallback) {
        this.audios = audios;
        selectedAudio = selected;
        fallbackAudio = fallback;
    }


    public void setCaptionSelectionListener(CaptionSelectionAdapter.CaptionSelectionListener listener) {
        this.captionSelectionListener = listener;
    }

    @Override
    public void onCaptionSelected(String item) {

    }

    @Override
    public void onAudioSelected(String item) {
        // An audio change can change whether the no-caption entry applies.
        reloadSubtitles(item);
    }

    @Override
    public void onStart() {
        // Both lists are rebuilt on every start, using the stored selections.
        super.onStart();
        initAudioRecycler();
        initNoCaptionItem();
        initSubtitleRecycler();
    }
}
