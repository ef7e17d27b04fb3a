/*
 * Fills a statistics screen from the local wine database and then hands off to LoadStatsTask.
 * onCreate binds the views, adds an ad banner, opens a VinoDatabase, calls loadStatistics once and
 * closes the database again, so every query runs inside that open window. loadStatistics reuses
 * one cursor field for a fixed sequence of queries. It reads the first row of each single-value
 * query into a text view. Each row of queryTypeStats, queryOriginStats and queryGrapeStats becomes
 * a four-cell TableRow appended to the matching table. The Up button returns to
 * MiVinotecaActivity.
 */
package com.eltelio.regvinos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Currency;
import java.util.Locale;

public class EstadisticasVinosActivity extends BaseVinosActivity {
    /**
     * Opened in onCreate just before loadStatistics and closed right after it returns, so it is
     * only usable during that call.
     */
    private VinoDatabase database;
    /**
     * Shared by every query in loadStatistics; each result is closed before the field is
     * reassigned, so only one cursor is open at a time.
     */
    private Cursor cursor;

    /**
     * loadStatistics only appends rows to these tables and never removes any, so a second call
     * would list every group twice.
     */
    private TableLayout vinosTable, doTable, uvasTable;

    private TextView numTotalView;
    private TextView botellasTotalView;
    private TextView punMediaView;
    private TextView precioMedioView;
    private TextView precioMaxView;

    ProgressDialog progressDialog;
    /**
     * Bound in onCreate but never given text by this class; they are package-visible, and the
     * activity itself is handed to LoadStatsTask.
     */
    TextView numVinosView;
    TextView comentariosView;
    TextView votesView;

    /**
     * Requires database to be open. Runs the queries in a fixed order on the calling thread and
     * writes results straight into views; a single-value query with no rows leaves its view's text
     * unchanged.
     */
    private void loadStatistics() {
        //Total vinos
        cursor = database.countWines("");
            // Only column 0 of the first row is read; with zero rows the view keeps its layout
            // text.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                numTotalView.setText(String.valueOf(cursor.getInt(0)));
            }
            cursor.close();

        //Total botellas
        cursor = database.totalBottles();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            botellasTotalView.setText(String.valueOf(cursor.getInt(0)));
        }
        cursor.close();

        //Totales por tipo
        cursor = database.queryTypeStats();
        // A null cursor leaves the table untouched and skips the close.
        if (!(cursor == null)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // One table row per cursor row, four cells wide; for this query only the label
                    // and the fourth cell (the count from column 1) get text, so the count sits in
                    // the right-hand column.
                    TableRow tr = new TableRow(this);
                    TextView viewc1 = new TextView(this);
                    TextView viewc2 = new TextView(this);
                    TextView viewc3 = new TextView(this);
                    TextView viewc4 = new TextView(this);
                    viewc1.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc3.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc4.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setGravity(Gravity.RIGHT);
                    viewc3.setGravity(Gravity.RIGHT);
                    viewc4.setGravity(Gravity.RIGHT);
                    // Padding only on the outer cells keeps the label off the left edge and the
                    // last figure off the right; getDimension returns pixels as a float, truncated
                    // by the cast.
                    viewc1.setPadding((int) getResources().getDimension(R.dimen.padding_medium), 0, 0, 0);
                    viewc4.setPadding(0, 0, (int) getResources().getDimension(R.dimen.padding_medium), 0);
                    String texto = cursor.getString(0);
                    // equals is called on column 0, so that column must be non-null; an empty
                    // label becomes the placeholder, and every label gets " :" appended, e.g.
                    // "Rosado :".
                    if (texto.equals("")) {
                        texto = "<sin datos>";
                    }
                    viewc1.setText(texto + " :");
                    viewc4.setText(String.valueOf(cursor.getInt(1)));
                    tr.addView(viewc1);
                    tr.addView(viewc2);
                    tr.addView(viewc3);
                    tr.addView(viewc4);
                    vinosTable.addView(tr, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        //Puntuacion media
        cursor = database.averageScore();
            // Rounds to two decimals via Math.round(x * 100) / 100.0: 3.456 gives 345.6, rounded
            // to 346, shown as "3.46/5.0"; a whole mean such as 4 prints as "4.0/5.0".
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                punMediaView.setText(String.valueOf(Math.round(cursor.getFloat(0) * 100.0) / 100.0) + "/5.0");
            }
            cursor.close();

        //Precio medio
        cursor = database.averagePrice();
            // The symbol comes from the device's default locale, not from the data, and follows
            // the number: 12.499 becomes "12.5" plus the symbol. Currency.getInstance throws
            // IllegalArgumentException when that locale's country is not a supported ISO 3166
            // code.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Currency currency = Currency.getInstance(Locale.getDefault());
                precioMedioView.setText(String.valueOf(Math.round(cursor.getFloat(0) * 100.0) / 100.0) + currency.getSymbol());
            }
            cursor.close();

        //Precio max
        cursor = database.maxPrice();
            // Same rounding and locale symbol as the average price, applied to the highest price.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Currency currency = Currency.getInstance(Locale.getDefault());
                precioMaxView.setText(String.valueOf(Math.round(cursor.getFloat(0) * 100.0) / 100.0) + currency.getSymbol());
            }
            cursor.close();

        //Totales por DO
        cursor = database.queryOriginStats();
        if (!(cursor == null)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TableRow tr = new TableRow(this);
                    TextView viewc1 = new TextView(this);
                    TextView viewc2 = new TextView(this);
                    TextView viewc3 = new TextView(this);
                    TextView viewc4 = new TextView(this);
                    viewc1.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc3.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc4.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setGravity(Gravity.RIGHT);
                    viewc3.setGravity(Gravity.RIGHT);
                    viewc4.setGravity(Gravity.RIGHT);
                    viewc1.setPadding((int) getResources().getDimension(R.dimen.padding_medium), 0, 0, 0);
                    viewc4.setPadding(0, 0, (int) getResources().getDimension(R.dimen.padding_medium), 0);
                    String texto = cursor.getString(0);
                    if (texto.equals("")) {
                        texto = "<sin datos>";
                    }
                    viewc1.setText(texto + " :");
                    // Here all four cells are filled: an int from column 1 and two floats from
                    // columns 2 and 3, each rounded to two decimals, so 2.666 shows as 2.67.
                    viewc2.setText(String.valueOf(cursor.getInt(1)));
                    viewc3.setText(String.valueOf(Math.round(cursor.getFloat(2) * 100.0) / 100.0));
                    viewc4.setText(String.valueOf(Math.round(cursor.getFloat(3) * 100.0) / 100.0));
                    tr.addView(viewc1);
                    tr.addView(viewc2);
                    tr.addView(viewc3);
                    tr.addView(viewc4);
                    doTable.addView(tr, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        //Totales por uva
        cursor = database.queryGrapeStats();
        // Built like the type table: the label plus the column-1 count in the fourth cell, with
        // the middle cells left blank.
        if (!(cursor == null)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TableRow tr = new TableRow(this);
                    TextView viewc1 = new TextView(this);
                    TextView viewc2 = new TextView(this);
                    TextView viewc3 = new TextView(this);
                    TextView viewc4 = new TextView(this);
                    viewc1.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc3.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc4.setWidth(LayoutParams.WRAP_CONTENT);
                    viewc2.setGravity(Gravity.RIGHT);
                    viewc3.setGravity(Gravity.RIGHT);
                    viewc4.setGravity(Gravity.RIGHT);
                    viewc1.setPadding((int) getResources().getDimension(R.dimen.padding_medium), 0, 0, 0);
                    viewc4.setPadding(0, 0, (int) getResources().getDimension(R.dimen.padding_medium), 0);
                    String texto = cursor.getString(0);
                    if (texto.equals("")) {
                        texto = "<sin datos>";
                    }
                    viewc1.setText(texto + " :");
                    viewc4.setText(String.valueOf(cursor.getInt(1)));
                    tr.addView(viewc1);
                    tr.addView(viewc2);
                    tr.addView(viewc3);
                    tr.addView(viewc4);
                    uvasTable.addView(tr, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // Starts only after every local table is filled. The task gets this activity as both
        // constructor arguments and, as its input, the user returned by AppHelper.loadUser.
        LoadStatsTask task = new LoadStatsTask(this, this);
        AppHelper helper = new AppHelper();
        task.execute(helper.loadUser(this));
    }


    /**
     * View lookups must follow setContentView, and loadStatistics must follow the lookups, since
     * it writes into the views and tables bound here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estadisticas_vinos);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.tinto_old));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(getResources().getString(R.string.app_name));
        RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
        // The layout's own title bar is hidden; the action bar set up above shows the title
        // instead.
        titulo.setVisibility(View.GONE);

        numTotalView = (TextView) findViewById(R.id.textNumTotalValue);
        punMediaView = (TextView) findViewById(R.id.textPunMediaValue);
        precioMedioView = (TextView) findViewById(R.id.textPrecioMedioValue);
        precioMaxView = (TextView) findViewById(R.id.textPrecioMaxValue);

        numVinosView = (TextView) findViewById(R.id.txtNumVinos);
        comentariosView = (TextView) findViewById(R.id.txtNumComentarios);
        votesView = (TextView) findViewById(R.id.txtNumVotos);

        botellasTotalView = (TextView) findViewById(R.id.textNumTotalValueBotellas);

        vinosTable = (TableLayout) findViewById(R.id.table_VINOS);
        doTable = (TableLayout) findViewById(R.id.table_DO);
        uvasTable = (TableLayout) findViewById(R.id.table_UVAS);

        //Banner AD Mob
        final AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LayoutDetalle);
        // The banner is added after the existing children of LayoutDetalle.
        linearLayout.addView(adView);

        // The emulator is registered as a test device for this request.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

        // The database is open only around loadStatistics; every cursor that method creates is
        // closed before close() runs.
        database = new VinoDatabase(this);
        database.open();

        loadStatistics();

        database.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_estadisticas_vinos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Home (the Up arrow) starts MiVinotecaActivity with FLAG_ACTIVITY_CLEAR_TOP. If it is already
     * in the task, the activities above it, this one included, are finished instead of stacking a
     * new copy. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, MiVinotecaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                val = true;
                break;
            default:
                val = super.onOptionsItemSelected(item);
        }
        return val;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
