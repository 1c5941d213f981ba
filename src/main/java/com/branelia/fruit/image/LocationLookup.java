package com.branelia.fruit.image;

public final class LocationLookup implements Runnable
{
    /**
     * Filled by LocationFetchTask. Bytes 0 and 1 become the player's province and city.
     */
    byte[]              gridKey;
    
    public final void startLocation()
    {
        new LocationFetchTask(this).start();
    }
    
    public final void startGridLookup()
    {
        // Sends only when both grid bytes are nonzero.
        if (gridKey != null && gridKey[0] != 0 && gridKey[1] != 0)
        {
            new GridLookupTask(this).start();
        }
    }
    
    public final void run()
    {
        new LocationFetchTask(this).start();
    }
}
