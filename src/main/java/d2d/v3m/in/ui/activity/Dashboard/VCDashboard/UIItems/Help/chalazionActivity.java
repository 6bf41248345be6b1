/*
 * Shows a help page about chalazion in one of two text sets, hardcoded English or string
 * resources, and lets the user switch between them. onCreate takes the starting choice from the
 * "Translate" extra, applies it with translation, and hooks the back icon and the translate
 * button. translation both fills the twelve texts and the heading and inverts lang, so repeated
 * presses alternate the sets.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import d2d.v3m.in.R;

public class chalazionActivity extends AppCompatActivity {

    Bundle bundle;
    /**
     * Set the next translation call will show: false for English literals, true for resources;
     * inverted on each call.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chalazion);

        // The action bar toolbar; the toolbar_id one below carries the back icon.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Toolbar tb  = (Toolbar) findViewById(R.id.toolbar_id);
        // Card given a fade-in after each switch.
        CardView crdConj1 = (CardView)findViewById(R.id.chalCard1);

        bundle = getIntent().getExtras();
        // A missing "Translate" key reads as false, so English is shown first.
        lang = bundle.getBoolean("Translate");

        // Shows the starting set and inverts lang, which makes the first press show the other set.
        translation();

        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                onBackPressed();
            }
        });

        ImageButton translate = findViewById(R.id.help_translate_main);
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the text first so the fade-in shows the new language.
                translation();
                crdConj1.startAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }
    public void translation()
    {
        // Lookups repeat on each call; each id must be present in activity_chalazion or its
        // setText gets a null view.
        TextView heading = findViewById(R.id.tvCHAHeading);
        TextView chal1 = findViewById(R.id.txtchal1);
        TextView chal2 = findViewById(R.id.txtchal2);
        TextView chal3= findViewById(R.id.txtchal3);
        TextView chal4= findViewById(R.id.txtchal4);
        TextView chal5= findViewById(R.id.txtchal5);
        TextView chal6= findViewById(R.id.txtchal6);
        TextView chal7= findViewById(R.id.txtchal7);
        TextView chal8= findViewById(R.id.txtchal8);
        TextView chal9= findViewById(R.id.txtchal9);
        TextView chal10= findViewById(R.id.txtchal10);
        TextView chal11= findViewById(R.id.txtchal11);
        TextView chal12= findViewById(R.id.txtchal12);

        // English branch for a false flag.
        if(!lang) {
            heading.setText("CHALAZION");
            chal1.setText("Chalazion");
            chal2.setText("The gland of the eyelids is a small lump that occurs in the eyelids due to the clogged oil gland.");
            chal3.setText("Simply there is no pain in it.");
            chal4.setText("Often the Chalazion heal on their own in about a month.");
            chal5.setText("Why should Chalazion be treated?");
            chal6.setText("Chalazion can put pressure on the eye, especially as it gets older, and over time this can make it difficult to see.");
            chal7.setText("If the chalazion does not disappear on its own, or if it causes pain and discomfort, it should be treated.");
            chal8.setText("Treatment");
            chal9.setText("Do not press or try to open it!");
            chal10.setText("Irrigate the eyes with a warm cloth for 10-15 minutes 3 to 6 times a day.");
            chal11.setText("Use eyedrops or ointment only if there is a related infection on the eyelids.");
            chal12.setText("Surgery is done to remove it only in severe cases when no other treatment is effective.");
            // Inverted so the next press loads the resource strings.
            lang = true;
        }
        else
        {
            // Resource branch; each chal_txt id maps to the view with the same number.
            heading.setText(R.string.chala_title);
            chal1.setText(R.string.chal_txt1);
            chal2.setText(R.string.chal_txt2);
            chal3.setText(R.string.chal_txt3);
            chal4.setText(R.string.chal_txt4);
            chal5.setText(R.string.chal_txt5);
            chal6.setText(R.string.chal_txt6);
            chal7.setText(R.string.chal_txt7);
            chal8.setText(R.string.chal_txt8);
            chal9.setText(R.string.chal_txt9);
            chal10.setText(R.string.chal_txt10);
            chal11.setText(R.string.chal_txt11);
            chal12.setText(R.string.chal_txt12);

            // Inverted so the next press returns to English.
            lang = false;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the finish uses a slide-left-in, slide-right-out transition
        // instead of the default.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
