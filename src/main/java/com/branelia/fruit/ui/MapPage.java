/*
 * Owns the map view and three map modes (garden, house, people) and sends location and item events
 * to the current one. initViews opens or closes the map according to the settings and builds the
 * tracker and fragments. currentMode stays null until an enter or refresh call. updateLocation
 * keeps the last fix, refreshing the mode's data on the first fix and relocating on later ones.
 * Field events reach the garden fragment only in field mode, while house events always go to the
 * house fragment.
 */
package com.branelia.fruit.ui;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.mapabc.mapapi.MapCtr;
import com.mapabc.mapapi.MapView;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.location.LocationTracker;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.ui.map.GardenMapFragment;
import com.branelia.fruit.ui.map.HouseMapFragment;
import com.branelia.fruit.ui.map.MapFragment;
import com.branelia.fruit.ui.map.PeopleMapFragment;
import com.branelia.fruit.ui.map.overlay.CropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 */
public final class MapPage extends PageView implements View.OnTouchListener {
  private MapView mapView;
  private HouseMapFragment houseMode;
  private PeopleMapFragment peopleMode;
  private GardenMapFragment fieldMode;
  private LocationTracker locationTracker;
  private Location lastLocation = null;
  /**
   * Stays null until enterFieldMode, refreshFieldMode, enterHouseMode or enterPeopleMode runs.
   */
  private MapFragment currentMode = null;
  
  public MapPage() {
    super();
  }
  
  @Override
  public final void initViews() {
    mapView = (MapView) activity.findViewById(R.id.gmap);
    mapView.setOnTouchListener(this);
    
    mapView.setBuiltInZoomControls(false);
    if (GameSettings.isMapOpen()) {
      MapCtr.openMap();
    } else {
      MapCtr.closeMap();
    }
    currentMode = null;
    
    // Tracking does not begin until startTracking is called.
    locationTracker = new LocationTracker(activity);
    fieldMode = new GardenMapFragment();
    houseMode = new HouseMapFragment();
    peopleMode = new PeopleMapFragment();
  }
  
  /**
   * Null locations are ignored, and so are fixes equal to the last after scaling by 1e6 and
   * truncating: latitude 31.2304567 and 31.23045679 both give 31230456.
   */
  public final void updateLocation(Location location) {
    if (location != null) {
      
      // 坐标按1e6取整后未变化则不处理
      if ((lastLocation == null && location == null) || 
           (lastLocation != null && location != null &&
             (int)(lastLocation.getLatitude() * 1e6) == (int)(location.getLatitude() * 1e6) &&
             (int)(lastLocation.getLongitude() * 1e6) == (int)(location.getLongitude() * 1e6)
           )) {
        return;
      }

      // The first fix reloads the mode's data and later fixes only relocate; with no current mode
      // the fix is just stored.
      boolean isFirst = this.lastLocation == null;
      this.lastLocation = location;
      
      if (currentMode != null) {
        if (isFirst) {
          currentMode.onRefreshData();
        } else {
          currentMode.onLocate();
        }
      }
    }
  }

  public final void onItemPlaced(UserBuilding building) {
    // Goes to the house fragment whatever the current mode.
    houseMode.addHouse(building);
  }
  
  public final void onModeUpdate(Building building) {
    houseMode.showNearbyHouses(building, false);
  }

  public final boolean isCurrentMode(MapFragment mode) {
    return currentMode == mode;
  }
  
  public final void onFieldUpdate(Crop f) {
    if (currentMode == fieldMode) {
      fieldMode.removePlayer(f);
    }
  }

  public final void onFieldItemSelected(CropItem item) {
    if (currentMode == fieldMode) {
      fieldMode.select(item);
    }
  }

  public final void redraw() {
    if (currentMode != null) {
      currentMode.onResumeMap();
    }
  }
  
  public final void onItemRemoved(UserBuilding building) {
    houseMode.updateHouse(building);
  }

  public final void placeItemInPeople(final Building building) {
    // Moving is allowed only in house mode; otherwise a status message is shown and nothing moves.
    if (currentMode != houseMode) {
      activity.setStatusText("\u8bf7\u5148\u5207\u6362\u5230\u623f\u5c4b\u754c\u9762\u518d\u8fc1\u79fb");
    } else {
      houseMode.showNearbyHouses(building, true);
    }
  }
  
  /**
   * Field mode calls locateAndLoad() while the other modes call onResumeMap; in each case the mode is
   * switched after the fragment has updated.
   */
  public final void enterFieldMode() {
    fieldMode.locateAndLoad();
    currentMode = fieldMode;
  }
  
  public final void refreshFieldMode() {
    fieldMode.onResumeMap();
    currentMode = fieldMode;
  }

  public final void enterHouseMode() {
    houseMode.onResumeMap();
    currentMode = houseMode;
  }
  
  public final void enterPeopleMode() {
    peopleMode.onResumeMap();
    currentMode = peopleMode;
  }

  public final void startTracking() {
    locationTracker.start();
  }

  public final void stopTracking() {
    locationTracker.stop();
  }

  public final LocationTracker getLocationTracker() {
    return locationTracker;
  }

  public final Location getLastLocation() {
    return lastLocation;
  }

  public final void invalidateMap() {
    mapView.invalidate();
  }

  public final List getFieldItems() {
    // Outside field mode a new empty list is returned, never null.
    return currentMode == fieldMode ? fieldMode.getInRangePlayers() : new ArrayList();
  }

  public final MapView getMapView() {
    return mapView;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Returning false leaves every touch to the map view's own handling.
    return false;
  }
}
