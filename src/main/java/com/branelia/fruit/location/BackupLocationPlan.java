/*
 * Runs a background loop that supplies a location while the device has no real provider fix. It
 * waits initialDelay, then every checkInterval asks the view for its location and stops once that
 * location comes from a provider other than custom, last or server. Otherwise it tries the cell
 * locator, then the player's stored location code, then an address prompt. Each result is handed
 * to the tracker's handler, so the follow-up tasks run on that handler's thread. The loop ends
 * after its current sleep once tracker.running is cleared.
 */
package com.branelia.fruit.location;

import android.location.Location;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.NamedTask;

final class BackupLocationPlan extends NamedTask {
    final LocationTracker tracker;
    BackupLocationPlan(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final String getTaskName() {
        return "BackupLocPlan";
    }

    @Override
    public final void doWork() {
        try {
            // Interrupted sleeps are swallowed, so an interrupt only shortens a wait and never
            // ends the loop.
            Thread.sleep(tracker.initialDelay);
        } catch (Exception ignored) {
        }
        while (tracker.running) {
            Location location = tracker.view.getLocation();
            // a real provider fix is available, the backup plan is no longer needed
            if (location != null
                    && !"custom".equals(location.getProvider())
                    && !"last".equals(location.getProvider())
                    && !"server".equals(location.getProvider())) {
                break;
            }
            tracker.lastLocation = tracker.cellLocator.locate();
            if (tracker.lastLocation != null) {
                tracker.handler.post(tracker.notifyRunnable);
            } else if (location == null) {
                long locationCode = GameData.player.getLocationCode();

                if (locationCode > 0L) {
                    // unpack the stored position (units of 4 arc-seconds) back to degrees
                    tracker.lastLocation = new Location("server");
                    // The low 32 bits hold latitude in 4-arc-second units, and the +2 moves to the
                    // middle of that cell; for example 27000 gives 108002 / 3600, about 30.0006
                    // degrees.
                    tracker.lastLocation.setLatitude(
                            (locationCode == 0L ? 0 :  (int) (((int) (0xFFFFFFFF & locationCode) * 4 + 2) /
                                    3600.0F * 1E+06F)) / 1E+06F);
                    tracker.lastLocation.setLongitude(
                            (locationCode == 0L ? 0 : (int) (((int) (locationCode >> 32) * 4 + 2) /
                                    3600.0F * 1E+06F)) / 1E+06F);
                    tracker.handler.post(new LocationErrorNotifier(this));
                } else {
                    tracker.handler.post(new ShowPromptTask(this));
                }
            }
            try {
                Thread.sleep(tracker.checkInterval);
            } catch (Exception ignored) {
            }
        }
    }
}
