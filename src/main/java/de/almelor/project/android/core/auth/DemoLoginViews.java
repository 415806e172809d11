/*
 * Builds the demo-account picker for the login screen and opens an account's info page.
 * showDemoAccounts inflates a container into the given parent, sorts the supplied users and adds
 * one row per user through addAccountRow. Each row stores its DemoLoginUser as the tag of the row
 * button and the info button, so the caller's two click listeners can read the user back from the
 * clicked view. openAccountInfo takes such a user and navigates to a standalone content page built
 * from its info URL.
 */
package de.almelor.project.android.core.auth;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.content.MasterDetailContentFragment;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.helper.MenuIconHelper;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import de.almelor.project.android.core.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DemoLoginViews
{
    /**
     * Each row is inflated into its own new LinearLayout wrapper, and that wrapper is what gets
     * appended to aParent. Every view lookup is null-checked, so a row layout without one of these
     * ids simply skips that part.
     */
    private static void addAccountRow(LayoutInflater anInflater, LinearLayout aParent, DemoLoginUser aUser, View.OnClickListener anOnClickListener, View.OnClickListener anInfoBtnClickListener) {
        LinearLayout theView = new LinearLayout(anInflater.getContext());
        anInflater.inflate(R.layout.layout_sologin_demoaccounts_account_row, theView, true);

        RelativeLayout theAccountButton = theView.findViewById(R.id.demoaccounts_account_row_button);
        if (theAccountButton != null) {
            theAccountButton.setTag(aUser);
            theAccountButton.setOnClickListener(anOnClickListener);
        }

        ImageView theImageView = theView.findViewById(R.id.demoaccounts_account_row_imagebutton);
        if (theImageView != null) {
            ImageLoader.loadImage(anInflater.getContext(), aUser.getImage(), R.drawable.icon_contact_medium, theImageView);
            // Only for a non-empty image does this replace any color filter on the view with a
            // fully transparent one; a null or empty image keeps whatever filter the layout gives
            // the fallback contact icon.
            if (aUser.getImage() != null && !aUser.getImage().isEmpty())
                theImageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }

        TextView theContactName = theView.findViewById(R.id.demoaccounts_account_row_title);
        if (theContactName != null) {
            // Formatted by the app-wide contact name format with no third name part; a null result
            // leaves the layout's own title text in place.
            String theName = MenuIconHelper.getContactDisplayName(aUser.getFirstname(), aUser.getLastname(), null, AppContext.getContactNameFormat());
            if (theName != null)
                theContactName.setText(theName);
        }

        TextView theDescription = theView.findViewById(R.id.demoaccounts_account_row_description);
        if (theDescription != null && aUser.getInfo() != null) {
            theDescription.setText(aUser.getInfo());
        }

        ImageView theInfoButton = theView.findViewById(R.id.demoaccounts_account_row_infobutton);
        if (theInfoButton != null) {
            // Shown and wired only for a non-empty info URL; otherwise the button is GONE, so it
            // takes no space in the row.
            if (aUser.getInfourl() != null && !aUser.getInfourl().isEmpty()) {
                theInfoButton.setVisibility(View.VISIBLE);
                theInfoButton.setTag(aUser);
                theInfoButton.setOnClickListener(anInfoBtnClickListener);
            }
            else {
                theInfoButton.setVisibility(View.GONE);
            }
        }

        aParent.addView(theView);
    }

    /**
     * Does nothing when aParent is null. The container is inflated straight into aParent, so
     * calling this twice on the same parent adds a second container.
     */
    public static void showDemoAccounts(LayoutInflater anInflater, LinearLayout aParent, List<DemoLoginUser> anAccounts, View.OnClickListener anOnClickListener, View.OnClickListener anInfoBtnClickListener) {
        if (aParent != null) {
            anInflater.inflate(R.layout.layout_sologin_demoaccounts_container, aParent, true);

            TextView theInfoTextView = aParent.findViewById(R.id.layout_sologin_demoaccount_info_txt);
            if (theInfoTextView != null) {
                theInfoTextView.setText(StringResources.getString("STR_ChooseDemoAccount", anInflater.getContext()));
            }

            LinearLayout theAccountContainer = aParent.findViewById(R.id.layout_sologin_demoaccount_account_container);
            if (theAccountContainer != null) {
                // sorted by sort id, then by last name
                Collections.sort(anAccounts, new Comparator<DemoLoginUser>() {
                    @Override
                    public int compare(DemoLoginUser aDemoLoginUser1, DemoLoginUser aDemoLoginUser2) {
                        if (aDemoLoginUser1.getSortid().intValue() == aDemoLoginUser2.getSortid().intValue()) {
                            return aDemoLoginUser1.getLastname().compareToIgnoreCase(aDemoLoginUser2.getLastname());
                        }
                        return aDemoLoginUser1.getSortid().compareTo(aDemoLoginUser2.getSortid());
                    }
                });

                for (DemoLoginUser theUser : anAccounts) {
                    addAccountRow(anInflater, theAccountContainer, theUser, anOnClickListener, anInfoBtnClickListener);
                }
            }
        }
    }

    /**
     * Skipped when either argument is null. The user's id becomes the selected navigation item,
     * its info URL the page to load, and the standalone flag is set before the fragment goes to
     * the app navigator.
     */
    public static void openAccountInfo(Context aContext, DemoLoginUser aUser) {
        if (aUser != null && aContext != null) {
            Fragment theFragment = new MasterDetailContentFragment();

            Bundle theArgs = new Bundle();
            theArgs.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", aUser.getId());

            theArgs.putString("SO_MasterDetailContentFragment_Url", aUser.getInfourl());
            theArgs.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
            theFragment.setArguments(theArgs);

            AppContext.getNavigator().navigate(new PageNavigationAction(theFragment));
        }
    }
}
