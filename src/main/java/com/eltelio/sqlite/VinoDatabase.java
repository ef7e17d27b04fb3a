/*
 * Stores and reads the app's wines in SQLite. The constructor only loads the sort preferences.
 * open must run next: it creates the DatabaseHelper and keeps its writable database in db, which
 * the query and write methods use directly, and close releases it through the helper. vinos holds
 * one row per wine; vinos_tipos_uva, vinos_fotos and vinos_mdatos refer to a wine by id_vino,
 * tipos_uva holds grape names and vinos_usuario the user row. Most methods catch exceptions, log
 * them and return -99, -1, null or false, and the caller must close any cursor it is given.
 */
package com.eltelio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.eltelio.regvinos.R;
import com.eltelio.regvinos.UserCredentials;

public final class VinoDatabase {

    /**
     * Same object as context; only insertDefaultGrapes reads it, to load the grape name array.
     */
    private final Context appContext;
    /**
     * Null until open is called, so every method that queries or writes depends on open having run
     * first.
     */
    private SQLiteDatabase db;
    private SharedPreferences prefs;
    private DatabaseHelper helper;
    private Context context;

    /**
     * Opens nothing: it only reads the preferences and keeps the context, and open must follow
     * before any query.
     */
    public VinoDatabase(Context context) {
        // queryWinesSorted reads KEY_SORT and TIPO_SORT from these preferences.
        prefs = new ContextWrapper(context).getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE);
        this.context = context;
        this.appContext = context;
    }

    /**
     * One-column row that sets descripcion, shared by insertGrape, updateGrape and
     * insertDefaultGrapes.
     */
    private static ContentValues buildDescriptionValues(String descripcion) {
        ContentValues values = new ContentValues();
        values.put("descripcion", descripcion);
        return values;
    }

    /**
     * Removes every grape link of one wine and returns how many rows went, 0 when it had none.
     * Unlike most writers here, it does not catch errors.
     */
    public final long deleteGrapeLinks(long vinoId) {
        return this.db.delete("vinos_tipos_uva", "id_vino=" + String.valueOf(vinoId), null);
    }

    //vino_tipo_uva
    public final long addGrapeLink(long vinoId, long grapeId, float percentage) {
        ContentValues values = new ContentValues();
        values.put("id_vino", Long.valueOf(vinoId));
        values.put("id_uva", Long.valueOf(grapeId));
        values.put("porcentaje", Float.valueOf(percentage));

        // -99 is returned only when insertOrThrow throws; otherwise the result is the new row id.
        long result = -99;
        try {
            result = this.db.insertOrThrow("vinos_tipos_uva", null, values);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Replaces the wine's photo row: the old one is deleted before the insert, so this method
     * leaves at most one row per wine. Returns the new row id, or -99 if either step throws.
     */
    public final long savePhotos(long vinoId, String frontalPath, String traseraPath) {
        ContentValues values = new ContentValues();
        values.put("id_vino", Long.valueOf(vinoId));
        values.put("frontal", frontalPath);
        values.put("trasera", traseraPath);

        long result = -99L;
        try {
            // If the delete succeeds and the insert then throws, the wine is left with no photo
            // row.
            this.db.delete("vinos_fotos", "id_vino=" + String.valueOf(vinoId), null);
            result = this.db.insertOrThrow("vinos_fotos", null, values);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Unlike savePhotos, it does not remove an earlier row, so replacing metadata takes a call to
     * deleteMetadata first. Returns the new row id or -99.
     */
    public final long addMetadata(long vinoId, String barcode, String bottleCapacity, String notes) {
        ContentValues values = new ContentValues();
        values.put("id_vino", Long.valueOf(vinoId));
        values.put("codigo_barras", barcode);
        values.put("capacidad_botella", bottleCapacity);
        values.put("notas_privadas", notes);

        long result = -99L;
        try {
            result = this.db.insertOrThrow("vinos_mdatos", null, values);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**************************************
     * Grape Queries
     **************************************/
    public final long findGrapeId(String grapeName) {
        // Stays -1 when no grape has exactly that description or the query throws, so -1 means not
        // found.
        long grapeId = -1L;
        try {
            Cursor cursor = this.db.rawQuery("select _id FROM tipos_uva  where descripcion=?", new String[]{grapeName});
            // If several grapes share the description, only the first row returned is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                grapeId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return grapeId;
    }

    /**************************************
     * Wine Queries
     **************************************/
    public final long insertWine(String wineType, float puntuacion, String wineName,
                                 String winery, Integer vintage, String denomination,
                                 String grapes, float precio, float alcohol,
                                 String origin, String notes, String country, String addedDate,
                                 String language, String aux1, String aux2, Boolean aux3) {
        // aux3 must not be null. It is stored as the text "true" or "false", which getCompartido returns
        // unchanged.
        String aux3value = aux3.toString();
        // denomination is stored in column tipo and wineType in tipo_vino. updateWine uses the
        // same mapping and writes every column set here except falta and aux3.
        ContentValues newVino = new ContentValues();
        newVino.put("puntuacion", Float.valueOf(puntuacion));
        newVino.put("tipo_vino", wineType);
        newVino.put("nombre", wineName);
        newVino.put("bodega", winery);
        // A null vintage is stored as SQL NULL.
        newVino.put("anyo", vintage);
        newVino.put("tipo", denomination);
        newVino.put("uva", grapes);
        newVino.put("precio", Float.valueOf(precio));
        newVino.put("alcohol", Float.valueOf(alcohol));
        newVino.put("dorigen", origin);
        newVino.put("comentarios", notes);
        newVino.put("pais", country);
        newVino.put("falta", addedDate);
        newVino.put("idioma", language);
        newVino.put("aux1", aux1);
        newVino.put("aux2", aux2);
        newVino.put("aux3", aux3value);
        // SQLiteDatabase.insert returns the new _id, or -1 if the row is rejected, rather than
        // throwing.
        return this.db.insert("vinos", null, newVino);
    }

    /**
     * A negative vinoId lists all wines and a non-negative one at most one, both with the same 15
     * columns and sorted by nombre. A null vinoId throws when it is unboxed.
     */
    public final Cursor queryWines(Long vinoId) {
        return vinoId >= 0L
                ? this.db.query("vinos", new String[]{"_id", "tipo_vino", "puntuacion",
                "nombre", "bodega", "anyo", "tipo", "uva", "precio", "alcohol", "dorigen",
                "comentarios", "pais", "aux2", "falta"}, "_id=" + vinoId.toString(), null,
                null, null, "nombre ASC")
                : this.db.query("vinos", new String[]{"_id", "tipo_vino", "puntuacion",
                "nombre", "bodega", "anyo", "tipo", "uva", "precio", "alcohol", "dorigen",
                "comentarios", "pais", "aux2", "falta"}, null, null, null, null, "nombre ASC");
    }

    /**
     * Null until open has run.
     */
    public final DatabaseHelper getHelper() {
        return this.helper;
    }

    /**
     * Changes alias only on the row whose id_usuario matches, and creates no row when none
     * matches. Failures are only logged.
     */
    public final void updateAlias(String userId, String alias) {
        try {
            ContentValues values = new ContentValues();
            values.put("alias", alias);
            this.db.update("vinos_usuario", values, "id_usuario=?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
    }

    public final boolean updateGrape(long rowId, String grapeName) {
        ContentValues values = VinoDatabase.buildDescriptionValues(grapeName);
        // True when a tipos_uva row with that _id was renamed.
        return this.db.update("tipos_uva", values, "_id=" + String.valueOf(rowId), null) > 0;
    }

    public final boolean updateWine(long rowId, String wineType, float starRating, String wineName,
                                    String winery, Integer vintage, String denomination,
                                    String grapes, float precio, float alcohol,
                                    String origin, String notes, String country,
                                    String language, String aux1, String aux2) {
        // Returns true only if a wine with rowId exists. falta and aux3 keep their stored values
        // because they are not put here.
        ContentValues vinoValues = new ContentValues();
        vinoValues.put("puntuacion", Float.valueOf(starRating));
        vinoValues.put("tipo_vino", wineType);
        vinoValues.put("nombre", wineName);
        vinoValues.put("bodega", winery);
        vinoValues.put("anyo", vintage);
        vinoValues.put("tipo", denomination);
        vinoValues.put("uva", grapes);
        vinoValues.put("precio", Float.valueOf(precio));
        vinoValues.put("alcohol", Float.valueOf(alcohol));
        vinoValues.put("dorigen", origin);
        vinoValues.put("comentarios", notes);
        vinoValues.put("pais", country);
        vinoValues.put("idioma", language);
        vinoValues.put("aux1", aux1);
        vinoValues.put("aux2", aux2);
        return this.db.update("vinos", vinoValues, "_id=" + String.valueOf(rowId), null) > 0;
    }

    /**
     * If the wine has a photo row, only the non-null paths are written and 0 is returned.
     * Otherwise savePhotos creates the row and its id or -99 is returned, and -99 also means
     * failure here. Passing null for one side keeps the other unchanged, which relinkPhotos relies
     * on.
     */
    public final long updatePhotos(long vinoId, String frontalPath, String traseraPath) {
        long result = 0L;
        try {
            Cursor photoCount = this.db.query("vinos_fotos", null, "id_vino=" + String.valueOf(vinoId), null, null, null, null);

            // Only the row count of this cursor is used, to choose between updating and inserting.
            if (photoCount.getCount() > 0) {
                if (frontalPath != null) {
                    ContentValues values = new ContentValues();
                    values.put("frontal", frontalPath);
                    this.db.update("vinos_fotos", values, "id_vino=" + String.valueOf(vinoId), null);
                    values.clear();
                }

                if (traseraPath != null) {
                    ContentValues values = new ContentValues();
                    values.put("trasera", traseraPath);
                    this.db.update("vinos_fotos", values, "id_vino=" + String.valueOf(vinoId), null);
                    values.clear();
                }

                result = 0L;
            } else {
                // With no existing row, both paths are inserted as given, including one that is
                // null.
                result = this.savePhotos(vinoId, frontalPath, traseraPath);
            }
            photoCount.close();
        } catch (Exception ex) {
            Log.i("Mi Vinoteca", ex.getMessage());
            result = -99L;
        }
        return result;
    }

    /**
     * Returns the new _id, -1 if insert rejects the row, or -99 if something throws.
     */
    public final long insertGrape(String grapeName) {
        long result = -99L;
        try {
            ContentValues initialValues = VinoDatabase.buildDescriptionValues(grapeName);
            result = this.db.insert("tipos_uva", null, initialValues);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns an unpositioned cursor, empty when the wine has no metadata, or null when the query
     * throws. The caller must move it and close it.
     */
    public final Cursor getMetadata(long vinoId) {
        Cursor result = null;
        try {
            result = this.db.rawQuery("select codigo_barras,capacidad_botella,notas_privadas from vinos_mdatos where id_vino=" + String.valueOf(vinoId), null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return result;
    }

    /**
     * Returns this, so a caller can write new VinoDatabase(ctx).open().
     */
    public final VinoDatabase open() {
        this.helper = new DatabaseHelper(this.context);
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    //Consultar vino
    public final String getCompartido(Long vinoId) {
        // Returns aux3 as stored, the text "true" or "false" written by insertWine, or null when
        // no wine has that id or the query throws.
        try {
            Cursor cursor = db.query("vinos", new String[]{"aux3"}, "_id=" + vinoId, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow("aux3"));
            }
        } catch (Exception ex) {
            Log.e("Mi Vinoteca", ex.getMessage());
        }
        return null;
    }

    /**
     * Rows deleted, or -99 if the delete throws.
     */
    public final long deleteMetadata(long vinoId) {
        long result = -99L;

        try {
            result = this.db.delete("vinos_mdatos", "id_vino=" + String.valueOf(vinoId), null);
        } catch (Exception ignored) {
        }

        return result;
    }

    public final Cursor getPhotos(Long vinoId) {
        Cursor result = null;

        // The cursor is unpositioned, and empty when the wine has no photo row.
        try {
            result = this.db.query("vinos_fotos", new String[]{"frontal", "trasera"}, "id_vino=" + vinoId.toString(), null, null, null, null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return result;
    }

    //Total de vinos
    public final Cursor countWines(String wineType) {
        // The one-row result holds the count in column 0 and the cursor is not moved to it. The
        // result is null if the query throws.
        Cursor totalWines = null;
        try {
            // Only the emptiness test uses the trimmed text: a blank or whitespace-only type
            // counts all wines, and anything else is bound untrimmed. For example " tinto" matches
            // only rows whose tipo_vino also has the leading space.
            if (!wineType.trim().equals("")) {
                totalWines = this.db.rawQuery("select Count(*) from vinos WHERE tipo_vino=?", new String[]{wineType});
            } else {
                totalWines = this.db.rawQuery("select Count(*) from vinos", null);
            }
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return totalWines;
    }

    public final void close() {
        // SQLiteOpenHelper.close also closes the database that open obtained from it.
        this.helper.close();
    }

    /**
     * Deletes the grape, and then its links to wines only if the grape existed. It returns the
     * number of link rows removed, not grape rows: a grape used by 3 wines gives 3, while a grape
     * with no links gives 0 even though it was deleted, and a missing grape also gives 0. -99
     * means an error.
     */
    public final int deleteGrape(Long grapeId) {
        int result = -99;
        try {
            result = this.db.delete("tipos_uva", "_id=" + grapeId, null);
            if (result > 0) {
                result = this.db.delete("vinos_tipos_uva", "id_uva=" + grapeId, null);
            }
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return result;
    }

    /**
     * Returns falta for the wine, or null. With no matching row, getString fails on the empty
     * cursor, and that exception is caught and logged too.
     */
    public final String getAddedDate(long vinoId) {
        String result = null;
        try {
            Cursor cursor = this.db.rawQuery("select falta FROM vinos  WHERE _id=" + String.valueOf(vinoId), null);
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex("falta"));
            cursor.close();
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return result;
    }

    // Points every stored photo path at the same file name inside the app's images folder
    public final void relinkPhotos() {
        // For example, a stored path "/old/dir/abc.jpg" is rewritten as prefix + "abc.jpg".
        String prefix = Environment.getExternalStorageDirectory() + "/MiVinoteca/Images/";
        try {
            Cursor cursor = this.db.query("vinos_fotos", new String[]{"id_vino", "frontal", "trasera"}, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.getString(cursor.getColumnIndex("frontal")) != null) {
                    String frontal = cursor.getString(cursor.getColumnIndex("frontal")).toString();
                    long vinoId = cursor.getLong(cursor.getColumnIndex("id_vino"));
                    // lastSlash is 0 when the path has no slash, and such a path is left
                    // unchanged.
                    int lastSlash = frontal.lastIndexOf("/") + 1;
                    if (lastSlash > 0) {
                        frontal = frontal.substring(lastSlash, frontal.length());
                        // The row exists because this query just read it, so updatePhotos updates
                        // rather than inserts, and the null trasera leaves that column alone.
                        this.updatePhotos(vinoId, prefix + frontal, null);
                    }
                }
                if (cursor.getString(cursor.getColumnIndex("trasera")) != null) {
                    String trasera = cursor.getString(cursor.getColumnIndex("trasera")).toString();
                    long vinoId = cursor.getLong(cursor.getColumnIndex("id_vino"));
                    int lastSlash = trasera.lastIndexOf("/") + 1;
                    if (lastSlash > 0) {
                        trasera = trasera.substring(lastSlash, trasera.length());
                        this.updatePhotos(vinoId, null, prefix + trasera);
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
    }

    /**
     * Empties vinos_usuario and inserts one row that sets only id_usuario, so alias and password
     * are not set. The readers below take the first row, which is then the only one.
     */
    public final void replaceUser(String newUserId) {
        try {
            this.db.delete("vinos_usuario", null, null);
            ContentValues values = new ContentValues();
            values.put("id_usuario", newUserId);
            this.db.insert("vinos_usuario", null, values);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
    }

    //Default Grapes Insert
    public final long insertDefaultGrapes() {
        // Seeds tipos_uva from the resource array and returns the last inserted _id. The result is
        // 0 when nothing was inserted, and -99 if anything throws, including a null cursor from
        // queryGrapes.
        String[] grapeNames = this.appContext.getResources().getStringArray(R.array.array_tipos_uva);
        Cursor cursor = this.queryGrapes((Long) null);
        long result = 0L;

        try {
            // If the table holds even one grape, no seeding happens at all, so defaults go only
            // into an empty table.
            if (cursor.getCount() == 0) {
                for (String grapeName : grapeNames) {
                    ContentValues values = VinoDatabase.buildDescriptionValues(grapeName);
                    result = this.db.insert("tipos_uva", null, values);
                }
            }
        } catch (Exception e) {
            result = -99L;
        }

        return result;
    }

    /**
     * Both branches return the same four columns, so callers read the same positions either way.
     * With a wine id, every grape is listed with the id_uva and porcentaje of that wine's link, or
     * nulls when the wine does not use that grape. Without a wine id, both of those columns are
     * null for every grape. The result is null if the query throws.
     */
    public final Cursor queryGrapes(Long vinoId) {
        Cursor grapes = null;

        try {
            if (vinoId != null) {
                // id_vino is in the ON clause, not WHERE, so grapes that this wine does not use
                // still appear with null link columns.
                grapes = this.db.rawQuery("select _id,descripcion,id_uva,porcentaje FROM tipos_uva tu LEFT OUTER JOIN vinos_tipos_uva tv ON _id = id_uva AND id_vino=" + vinoId + " ORDER BY tu.descripcion ASC", null
                );
            } else {
                grapes = this.db.rawQuery("Select _id,descripcion, null, null  from tipos_uva order by descripcion ASC", null);
            }
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return grapes;
    }

    /**
     * Matches the trimmed text anywhere in nombre, bodega, dorigen or pais, with SQLite LIKE
     * ignoring ASCII case, or exactly against codigo_barras. For example " rioja " gives the
     * pattern "%rioja%" and the barcode value "rioja".
     */
    public final Cursor searchWines(String query) {
        Cursor searchResults = null;
        try {
            String pattern = "%" + query.trim() + "%";
            searchResults = this.db.rawQuery("select _id,tipo_vino,puntuacion,nombre,bodega,anyo,tipo,uva,precio,alcohol,dorigen,comentarios FROM vinos V LEFT OUTER JOIN vinos_mdatos VM ON  _id = id_vino WHERE nombre like ? OR bodega like ? OR dorigen like ? OR pais like ? OR VM.codigo_barras=? ORDER BY nombre ASC",
                    new String[]{pattern, pattern, pattern, pattern, query.trim()});
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return searchResults;
    }

    public final boolean deleteWine(long vinoId) {

        // delete never returns a negative count, so success ends up true whenever no step throws,
        // even if no wine had that id.
        boolean success = false;

        try {
            int deleted = this.db.delete("vinos", "_id=" + vinoId, null);

            // Grape links are removed only when the wine row existed. Photos and metadata are
            // removed in every case, because a count of 0 still passes the >= 0 tests.
            if (deleted > 0) {
                deleted = this.db.delete("vinos_tipos_uva", "id_vino=" + vinoId, null);
            }

            if (deleted >= 0) {
                deleted = this.db.delete("vinos_fotos", "id_vino=" + vinoId, null);
            }

            if (deleted >= 0) {
                deleted = this.db.delete("vinos_mdatos", "id_vino=" + vinoId, null);
            }

            success = deleted >= 0;
        } catch (Exception e) {
        }

        return success;
    }


    /**
     * One row per dorigen value, wines with no origin included, most frequent first. SUM/Count is
     * the mean: two wines priced 10 and 20 give PRECIO 15.
     */
    public final Cursor queryOriginStats() {
        Cursor denoStats = null;
        try {
            denoStats = this.db.rawQuery(
                    "select dorigen, Count(*) AS NUM, SUM(puntuacion)/Count(*) AS PUNTUACION, SUM(precio)/Count(*) AS PRECIO "
                            + "from vinos GROUP BY dorigen ORDER BY NUM DESC", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }

        return denoStats;
    }

    /**
     * The cursor is moved to the first row. When no wine matches it is empty, so callers must
     * check getCount. Errors are not caught.
     */
    public final Cursor getWine(long rowId) {
        Cursor cursor = this.db.query(true, "vinos", new String[]{"_id", "tipo_vino", "puntuacion",
                "nombre", "bodega", "anyo", "tipo", "uva", "precio", "alcohol", "dorigen",
                "comentarios", "pais", "falta", "aux2"}, "_id=" + rowId,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * The left join keeps a wine that has no photo row, with frontal and trasera null. A null
     * wineId throws.
     */
    public final Cursor getWineWithPhotos(Long wineId) {
        Cursor cursor = this.db.rawQuery("Select _id,tipo_vino,puntuacion,nombre,bodega,anyo,tipo,uva,precio,alcohol,dorigen,comentarios,pais,falta,aux2,idioma,frontal,trasera FROM vinos V LEFT OUTER JOIN vinos_fotos F ON V._id= F.id_vino WHERE V._id=" + wineId.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * Counts linked wines per grape, most used first. The join through vinos skips links whose
     * wine no longer exists, and grapes with no links are not listed.
     */
    public final Cursor queryGrapeStats() {
        Cursor grapeStats = null;
        try {
            grapeStats = this.db.rawQuery("select descripcion, Count(*) AS NUM from vinos_tipos_uva ,tipos_uva , vinos " +
                    " where id_uva=tipos_uva._id AND id_vino=vinos._id " +
                    " GROUP BY id_uva ORDER BY NUM DESC", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return grapeStats;
    }

    /**
     * Moved to the first row, which is missing when no grape has that _id.
     */
    public final Cursor getGrape(long rowId) {
        Cursor cursor = this.db.query(true, "tipos_uva", new String[]{"_id", "descripcion"}, "_id=" + rowId,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Number of wines per tipo_vino, largest group first.
     */
    public final Cursor queryTypeStats() {
        Cursor typeStats = null;
        try {
            typeStats = this.db.rawQuery("select tipo_vino, Count(*) AS NUM from vinos GROUP BY tipo_vino ORDER BY NUM DESC", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return typeStats;
    }

    /**
     * Sums aux2 across all wines, reading it as a number the way queryWinesSorted casts it for
     * sorting. On an empty table the sum is NULL.
     */
    public final Cursor totalBottles() {
        Cursor aux2Sum = null;
        try {
            aux2Sum = this.db.rawQuery("select SUM(aux2) from vinos", null);
        } catch (Exception ex) {
            Log.e("Mi Vinoteca", ex.getMessage());
        }
        return aux2Sum;
    }

    /**
     * Mean puntuacion. With no wines SUM is NULL, so the result is NULL rather than a division by
     * zero.
     */
    public final Cursor averageScore() {
        Cursor avgScore = null;
        try {
            avgScore = this.db.rawQuery("select Sum(puntuacion)/Count(*) from vinos", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return avgScore;
    }

    /**
     * Mean precio, computed the same way as averageScore.
     */
    public final Cursor averagePrice() {
        Cursor avgprecio = null;
        try {
            avgprecio = this.db.rawQuery("select Sum(precio)/Count(*) from vinos", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return avgprecio;
    }

    /**
     * One row with the highest precio, NULL when there are no wines.
     */
    public final Cursor maxPrice() {
        Cursor maxprecio = null;
        try {
            maxprecio = this.db.rawQuery("select max(precio) from vinos", null);
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return maxprecio;
    }

    /**
     * The ORDER BY column comes from KEY_SORT: "falta" sorts by FECHA_AUX, "aux2" by aux2 cast to
     * integer, any other non-empty value is inserted as written, and a missing or empty value
     * gives puntuacion. The direction is TIPO_SORT, or DESC when that is missing or empty. For
     * example, KEY_SORT "nombre" with TIPO_SORT "ASC" gives ORDER BY nombre ASC.
     */
    public final Cursor queryWinesSorted() {
        // FECHA_AUX reorders falta for sorting as text: for a value shaped dd/mm/yyyy,
        // SUBSTR(falta,-4,4) takes yyyy, SUBSTR(falta,-7,2) takes mm and SUBSTR(falta,1,2) takes
        // dd, which together give yyyymmdd.
        return this.db.rawQuery("SELECT _id,tipo_vino,puntuacion,nombre,bodega,anyo,tipo,uva,precio,alcohol,dorigen,comentarios," +
                "SUBSTR(falta,-4,4) || SUBSTR(falta,-7,2) || SUBSTR(falta,1,2) AS FECHA_AUX," +
                "aux2,frontal,trasera FROM vinos V " +
                " LEFT OUTER JOIN vinos_fotos F ON _id=id_vino" +
                " WHERE 1=1 ORDER BY " +
                (this.prefs.contains("KEY_SORT") && !this.prefs.getString("KEY_SORT",
                        "").equals("")
                        ? (this.prefs.getString("KEY_SORT", "").equals("falta")
                        ? " FECHA_AUX"
                        : (this.prefs.getString("KEY_SORT", "").equals("aux2")
                        ? " CAST(aux2 as integer)"
                        : this.prefs.getString("KEY_SORT", "")))
                        : "puntuacion")
                + " " + (this.prefs.contains("TIPO_SORT") && !this.prefs.getString("TIPO_SORT",
                "").equals("") ? this.prefs.getString("TIPO_SORT", "") : "DESC"), null);
    }

    /**
     * id_usuario of the first row, or null when the table is empty or the query throws.
     */
    public final String getUserId() {
        try {
            Cursor cursor = this.db.query("vinos_usuario", new String[]{"id_usuario"}, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow("id_usuario"));
            }
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return null;
    }

    /**
     * Unlike getUserId and getAlias, this lets query errors propagate. It returns null only when
     * there is no user row.
     */
    public final UserCredentials getUser() {
        Cursor cursor = this.db.query("vinos_usuario", new String[]{"id_usuario", "alias", "password"}, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            return new UserCredentials(
                    cursor.getString(cursor.getColumnIndexOrThrow("id_usuario")),
                    cursor.getString(cursor.getColumnIndexOrThrow("alias")),
                    cursor.getString(cursor.getColumnIndexOrThrow("password"))
            );
        }
        return null;
    }

    /**
     * alias of the first user row, or null when there is none or the query throws.
     */
    public final String getAlias() {
        try {
            Cursor cursor = this.db.query("vinos_usuario", new String[]{"alias"}, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow("alias"));
            }
        } catch (Exception e) {
            Log.e("Mi Vinoteca", e.getMessage());
        }
        return null;
    }

    /**
     * Each distinct pais once, with NULL as its own row if any wine has none, in no set order.
     */
    public final Cursor queryCountries() {
        return this.db.query(true, "vinos", new String[]{"pais"}, null, null, null, null, null, null);
    }

    /**
     * Each distinct bodega once, with no ordering.
     */
    public final Cursor queryBodegas() {
        return this.db.query(true, "vinos", new String[]{"bodega"}, null, null, null, null, null, null);
    }

    /**
     * Each distinct dorigen once, with no ordering.
     */
    public final Cursor queryOrigins() {
        return this.db.query(true, "vinos", new String[]{"dorigen"},
                null, null, null, null, null, null);
    }

    /**
     * Each distinct tipo once. tipo is the column that insertWine fills from denomination.
     */
    public final Cursor queryTypes() {
        return this.db.query(true, "vinos",
                new String[]{"tipo"}, null, null, null, null,
                null, null);
    }

}
