package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.Eyenor.R;

/**
 * Area picker dialog: a list of continents, then the chosen continent's countries. A country
 * returns result code 0 with the extras "continents" and "country"; leaving the dialog any other
 * way returns result code 1 with an empty Intent.
 */
public class DlgAreaSelectInfo extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private String[] continents;
	/** Index into continents while its countries are shown, -1 while the continents are shown. */
	private int continentIndex = -1;
	private String[] countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back, a touch outside or any other close counts as a cancel until a country is chosen.
		setResult(1, new Intent());
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		continents = getResources().getStringArray(R.array.area_select_continents);
		showList(continents);
	}

	private void showList(String[] items) {
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (continentIndex == -1) {
			continentIndex = position;
			// area_select_countries lists one country array per continent, in the same order.
			TypedArray countryArrays = getResources().obtainTypedArray(R.array.area_select_countries);
			countries = getResources().getStringArray(countryArrays.getResourceId(position, 0));
			countryArrays.recycle();
			setTitle(continents[position]);
			showList(countries);
		} else {
			Intent intent = new Intent();
			intent.putExtra("continents", continents[continentIndex]);
			intent.putExtra("country", countries[position]);
			setResult(0, intent);
			finish();
		}
	}
}
