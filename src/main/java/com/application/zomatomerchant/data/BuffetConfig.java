/*
 * Holds the option lists for a buffet form: meal courses, meal types and days, each as
 * FormDataElement entries. The constructor starts all three as empty lists, so callers can iterate
 * over them before any data has been set.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BuffetConfig implements Serializable {

    private ArrayList< FormDataElement > mealCourses;
    private ArrayList< FormDataElement > mealTypes;
    private ArrayList< FormDataElement > allDays;

    public BuffetConfig() {
        mealCourses = new ArrayList<>();
        mealTypes = new ArrayList<>();
        allDays = new ArrayList<>();
    }

    public ArrayList< FormDataElement > getMealCourses() { return mealCourses; }

    public void setMealCourses( ArrayList< FormDataElement > mealCourses ) { this.mealCourses = mealCourses; }

    public ArrayList< FormDataElement > getMealTypes() { return mealTypes; }

    public void setMealTypes( ArrayList< FormDataElement > mealTypes ) { this.mealTypes = mealTypes; }

    /**
     * The methods getAddDays and setAddDays read and write the allDays field; the list is shared
     * with the caller, not copied.
     */
    public ArrayList< FormDataElement > getAddDays() { return allDays; }

    public void setAddDays( ArrayList< FormDataElement > addDays ) { this.allDays = addDays; }

}
