/*
 * Raises the number in the picker's text field by one when it is clicked. It acts only when the
 * field is not blank and its value is below the picker's maximum.
 */
package com.eltelio.controles;

import android.view.View;

final class IncrementClickListener
    implements android.view.View.OnClickListener
{

    final EltelioNumberPicker picker;

    IncrementClickListener(EltelioNumberPicker dalonsonumberpicker)
    {
        super();
        picker = dalonsonumberpicker;
    }

    @Override
    public final void onClick(View view)
    {
        // Example: with maxValue 10, the text "9" becomes "10", while "10" stays as it is.
        if (!picker.numberText.getText().toString().trim().equals("") && Integer.parseInt(picker.numberText.getText().toString()) < picker.maxValue)
        {
            picker.numberText.setText(String.valueOf(1 + Integer.parseInt(picker.numberText.getText().toString())));
        }
    }
}
