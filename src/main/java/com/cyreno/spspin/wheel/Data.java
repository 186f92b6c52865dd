/*
 * Holds a name, number, mail and points, all as public strings set by the constructor.
 */
package com.cyreno.spspin.wheel;

public class Data {

    public String name, number, mail, points;

    public Data( String name, String number, String mail, String points ) {
        this.name = name;
        this.number = number;
        this.mail = mail;
        this.points = points;
    }
}
