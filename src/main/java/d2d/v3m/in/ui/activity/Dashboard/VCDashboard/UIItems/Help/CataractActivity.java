/*
 * Shows a cataract help screen whose heading and twenty-four text views switch between two text
 * sets: fixed English strings written in the code and strings from the app's string resources.
 * onCreate reads a starting flag from the launching intent, fills the texts once, and wires a
 * translate button that fills them again with the other set and fades in the top card. The shared
 * lang field picks the set for the next fill, and every fill flips it, so each button press
 * alternates the texts. Going back plays a slide transition.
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

public class CataractActivity extends AppCompatActivity {

    Bundle bundle;
    /**
     * Picks the set the next translation() call writes: false means the hardcoded English texts
     * and true means the string resources. translation() inverts it after each fill.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cataract);
        // The view with id toolbar becomes the action bar, while the navigation click below is
        // wired to the separate view with id toolbar_id.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);

        // Final so the translate button's anonymous listener can capture it for the fade
        // animation.
        final CardView crdConj1 = (CardView) findViewById(R.id.catarCard1);
        // Requires the starting intent to carry extras, because getExtras() returns null when
        // there are none and the next line would then throw.
        bundle = getIntent().getExtras();
        // getBoolean returns false when the Translate key is absent, so a missing flag starts with
        // the English texts.
        lang = bundle.getBoolean("Translate");
        // Must run after setContentView because translation() looks its views up in the inflated
        // layout. With Translate false it shows English and leaves lang true, so the first button
        // press switches to the resource strings.
        translation();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through the overridden onBackPressed so the toolbar arrow gets the same
                // slide transition as the system back key.
                onBackPressed();
            }
        });
        ImageButton translate = (ImageButton) findViewById(R.id.help_translate_main);
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CataractActivity.this.translation();
                // Loads the platform fade-in with the application context and replays it on the
                // top card after every switch.
                Animation pulse = AnimationUtils.loadAnimation(CataractActivity.this.getApplicationContext(), android.R.anim.fade_in);
                crdConj1.startAnimation(pulse);
            }
        });

    }

    /**
     * Looks up all twenty-five text views on every call, writes one text set into them and inverts
     * lang, so consecutive calls alternate between the two sets.
     */
    public void translation() {
        TextView tvCataHeading = (TextView) findViewById(R.id.tvCATARHeading);
        TextView txtCatar1 = (TextView) findViewById(R.id.txtCatar1);
        TextView txtCatar2 = (TextView) findViewById(R.id.txtCatar2);
        TextView txtCatar3 = (TextView) findViewById(R.id.txtCatar3);
        TextView txtCatar4 = (TextView) findViewById(R.id.txtCatar4);
        TextView txtCatar5 = (TextView) findViewById(R.id.txtCatar5);
        TextView txtCatar6 = (TextView) findViewById(R.id.txtCatar6);
        TextView txtCatar7 = (TextView) findViewById(R.id.txtCatar7);
        TextView txtCatar8 = (TextView) findViewById(R.id.txtCatar8);
        TextView txtCatar9 = (TextView) findViewById(R.id.txtCatar9);
        TextView txtCatar10 = (TextView) findViewById(R.id.txtCatar10);
        TextView txtCatar11 = (TextView) findViewById(R.id.txtCatar11);
        TextView txtCatar12 = (TextView) findViewById(R.id.txtCatar12);
        TextView txtCatar13 = (TextView) findViewById(R.id.txtCatar13);
        TextView txtCatar14 = (TextView) findViewById(R.id.txtCatar14);
        TextView txtCatar15 = (TextView) findViewById(R.id.txtCatar15);
        TextView txtCatar16 = (TextView) findViewById(R.id.txtCatar16);
        TextView txtCatar17 = (TextView) findViewById(R.id.txtCatar17);
        TextView txtCatar18 = (TextView) findViewById(R.id.txtCatar18);
        TextView txtCatar19 = (TextView) findViewById(R.id.txtCatar19);
        TextView txtCatar20 = (TextView) findViewById(R.id.txtCatar20);
        TextView txtCatar21 = (TextView) findViewById(R.id.txtCatar21);
        TextView txtCatar22 = (TextView) findViewById(R.id.txtCatar22);
        TextView txtCatar23 = (TextView) findViewById(R.id.txtCatar23);
        TextView txtCatar24 = (TextView) findViewById(R.id.txtCatar24);

        // Trace: lang false writes the English literals and sets lang true. The next call takes
        // the else branch, writes the R.string values and sets lang false.
        if (!lang) {
            tvCataHeading.setText("Cataract");
            txtCatar1.setText("Cataract");//1
            txtCatar2.setText("The lens of the eye is necessary to focus the image on the retina at the back of the eye.");//2
            txtCatar3.setText("The lens of the eye is usually transparent, which allows light to enter the eye.");//3
            txtCatar4.setText("Cataract is a clouding of the lens – which causes the lens to become milky in color. This prevents light from entering the eyes.");//4
            txtCatar5.setText("In the beginning, cataract is less and it affects less vision. But over time it can get bigger and eventually lead to blindness."); //5
            txtCatar6.setText("Cataracts can occur in one eye or in both eyes.");//6
            txtCatar7.setText("Cataract usually occurs in older people, but it can occur at any age, including infants."); //7
            txtCatar8.setText("Cataracts can also be caused by an injury to the eye.");//8
            txtCatar9.setText("Why should cataracts be treated?");//9
            txtCatar10.setText("Over time, cataracts block more and more light from entering the eye, which leads to poor vision and eventually blindness.");//10
            txtCatar11.setText("Initial Cataract");
            txtCatar12.setText("Advanced Cataract");
            txtCatar13.setText("Final Stage of Cataract");
            txtCatar14.setText("Normal Vision");
            txtCatar15.setText("Early Glaucoma Vision");
            txtCatar16.setText("Advanced Glaucoma Vision");
            txtCatar17.setText("Extremity Enlargement Cataract");
            txtCatar18.setText("Treatment");
            txtCatar19.setText("There is no medicine or conventional treatment that can cure cataract.");
            txtCatar20.setText("The only treatment for cataract is surgery to remove the clouded natural lens and replace it with an artificial lens.");
            txtCatar21.setText("A cataract is like a dirty spot on a window. As this dirty spot gets bigger");
            txtCatar22.setText("The less you see, the less you end up seeing nothing.");
            txtCatar23.setText("Before the operation");
            txtCatar24.setText("After the operation");
            // Flipped inside translation() rather than in the listener so that the first call from
            // onCreate also advances the toggle.
            lang = true;

        } else {
            tvCataHeading.setText(R.string.txt_head_catar);
            txtCatar1.setText(R.string.str_catar1);
            txtCatar2.setText(R.string.str_catar2);
            txtCatar3.setText(R.string.str_catar3);
            txtCatar4.setText(R.string.str_catar4);
            txtCatar5.setText(R.string.str_catar5);
            txtCatar6.setText(R.string.str_catar6);
            txtCatar7.setText(R.string.str_catar7);
            txtCatar8.setText(R.string.str_catar8);
            txtCatar9.setText(R.string.str_catar9);
            txtCatar10.setText(R.string.str_catar10);
            txtCatar11.setText(R.string.str_catar11);
            txtCatar12.setText(R.string.str_catar12);
            txtCatar13.setText(R.string.str_catar13);
            txtCatar14.setText(R.string.str_catar14);
            txtCatar15.setText(R.string.str_catar15);
            txtCatar16.setText(R.string.str_catar16);
            txtCatar17.setText(R.string.str_catar17);
            txtCatar18.setText(R.string.str_catar18);
            txtCatar19.setText(R.string.str_catar19);
            txtCatar20.setText(R.string.str_catar20);
            txtCatar21.setText(R.string.str_catar21);
            txtCatar22.setText(R.string.str_catar22);
            txtCatar23.setText(R.string.str_catar23);
            txtCatar24.setText(R.string.str_catar24);
            lang = false;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() so these slide animations replace the default
        // transition of the finishing activity.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }
}
