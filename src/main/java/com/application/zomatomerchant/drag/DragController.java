package com.application.zomatomerchant.drag;

/**
 * Contract between a drag source and its drop targets; only the method signatures are fixed here.
 */
public interface DragController {

    /**
     * Asks whether or not there's an active drag going on right now.
     */
    boolean isActive();

    /**
     * The clear flag travels with the target; what it does is left to the implementing class.
     */
    void setDropTarget(DropTarget dropTarget, boolean clear);

    void onDragStarted(DragItem startedItem);
}
