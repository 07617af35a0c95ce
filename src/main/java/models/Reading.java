package models;

/**
 * One reading of a day's mass: its type (e.g. "Primera lectura"), title and HTML text.
 */
public class Reading {

    public String type;
    public String title;
    public String text;

    public Reading(final String type, final String title, final String text) {
        this.type = type;
        this.title = title;
        this.text = text;
    }
}
