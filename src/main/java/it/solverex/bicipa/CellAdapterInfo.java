/*
 * Shows a list that mixes content rows and section headers, with rows of two different layouts.
 * getItemViewType picks the kind for each position: a MyCellInfo becomes a row with an image, a
 * number and a text, and any other item is read as a String header. getView inflates a layout only
 * when the ListView has no recycled view to offer, then fills it for that kind. isEnabled makes
 * only the content rows clickable.
 */
package it.solverex.bicipa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CellAdapterInfo extends BaseAdapter {

    private LayoutInflater inflater;
    private static final int TYPE_CELL_INFO = 0;
    private static final int TYPE_DIVIDER_INFO = 1;

    /**
     * Each element must be either a MyCellInfo or a String, because getView casts every
     * non-MyCellInfo item to String.
     */
    private ArrayList<Object> myArray;

    public CellAdapterInfo(LayoutInflater inflater, ArrayList<Object> myArray) {
        this.myArray = myArray;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return myArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return myArray.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1. The
        // ListView keeps a separate recycle pool for each type, so a convertView it hands back
        // already has the right layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof MyCellInfo ? TYPE_CELL_INFO : TYPE_DIVIDER_INFO;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header positions return false, so they cannot be clicked or selected.
        return getItemViewType(position) == TYPE_CELL_INFO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled view is only re-filled. Inflating with parent and attachToRoot false applies
        // the parent's layout params without adding the view to it.
        if (convertView == null) {
            switch (type) {
                case TYPE_CELL_INFO:
                    convertView = inflater.inflate(R.layout.row_item_info, parent, false);
                    break;
                case TYPE_DIVIDER_INFO:
                    convertView = inflater.inflate(R.layout.row_header_info, parent, false);
                    break;
            }
        }

        switch (type) {
            case TYPE_CELL_INFO:
                MyCellInfo myCell = (MyCellInfo) getItem(position);
                ImageView image = (ImageView) convertView.findViewById(R.id.imageInfoList);
                TextView numero = (TextView) convertView.findViewById(R.id.textNumero);
                TextView testo = (TextView) convertView.findViewById(R.id.textTestoInfo);

                image.setImageBitmap(myCell.getImage());
                numero.setText(myCell.getNumero());
                testo.setText(myCell.getTesto());
                break;
            case TYPE_DIVIDER_INFO:
                TextView title = (TextView) convertView.findViewById(R.id.headerTitleInfo);
                String titleStringInfo = (String) getItem(position);
                title.setText(titleStringInfo);
                break;
        }
        return convertView;
    }
}
