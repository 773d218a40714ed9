package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator (support-v7); the RecyclerView
 * stand-in shows row changes at once.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
