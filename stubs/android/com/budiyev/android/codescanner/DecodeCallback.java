// Stand-in for the outside library "code-scanner" (com.budiyev.android.codescanner), which no
// registry serves: the callback that receives a decoded code. Written from the app's callers only.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
