/*
 * Builds a bottom tab bar at runtime and shows one of four fragments at a time in a single
 * container. Each addTab call appends an equally weighted text tab and adds its fragment hidden in
 * a synchronous transaction. It records the tab and the fragment at the same index in two parallel
 * lists, which selectTab later walks together. The first tab added selects itself, so the edit tab
 * shows as soon as initViews ends. Switching hides and shows fragments instead of replacing them,
 * so each tab keeps its views and state.
 */
package com.qualavan.frame.vseven;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.fragment.DubFragment;
import com.qualavan.frame.vseven.fragment.PlayerFrament;
import com.qualavan.frame.vseven.fragment.VideoEditFrament;
import com.qualavan.frame.vseven.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab host: edit tools, local media, dubbing clips and settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Kept in step with tabs: index i in both lists is the same tab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        addTab("剪辑", new VideoEditFrament());
        addTab("播放", new PlayerFrament());
        addTab("配音", new DubFragment());
        addTab("我的", new SettingFragment());
    }

    private void addTab(String title, Fragment fragment) {
        LinearLayout bar = findViewById(R.id.tab_bar);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // Read before either list grows, so it is this tab's own index (0 on the first call, 3 on
        // the fourth), which the click lambda captures.
        int index = fragments.size();
        tab.setOnClickListener(v -> selectTab(index));
        // Width 0 with weight 1 shares the bar's width evenly among the tabs.
        bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        fragments.add(fragment);
        // commitNow adds the fragment before addTab returns, so selectTab(0) below already finds
        // it in the manager.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).hide(fragment).commitNow();
        // Only the first call selects a tab. The later tabs are added hidden, and tab 0 stays
        // shown.
        if (index == 0) {
            selectTab(0);
        }
    }

    /**
     * Shows the fragment at index, hides all the others in one transaction, and marks the matching
     * tab as selected with its colour. An index outside 0..3 hides every fragment and selects no
     * tab.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            boolean selected = i == index;
            if (selected) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            tabs.get(i).setSelected(selected);
            tabs.get(i).setTextColor(getResources().getColor(selected ? R.color.tab_selected : R.color.tab_normal));
        }
        transaction.commitNow();
    }
}
