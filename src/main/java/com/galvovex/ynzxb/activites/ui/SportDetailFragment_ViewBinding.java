/*
 * Connects SportDetailFragment to its layout: the constructor looks up each required view by id,
 * casts it and assigns it to the matching fragment field. The back, scan and share views also get
 * a DebouncingOnClickListener that forwards clicks to the fragment's onClick. The three click
 * views are kept in fields so unbind can remove their listeners. unbind clears the fragment fields
 * and the listeners, and a second call throws IllegalStateException.
 */
package com.galvovex.ynzxb.activites.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.ynzxb.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SportDetailFragment_ViewBinding implements Unbinder {
  private SportDetailFragment target;

  private View sportLeftBackView;

  private View sportRightShareView;

  private View sportRightScanView;

  public SportDetailFragment_ViewBinding(final SportDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
    target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.sport_fragment_layout, "field 'frameLayout'", FrameLayout.class);
    target.layout_column_restrict_error = Utils.findRequiredViewAsType(source, R.id.layout_column_restrict_error, "field 'layout_column_restrict_error'", LinearLayout.class);
    target.restrict_error_tv = Utils.findRequiredViewAsType(source, R.id.restrict_error_tv, "field 'restrict_error_tv'", TextView.class);
    target.sport_top_layout = Utils.findRequiredViewAsType(source, R.id.sport_top_layout, "field 'sport_top_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sport_left_back, "field 'sport_left_back' and method 'onClick'");
    target.sport_left_back = Utils.castView(view, R.id.sport_left_back, "field 'sport_left_back'", ImageView.class);
    sportLeftBackView = view;
    // DebouncingOnClickListener drops clicks that come too soon after one it has just passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_right_scan, "field 'sport_right_scan' and method 'onClick'");
    target.sport_right_scan = Utils.castView(view, R.id.sport_right_scan, "field 'sport_right_scan'", ImageView.class);
    sportRightScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_right_share, "field 'sport_right_share' and method 'onClick'");
    target.sport_right_share = Utils.castView(view, R.id.sport_right_share, "field 'sport_right_share'", ImageView.class);
    sportRightShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SportDetailFragment target = this.target;
    // target is null after the first unbind, which is how a second call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.layout_error = null;
    target.view_error_tv = null;
    target.frameLayout = null;
    target.layout_column_restrict_error = null;
    target.restrict_error_tv = null;
    target.sport_top_layout = null;
    target.sport_left_back = null;
    target.sport_right_scan = null;
    target.sport_right_share = null;

    // Removing the listeners drops their references to the fragment along with the view
    // references.
    sportLeftBackView.setOnClickListener(null);
    sportLeftBackView = null;
    sportRightScanView.setOnClickListener(null);
    sportRightScanView = null;
    sportRightShareView.setOnClickListener(null);
    sportRightShareView = null;
  }
}
