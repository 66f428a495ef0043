package Adapters;

import android.view.View;

/**
 * Gets the clicks on a list's rows, with the row's position.
 */
public interface ItemClickListener {
    void onClick(View view, int position);
}
