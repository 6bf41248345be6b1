/*
 * Builds a one-page PDF of the registered members and starts writing it as soon as the activity is
 * created. genratePdf2 sets up a renderer whose initView reads member rows from
 * HouseholdAndMemberDataSource and fills a ListView through CoustomAdaptor. It attaches that
 * renderer to a PdfDocument along with the page size, save directory and listener, then sets the
 * progress texts and file name before calling createPdf.
 */
package d2d.v3m.in.ui.activity.PDFView;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.hendrix.pdfmyxml.PdfDocument;
import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import d2d.v3m.in.R;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MemberRegistrationModel;
import d2d.v3m.in.ui.adaptor.CoustomAdaptor;

import java.io.File;
import java.util.ArrayList;

public class MemberlistViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist_view);

        // Generation starts during creation, so every launch of this screen writes the PDF file
        // again.
        genratePdf2();


    }

    public void genratePdf2(){
        PdfDocument doc = new PdfDocument(this);
        // run() is called directly here, so this body finishes on the calling thread. The page,
        // size and listener are therefore already set on doc before the progress texts and
        // createPdf below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Inflates the same layout the activity uses as the page content; initView is
                // where that page is filled.
                AbstractViewRenderer renderer = new AbstractViewRenderer(MemberlistViewActivity.this,R.layout.activity_memberlist_view) {

                    private ArrayList<MemberRegistrationModel> expenses =new ArrayList<>();

                    @Override
                    protected void initView(View view ) {
                        ListView view1=(ListView) view.findViewById(R.id.lv_expensePerCategories);
                        expenses=new ArrayList<>();
                        // The data source is opened only for this one read and closed right after
                        // it, so it is not left open once the page is filled.
                        HouseholdAndMemberDataSource handMdb=new HouseholdAndMemberDataSource(MemberlistViewActivity.this);
                        handMdb.open();
                        expenses=handMdb.getMemberDetails();
                        handMdb.close();
                        Log.i("test", "initView: "+expenses.size());
                        // Resource 0 is handed on to the adapter, whose getView inflates its own
                        // row layout and so never uses it.
                        view1.setAdapter(new CoustomAdaptor(MemberlistViewActivity.this,0,expenses));


                    }
                };
                renderer.setReuseBitmap(true);
                doc.setRenderWidth(2480);

                doc.setRenderHeight(3508);

                doc.setOrientation(PdfDocument.A4_MODE.PORTRAIT);

                doc.addPage(renderer);
                doc.setSaveDirectory(MemberlistViewActivity.this.getExternalFilesDir(null));
                doc.setInflateOnMainThread(false);
                doc.setListener(new PdfDocument.Callback() {
                    @Override
                    public void onComplete(File file) {
                        Log.i("PDF_MY_XML", "Error");
                        Log.i("test", "onComplete: "+file);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("PDF_MY_XML", "Error");
                        Log.i("tset", "Error: "+e.toString());

                    }
                });
            }
        }).run();
        doc.setProgressTitle(R.string.PleaseWait);

        doc.setProgressMessage(R.string.PDFgenratig);
        doc.setFileName("mytest_pdf");
        doc.createPdf(this);
    }

}
