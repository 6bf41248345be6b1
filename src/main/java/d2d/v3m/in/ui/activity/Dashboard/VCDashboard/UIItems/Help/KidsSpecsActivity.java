/*
 * Shows a single card of glasses and vision-error text for children, in the language chosen on the
 * launching help screen, and lets the user toggle it. onCreate reads the boolean "Translate" extra
 * into lang and calls translation() once, so the first render matches the caller. Later taps on
 * the translate button call translation() again and fade the card. The flag's sense is the reverse
 * of the caller's: translation() writes English when lang is false and the string resources when
 * it is true, then flips it.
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

public class KidsSpecsActivity extends AppCompatActivity {
    /**
     * A false value makes the next translation() call write the English literals, and a true value
     * makes it write the string resources. Each call inverts the flag.
     */
    boolean lang;
    /**
     * Holds the launching intent's extras. It is only read in onCreate.
     */
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_specs);
        setSupportActionBar(findViewById(R.id.toolbar));
        Toolbar t = findViewById(R.id.toolbar_id);
        final CardView crdConj1 = findViewById(R.id.kidsCard1);

        // getExtras() is dereferenced directly, so this screen expects to be started with an
        // extras bundle, as HelpActivity always supplies one.
        bundle = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent, which would select English on
        // the first render.
        lang = bundle.getBoolean("Translate");
        // The first call renders the passed language and flips lang. For example, true renders the
        // resources and leaves lang false, so the first button tap switches to English.
        translation();

        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Translation Code
        ImageButton btn=findViewById(R.id.help_translate_main);
        // Each tap swaps the whole card's text to the other set and fades in the single card so
        // the change is visible.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                translation();
                crdConj1.startAnimation(AnimationUtils.loadAnimation(KidsSpecsActivity.this.getApplicationContext(), android.R.anim.fade_in));
            }
        });
    }

    /**
     * Fetches the heading and twenty-one text views on every call and rewrites all of them from
     * the set chosen by lang. It then inverts the flag, so successive calls alternate between the
     * two sets.
     */
    public void translation(){

        TextView tt=findViewById(R.id.tvKidsHeading);

        TextView t1=findViewById(R.id.txtKids1);

        TextView t2=findViewById(R.id.txtKids2);

        TextView t3=findViewById(R.id.txtKids3);

        TextView t4=findViewById(R.id.txtKids4);

        TextView t5=findViewById(R.id.txtKids5);

        TextView t6=findViewById(R.id.txtKids6);

        TextView t7=findViewById(R.id.txtKids7);

        TextView t8=findViewById(R.id.txtKids8);

        TextView t9=findViewById(R.id.txtKids9);

        TextView t10=findViewById(R.id.txtKids10);

        TextView t11=findViewById(R.id.txtKids11);

        TextView t12=findViewById(R.id.txtKids12);

        TextView t13=findViewById(R.id.txtKids13);

        TextView t14=findViewById(R.id.txtKids14);

        TextView t15=findViewById(R.id.txtKids15);

        TextView t16=findViewById(R.id.txtKids16);

        TextView t17=findViewById(R.id.txtKids17);

        TextView t18=findViewById(R.id.txtKids18);

        TextView t19=findViewById(R.id.txtKids19);

        TextView t20=findViewById(R.id.txtKids20);

        TextView t21=findViewById(R.id.txtKids21);

        // The test is negated compared with HelpActivity, because a caller that passes false is
        // showing English and this screen must open in English too.
        if(!lang){
            tt.setText("KIDS AND SPECTACLES");
            t1.setText("Kids and Spectacles");
            t2.setText("There are many reasons why a child may need glasses.");
            t3.setText("Visual Impairments");
            t4.setText("Learning and playing becomes difficult for a child who is not able to see properly. If wearing glasses can help a child, they should be suggested and wear it.");
            t5.setText("Wearing glasses will not make the child's eyes worse.");
            t6.setText("In children with farsightedness, this problem may get better as they grow up.");
            t7.setText("Children with nearsightedness will likely need frequent glasses.");
            t8.setText("The shape of a normal eye is like a full round ball. Light enters the front of the eye and passes through the lens. The lens is clean and flexible. The muscles attached to the lens can change the shape of the lens, allowing the object to be focused clearly above the retina at the back of the eye.");
            t9.setText("Myopia - Nearsightedness");
            t10.setText("The lens focuses the light in front of the retina when the eye is longer than is allowed. This is called myopia or nearsightedness, because you can see things that are near but things that are far away appear blurry.");
            t11.setText("Hyperopia - Farsightedness");
            t12.setText("When the eye is too small, the lens will focus the light behind the retina. This is called hyperopia, or long-sightedness, because you can see things that are far away but things that are near are blurry.");
            t13.setText("Astigmatism");
            t14.setText("Before light reaches the lens, it has to pass through the outer layer of the eye, the cornea. The shape of the cornea or a should be round. When irregularly shaped rather than corny or round, it bends the light causing the entire picture to appear blurry.");
            t15.setText("Presbyopia");
            t16.setText("As we age, the lens becomes stiffer and less flexible, and the maturing muscles are less able to pull the lens apart to focus the picture, especially the objects near the eyes. Loss of near vision can affect both or only one eye. Anyone over the age of 35 can have poor nearsightedness.");
            t17.setText("You may have poor nearsightedness even though you already have myopia (nearsightedness) or hyperopia (farsightedness).");
            t18.setText("General");
            t19.setText("Myopia");
            t20.setText("Hyperopia");
            t21.setText("Astigmatism");
            // Setting the flag to true makes the next toggle load the resource strings.
            lang=true;
        }
        else{
            // Unlike the English branch, these texts come from string resources, so their content
            // depends on the app's resource files and the device locale.
            tt.setText(R.string.txt_head_kids);
            t1.setText(R.string.str_kids1);
            t2.setText(R.string.str_kids2);
            t3.setText(R.string.str_kids3);
            t4.setText(R.string.str_kids4);
            t5.setText(R.string.str_kids5);
            t6.setText(R.string.str_kids6);
            t7.setText(R.string.str_kids7);
            t8.setText(R.string.str_kids8);
            t9.setText(R.string.str_kids9);
            t10.setText(R.string.str_kids10);
            t11.setText(R.string.str_kids11);
            t12.setText(R.string.str_kids12);
            t13.setText(R.string.str_kids13);
            t14.setText(R.string.str_kids14);
            t15.setText(R.string.str_kids15);
            t16.setText(R.string.str_kids16);
            t17.setText(R.string.str_kids17);
            t18.setText(R.string.str_kids18);
            t19.setText(R.string.str_kids19);
            t20.setText(R.string.str_kids20);
            t21.setText(R.string.str_kids21);
            // Setting the flag to false makes the next toggle write the English literals again.
            lang=false;
        }
    }
    /**
     * Reverses the forward slide used when HelpActivity opened this screen. The toolbar arrow also
     * goes through this method.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
