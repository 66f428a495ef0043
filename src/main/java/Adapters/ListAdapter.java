/*
 * Shows videos in a BaseAdapter list, each row with a title and a thumbnail, and a tap shows a
 * toast.
 */
package Adapters;

import Model.Video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenor.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    Context context;
    List<Video> videos;
    /**
     * Made from the activity given to the constructor.
     */
    private LayoutInflater inflater;
    public ListAdapter(Activity mainActivity, List<Video> vids) {
        videos = vids;
        context = mainActivity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return videos.size();
    }

    /**
     * Returns the position itself rather than the Video; getItemId does the same.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView title;
        ImageView thumbnail;
    }

    /**
     * A fresh row and Holder are made on every call. convertView is not used, and the row is
     * inflated without a parent.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.summary_list_item, null);
        holder.title = rowView.findViewById(R.id.summary_name);
        holder.thumbnail = rowView.findViewById(R.id.summary_image);


        holder.title.setText(videos.get(position).getTitle());
        // The thumbnail URL is a fixed host prefix followed by getImg(), so getImg() must be a
        // path. icon1 shows until the load finishes, and fit() scales the image to the ImageView.
        Picasso.with(context).load("https://images.example" + videos.get(position).getImg()).
                placeholder(R.drawable.icon1).fit().into(holder.thumbnail);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is the URL with the position appended directly, e.g. URL "a.mp4" at
                // position 2 shows "a.mp42".
                Toast.makeText(context, videos.get(position).getUrl()+ position, Toast.LENGTH_SHORT).show();
            }
        });
        return rowView;
    }

}
