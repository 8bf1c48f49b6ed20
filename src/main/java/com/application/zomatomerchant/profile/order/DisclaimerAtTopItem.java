/*
 * Describes a fixed list row that shows one string resource, used above the order rows. The item
 * reports its own layout and a view type equal to the disclaimer text id. It creates holders
 * through a shared factory, and each holder binds its TextView when created. bindView then writes
 * the stored string resource into that view.
 */
package com.application.zomatomerchant.profile.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public class DisclaimerAtTopItem extends com.mikepenz.fastadapter.items.AbstractItem<DisclaimerAtTopItem,DisclaimerAtTopItem.ViewHolder> {
    private int textRes;
    public static final ViewHolderFactory<ViewHolder> viewHolderFactory = ViewHolder::new;

    /**
     * The constructor is private, so instances come only from create, each holding one string
     * resource id.
     */
    private DisclaimerAtTopItem(int textRes) {
        this.textRes = textRes;
    }

    public static DisclaimerAtTopItem create(int textRes) {
        return new DisclaimerAtTopItem(textRes);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return viewHolderFactory;
    }

    @Override
    public void bindView(ViewHolder holder) {
        // The superclass call runs first, then the text is set from the resource id, so an invalid
        // id fails here.
        super.bindView(holder);
        holder.disclaimerText.setText(textRes);
    }

    @Override
    public int getType() {
        return R.id.disclaimer_text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.disclaimer_at_top;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView disclaimerText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
