/*
 * Adds a new grape variety or renames an existing one in the local database. onCreate resolves the
 * grape id from saved state or the intent extra and fills the text field from the stored row.
 * saveUva then inserts or updates, shows the result and closes the screen. The database is opened
 * in onCreate and closed in onDestroy.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltelio.sqlite.VinoDatabase;

public class EditUvaActivity extends AppCompatActivity {

	private VinoDatabase database;
	/**
	 * An id of -1 marks a new grape that has not been inserted yet; after onCreate it is never
	 * null.
	 */
	private Long uvaId;

	private class EditUvaClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View view) {
			saveUva();
		}
	}

	/**
	 * Inserts when uvaId is -1 and otherwise updates that row. A toast reports the outcome, and
	 * the activity finishes on success and on failure alike.
	 */
	final void saveUva() {
		Toast messageToast;

		TextView descUva = (TextView) findViewById(R.id.txedituva);

		if (uvaId.longValue() == -1) {
			long rowId = database.insertGrape(descUva.getText().toString());
			// insertGrape signals failure with -99, so any other row id counts as a successful
			// insert.
			if (rowId != -99)
				messageToast = Toast.makeText(this,
						getString(R.string.insert_uva), Toast.LENGTH_SHORT);
			else {
				messageToast = Toast.makeText(this,
						getString(R.string.insert_uva_error),
						Toast.LENGTH_SHORT);
			}
		} else {
			if (database.updateGrape(uvaId.longValue(), descUva.getText()
					.toString()))
				messageToast = Toast.makeText(this,
						getString(R.string.edit_uva), Toast.LENGTH_SHORT);
			else
				messageToast = Toast.makeText(this,
						getString(R.string.edit_uva_error), Toast.LENGTH_SHORT);
		}

		messageToast.show();
		this.finish();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			setContentView(R.layout.edituva);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
			RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
			titulo.setVisibility(View.GONE);
		}
		else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.edituva);
			// The save button is wired up only on pre-Honeycomb devices; newer ones save through
			// the cmdGuardar menu item.
			Button saveUva = (Button) findViewById(R.id.buttonGuardar);
			saveUva.setOnClickListener(new EditUvaClickListener());
		}

		uvaId = null;
		Bundle extras = this.getIntent().getExtras();

		uvaId = (savedInstanceState == null) ? null : (Long) savedInstanceState
				.getSerializable("_id");

		// An "_id" intent extra takes precedence over the id restored from saved state.
		if (extras != null && extras.containsKey("_id")) {
			uvaId = extras.getLong("_id");
		}

		this.database = new VinoDatabase(this);
		this.database.open();

		// An existing grape's description is loaded into the field so the user edits the current
		// text.
		if (uvaId != null) {
			TextView descUva = (TextView) findViewById(R.id.txedituva);
			Cursor varietal = database.getGrape(uvaId);
			descUva.setText(varietal.getString(varietal.getColumnIndexOrThrow("descripcion")));
			varietal.close();
		} else
			uvaId = Long.valueOf(-1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listmenuedit, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.cmdGuardar:
			saveUva();
			break;

		case android.R.id.home:

			// Up navigation returns to the main activity, clearing the activities above it.
			Intent intent = new Intent(this, MiVinotecaActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

}
