/*
 * Shows a list of Country objects in the platform's one-line list row, each as its name followed
 * by its dialing code, for example "name (+44)".
 */
package com.ixleto.android.checkin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixleto.android.models.Country;

import java.util.List;

public class PhoneCountryAdapter extends ArrayAdapter<Country> {
    public PhoneCountryAdapter(Context context, List<Country> list) {
        // The resource id passed is 0 because getView inflates its own row layout instead of
        // relying on ArrayAdapter's.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = this.getItem(position);
        View view = convertView;
        // A recycled row is reused as is, and a new row is inflated only when none is passed in.
        if (convertView == null) {
            view = LayoutInflater.from(this.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        ((TextView) view.findViewById(android.R.id.text1)).setText(country.getName() + " (+" + country.getPhoneCode() + ")");
        return view;
    }
}
