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
 * The forgot-password page of apps without a configured credentials page: the server has no call
 * to reset a password, so the page tells the user how to get a new one (text "STR_ResetPasswordInfo",
 * from the server or the app).
 */
public class ResetPasswordFragment extends BaseFragment {

    protected SO_NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_info_detail, containerView, true);
            scrollView = containerView.findViewById(R.id.info_detail_nestedscrollview);
            TextView textView = containerView.findViewById(R.id.info_detail_text);
            textView.setText(StringResources.getString("STR_ResetPasswordInfo", getActivity()));
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return scrollView;
    }
}
