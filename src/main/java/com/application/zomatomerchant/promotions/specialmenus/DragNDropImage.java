package com.application.zomatomerchant.promotions.specialmenus;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.application.zomatomerchant.drag.DragItem;
import com.application.zomatomerchant.drag.DropTarget;

/**
 * A photo thumbnail of the reorder grid that can be dragged onto another one. The grid's adapter
 * writes the cell's index into {@link #position}; the drop handler reads both indexes to move the
 * photo.
 */
public class DragNDropImage extends ImageView implements DragItem, DropTarget {

    /** Index of the photo this thumbnail shows. */
    public int position;

    public DragNDropImage(Context context) {
        super(context);
    }

    public DragNDropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ClipData getClipData() {
        // The drop side reads the dragged photo's index back from this text.
        return ClipData.newPlainText("position", String.valueOf(position));
    }

    /**
     * The dragged thumbnail is dimmed while its shadow is carried.
     */
    @Override
    public void recycle() {
        setAlpha(0.4f);
    }

    /**
     * Only a thumbnail that shows a picture can be dragged.
     */
    @Override
    public boolean isDragging() {
        return getDrawable() != null;
    }

    @Override
    public void setDropTargetState(DropTarget dropTarget, boolean accept) {
        // Undoes both drag looks: the dimming of the dragged thumbnail and the tint of the target.
        setAlpha(1f);
        if (dropTarget instanceof DragNDropImage) {
            ((DragNDropImage) dropTarget).clearColorFilter();
        }
    }

    @Override
    public boolean canAcceptDrop(DragItem dragItem) {
        // A thumbnail never accepts itself, so dropping where the drag began moves nothing.
        return dragItem instanceof DragNDropImage && dragItem != this;
    }

    @Override
    public void onDrop(DragItem dragItem) {
        clearColorFilter();
    }

    @Override
    public void onDragEntered(DragItem dragItem) {
        // A black tint at alpha 96 of 255 (about 38 %); SRC_ATOP darkens only the picture's own
        // pixels.
        setColorFilter(Color.argb(96, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDragExited(DragItem dragItem) {
        clearColorFilter();
    }
}
