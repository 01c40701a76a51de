// Stand-in for the outside library "SearchableSpinner" (com.toptoche.searchablespinnerlibrary),
// which no registry serves. It is a plain android.widget.Spinner that can be inflated from a
// layout; it has no search dialog or search box. Written from the app's callers only.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
