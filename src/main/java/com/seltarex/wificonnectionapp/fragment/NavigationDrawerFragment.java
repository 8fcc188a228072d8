/*
 * Inflates a ListView of ten navigation rows, each a label with an icon on its left. A tap closes
 * the drawer and then reports the row's position to the hosting activity, which must implement
 * DrawerCallbacks because the click handler casts it. setup must run, with the drawer container
 * id, layout and toolbar, before any row is tapped, since closeDrawer uses the layout and view
 * that setup stores.
 */
package com.seltarex.wificonnectionapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarex.wificonnectionapp.R;
import com.seltarex.wificonnectionapp.model.NavigationItem;
import com.seltarex.wificonnectionapp.utility.DrawerCallbacks;

/**
 * The home screen's drawer. Its rows are in the order of the positions that the hosting
 * activity's DrawerCallbacks.onNavigationDrawerItemSelected handles.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Set only in setup and null until then, which isDrawerOpen checks for.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The view that holds this fragment inside the DrawerLayout; it tells the layout which drawer
     * to close or test.
     */
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Array order fixes the positions sent to the activity: speed test is 0, Wi-Fi information
        // is 1, and so on up to about at 9. Reordering or adding rows means the activity's
        // handling must change to match.
        NavigationItem[] items = {
                new NavigationItem(getString(R.string.menu_speed_test), R.drawable.ic_menu_speed_test),
                new NavigationItem(getString(R.string.menu_wifi_information), R.drawable.ic_menu_wifi_information),
                new NavigationItem(getString(R.string.menu_hotspot), R.drawable.ic_menu_hotspot),
                new NavigationItem(getString(R.string.menu_network_map), R.drawable.ic_menu_network_map),
                new NavigationItem(getString(R.string.menu_share), R.drawable.ic_menu_share),
                new NavigationItem(getString(R.string.menu_feedback), R.drawable.ic_menu_feedback),
                new NavigationItem(getString(R.string.menu_rating), R.drawable.ic_menu_rating),
                new NavigationItem(getString(R.string.menu_update), R.drawable.ic_menu_update),
                new NavigationItem(getString(R.string.menu_settings), R.drawable.ic_menu_settings),
                new NavigationItem(getString(R.string.menu_about), R.drawable.ic_menu_about)};
        drawerList.setAdapter(new ArrayAdapter<NavigationItem>(getActivity(), R.layout.drawer_row, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter first fills the row from the item's toString. The text is then set
                // again from getText and the icon is added, which needs drawer_row to be a single
                // TextView.
                TextView row = (TextView) super.getView(position, convertView, parent);
                NavigationItem item = getItem(position);
                row.setText(item.getText());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getImage(), 0, 0, 0);
                return row;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer starts closing before the callback, so it is already sliding away
                // when the chosen screen is handled.
                closeDrawer();
                ((DrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
            }
        });
        return drawerList;
    }

    /**
     * Keeps the drawer layout and joins a drawer toggle to the toolbar.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's toggle icon match the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
