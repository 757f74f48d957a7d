/*
 * Shows the rewards menu with five options: leaderboard, earn points, prizes, achievements and
 * history. All five share a single click handler.
 */
package com.seltaro.fitness.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import strength.fitness.R;

public class RewardsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView leaderboard,earnPoints,prizes,achievements,history;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        leaderboard = findViewById(R.id.leader_board);
        earnPoints = findViewById(R.id.earn_points);
        prizes = findViewById(R.id.prizes);
        achievements = findViewById(R.id.achievements);
        history = findViewById(R.id.history);

        leaderboard.setOnClickListener(this);
        earnPoints.setOnClickListener(this);
        prizes.setOnClickListener(this);
        achievements.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(this, "Under Development !!", Toast.LENGTH_SHORT).show();
    }
}
