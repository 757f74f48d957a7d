/*
 * Opens the earn-points screen, finds its ListView and prepares an EarnPointsAdapter over a new,
 * empty list of EarnPoints.
 */
package com.seltaro.fitness.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.seltaro.fitness.activities.adapter.EarnPointsAdapter;
import com.seltaro.fitness.model.EarnPoints;

import java.util.ArrayList;

import strength.fitness.R;

public class EarnPointsActivity extends AppCompatActivity {
    ListView listView;
    ArrayList<EarnPoints> arrayList;
    EarnPointsAdapter earnPointsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_points);
        listView = (ListView) findViewById(R.id.listview);
        arrayList = new ArrayList<>();
        // The adapter is handed the same list that arrayList holds, with this activity as its
        // context.
        earnPointsAdapter = new EarnPointsAdapter(arrayList, this);
    }
}
