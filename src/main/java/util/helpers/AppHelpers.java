/*
 * Stateless static helpers, most of which join strings, numbers and objects by Java string
 * conversion, either into a new String or into a StringBuilder. Builder variants return the
 * builder so callers can keep appending. The rest show toasts from string resources, log a
 * warning, wrap Kotlin null checks around model and map lookups, build a Bundle, and do small int
 * and float arithmetic, including the lerp used by ProgressAnimHandler.
 */
package util.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;
import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

import app.ui.download.listeners.DownloadFragment;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppHelpers {

    /**
     * The text is resolved through the fragment's requireContext, which throws if the fragment is
     * not attached, while the toast is shown on the given context.
     */
    public static void showToastFromResource(final DownloadFragment instances, int id, final Context context, int duration) {
        Toast.makeText(context, instances.requireContext().getString(id), duration).show();
    }

    /**
     * A null argument is appended as the text null.
     */
    public static StringBuilder newPairBuilder(String i, String n) {
        return new StringBuilder()
                .append(i)

                .append(n);
    }

    public static StringBuilder newTripleBuilder(String n, String a, String e) {
        return new StringBuilder()
                .append(n)
                .append(a)
                .append(e);
    }

    public static StringBuilder newQuintBuilder(String t, String h, String i, String s, String s1) {
        return new StringBuilder()
                .append(t)
                .append(h)
                .append(i)
                .append(s)
                .append(s1);
    }

    /**
     * The string is looked up on instances, but the toast uses the second activity as its context.
     */
    public static void showBlogToast(final BlogDetailsActivity instances, int id, final BlogDetailsActivity blogDetailsActivity, int duration) {
        Toast.makeText(blogDetailsActivity, instances.getString(id), duration).show();
    }

    /**
     * Same split between lookup and display activity as showBlogToast.
     */
    public static void showTagToast(final TagDetailsActivity instances, int id, final TagDetailsActivity tagDetailsActivity, int duration) {
        Toast.makeText(tagDetailsActivity, instances.getString(id), duration).show();
    }

    /**
     * Logs under tag a, with d appended to i as the message, e.g. i="code " and d=3 give "code 3".
     */
    public static void logWarning(String i, int d, String a) {
        Log.w(a, i + d);
    }

    /**
     * Mutates the caller's builder in place and returns nothing.
     */
    public static void appendLongTo(StringBuilder builder, String s, long size, String t) {
        builder
                .append(s)

                .append(size)
                .append(t);
    }

    /**
     * Fetches element idx of the model's resources and throws through Kotlin's null check if it is
     * null, with fb naming the expression in the message.
     */
    public static Object getModelElement(MediaModel mm, int idx, String fb) {
        Object one = mm.getResources().get(idx);
        Intrinsics.checkNotNullExpressionValue(one, fb);
        return one;
    }

    /**
     * Only the map is null-checked; the lookup returns null when no entry matches the thumbnail
     * URL.
     */
    public static Object getMapValueByModel(HashMap map, String f, MediaModel mediaModel) {
        Intrinsics.checkNotNullExpressionValue(map, f);
        return map.get(mediaModel.getThumbnailUrl());
    }

    /**
     * Returns (a - startAngle) * t + t1. With t1 equal to startAngle this runs from startAngle at
     * t=0 to a at t=1, e.g. lerp(100, 20, 0.5f, 20) = 60.
     */
    public static float lerp(float a, float startAngle, float t, float t1) {
        return (a - startAngle) * t + t1;
    }

    /**
     * Integer math left to right: count * buy can overflow before the division, the division
     * truncates toward zero, and parity 0 throws ArithmeticException. For example 7 * 3 / 2 + 1 =
     * 11.
     */
    public static int scaleOffset(int count, int buy, int parity, int header) {
        return count * buy / parity + header;
    }

    /**
     * c is only the initial capacity; a negative value throws NegativeArraySizeException.
     */
    public static String buildWithCapacity(int c, String f, int name) {
        return new StringBuilder(c)
                .append(f)

                .append(name)
                .toString();
    }

    /**
     * Appends the simple name twice, separated by s and followed by the literal text simpleName.
     * Returns the whole builder content, including anything it held before.
     */
    public static String appendClassNames(Class c, StringBuilder builder, String s, String simpleName) {
        builder.append(c.getSimpleName());
        builder.append(s);
        builder.append(c.getSimpleName());
        builder.append(simpleName);
        return builder.toString();
    }

    public static String concatWithInt(String n, int i) {
        return n + i;
    }

    public static String concatIntWrap(String n, int e, String s) {
        return n + e + s;
    }

    public static String concatMixed(String t, int h, String e, int a) {
        return t + h + e + a;
    }

    public static String concatWithLong(String simpleName, long size) {
        return simpleName + size;
    }

    public static String concatWithUri(String action, Uri href) {
        return action + href;
    }

    /**
     * The fragment is converted with its toString, and a null argument becomes the text null.
     */
    public static String concatWithObject(String file, Fragment fragment, String c) {
        return file + fragment + c;
    }

    /**
     * Wraps silently on int overflow, and a null e throws NullPointerException; a hash of 10 with
     * i=2 and i1=3 gives 36.
     */
    public static int hashMix(String e, int i, int i1) {
        return (e.hashCode() + i) * i1;
    }

    public static String concatPair(String o, String e) {
        return o + e;
    }

    public static String concatTriple(String c, String o, String s) {
        return c + o + s;
    }

    public static String concatQuad(String x, String m, String l, String l1) {
        return x + m + l + l1;
    }

    public static String concatQuint(String a, String s, String e, String len, String e1) {
        return a + s + e + len + e1;
    }

    /**
     * The Type is rendered through its toString.
     */
    public static String concatWithType(final String y, Type double_) {
        return y + double_;
    }

    /**
     * Appends to the given builder and returns all of its content, not just the added part.
     */
    public static String appendIntAndString(StringBuilder builder, int count, String s) {
        builder.append(count);
        builder.append(s);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String os, String e) {
        builder.append(os);
        builder.append(e);
        return builder.toString();
    }

    /**
     * Adds the parser's position description, then s, and returns the whole builder content.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String s) {
        builder.append(parser.getPositionDescription());
        builder.append(s);
        return builder.toString();
    }

    public static StringBuilder newSingleBuilder(String i) {
        return new StringBuilder().append(i);
    }

    public static StringBuilder newMixedBuilder(String i, int b, String r) {
        return new StringBuilder()
                .append(i)

                .append(b)

                .append(r);
    }

    /**
     * s and i are only null-checked, with h and i1 as the parameter names reported on failure; the
     * Bundle holds the single string a under key i2.
     */
    public static Bundle newBundleWithExtras(String s, String h, String i, String i1, String i2, String a) {
        Bundle b = new Bundle();

        Intrinsics.checkNotNullParameter(s, h);

        Intrinsics.checkNotNullParameter(i, i1);

        b.putString(i2, a);

        return b;
    }

    public static StringBuilder newFiveBuilder(String a, int i, String i1, int d, String a1) {
        return new StringBuilder()
                .append(a)

                .append(i)

                .append(i1)

                .append(d)

                .append(a1);
    }

    public static StringBuilder newLongBuilder(String o, long d, String p) {
        return new StringBuilder()
                .append(o)

                .append(d)

                .append(p);
    }

}
