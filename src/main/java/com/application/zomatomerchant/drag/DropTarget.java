/*
 * Receiver of drag items: accepts or rejects them, handles drops, entry and exit.
 */
package com.application.zomatomerchant.drag;

public interface DropTarget {
    boolean canAcceptDrop(DragItem dragItem);
    void onDrop(DragItem dragItem);
    void onDragEntered(DragItem dragItem);
    void onDragExited(DragItem dragItem);
}
