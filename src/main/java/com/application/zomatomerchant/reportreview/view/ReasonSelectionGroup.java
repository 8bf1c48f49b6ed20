/*
 * Keeps the radio buttons of a set of ReasonViews in step, so the one reason id picked is shown as
 * checked, much as a radio group would.
 */
package com.application.zomatomerchant.reportreview.view;

import java.util.ArrayList;

public class ReasonSelectionGroup {

    ArrayList<ReasonView> reasonViews;

    public ReasonSelectionGroup(ArrayList<ReasonView> reasonViews) {
        this.reasonViews = reasonViews;
    }

    /**
     * Checks every view whose id matches and unchecks all the others; setChecked is called only
     * when the state differs. If no id matches, every button ends up unchecked.
     */
    public void selectReason(int reasonId) {
        for (ReasonView reasonView : reasonViews) {
            if(reasonView.getReasonId() == reasonId) {
                // Select reason
                if(!reasonView.radioButton.isChecked()) {
                    reasonView.radioButton.setChecked(true);
                }
            } else if(reasonView.radioButton.isChecked()){
                // Deselect reason
                reasonView.radioButton.setChecked(false);
            }
        }
    }



}
