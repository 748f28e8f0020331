/*
 * Runs a search from the search dialog: it takes focus and the keyboard away, then, for non-empty
 * input, logs an analytics event, resets the fragment's paging state and starts a search
 * coroutine. The fragment's isUserSearch result picks a user search or a tag search, and that
 * choice is written to the view model's userSearch flag. The coroutine runs in the fragment's
 * lifecycle scope, so it is cancelled when that lifecycle is destroyed.
 */
package app.ui.search;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


import com.google.firebase.analytics.FirebaseAnalytics;

import app.binding.AbstractSearchBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public SearchClickListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchDialogFragment owner = fragment;
        // After this guard, focus moves from the input to the parent layout and the keyboard is
        // closed using the input's window token; this happens even when the text is empty.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ((AbstractSearchBinding) owner.getBinding()).searchInput.clearFocus();
        ((AbstractSearchBinding) owner.getBinding()).parentLayout.requestFocus();
        EditText searchBox = ((AbstractSearchBinding) owner.getBinding()).searchInput;
        ((InputMethodManager) owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        boolean isEmpty = false;
        // Empty means zero characters; a string of spaces counts as non-empty and still searches.
        if (((AbstractSearchBinding) owner.getBinding()).searchInput.getText().toString().length() == 0) {
            isEmpty = true;
        }
        // With empty input, nothing happens past hiding the keyboard.
        if (!isEmpty) {
            if (owner.isUserSearch()) {
                owner.getViewModel().userSearch = true;
                Intrinsics.checkNotNullParameter("search_by_user", "name");
                Intrinsics.checkNotNullParameter("search_by_user", "key");
                Intrinsics.checkNotNullParameter("1", "value");
                // One event named search_by_user is sent, with a single string parameter of the
                // same name set to 1.
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                Intrinsics.checkNotNullParameter("search_by_user", "key");
                Intrinsics.checkNotNullParameter("1", "value");
                Bundle bundle = new Bundle();
                bundle.putString("search_by_user", "1");
                analytics.logEvent("search_by_user", bundle);
                // Paging state is reset so the search starts over: empty token, text and last
                // search, no next page, and the type set to public.
                owner.nextPageToken = "";
                owner.searchText = "";
                owner.hasNextPage = false;
                owner.lastSearch = "";
                owner.searchType = "public";
                // launch returns at once, and the search runs later in the fragment's lifecycle
                // scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SearchUserCoroutine(owner).run(continuation));
                return;
            }
            // Tag branch: same flow, but only hasNextPage, searchText and lastSearch are reset;
            // nextPageToken and searchType keep their previous values.
            owner.getViewModel().userSearch = false;
            Intrinsics.checkNotNullParameter("search_by_tag", "name");
            Intrinsics.checkNotNullParameter("search_by_tag", "key");
            Intrinsics.checkNotNullParameter("1", "value");
            FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
            Intrinsics.checkNotNullParameter("search_by_tag", "key");
            Intrinsics.checkNotNullParameter("1", "value");
            Bundle bundle = new Bundle();
            bundle.putString("search_by_tag", "1");
            analytics.logEvent("search_by_tag", bundle);
            owner.hasNextPage = false;
            owner.searchText = "";
            owner.lastSearch = "";
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SearchTagCoroutine(owner).run(continuation));
        }
    }
}
