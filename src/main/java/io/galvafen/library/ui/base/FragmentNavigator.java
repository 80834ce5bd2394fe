/*
 * Tracks one current fragment by tag over a fragment manager and builds each change as a single
 * transaction. A change hides the current fragment, then adds the new one or shows the one already
 * under that tag. Each committing method allows state loss and then executes pending transactions
 * at once, so lookups by tag see the change right away. currentFragmentTag is the only state; it
 * is cleared when its fragment is hidden or removed here.
 */
package io.galvafen.library.ui.base;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Switches tagged fragments inside containers of one fragment manager. Showing a fragment hides
 * the current one and adds the new one if its tag is not there yet.
 */
public class FragmentNavigator {
    private final FragmentManager fragmentManager;
    /**
     * Container id used by the overloads that take no container id.
     */
    private final int defaultContainer;
    private String currentFragmentTag;

    public FragmentNavigator(FragmentManager fragmentManager, @IdRes int defaultContainer) {
        this.fragmentManager = fragmentManager;
        this.defaultContainer = defaultContainer;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void showFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null tag or a tag whose fragment is gone leaves nothing to hide.
        Fragment current = currentFragmentTag == null ? null : fragmentManager.findFragmentByTag(currentFragmentTag);
        // Showing the tag that is already current skips the hide, so the same transaction does not
        // both hide and show that fragment.
        if (current != null && !tag.equals(currentFragmentTag)) transaction.hide(current);
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        // If the tag is already present, the fragment passed in is ignored and the existing one is
        // shown; calling twice with "home" shows the first instance again.
        if (existing == null) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(existing);
        }
        currentFragmentTag = tag;
        transaction.commitAllowingStateLoss();
        // Runs the commit now rather than later, so the next findFragmentByTag call sees this
        // change.
        fragmentManager.executePendingTransactions();
    }

    /** Shows the fragment in the default container; with addToBackStack, back returns to the previous one. */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (!addToBackStack) {
            showFragment(defaultContainer, fragment, tag);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = currentFragmentTag == null ? null : fragmentManager.findFragmentByTag(currentFragmentTag);
        if (current != null) transaction.hide(current);
        // Unlike the other path, this always adds and does not look for a fragment already under
        // tag; addToBackStack lets back undo the add and the hide together.
        transaction.add(defaultContainer, fragment, tag).addToBackStack(tag);
        currentFragmentTag = tag;
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /** Adds the fragment hidden, unless nothing is current yet: then it is shown and becomes current. */
    public void addFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, fragment, tag);
        // Only the first fragment added while nothing is current stays visible and becomes
        // current; each later one is added hidden.
        if (currentFragmentTag == null) {
            currentFragmentTag = tag;
        } else {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public void addFragment(Fragment fragment, String tag) {
        addFragment(defaultContainer, fragment, tag);
    }

    public void hideFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // An unknown tag changes nothing and commits no transaction.
        if (fragment == null) return;
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // The current tag is cleared only if the hidden fragment was the current one.
        if (tag.equals(currentFragmentTag)) currentFragmentTag = null;
    }

    public void removeFragment(String... tags) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) transaction.remove(fragment);
            // The current tag is cleared even when no fragment was found under it.
            if (tag.equals(currentFragmentTag)) currentFragmentTag = null;
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
