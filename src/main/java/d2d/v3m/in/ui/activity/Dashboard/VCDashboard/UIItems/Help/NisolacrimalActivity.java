/*
 * Shows a help screen about nasolacrimal duct blockage whose 30 text views can switch between
 * literal text written in this class and the app's string resources. onCreate reads a boolean
 * intent extra into lang and calls translation() once to fill the views. Each press of the
 * translate button calls translation() again and fades the card in. translation() picks the text
 * set from lang and then inverts lang, so the two sets alternate on every call. Leaving by the
 * toolbar arrow or the back key runs onBackPressed, which finishes with a slide transition.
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

public class NisolacrimalActivity extends AppCompatActivity {

    /**
     * Holds the choice for the next translation() call, not the text now on screen: false means
     * the next call writes the literals, true means it writes the string resources. For example,
     * extra false gives literals at start and lang true, so the first button press shows the
     * resources and resets lang to false.
     */
    boolean lang;
    /**
     * Kept as a field, but it is read only once, in onCreate.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nisolacrimal);
        // The support action bar is set from R.id.toolbar, while the back-arrow listener below
        // goes on a separate view, R.id.toolbar_id.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Toolbar myToolbar = findViewById(R.id.toolbar_id);
        // Declared final so the anonymous click listener can capture it for the fade animation.
        final CardView crdConj1 = findViewById(R.id.nisolaCard1);
        bundle = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent, so a launch without "Translate"
        // starts with the literal text.
        lang = bundle.getBoolean("Translate");
        // Must run after setContentView, because translation() looks up its views in the inflated
        // layout. It also inverts lang, which is what sets up the first button press.
        translation();
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed instead of finish() applies the slide transition
                // defined there.
                onBackPressed();
            }
        });
        ImageButton ibtnTranslate = findViewById(R.id.help_translate_main);
        ibtnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because every call inverts lang, repeated presses alternate between the two text
                // sets: literals, resources, literals, and so on.
                translation();
                // A fresh fade_in Animation is loaded on each press and started on the card, so
                // every switch replays the fade.
                crdConj1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }

    /**
     * Looks up all 30 views on every call instead of caching them. The views are filled by index,
     * so each literal line and each resource must refer to the same place in the layout. Adding a
     * paragraph means adding its view id, its literal and its resource together.
     */
    public void translation()
    {
        TextView tvhead = findViewById(R.id.tvNISOLAHeading);
        TextView tvPart1 = findViewById(R.id.txtNisola1);
        TextView tvPart2 = findViewById(R.id.txtNisola2);
        TextView tvPart3 = findViewById(R.id.txtNisola3);
        TextView tvPart4 = findViewById(R.id.txtNisola4);
        TextView tvPart5 = findViewById(R.id.txtNisola5);
        TextView tvPart6 = findViewById(R.id.txtNisola6);
        TextView tvPart7 = findViewById(R.id.txtNisola7);
        TextView tvPart8 = findViewById(R.id.txtNisola8);
        TextView tvPart9 = findViewById(R.id.txtNisola9);
        TextView tvPart10 = findViewById(R.id.txtNisola10);
        TextView tvPart11 = findViewById(R.id.txtNisola11);
        TextView tvPart12 = findViewById(R.id.txtNisola12);
        TextView tvPart13 = findViewById(R.id.txtNisola13);
        TextView tvPart14 = findViewById(R.id.txtNisola14);
        TextView tvPart15 = findViewById(R.id.txtNisola15);
        TextView tvPart16 = findViewById(R.id.txtNisola16);
        TextView tvPart17 = findViewById(R.id.txtNisola17);
        TextView tvPart18 = findViewById(R.id.txtNisola18);
        TextView tvPart19 = findViewById(R.id.txtNisola19);
        TextView tvPart20 = findViewById(R.id.txtNisola20);
        TextView tvPart21 = findViewById(R.id.txtNisola21);
        TextView tvPart22 = findViewById(R.id.txtNisola22);
        TextView tvPart23 = findViewById(R.id.txtNisola23);
        TextView tvPart24 = findViewById(R.id.txtNisola24);
        TextView tvPart25 = findViewById(R.id.txtNisola25);
        TextView tvPart26 = findViewById(R.id.txtNisola26);
        TextView tvPart27 = findViewById(R.id.txtNisola27);
        TextView tvPart28 = findViewById(R.id.txtNisola28);
        TextView tvPart29 = findViewById(R.id.txtNisola29);

        // Here lang false picks the hard-coded strings, and true picks the resources in the else
        // branch.
        if (!lang){
            tvhead.setText("Nisolacrimal Duct Obstruction");
            tvPart1.setText("Nisolacrimal Duct Obstruction");
            tvPart2.setText("Tears are an important part of eye health. Tears help moisten the surfaces of the eyes, allowing the eyelids to move up and down easily.");
            tvPart3.setText("Tears nourish and protect the conjunctiva, the outer layer of the eye, and flush out dust and other substances that can damage the eyes, such as bacteria.");
            tvPart4.setText("Tears are made from the tear gland present on each eye. Every time you blink, the tears spread over the entire surface of the eye.");
            tvPart5.setText("Tears drain through small holes in the corners of the upper and lower eyelids.");
            tvPart6.setText("They then pass through small tubes into the sac where the eyelids attach to the sides of the nose, and then emptied into the nose through a duct, the tear duct.");
            tvPart7.setText("If there is a blockage in the duct, the tears do not get a place to flow and they collect in the eyes, causing watery eyes.");
            tvPart8.setText("Tear gland blockage (NLDO) is a blockage in one or both of the tear glands. It can occur in newborns, children, or adults.");
            tvPart9.setText("A blockage in the tear duct can be caused by:");
            tvPart10.setText("Thickening of the upper layer of the tear duct. Thickening, swelling, or irritation in the top layer can cause the tear glands to narrow. This is called primary tear gland blockage (PANDO) and occurs most often in women over the age of 40.");
            tvPart11.setText("Nasal problems, such as: nasal enlargement (narrowing) or incorrectly shaped bone due to injury to the face.");
            tvPart12.setText("Sinus problems, such as: infection, complications after surgery, tumours.");
            tvPart13.setText("Why should Nisolacrimal Duct blockage be treated?");
            tvPart14.setText("If the tears are not able to drain from the eyes, the fluid collects like a tank in the eyes, and this can lead to infection.");
            tvPart15.setText("Treatment");
            tvPart16.setText("Treatment will depend on the cause of the blockage. Treatment may include the following:");
            tvPart17.setText("Eye drops to treat infection and to reduce swelling.");
            tvPart18.setText("A surgery to open the blocked duct.");
            tvPart19.setText("Surgery to remove growths or to correct deformities of the bone.");
            tvPart20.setText("Nisolacrimal Duct Massage");
            tvPart21.setText("Massaging the tear vein can help to remove the accumulated fluid. It is not necessary to do this in every case. If your doctor suggests you do this for your baby, below is the correct way to do so.");
            tvPart22.setText("With your finger, carefully and lightly press the corner of the eye where the eye meets the nose.");
            tvPart23.setText("While pressing, move your finger down from the hard part of the nose.");
            tvPart24.setText("Wash the child's eye with lukewarm water and a clean cloth.");
            tvPart25.setText("Do this three times a day.");
            tvPart26.setText("General");
            tvPart27.setText("Blocked Ducts");
            tvPart28.setText("Press firmly between eye and nose.");
            tvPart29.setText("Move the finger down in the direction of the nose.");

            // Inverting the flag after filling the views is what makes the next call show the
            // other set.
            lang = true;
        }
        else {
            // setText(int) resolves each resource against the current configuration, so this
            // branch can change with the device's resource qualifiers while the literals above
            // cannot.
            tvhead.setText(R.string.txt_nisola_head);
            tvPart1.setText(R.string.strnisola1);
            tvPart2.setText(R.string.strnisola2);
            tvPart3.setText(R.string.strnisola3);
            tvPart4.setText(R.string.strnisola4);
            tvPart5.setText(R.string.strnisola5);
            tvPart6.setText(R.string.strnisola6);
            tvPart7.setText(R.string.strnisola7);
            tvPart8.setText(R.string.strnisola8);
            tvPart9.setText(R.string.strnisola9);
            tvPart10.setText(R.string.strnisola10);
            tvPart11.setText(R.string.strnisola11);
            tvPart12.setText(R.string.strnisola12);
            tvPart13.setText(R.string.strnisola13);
            tvPart14.setText(R.string.strnisola14);
            tvPart15.setText(R.string.strnisola15);
            tvPart16.setText(R.string.strnisola16);
            tvPart17.setText(R.string.strnisola17);
            tvPart18.setText(R.string.strnisola18);
            tvPart19.setText(R.string.strnisola19);
            tvPart20.setText(R.string.strnisola20);
            tvPart21.setText(R.string.strnisola21);
            tvPart22.setText(R.string.strnisola22);
            tvPart23.setText(R.string.strnisola23);
            tvPart24.setText(R.string.strnisola24);
            tvPart25.setText(R.string.strnisola25);
            tvPart26.setText(R.string.strnisola26);
            tvPart27.setText(R.string.strnisola27);
            tvPart28.setText(R.string.strnisola28);
            tvPart29.setText(R.string.strnisola29);

            // Sets the flag so the next call writes the literals again.
            lang = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() so the enter and exit animations apply to the
        // transition that closes this activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
