// Stand-in for the SumUp merchant SDK (not served; a card-reader SDK): only remembers the context.
package com.sumup.merchant.api;

import android.content.Context;

public class SumUpState {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
