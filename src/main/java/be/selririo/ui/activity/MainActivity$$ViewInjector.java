/*
 * Binds MainActivity's four injected view fields to views looked up by id, and reset sets them
 * back to null. findRequiredView gets each field's description for its error message when a view
 * is missing. Each result is cast to its field's type, except the map drawer, which stays a plain
 * View.
 */
package be.selririo.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import be.selririo.R;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.map_drawer, "field 'mMapDrawer'");
    target.mMapDrawer = view;
  }

  public static void reset(MainActivity target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mDrawerLayout = null;
    target.mMapDrawer = null;
  }
}
