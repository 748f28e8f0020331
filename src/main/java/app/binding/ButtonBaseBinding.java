/*
 * Abstract data-binding base holding one Button. The constructor stores it in startButton and
 * forwards the other arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBaseBinding extends ViewDataBinding {
    public final Button startButton;

    public ButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startButton = btnStart;
    }
}
