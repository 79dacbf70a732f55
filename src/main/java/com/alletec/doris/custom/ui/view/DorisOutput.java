package com.alletec.doris.custom.ui.view;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;

/**
 * A player output that also receives what the player UI reports: the user's actions on the view and the player and ad events
 * handed on by {@link com.alletec.doris.custom.ui.DorisGlue}.
 */
public interface DorisOutput extends DorisPlayerOutput {
    /**
     * The only method added to DorisPlayerOutput; the two overrides below restate inherited ones.
     */
    void onViewEvent(DorisViewEvent event);

    @Override
    void onPlayerEvent(DorisPlayerEvent event);

    @Override
    void onAdEvent(DorisAdEvent event);
}
