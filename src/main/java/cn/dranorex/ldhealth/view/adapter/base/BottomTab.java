/*
 * Describes one bottom tab: its icon resource, label, optional custom layout id, selected flag and
 * the fragment it shows. Tabs are made through Builder, which records the fragment class together
 * with a Context and an argument Bundle. getFragment then creates the fragment lazily from those
 * three values and caches it, so later calls return the same instance.
 */
package cn.dranorex.ldhealth.view.adapter.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * BottomTab
 * 功能：多item页签
 */

public class BottomTab{
    private int icon;
    private String text;
    private Fragment fragment;
    private Class<? extends Fragment> fragmentClass;
    private Context context;
    /**
     * 非必选
     */
    private int customLayoutId;
    private boolean selected = false;
    private Bundle bundle;

    /**
     * Package-private, so tabs come from Builder.build() or same-package code. The fragment itself
     * is not copied; it stays null until getFragment or setFragment fills it.
     */
    BottomTab(Builder builder) {
        icon = builder.icon;
        text = builder.text;
        customLayoutId = builder.customLayoutId;
        selected = builder.selected;
        context = builder.context;
        fragmentClass = builder.fragmentClass;
        bundle = builder.bundle;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A fragment set here bypasses lazy creation, and getFragment returns it unchanged.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Has effect only while no fragment has yet been created or set, because getFragment checks
     * the cached fragment first.
     */
    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Fragment getFragment() {
        // If fragmentClass is null, or if instantiate throws, the stack trace is printed and null
        // is returned. In that case the cache stays empty and the next call tries again.
        if (fragment == null) {
            try {
                if (fragmentClass != null) {
                    // Fragment.instantiate builds the fragment by class name through its public
                    // no-argument constructor and attaches the bundle as its arguments.
                    fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getCustomLayoutId() {
        return customLayoutId;
    }


    /**
     * Context and bundle are left out of the text.
     */
    @Override
    public String toString() {
        return "BottomTab{" +
                "icon=" + icon +
                ", text='" + text + '\'' +
                ", fragmentClass=" + fragmentClass +
                ", fragment=" + fragment +
                ", customLayoutId=" + customLayoutId +
                ", selected=" + selected +
                '}';
    }

    /**
     * Defaults are icon 0, empty text, layout id 0, not selected and no fragment class. A tab
     * built without buildFragment therefore returns null from getFragment.
     */
    public static final class Builder {
        private int icon = 0;
        private String text = "";
        /**
         * 非必选
         */
        private Context context;
        private Class<? extends Fragment> fragmentClass;
        private int customLayoutId = 0;
        private boolean selected = false;
        private Bundle bundle;

        public BottomTab build() {
            return new BottomTab(this);
        }

        public Builder icon(int val) {
            icon = val;
            return this;
        }

        public Builder text(String val) {
            text = val;
            return this;
        }

        public Builder layoutId(int val) {
            customLayoutId = val;
            return this;
        }

        public Builder selected(boolean val) {
            selected = val;
            return this;
        }

        public Builder buildFragment(Context context, Class<? extends Fragment> val) {
            // Passes a new empty Bundle, so the fragment always receives non-null arguments.
            return buildFragment(context, val, new Bundle());
        }

        /**
         * Context, class and bundle are stored together because getFragment needs all three for
         * Fragment.instantiate.
         */
        public Builder buildFragment(Context context, Class<? extends Fragment> val, Bundle bundle) {
            this.context = context;
            this.fragmentClass = val;
            this.bundle = bundle;
            return this;
        }
    }
}
