/*
 * Lowers the number in the picker's text field by one when it is clicked. It acts only when the
 * field is not blank and its value is above the picker's minimum.
 */
package com.eltelio.controles;

import android.view.View;

final class DecrementClickListener
    implements android.view.View.OnClickListener
{

    final EltelioNumberPicker picker;

    DecrementClickListener(EltelioNumberPicker dalonsonumberpicker)
    {
        super();
        picker = dalonsonumberpicker;
    }

    @Override
    public final void onClick(View view)
    {
        // Example: with minValue 0, the text "3" becomes "2", while "0" stays as it is.
        if (!picker.numberText.getText().toString().trim().equals("") && Integer.parseInt(picker.numberText.getText().toString()) > picker.minValue)
        {
            picker.numberText.setText(String.valueOf(Integer.parseInt(picker.numberText.getText().toString()) - 1));
        }
    }
}
