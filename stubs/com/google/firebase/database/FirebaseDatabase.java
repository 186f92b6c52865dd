// Replacement for the Firebase Realtime Database (its server can't be had here): keeps the database tree
// in the local JSON file firebase-database.json in the working directory.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final File file = new File( "firebase-database.json" );

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference( this, "" );
    }

    synchronized void write( String path, Object value ) throws IOException, JSONException {
        JSONObject root = file.exists()
                ? new JSONObject( new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 ) )
                : new JSONObject();
        JSONObject node = root;
        String[] keys = path.split( "/" );
        for (int i = 0; i < keys.length - 1; i++) {
            if (node.optJSONObject( keys[i] ) == null) {
                node.put( keys[i], new JSONObject() );
            }
            node = node.getJSONObject( keys[i] );
        }
        node.put( keys[keys.length - 1], value );
        // The whole tree is rewritten on every write before returning, while the real client
        // returns at once and syncs with its server later.
        Files.write( file.toPath(), root.toString( 2 ).getBytes( StandardCharsets.UTF_8 ) );
    }
}
