// Replacement for the Firebase Realtime Database (its server can't be had here): a place in the tree
// that FirebaseDatabase keeps in a local JSON file.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class DatabaseReference {

    private static long lastKey;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference( FirebaseDatabase database, String path ) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child( String pathString ) {
        return new DatabaseReference( database, path.isEmpty() ? pathString : path + "/" + pathString );
    }

    // a unique key that sorts after every key pushed before it: the time in microseconds, made larger when taken
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastKey = Math.max( lastKey + 1, System.currentTimeMillis() * 1000 );
            return child( "-" + lastKey );
        }
    }

    // stores the value's public fields
    public void setValue( Object value ) {
        try {
            JSONObject fields = new JSONObject();
            for (Field field : value.getClass().getFields()) {
                fields.put( field.getName(), field.get( value ) );
            }
            database.write( path, fields );
        } catch (Exception e) {
            throw new IllegalStateException( "setValue at " + path + " failed", e );
        }
    }
}
