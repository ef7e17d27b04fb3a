package com.eltelio.regvinos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Lists shared wines. They load on creation and again from the refresh menu item.
 */
public class VinosCompartidosList extends AppCompatActivity {

    private ListView listView;

    /**
     * Each call starts a new task with an empty first argument and the value AppHelper.loadUser
     * returns for this activity.
     */
    final void loadVinos() {
        SearchVinosTask task = new SearchVinosTask(this, this);
        AppHelper appHelper = new AppHelper();
        task.execute("", appHelper.loadUser(this).getId());
    }

    /**
     * Looked up once and cached. The layout needs a ListView with id android.R.id.list, or later
     * calls hit a null reference.
     */
    protected final ListView getListView() {
        if (this.listView == null) {
            this.listView = (ListView) this.findViewById(android.R.id.list);
        }

        return this.listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The action bar layout is used from API 11 (Honeycomb) up.
        boolean hasActionBar = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        // Comprobamos si tenemos Actionbar para ajustar la vista o no.
        if (hasActionBar)
        {
            // Si tenemos Actionbar escondemos la barra del título y el botón deproducción. El botón de refresco
            // se incluye en el menú  de la ActionBar
            setContentView(R.layout.vinoscompartidoslist);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));

            RelativeLayout barratitulo = (RelativeLayout) findViewById(R.id.barratitulo);
            barratitulo.setVisibility(View.GONE);

            Button cmdLlenar = (Button)findViewById(R.id.buttonllenar);
            findViewById(R.id.imageView1);

            cmdLlenar.setVisibility(View.GONE);

        }
        else
        {
            // Si no tenemos Actionbar dejamos el botón de refresco y la barra del título
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Has to follow requestWindowFeature, because Android rejects window features
            // requested after content is set.
            setContentView(R.layout.vinoscompartidoslist);

            Button cmdLlenar = (Button)findViewById(R.id.buttonllenar);
            cmdLlenar.setOnClickListener(new VinosCompartidosClickListener(this));
        }

        // The divider height is in pixels.
        this.getListView().setDividerHeight(2);

        this.getListView().setFocusable(true);
        this.registerForContextMenu(this.getListView());
        this.loadVinos();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listmenucompartidos, menu);
        return true;
    }

    /**
     * The dialog is also dismissed in onPause and onStop so it never outlives the activity's
     * window.
     */
    @Override
    protected void onDestroy() {

        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            case R.id.cmdllenar:

                this.loadVinos();
                return true;

            // Home goes back to MiVinotecaActivity. CLEAR_TOP closes the activities above an
            // existing instance instead of stacking another copy.
            case android.R.id.home:
                Intent intent = new Intent(this, MiVinotecaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {

        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {

        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onStop();

    }

    /**
     * Nothing in this class assigns this field, so it stays null unless set from outside.
     */
    ProgressDialog progressDialog = null;

}
