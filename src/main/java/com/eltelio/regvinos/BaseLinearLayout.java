/*
 * A LinearLayout that adds nothing; its protected constructor allows creation only within this
 * package.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.widget.LinearLayout;

public final class BaseLinearLayout extends LinearLayout
{
    protected BaseLinearLayout(Context context)
    {
        super(context);
    }
}
