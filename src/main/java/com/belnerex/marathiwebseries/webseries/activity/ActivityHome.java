package com.belnerex.marathiwebseries.webseries.activity;

/**
 * Holds the switch that ChooesActivityNew reads for its Marathi Web Series tile.
 */
public class ActivityHome {
    public static String HideWebSeries;
}
