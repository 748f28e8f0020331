// Stand-in for the data binding component type that the bindings take.
package androidx.databinding;

public interface DataBindingComponent {
}
