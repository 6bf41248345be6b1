/*
 * Shows a conjunctivitis help screen whose text the user can switch between English and Hindi. The
 * starting language comes from a boolean extra read in onCreate. After that, the field lang works
 * as a toggle: each call to translation fills every text view in one language and then flips lang,
 * so the next call picks the other. The translate button calls translation again and fades in the
 * first card. The toolbar's back arrow goes through onBackPressed, which adds a slide transition.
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

public class conjunctivitisActivity extends AppCompatActivity
{
  Bundle bundle;
  /**
   * Chooses the language of the next translation call: false writes English and true writes Hindi.
   * translation inverts it after every fill, so it holds the language that is not on screen.
   */
  boolean lang;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conjuctivitis);
    // The action bar is set from the view with id toolbar, while the back-arrow listener below is
    // attached to a different view id, toolbar_id.
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);
    final CardView crdConj1 = findViewById(R.id.conjCard1);

    // getExtras returns null when the launching intent carries no extras, so the caller must
    // supply a bundle before getBoolean runs. A bundle without the Translate key yields false,
    // which means English.
    bundle = getIntent().getExtras();
    lang = bundle.getBoolean("Translate");
    // Example: if Translate is false, this call shows English and leaves lang true, so the first
    // button press switches to Hindi.
    translation();

    toolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Going through the overridden onBackPressed gives the toolbar arrow the same slide-out
        // transition as the system back key.
        onBackPressed();
      }
    });
    ImageButton imgBtnTranslate = findViewById(R.id.help_translate_main);

    imgBtnTranslate.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Each press shows the other language because translation flips lang after filling the
        // views.
        translation();
        // The fade runs after the text swap, so the new language appears to fade in on the first
        // card. Other views change without animation.
        crdConj1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
      }
    });
  }

  /**
   * Looks the views up again on every call, so it relies on setContentView having already run in
   * onCreate. It overwrites all the listed text views in one branch and then inverts lang. Calling
   * it twice therefore returns to the original language.
   */
  public void translation()
  {
    TextView heading = findViewById(R.id.tvCHeading);
    TextView conj1 = findViewById(R.id.txtConj1);
    TextView conj2 = findViewById(R.id.txtConj2);
    TextView conj3 = findViewById(R.id.txtConj3);
    TextView conj4 = findViewById(R.id.txtConj4);
    TextView conj5 = findViewById(R.id.txtConj5);
    TextView conj6 = findViewById(R.id.txtConj6);
    TextView conj7 = findViewById(R.id.txtConj7);
    TextView conj8 = findViewById(R.id.txtConj8);
    TextView conj9 = findViewById(R.id.txtConj9);
    TextView conj11 = findViewById(R.id.txtConj11);
    TextView conj12 = findViewById(R.id.txtConj12);
    TextView conj13 = findViewById(R.id.txtConj13);
    TextView conj14 = findViewById(R.id.txtConj14);
    TextView conj15 = findViewById(R.id.txtConj15);
    TextView conj16 = findViewById(R.id.txtConj16);
    TextView conj17 = findViewById(R.id.txtConj17);
    TextView conj18 = findViewById(R.id.txtConj18);
    TextView conj19 = findViewById(R.id.txtConj19);

    // The test reads lang before it is flipped, so the text written here is the language lang
    // pointed to on entry.
    if (!lang)
    {
      heading.setText("CONJUNCTIVITIS");

      conj1.setText("Conjunctivitis Problem");
      conj2.setText("Conjunctivitis, also known as pink eye, is an inflammation of the conjunctiva, the thin white tissue that covers the white part of the eye (sclera) and the inner part of the eyelids.");
      conj3.setText("Symptoms");
      conj4.setText("Symptoms may include itchy and watery eyes, and occasionally a sticky yellow crust.");
      conj5.setText("Conjunctivitis can affect one or both eyes.");
      conj6.setText("This is often due to infection.");
      conj7.setText("Both bacterial and viral conjunctivitis are very common and very contagious problems.");
      conj8.setText("Conjunctivitis can also be caused by allergies, injury or irritation from dust or chemicals.");
      conj9.setText("Why should conjunctivitis be treated?");
      conj11.setText("If conjunctiva it is is caused by an infection, the infection can spread to the other eye or to other people as well.");
      conj12.setText("If conjunctiva it is is caused by chemical irritation, it can lead to permanent damage to the eye if not treated immediately.");
      conj13.setText("Treatment");
      conj14.setText("Viral conjunctiva it is is usually less severe and gets better on its own in a few days.");
      conj15.setText("Although bacterial conjunctivitis often needs to be treated with antibiotic eyedrops or ointment, it may get better within a few days in less severe cases.");
      conj16.setText("The most commonly accepted treatment to reduce infection and inflammation is eye drops or ointment.");
      conj17.setText("Anti-allergic medicines may be given if conjunctivitis is caused by allergies.");
      conj18.setText("Washing hands frequently throughout the day is very important.");
      conj19.setText("When using a towel to dry the eyes, do not allow others to use it.");

      // Sets lang so the next call, such as a translate button press, writes Hindi.
      lang = true;
    } else
    {
      heading.setText("आँख आना");

      conj1.setText("आँख आना");
      conj2.setText("कंजंक्टिवाइटिस जिसे पिंक आई भी कहा जाता है, आँख के सफेद भाग (स्क्लेरा) और पलकों की अंदरूनी हिस्से को ढकने वाले पतले सा\u095e उत्तक कंजंक्टिवा की सूजन होती है।");
      conj3.setText("लक्षण");
      conj4.setText("लक्षणों में आँख में खुजली और पानी आना, और कभी कभार चिपचिपी पीली पप\u095cी शामिल लक्षणों हो सकता है।");
      conj5.setText("कंजंक्टिवाइटिस से एक या दोनों आँखों पर असर हो सकता है।");
      conj6.setText("यह अक्सर संक्रमण के कारण होता है।");
      conj7.setText("बैक्टीरियल और वायरल दोनों प्रकार के कंजंक्टिवाइटिस बहुत ही आम और बहुत ही संक्रामक समस्याएँ हैं।");
      conj8.setText("कंजंक्टिवाइटिस धूल यारसायनों से एलर्जी, चोट या जलन से भी हो सकता है।");
      conj9.setText("कंजंक्टिवाइटिस का इलाज क्यों किया जाना चाहिए?");
      conj11.setText("यदि कंजंक्टिवाइटिस संक्रमण के कारण हुआ है, तो संक्रमण दूसरी आँख में या दूसरे लोगों तक भी \u095eैल सकता है।");
      conj12.setText("यदि कंजंक्टिवाइटिस रसायन से जलन के कारण हुआ है, तो तुरंत इलाज ना किए जाने पर इससे आँख हमेशा के लिए खराब हो सकती है।");
      conj13.setText("इलाज");
      conj14.setText("वायरल कंजंक्टिवाइटिस आमतौर पर कम गंभीर होता है और कुछ दिन में अपने आप ही ठीक हो जाता है।");
      conj15.setText("हालांकि बैक्टीरियल कंजंक्टिवाइटिस का इलाज अक्सर एंटीबायोटिक आई ड्रॉप या ऑइंटमेंट से करने की जरूरत प\u095cती है, हालांकि कम गंभीर मामलों में यह कुछ दिन में ठीक हो सकता है।");
      conj16.setText("संक्रमण और सूजन कम करने का सबसे सामान्य इलाज आई ड्रॉप्स या ऑइंटमेंट है।");
      conj17.setText("एलर्जी के कारण कंजंक्टिवाइटिस होने पर एंटी-एलर्जिक दवाइयां दी जा सकती हैं।");
      conj18.setText("दिन भर बार-बार हाथ धोना बहुत ही जरुरी है।");
      conj19.setText("ऑंखें सुखाने के लिए टॉवल का इस्तेमाल करने पर इसे दूसरों को इस्तेमाल ना करने दें।");

      // Sets lang so the next call writes English again, completing the two-state cycle.
      lang = false;
    }
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // This runs after super.onBackPressed so the slide animations replace the default transition
    // of the activity that is finishing.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
}
