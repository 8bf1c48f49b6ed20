/*
 * Bridges Android drag events to the app's DragItem, DropTarget and DragController types, one drag
 * at a time. startDrag records a DragItem that reports isDragging as the source and starts the
 * platform drag. onDrag then handles each event for each listening view, keeping the target and
 * the dragging and dropped flags across events. ACTION_DRAG_ENDED reports the outcome to the
 * source and the controller, then clears that state.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.view.DragEvent;
import android.view.View;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.drag.DragController;
import com.application.zomatomerchant.drag.DragItem;
import com.application.zomatomerchant.drag.DropTarget;

public class DragAndDropListener implements View.OnDragListener {
private DragItem dragSource;
private DragController dropCallback;
private DropTarget dropTarget;
private boolean dropped;
private boolean dragging;

public DragAndDropListener(DragController dragAndDrop) {
  dropCallback = dragAndDrop;
}

@Override public boolean onDrag(View v, DragEvent evt) {
  AppUtils.logMessage("Coomon","ON DRAG ENTERED");
  // While the controller is inactive every event is refused; on ACTION_DRAG_STARTED a false result
  // means this view gets no further events for this drag.
  if (dropCallback != null && !dropCallback.isActive()) return false;

  DragItem dragTarget = null;
  DropTarget dropTargetTemp = null;
  boolean isDropTarget = true;
  try {
    dragTarget = (DragItem) v;
  } catch (ClassCastException cce) {
    AppUtils.recordException(cce);
    AppUtils.logMessage("DRAG CAST", "Drag Target Exception");
  }
  AppUtils.logMessage("DROP TARGET", "TRYING FOR IS DROP TARGET");
  try {
    dropTargetTemp = (DropTarget) v;
    AppUtils.logMessage("DROP TARGET", "IS DROP TARGET TRUE");
  } catch (ClassCastException cce) {
    AppUtils.recordException(cce);
    isDropTarget = false;
    AppUtils.logMessage("DROP CAST", "Drop TARGET EXCEPTION");

  }
  final int action = evt.getAction();
  switch (action) {
    case DragEvent.ACTION_DRAG_STARTED: {
      // ACTION_DRAG_STARTED reaches every view that uses this listener, so the flag lets
      // onDragStarted fire once per drag; startDrag sets it to false beforehand.
      if (dragging == false) {
        dragging = true;
        dropped = false;
        if (dropCallback != null) dropCallback.onDragStarted(dragSource);
        // The drag source is expected to be an image
        DragNDropImage draggedImage = (DragNDropImage) dragSource;
      }
      // A view other than the source accepts the drag only if it is a drop target whose
      // canAcceptDrop agrees. The source itself is refused unless it is still dragging, in which
      // case it is recycled and the event is accepted.
      if (dragTarget != dragSource) return isDropTarget && dropTargetTemp.canAcceptDrop(dragSource);
      else if (!dragTarget.isDragging()) return false;
      dragTarget.recycle();
      break;
    }
    case DragEvent.ACTION_DRAG_ENTERED: {
      AppUtils.logMessage("DROP ENTERED", "Dragged IMAGE ENTERED");
      if (!isDropTarget) return false;
      dropTargetTemp.onDragEntered(dragSource);
      dropTarget = dropTargetTemp;
      break;
    }
    case DragEvent.ACTION_DRAG_ENDED: {
      boolean wasDragging = dragging;
      if (dragging) {
        // dropped is true only if ACTION_DROP found a target that accepted; dropTarget is null
        // when the pointer last exited a target without dropping.
        if (dragSource != null) dragSource.setDropTargetState(dropTarget, dropped);
        if (dropTarget == null) {
          AppUtils.logMessage("DRAG ENDED","DROP TARGET IS NULL");
        }
        if (dropCallback != null) dropCallback.setDropTarget(dropTarget, dropped);
      }
      dragging = false;
      dragSource = null;
      dropTarget = null;
      return wasDragging;
    }
    case DragEvent.ACTION_DROP: {
      AppUtils.logMessage("ACTION DROPPED 1","DROP ENTERED");
      if (!isDropTarget) return false;
      AppUtils.logMessage("ACTION DROPPED 2","DRAG TARGET BEING SET");
      if (dropTargetTemp.canAcceptDrop(dragSource)) {
        dropTargetTemp.onDrop(dragSource);
        AppUtils.logMessage("ACTION DROPPED","DROP TARGET BEING SET");
        dropTarget = dropTargetTemp;
        dropped = true;
      }
      break;
    }
    case DragEvent.ACTION_DRAG_EXITED: {
      if (!isDropTarget) return false;
      dropTargetTemp.onDragExited(dragSource);
      // Leaving a target forgets it, so a drag that ends outside every target is reported with a
      // null target.
      dropTarget = null;
      break;
    }
    default:
      return false;
  }
  return true;
}

public boolean startDrag(View dragSource) {
  DragItem dragItem = null;
  boolean isDrag = true;
  try {
    dragItem = (DragItem) dragSource;
  } catch (ClassCastException cce) {
    AppUtils.recordException(cce);
    isDrag = false;
    AppUtils.logMessage("CAST EXCEPTION","DRAG CAST E");
    cce.printStackTrace();
  }
  if (!isDrag) return false;
  if (!dragItem.isDragging()) return false;
  // Cleared so the first ACTION_DRAG_STARTED of this new drag runs the start branch in onDrag.
  dragging = false;
  dropped = false;
  this.dragSource = dragItem;
  dropTarget = null;
  // Uses the item's clip data, the default shadow drawn from the view, no local state and no
  // flags.
  dragSource.startDrag(dragItem.getClipData(), new View.DragShadowBuilder(dragSource), null, 0);
  return true;
}
}
