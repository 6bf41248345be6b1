/*
 * Shows a help screen about drooping upper eyelids in English or Hindi, with a button that
 * switches between the two languages. onCreate reads the boolean "Translate" extra into lang and
 * calls translation once. Each tap on the translate button calls translation again and fades in
 * the first card. translation picks the text set from lang and then inverts it, so each call shows
 * the other language from the one before. The toolbar's back arrow and the system back both end in
 * onBackPressed, which adds a slide transition.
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

public class ptosisActivity extends AppCompatActivity {
    /**
     * Holds the launching intent's extras and is only read in onCreate.
     */
    Bundle bundle;
    /**
     * When false, the next translation call fills in English; when true, Hindi. Because
     * translation inverts it each time, after any call it holds the opposite of the language on
     * screen.
     */
    boolean lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_ptosis);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The variable is reassigned to a different id, so the navigation listener below is
        // attached to the view with id toolbar_id, not the one installed as the action bar.
        toolbar = findViewById(R.id.toolbar_id);
        // Declared final so the anonymous click listener can capture it.
        final CardView crdConj1 = findViewById(R.id.ptosCard1);

        bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise and this
        // line would throw. For example, Translate = true makes the first call show Hindi and
        // leaves lang false.
        lang = bundle.getBoolean("Translate");
        translation();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton button = findViewById(R.id.help_translate_main);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Since translation inverts lang, a tap on an English screen switches it to Hindi,
                // and the next tap switches back.
                translation();

                // The built-in fade_in is loaded on every tap and restarted on the card so the
                // language change is visible.
                Animation flipAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
                crdConj1.startAnimation(flipAnimation);
            }
        });


    }

    public void translation() {
        TextView tvHeading, tvTitle1, tvContent1, tvContent2, tvContent3, tvContent4, tvContent5, tvContent6, tvSubTitle1, tvSubTitle2, tvSubTitle3,
                tvSubTitle4, tvSubTitle5, tvSubTitle6, tvSubTitle7, tvContent7, tvContent8, tvContent9, tvContent10, tvContent11;

        // Views are looked up again on each call. The variable names do not follow the text they
        // get: txtPtos8 to txtPtos14 hold subtitles and sentences, and tvContent7 receives the
        // "Treatment" heading.
        tvHeading = findViewById(R.id.tvPHeading);
        tvTitle1 = findViewById(R.id.txtPtos1);
        tvContent1 = findViewById(R.id.txtPtos2);
        tvContent2 = findViewById(R.id.txtPtos3);
        tvContent3 = findViewById(R.id.txtPtos4);
        tvContent4 = findViewById(R.id.txtPtos5);
        tvContent5 = findViewById(R.id.txtPtos6);
        tvContent6 = findViewById(R.id.txtPtos7);
        tvSubTitle1 = findViewById(R.id.txtPtos8);
        tvSubTitle2 = findViewById(R.id.txtPtos9);
        tvSubTitle3 = findViewById(R.id.txtPtos10);
        tvSubTitle4 = findViewById(R.id.txtPtos11);
        tvSubTitle5 = findViewById(R.id.txtPtos12);
        tvSubTitle6 = findViewById(R.id.txtPtos13);
        tvSubTitle7 = findViewById(R.id.txtPtos14);
        tvContent7 = findViewById(R.id.txtPtos15);
        tvContent8 = findViewById(R.id.txtPtos16);
        tvContent9 = findViewById(R.id.txtPtos17);
        tvContent10 = findViewById(R.id.txtPtos18);
        tvContent11 = findViewById(R.id.txtPtos19);

        // Each branch must set all twenty views so no text from the previous language stays on
        // screen.
        if (!lang) {

            tvHeading.setText("PTOSIS");
            tvTitle1.setText("Ptosis");
            tvContent1.setText("Ptosis happens due to drooping of the upper eyelid because of the weakness in the muscles that hold the eyelids.");
            tvContent2.setText("Most often it occurs in one eye, but it can also occur in both eyes.");
            tvContent3.setText("This is often due to slight aging.");
            tvContent4.setText("It can also happen to newborn babies or children.");
            tvContent5.setText("This may be due to injury to the nerves in the eye or face.");
            tvContent6.setText("It can also be caused by some diseases like diabetes or stroke.");
            tvSubTitle1.setText("Initial Ptosis");
            tvSubTitle2.setText("Advanced Ptosis");
            tvSubTitle3.setText("Final Stage of Ptosis");
            tvSubTitle4.setText("Why should Ptosis treatment be done?");
            tvSubTitle5.setText("If the eyelid covers the whole or part of the pupil, it may cause visual disturbances.");
            tvSubTitle6.setText("Cosmetic appearance.");
            tvSubTitle7.setText("Ptosis effect on vision");
            tvContent7.setText("Treatment");
            tvContent8.setText("There is no traditional medicine to cure the Ptosis.");
            tvContent9.setText("Surgery is the only treatment for eyelid lift.");
            tvContent10.setText("The fall of the eyelids is like a window screen sliding down on the window.");
            tvContent11.setText("The lower the curtain, the less you will see, and ultimately you will not be able to see anything.");

            // Inverted so the next call, from the translate button, shows Hindi.
            lang = true;
        } else {

            tvHeading.setText("पलकों का गिरना");
            tvTitle1.setText("पलकों का गिरना");
            tvContent1.setText("पलकों का गिरना पलकों को संभालने वाली मांसपेशी में कमजोरी के कारण ऊपरी पलक के लटकने को कहा जाता है।");
            tvContent2.setText("अक्सर यह एक आँख में होता है, लेकिन यह दोनों आँखों में भी हो सकता है।");
            tvContent3.setText("यह अक्सर सामान्य उम्र बढ़ने के कारण होता है।");
            tvContent4.setText("यह नवजात शिशुओं या बच्चों को भी हो सकता है।");
            tvContent5.setText("यह आँख या चेहरे की तंत्रिकाओं (नर्व्स) में चोट के कारण हो सकता है।");
            tvContent6.setText("यह डायबिटीज या स्ट्रोक जैसी कुछ बिमारियों के कारण भी हो सकता है।");
            tvSubTitle1.setText("शुरुआती पलकों का गिरना");
            tvSubTitle2.setText("उन्नत पलकों का गिरना");
            tvSubTitle3.setText("चरम सीमा तक बढ़ा हुआ पलकों का गिरना");
            tvSubTitle4.setText("पलकों के गिरने का इलाज क्यों किया जाना चाहिए?");
            tvSubTitle5.setText("यदि पलक पूरी पुतली को या उसके कुछ भाग को ढँकती है, तो इससे देखने में रूकावट होती है।");
            tvSubTitle6.setText("कॉस्मेटिक दिखावट।");
            tvSubTitle7.setText("पलकों के गिरने पर दृष्टि पर प्रभाव");
            tvContent7.setText("इलाज");
            tvContent8.setText("पलकों का गिरना ठीक करने की कोई दवाइयाँ पारंपरिक इलाज नहीं है।");
            tvContent9.setText("पलक उठाने के लिए सर्जरी ही एकमात्र इलाज है।");
            tvContent10.setText("पलकों का गिरना खिड़की के परदे जैसा होता है, जो खिड़की पर नीचे सरक रहा है।");
            tvContent11.setText("परदा जितना नीचे आएगा आपको उतना ही कम दिखेगा, और आख़िरकार आप कुछ नहीं देख पाएँगे।");

            // Inverted so the next call shows English again.
            lang = false;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity. Calling overridePendingTransition right
        // after it swaps the default exit for a slide in from the left and out to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
