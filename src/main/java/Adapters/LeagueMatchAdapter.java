/*
 * Binds a list of football matches to RecyclerView rows that show team names in the configured
 * language, scores, crests, a status label and a favourite toggle. onBindViewHolder fills each row
 * from a Match and wires three click handlers. The favourite handler records the row in
 * current_pos and then calls setFav or deleteFav. Those methods read that field, flip the model's
 * flag, refresh every row, and write or remove the favourite through the database DAOs on the
 * computation scheduler. Taps on the row itself reach an optional ItemClickListener through the
 * view holder, while a tap on surface_view opens MatchNotifyActivity for that match.
 */
package Adapters;

import Model.FavItem;
import Model.Match;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.bratenor.app.Config;
import com.bratenor.app.MatchNotifyActivity;
import com.bratenor.app.R;
import com.squareup.picasso.Picasso;

import database.AppDatabase;

import entity.FavD;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LeagueMatchAdapter extends RecyclerView.Adapter<LeagueMatchAdapter.MyViewHolder> {

    /**
     * The caller's list, held by reference; setFav and deleteFav change the fav flag of its items
     * in place.
     */
    ArrayList<Match> data;
    private ItemClickListener clickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built from the adapter's context. A getLanguage() value of "ar" selects the Arabic names and
     * status labels, and any other value selects the English ones.
     */
    Config config;
    AppDatabase database;
    /**
     * The last FavD written or looked up; deleteFav replaces it with the stored row before
     * deleting it.
     */
    FavD fav;
    /**
     * Set by the favourite click just before setFav or deleteFav runs. Both methods take no
     * arguments and read this field, so it must be assigned first.
     */
    int current_pos;
    String match_id;

    /**
     * Only Config and the inflater are made here; the database is fetched later, in
     * onBindViewHolder.
     */
    public LeagueMatchAdapter(Context context, ArrayList<Match> data) {
        this.context = context;
        config = new Config(context);
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.league_match_item2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // This is the only place database is assigned. setFav and deleteFav depend on it, which
        // works because a favourite click can only follow a bind.
        database = AppDatabase.getDatabase(context);
        Match current = data.get(position);
        // Names are set here and again below; the language check leaves the plain name for "ar"
        // and the _en name otherwise.
        holder.home_score.setText(current.getHome_SCORE());
        holder.away_score.setText(current.getAway_SCORE());
        holder.home_text.setText(current.getHome_name());
        holder.away_text.setText(current.getAway_name());
        if (config.getLanguage().equals("ar")) {
            holder.home_text.setText(current.getHome_name());
        } else {
            holder.home_text.setText(current.getHome_name_en());
        }
        if (config.getLanguage().equals("ar")) {
            holder.away_text.setText(current.getAway_name());
        } else {
            holder.away_text.setText(current.getAway_name_en());
        }

        // The icon follows the model flag. After setFav or deleteFav calls notifyDataSetChanged,
        // the rebind redraws it from the new value.
        if (current.isFav())
            Picasso.with(context).load(R.drawable.fav_1).into(holder.favIcon);
        else
            Picasso.with(context).load(R.drawable.fav_2).into(holder.favIcon);

        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row and ID go into fields for setFav and deleteFav. The icon is swapped at
                // once, before any database work is queued.
                match_id = current.getID();
                current_pos = position;
                if (current.isFav()) {
                    Picasso.with(context).load(R.drawable.fav_2).into(holder.favIcon);
                    deleteFav();
                } else {
                    Picasso.with(context).load(R.drawable.fav_1).into(holder.favIcon);
                    setFav();
                }
            }
        });

        holder.surface_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built on the Facebook SDK's application context but started from
                // the adapter's context, with a fixed match_type of "football". The ID is read
                // from data at click time, using the position captured when the row was bound.
                Intent intent = new Intent(FacebookSdk.getApplicationContext(), MatchNotifyActivity.class);
                intent.putExtra("match_id", data.get(position).getID());
                intent.putExtra("match_type", "football");
                context.startActivity(intent);
            }
        });

        holder.notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows only the bound position, e.g. "Notification: 3" for the fourth row.
                Toast.makeText(context, "Notification: " + position, Toast.LENGTH_SHORT).show();

            }
        });

        // A crest is requested only when its URL string has characters; Picasso loads it
        // asynchronously into the ImageView.
        if (current.getHome_img().length() != 0)
            Picasso.with(context).load(current.getHome_img()).into(holder.home_img);
        if (current.getAway_img().length() != 0)
            Picasso.with(context).load(current.getAway_img()).into(holder.away_img);

        // Selecting the label lets it scroll when its layout uses marquee ellipsizing.
        holder.start_time.setSelected(true);
        // Colours start black, so a reused row keeps no winner/loser colours from its last match.
        holder.home_score.setTextColor(context.getResources().getColor(R.color.black));
        holder.away_score.setTextColor(context.getResources().getColor(R.color.black));
        holder.home_text.setTextColor(context.getResources().getColor(R.color.black));
        holder.away_text.setTextColor(context.getResources().getColor(R.color.black));
        // Statuses are tested in this order: Finished, Postponed, empty, Half Time, Started while
        // not live, then live. Because Finished comes first, a finished match is labelled Finished
        // even if getIsLive() is 1.
        if (current.getStatus().equalsIgnoreCase("Finished")) {
            if (config.getLanguage().equals("ar")) {
                // Arabic counterpart of the English label in the else branch.
                holder.start_time.setText("انتهت");
            } else {
                holder.start_time.setText("Finished");
            }
            holder.start_time.setTextColor(context.getResources().getColor(R.color.black));

            // Both scores are parsed with Integer.parseInt, so a non-numeric score throws. The
            // winner is drawn in black and the loser in translucent white, and a draw stays black.
            if (!TextUtils.isEmpty(current.getHome_SCORE()) && !TextUtils.isEmpty(current.getAway_SCORE())) {
                if (Integer.parseInt(current.getHome_SCORE()) > Integer.parseInt(current.getAway_SCORE())) {
                    holder.home_score.setTextColor(context.getResources().getColor(R.color.black));
                    holder.away_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                    holder.home_text.setTextColor(context.getResources().getColor(R.color.black));
                    holder.away_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                } else if (Integer.parseInt(current.getHome_SCORE()) < Integer.parseInt(current.getAway_SCORE())) {
                    holder.away_score.setTextColor(context.getResources().getColor(R.color.black));
                    holder.home_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                    holder.away_text.setTextColor(context.getResources().getColor(R.color.black));
                    holder.home_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                }
            }

        } else if (current.getStatus().equalsIgnoreCase("Postponed")) {
            if (config.getLanguage().equals("ar")) {
                holder.start_time.setText("مؤجل");
            } else {
                holder.start_time.setText("Postponed");
            }
            holder.start_time.setTextColor(context.getResources().getColor(R.color.black));
        } else if (current.getStatus().equals("")) {
            // With an empty status, the label shows the start date string exactly as the model
            // holds it.
            holder.start_time.setText(current.getSTART_DATE());
            holder.start_time.setTextColor(context.getResources().getColor(R.color.black));

        } else if (current.getStatus().equalsIgnoreCase("Half Time")) {
            if (config.getLanguage().equals("ar")) {
                holder.start_time.setText("استراحة");
            } else {
                holder.start_time.setText("Half Time");
            }
            holder.start_time.setTextColor(context.getResources().getColor(R.color.black));
        } else if (current.getStatus().equalsIgnoreCase("Started") && current.getIsLive() == 0) {
            if (config.getLanguage().equals("ar")) {
                holder.start_time.setText("انتهت");
            } else {
                holder.start_time.setText("Finished");
            }
            holder.start_time.setTextColor(context.getResources().getColor(R.color.black));

            if (!TextUtils.isEmpty(current.getHome_SCORE()) && !TextUtils.isEmpty(current.getAway_SCORE())) {
                if (Integer.parseInt(current.getHome_SCORE()) > Integer.parseInt(current.getAway_SCORE())) {
                    holder.home_score.setTextColor(context.getResources().getColor(R.color.black));
                    holder.away_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                    holder.home_text.setTextColor(context.getResources().getColor(R.color.black));
                    holder.away_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                } else if (Integer.parseInt(current.getHome_SCORE()) < Integer.parseInt(current.getAway_SCORE())) {
                    holder.away_score.setTextColor(context.getResources().getColor(R.color.black));
                    holder.home_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                    holder.away_text.setTextColor(context.getResources().getColor(R.color.black));
                    holder.home_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                }
            }

        } else if (current.getIsLive() == 1) {
            // The label is drawn in tabRed, with the status after a newline and followed by an
            // apostrophe; e.g. status "67" becomes "Live ⬤" over "67'".
            holder.start_time.setTextColor(context.getResources().getColor(R.color.tabRed));
            holder.start_time.setText("Live ⬤\n" + current.getStatus() + "'");
            // If either score is empty, both show "-" and no colouring applies; equal non-empty
            // scores also stay black.
            if (current.getAway_SCORE().equals("") || current.getHome_SCORE().equals("")) {
                holder.home_score.setText("-");
                holder.away_score.setText("-");
            } else if (Integer.parseInt(current.getHome_SCORE()) > Integer.parseInt(current.getAway_SCORE())) {
                holder.home_score.setTextColor(context.getResources().getColor(R.color.black));
                holder.away_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                holder.home_text.setTextColor(context.getResources().getColor(R.color.black));
                holder.away_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
            } else if (Integer.parseInt(current.getHome_SCORE()) < Integer.parseInt(current.getAway_SCORE())) {
                holder.away_score.setTextColor(context.getResources().getColor(R.color.black));
                holder.home_score.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                holder.away_text.setTextColor(context.getResources().getColor(R.color.black));
                holder.home_text.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * May stay null, in which case MyViewHolder.onClick does nothing.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView home_text, away_text, home_score, away_score, start_time;
        ImageView home_img, away_img, favIcon;
        LinearLayout surface_view, favorite;

        LinearLayout notifications;

        /**
         * Views are looked up once per created holder, and the Cairo font is loaded from assets
         * again for each new holder and applied to the five labels.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            home_text = itemView.findViewById(R.id.team_name_1);
            away_text = itemView.findViewById(R.id.team_name_2);
            home_score = itemView.findViewById(R.id.team_score_1);
            away_score = itemView.findViewById(R.id.team_score_2);
            start_time = itemView.findViewById(R.id.time);
            home_img = itemView.findViewById(R.id.team_image_1);
            away_img = itemView.findViewById(R.id.team_image_2);
            surface_view = itemView.findViewById(R.id.surface_view);

            favorite = itemView.findViewById(R.id.favorite);
            favIcon = itemView.findViewById(R.id.fav_icon);

            notifications = itemView.findViewById(R.id.notification);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cairoregular.ttf");
            home_text.setTypeface(typeface);
            away_text.setTypeface(typeface);
            home_score.setTypeface(typeface);
            away_score.setTypeface(typeface);
            start_time.setTypeface(typeface);

            // The row is its own click target. Taps on favorite, surface_view and notifications go
            // to their own listeners instead of onClick.
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound to data, and it is passed on unchanged.
            if (clickListener != null)
                clickListener.onClick(view, getAdapterPosition());

        }
    }


    /**
     * Reads from default shared preferences through the Facebook SDK's application context,
     * returning "-" when no user ID is saved.
     */
    public String getUserID() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        return preferences.getString("userId", "-");
    }

    /**
     * Same preferences, key "token", with "0" as the default.
     */
    public String getUserToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        return preferences.getString("token", "0");
    }

    /**
     * Needs current_pos set by the click and database assigned by a prior bind. The flag is
     * changed and every row refreshed before the writes are queued, so the icon shows the new
     * state whatever the writes do.
     */
    private void setFav() {
        data.get(current_pos).setFav(true);
        notifyDataSetChanged();

        // A snapshot of the match's non-_en names, crests, scores, status, start date and live
        // flag, tagged with the type "match".
        FavItem favItem = new FavItem(data.get(current_pos).getID(), data.get(current_pos).getHome_name(),
                data.get(current_pos).getHome_img(), data.get(current_pos).getHome_SCORE(),
                data.get(current_pos).getAway_name(), data.get(current_pos).getAway_img(),
                data.get(current_pos).getAway_SCORE(), data.get(current_pos).getStatus(),
                data.get(current_pos).getSTART_DATE(), "match", data.get(current_pos).getIsLive());

        // Both inserts subscribe on the computation scheduler with no ordering between them, and
        // their observers act on neither completion nor errors.
        database.favItemDAO().addFavItem(favItem).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // Keys the favourite by match ID and the "match" type; deleteFav looks it up by the same
        // pair.
        fav = new FavD(data.get(current_pos).getID(), "match");
        database.favDAO().addFav(fav).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Mirrors setFav: it clears the flag, refreshes the rows and removes both records, using
     * current_pos set by the click.
     */
    private void deleteFav() {
        data.get(current_pos).setFav(false);
        notifyDataSetChanged();

        // Built from the same fields as in setFav, so the delete describes the same record.
        FavItem favItem = new FavItem(data.get(current_pos).getID(), data.get(current_pos).getHome_name(),
                data.get(current_pos).getHome_img(), data.get(current_pos).getHome_SCORE(),
                data.get(current_pos).getAway_name(), data.get(current_pos).getAway_img(),
                data.get(current_pos).getAway_SCORE(), data.get(current_pos).getStatus(),
                data.get(current_pos).getSTART_DATE(), "match", data.get(current_pos).getIsLive());

        database.favItemDAO().delete(favItem).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // The FavD row is fetched first because the delete takes the stored entity. The result
        // arrives on the main thread, and the delete is sent back to the computation scheduler. If
        // the lookup reports an error, nothing is removed from that table.
        database.favDAO().getFav_item(data.get(current_pos).getID(), "match").subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<FavD>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(FavD fav_result) {
                fav = fav_result;
                database.favDAO().delete(fav).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

            }

            @Override
            public void onError(Throwable e) {

            }
        });


    }

}
