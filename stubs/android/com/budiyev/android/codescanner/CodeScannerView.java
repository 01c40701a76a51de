// Stand-in for the outside library "code-scanner" (com.budiyev.android.codescanner), which no
// registry serves: the view the camera preview would be drawn into. Here it is an empty
// FrameLayout usable in a layout; it shows no preview, frame or buttons and reads no custom
// attributes. Written from the app's callers only.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
