/*
 * Inflates the layout without attaching it to the container, binds views with ButterKnife, then
 * calls initView and loadData in that order. It registers with EventBus only when a subclass
 * declares an @Subscribe method. Registration follows the view's lifetime: it is undone in
 * onDestroyView, so a hidden tab still gets events while its view exists. The dialog and tip
 * helpers forward to the hosting screen when it is an AppContext, and do nothing otherwise.
 */
package com.qualavan.frame.vseven.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * The base of the tabs: inflates the layout, binds the views, then calls the init hook.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting screen, set on attach. */
    protected FragmentActivity activity;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the inflated view before initView reads any bound field.
        ButterKnife.bind(this, view);
        initView();
        loadData();
        // The same check the activities use, here stopping at BaseFragment.
        if (AppContext.subscribes(this, BaseFragment.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set after super.onAttach, once the host is known. Nothing clears it later.
        activity = requireActivity();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Loads what the tab shows once its views are set up. */
    protected void loadData() {
    }

    /** Asks for the tab's pending action: with ads closed no interstitial comes first, it runs at once. */
    protected void requestPendingAction() {
        // Runs the action directly, on the caller's stack.
        performPendingAction();
    }

    /** Carries out the action that the tab has set up. */
    protected void performPendingAction() {
    }

    public void showLoading(String message) {
        // Does nothing when the host is not an AppContext or before onAttach, while activity is
        // still null.
        if (activity instanceof AppContext) ((AppContext) activity).showLoading(message);
    }

    public void hideLoading() {
        if (activity instanceof AppContext) ((AppContext) activity).hideLoading();
    }

    public void showSuccessTip(View view, String message) {
        if (activity instanceof AppContext) ((AppContext) activity).showSuccessTip(view, message);
    }

    public void showErrorTip(View view, String message) {
        if (activity instanceof AppContext) ((AppContext) activity).showErrorTip(view, message);
    }
}
