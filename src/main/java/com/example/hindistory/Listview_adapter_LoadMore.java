/*
 * A list adapter like Listview_adapter, with one extra kind of row. An item whose name is exactly
 * "Load more record" is drawn as a button labelled loadmoreText. Tapping it calls loadmore() on
 * the listener given to the constructor, leaving it to the caller to add items. Every other item
 * is drawn as a name row with an alternating background. Label, listener and button visibility are
 * fixed when the adapter is built.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;

import java.util.ArrayList;

public class Listview_adapter_LoadMore extends BaseAdapter {

    private Activity activity;
    private ArrayList<Help_title> data;
    private LayoutInflater inflater = null;
    Context context;
    SharedPreferences preferences;
    View vi;
    /**
     * Receives the button's tap. It is the only way this adapter reports back to its caller.
     */
    loadmoreinterface _loadmoreinterface;
    String loadmoreText;
    /**
     * When false the button is hidden, but the placeholder row still occupies its position in the
     * list.
     */
    boolean isLoadMoreButtonEnabled;

    public Listview_adapter_LoadMore(Activity a, ArrayList<Help_title> d, loadmoreinterface loadMoreListener, String loadmoreText, boolean isLoadMoreButtonEnabled) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _loadmoreinterface = loadMoreListener;
        this.loadmoreText = loadmoreText;
        this.isLoadMoreButtonEnabled = isLoadMoreButtonEnabled;

    }

    @Override
    public int getCount() {
        // Counts the placeholder item too, so it takes a position like any other row.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView,
                        final ViewGroup parent) {

        // A placeholder row with this name shows the load-more button
        if (data.get(position).getName().equals("Load more record")) {

            // The match is a case-sensitive equals on the name, so only that exact string turns an
            // item into the button row.
            vi = inflater.inflate(R.layout.load_more_row, null);
            Button loadmoreButton = vi.findViewById(R.id.btn_load_more);
            loadmoreButton.setText(loadmoreText);
            loadmoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    _loadmoreinterface.loadmore();
                }
            });

            // GONE removes the button from layout. The row itself is still returned.
            if (!isLoadMoreButtonEnabled) {
                loadmoreButton.setVisibility(View.GONE);
            }


        } else {
            if (activity.getResources().getString(R.string.is_title_center).equals("yes"))
                vi = inflater.inflate(R.layout.list_raw_center, null);
            else
                vi = inflater.inflate(R.layout.list_raw, null);


            preferences = activity.getSharedPreferences("Hindi_story",
                    Context.MODE_PRIVATE);

            TextView tv = vi.findViewById(R.id.textView1);
            LinearLayout lay = vi.findViewById(R.id.linier_adapter);

            // Alternation uses the raw position, placeholder included. An item after the
            // placeholder at index 4 sits at 5 and gets row-two colours.
            if (position % 2 == 0) {
                lay.setBackgroundResource(R.color.list_row_one_background_color);
                tv.setTextColor(activity.getResources().getColor(R.color.list_row_one_text_color));
            } else {
                lay.setBackgroundResource(R.color.list_row_two_background_color);
                tv.setTextColor(activity.getResources().getColor(R.color.list_row_two_text_color));
            }

            // Replaces the parity-based text colour chosen above, so every name row shows white
            // text while the background still alternates.
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setText(data.get(position).getName());
        }

        return vi;
    }
}
