/*
 * Collects a user's name, number and mail and, when the stored point total is at least 50000,
 * pushes a redemption record to the Firebase Realtime Database under "Redeem" and resets the total
 * to zero. The total lives in the "mytotal" preferences under key "totall", which
 * Activity_Spin_Wheel also uses. This screen also resets that activity's static tot field and
 * total label, so the wheel screen shows zero on return. A Facebook Audience Network banner is
 * loaded at creation and destroyed in onDestroy. Confirming the success dialog closes the screen.
 */
package com.cyreno.spspin.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Activity_Redeem extends AppCompatActivity {

    /**
     * Holds the number field's text from the latest submit click; an empty value blocks
     * redemption.
     */
    String user_no;
    EditText name, number, mail;
    Button btn_submit;

    /**
     * Root reference of the default Firebase database; redemption records are pushed beneath its
     * "Redeem" child.
     */
    private DatabaseReference mDatabase;

    private AdView adView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.redeem_activity );

        mDatabase = FirebaseDatabase.getInstance().getReference();

        name = findViewById( R.id.name );
        number = findViewById( R.id.number );
        mail = findViewById( R.id.mail );

        btn_submit = findViewById( R.id.redeem_submit );
        getSupportActionBar().hide();

        // The banner is attached to banner_container and then loaded; a load error shows as a long
        // toast, and the other callbacks do nothing.
        adView = new AdView( this, getString( R.string.fb_banner ), AdSize.BANNER_HEIGHT_50 );

        LinearLayout adContainer = findViewById( R.id.banner_container );
        adContainer.addView( adView );

        adView.setAdListener( new AdListener() {
            @Override
            public void onError( Ad ad, AdError adError ) {
                Toast.makeText( Activity_Redeem.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG ).show();
            }

            @Override
            public void onAdLoaded( Ad ad ) {
            }

            @Override
            public void onAdClicked( Ad ad ) {
            }

            @Override
            public void onLoggingImpression( Ad ad ) {
            }
        } );

        adView.loadAd();

        // Read once when the screen opens, with -1 standing for a missing total; the click handler
        // reads the value again, so only the points string below keeps this snapshot.
        SharedPreferences prefs = getSharedPreferences( "mytotal", Context.MODE_PRIVATE );
        final int totalPoints = prefs.getInt( "totall", -1 );

        // Sent as the points field of every Data record; it is fixed at creation, so a record
        // carries the total as it was when the screen opened, for example "75000".
        String points = Integer.toString( totalPoints );

        btn_submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                user_no = number.getText().toString();
                // Fresh read on every click, shadowing the outer totalPoints, so the threshold
                // checks see the current stored value; a missing key gives -1, which falls to the
                // under-50000 branch.
                int totalPoints = getSharedPreferences( "mytotal", Context.MODE_PRIVATE ).getInt( "totall", -1 );

                // Only the number field is checked; name and mail may be empty.
                if (TextUtils.isEmpty( user_no )) {
                    Toast.makeText( Activity_Redeem.this, "Fill The Correct Details", Toast.LENGTH_SHORT ).show();
                } else if ((totalPoints >= 50000) && (totalPoints < 100000)) {


                    // Reached for totals from 50000 up to 99999, e.g. 75000. push() creates a new
                    // unique child key, so repeated redemptions add records rather than overwrite
                    // one.
                    Data data = new Data( name.getText().toString(), number.getText().toString(), mail.getText().toString(), points );

                    mDatabase.child( "Redeem" ).push().setValue( data );

                    // Zero the shared static total, persist it with a synchronous commit, and
                    // refresh the label that Activity_Spin_Wheel published in its static total
                    // field.
                    Activity_Spin_Wheel.tot = 0;
                    SharedPreferences prefs = getSharedPreferences( "mytotal", Context.MODE_PRIVATE );

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt( "totall", Activity_Spin_Wheel.tot );
                    editor.commit();
                    Activity_Spin_Wheel.total.setText( String.valueOf( "" + Activity_Spin_Wheel.tot ) );

                    AlertDialog.Builder builder = new AlertDialog.Builder( Activity_Redeem.this );
                    builder.setTitle( "Congratulation!,PayTm/PayPal Money" );
                    builder.setMessage( "Your Money Credited Within 72 Hours" );


                    // Confirming shows a toast and finishes this activity, returning to the screen
                    // that opened it.
                    builder.setPositiveButton( "yes", new RedeemConfirmListener() );
                    builder.create().show();

                } else if ((totalPoints >= 100000)) {

                    // Totals of 100000 or more, e.g. 120000, follow the same steps as the lower
                    // band: push the record, zero the stored total and show the dialog.
                    Data data = new Data( name.getText().toString(), number.getText().toString(), mail.getText().toString(), points );

                    mDatabase.child( "Redeem" ).push().setValue( data );

                    Activity_Spin_Wheel.tot = 0;
                    SharedPreferences prefs = getSharedPreferences( "mytotal", Context.MODE_PRIVATE );

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt( "totall", Activity_Spin_Wheel.tot );
                    editor.commit();
                    Activity_Spin_Wheel.total.setText( String.valueOf( "" + Activity_Spin_Wheel.tot ) );

                    AlertDialog.Builder builder = new AlertDialog.Builder( Activity_Redeem.this );
                    builder.setTitle( "Congratulation!,PayTm/PayPal Money" );
                    builder.setMessage( "Your Money Credited Within 72 Hours" );


                    builder.setPositiveButton( "yes", new RedeemConfirmListener() );
                    builder.create().show();

                } else if ( totalPoints < 50000 ) {
                    // Covers 0 to 49999 and the -1 missing-value default; nothing is written.
                    Toast.makeText( Activity_Redeem.this, "You need minimum 50000 points", Toast.LENGTH_SHORT ).show();
                }
            }

            // Used by both redeem branches; declared inside the click listener so it reaches the
            // activity through Activity_Redeem.this.
            class RedeemConfirmListener implements DialogInterface.OnClickListener {
                public void onClick( DialogInterface dialog, int which ) {
                    Toast.makeText( Activity_Redeem.this, "Congrets..", Toast.LENGTH_LONG ).show();
                    finish();
                }
            }
        } );
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources; the null check covers destruction before onCreate
        // assigned it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Default back behaviour: leaves the screen without submitting.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
