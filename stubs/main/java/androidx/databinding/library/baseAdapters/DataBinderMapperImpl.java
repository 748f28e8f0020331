// Stand-in for the data binding base adapters mapper: it handles no layout of its own.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import c.l.b_2;
import c.l.c_2;

public class DataBinderMapperImpl extends b_2 {
    @Override
    public List<b_2> a() {
        return Collections.emptyList();
    }

    @Override
    public ViewDataBinding b(c_2 component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(c_2 component, View[] views, int layoutId) {
        return null;
    }
}
