/*
 * Turns a list of Help_title items into rows that show only the name, with even and odd rows in
 * two colour schemes. getCount comes from the list size, while getItem returns null and getItemId
 * returns 0, so callers look items up by position in their own list. getView inflates a fresh row
 * each time, choosing the centred layout when the is_title_center string resource is "yes".
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;

import java.util.ArrayList;

public class Listview_adapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds the caller's list by reference. The adapter reads its size and names on every call.
     */
    private ArrayList<Help_title> data;
    private LayoutInflater inflater = null;
    Context context;
    SharedPreferences preferences;
    View vi;

    public Listview_adapter(Activity a, ArrayList<Help_title> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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

    /**
     * convertView is not reused; every call inflates a new row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // When the flag is "yes" the title is centred.
        if (activity.getResources().getString(R.string.is_title_center).equals("yes"))
            vi = inflater.inflate(R.layout.list_raw_center, null);
        else
            vi = inflater.inflate(R.layout.list_raw, null);

        preferences = activity.getSharedPreferences("Hindi_story",
                Context.MODE_PRIVATE);

        TextView tv = vi.findViewById(R.id.textView1);
        LinearLayout lay = vi.findViewById(R.id.linier_adapter);

        // Positions 0 and 2 get row-one colours; positions 1 and 3 get row-two colours.
        if (position % 2 == 0) {
            lay.setBackgroundResource(R.color.list_row_one_background_color);
            tv.setTextColor(activity.getResources().getColor(R.color.list_row_one_text_color));
        } else {
            lay.setBackgroundResource(R.color.list_row_two_background_color);
            tv.setTextColor(activity.getResources().getColor(R.color.list_row_two_text_color));
        }

        tv.setText(data.get(position).getName());
        return vi;
    }
}
