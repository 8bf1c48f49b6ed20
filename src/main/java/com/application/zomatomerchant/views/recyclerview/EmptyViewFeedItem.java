/*
 * List item for an empty feed, showing a message and optional icon text. Constructors chain down
 * to the message resource; an icon id of 0 or a null provider means the item does not use that
 * part. bindView takes the message from the provider when one is set, otherwise from messageResId.
 * ButterKnife fills the holder's views.
 */
package com.application.zomatomerchant.views.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

public class EmptyViewFeedItem extends AbstractItem<EmptyViewFeedItem, EmptyViewFeedItem.ViewHolder> {

  /**
   * Creates a ViewHolder for each inflated empty_view_feed layout.
   */
  public static final ViewHolderFactory<ViewHolder> FACTORY = ViewHolder::new;
  private final int messageResId;

  private int iconResId;
  private MessageProvider messageProvider;

  public EmptyViewFeedItem(int messageResId, int iconResId, MessageProvider messageProvider) {
    this(messageResId, iconResId);
    this.messageProvider = messageProvider;
  }

  public EmptyViewFeedItem(int messageResId, int iconResId) {
    this(messageResId);
    this.iconResId = iconResId;
  }

  public EmptyViewFeedItem(int messageResId) {
    this.messageResId = messageResId;
  }

  @Override
  public ViewHolderFactory<? extends ViewHolder> getFactory() {
    return FACTORY;
  }

  @Override
  public void bindView(ViewHolder holder) {
    super.bindView(holder);
    // A provider returning null leaves the text view's current text unchanged.
    String message = resolveMessage(holder.text.getContext());
    if (message != null) {
      holder.text.setText(message);
    }
    if (iconResId != 0) {
      // Since icon is a TextView, iconResId is passed to setText and so must be a string resource.
      holder.icon.setText(iconResId);
    }
  }

  private String resolveMessage(Context context) {
    return messageProvider != null ? messageProvider.getMessage() : context.getString(messageResId);
  }

  public interface MessageProvider {
    String getMessage();
  }

  @Override
  public int getType() {
    // Uses a resource id as the item type constant, giving this item its own view type in the
    // adapter.
    return R.id.empty_view_feed_icon;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.empty_view_feed;
  }

  protected static class ViewHolder extends RecyclerView.ViewHolder {

    TextView icon;
    TextView text;

    public ViewHolder(View view) {
      super(view);
      // Runs the generated binder, which assigns the icon and text fields.
      ButterKnife.bind(this, view);
    }

  }

}
