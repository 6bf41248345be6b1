package d2d.v3m.in.ui.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d2d.v3m.in.R;

/**
 * Language spinner rows: a flag and the language name. The items are the language names, so
 * getSelectedItem().toString() gives the name shown.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    private int resource;
    private String[] texts;
    private Integer[] images;

    /**
     * images holds one drawable id per entry of texts, in the same order.
     */
    public LanguageAdapter(@NonNull Context context, int resource, String[] texts, Integer[] images) {
        super(context, resource, texts);
        this.resource = resource;
        this.texts = texts;
        this.images = images;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    private View createRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ImageView flag = row.findViewById(R.id.lang_flag);
        TextView name = row.findViewById(R.id.lang_name);
        flag.setImageResource(images[position]);
        name.setText(texts[position]);
        return row;
    }
}
