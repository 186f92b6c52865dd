/*
 * Runs a prize wheel. Each tap on the spin button rotates the wheel image by a random angle. When
 * the animation ends, the resting angle is mapped to a point value, which is added to a running
 * total if the device has a network connection. The total is kept in the static tot field, saved
 * to the "mytotal" preferences under "totall" and shown in the static total label; Activity_Redeem
 * also reads and resets all three. Every fourth spin shows a progress overlay and then requests a
 * Facebook interstitial, falling back to a preloaded AppLovin interstitial when that request
 * fails. Back press opens an exit dialog with exit, rate and cancel choices.
 */
package com.cyreno.spspin.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Random;

public class Activity_Spin_Wheel extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Running point total shared with Activity_Redeem; loaded from preferences in onCreate and
     * rewritten after every spin.
     */
    public static int tot;
    /**
     * Static so Activity_Redeem can show the reset total; refers to this activity's view from
     * onCreate on.
     */
    public static TextView total;
    Animation rotateAnimation;
    int counteradmob = 0;
    int counterfb = 0;
    ImageView imageView_wheel;
    ImageButton imageButton_spin;
    // in degrees
    int degree = 0, degree_old = 0;
    String current_score;
    TextView textView, redeem;
    Random random;
    /**
     * Set as a side effect of current_number; holds the points of the most recently mapped angle.
     */
    int score = 0;
    /**
     * Counts finished spins to pace interstitial ads, one on every fourth.
     */
    int ads = 0;
    public KProgressHUD kProgressHUD;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * AppLovin ad received in onCreate; shown only when the Facebook interstitial reports an
     * error.
     */
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.spin_activity );

        imageView_wheel = findViewById( R.id.wheel );
        imageButton_spin = findViewById( R.id.button );

        // With degree still 0 this maps 360, which gives "0" and sets score to 0.
        current_score = current_number( 360 - (degree % 360) );


        random = new Random();

        imageButton_spin.setOnClickListener( new SpinClickListener() );
        // Non-cancellable overlay shown for about 1.5 seconds before an interstitial is requested
        // on every fourth spin.
        kProgressHUD = KProgressHUD.create( this )
                .setStyle( KProgressHUD.Style.SPIN_INDETERMINATE )
                .setCancellable( false )
                .setAnimationSpeed( 2 )
                .setLabel( "show ads" )
                .setDimAmount( 0.5f );

        adView = new AdView( this, getString( R.string.fb_banner ), AdSize.BANNER_HEIGHT_50 );

        LinearLayout adContainer = findViewById( R.id.banner_container );
        adContainer.addView( adView );

        adView.setAdListener( new AdListener() {
            @Override
            public void onError( Ad ad, AdError adError ) {
                Toast.makeText( Activity_Spin_Wheel.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG ).show();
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

        // One AppLovin interstitial is requested up front; if it arrives it is kept in loadedAd
        // for the fallback in onError, and a failed load is ignored.
        AppLovinSdk.initializeSdk( this );
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived( AppLovinAd appLovinAd ) {

                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd( int i ) {

            }
        } );

        interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );

        getSupportActionBar().hide();

        SharedPreferences prefs = getSharedPreferences( "mytotal", Context.MODE_PRIVATE );
        // Defaults to 0 here, whereas Activity_Redeem reads the same key with a default of -1.
        tot = prefs.getInt( "totall", 0 );

        total = findViewById( R.id.total );

        redeem = findViewById( R.id.redeem );
        redeem.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( Activity_Spin_Wheel.this, Activity_Redeem.class );
                startActivity( intent );

                // The sound plays after startActivity returns, as the redeem screen opens.
                playSound( R.raw.start );
            }
        } );

        total.setText( String.valueOf( "" + Activity_Spin_Wheel.tot ) );
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each call creates its own MediaPlayer and frees it when playback completes, so overlapping
     * sounds do not share a player.
     */
    private void playSound( int sound ) {
        MediaPlayer player = MediaPlayer.create( this, sound );
        player.setOnCompletionListener( MediaPlayer::release );
        player.start();
    }

    private void rotate_wheel() {
        // Start from the previous end angle reduced to 0..359, which is where setFillAfter left
        // the image, so the new animation begins without a visible jump.
        degree_old = degree % 360;
        // End angle is 720 to 4319 degrees, so every spin turns at least 361 degrees; e.g. start
        // 280 and end 1000 turns 720 degrees.
        degree = random.nextInt( 3600 ) + 720;

        rotateAnimation = new RotateAnimation( degree_old, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
        // A 3.6 second spin that slows toward the end and keeps the final rotation on screen
        // afterward.
        rotateAnimation.setDuration( 3600 );
        rotateAnimation.setFillAfter( true );
        rotateAnimation.setInterpolator( new DecelerateInterpolator() );

        rotateAnimation.setAnimationListener( new RotationAnimationListener() );


        imageView_wheel.startAnimation( rotateAnimation );
    }

    public boolean isOnline() {

        // True when an active network is connected or still connecting; no active network gives
        // false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }


    /**
     * Takes 360 - degree % 360, always 1 to 360, and maps it to a segment value in 30-degree bands
     * offset by 15 degrees, storing the value in score as a side effect. Example: degree 1000
     * gives 1000 % 360 = 280 and 360 - 280 = 80, which falls in 75..104 and yields 10. Angles 345
     * to 360 and 0 to 14 together form the zero segment.
     */
    private String current_number( int num ) {
        String text = "";

        if (num >= 15 && num < 45) {
            text = "2";
            score = 2;
        }
        if (num >= 45 && num < 75) {
            text = "3";
            score = 3;
        }
        if (num >= 75 && num < 105) {
            text = "10";
            score = 10;
        }
        if (num >= 105 && num < 135) {
            text = "5";
            score = 5;
        }
        if (num >= 135 && num < 165) {
            text = "6";
            score = 6;
        }
        if (num >= 165 && num < 195) {
            text = "7";
            score = 7;
        }
        if (num >= 195 && num < 225) {
            text = "8";
            score = 8;
        }
        if (num >= 225 && num < 255) {
            text = "9";
            score = 9;
        }
        if (num >= 255 && num < 285) {
            text = "50";
            score = 50;
        }
        if (num >= 285 && num < 315) {
            text = "11";
            score = 11;
        }
        if (num >= 315 && num < 345) {
            text = "12";
            score = 12;
        }
        if (num >= 345 && num <= 360) {
            text = "0";
            score = 0;
        }
        if (num >= 0 && num < 15) {
            text = "0";
            score = 0;
        }

        return text;
    }

    /**
     * Recomputes the label from degree rather than reading score, which gives the same value
     * onAnimationEnd just mapped.
     */
    public void scoreDialog() {

        final Dialog dialog = new Dialog( this );
        dialog.setContentView( R.layout.alert_dialog_custom );
        // Transparent window background, so only the custom layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        Button cool = dialog.findViewById( R.id.cool_id );
        TextView scoreText = dialog.findViewById( R.id.dialog_score_id );
        scoreText.setText( current_number( 360 - (degree % 360) ) + " Points" );


        cool.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                counterfb++;

                counteradmob++;

                playSound( R.raw.alert );
                dialog.dismiss();


            }
        } );
        dialog.show();

    }

    @SuppressLint("WrongConstant")
    protected void launchMarket() {

        // Tries the store app's market URI first; if no activity can handle it, the catch opens
        // the same details page in a browser.
        Uri uri = Uri.parse( "market://details?id=" + getPackageName() );
        Intent myAppRateIntent = new Intent( Intent.ACTION_VIEW, uri );
        // Opens the store in a separate task that is not kept in history.
        myAppRateIntent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        try {
            startActivity( myAppRateIntent );

        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + getPackageName() ) );
            startActivity( webIntent );
        }

    }

    protected void exitDialog() {
        final Dialog dialog = new Dialog( this );
        dialog.setContentView( R.layout.exit_dialog );

        final Button exit = dialog.findViewById( R.id.btnExit );
        final Button rate = dialog.findViewById( R.id.btnRate );

        final Button cancel = dialog.findViewById( R.id.btnCancel1 );
        cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dialog.dismiss();
            }
        } );

        exit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                dialog.dismiss();
                finish();

            }
        } );

        rate.setOnClickListener( new RateClickListener() );
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; only the dialog's exit button calls finish.
        exitDialog();
    }

    void showFBFull() {

        // Destroys any earlier interstitial before creating a new one, so each fourth-spin request
        // uses a fresh ad object.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new InterstitialAd( this, getString( R.string.fb_interstitial ) );

        // This activity is the listener: onAdLoaded shows the ad as soon as it arrives and onError
        // shows the AppLovin fallback.
        interstitial.setAdListener( this );

        interstitial.loadAd();

    }

    @Override
    public void onError( Ad ad, AdError adError ) {
        // Uses the single AppLovin ad requested in onCreate; no new one is requested here.
        interstitialAd.showAndRender( loadedAd );
    }

    @Override
    public void onAdLoaded( Ad ad ) {
        // Shown as soon as it loads, so the ad appears right after the overlay is dismissed.
        interstitial.show();
    }

    @Override
    public void onAdClicked( Ad ad ) {

    }

    @Override
    public void onInterstitialDisplayed( Ad ad ) {

    }

    @Override
    public void onInterstitialDismissed( Ad ad ) {

    }

    @Override
    public void onLoggingImpression( Ad ad ) {

    }

    class RotationAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart( Animation animation ) {
            // Hidden during the spin so a second spin cannot start mid-animation.
            imageButton_spin.setVisibility( View.GONE );
        }

        @Override
        public void onAnimationEnd( Animation animation ) {
            imageButton_spin.setVisibility( View.VISIBLE );
            // Called for its side effect on score; the returned text is discarded.
            current_number( 360 - (degree % 360) );
            // Offline spins add nothing, yet the unchanged total is still saved and displayed.
            if (isOnline() == true) {
                tot += score;
            }
            SharedPreferences prefs = getSharedPreferences( "mytotal", Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt( "totall", tot );
            editor.commit();
            total.setText( String.valueOf( "" + tot ) );
            ads++;
            // Spins 4, 8, 12 and so on give remainder 0 and trigger an ad.
            int remain = ads % 4;

            if (remain == 0) {
                kProgressHUD.show();
                kProgressHUD.setDetailsLabel( "Ads Coming" ).show();
                // Waits 1500 ms; onFinish requests the interstitial and removes the overlay, while
                // the interval ticks do nothing.
                new CountDownTimer( 1500, 1000 ) {
                    @Override
                    public void onTick( long millisUntilFinished ) {

                    }

                    @Override
                    public void onFinish() {
                        showFBFull();
                        kProgressHUD.dismiss();
                    }
                }.start();
            }

            // Online spins get the coin sound, the score dialog and a toast such as "10 Points
            // Added".
            if (isOnline() == true) {
                playSound( R.raw.coin );
                scoreDialog();
                Toast.makeText( Activity_Spin_Wheel.this, score + " Points Added", Toast.LENGTH_SHORT ).show();


            } else {
                Toast.makeText( Activity_Spin_Wheel.this, "Error: No network connection", Toast.LENGTH_LONG ).show();
            }
        }

        @Override
        public void onAnimationRepeat( Animation animation ) {

        }
    }

    /**
     * Each tap starts a new rotation; the button is hidden while one runs.
     */
    class SpinClickListener implements View.OnClickListener {
        @Override
        public void onClick( View v ) {
            rotate_wheel();

        }
    }

    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick( View v ) {
            launchMarket();

        }
    }
}
