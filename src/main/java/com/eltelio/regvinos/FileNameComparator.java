/*
 * Sorts directories before files, then by lower-cased name within each group. For example, folder
 * "Zeta" comes before file "a.csv", and "B.csv" comes after "a.csv".
 */
package com.eltelio.regvinos;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
    final ImportarCSVActivity activity;
    FileNameComparator(ImportarCSVActivity importarCSVActivity) { 
        activity = importarCSVActivity;
    }
    public final int compare(File lhs, File rhs) {
        if (lhs.isDirectory()) {
            if (!rhs.isDirectory())
                return -1;
        } else {
            if (rhs.isDirectory()) {
                return 1;
            }
        }
        return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }
}
