// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper (runtime AAR not served):
// maps a layout id, or the tag of an inflated layout's root, to the binding class of that layout.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's, declares no convertBrIdToString.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id of a root tag such as "layout/name_0", or 0 when the layout is not known. */
    public abstract int getLayoutId(String tag);

    /** Mappers of the modules this one depends on; they answer what this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
