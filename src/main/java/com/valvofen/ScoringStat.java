/*
 * Plain holder for a named stat's value, multiplier and show flag, all package-visible and set by
 * its constructor.
 */
package com.valvofen;

public class ScoringStat
{
    String name;
    int value;
    int multiplier;
    boolean showStat = false;

    public ScoringStat(String name, int value, int multiplier, boolean showStat)
    {

        this.name = name;
        this.value = value;
        this.multiplier = multiplier;
        this.showStat = showStat;
    }


}
