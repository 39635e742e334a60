/*
 * A Dialog that sets a theme on its context and shows an inflated layout filling the window.
 */
package lib.kaka.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingProgressDialog extends Dialog {
    public LoadingProgressDialog(Context context, int theme, int layoutId) {
        super(context);
        getContext().setTheme(theme);
        // Inflating with a null parent drops the root's layout params, so addContentView supplies
        // MATCH_PARENT for both sides.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
