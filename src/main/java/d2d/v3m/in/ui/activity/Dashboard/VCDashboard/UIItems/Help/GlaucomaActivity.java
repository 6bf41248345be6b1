/*
 * Shows a glaucoma help screen whose heading and twenty-one text views alternate between fixed
 * English strings and string resources. The intent extra Translate sets the starting flag, and
 * onCreate fills the texts once after the layout is inflated. A translate button refills them with
 * the other set and fades in the top card, and the lang field shared by onCreate and translation()
 * records which set comes next. Back navigation, from the toolbar arrow or the system key, ends
 * with a slide transition.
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

public class GlaucomaActivity extends AppCompatActivity {

    Bundle bundle;
    /**
     * False means the next fill uses the English literals; true means it uses the str_glau
     * resources. Only translation() changes it after onCreate.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glaucoma);
        // The action bar is the view with id toolbar, but the navigation listener goes on the view
        // with id toolbar_id.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);

        // Final because the translate listener captures it to run the fade animation.
        final CardView crdConj1 = (CardView) findViewById(R.id.glauCard1);
        bundle = getIntent().getExtras();
        // The intent must carry extras; an absent Translate key yields false and so starts with
        // English.
        lang = bundle.getBoolean("Translate");
        // Placed after setContentView since translation() needs the inflated views. For example,
        // with Translate true the resources appear first and lang becomes false.
        translation();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routed through the override so the slide transition applies here too.
                onBackPressed();
            }
        });
        ImageButton translate = (ImageButton) findViewById(R.id.help_translate_main);
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the displayed set on each press, because translation() inverts lang every
                // time.
                GlaucomaActivity.this.translation();
                // Loads the platform fade-in with the application context and plays it on the top
                // card to mark the change.
                Animation pulse = AnimationUtils.loadAnimation(GlaucomaActivity.this.getApplicationContext(), android.R.anim.fade_in);
                crdConj1.startAnimation(pulse);
            }
        });
    }

    /**
     * Looks up the twenty-two views on each call, then one branch writes every view and inverts
     * lang so the next call writes the other set.
     */
    public void translation() {
        TextView tvGlauHeading = (TextView) findViewById(R.id.tvGLAUHeading);
        TextView txtGlau1 = (TextView) findViewById(R.id.txtGlau1);
        TextView txtGlau2 = (TextView) findViewById(R.id.txtGlau2);
        TextView txtGlau3 = (TextView) findViewById(R.id.txtGlau3);
        TextView txtGlau4 = (TextView) findViewById(R.id.txtGlau4);
        TextView txtGlau5 = (TextView) findViewById(R.id.txtGlau5);
        TextView txtGlau6 = (TextView) findViewById(R.id.txtGlau6);
        TextView txtGlau7 = (TextView) findViewById(R.id.txtGlau7);
        TextView txtGlau8 = (TextView) findViewById(R.id.txtGlau8);
        TextView txtGlau9 = (TextView) findViewById(R.id.txtGlau9);
        TextView txtGlau10 = (TextView) findViewById(R.id.txtGlau10);
        TextView txtGlau11 = (TextView) findViewById(R.id.txtGlau11);
        TextView txtGlau12 = (TextView) findViewById(R.id.txtGlau12);
        TextView txtGlau13 = (TextView) findViewById(R.id.txtGlau13);
        TextView txtGlau14 = (TextView) findViewById(R.id.txtGlau14);
        TextView txtGlau15 = (TextView) findViewById(R.id.txtGlau15);
        TextView txtGlau16 = (TextView) findViewById(R.id.txtGlau16);
        TextView txtGlau17 = (TextView) findViewById(R.id.txtGlau17);
        TextView txtGlau18 = (TextView) findViewById(R.id.txtGlau18);
        TextView txtGlau19 = (TextView) findViewById(R.id.txtGlau19);
        TextView txtGlau20 = (TextView) findViewById(R.id.txtGlau20);
        TextView txtGlau21 = (TextView) findViewById(R.id.txtGlau21);
        // Trace: false writes the literals and sets true; a second call writes the resources and
        // sets false; a third returns to the literals.
        if (!lang) {
            tvGlauHeading.setText("GLAUCOMA");
            txtGlau1.setText("Glaucoma");//1
            txtGlau2.setText("The eyes are filled with clear fluid.");//2
            txtGlau3.setText("Fluid is constantly built up and then released, so that the eye always remains in the right amount of fluid.");
            txtGlau4.setText("If the hole that drains the fluid from the eye becomes closed, then more fluid builds up in the eye, increasing the pressure in the eye.");
            txtGlau5.setText("The increased pressure can damage the eye and cause vision loss and eventually blindness.");
            txtGlau6.setText("This condition is called Glaucoma.");
            txtGlau7.setText("Why should glaucoma be treated?");
            txtGlau8.setText("If glaucoma is left untreated, it can lead to poor side vision or blindness.");
            txtGlau9.setText("Unlike cataracts, eye damage or loss of vision cannot be reversed.");
            txtGlau10.setText("General");
            txtGlau11.setText("Influenced");
            txtGlau12.setText("Treated");
            txtGlau13.setText("Eyes are like a tank of water – water comes in and comes out. If the drain is blocked, the water will not be able to drain out, and the water tank will burst. To fix this you will need to repair the exit route or install a new exit route.");
            txtGlau14.setText("Treatment");
            txtGlau15.setText("There is no conventional treatment to cure glaucoma.");
            txtGlau16.setText("Eye drops are there to reduce eye pressure. These drops should be used regularly.");
            txtGlau17.setText("Intraocular pressure and side vision should be checked regularly.");
            txtGlau18.setText("To avoid blindness (the most effective of the three), laser treatment or surgery is necessary to prevent vision loss and persistent loss of side vision despite medical treatment.");
            txtGlau19.setText("Effects of early glaucoma on the field of vision");
            txtGlau20.setText("Effects of advanced glaucoma on the field of vision");
            txtGlau21.setText("Expanded glaucoma effects on the field of vision");
            // Advancing the flag here keeps onCreate's first fill and later button fills on the
            // same alternation.
            lang = true;

        } else {
            tvGlauHeading.setText(R.string.txt_head_glue);
            txtGlau1.setText(R.string.str_glau1);//1
            txtGlau2.setText(R.string.str_glau2);//2
            txtGlau3.setText(R.string.str_glau3);
            txtGlau4.setText(R.string.str_glau4);
            txtGlau5.setText(R.string.str_glau5);
            txtGlau6.setText(R.string.str_glau6);
            txtGlau7.setText(R.string.str_glau7);
            txtGlau8.setText(R.string.str_glau8);
            txtGlau9.setText(R.string.str_glau9);
            txtGlau10.setText(R.string.str_glau10);
            txtGlau11.setText(R.string.str_glau11);
            txtGlau12.setText(R.string.str_glau12);
            txtGlau13.setText(R.string.str_glau13);
            txtGlau14.setText(R.string.str_glau14);
            txtGlau15.setText(R.string.str_glau15);
            txtGlau16.setText(R.string.str_glau16);
            txtGlau17.setText(R.string.str_glau17);
            txtGlau18.setText(R.string.str_glau18);
            txtGlau19.setText(R.string.str_glau19);
            txtGlau20.setText(R.string.str_glau20);
            txtGlau21.setText(R.string.str_glau21);
            lang = false;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows super.onBackPressed() so the finishing activity slides out with these animations
        // instead of the default.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }
}
