/*
 * Declares the title, subtitle and image views of a login tour page plus a LoginTourViewModel
 * slot; a subclass supplies the views and implements setViewModel.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.LoginTourViewModel;
import com.zomato.ui.android.textviews.ZTextView;

public abstract class LoginTourBinding extends ViewDataBinding {

    @NonNull
    public final ZTextView titleText;
    @NonNull
    public final ZTextView subtitleText;
    @NonNull
    public final ImageView tourImage;
    /**
     * Null until a subclass assigns it.
     */
    @Nullable
    protected LoginTourViewModel viewModel;

    protected LoginTourBinding(Object bindingComponent, View root, int localFieldCount
            , ZTextView titleText
            , ZTextView subtitleText
            , ImageView tourImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tourImage = tourImage;
    }

    public abstract void setViewModel(@Nullable LoginTourViewModel viewModel);

}
