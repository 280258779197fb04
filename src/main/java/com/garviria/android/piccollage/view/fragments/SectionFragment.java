/*
 * Base of the navigation sections. It inflates the shared section layout and fills the title from
 * the subclass's getTitleId and the text from getText.
 */
package com.garviria.android.piccollage.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviria.android.picard.R;

/**
 * A navigation section: its title and a line of text taken from its arguments.
 */
public abstract class SectionFragment extends Fragment {

    protected abstract int getTitleId();

    /**
     * Sections without text keep this null, and TextView.setText(null) shows an empty line.
     */
    protected CharSequence getText() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        ((TextView) view.findViewById(R.id.section_title)).setText(getTitleId());
        ((TextView) view.findViewById(R.id.section_text)).setText(getText());
        return view;
    }
}
