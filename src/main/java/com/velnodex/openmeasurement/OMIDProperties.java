package com.velnodex.openmeasurement;

/**
 * Properties for the OMIDAdapter, currently the player volume.
 */

public class OMIDProperties
{
    private float mPlayerVolume;

    /**
     * Default Constructor to OMIDProperties with a default volume is 1.
     */
    public OMIDProperties()
    {
        mPlayerVolume = 1;
    }

    /**
     * Constructor to OMIDProperties with a given volume.
     * @param initialPlayerVolume The Video player volume (a value between 0 and 1)
     */
    public OMIDProperties(float initialPlayerVolume)
    {
        // Only the upper bound is enforced: 1.5 becomes 1.0, but -0.2 is kept as it is.
        mPlayerVolume = Math.min(initialPlayerVolume, 1);
    }

    /**
     * Function to set or update the player volume for the predefined value.
     * @param playerVolume The Video player volume (a value between 0 and 1)
     */
    void setPlayerVolume(float playerVolume)
    {
        // The same clamp as in the constructor: values above 1 are capped, and negative values
        // pass through.
        mPlayerVolume = Math.min(playerVolume, 1);
    }

    /**
     * Function to get the player volume for the predefined value
     * @return The Video player volume
     */
    public float getPlayerVolume()
    {
        return mPlayerVolume;
    }

}
