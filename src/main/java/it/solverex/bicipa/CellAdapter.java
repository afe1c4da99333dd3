package it.solverex.bicipa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The news twin of CellAdapterInfo: MyCell items become rows with their time and message, every
 * other item is a String date header. Counting, view types and disabled headers work as there.
 */
public class CellAdapter extends CellAdapterInfo {

    private LayoutInflater inflater;

    public CellAdapter(LayoutInflater inflater, ArrayList<Object> myArray) {
        super(inflater, myArray);
        this.inflater = inflater;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 come le righe di CellAdapterInfo, 1 come le intestazioni
        return getItem(position) instanceof MyCell ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof MyCell) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_item_news, parent, false);
            }
            MyCell myCell = (MyCell) item;
            ((TextView) convertView.findViewById(R.id.orarioNews)).setText(myCell.getOrario());
            ((TextView) convertView.findViewById(R.id.newsLabel)).setText(myCell.getTestoNews());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_header_news, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.headerTitleNews)).setText((String) item);
        }
        return convertView;
    }
}
