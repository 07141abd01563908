/*
 * Passes the search query on to clubmvarea as both its "which" value and its title, then finishes,
 * so Back from the results skips this screen.
 */
package com.zendavex.hdmoviehotfree;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the search with the query in "ibalpunsamo": clubmvarea shows that query's results.
 */
public class clubmvtra extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = getIntent().getStringExtra("ibalpunsamo");
        startActivity(new Intent(this, clubmvarea.class).putExtra("which", query).putExtra("title", query));
        finish();
    }
}
