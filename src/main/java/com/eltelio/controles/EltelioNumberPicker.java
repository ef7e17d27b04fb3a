/*
 * Inflates a layout with plus and minus buttons and a number text field, and attaches increment
 * and decrement listeners to the buttons. Those listeners read maxValue, minValue and numberText
 * directly through package access. The text field is the only place the current count is kept, so
 * each click parses the text and writes it back.
 */
package com.eltelio.controles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltelio.regvinos.R;

public class EltelioNumberPicker extends LinearLayout
{

    int maxValue;
    int minValue;
    private Button minusButton;
    private Button plusButton;
    TextView numberText;

    public EltelioNumberPicker(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // Both bounds start at 0, so until they are changed, a value of 0 is left as it is by
        // either button.
        maxValue = 0;
        minValue = 0;
        ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.numberpicker, this);
        plusButton = (Button)findViewById(R.id.btn_plus);
        minusButton = (Button)findViewById(R.id.btn_minus);
        numberText = (TextView)findViewById(R.id.textNumber);
        plusButton.setOnClickListener(new IncrementClickListener(this));
        minusButton.setOnClickListener(new DecrementClickListener(this));
    }
}
