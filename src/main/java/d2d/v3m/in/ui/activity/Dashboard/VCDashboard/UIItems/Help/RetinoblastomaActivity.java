/*
 * Shows a retinoblastoma help screen with 16 text views that switch between literal text in this
 * class and string resources. The boolean "Translate" extra sets the starting choice in lang.
 * onCreate shows the first set by calling translation(). translation() writes the set that lang
 * selects and then inverts it, so each translate-button press alternates the text and replays a
 * fade on the card. Back navigation ends with a slide transition.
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

public class RetinoblastomaActivity extends AppCompatActivity {

    /**
     * A false value means the next translation() call writes literals, and true means it writes
     * resources. The call inverts it afterwards, so the value is always the opposite of what is
     * displayed.
     */
    boolean lang;
    /**
     * Used only inside onCreate to read the extra.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retinoblastoma);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Toolbar myToolbar = findViewById(R.id.toolbar_id);
        // Final so the translate listener can start the fade animation on it.
        final CardView crdConj1 = findViewById(R.id.retinoCard1);
        bundle = getIntent().getExtras();
        // getBoolean gives false when the extra is missing, and then the literals appear first.
        lang = bundle.getBoolean("Translate");
        // Must come after setContentView, since translation() finds its views in that layout.
        translation();
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through the overridden onBackPressed keeps the slide transition for the
                // arrow as well as the back key.
                onBackPressed();
            }
        });
        ImageButton ibtnTranslate = findViewById(R.id.help_translate_main);
        ibtnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press shows the set not on screen, because the previous call already
                // inverted lang.
                translation();
                crdConj1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }

    /**
     * All 16 views are looked up again on every call. Literal and resource for the same index must
     * describe the same paragraph.
     */
    public void translation()
    {
        TextView tvhead = findViewById(R.id.tvRETINOHeading);
        TextView tvPart1 = findViewById(R.id.txtRetino1);
        TextView tvPart2 = findViewById(R.id.txtRetino2);
        TextView tvPart3 = findViewById(R.id.txtRetino3);
        TextView tvPart4 = findViewById(R.id.txtRetino4);
        TextView tvPart5 = findViewById(R.id.txtRetino5);
        TextView tvPart6 = findViewById(R.id.txtRetino6);
        TextView tvPart7 = findViewById(R.id.txtRetino7);
        TextView tvPart8 = findViewById(R.id.txtRetino8);
        TextView tvPart9 = findViewById(R.id.txtRetino9);
        TextView tvPart10 = findViewById(R.id.txtRetino10);
        TextView tvPart11 = findViewById(R.id.txtRetino11);
        TextView tvPart12 = findViewById(R.id.txtRetino12);
        TextView tvPart13 = findViewById(R.id.txtRetino13);
        TextView tvPart14 = findViewById(R.id.txtRetino14);
        TextView tvPart15 = findViewById(R.id.txtRetino15);

        if (!lang){
            tvhead.setText("Retinoblastoma");
            tvPart1.setText("Retinoblastoma");
            tvPart2.setText("Retinoblastoma is a cancerous growth inside the eye.");
            tvPart3.setText("Retinoblastoma occurs in young children.");
            tvPart4.setText("Retinoblastoma occurs in one eye or both.");
            tvPart5.setText("Why should Retinoblastoma be treated?");
            tvPart6.setText("Retinoblastoma is a cancer. If left untreated, it spreads and can lead to death.");
            tvPart7.setText("If retinoblastoma is treated early, it may be possible to save a child's eye.");
            tvPart8.setText("If retinoblastoma is not treated early, it may be necessary to remove the eye to try to save the life of the child.");
            tvPart9.setText("It is very important to treat retinoblastoma as early as possible because it is a dangerous disease.");
            tvPart10.setText("Treatment");
            tvPart11.setText("There is no conventional treatment that can cure retinoblastoma.");
            tvPart12.setText("Radiation or chemotherapy is used to shrink the growth, or to stop the growth from growing in the eye or anywhere in the body after an operation.");
            tvPart13.setText("Retinoblastoma can be treated by direct treatment of the growth to save the eye, or by surgery to remove the entire eye to save the child's life.");
            tvPart14.setText("Sometimes it is possible to destroy the growth with special devices that freeze the growth (cryotherapy) or bake it (thermotherapy).");
            tvPart15.setText("A child treated for retinoblastoma should have follow-up tests and periodic checkups.");

            // Set after writing the views so the next call takes the resource branch.
            lang = true;
        }
        else {
            // These ids go through the current resource configuration, unlike the fixed literals
            // above.
            tvhead.setText(R.string.txt_head_retino);
            tvPart1.setText(R.string.str_retino1);
            tvPart2.setText(R.string.str_retino2);
            tvPart3.setText(R.string.str_retino3);
            tvPart4.setText(R.string.str_retino4);
            tvPart5.setText(R.string.str_retino5);
            tvPart6.setText(R.string.str_retino6);
            tvPart7.setText(R.string.str_retino7);
            tvPart8.setText(R.string.str_retino8);
            tvPart9.setText(R.string.str_retino9);
            tvPart10.setText(R.string.str_retino10);
            tvPart11.setText(R.string.str_retino11);
            tvPart12.setText(R.string.str_retino12);
            tvPart13.setText(R.string.str_retino13);
            tvPart14.setText(R.string.str_retino14);
            tvPart15.setText(R.string.str_retino15);

            // Resets the flag so the next call writes the literals again.
            lang = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after the super call so the animation pair replaces the default transition for
        // closing this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
