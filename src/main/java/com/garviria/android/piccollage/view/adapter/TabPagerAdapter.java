/*
 * Backs a tabbed pager whose pages are described by TabInfo entries in insertion order. addPage
 * appends an entry and refreshes the pager, getItem creates the page's fragment from its class
 * name and arguments, getPageTitle draws the tab as an icon only, and getItemTag gives the
 * superclass each page's tag.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.CustomFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;

public class TabPagerAdapter extends CustomFragmentStatePagerAdapter {

    private final Context context;
    private final ArrayList<TabInfo> pages;

    public TabPagerAdapter(AppCompatActivity activity) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.pages = new ArrayList<TabInfo>();
    }

    public void addPage(int iconRes, String className, Bundle args, String tag) {
        TabInfo info = new TabInfo(iconRes, className, args, tag);
        pages.add(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = pages.get(position);
        // A new fragment instance is created on every call; className must name a Fragment
        // subclass with a public no-argument constructor.
        return Fragment.instantiate(context, info.className, info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Drawable icon = ContextCompat.getDrawable(context, pages.get(position).iconRes);
        // ImageSpan draws the drawable at its bounds, so they are set to the intrinsic size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The single space is the character the span replaces, so the title shows the icon and no
        // text.
        SpannableString sb = new SpannableString(" ");
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public String getItemTag(int position) {
        return pages.get(position).tag;
    }

    public int getPageIconRes(int position) {
        return pages.get(position).iconRes;
    }

    /**
     * Immutable description of one page.
     */
    final static class TabInfo {
        private final int iconRes;
        private final String className;
        private final Bundle args;
        private final String tag;

        TabInfo(int iconRes, String className, Bundle args, String tag) {
            this.iconRes = iconRes;
            this.className = className;
            this.args = args;
            this.tag = tag;
        }
    }
}
