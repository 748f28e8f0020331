// Stand-in for the data binding mapper type that the generated mapper extends.
package androidx.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {
    /** The mappers this one depends on. */
    public abstract List<DataBinderMapper> collectDependencies();

    /** The binding for a layout's root view, or null when the layout is not handled here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The binding for a layout of several root views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);
}
