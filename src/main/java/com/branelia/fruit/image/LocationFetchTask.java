/*
 * Turns the Location that ui.getLocation() returns into a grid key for LocationLookup, then asks
 * the lookup to save it. Each coordinate goes from degrees to millionths of a degree, then to arc
 * seconds, then to 4-arc-second cells. The two cell numbers are packed into one long that is
 * passed to ConfigReader.lookupRegion.
 */
package com.branelia.fruit.image;

import android.location.Location;

import com.branelia.fruit.stats.ConfigReader;
import com.branelia.fruit.task.Invoker;

final class LocationFetchTask extends Invoker
{
    final LocationLookup lookup;
    
    LocationFetchTask(LocationLookup locationLookup)
    {
        this.lookup = locationLookup;
    }
    
    protected final void before()
    {
    }
    
    protected final String failMessage()
    {
        return null;
    }
    
    protected final void work()
    {
        // Without a location, gridKey keeps its previous value, and startGridLookup skips the save
        // when that value is null.
        if (ui.getLocation() != null)
        {
            Location location = ui.getLocation();
            // Example: longitude 116.5 becomes 116500000, which converts back to 116.5 × 3600 =
            // 419400 arc seconds and then to 104850 cells.
            int longitude = (int) (location.getLongitude() * 1E06);
            int latitude = (int) (location.getLatitude() * 1E06);
            // longitude in the high 32 bits, latitude in the low, both in units of 4 arc seconds
            lookup.gridKey = ConfigReader.lookupRegion(
                    (long) ((int) (longitude / 1E06F * 3600.0F) / 4) << 32
                    | ((int) (latitude / 1E06F * 3600.0F) / 4 & 0xFFFFFFFFL));
        }
    }
    
    protected final String startMessage()
    {
        return null;
    }
    
    protected final void onSuccess()
    {
        // startGridLookup starts a save only if both province and city bytes are non-zero.
        lookup.startGridLookup();
    }
    
    protected final void after()
    {
    }
}
