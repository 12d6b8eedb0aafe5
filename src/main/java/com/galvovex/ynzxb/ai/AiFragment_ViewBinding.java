/*
 * Connects AiFragment's seven view fields to views in a given layout and later clears them; the
 * clearing step can run only once.
 */
package com.galvovex.ynzxb.ai;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.ynzxb.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AiFragment_ViewBinding implements Unbinder {
    private AiFragment target;

    /**
     * Looks up each view by id under source and casts it to the field's type;
     * findRequiredViewAsType fails with the quoted field name when a view is missing.
     */
    public AiFragment_ViewBinding(AiFragment target, View source) {
        this.target = target;

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.avloadingprogressbar, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.sport_fragment_layout, "field 'frameLayout'", FrameLayout.class);
        target.layout_column_restrict_error = Utils.findRequiredViewAsType(source, R.id.layout_column_restrict_error, "field 'layout_column_restrict_error'", LinearLayout.class);
        target.restrict_error_tv = Utils.findRequiredViewAsType(source, R.id.restrict_error_tv, "field 'restrict_error_tv'", TextView.class);
        target.bottomBlank = Utils.findRequiredViewAsType(source, R.id.bottomBlank, "field 'bottomBlank'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AiFragment target = this.target;
        // A second unbind throws because target was cleared the first time; setting the fragment's
        // fields to null drops its references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.layout_error = null;
        target.view_error_tv = null;
        target.frameLayout = null;
        target.layout_column_restrict_error = null;
        target.restrict_error_tv = null;
        target.bottomBlank = null;
    }
}
