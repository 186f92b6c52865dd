// Stand-in for the KProgressHUD library (not served by any registry reachable here): a small working HUD,
// a dialog with a spinner turning at the given speed, a label and a details label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final ImageView spinner;
    private final TextView label, detailsLabel;
    private final RotateAnimation spin = new RotateAnimation( 0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );

    private KProgressHUD( Context context ) {
        dialog = new Dialog( context );
        LinearLayout layout = new LinearLayout( context );
        layout.setOrientation( LinearLayout.VERTICAL );
        layout.setPadding( 48, 48, 48, 48 );
        layout.setBackgroundColor( Color.DKGRAY );
        spinner = new ImageView( context );
        label = new TextView( context );
        detailsLabel = new TextView( context );
        layout.addView( spinner );
        layout.addView( label );
        layout.addView( detailsLabel );
        label.setTextColor( Color.WHITE );
        detailsLabel.setTextColor( Color.WHITE );
        dialog.setContentView( layout );
        spin.setDuration( 1000 );
        spin.setRepeatCount( Animation.INFINITE );
        spin.setInterpolator( new LinearInterpolator() );
    }

    public static KProgressHUD create( Context context ) {
        return new KProgressHUD( context );
    }

    public KProgressHUD setStyle( Style style ) {
        // The style argument is ignored and every HUD rotates the platform sync icon, whereas the
        // real library draws its own spinner view for each style.
        spinner.setImageResource( android.R.drawable.ic_popup_sync );
        return this;
    }

    public KProgressHUD setCancellable( boolean isCancellable ) {
        dialog.setCancelable( isCancellable );
        return this;
    }

    public KProgressHUD setAnimationSpeed( int scale ) {
        spin.setDuration( 1000 / scale );
        return this;
    }

    public KProgressHUD setLabel( String label ) {
        this.label.setText( label );
        return this;
    }

    public KProgressHUD setDetailsLabel( String detailsLabel ) {
        this.detailsLabel.setText( detailsLabel );
        return this;
    }

    public KProgressHUD setDimAmount( float dimAmount ) {
        dialog.getWindow().setDimAmount( dimAmount );
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        spinner.startAnimation( spin );
        return this;
    }

    public void dismiss() {
        spinner.clearAnimation();
        dialog.dismiss();
    }
}
