/*
 * Caches the checkbox, percentage field and scroll view of one grape row; the adapter stores it as
 * the row's tag so reused rows skip findViewById.
 */
package com.eltelio.regvinos;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

public final class ViewHolder{

    public CheckBox checkBox;
    public EditText editText;
    public ScrollView scrollView;
    final AltaVinosActivity activity;

    public ViewHolder(AltaVinosActivity activity){
        this.activity=activity;

    }

}
