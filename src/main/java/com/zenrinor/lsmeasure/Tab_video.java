/*
 * Shows a fixed list of three names and opens Loadvideotest when the third row is tapped; taps on
 * the other rows do nothing.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Tab_video extends Activity {
    ListView videolist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] list_array = {"Northwind", "NorthwindIndia", "WebDevelopment"};
        setContentView(R.layout.tab_video);
        videolist = (ListView) findViewById(R.id.list);
        videolist.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, list_array));
        videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are zero-based, so 2 is the third entry, "WebDevelopment".
                if (position == 2) {
                    startActivity(new Intent(Tab_video.this, Loadvideotest.class));
                }
            }
        });
    }
}
