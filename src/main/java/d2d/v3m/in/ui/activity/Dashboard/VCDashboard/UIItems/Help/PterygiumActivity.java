/*
 * Shows a pterygium help screen whose 19 text views switch between literal text in this class and
 * string resources. onCreate reads the boolean "Translate" extra into lang and fills the views
 * through translation(). Each call writes one set and inverts lang, so the translate button
 * alternates the sets and fades the card in each time. Back navigation from the toolbar or the key
 * closes the screen with a slide transition.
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

public class PterygiumActivity extends AppCompatActivity {

    /**
     * Selects the set for the next translation() call: false writes literals, true writes
     * resources. The value is inverted after every call.
     */
    boolean lang;
    /**
     * Only read in onCreate; the field is not used elsewhere.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pterygium);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The navigation listener goes on R.id.toolbar_id, a different view from the one set as
        // the support action bar above.
        Toolbar myToolbar = findViewById(R.id.toolbar_id);
        final CardView crdConj1 = findViewById(R.id.pteryCard1);
        bundle = getIntent().getExtras();
        // A missing "Translate" key reads as false, so the literal text is shown first.
        lang = bundle.getBoolean("Translate");
        // Has to follow setContentView, because the views are looked up in the inflated layout.
        // After this call lang holds the opposite of what is shown.
        translation();
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton ibtnTranslate = findViewById(R.id.help_translate_main);
        ibtnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with the extra true the screen opens on the resources with lang
                // false, so this press switches to the literals.
                translation();
                // The card is passed into the listener as a final local, and the fade restarts on
                // every press.
                crdConj1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }

    /**
     * Each text view is paired by index with a literal in one branch and a resource in the other.
     * A new paragraph needs its id, literal and resource added in the same position.
     */
    public void translation()
    {
        TextView tvhead = findViewById(R.id.tvPTERYHeading);
        TextView tvPart1 = findViewById(R.id.txtPtery1);
        TextView tvPart2 = findViewById(R.id.txtPtery2);
        TextView tvPart3 = findViewById(R.id.txtPtery3);
        TextView tvPart4 = findViewById(R.id.txtPtery4);
        TextView tvPart5 = findViewById(R.id.txtPtery5);
        TextView tvPart6 = findViewById(R.id.txtPtery6);
        TextView tvPart7 = findViewById(R.id.txtPtery7);
        TextView tvPart8 = findViewById(R.id.txtPtery8);
        TextView tvPart9 = findViewById(R.id.txtPtery9);
        TextView tvPart10 = findViewById(R.id.txtPtery10);
        TextView tvPart11 = findViewById(R.id.txtPtery11);
        TextView tvPart12 = findViewById(R.id.txtPtery12);
        TextView tvPart13 = findViewById(R.id.txtPtery13);
        TextView tvPart14 = findViewById(R.id.txtPtery14);
        TextView tvPart15 = findViewById(R.id.txtPtery15);
        TextView tvPart16 = findViewById(R.id.txtPtery16);
        TextView tvPart17 = findViewById(R.id.txtPtery17);
        TextView tvPart18 = findViewById(R.id.txtPtery18);

        // Branches on the flag, not on the text currently shown.
        if (!lang){
            tvhead.setText("PTERYGIUM");
            tvPart1.setText("Pterygium");
            tvPart2.setText("Pterygium can be caused by exposure to sunlight or exposure to irritants such as dust and wind can grow in one or both eyes non-cancerous.");
            tvPart3.setText("Initial Pterygium");
            tvPart4.setText("Advanced Pterygium");
            tvPart5.setText("Final Stage of Pterygium");
            tvPart6.setText("Why should Pterygium be treated?");
            tvPart7.setText("Most Pterygium are not harmful, especially small Pterygium, which do not require any treatment.");
            tvPart8.setText("In some cases it can cause redness and irritation in the eye.");
            tvPart9.setText("If the growth covers a large part of the cornea, it can make it difficult to see.");
            tvPart10.setText("If the growth covers the pupil, it can lead to loss of vision.");
            tvPart11.setText("Effect of Pterygium on vision");
            tvPart12.setText("Treatment");
            tvPart13.setText("There is no such medicine or traditional medicine which can cure pterygium.");
            tvPart14.setText("If the growth is small and not causing any problems, no treatment is needed.");
            tvPart15.setText("Eye drops can be used for redness or irritation.");
            tvPart16.setText("If the growth covers a large part of the cornea or pupil, it may need to be surgically removed.");
            tvPart17.setText("Growth can happen again. In case of regrowth it is necessary to come to the clinic.");
            tvPart18.setText("Pterygium is like a side-drawn screen on a window as close as the curtain you will see less, and you will eventually see nothing.");

            // This inversion is the only thing that makes repeated calls alternate.
            lang = true;
        }
        else {
            // Resource ids are resolved through the current configuration at the moment setText is
            // called.
            tvhead.setText(R.string.ttl_ptery);
            tvPart1.setText(R.string.txtpteryg1);
            tvPart2.setText(R.string.txtpteryg2);
            tvPart3.setText(R.string.txtpteryg3);
            tvPart4.setText(R.string.txtpteryg4);
            tvPart5.setText(R.string.txtpteryg5);
            tvPart6.setText(R.string.txtpteryg6);
            tvPart7.setText(R.string.txtpteryg7);
            tvPart8.setText(R.string.txtpteryg8);
            tvPart9.setText(R.string.txtpteryg9);
            tvPart10.setText(R.string.txtpteryg10);
            tvPart11.setText(R.string.txtpteryg11);
            tvPart12.setText(R.string.txtpteryg12);
            tvPart13.setText(R.string.txtpteryg13);
            tvPart14.setText(R.string.txtpteryg14);
            tvPart15.setText(R.string.txtpteryg15);
            tvPart16.setText(R.string.txtpteryg16);
            tvPart17.setText(R.string.txtpteryg17);
            tvPart18.setText(R.string.txtpteryg18);

            lang = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed() so the slide pair applies to this closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
