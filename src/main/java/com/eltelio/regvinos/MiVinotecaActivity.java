/*
 * Runs the main wine-list screen. A view pager shows wine lists filled from VinoDatabase cursors,
 * and a side drawer picks the sort field and direction, read back from the "MVinotecaPrefs" shared
 * preferences. onCreate wires the drawer, ads, pager adapter and shared listViews/textViews lists,
 * then calls refreshLists, which runs again on every onResume to re-query and swap the list
 * adapters. Long-press actions cover edit, delete, duplicate, text share, Facebook share and
 * single CSV export, while numbered managed dialogs 33 to 36 handle CSV export and the changelog.
 * nameCache is shared between the export dialog's list binding and the export task.
 */
package com.eltelio.regvinos;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class MiVinotecaActivity extends BaseVinosActivity {
    private ViewPager pager;
    WinePagerAdapter pagerAdapter;

    /**
     * Parallel lists: refreshLists pairs the text view at index i with the list view at the same
     * index and shows that text view only when the list's cursor is empty.
     */
    List<ListView> listViews = new ArrayList<ListView>();
    List<TextView> textViews = new ArrayList<TextView>();

    /**
     * The drawer and its toggle must both exist before onPostCreate, onConfigurationChanged or
     * onOptionsItemSelected run, because each of those calls drawerToggle directly.
     */
    DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    ListView drawerList;
    CharSequence title;
    CharSequence drawerTitle;
    /**
     * Sort labels from R.array.ordenvinos, indexed by the same position as the drawer rows, so
     * position 2 selects sortNames[2] as the title.
     */
    String[] sortNames;
    SharedPreferences prefs;
    /**
     * Created in onCreate before loadAds is called; loadAds on a null field would throw.
     */
    private InterstitialAd interstitialAd;

    /**
     * Maps wine _id to its name for CSV export, filled by bindVinosAdapter or by the single-wine
     * export action, where the name is "".
     */
    Hashtable<Long, String> nameCache = new Hashtable<Long, String>();


    /**
     * Fills a list view with every wine (queryWines with -1) using ExportCheckboxAdapter, and
     * toggles the RLtodo panel that sits in the same parent view as the list.
     */
    final void bindVinosAdapter(ListView listView, boolean showAsignadas, boolean aplicarFiltro) {
        VinoDatabase dbHelper = new VinoDatabase(this);

        dbHelper.open();
        Cursor cursor = dbHelper.queryWines((long) -1);

        // The panel is looked up through the list's parent, so the list must already be attached
        // inside a layout that contains R.id.RLtodo.
        RelativeLayout rlNoVinos = (RelativeLayout) ((View) listView.getParent()).findViewById(R.id.RLtodo);

        // With exactly one wine row the panel is hidden and showAsignadas is forced to true, so
        // that single wine is also recorded in nameCache; with 0 or 2+ rows the panel is shown and
        // the caller's flag is kept.
        if(cursor.getCount() == 1){
            rlNoVinos.setVisibility(View.GONE);
            showAsignadas = true;
        }
        else{
            rlNoVinos.setVisibility(View.VISIBLE);
        }

        //Seteamos el adaptador
        ExportCheckboxAdapter exportAdapter = new ExportCheckboxAdapter(this, getApplicationContext(), cursor, showAsignadas, aplicarFiltro);
        // Rewinds the cursor before the walk. On an empty cursor isAfterLast is already true, so
        // the loop adds nothing.
        cursor.moveToFirst();
        if(showAsignadas) {
            while (!cursor.isAfterLast()) {
                nameCache.put(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor
                        .getColumnIndexOrThrow("nombre")));
                cursor.moveToNext();
            }
        }
        // The adapter is set before the helper is closed; the cursor it holds is the one returned
        // by queryWines above.
        listView.setAdapter(exportAdapter);
        dbHelper.close();
    }


    /**
     * Aplica la ordenacion elegida en el menu lateral y recarga los vinos
     */
    static void selectSortItem(MiVinotecaActivity activity, int position) {
        // The direction comes from the radio0 button: checked gives "ASC", unchecked gives "DESC".
        activity.setKeySort(position, ((RadioButton) activity.findViewById(R.id.radio0)).isChecked() ? "ASC" : "DESC");
        activity.drawerList.setItemChecked(position, true);
        // The assignment stores the chosen label in the title field and also passes it to
        // setTitle.
        activity.setTitle(activity.title = activity.sortNames[position]);
        // FilterVinosTask reloads the wines in the background using the new sort.
        new FilterVinosTask(activity, activity).execute();
        // The drawer adapter is rebuilt from getSortKey and getSortType, so its rows are drawn
        // from the sort values currently stored in prefs.
        activity.drawerList.setAdapter(new SortOptionsAdapter(activity, activity.getResources().getStringArray(R.array.ordenvinos),
                activity.getSortKey(), activity.getSortType(), false));
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }


    /**
     * Muestra el dialogo de publicacion en Facebook
     */
    static void publishFeedDialog(MiVinotecaActivity activity, Bundle params) {
        // Builds the feed dialog on the active Facebook session with the given params, and
        // FeedDialogCompleteListener receives the outcome.
        new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)
                .setOnCompleteListener(new FeedDialogCompleteListener(activity, activity)).build().show();
    }


    /**
     * Requests a new interstitial, with the emulator registered as a test device. Call this only
     * after interstitialAd has been assigned.
     */
    final void loadAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        interstitialAd.loadAd(adRequest);

    }


    /**
     * Refresca los listados de vinos con los filtros correspondientes
     */
    final void refreshLists() {
        // Re-queries the sorted wines and replaces the adapter of the first pager list; runs from
        // onCreate and from onResume.
        VinoDatabase dbHelper = new VinoDatabase(this);
        Cursor cursor;

        // The loop bound covers index 0 only; the size check below skips everything while the
        // pager has not yet added any list views.
        for (int i = 0; i <= 0; i++) {
            if (listViews.size() > 0) {
                ListView listView = listViews.get(i);
                TextView textView = textViews.get(i);

                dbHelper.open();

                cursor = dbHelper.queryWinesSorted();


                // The old adapter is kept so its cursor can be closed after the new adapter is in
                // place; closing it first could leave the list drawing from a closed cursor.
                VinoCursorAdapter replaced = (VinoCursorAdapter) listView.getAdapter();
                // requireNonNull throws if pagerAdapter has not been created yet, which onResume's
                // try/catch turns into a log line.
                listView.setAdapter(new VinoCursorAdapter(Objects.requireNonNull(pagerAdapter), this, cursor));
                // The replaced adapter's cursor is shown no more.
                if (replaced != null) replaced.cursor.close();
                // An empty result shows the companion text view; any row hides it.
                if (cursor.getCount() > 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
                dbHelper.close();
            }
        }
    }


    /**
     * Devuelve el string con el campo de ordenacion
     *
     * @return
     */
    final String getSortKey() {
        String field;
        // Falls back to "puntuacion" when KEY_SORT is missing or stored as "". For example, a
        // first run with no prefs sorts by puntuacion.
        if (!prefs.contains("KEY_SORT") || prefs.getString("KEY_SORT", "").equals(""))
            field = "puntuacion";
        else
            field = prefs.getString("KEY_SORT", "");
        return field;
    }


    /**
     * Devuelve tipo de orden
     *
     * @return
     */
    final String getSortType() {
        String field;
        // Falls back to "DESC" when TIPO_SORT is missing or empty, so the default order is
        // descending on the default key.
        if (!prefs.contains("TIPO_SORT") || prefs.getString("TIPO_SORT", "").equals(""))
            field = "DESC";
        else
            field = prefs.getString("TIPO_SORT", "");
        return field;
    }

    /*
     * Asigna un listener para cada una de las view del slider (cada uno de los fragmento/tab)
     */
    public final void setItemClickListeners() {
        // Gives every pager list its own OpenWineListener; lists added to listViews after this
        // call get no listener until it runs again.
        for (int i = 0; i < listViews.size(); i++) {
            ListView listView = listViews.get(i);
            listView.setOnItemClickListener(new OpenWineListener(this, this));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results to the Facebook session only when an Intent came back, so a null data
        // result is never forwarded.
        if (data != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries info.id, the _id of the long-pressed wine row, which every action
        // below uses.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result;
        VinoDatabase dbHelper = new VinoDatabase(this);

        // Item ids match those added in onCreateContextMenu: 2 delete, 3 edit, 4 duplicate, 5 text
        // share, 6 Facebook share, 7 single CSV export.
        switch (item.getItemId()) {
            // Edit the item
            case 3: {
                Intent i = new Intent(this, AltaVinosActivity.class);
                i.putExtra("_id", info.id);
                startActivityForResult(i, 1);
                result = true;
                break;
            }
            // Delete the record.
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.eliminar_vino);
                builder.setMessage(R.string.eliminar_vino_msg);
                builder.setPositiveButton(android.R.string.ok, new DeleteVinoListener(this, dbHelper, info, this));
                builder.setNegativeButton(android.R.string.cancel, new CancelVinoListener(this));
                builder.create();
                builder.show();
                result = true;
                break;
            }
            // Resets nameCache to this one wine with an empty name, then exports just that id.
            case 7:
                //Recogemos la fila del listado en la que estamos pulsando.
                nameCache.put(info.id, "");
                new ExportCsvTask(this, this).execute(new Long[]{info.id});
                result = true;
                break;
            // iDuplicarVino returns the id of the copy, and the edit screen opens on that copy
            // rather than on the original.
            case 4:
                // Duplica el registro.
                Long newId = iDuplicarVino(info.id);
                //Creamos el intent para editar el nuevo vino creado en base al modelo
                Intent iEdit = new Intent(this, AltaVinosActivity.class);
                iEdit.putExtra("_id", newId);
                startActivityForResult(iEdit, 1);
                result = true;
                break;
            // Builds a plain-text ACTION_SEND with the subject "<compartir_title> <nombre>" and a
            // body from getTextoCompartir, then shows a chooser.
            case 5:
                //Intent para compartir las características del vino en texto plano
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                dbHelper.open();
                Cursor cursor = dbHelper.getWine(info.id);
                dbHelper.close();
                String name = cursor.getString(cursor.getColumnIndex("nombre"));

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.compartir_title).concat(" ").concat(name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, new BaseVinosActivity().getTextoCompartir(getApplicationContext(), info.id, cursor, false));
                startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.compartir_subject)));
                result = true;
                break;
            case 6:
                //Intent para compartir las características del vino en Facebook
                dbHelper.open();
                cursor = dbHelper.getWine(info.id);
                dbHelper.close();

                String textoFB = new BaseVinosActivity().getTextoCompartirFB(getApplicationContext(), info.id, cursor, true);
                // The Facebook text must hold the "ççç" separator: the part before it becomes the
                // title and the part after it the body. "A" + "ççç" + "B" gives title "A" and body
                // "B"; without the separator, index 1 throws ArrayIndexOutOfBoundsException.
                String textCompartir = textoFB.split("ççç")[1];
                String title = textoFB.split("ççç")[0];

                // start Facebook Login
                Session.openActiveSession(this, true, new ShareFacebookListener(this, title, textCompartir));

                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivinoteca);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // drawerTitle and title both start as the activity title; selectSortItem later replaces
        // title with the chosen sort label.
        drawerTitle = title = getTitle();

        prefs = getSharedPreferences("MVinotecaPrefs", MODE_PRIVATE);

        drawerList = (ListView) findViewById(R.id.left_drawer);


        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);

        sortNames = getResources().getStringArray(R.array.ordenvinos);
        // The drawer's adapter is built from the stored sort key and direction so the saved choice
        // shows as selected on launch.
        SortOptionsAdapter sAdapter = new SortOptionsAdapter(this, getResources().getStringArray(R.array.ordenvinos), getSortKey(), getSortType(), false);
        drawerList.setAdapter(sAdapter);
        drawerList.setOnItemClickListener(new SortItemClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));

        AdView adView;

        //Generamos el layout con el ad
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_PUBLISHER_ID");

        // Crea el intersticial con el buscador
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Agrega el listener.
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        // Inicia el load del anuncio
        loadAds();

        //Agregamos publicidad (Google AdMob)
        LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        adView.setAdSize(AdSize.SMART_BANNER);
        layout.addView(adView, params);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);


        // The pager adapter receives the activity and the listViews and textViews lists, then
        // markNeedsReload is called. refreshLists and setItemClickListeners work on whatever these
        // lists hold.
        pagerAdapter = new WinePagerAdapter(this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setActivity(this);
        pagerAdapter.setListViews(listViews);
        pagerAdapter.setTextViews(textViews);
        pagerAdapter.markNeedsReload();


        VinoDatabase dbHelper = new VinoDatabase(this);

        CargarPref();

        //Comprobamos si hay que sincronizar Mis vinos, comprobando si ya tiene un USERID
        VinoDatabase dbHelper2 = new VinoDatabase(this);
        // Default grapes are inserted and the user id is read on a separate helper. A null user id
        // starts SyncWinesTask.
        dbHelper2.open();
        dbHelper2.insertDefaultGrapes();
        String userId = dbHelper2.getUserId();
        dbHelper2.close();
        if (userId == null) {
            new SyncWinesTask(new AppHelper(), this).execute(this);
        }

        // Here, thisActivity is the current activity
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Aquí es donde se muestra el diálogo de aceptación del permiso
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    BackupVinosActivity.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);

        }

        // Fills the first list once at startup; onResume calls refreshLists again each time the
        // screen returns.
        refreshLists();

        // Novedades de la versión, hasta que se marque "no volver a mostrar"
        if (bMostrarChangelog()) {
            // Dialog 36 is the changelog, shown while bMostrarChangelog returns true.
            showDialog(36);
        }
    }

    /*
     * Crea el menu contextual del listado de vinos
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Ids 2 to 7 must stay in step with the switch in onContextItemSelected.
        menu.add(10, 2, 0, R.string.menu_delete);
        menu.add(10, 3, 1, R.string.menu_editar);
        menu.add(10, 4, 2, R.string.menu_duplicar);
        menu.add(10, 5, 2, R.string.menu_compartir);
        menu.add(10, 6, 3, R.string.menu_compartir_facebook);
        menu.add(10, 7, 4, R.string.menu_compartir_ficha);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        // Managed dialog ids: 33 CSV confirmation, 34 export-scope choice, 35 wine checklist for
        // export, 36 changelog; any other id returns null.
        switch (id) {
            case 33:
                builder = new AlertDialog.Builder(this);
                LayoutInflater inflaterCSV = LayoutInflater.from(this);
                View view = inflaterCSV.inflate(R.layout.dialogcsv, null);
                builder.setView(view);
                builder.setTitle(R.string.dialogcsvtitle);
                TextView tv = (TextView) view.findViewById(R.id.textViewcsv);
                final CheckBox checkCSV = (CheckBox) view.findViewById(R.id.checkBoxcsv);

                // Shows the target path: the csvfichero label, the external storage directory,
                // "/MiVinoteca/" and the filecsvtodos file name.
                String uri = getResources().getString(R.string.csvfichero) + Environment.getExternalStorageDirectory().toString()
                        + "/MiVinoteca/" + getResources().getText(R.string.filecsvtodos);
                tv.setText(uri);

                checkCSV.setText(this.getResources().getString(R.string.csvcompartir));
                // The share checkbox starts checked, and CsvConfirmListener receives it so it can
                // read its state on OK.
                checkCSV.setChecked(true);

                builder.setPositiveButton(R.string.dialogcsvok, new CsvConfirmListener(this, checkCSV));
                builder.setNegativeButton(R.string.dialogcsvcancel, new CsvCancelListener(this));
                dialog = builder.create();
                break;


            case 34:
                builder = new AlertDialog.Builder(this);
                // Preselects the first entry of R.array.csv. This case calls builder.show() itself
                // and leaves dialog null.
                builder.setSingleChoiceItems(R.array.csv, 0, new CsvChoiceListener(this));
                builder.setPositiveButton(R.string.dialogcsvok, new CsvChoiceOkListener(this));
                builder.setNegativeButton(R.string.dialogcsvcancel, new CsvChoiceCancelListener(this));
                builder.setTitle(R.string.csvchoose);
                builder.show();
                break;


            case 35:
                builder = new AlertDialog.Builder(this);
                LayoutInflater inflaterExport = LayoutInflater.from(this);
                View viewExport = inflaterExport.inflate(R.layout.listcsv, null);
                builder.setView(viewExport);
                builder.setTitle(R.string.dialogexportcsv);
                builder.setOnCancelListener(new ExportCancelListener(this));

                // The "all" checkbox starts unchecked with an empty tag; the wine list inside this
                // dialog is bound later in onPrepareDialog.
                final CheckBox checkBoxTodo = (CheckBox) viewExport.findViewById(R.id.checkBoxtodo);
                checkBoxTodo.setChecked(false);
                checkBoxTodo.setTag("");
                checkBoxTodo.setOnCheckedChangeListener(new ExportCheckListener(this));

                builder.setPositiveButton(R.string.dialogcsvok, new ExportOkListener(this, this));
                builder.setNegativeButton(R.string.dialogcsvcancel, new ExportCancelButtonListener(this));

                dialog = builder.create();
                dialog.create();
                break;


            case 36:
                builder = new AlertDialog.Builder(this);
                LayoutInflater inflaterChangelog = LayoutInflater.from(this);
                View viewchangelog = inflaterChangelog.inflate(R.layout.changelog, null);
                builder.setView(viewchangelog);
                builder.setTitle(R.string.cambiosversion);
                builder.setOnCancelListener(new ChangelogCancelListener(this));

                final CheckBox checkBoxChangelog = (CheckBox) viewchangelog.findViewById(R.id.checkNoMostrar);
                // Both checkboxes start checked: "don't show again" and checkAjustes.
                checkBoxChangelog.setChecked(true);
                checkBoxChangelog.setOnCheckedChangeListener(new ChangelogCheckListener(this));

                ((CheckBox) viewchangelog.findViewById(R.id.checkAjustes)).setChecked(true);

                builder.setPositiveButton(R.string.dialogcsvok, new ChangelogOkListener(this));
                InputStream inputStream = getResources().openRawResource(R.raw.changelog);
                // The changelog text is read from the raw resource; if reading fails, the error is
                // logged and the dialog is still built without that text.
                try {
                    ((TextView) viewchangelog.findViewById(R.id.changelog)).setText(inputStreamToString(inputStream));
                } catch (Exception e) {
                    Log.e("Mi Vinoteca", "InputStreamToString failure", e);
                }
                dialog = builder.create();

                break;
            default:
                dialog = null;
        }
        return dialog;
    }


    /*
     * Se lanza cuando pulsamos el boton del telefono para ver el menu inferior
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.listmenu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The drawer toggle gets the first chance at the item, through an EmptyMenuItem wrapper;
        // if it handles it, the switch is skipped and true is returned.
        if (!drawerToggle.onOptionsItemSelected(new EmptyMenuItem(this, item))) {
            switch (item.getItemId()) {
                case R.id.cmdBuscar:

                    // The interstitial is shown only when the stored count equals exactly 10 and
                    // the ad has finished loading; the count is read before setNumVisualizaciones
                    // is called.
                    if (prefs.getInt("NUM_VISUALIZACIONES", 0) == 10) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.e("Mi Vinoteca", "El interstitial no esta listo");
                        }
                    }
                    setNumVisualizaciones();
                    Intent intentBuscar = new Intent(this, BusquedaVinosSharedActivity.class);
                    startActivity(intentBuscar);
                    break;
                case R.id.cmdAddVino:
                    Intent intentAnadir = new Intent(this, AltaVinosActivity.class);
                    intentAnadir.putExtra("com.eltelio.regvinos.tipo", 1);
                    startActivityForResult(intentAnadir, 0);
                    break;
                case R.id.ajustes:
                    Intent intentAjustes = new Intent(this, AjustesVinosActivity.class);
                    startActivity(intentAjustes);
                    break;
                case R.id.backup:
                    Intent intentbackup = new Intent(this, BackupVinosActivity.class);
                    startActivity(intentbackup);
                    break;
                case R.id.exportar_csv:
                    showDialog(34);
                    break;
                case R.id.estadisticas:
                    Intent intentEstadisticas = new Intent(this, EstadisticasVinosActivity.class);
                    startActivity(intentEstadisticas);
                    break;
                case R.id.vinoscompartidos:
                    Intent intentListVinos = new Intent(this, VinosCompartidosList.class);
                    startActivity(intentListVinos);
                    break;
                case R.id.ayuda:
                    Intent intentAyuda = new Intent(this, AyudaVinosActivity.class);
                    startActivity(intentAyuda);
                    break;
                case R.id.valorar:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    break;
                case R.id.acercade:
                    Intent intentAcercaDe = new Intent(this, AcercaDeVinosActivity.class);
                    startActivity(intentAcercaDe);
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator once state restoration is done, so it matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Runs each time a managed dialog is shown, so dialog 35 rebinds its list on every showing
        // instead of only once in onCreateDialog.
        switch (id) {
            case 33:
                dialog.setOnDismissListener(new CsvDismissListener(this));
                break;
            case 35:
                ListView lista = (ListView) dialog.findViewById(R.id.listaCSV);
                // nameCache is cleared before rebinding, then bindVinosAdapter refills it only in
                // the single-wine case.
                nameCache.clear();
                bindVinosAdapter(lista, false, false);
                dialog.setOnDismissListener(new ExportDismissListener(this));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Every request code falls to the default branch, so permission results are not acted on
        // here.
        switch (requestCode) {
            default:
                return;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refresh errors are caught here and only their message is logged, so a failed refresh
        // leaves the lists as they were.
        try {
            refreshLists();
        } catch (Exception e) {
            Log.e("Mi Vinoteca", String.valueOf(e.getMessage()));
        }
    }
}
