/*
 * Binds the five view fields of a StationAdapter.ViewHolder from a layout source, and clears them
 * again. inject looks up each id through the finder, casts four of the views to TextView and
 * stores navigate as a plain View. reset sets all five back to null so the holder drops its view
 * references.
 */
package be.selririo.ui.adapter;

import android.view.View;
import android.widget.TextView;

import be.selririo.R;

import butterknife.ButterKnife;

public class StationAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.selririo.ui.adapter.StationAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, rather than
    // returning null.
    view = finder.findRequiredView(source, R.id.name, "field 'nameText'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'addressText'");
    target.addressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigate, "field 'navigate'");
    target.navigate = view;
  }

  public static void reset(be.selririo.ui.adapter.StationAdapter.ViewHolder target) {
    target.nameText = null;
    target.addressText = null;
    target.type = null;
    target.distance = null;
    target.navigate = null;
  }
}
