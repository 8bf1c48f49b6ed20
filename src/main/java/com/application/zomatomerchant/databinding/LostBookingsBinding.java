/*
 * Declares an abstract data-binding class for a lost-bookings layout that holds a final reference
 * to each of its views and a protected BookingsLostViewModel slot, leaving the binding of that
 * model to a subclass's setViewModel.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Extends ViewDataBinding, so rebind scheduling and observable registration come from there; this
 * class adds only the view references and the model slot.
 */
public abstract class LostBookingsBinding extends ViewDataBinding
{

    /**
     * Every view reference is final and set once in the constructor, so it cannot change for the
     * binding's lifetime; it holds whatever the subclass passed, including null.
     */
    public final ZTextView lostAmount;
    public final LinearLayout lostAmountLabel;
    public final RelativeLayout lostBadgeContainer;
    public final RelativeLayout lostBody;
    public final ZTextView lostContainer;
    public final ZTextView lostCount;
    public final RelativeLayout lostDetailsContainer;
    public final RelativeLayout lostDetailsList;
    public final LinearLayout lostDetailsNote;
    public final RelativeLayout lostDetailsTitle;
    public final RelativeLayout lostDetailsValue;
    public final ZTextView lostFooter;
    public final ZTextView lostGroup;
    public final ZTextView lostHeader;
    public final RelativeLayout lostHint;
    public final IconView lostIcon;
    public final RelativeLayout lostIconContainer;
    public final ZTextView lostLabel;
    public final ZTextView lostRow;
    public final RelativeLayout lostRowBody;
    public final LinearLayout lostSection;
    public final ZTextView lostSectionFooter;
    public final LinearLayout lostSubtitle;
    public final ZTextView lostTitle;
    public final ZTextView lostValue;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected BookingsLostViewModel viewModel;

    /**
     * The view arguments are positional and many share a type, so a subclass that swaps two
     * ZTextView or RelativeLayout arguments still compiles but stores each view under the wrong
     * field.
     */
    protected LostBookingsBinding(Object bindingComponent, View root, int localFieldCount, ZTextView lostAmount, LinearLayout lostAmountLabel, RelativeLayout lostBadgeContainer, 
            RelativeLayout lostBody, ZTextView lostContainer, ZTextView lostCount, RelativeLayout lostDetailsContainer, RelativeLayout lostDetailsList, LinearLayout lostDetailsNote, 
            RelativeLayout lostDetailsTitle, RelativeLayout lostDetailsValue, ZTextView lostFooter, ZTextView lostGroup, ZTextView lostHeader, RelativeLayout lostHint, 
            IconView lostIcon, RelativeLayout lostIconContainer, ZTextView lostLabel, ZTextView lostRow, RelativeLayout lostRowBody, LinearLayout lostSection, 
            ZTextView lostSectionFooter, LinearLayout lostSubtitle, ZTextView lostTitle, ZTextView lostValue)
    {
        // localFieldCount is the number of observable slots ViewDataBinding reserves for the
        // subclass to register through updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.lostAmount = lostAmount;
        this.lostAmountLabel = lostAmountLabel;
        this.lostBadgeContainer = lostBadgeContainer;
        this.lostBody = lostBody;
        this.lostContainer = lostContainer;
        this.lostCount = lostCount;
        this.lostDetailsContainer = lostDetailsContainer;
        this.lostDetailsList = lostDetailsList;
        this.lostDetailsNote = lostDetailsNote;
        this.lostDetailsTitle = lostDetailsTitle;
        this.lostDetailsValue = lostDetailsValue;
        this.lostFooter = lostFooter;
        this.lostGroup = lostGroup;
        this.lostHeader = lostHeader;
        this.lostHint = lostHint;
        this.lostIcon = lostIcon;
        this.lostIconContainer = lostIconContainer;
        this.lostLabel = lostLabel;
        this.lostRow = lostRow;
        this.lostRowBody = lostRowBody;
        this.lostSection = lostSection;
        this.lostSectionFooter = lostSectionFooter;
        this.lostSubtitle = lostSubtitle;
        this.lostTitle = lostTitle;
        this.lostValue = lostValue;
    }

    /**
     * Abstract, so each concrete binding decides how a new model is registered and when its views
     * are refreshed.
     */
    public abstract void setViewModel(BookingsLostViewModel bookingslostviewmodel);
}
