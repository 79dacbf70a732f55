package com.drabelix.hidive.global.util;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Extends the default FragmentStatePagerAdapter to allow flushing of registered fragments
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // Sparse array to keep track of registered fragments in memory
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    /**
     * Uses the single-argument FragmentStatePagerAdapter constructor.
     */
    protected SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Forget all registered fragments.
    public void destroyAllItems() {
        // Only drops references; the fragments themselves are not removed from the manager.
        registeredFragments.clear();
    }

    // Unregister the fragment when the page will be permanently destroyed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unregistered before the superclass destroys it, so lookups never return a destroyed
        // fragment.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment for the position (if instantiated)
    public Fragment getRegisteredFragment(int position) {
        // Returns null for positions not currently instantiated.
        return registeredFragments.get(position);
    }

    // Register the fragment when the item is instantiated
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a restored fragment rather than a new one; registering it
        // keeps this map in step either way.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

}
