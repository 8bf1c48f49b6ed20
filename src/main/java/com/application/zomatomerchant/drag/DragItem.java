/*
 * Contract for a draggable item: its view, clip data, recycling and drop-target acceptance state.
 */
package com.application.zomatomerchant.drag;

import android.content.ClipData;
import android.view.View;

public interface DragItem {
    View getView();
    ClipData getClipData();
    void recycle();
    boolean isDragging();
    void setDropTargetState(DropTarget dropTarget, boolean accept);
}
