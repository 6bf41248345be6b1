/*
 * Shows a help page about squint and lets the user switch its text between hardcoded English
 * strings and the app's string resources. onCreate reads the boolean "Translate" extra into lang,
 * fills every text once through translation, then wires the toolbar back icon and the translate
 * button. translation picks the text set from lang and then flips lang, so each call shows the
 * other set; the translate button relies on that toggle. Leaving the page plays a slide-out
 * transition.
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

public class SquintActivity extends AppCompatActivity {

    /**
     * Extras of the launching intent; stored as a field but read only in onCreate.
     */
    Bundle bundle;
    /**
     * Chooses the set the next translation call applies: false gives the English literals, true
     * gives the string resources. Each call flips it, so after a call it names the set that is not
     * on screen.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squint);
        // This toolbar becomes the action bar, while a second one looked up below handles the back
        // icon.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Toolbar tb  = (Toolbar) findViewById(R.id.toolbar_id);
        // Card that fades in after each language switch.
        CardView crdConj1 = (CardView)findViewById(R.id.squintCard1);

        bundle = getIntent().getExtras();
        // getBoolean yields false when the key is absent, so without a "Translate" value the page
        // opens in English.
        lang = bundle.getBoolean("Translate");

        // Example: extra true shows the resource strings and leaves lang false, so the first
        // button press switches to English and sets lang true.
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
                // Text is replaced before the fade starts, so the card fades in already showing
                // the new language.
                translation();
                crdConj1.startAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }
    public void translation()
    {
        // Views are looked up on each call; every id here must exist in activity_squint, since
        // findViewById returns null for a missing id and the matching setText call would then
        // throw.
        TextView heading = findViewById(R.id.tvSquintHeading);
        TextView squint1 = findViewById(R.id.txtSquint1);
        TextView squint2 = findViewById(R.id.txtSquint2);
        TextView squint3= findViewById(R.id.txtSquint3);
        TextView squint4= findViewById(R.id.txtSquint4);
        TextView squint5= findViewById(R.id.txtSquint5);
        TextView squint6= findViewById(R.id.txtSquint6);
        TextView squint7= findViewById(R.id.txtSquint7);
        TextView squint8= findViewById(R.id.txtSquint8);
        TextView squint9= findViewById(R.id.txtSquint9);
        TextView squint10= findViewById(R.id.txtSquint10);
        TextView squint11= findViewById(R.id.txtSquint11);
        TextView squint12= findViewById(R.id.txtSquint12);
        TextView squint13= findViewById(R.id.txtSquint13);
        TextView squint14= findViewById(R.id.txtSquint14);
        TextView squint15= findViewById(R.id.txtSquint15);
        TextView squint16= findViewById(R.id.txtSquint16);
        TextView squint17= findViewById(R.id.txtSquint17);
        TextView squint18= findViewById(R.id.txtSquint18);
        TextView squint19= findViewById(R.id.txtSquint19);
        TextView squint20= findViewById(R.id.txtSquint20);



        // English branch, taken on a false flag; all twenty views and the heading get literal
        // text.
        if(!lang) {
            heading.setText("SQUINT");
            squint1.setText("Squint");
            squint2.setText("Eye movements are controlled by six muscles attached to each eye.");
            squint3.setText("These muscles help the eyes to move in all directions.");
            squint4.setText("Both eyes should move together so that despite having two eyes, we can see one thing at a time.");
            squint5.setText("When one muscle is weak, the eye cannot move properly and both eyes cannot move together. This is called squint.");
            squint6.setText("Squirting can occur in one eye or in both eyes.");
            squint7.setText("Squirts usually occur in children under the age of three.");
            squint8.setText("Squirts may be visible all the time, or only occasionally, especially when the child is tired.");
            squint9.setText("Squirts can also be a symptom of other eye problems and should always be checked by an ophthalmologist.");
            squint10.setText("Why should Squirts be treated?");
            squint11.setText("If the squint is left untreated, the weak eye will not be able to see properly and it will become \"lazy eye\".");
            squint12.setText("Children with squint often have a poor self-image and may have emotional problems.");
            squint13.setText("Eye Muscles");
            squint14.setText("Treatment");
            squint15.setText("There is no traditional medicine or treatment that can help with squint.");
            squint16.setText("In very less severe cases of squint, applying a good blindfold can help strengthen the weakened eye muscles.");
            squint17.setText("Surgery to repair the eye muscle.");
            squint18.setText("Glasses may be suggested in some cases.");
            squint19.setText("Before the operation");
            squint20.setText("After the operation");

            // Flipped so the next call shows the resource strings.
            lang = true;
        }
        else
        {
            // setText with a resource id resolves the string through the current configuration.
            heading.setText(R.string.txt_head_title);
            squint1.setText(R.string.str_squint1);
            squint2.setText(R.string.str_squint2);
            squint3.setText(R.string.str_squint3);
            squint4.setText(R.string.str_squint4);
            squint5.setText(R.string.str_squint5);
            squint6.setText(R.string.str_squint6);
            squint7.setText(R.string.str_squint7);
            squint8.setText(R.string.str_squint8);
            squint9.setText(R.string.str_squint9);
            squint10.setText(R.string.str_squint10);
            squint11.setText(R.string.str_squint11);
            squint12.setText(R.string.str_squint12);
            squint13.setText(R.string.str_squint13);
            squint14.setText(R.string.str_squint14);
            squint15.setText(R.string.str_squint15);
            squint16.setText(R.string.str_squint16);
            squint17.setText(R.string.str_squint17);
            squint18.setText(R.string.str_squint18);
            squint19.setText(R.string.str_squint19);
            squint20.setText(R.string.str_squint20);

            // Flipped back so the next call shows English again.
            lang = false;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super finishes the activity, replacing the default exit animation with the
        // previous screen sliding in from the left and this one out to the right.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
