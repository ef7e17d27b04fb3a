/*
 * Holds one selected grape: its id, name and percentage, with the owning activity. The adapter and
 * text watcher match rows by id, and read or replace the percentage.
 */
package com.eltelio.regvinos;

final class GrapeEntry {
    private String name = "";
    int id = 0;
    int percentage =0;
    final AltaVinosActivity activity;

    public GrapeEntry(AltaVinosActivity activity, int id, int percentage, String name) {
        super();
        this.activity = activity;
        this.id=id;
        this.percentage = percentage;
        this.name=name;
    }
    public final int getId(){
        return this.id;
    }
    public final void setPercentage(int percentage){
        this.percentage=percentage;
    }
    public final Integer getPercentage(){
        return percentage;
    }
    public final String getName()
    {
        return this.name;
    }
}
