package com.seltarex.wificonnectionapp.utility;

/**
 * Implemented by the drawer's host; position is the index of the selected item.
 */
public interface DrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
