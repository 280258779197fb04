/*
 * Pages are fragments that share one pending transaction per pager update. instantiateItem returns
 * the fragment already under the page's tag. Otherwise it builds one with getItem, restores any
 * state saved for that position, hides it and queues an add. destroyItem saves state by position
 * and queues a remove. setPrimaryItem moves menu visibility and the visible hint to the current
 * page. finishUpdate commits everything queued.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager adapter of fragments that adds each page's fragment under the tag getItemTag gives,
 * removes it when the page leaves and keeps its saved state for when the page comes back.
 */
public abstract class CustomFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Indexed by page position, where null means no state. Only destroyItem grows the list.
     */
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Null between updates. beginTransaction creates it lazily and finishUpdate clears it.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public CustomFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract String getItemTag(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = getItemTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        // A page never destroyed may lie past the list's end; with size 2 and position 5 nothing
        // is restored.
        if (position < savedStates.size() && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        // New pages start hidden; setPrimaryItem shows the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        beginTransaction().add(container.getId(), fragment, tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Pads with nulls so set has a slot; with size 1 and position 3, three nulls are added,
        // giving size 4.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // An unadded fragment stores null, which clears state saved earlier for that position.
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        beginTransaction().remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Runs the queued adds and removes before returning, without throwing if state was
            // already saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction beginTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
