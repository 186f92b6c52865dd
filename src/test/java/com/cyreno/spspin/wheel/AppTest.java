/*
 * Robolectric tests drive the app from its launch activity through spins, the score dialog, ads,
 * the exit dialog and the redeem screen, checking views, toasts, dialogs and logs. Two kinds of
 * state outlive a single activity: the running total in the "mytotal" preferences under "totall",
 * and firebase-database.json, which the database stub writes and requests() reads back. Every test
 * first builds the main activity through launch, which saves a total before creation, and reaches
 * Activity_Redeem only through openRedeem on an already launched main activity. Time moves only
 * when the main looper is idled, so spin and idle decide when delayed work runs.
 */
package com.cyreno.spspin.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith( RobolectricTestRunner.class )
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File database = new File( "firebase-database.json" );

    @Before
    public void setUp() {
        // Every media source gets known media info, 200 ms long with no preparation delay, so any
        // sound the activities load can play to its end inside the idled time.
        ShadowMediaPlayer.setMediaInfoProvider( source -> new ShadowMediaPlayer.MediaInfo( 200, 0 ) );
        // Removing the file before each test means no request is stored at the start, which
        // redeemRefusesMissingDetailsAndTooFewPoints relies on when it asserts the file does not
        // exist.
        database.delete();
    }

    // starts the activity that the package's launch intent names, with the total saved beforehand
    private Activity_Spin_Wheel launch( int savedTotal ) throws Exception {
        // The total must be saved before the activity is built, because
        // launchShowsTheSavedTotalAndABanner checks it is already shown after setup.
        context.getSharedPreferences( "mytotal", 0 ).edit().putInt( "totall", savedTotal ).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        // The cast fails with ClassCastException if the launch intent names any class other than
        // Activity_Spin_Wheel, so this also checks which activity the app starts with.
        Class<? extends Activity> start = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
        return (Activity_Spin_Wheel) Robolectric.buildActivity( start, intent ).setup().get();
    }

    private Activity_Redeem openRedeem( Activity_Spin_Wheel main ) {
        main.redeem.performClick();
        // Robolectric only records the intent the click started; building Activity_Redeem from
        // that same intent hands it whatever the main activity put there.
        return Robolectric.buildActivity( Activity_Redeem.class, shadowOf( main ).getNextStartedActivity() ).setup().get();
    }

    private int savedTotal() {
        // Gives -1 when nothing has been saved under the key.
        return context.getSharedPreferences( "mytotal", 0 ).getInt( "totall", -1 );
    }

    private JSONObject requests() throws Exception {
        // Throws if no request was ever written, since the file or its "Redeem" node is then
        // absent.
        return new JSONObject( new String( Files.readAllBytes( database.toPath() ) ) ).getJSONObject( "Redeem" );
    }

    private void spin( Activity_Spin_Wheel activity ) {
        activity.imageButton_spin.performClick();
        // 3700 ms of looper time is enough in these tests for the spin button to come back and the
        // score dialog to show.
        idle( 3700 );
    }

    private static void idle( long millis ) {
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
    }

    private static String texts( Dialog dialog ) {
        // The inner text of the decor view joins the text of every view in the dialog, so a match
        // can be on any label.
        return shadowOf( dialog.getWindow().getDecorView() ).innerText();
    }

    private static Dialog shownDialogWith( String text ) {
        // Shown dialogs still include dismissed ones, hence the isShowing filter; null means no
        // showing dialog holds the text.
        return ShadowDialog.getShownDialogs().stream().filter( dialog -> dialog.isShowing() && texts( dialog ).contains( text ) )
                .findFirst().orElse( null );
    }

    private static String logged( String tag ) {
        return ShadowLog.getLogsForTag( tag ).toString();
    }

    @Test
    public void launchShowsTheSavedTotalAndABanner() throws Exception {
        Activity_Spin_Wheel activity = launch( 1234 );

        assertEquals( "1234", activity.total.getText().toString() );
        // Exactly one child means the banner ad view was added once.
        assertEquals( 1, ((ViewGroup) activity.findViewById( R.id.banner_container )).getChildCount() );
    }

    @Test
    public void spinAddsTheScoreUnderTheWheel() throws Exception {
        Activity_Spin_Wheel activity = launch( 100 );
        activity.imageButton_spin.performClick();
        // Running just the first queued task shows the spin button is hidden while the wheel
        // turns, before idling lets it come back.
        shadowOf( Looper.getMainLooper() ).runOneTask();
        assertEquals( View.GONE, activity.imageButton_spin.getVisibility() );
        idle( 3700 );
        assertEquals( View.VISIBLE, activity.imageButton_spin.getVisibility() );

        Dialog dialog = ShadowDialog.getLatestDialog();
        String points = ((TextView) dialog.findViewById( R.id.dialog_score_id )).getText().toString();
        assertTrue( dialog.isShowing() );
        assertEquals( points + " Added", ShadowToast.getTextOfLatestToast() );
        // The score reads like "12 Points"; stripping the suffix gives the number, so a saved 100
        // becomes 112.
        int total = 100 + Integer.parseInt( points.replace( " Points", "" ) );
        assertEquals( total, savedTotal() );
        assertEquals( String.valueOf( total ), activity.total.getText().toString() );

        dialog.findViewById( R.id.cool_id ).performClick();
        assertFalse( dialog.isShowing() );
    }

    @Test
    public void scoreIsTheSegmentUnderTheWheelsFinalAngle() throws Exception {
        Activity_Spin_Wheel activity = launch( 0 );
        // Pairs of final angle and expected score test segment edges: 346 and 0 give 0, 345 and
        // 316 give 2 while 315 gives 3, and 16 gives 12 while 15 gives 0.
        int[][] degreeAndScore = { { 0, 0 }, { 346, 0 }, { 345, 2 }, { 316, 2 }, { 315, 3 }, { 105, 50 }, { 16, 12 }, { 15, 0 } };
        for (int[] pair : degreeAndScore) {
            // Setting the angle and calling scoreDialog directly skips the spin animation and any
            // randomness in where the wheel stops.
            activity.degree = pair[0];
            activity.scoreDialog();
            assertEquals( "degree " + pair[0], pair[1] + " Points",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById( R.id.dialog_score_id )).getText().toString() );
        }
    }

    @Test
    public void spinOfflineAddsNothing() throws Exception {
        Activity_Spin_Wheel activity = launch( 7 );
        // With no active network the activity reports the error instead of adding the score.
        shadowOf( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ).setActiveNetworkInfo( null );
        spin( activity );

        assertEquals( "Error: No network connection", ShadowToast.getTextOfLatestToast() );
        assertEquals( 7, savedTotal() );
        assertEquals( "7", activity.total.getText().toString() );
    }

    @Test
    public void everyFourthSpinShowsAnInterstitial() throws Exception {
        Activity_Spin_Wheel activity = launch( 0 );
        for (int i = 0; i < 3; i++) {
            spin( activity );
        }
        // Three spins show no ad notice.
        assertNull( shownDialogWith( "Ads Coming" ) );

        spin( activity );
        Dialog hud = shownDialogWith( "Ads Coming" );
        assertTrue( texts( hud ).contains( "show ads" ) );
        // The notice cannot be cancelled, and the interstitial is not yet shown while it is up.
        assertFalse( shadowOf( hud ).isCancelable() );
        assertFalse( logged( "FacebookAds" ).contains( "interstitial" ) );

        // After 1.5 s the notice is gone and the Facebook interstitial has been shown.
        idle( 1500 );
        assertFalse( hud.isShowing() );
        assertTrue( logged( "FacebookAds" ).contains( "interstitial fb_interstitial_placement shown" ) );

        // Reporting a Facebook error makes the activity fall back to an AppLovin interstitial,
        // which the AppLovin stub logs.
        activity.onError( null, new AdError( "No fill" ) );
        assertTrue( logged( "AppLovin" ).contains( "AppLovin INTERSTITIAL ad shown" ) );
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        Activity_Spin_Wheel activity = launch( 0 );
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById( R.id.btnCancel1 ).performClick();
        assertFalse( dialog.isShowing() );

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById( R.id.btnRate ).performClick();
        assertEquals( "market://details?id=com.cyreno.spspin.wheel", shadowOf( activity ).getNextStartedActivity().getDataString() );

        // no app takes market://, a browser takes the web store address
        String web = "http://play.google.com/store/apps/details?id=com.cyreno.spspin.wheel";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf( context.getPackageManager() ).addResolveInfoForIntent( new Intent( Intent.ACTION_VIEW, Uri.parse( web ) ), browser );
        // With checking on, starting an intent nothing resolves throws ActivityNotFoundException,
        // so the rate button falls back to the web address that the browser entry resolves.
        shadowOf( RuntimeEnvironment.getApplication() ).checkActivities( true );
        dialog.findViewById( R.id.btnRate ).performClick();
        assertEquals( web, shadowOf( activity ).getNextStartedActivity().getDataString() );

        assertFalse( activity.isFinishing() );
        dialog.findViewById( R.id.btnExit ).performClick();
        assertTrue( activity.isFinishing() );
    }

    @Test
    public void redeemLinkOpensTheRedeemScreen() throws Exception {
        Activity_Spin_Wheel activity = launch( 0 );
        activity.redeem.performClick();

        assertEquals( Activity_Redeem.class.getName(), shadowOf( activity ).getNextStartedActivity().getComponent().getClassName() );
    }

    @Test
    public void redeemStoresTheRequestAndResetsTheTotal() throws Exception {
        // 60000 is above the 50000 minimum that the redeem screen enforces.
        Activity_Spin_Wheel main = launch( 60000 );
        Activity_Redeem redeem = openRedeem( main );
        assertEquals( 1, ((ViewGroup) redeem.findViewById( R.id.banner_container )).getChildCount() );
        redeem.name.setText( "Ann" );
        redeem.number.setText( "5550100" );
        redeem.mail.setText( "ann@example.com" );
        redeem.btn_submit.performClick();

        JSONObject requests = requests();
        assertEquals( 1, requests.length() );
        // The pushed key is generated, so the single request is taken by whatever key it has.
        JSONObject request = requests.getJSONObject( requests.keys().next() );
        assertEquals( "Ann 5550100 ann@example.com 60000", request.getString( "name" ) + " " + request.getString( "number" )
                + " " + request.getString( "mail" ) + " " + request.getString( "points" ) );
        assertEquals( 0, savedTotal() );
        assertEquals( "0", main.total.getText().toString() );

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals( "Congratulation!,PayTm/PayPal Money", shadowOf( dialog ).getTitle().toString() );
        dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
        // Idling for zero time runs tasks already posted, so the toast and finish that follow the
        // positive button can be checked.
        idle( 0 );
        assertEquals( "Congrets..", ShadowToast.getTextOfLatestToast() );
        assertTrue( redeem.isFinishing() );
    }

    @Test
    public void redeemRefusesMissingDetailsAndTooFewPoints() throws Exception {
        // 49999 is one point short of the minimum.
        Activity_Redeem redeem = openRedeem( launch( 49999 ) );
        // With every field blank the details check refuses first.
        redeem.btn_submit.performClick();
        assertEquals( "Fill The Correct Details", ShadowToast.getTextOfLatestToast() );

        // A number alone passes the details check, so the next refusal comes from the points
        // check.
        redeem.number.setText( "5550100" );
        redeem.btn_submit.performClick();
        assertEquals( "You need minimum 50000 points", ShadowToast.getTextOfLatestToast() );
        // Neither refusal writes a request or touches the saved total.
        assertFalse( database.exists() );
        assertEquals( 49999, savedTotal() );

        redeem.onBackPressed();
        assertTrue( redeem.isFinishing() );

        // back closes the confirmation; the points are spent, so a second submit is refused
        redeem = openRedeem( launch( 60000 ) );
        redeem.number.setText( "5550100" );
        redeem.btn_submit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        redeem.btn_submit.performClick();
        // Only the first submit stored a request; the second was refused because the total had
        // been reset to 0.
        assertEquals( 1, requests().length() );
    }
}
