/*
 * Displays one long text chosen by a type argument read in onCreate, inside a scroll view handed
 * to the base class through getScrollContainer. The text is looked up by key through
 * StringResources each time the view is built.
 */
package de.almelor.project.android.core.auth.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.stringresources.StringResources;

/**
 * Shows the terms of use (argument "InfoDetailType" 10) or the privacy policy (11): the text the
 * server gives under "STR_TACText" / "STR_PPText", else the app's own.
 */
public class InfoDetailFragment extends BaseFragment {

    public static final int TYPE_TERMS = 10;
    public static final int TYPE_PRIVACY = 11;

    protected SO_NestedScrollView scrollView;
    /**
     * Stays TYPE_TERMS when there are no arguments or no InfoDetailType among them.
     */
    protected int type = TYPE_TERMS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("InfoDetailType", TYPE_TERMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_info_detail, containerView, true);
            scrollView = containerView.findViewById(R.id.info_detail_nestedscrollview);
            TextView textView = containerView.findViewById(R.id.info_detail_text);
            // Any type other than 11 shows the terms, so an unknown value such as 12 falls back to
            // them rather than failing.
            textView.setText(StringResources.getString(type == TYPE_PRIVACY ? "STR_PPText" : "STR_TACText", getActivity()));
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return scrollView;
    }
}
