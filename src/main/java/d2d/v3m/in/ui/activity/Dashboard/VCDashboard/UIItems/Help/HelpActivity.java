/*
 * Shows a help menu of eleven eye-condition cards and lets the user switch the menu labels between
 * English and Hindi text. The lang flag records which label set the next toggle will apply.
 * translation() writes the labels and flips the flag. Each card's click handler reads the flag at
 * click time and passes it as the "Translate" extra, so the detail screen it opens can start in
 * the matching language. Forward navigation slides in from the right, and the onBackPressed
 * override plays the reverse slide.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.Help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import d2d.v3m.in.R;

public class HelpActivity extends AppCompatActivity {

    /**
     * Starts true, and translation() flips it on every toggle. While true, the screen shows the
     * layout's own text or the Hindi set, and the next toggle writes English. While false, English
     * is showing. Child screens receive this value as "Translate".
     */
    boolean lang = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The action bar is taken from R.id.toolbar, but the back-arrow listener below is attached
        // to the separate R.id.toolbar_id view.
        setSupportActionBar(findViewById(R.id.toolbar));
        Toolbar t = findViewById(R.id.toolbar_id);

        // The cards are final because the anonymous click listeners below capture them. The toggle
        // button fades all of them, and each card's own handler fades that card.
        final CardView crd1 = findViewById(R.id.help_card1);

        final CardView crd2 = findViewById(R.id.help_card2);

        final CardView crd3 = findViewById(R.id.help_card3);

        final CardView crd4 = findViewById(R.id.help_card4);

        final CardView crd5 = findViewById(R.id.help_card5);

        final CardView crd6 = findViewById(R.id.help_card6);

        final CardView crd7 = findViewById(R.id.help_card7);

        final CardView crd8 = findViewById(R.id.help_card8);

        final CardView crd9 = findViewById(R.id.help_card9);

        final CardView crd10 = findViewById(R.id.help_card10);

        final CardView crd11 = findViewById(R.id.help_card11);

        // The arrow goes through onBackPressed() rather than finish(), so the overridden back
        // animation also plays for the toolbar arrow.
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Translation Code
        ImageButton btn=findViewById(R.id.help_translate_main);
        // Each tap switches every label to the other language and then replays a fade-in on all
        // eleven cards, so the text change is visible.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // translation() runs before the animations start, so each card fades in already
                // showing the new text.
                translation();
                // A fresh Animation is loaded for each card, so every card plays its own instance
                // rather than sharing one.
                crd1.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd2.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd3.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd4.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd5.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd6.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd7.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd8.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd9.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd10.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                crd11.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));


            }
        });


        // All eleven card handlers follow this pattern and differ only in the target activity.
        // Each builds an explicit intent, passes the current language flag, starts the screen,
        // fades the tapped card and sets the slide transition.
        crd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, conjunctivitisActivity.class);
                // With CLEAR_TOP, if the target activity already sits in the task, the activities
                // above it are cleared and that instance is reused or recreated, instead of
                // another copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The field is read when the tap happens, not when the listener is built. For
                // example, one toggle from the initial true leaves lang false, so the detail
                // screen receives false and opens in English.
                i.putExtra("Translate",lang);
                startActivity(i);
                crd1.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                // overridePendingTransition must be called right after startActivity to replace
                // the default animation for this launch. The new screen enters from the right
                // while this one leaves to the left.
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // This card opens ptosisActivity, with the same flag, clear-top launch and slide as card
        // 1.
        crd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, ptosisActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd2.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens chalazionActivity, following the card 1 pattern.
        crd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, chalazionActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd3.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens PterygiumActivity, following the card 1 pattern.
        crd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, PterygiumActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd4.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens CornealUlcerActivity, following the card 1 pattern.
        crd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, CornealUlcerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd5.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens NisolacrimalActivity, following the card 1 pattern.
        crd6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, NisolacrimalActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd6.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens CataractActivity, following the card 1 pattern.
        crd7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, CataractActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd7.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens GlaucomaActivity, following the card 1 pattern.
        crd8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, GlaucomaActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd8.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens SquintActivity, following the card 1 pattern.
        crd9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, SquintActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd9.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens RetinoblastomaActivity, following the card 1 pattern.
        crd10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, RetinoblastomaActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd10.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens KidsSpecsActivity. That screen reads the "Translate" extra in its onCreate and
        // renders that language at once.
        crd11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HelpActivity.this, KidsSpecsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Translate",lang);
                startActivity(i);
                crd11.startAnimation(AnimationUtils.loadAnimation(HelpActivity.this.getApplicationContext(), android.R.anim.fade_in));
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Looks up the heading and the eleven label views on every call and overwrites all twelve
     * texts in one pass. It then inverts lang so the next call picks the other set. Calls strictly
     * alternate: true writes English, and false writes Hindi.
     */
    public void translation(){
        TextView tt=findViewById(R.id.tvCHeading);

        TextView tx1=findViewById(R.id.text_disease1);

        TextView tx2=findViewById(R.id.text_disease2);

        TextView tx3=findViewById(R.id.text_disease3);

        TextView tx4=findViewById(R.id.text_disease4);

        TextView tx5=findViewById(R.id.text_disease5);

        TextView tx6=findViewById(R.id.text_disease6);

        TextView tx7=findViewById(R.id.text_disease7);

        TextView tx8=findViewById(R.id.text_disease8);

        TextView tx9=findViewById(R.id.text_disease9);

        TextView tx10=findViewById(R.id.text_disease10);

        TextView tx11=findViewById(R.id.text_disease11);



        // lang is true at start, so the first toggle always produces English, whatever language
        // the layout shows at first.
        if(lang){
            tt.setText("HELP");
            tx1.setText("Conjunctivitis");
            tx2.setText("Ptosis");
            tx3.setText("Chalazion");
            tx4.setText("Pterygium");
            tx5.setText("Corneal Ulcer");
            tx6.setText("Nasolacrimal Duct Obstruction");
            tx7.setText("Cataract");
            tx8.setText("Glaucoma");
            tx9.setText("Squint");
            tx10.setText("Retinoblastoma");
            tx11.setText("Kids and Spectacles");
            // Flipping the flag here makes both later toggles and later card taps see that English
            // is now showing.
            lang=false;
        }
        else{
            // These Hindi labels are string literals, not string resources, so they are not
            // affected by the device locale.
            tt.setText("मदद");
            tx1.setText("आँख आना");
            tx2.setText("पलकों का गिरना");
            tx3.setText("पलकों की गिल्टी");
            tx4.setText("नाखूना");
            tx5.setText("कॉर्नियल अल्सर");
            tx6.setText("आंसू नलिका में रुकावट");
            tx7.setText("मोतिया बिंद");
            tx8.setText("काला मोतिया");
            tx9.setText("भेंगापन");
            tx10.setText("रेटिनोब्लास्टोमा");
            tx11.setText("बच्चे और चश्मे");
            // Restoring true means the next toggle writes English again and the next card tap
            // passes true.
            lang=true;
        }
    }
    /**
     * The base call finishes or pops this screen, and then the slide direction is reversed (in
     * from the left, out to the right) to mirror the forward navigation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
