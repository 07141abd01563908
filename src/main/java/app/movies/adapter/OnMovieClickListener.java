package app.movies.adapter;

/**
 * Handed to a MovieAdapter by the screens; a card's tap itself opens the movie.
 */
public interface OnMovieClickListener {
}
