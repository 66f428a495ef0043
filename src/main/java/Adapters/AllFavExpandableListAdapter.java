/*
 * Feeds an ExpandableListView from a list of titles and a map from each title to its FavItem
 * favourites. Group row i shows title i, and its children are the list the map holds under that
 * title. A view is inflated only when no recycled view is passed in, then rebound on every call. A
 * child row shows a match's two names and score, or any other item's home name, plus its home
 * image through Picasso.
 */
package Adapters;

import Model.FavItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.app.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * One group per title, whose children are that title's favourites in expandableListDetail. A
 * child row shows the item's name and image; a match shows both teams and the score.
 */
public class AllFavExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Sets the group order; every title must be a key of expandableListDetail, because counts and
     * children are looked up through it.
     */
    private List<String> expandableListTitle;
    private HashMap<String, List<FavItem>> expandableListDetail;

    public AllFavExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<FavItem>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group's title, then the list stored under that title; a title whose list
        // holds 3 items gives 3.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so the same child id repeats across groups; hasStableIds below
     * reports false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fav_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.fav_group_title)).setText(expandableListTitle.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fav_child_item, parent, false);
        }
        FavItem favItem = (FavItem) getChild(groupPosition, childPosition);
        TextView name = convertView.findViewById(R.id.fav_child_name);
        // Type is @NonNull in FavItem, so equals is called on it directly. A match with home_name
        // "A", scores "2" and "1" and away_name "B" reads "A  2 - 1  B".
        if (favItem.getType().equals("match")) {
            name.setText(favItem.getHome_name() + "  " + favItem.getHome_score() + " - " + favItem.getAway_score() + "  " + favItem.getAway_name());
        } else {
            name.setText(favItem.getHome_name());
        }
        ImageView image = convertView.findViewById(R.id.fav_child_image);
        // Picasso is asked to load only a non-empty address; a null or empty one leaves the view's
        // current image in place.
        if (favItem.getHome_img() != null && favItem.getHome_img().length() != 0) {
            Picasso.with(context).load(favItem.getHome_img()).into(image);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
