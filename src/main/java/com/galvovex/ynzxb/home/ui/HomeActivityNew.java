/*
 * Builds the home screen's three tabs (the sport column, the AI column and the user center) from
 * the app config and switches between them. onCreate adds each fragment with its arguments, plus a
 * tab-bar button whose click calls switchTab with that fragment's position. fragments and
 * tabButtons are parallel lists with the same indexes. switchTab hides the shown fragment and
 * shows the chosen one, adding it into home_container on its first visit. It also colours the
 * chosen button with the theme colour and turns the old one dark grey.
 */
package com.galvovex.ynzxb.home.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.activites.ui.SportDetailFragment;
import com.galvovex.ynzxb.ai.AiFragment;
import com.galvovex.ynzxb.base.BaseActivity;
import com.galvovex.ynzxb.bean.Column;

import java.util.ArrayList;
import java.util.List;

/** The home screen: the sport column, the AI column and the user center, one tab each. */
public class HomeActivityNew extends BaseActivity {
    /** The shown tab. */
    public int currentIndex = -1;
    /**
     * Kept in the same order as tabButtons; a tab's index points into both lists.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Button> tabButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        Column sportColumn = ReaderApplication.getInstace().configBean.sportColumn;
        Column aiColumn = ReaderApplication.getInstace().configBean.aiColumn;
        // columnArguments is evaluated before addTab runs, so its fragmentIndex equals the index
        // the tab then gets: 0 here, and 1 for the AI tab.
        addTab(sportColumn.getColumnName(), new SportDetailFragment(), columnArguments(sportColumn));
        addTab(aiColumn.getColumnName(), new AiFragment(), columnArguments(aiColumn));
        addTab(getString(R.string.user_center), new UserCenterFragment(), new Bundle());
        // currentIndex starts at -1, so this first switch hides nothing and just adds the sport
        // fragment.
        switchTab(0);
    }

    private Bundle columnArguments(Column column) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        bundle.putSerializable("column", column);
        bundle.putString("url", column.linkUrl);
        bundle.putInt("fragmentIndex", fragments.size());
        return bundle;
    }

    private void addTab(String name, Fragment fragment, Bundle arguments) {
        int index = fragments.size();
        fragment.setArguments(arguments);
        fragments.add(fragment);
        Button button = new Button(this);
        button.setText(name);
        // index is captured when the tab is added, so each button keeps pointing at its own
        // fragment.
        button.setOnClickListener(v -> switchTab(index));
        ((LinearLayout) findViewById(R.id.home_tab_bar)).addView(button,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabButtons.add(button);
    }

    /** Hides the shown tab's fragment and shows (first adds) the chosen one. */
    public void switchTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
            tabButtons.get(currentIndex).setTextColor(Color.DKGRAY);
        }
        currentIndex = index;
        Fragment fragment = fragments.get(index);
        // A fragment is added on its first visit and only hidden after that, so its views and
        // state survive tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.home_container, fragment);
        }
        // themeColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
        tabButtons.get(index).setTextColor(Color.parseColor(ReaderApplication.getInstace().themeConfig.themeColor));
        transaction.commit();
    }
}
