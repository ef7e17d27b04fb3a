/*
 * Keeps the activity's nameCache in step with one export checkbox. Checking the box adds its
 * tagged _id mapped to its label. Unchecking removes that id and also clears a checkBoxtodo box
 * found above the row.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class WineCheckListener implements CompoundButton.OnCheckedChangeListener
{
	WineCheckListener(ExportCheckboxAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Climbs three parents up from the checkbox to reach the container searched for the
		// select-all box; if the second or third level is missing, checkAll stays null and is left
		// alone.
		View parentView = (View) ((View) buttonView.getParent()).getParent();

		View containerView = null;

		if (parentView != null)
        {
        	containerView = (View) parentView.getParent();
        }

		// The "select all" checkbox lives further up in the screen layout
    	CheckBox checkAll = null;

    	if (containerView != null)
        {
        	checkAll = (CheckBox) containerView.findViewById(R.id.checkBoxtodo);
        }

    	CheckBox checkBox = (CheckBox)buttonView;
		
		if (isChecked)
        {
	    	// The containsKey check keeps the first label stored for an id.
	    	if (!adapter.activity.nameCache.containsKey(Long.parseLong(checkBox.getTag().toString())))
			{
                adapter.activity.nameCache.put(Long.parseLong(checkBox.getTag().toString()),
                        (String) ((CheckBox)buttonView).getText());
			}
		} else
        {			
			if (adapter.activity.nameCache.containsKey(Long.parseLong(checkBox.getTag().toString())))
			{
				adapter.activity.nameCache.remove(Long.parseLong((checkBox).getTag().toString()));
			}
			
			if (checkAll != null)
			{
			  // The tag is set before unchecking, so any listener on that box already sees SINGLE
			  // when it runs.
			  checkAll.setTag("SINGLE");
			  checkAll.setChecked(false);
			}
		}
	}

	final ExportCheckboxAdapter adapter;
}
