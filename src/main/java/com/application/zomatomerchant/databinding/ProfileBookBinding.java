/*
 * Abstract binding for the book summary profile screen. It holds a BookSummaryViewModel variable
 * and final public references to forty-five views of the layout: layouts, sixteen ZTextView
 * fields, separators, two IconView fields, a RecyclerView and a ScrollView. A subclass hands every
 * view to the protected constructor and implements setProfileBook to push the view model into
 * them. Callers then reach each view directly through these fields.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.profile.book.BookSummaryViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class ProfileBookBinding extends ViewDataBinding {

    /**
     * Protected so the implementing subclass can read it while binding; it holds the Java default
     * null until a subclass assigns it.
     */
    protected BookSummaryViewModel profileBook;

    /**
     * Every view field is final and assigned exactly once in the constructor, so the references
     * stay fixed for the binding's whole life even when the view model changes.
     */
    public final LinearLayout actionContainer;
    public final ZTextView actionText;
    public final RelativeLayout addressLayout;
    public final ZTextView contactText;
    public final RelativeLayout contactLayout;
    public final ZSeparator contactSeparator;
    public final ZTextView footerText;
    /**
     * Only the reference is held here; this class sets no adapter or layout manager on the list.
     */
    public final RecyclerView itemsList;
    public final LinearLayout actionLayout;
    public final ZSeparator itemsSeparator;
    public final ZTextView hoursText;
    public final ZTextView notesText;
    public final RelativeLayout footerContainer;
    /**
     * reviewIcon and statusIcon are the only IconView fields; every other field is a layout, text
     * view, separator, list or scroll view.
     */
    public final IconView reviewIcon;
    public final ZTextView priceText;
    public final RelativeLayout headerContainer;
    public final ZSeparator menuSeparator;
    public final LinearLayout addressContainer;
    public final RelativeLayout detailsContainer;
    public final LinearLayout bottomActionContainer;
    public final ZSeparator headerSeparator;
    public final ZTextView reviewCountText;
    public final RelativeLayout itemsContainer;
    public final LinearLayout bottomContainer;
    public final ZTextView reviewText;
    public final LinearLayout bottomLayout;
    public final ZTextView secondaryText;
    public final ZTextView statusText;
    public final ZTextView subtitleText;
    public final IconView statusIcon;
    public final RelativeLayout menuContainer;
    public final ZTextView ratingText;
    public final RelativeLayout reviewContainer;
    public final ZSeparator statusSeparator;
    /**
     * Kept like the other views; nothing in this class configures scrolling on it.
     */
    public final ScrollView scrollView;
    public final RelativeLayout statusContainer;
    public final ZTextView summaryText;
    public final LinearLayout contactContainer;
    public final LinearLayout hoursContainer;
    public final LinearLayout notesContainer;
    public final LinearLayout rootLayout;
    public final RelativeLayout totalContainer;
    public final ZTextView tertiaryText;
    public final ZTextView titleText;
    public final ZTextView totalText;


    /**
     * The parameter order alone decides which view lands in which field. Sixteen parameters share
     * the ZTextView type and several share the layout and separator types, so passing two of them
     * in swapped order would still compile but would wire views to the wrong fields.
     */
    protected ProfileBookBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout actionContainer, ZTextView actionText, RelativeLayout addressLayout, ZTextView contactText, RelativeLayout contactLayout, ZSeparator contactSeparator, ZTextView footerText, RecyclerView itemsList, LinearLayout actionLayout, ZSeparator itemsSeparator, ZTextView hoursText, ZTextView notesText, RelativeLayout footerContainer, IconView reviewIcon, ZTextView priceText, RelativeLayout headerContainer, ZSeparator menuSeparator, LinearLayout addressContainer, RelativeLayout detailsContainer, LinearLayout bottomActionContainer, ZSeparator headerSeparator, ZTextView reviewCountText, RelativeLayout itemsContainer, LinearLayout bottomContainer, ZTextView reviewText, LinearLayout bottomLayout, ZTextView secondaryText, ZTextView statusText, ZTextView subtitleText, IconView statusIcon, RelativeLayout menuContainer, ZTextView ratingText, RelativeLayout reviewContainer, ZSeparator statusSeparator, ScrollView scrollView, RelativeLayout statusContainer, ZTextView summaryText, LinearLayout contactContainer, LinearLayout hoursContainer, LinearLayout notesContainer, LinearLayout rootLayout, RelativeLayout totalContainer, ZTextView tertiaryText, ZTextView titleText, ZTextView totalText) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks for
        // change callbacks.
        super(bindingComponent, root, localFieldCount);
        this.actionContainer = actionContainer;
        this.actionText = actionText;
        this.addressLayout = addressLayout;
        this.contactText = contactText;
        this.contactLayout = contactLayout;
        this.contactSeparator = contactSeparator;
        this.footerText = footerText;
        this.itemsList = itemsList;
        this.actionLayout = actionLayout;
        this.itemsSeparator = itemsSeparator;
        this.hoursText = hoursText;
        this.notesText = notesText;
        this.footerContainer = footerContainer;
        this.reviewIcon = reviewIcon;
        this.priceText = priceText;
        this.headerContainer = headerContainer;
        this.menuSeparator = menuSeparator;
        this.addressContainer = addressContainer;
        this.detailsContainer = detailsContainer;
        this.bottomActionContainer = bottomActionContainer;
        this.headerSeparator = headerSeparator;
        this.reviewCountText = reviewCountText;
        this.itemsContainer = itemsContainer;
        this.bottomContainer = bottomContainer;
        this.reviewText = reviewText;
        this.bottomLayout = bottomLayout;
        this.secondaryText = secondaryText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.statusIcon = statusIcon;
        this.menuContainer = menuContainer;
        this.ratingText = ratingText;
        this.reviewContainer = reviewContainer;
        this.statusSeparator = statusSeparator;
        this.scrollView = scrollView;
        this.statusContainer = statusContainer;
        this.summaryText = summaryText;
        this.contactContainer = contactContainer;
        this.hoursContainer = hoursContainer;
        this.notesContainer = notesContainer;
        this.rootLayout = rootLayout;
        this.totalContainer = totalContainer;
        this.tertiaryText = tertiaryText;
        this.titleText = titleText;
        this.totalText = totalText;
    }

    /**
     * This is the only way this class declares to supply the view model; when and how views
     * refresh is left to the implementing subclass.
     */
    public abstract void setProfileBook(BookSummaryViewModel ProfileBook);


}
