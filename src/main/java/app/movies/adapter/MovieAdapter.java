/*
 * Shows a list of Movie objects as cards in a RecyclerView and turns a tap into a start of the
 * clubmvbra screen. The adapter keeps its own copy of the list. On a tap it first stores that copy
 * in clubmvbra.savedMovies and then starts the screen with the tapped index, so the new screen
 * reads the list and the index from the same source.
 */
package app.movies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.common.Movie;

import com.zendavex.hdmoviehotfree.R;
import com.zendavex.hdmoviehotfree.clubmvbra;

import java.util.ArrayList;

/**
 * Shows each movie as a card with its name, year and rating. Tapping a card opens clubmvbra for
 * that movie, with this adapter's list as the saved list.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.CardHolder> {
    private final Context context;
    private ArrayList<Movie> movies;
    private final Boolean flag;
    private OnMovieClickListener listener;

    public MovieAdapter(Context context, ArrayList<Movie> movies, String mode, Boolean flag) {
        this.context = context;
        this.flag = flag;
        setMovies(movies);
    }

    /** Takes a copy, so that the caller's list can grow until it hands it over again. */
    public void setMovies(ArrayList<Movie> movies) {
        // Because of the copy, later changes to the caller's list do not reach the adapter until
        // setMovies is called again; nothing here tells the RecyclerView that the list changed.
        this.movies = new ArrayList<>(movies);
    }

    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds each card to itself.
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.movie_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.name.setText(movie.getName());
        holder.year.setText(movie.getYear());
        holder.rating.setText(movie.getRating());
        holder.itemView.setOnClickListener(v -> {
            // savedMovies is set before the screen starts because clubmvbra reads it in onCreate.
            // The index is read with getAdapterPosition at tap time, not taken from the bound
            // position, so a card that moved after binding opens the movie now at its place.
            clubmvbra.savedMovies = movies;
            context.startActivity(new Intent(context, clubmvbra.class)
                    .putExtra(clubmvbra.POSITION, holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView name, year, rating;

        CardHolder(View card) {
            super(card);
            name = card.findViewById(R.id.movie_name);
            year = card.findViewById(R.id.movie_year);
            rating = card.findViewById(R.id.movie_rating);
        }
    }
}
