/*
 * Shows a corneal ulcer help screen with a heading and eleven text views that a translate button
 * switches between fixed English strings and string resources. onCreate reads the starting flag
 * from the intent extra Translate, fills the texts once and wires both buttons. The lang field
 * picks the next set and is flipped by each fill, and back navigation adds a slide transition.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import d2d.v3m.in.R;

public class CornealUlcerActivity extends AppCompatActivity {
    Bundle bundle;
    /**
     * False means the next translation() call writes the English literals; true means it writes
     * the txtCorneal resources.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corneal_ulcer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);

        final CardView crdConj1 = (CardView) findViewById(R.id.cornCard1);
        bundle = getIntent().getExtras();
        // Requires extras on the intent; a missing Translate key reads as false, which gives
        // English first.
        lang = bundle.getBoolean("Translate");
        translation();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the override below so the toolbar arrow also plays the slide transition.
                onBackPressed();
            }
        });
        ImageButton translate = (ImageButton) findViewById(R.id.help_translate_main);
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps to the other text set, then the next two lines replay the platform fade-in
                // on the top card.
                CornealUlcerActivity.this.translation();
                Animation pulse = AnimationUtils.loadAnimation(CornealUlcerActivity.this.getApplicationContext(), android.R.anim.fade_in);
                crdConj1.startAnimation(pulse);
            }
        });
    }

    /**
     * less1 holds the heading and less2 to less12 map to txtcorn1 to txtcorn11. All of them are
     * looked up again on each call.
     */
    public void translation() {
        TextView less1 = (TextView) findViewById(R.id.tvCORNHeading);
        TextView less2 = (TextView) findViewById(R.id.txtcorn1);
        TextView less3 = (TextView) findViewById(R.id.txtcorn2);
        TextView less4 = (TextView) findViewById(R.id.txtcorn3);
        TextView less5 = (TextView) findViewById(R.id.txtcorn4);
        TextView less6 = (TextView) findViewById(R.id.txtcorn5);
        TextView less7 = (TextView) findViewById(R.id.txtcorn6);
        TextView less8 = (TextView) findViewById(R.id.txtcorn7);
        TextView less9 = (TextView) findViewById(R.id.txtcorn8);
        TextView less10 = (TextView) findViewById(R.id.txtcorn9);
        TextView less11 = (TextView) findViewById(R.id.txtcorn10);
        TextView less12 = (TextView) findViewById(R.id.txtcorn11);


        if (!lang) {
            less1.setText("CORNEAL ULCER");
            less2.setText("Corneal Ulcer"); //1
            less3.setText("Corneal Ulcer is an open wound in the outer layer of the cornea, the clear window at the front of the eye."); //2
            less4.setText("Corneal ulcers can be caused by an infection such as the herpes virus, gonorrhea, or a wound."); //3
            less5.setText("Why should corneal ulcers be treated?"); //4
            less6.setText("Corneal ulcers can cause scarring and loss of vision, or loss of vision."); //5
            less7.setText("Treatment"); //6
            less8.setText("For the treatment of all Ulcers, the patient should be referred to an eye specialist as soon as possible.");
            less9.setText("The cause of the infection (such as Herpes or Gonorrhea) must be treated.");
            less10.setText("Antibiotic eye drops, or ointments, will be used to treat corneal ulcers.");
            less11.setText("You should use the eye drops exactly as you have been told.");
            less12.setText("Surgery may be needed in very severe cases.");
            // Each branch ends by inverting lang, so successive calls alternate: false gives
            // English and sets true, and true gives the resources and sets false.
            lang = true;

        } else {
            less1.setText(R.string.ttlCorneal);
            less2.setText(R.string.txtCorneal1); //1
            less3.setText(R.string.txtCorneal2); //2
            less4.setText(R.string.txtCorneal3); //3
            less5.setText(R.string.txtCorneal4); //4
            less6.setText(R.string.txtCorneal5); //5
            less7.setText(R.string.txtCorneal6); //6
            less8.setText(R.string.txtCorneal7);
            less9.setText(R.string.txtCorneal8);
            less10.setText(R.string.txtCorneal9);
            less11.setText(R.string.txtCorneal10);
            less12.setText(R.string.txtCorneal11);
            lang = false;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() so the finishing activity leaves with these slide
        // animations.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
