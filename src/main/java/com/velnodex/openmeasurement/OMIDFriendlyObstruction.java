/*
 * Holds a view overlapping the ad, with a purpose and reason, in final fields; OMIDAdapter keeps a
 * list of these and registers each with the OM ad session when an advert starts.
 */
package com.velnodex.openmeasurement;

import android.view.View;

/**
 * This class represents a friendly obstruction.
 */
public class OMIDFriendlyObstruction
{
    private final View mObstruction;
    /**
     * OMIDAdapter converts this by ordinal, so the enum order must match the OM SDK purpose enum.
     */
    private final OMIDAdapterTypes.OMIDFriendlyObstructionPurpose mPurpose;
    private final String mReason;

    public OMIDFriendlyObstruction(View obstruction,
            OMIDAdapterTypes.OMIDFriendlyObstructionPurpose purpose, String reason)
    {
        mObstruction = obstruction;
        mPurpose = purpose;
        mReason = reason;
    }

    public View getObstruction()
    {
        return mObstruction;
    }

    public OMIDAdapterTypes.OMIDFriendlyObstructionPurpose getPurpose()
    {
        return mPurpose;
    }

    public String getReason()
    {
        return mReason;
    }
}
