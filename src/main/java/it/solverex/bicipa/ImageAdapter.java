package it.solverex.bicipa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Rows of a label and an arrow: each label goes into textViewId, and the arrow in imageViewId is
 * shown only where images holds true for that row.
 */
public class ImageAdapter extends ArrayAdapter<String> {

    private int imageViewId;
    private boolean[] images;

    public ImageAdapter(Context context, int resource, int textViewId, int imageViewId,
                        String[] labels, boolean[] images) {
        super(context, resource, textViewId, labels);
        this.imageViewId = imageViewId;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(imageViewId).setVisibility(images[position] ? View.VISIBLE : View.GONE);
        return row;
    }
}
