package com.application.zomatomerchant.profile.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.mikepenz.a.c.c_2;

/**
 * Single list row showing a string resource as a disclaimer above the order items.
 */
public class DisclaimerAtTopItem extends com.mikepenz.a.b.a_2<DisclaimerAtTopItem,DisclaimerAtTopItem.ViewHolder> {
    private int textRes;
    public static final c_2<ViewHolder> viewHolderFactory = ViewHolder::new;

    private DisclaimerAtTopItem(int textRes) {
        this.textRes = textRes;
    }

    public static DisclaimerAtTopItem create(int textRes) {
        return new DisclaimerAtTopItem(textRes);
    }

    @Override
    public c_2<? extends ViewHolder> c() {
        return viewHolderFactory;
    }

    @Override
    public void a(ViewHolder holder) {
        // Calls super first so the base item's binding runs before the text is set.
        super.a(holder);
        holder.disclaimerText.setText(textRes);
    }

    @Override
    public int a() {
        return R.id.disclaimer_text;
    }

    @Override
    public int b() {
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
