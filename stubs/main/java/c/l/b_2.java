// Stand-in for the data binding mapper type, under the name the generated mapper extends.
package c.l;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class b_2 {
    /** The mappers this one depends on. */
    public abstract List<b_2> a();

    /** The binding for a layout's root view, or null when the layout is not handled here. */
    public abstract ViewDataBinding b(c_2 component, View view, int layoutId);

    /** The binding for a layout of several root views, or null. */
    public abstract ViewDataBinding c(c_2 component, View[] views, int layoutId);
}
