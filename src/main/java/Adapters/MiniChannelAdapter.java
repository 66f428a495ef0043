/*
 * Shows channels as small tiles with a name in the Cairo font and an image sized from the screen
 * dimensions. Row taps go through the view holder to an optional ItemClickListener with the tapped
 * adapter position.
 */
package Adapters;

import Model.PackChannel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratenor.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MiniChannelAdapter extends RecyclerView.Adapter<MiniChannelAdapter.MyViewHolder> {

    /**
     * The caller's list, held by reference and read on each bind.
     */
    ArrayList<PackChannel> data;
    private ItemClickListener clickListener;
    private Context context;
    private LayoutInflater inflater;

    public MiniChannelAdapter(Context context, ArrayList<PackChannel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mini_channel_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PackChannel current = data.get(position);
        holder.title.setText(current.getName());
        // Screen metrics are read again on every bind. The image is resized to a fifth of the
        // screen width by a ninth of the height minus 5 pixels, using integer division: 1080 ×
        // 1920 gives 216 × 208.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        Picasso.with(context).load(current.getImg()).resize(width / 5, (height / 9) - 5).into(holder.img);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * May stay null, in which case taps are dropped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.channel_name);
            img = itemView.findViewById(R.id.channel_image);

            // The font is loaded from assets once per created holder, not once per bind.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cairoregular.ttf");
            title.setTypeface(typeface);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) if the row is no longer bound to
            // data.
            if (clickListener != null)
                clickListener.onClick(view, getAdapterPosition());

        }
    }
}
