/*
 * Launcher screen that shows one fragment per tab in the container and offers search. The tab
 * listener swaps the fragments: a tab's fragment is added the first time it is selected and
 * attached again on later visits, and an unselected tab's fragment is detached, not removed. The
 * tabs are added only after the listener is set, so the automatic selection of the first tab
 * already shows the home list. Submitting a search query starts clubmvtra with that query.
 */
package com.zendavex.hdmoviehotfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.movies.MovieHomeFragment;
import app.movies.MovieListFragment;
import app.movies.MovieListFragment2;
import app.movies.MovieListFragment3;
import app.movies.MovieListFragment4;
import app.movies.MovieListFragment5;
import app.movies.MovieListFragment6;
import app.movies.MovieListFragment7;

import com.google.android.material.tabs.TabLayout;

/**
 * The start screen: a tab for each movie list, and the search item. A list's fragment is kept
 * while another tab is shown, so coming back rebuilds it from the movies it already loaded.
 */
public class clubmvgreat extends AppCompatActivity {
    /** Handed to every MovieAdapter. */
    public static Boolean adapterFlag = false;
    /**
     * One fragment per tab, in tab order, and the tab's position indexes this array. So
     * R.array.tabs must not hold more names than there are fragments, or selecting the extra tab
     * throws.
     */
    private final Fragment[] lists = {new MovieHomeFragment(), new MovieListFragment(), new MovieListFragment2(),
            new MovieListFragment3(), new MovieListFragment4(), new MovieListFragment5(), new MovieListFragment6(),
            new MovieListFragment7()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clubmvgreat);
        setSupportActionBar(findViewById(R.id.toolbar));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment list = lists[tab.getPosition()];
                // A fragment that has never been shown is not detached, so it is added. Once it
                // has been detached, it keeps its instance and state and only needs attach.
                FragmentTransaction show = getSupportFragmentManager().beginTransaction();
                (list.isDetached() ? show.attach(list) : show.add(R.id.container, list)).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // detach destroys the fragment's view but keeps the fragment in the manager, so
                // its fields last until the tab comes back.
                getSupportFragmentManager().beginTransaction().detach(lists[tab.getPosition()]).commit();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected, which shows its list.
        for (String name : getResources().getStringArray(R.array.tabs)) {
            tabs.addTab(tabs.newTab().setText(name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ibalpunsamo));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The raw query text goes under the "ibalpunsamo" key, which clubmvtra reads.
                startActivity(new Intent(clubmvgreat.this, clubmvtra.class).putExtra("ibalpunsamo", s));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // fetched until the query is submitted.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
