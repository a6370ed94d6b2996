/*
 * Plain holder for a title, a minimum value and a show flag, set once by its constructor.
 */
package com.valvofen;

public class ScoreBoard
{
    public String title;

    public int minValue;

    boolean show = false;

    public ScoreBoard(String title, int minValue, boolean show)
    {

        this.title = title;
        this.minValue = minValue;
        this.show = show;
    }


}
