package com.eltelio.regvinos;

import android.widget.LinearLayout;

public final class BaseLinearLayout extends LinearLayout
{
    protected BaseLinearLayout()
    {
        // Protected in a final class, so only code in this package can construct it.
        super(null);
    }
}
