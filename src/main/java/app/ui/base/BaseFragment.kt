/*
 * Base of the data-bound fragments. onCreateView inflates the layout from getLayoutId and takes
 * its binding from the generated mapper; the cast to B is unchecked, so a subclass whose type
 * argument does not match that layout fails only when binding is first used as B. onViewCreated
 * calls initListeners before loadData, and onDestroyView calls clearViewCache.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.prirorel.videodownloader.DataBinderMapperImpl

/**
 * Inflates the layout of getLayoutId, takes its binding from DataBinderMapperImpl, then sets the
 * listeners and loads the data.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: B

    abstract fun getLayoutId(): Int

    abstract fun initListeners()

    abstract fun loadData()

    abstract fun clearViewCache()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        @Suppress("UNCHECKED_CAST")
        binding = DataBinderMapperImpl().getDataBinder(null, view, getLayoutId()) as B
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
