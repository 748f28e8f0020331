/*
 * Logs the user out from the settings screen: it removes the saved cookie preference, clears the
 * cookie held in BaseApplication, wipes the WebView cookie store, then hides the logout row and
 * shows a short toast. Clearing both the stored and the in-memory copy leaves no cookie in either
 * place after the click.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.prirorel.videodownloader.BaseApplication;
import com.prirorel.videodownloader.R;

import app.binding.AbstractSettingsBinding;
import app.data.prefs.Prefs;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public LogoutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment owner = fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Prefs prefs = Prefs.INSTANCE;
        SharedPreferences.Editor editor = Prefs.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "sp.edit()");
        // apply writes the removal to disk in the background and reports no failure.
        editor.remove("cookie").apply();
        BaseApplication.cookie = null;
        Context context = owner.requireContext();
        // From LOLLIPOP_MR1 on, CookieManager clears and persists cookies by itself; older devices
        // go through CookieSyncManager to push the removal to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The null callback means the asynchronous removal is not awaited; flush then writes
            // the cookie store to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // The sync manager is created before cookies change; removeAllCookie and
            // removeSessionCookie clear the store, and sync forces the change out.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(cookieManager, "getInstance()");
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
        ((AbstractSettingsBinding) owner.getBinding()).logoutLayout.setVisibility(View.INVISIBLE);
        // The logout row above is made INVISIBLE, so it keeps its space in the layout, and the
        // log_out string is then shown as a short toast.
        Toast.makeText(owner.requireContext(), owner.getString(R.string.log_out), Toast.LENGTH_SHORT).show();
    }
}
