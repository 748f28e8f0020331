// Stand-in for the data binding component type, under the name the bindings use.
package c.l;

public interface c_2 {
}
