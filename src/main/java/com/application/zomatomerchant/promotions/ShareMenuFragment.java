package com.application.zomatomerchant.promotions;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.IconView;

/**
 * Base fragment that adds a share icon to the options menu.
 * <p>
 * Subclasses use {@link #hasShareAction()} and {@link #performShare()} to control
 * whether the icon is shown and what happens when it is clicked.
 */
public abstract class ShareMenuFragment extends Fragment {

    /**
     * Member reference to the {@link Menu} that this Fragment is associated with
     */
    protected Menu optionsMenu;

    /**
     * Enables the options menu for this fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
     // Called before super.onCreate so the menu is already turned on when the fragment is set up.
     setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }
    /**
     * Inflates the menu, hides the clear item and sets up the share icon
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu
        inflater.inflate(R.menu.action_bar_icon_clear_appcompat, menu);

        // Kept so setShareVisible can change the share item after the menu exists; before this
        // runs, such calls do nothing.
        optionsMenu = menu;

        // clear item is not used here
        MenuItem delete = optionsMenu.findItem(R.id.action_clear);
        // Throws if the inflated menu has no clear item, because the result is used without a null
        // check.
        delete.setVisible(false);

        // show the share item only if subclass supports sharing
        MenuItem actionIcon = optionsMenu.findItem(R.id.action_icon_view_plus);
        // Sets the visibility through optionsMenu, which was assigned just above and so is never
        // null here.
        setShareVisible(hasShareAction());

        // Get the icon view from the menu
        View actionIconView = MenuItemCompat.getActionView(actionIcon);

        // An item with no action view is left without a share listener, so clicking it does
        // nothing.
        if (actionIconView != null) {
            // Set the menu item text
            IconView iconView = actionIconView.findViewById(R.id.menu_bar_iconview);
            iconView.setText(R.string.zicon_share);

            iconView.setOnClickListener(v -> onShareIconClicked(v));
        }
    }

    /**
     * Click listener of the share {@link IconView}
     * @param v The view that is clicked
     */
    private void onShareIconClicked(View v) {
        performShare();
    }


    /**
     * @param visible Whether the share item has to be shown as visible or otherwise
     */
    protected void setShareVisible(boolean visible) {
        // Calls made before the menu is created are silently dropped; the value is applied again
        // when the menu is built.
        if (optionsMenu == null) {
            return;
        }

        MenuItem actionIcon = optionsMenu.findItem(R.id.action_icon_view_plus);
        actionIcon.setVisible(visible);
    }

    /**
     * Returns true if this fragment can perform a share action.
     */
    protected abstract boolean hasShareAction();

    /**
     * Called when the user clicks the share icon.
     */
    protected abstract void performShare();
}
