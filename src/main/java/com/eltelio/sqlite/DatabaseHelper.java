package com.eltelio.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database "applicationdata" and creates its six tables. The link tables (vinos_tipos_uva,
 * vinos_fotos, vinos_mdatos) have no _id and share no other column name with vinos or tipos_uva,
 * because the joins in VinoDatabase name _id, descripcion, id_vino and id_uva unqualified.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "applicationdata";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS vinos (_id INTEGER PRIMARY KEY AUTOINCREMENT, tipo_vino TEXT, "
                    + "puntuacion REAL, nombre TEXT, bodega TEXT, anyo INTEGER, tipo TEXT, uva TEXT, "
                    + "precio REAL, alcohol REAL, dorigen TEXT, comentarios TEXT, pais TEXT, falta TEXT, "
                    + "idioma TEXT, aux1 TEXT, aux2 TEXT, aux3 TEXT)",
            "CREATE TABLE IF NOT EXISTS tipos_uva (_id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT)",
            "CREATE TABLE IF NOT EXISTS vinos_tipos_uva (id_vino INTEGER, id_uva INTEGER, porcentaje INTEGER)",
            "CREATE TABLE IF NOT EXISTS vinos_fotos (id_vino INTEGER, frontal TEXT, trasera TEXT)",
            "CREATE TABLE IF NOT EXISTS vinos_mdatos (id_vino INTEGER, codigo_barras TEXT, "
                    + "capacidad_botella TEXT, notas_privadas TEXT)",
            "CREATE TABLE IF NOT EXISTS vinos_usuario (id_usuario TEXT, alias TEXT, password TEXT)"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    /** Never runs: 1 is the only version. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
