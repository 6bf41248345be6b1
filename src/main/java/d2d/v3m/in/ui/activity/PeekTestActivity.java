/*
 * Launches an external distance-acuity test through an implicit intent action and logs the values
 * it sends back. The button's handler starts the test with request code 83, and onActivityResult
 * reacts only to that code, so the two must stay the same.
 */
package d2d.v3m.in.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import d2d.v3m.in.R;

public class PeekTestActivity extends AppCompatActivity {
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peek_test);
        button=(Button)findViewById(R.id.btn_getvalues);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each putExtra under the same key replaces the one before, so the intent carries
                // only scale = snellen_metric.
                Intent i = new Intent("org.peekvision.plugin.DISTANCE_ACUITY");
                i.putExtra("scale", "decimal");
                i.putExtra("scale", "logmar");
                i.putExtra("scale", "francophone");
                i.putExtra("scale", "snellen_imperial");
                i.putExtra("scale", "snellen_metric");
                // The distance is put as an int, not as a string.
                i.putExtra("distance",2);
                try {
                    startActivityForResult(i, 83);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PeekTestActivity.this, "No app available to run this test", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 83) {
            Log.i("test", "onActivityResult: "+resultCode+" Intent Data:-  "+data);
            // Extras are read as strings, so a missing key logs null. data may be null, and this
            // check keeps the reads off a null intent.
            if (data != null && data.getExtras() != null) {
                Log.i("test", "onActivityResult: LOGMAR "+data.getExtras().getString("logMAR"));
                Log.i("test", "onActivityResult: PASS "+data.getExtras().getString("pass"));
                Log.i("test", "onActivityResult: LABEL "+data.getExtras().getString("label"));
                Log.i("test", "onActivityResult: LUX "+data.getExtras().getString("lux"));
            }
            Toast.makeText(this, data+" resultcode "+requestCode, Toast.LENGTH_SHORT).show();

        }
    }
}
