// Stand-in for FastAdapter's extensions (com.mikepenz:fastadapter-extensions 1.x API), served only on
// android.support, absent here. Called members only.
package com.mikepenz.fastadapter_extensions.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

/** A list row holding a spinning progress bar, shown while the next page loads. */
public class ProgressItem extends AbstractItem<ProgressItem, ProgressItem.ViewHolder> {
    private static final int TYPE = ProgressItem.class.getName().hashCode();

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Returns 0 in this stub, so getViewHolder builds the row in code; the library's item inflates
     * its own progress layout resource instead.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return ViewHolder::new;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar bar = new ProgressBar(parent.getContext());
        frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return getFactory().create(frame);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
