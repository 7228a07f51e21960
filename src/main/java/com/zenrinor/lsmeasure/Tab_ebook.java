/*
 * Shows three fixed e-book titles in a plain list; this screen sets no click handling on the
 * items.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Tab_ebook extends Activity {
    ListView ebooklist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The titles are hard-coded, so adding a book means editing this array.
        String[] list_array = {"Living with Diabetes", "Healthy Eating", "Insulin Basics"};
        setContentView(R.layout.tab_ebook);
        ebooklist = (ListView) findViewById(R.id.list);
        ebooklist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_array));
    }
}
