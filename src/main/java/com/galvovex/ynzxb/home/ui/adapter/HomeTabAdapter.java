/*
 * List adapter that turns HomeTabBean entries into menu rows, inflating item_home_tab or reusing a
 * recycled row. Each row shows its entry's name and icon. The dot is visible only on the entry
 * keyed "icon_tab_my_active", and only once setInteraction has supplied non-null activity data.
 * Rows are drawn as selected only if the adapter was built with showSelected.
 */
package com.galvovex.ynzxb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.home.ui.HomeTabBean;
import com.galvovex.ynzxb.memberCenter.beans.AccountBaseInfo;

import java.util.List;

/** The user center's menu rows: icon and name; the "my activity" row is marked while the user has activity data. */
public class HomeTabAdapter extends BaseAdapter {
    private final List<HomeTabBean> tabs;
    private final Context context;
    private final boolean showSelected;
    /**
     * Null until setInteraction is called; while it is null, no row shows the dot.
     */
    private AccountBaseInfo.InteractionEntity interaction;

    public HomeTabAdapter(List<HomeTabBean> tabs, Context context, boolean showSelected) {
        this.tabs = tabs;
        this.context = context;
        this.showSelected = showSelected;
    }

    public void setInteraction(AccountBaseInfo.InteractionEntity interaction) {
        this.interaction = interaction;
        // Redraws the rows so the dot follows the new value, including going back to null.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public HomeTabBean getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false);
        HomeTabBean tab = tabs.get(position);
        ((TextView) view.findViewById(R.id.home_tab_name)).setText(tab.getName());
        ((ImageView) view.findViewById(R.id.home_tab_icon)).setImageResource(tab.getImgId());
        // Visibility is set both ways because a recycled row may still show the dot from an
        // earlier entry.
        view.findViewById(R.id.home_tab_dot).setVisibility(
                interaction != null && "icon_tab_my_active".equals(tab.getImageKey()) ? View.VISIBLE : View.GONE);
        // Also set both ways, so a reused row never keeps an earlier row's selected state.
        view.setSelected(showSelected && tab.isSelected());
        return view;
    }
}
