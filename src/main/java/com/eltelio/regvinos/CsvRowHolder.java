/*
 * Stored as the row view's tag by CsvRowAdapter, so recycled rows reuse their CheckBox.
 */
package com.eltelio.regvinos;

import android.widget.CheckBox;

final class CsvRowHolder {                      
    public CheckBox checkBox;
    final ImportarCSVActivity activity;
    CsvRowHolder(ImportarCSVActivity importar) { activity = importar; }
}
