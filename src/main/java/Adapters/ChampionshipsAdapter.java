/*
 * Fills a RecyclerView from a flat list of ChampMatch entries. A header entry opens each
 * championship group, the rows after it are that group's matches, and the last position always
 * gets the blank layout. getItemViewType picks a layout resource for each position, and
 * onCreateViewHolder inflates that same id, so view types double as layout ids. Tapping a header
 * flips the hidden flag on it and on each following row up to the next header, and
 * onBindViewHolder reapplies that flag to rows it binds. Tapping a match stores its position in
 * current_pos, then either shows a loaded interstitial, whose close callback opens the match
 * screen, or opens the screen directly. The star toggles a favourite in AppDatabase through RxJava
 * completables.
 */
package Adapters;

import Model.ChampMatch;
import Model.FavItem;
import Model.TimeZoneItem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.bratenor.app.BasketballMatchActivity;
import com.bratenor.app.Config;
import com.bratenor.app.ManualMatchActivity;
import com.bratenor.app.MatchNotifyActivity;
import com.bratenor.app.R;
import com.bratenor.app.TennisMatchActivity;
import com.squareup.picasso.Picasso;

import database.AppDatabase;

import entity.FavD;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Keeps one shared set of view references (champName, count, time, the team fields, favIcon). Each
 * bind reassigns them from the row it is binding.
 */
public class ChampionshipsAdapter extends RecyclerView.Adapter<ChampionshipsAdapter.MyViewHolder> {

    /**
     * Id and favourite kind of the row whose star was tapped last. deleteFav uses both to find the
     * stored FavD.
     */
    String match_id;
    String match_type;
    FavD fav;
    /**
     * Offset read from the time zone JSON that Config saves, cast to int in the constructor.
     */
    int timezoneValue;
    Config config;
    /**
     * Position of the match tapped last. It is shared by the click listeners, the ad close
     * callback and the favourite writers, and onAdClosed reads it only after the ad is dismissed.
     */
    int current_pos;
    /**
     * Fetched again at the start of every bind. setFav and deleteFav run only from a bound row's
     * star, so it is set by the time they use it.
     */
    AppDatabase database;
    boolean isLive;
    ImageView awayTeamBadge, homeTeamBadge;
    TextView awayTeamScore, homeTeamScore;
    TextView awayTeamName, homeTeamName;
    TextView count;
    ImageView favIcon, champBadge;
    Context context;

    TextView champName;
    ImageView wrestlingIMG;
    TextView time;

    /**
     * Requests an interstitial. The constructor only configures the ad, so until this is called
     * and the load finishes, isLoaded stays false and taps open matches directly.
     */
    public void LoadAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Stores the caller's list object itself, not a copy, and rebinds every row.
     */
    public void setMatchesSet(ArrayList<ChampMatch> matchesSet) {
        this.matchesSet = matchesSet;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows after the caller changes entries in the list it handed over, since the
     * adapter holds that same list object.
     */
    public void RefreshAdpater() {
        notifyDataSetChanged();
    }

    private InterstitialAd mInterstitialAd;


    /**
     * Entries in display order: headers, their match rows, and a final placeholder at the last
     * index, which getItemViewType always maps to blank_item.
     */
    private ArrayList<ChampMatch> matchesSet;

    /**
     * Sets up ads and reads the time zone before any row is bound. Config.getTimeZone must hold
     * JSON for a TimeZoneItem, since getOffset is called on the Gson result straight away.
     */
    public ChampionshipsAdapter(Context context, ArrayList<ChampMatch> matchesSet) {
        this.context = context;
        this.matchesSet = matchesSet;
        config = new Config(this.context);
        // Initialises the Mobile Ads SDK with the app id from Config before the interstitial is
        // created and given its unit id.
        MobileAds.initialize(this.context, config.getadMobID());
        mInterstitialAd = new InterstitialAd(this.context);

        mInterstitialAd.setAdUnitId(config.getfull_screenID());
        TimeZoneItem time_zone = new Gson().fromJson(config.getTimeZone(), TimeZoneItem.class);
        timezoneValue = (int) time_zone.getOffset();


        // Only onAdClosed acts. It opens the match that current_pos points to, so a tap that
        // showed the ad still reaches its match once the ad is gone.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AD", "Loaded Ma");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

                // Open the tapped match once the interstitial is dismissed
                if (matchesSet.get(current_pos).getTYPE().equals("soccer")) {
                    // Same type-to-screen mapping as the direct path in onBindViewHolder. Soccer
                    // and wrestling go to MatchNotifyActivity with an id and a kind, and
                    // manual_match goes to ManualMatchActivity. Basketball and tennis get the
                    // whole entry as Gson JSON, and any other type opens nothing.
                    Intent intent = new Intent(context,
                            MatchNotifyActivity.class);
                    intent.putExtra("match_id", matchesSet.get(current_pos).getId());
                    intent.putExtra("match_type", "football");
                    context.startActivity(intent);
                } else if (matchesSet.get(current_pos).getTYPE().equals("manual_match")) {

                    Intent intent = new Intent(context,
                            ManualMatchActivity.class);
                    intent.putExtra("match_id", matchesSet.get(current_pos).getId());
                    intent.putExtra("match_type", "football_manual");
                    context.startActivity(intent);


                } else if (matchesSet.get(current_pos).getTYPE().equals("basketball")) {
                    Intent intent = new Intent(context,
                            BasketballMatchActivity.class);
                    // Basketball and tennis screens receive the full ChampMatch serialised with
                    // Gson instead of an id, so they start from the entry's data as it was at tap
                    // time.
                    intent.putExtra("match_data", new Gson().toJson(matchesSet.get(current_pos)));
                    context.startActivity(intent);
                }else if (matchesSet.get(current_pos).getTYPE().equals("tennis")) {
                    Intent intent = new Intent(context,
                            TennisMatchActivity.class);
                    intent.putExtra("match_data", new Gson().toJson(matchesSet.get(current_pos)));
                    context.startActivity(intent);
                } else if (matchesSet.get(current_pos).getTYPE().equals("wrestling")) {

                    Intent intent = new Intent(context,
                            MatchNotifyActivity.class);
                    intent.putExtra("match_id", matchesSet.get(current_pos).getId());
                    intent.putExtra("match_type", "wrestling");
                    context.startActivity(intent);
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

        });

    }
    /**
     * viewType is a layout resource id from getItemViewType. Its root is cast to LinearLayout, so
     * each of the four row layouts needs a LinearLayout root or the cast throws.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        // Every row root gets this listener, but only header rows react to it. Match rows open
        // through the surface_view listener set in onBindViewHolder.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row is a direct child of the RecyclerView, so its parent is the list,
                // and the child's layout position gives the entry index.
                final RecyclerView recyclerView = (RecyclerView) view.getParent();
                int itemPosition = recyclerView.getChildLayoutPosition(view);
                if (matchesSet.get(itemPosition).isHeader()) {
                    ImageView arrow = view.findViewById(R.id.header_arrow);
                    // Collapses an open group and expands a hidden one. Either way the walk starts
                    // at the next entry and stops at the next header or at the list's end. With
                    // headers at 0 and 4, tapping 0 changes entries 1 to 3 and stops at 4.
                    if (!matchesSet.get(itemPosition).isHidden()) {
                        matchesSet.get(itemPosition).setHidden(true);
                        // A left arrow marks a collapsed group and a down arrow an open one, the
                        // same choice onBindViewHolder makes when a header is bound again.
                        arrow.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                        int index = itemPosition + 1;
                        while (true) {
                            if (matchesSet.get(index).isHeader()) {
                                break;
                            } else {
                                // The flag is set on the entry before the view is resized, so rows
                                // that are off screen pick up the state when they are bound later.
                                matchesSet.get(index).setHidden(true);
                                setItemVisibility(View.GONE, recyclerView, index);
                            }
                            index++;
                            if (index >= matchesSet.size())
                                break;
                        }
                    } else {
                        matchesSet.get(itemPosition).setHidden(false);
                        arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        int index = itemPosition + 1;
                        while (true) {
                            if (matchesSet.get(index).isHeader()) {
                                break;
                            } else {
                                matchesSet.get(index).setHidden(false);
                                setItemVisibility(View.VISIBLE, recyclerView, index);
                            }
                            index++;
                            if (index >= matchesSet.size())
                                break;
                        }
                    }

                }
            }
        });

        return new MyViewHolder(v);
    }

    /**
     * The last index maps to blank_item whatever the entry holds. With 5 entries, index 4 is blank
     * and indexes 0 to 3 are header, wrestling or soccer rows. Every sport other than wrestling
     * shares soccer_match_item.
     */
    @Override
    public int getItemViewType(int position) {
        int return_val;
        if (position >= matchesSet.size() - 1) {
            return_val = R.layout.blank_item;
        } else if (matchesSet.get(position).isHeader()) {
            return_val = R.layout.champ_header_layout;
        } else {
            if (matchesSet.get(position).getTYPE().equals("wrestling")) {
                return_val = R.layout.wrestling_match_item;
            } else {
                return_val = R.layout.soccer_match_item;
            }
        }
        return return_val;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the database singleton that this row's star tap will write through.
        database = AppDatabase.getDatabase(context);
        // Entries named "blank" are left as inflated, with no data and no listeners.
        if (!matchesSet.get(position).getChampName().equals("blank")) {
            if (matchesSet.get(position).isHeader()) {
                champName = holder.linearLayout.findViewById(R.id.champ_name);
                ((ImageView) holder.linearLayout.findViewById(R.id.header_arrow)).setImageResource(matchesSet.get(position).isHidden()
                        ? R.drawable.ic_keyboard_arrow_left_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
                // With no live matches the header shows the group's match count in grey, otherwise
                // the live count in red. For example, 3 matches with 1 live reads "1 Live" in
                // English. Arabic text is used when Config reports the language "ar".
                count = holder.linearLayout.findViewById(R.id.count);
                if (matchesSet.get(position).getLive_number() == 0) {
                    if (config.getLanguage().equals("ar")) {
                        count.setText(matchesSet.get(position).getMatches_number() + " مباراة");
                    } else {
                        count.setText(matchesSet.get(position).getMatches_number() + " Match");
                    }
                    count.setTextColor(ContextCompat.getColor(context, R.color.grey_strong));
                } else {
                    if (config.getLanguage().equals("ar")) {
                        count.setText(matchesSet.get(position).getLive_number() + " مباشر");
                    } else {
                        count.setText(matchesSet.get(position).getLive_number() + " Live");
                    }
                    count.setTextColor(context.getResources().getColor(R.color.tabRed));
                }
                if (champName != null) {
                    champName.setText(matchesSet.get(position).getChampName());
                }
                // The header badge comes from the entry right after the header, the first match of
                // its group, so a header needs at least one entry after it.
                champBadge = holder.linearLayout.findViewById(R.id.champ_image);
                if (champBadge != null) {
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load(matchesSet.get(position + 1).getLeaguebadge())
                            .fit().into(champBadge);
                }
            } else {
                // A reused or newly shown row takes the collapsed state that its header's tap
                // stored on the entry, with setItemVisibility's sizes.
                boolean hidden = matchesSet.get(position).isHidden();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.height = hidden ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
                // Margins come from dpToPx at the system density, e.g. 8 dp becomes 16 px at
                // density 2. A hidden row gets zero height and zero margins, so it leaves no gap.
                params.topMargin = params.bottomMargin = hidden ? 0 : dpToPx(8);
                holder.itemView.setLayoutParams(params);
                holder.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                // sample1 is hidden when the home name field used for Arabic display is empty,
                // whatever the current language.
                if (matchesSet.get(position).getHomeTeamName().equals("")) {
                    holder.linearLayout.findViewById(R.id.sample1).setVisibility(View.GONE);
                } else {
                    holder.linearLayout.findViewById(R.id.sample1).setVisibility(View.VISIBLE);
                }
                // Wrestling rows show only a status line and one image, the home badge, and skip
                // names and scores.
                if (matchesSet.get(position).getTYPE().equals("wrestling")) {
                    time = holder.linearLayout.findViewById(R.id.time);
                    wrestlingIMG = holder.linearLayout.findViewById(R.id.wrestling_img);
                    if (holder.linearLayout.findViewById(R.id.time) != null) {
                        // Checks run in a fixed order: live first, then Finished, Postponed and
                        // Half Time compared without case. Anything else shows the scheduled time
                        // passed through Config.ChangeTime.
                        if (matchesSet.get(position).isLive()) {
                            time.setText("Live ⬤");
                            time.setTextColor(context.getResources().getColor(R.color.tabRed));

                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Finished")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("انتهت");
                            } else {
                                time.setText("Finished");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Postponed")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("مؤجل");
                            } else {
                                time.setText("Postponed");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Half Time")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("استراحة");
                            } else {
                                time.setText("Half Time");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            time.setText(config.ChangeTime(matchesSet.get(position).getTime()));
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.wrestling_img) != null) {
                        if (!matchesSet.get(position).getHomeTeambadge().equals("")) {
                            Picasso.with(FacebookSdk.getApplicationContext())
                                    .load(matchesSet.get(position).getHomeTeambadge())
                                    .fit().into(wrestlingIMG);
                        }
                    }
                } else {
                    // Views are looked up again on every bind, because the fields are shared
                    // across rows and the holder keeps only the root.
                    time = holder.linearLayout.findViewById(R.id.time);
                    homeTeamName = holder.linearLayout.findViewById(R.id.team_name_1);
                    homeTeamScore = holder.linearLayout.findViewById(R.id.team_score_1);
                    awayTeamName = holder.linearLayout.findViewById(R.id.team_name_2);
                    awayTeamScore = holder.linearLayout.findViewById(R.id.team_score_2);
                    homeTeamBadge = holder.linearLayout.findViewById(R.id.team_image_1);
                    awayTeamBadge = holder.linearLayout.findViewById(R.id.team_image_2);
                    if (holder.linearLayout.findViewById(R.id.time) != null) {
                        // A live entry whose status is Finished falls through to the Finished
                        // label. Other live entries show the status as a minute, e.g. status 67
                        // shows "Live ⬤" with "67'" on the next line.
                        if (matchesSet.get(position).isLive() && !matchesSet.get(position).getStatus().equalsIgnoreCase("Finished")) {
                            time.setText("Live ⬤\n" + matchesSet.get(position).getStatus() + "'");
                            time.setTextColor(context.getResources().getColor(R.color.tabRed));

                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Finished")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("انتهت");
                            } else {
                                time.setText("Finished");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Postponed")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("مؤجل");
                            } else {
                                time.setText("Postponed");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else if (matchesSet.get(position).getStatus().equalsIgnoreCase("Half Time")) {
                            if (config.getLanguage().equals("ar")) {
                                time.setText("استراحة");
                            } else {
                                time.setText("Half Time");
                            }
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            time.setText(config.ChangeTime(matchesSet.get(position).getTime()));
                            time.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }

                    // Arabic display uses the plain name fields, and any other language uses the
                    // En fields.
                    if (holder.linearLayout.findViewById(R.id.team_name_1) != null) {
                        if (config.getLanguage().equals("ar")) {
                            homeTeamName.setText(matchesSet.get(position).getHomeTeamName());
                        } else {
                            homeTeamName.setText(matchesSet.get(position).getHomeTeamNameEn());
                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.team_name_2) != null) {
                        if (config.getLanguage().equals("ar")) {
                            awayTeamName.setText(matchesSet.get(position).getAwayTeamName());
                        } else {
                            awayTeamName.setText(matchesSet.get(position).getAwayTeamNameEn());
                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.team_score_2) != null) {
                        if (holder.linearLayout.findViewById(R.id.team_score_1) != null) {

                            if (!matchesSet.get(position).getTYPE().equals("wrestling")) {
                                homeTeamScore.setText(matchesSet.get(position).getHomeTeamScore());
                                awayTeamScore.setText(matchesSet.get(position).getAwayTeamScore());
                            }
                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.team_image_1) != null) {
                        if (!matchesSet.get(position).getHomeTeambadge().equals("")) {
                            Picasso.with(FacebookSdk.getApplicationContext())
                                    .load(matchesSet.get(position).getHomeTeambadge())
                                    .fit().into(homeTeamBadge);
                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.team_image_2) != null) {
                        if (!matchesSet.get(position).getAwayTeambadge().equals("")) {
                            Picasso.with(FacebookSdk.getApplicationContext())
                                    .load(matchesSet.get(position).getAwayTeambadge())
                                    .fit().into(awayTeamBadge);

                        }
                    }
                    if (holder.linearLayout.findViewById(R.id.team_score_2) != null) {
                        if (holder.linearLayout.findViewById(R.id.team_score_1) != null) {
                            // If either score is empty, both sides show "-" in black, so a match
                            // without scores gets no winner colouring.
                            if (matchesSet.get(position).getAwayTeamScore().equals("") || matchesSet.get(position).getHomeTeamScore().equals("")) {
                                homeTeamScore.setText("-");
                                awayTeamScore.setText("-");
                                awayTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                homeTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                awayTeamName.setTextColor(context.getResources().getColor(R.color.black));
                                homeTeamName.setTextColor(context.getResources().getColor(R.color.black));
                            } else {
                                if (!matchesSet.get(position).getTYPE().equals("wrestling")) {
                                    // Non-empty scores must be plain integers, or parseInt throws.
                                    // The lower side is dimmed, e.g. 2 to 1 dims the away team,
                                    // and a draw draws both sides black.
                                    if (Integer.parseInt(matchesSet.get(position).getAwayTeamScore()) < Integer.parseInt(matchesSet.get(position).getHomeTeamScore())) {
                                        homeTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                        awayTeamScore.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                                        homeTeamName.setTextColor(context.getResources().getColor(R.color.black));
                                        awayTeamName.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                                    } else if (Integer.parseInt(matchesSet.get(position).getAwayTeamScore()) > Integer.parseInt(matchesSet.get(position).getHomeTeamScore())
                                    ) {
                                        awayTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                        homeTeamScore.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                                        awayTeamName.setTextColor(context.getResources().getColor(R.color.black));
                                        homeTeamName.setTextColor(context.getResources().getColor(R.color.colorTransparentWhite));
                                    } else {
                                        awayTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                        homeTeamScore.setTextColor(context.getResources().getColor(R.color.black));
                                        awayTeamName.setTextColor(context.getResources().getColor(R.color.black));
                                        homeTeamName.setTextColor(context.getResources().getColor(R.color.black));
                                    }
                                }

                            }

                        }
                    }
                }

                // The listener keeps this bind's position and copies it to current_pos, so
                // onAdClosed can open the same match if the ad is shown.
                if (holder.linearLayout.findViewById(R.id.surface_view) != null) {
                    holder.linearLayout.findViewById(R.id.surface_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            current_pos = position;
                            // A loaded interstitial is shown and the match opens from onAdClosed.
                            // Otherwise the match opens at once, with the same type mapping.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (matchesSet.get(position).getTYPE().equals("soccer")) {
                                    Intent intent = new Intent(context,
                                            MatchNotifyActivity.class);
                                    intent.putExtra("match_id", matchesSet.get(position).getId());
                                    intent.putExtra("match_type", "football");
                                    context.startActivity(intent);
                                } else if (matchesSet.get(position).getTYPE().equals("manual_match")) {
                                    Intent intent = new Intent(context,
                                            ManualMatchActivity.class);
                                    intent.putExtra("match_id", matchesSet.get(position).getId());
                                    intent.putExtra("match_type", "football_manual");
                                    context.startActivity(intent);
                                } else if (matchesSet.get(position).getTYPE().equals("basketball")) {
                                    Intent intent = new Intent(context,
                                            BasketballMatchActivity.class);
                                    intent.putExtra("match_data", new Gson().toJson(matchesSet.get(position)));
                                    context.startActivity(intent);
                                }else if (matchesSet.get(position).getTYPE().equals("tennis")) {
                                    Intent intent = new Intent(context,
                                            TennisMatchActivity.class);
                                    intent.putExtra("match_data", new Gson().toJson(matchesSet.get(position)));
                                    context.startActivity(intent);
                                } else if (matchesSet.get(position).getTYPE().equals("wrestling")) {
                                    Intent intent = new Intent(context,
                                            MatchNotifyActivity.class);
                                    intent.putExtra("match_id", matchesSet.get(position).getId());
                                    intent.putExtra("match_type", "wrestling");
                                    context.startActivity(intent);
                                }
                            }


                        }
                    });
                }
                // favIcon changes only when this row has a fav_icon view. The star then follows
                // the entry's isFav flag: fav_1 for a favourite, fav_2 otherwise.
                if (holder.linearLayout.findViewById(R.id.fav_icon) != null) {
                    favIcon = holder.linearLayout.findViewById(R.id.fav_icon);
                }

                if (matchesSet.get(position).isFav()) {
                    Picasso.with(context)
                            .load(R.drawable.fav_1)
                            .into(favIcon);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.fav_2)
                            .into(favIcon);
                }

                // The tap records the id, position and favourite kind, switches the star image at
                // once, then writes the change. Both writers call notifyDataSetChanged, so every
                // row is rebound from the updated isFav flags.
                holder.linearLayout.findViewById(R.id.fav_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        match_id = matchesSet.get(position).getId();
                        current_pos = position;

                        // The kind picks which FavD record is added or looked up. It is "match"
                        // for soccer and manual_match, and "tournament_match" for basketball,
                        // tennis, wrestling and any other type.
                        if (matchesSet.get(position).getTYPE().equals("soccer") || matchesSet.get(position).getTYPE().equals("manual_match")) {
                            match_type = "match";
                        } else {
                            match_type = "tournament_match";
                        }
                        if (matchesSet.get(position).isFav()) {
                            Picasso.with(context)
                                    .load(R.drawable.fav_2)
                                    .into(favIcon);
                            deleteFav();
                        } else {
                            Picasso.with(context)
                                    .load(R.drawable.fav_1)
                                    .into(favIcon);
                            setFav();
                        }
                    }
                });

                if (holder.linearLayout.findViewById(R.id.notification) != null) {
                    holder.linearLayout.findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        }

    }

    // inner class to hold a reference to each item of RecyclerView
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row. Child views are found through it on each bind.
         */
        public LinearLayout linearLayout;

        public MyViewHolder(LinearLayout v) {
            super(v);
            linearLayout = v;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the trailing placeholder too, so the last position shown is the blank_item row.
        return matchesSet.size();
    }

    /**
     * Converts with the system display density and truncates to int. For example, 8 dp is 12 px at
     * density 1.5 and 21 px at density 2.625.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Hides or shows a row by resizing it. VISIBLE restores wrap-content height with 8 dp top and
     * bottom margins; any other state gives zero height, zero margins and GONE. Blank entries are
     * never touched.
     */
    public void setItemVisibility(int state, RecyclerView recyclerView, int position) {
        if (matchesSet.get(position).getChampName().equals("blank")) {

        } else {
            // Only rows that currently have a view holder are resized here; the others, cached
            // views included, are rebound and take the state in onBindViewHolder.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (state == View.VISIBLE) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.itemView.setLayoutParams(params);
                    params.bottomMargin = dpToPx(8);
                    params.topMargin = dpToPx(8);
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    params.height = 0;
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                    holder.itemView.setLayoutParams(params);
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                // A row without a holder is asked to rebind, and the bind reads the hidden flag
                // already set by the header tap.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Reads the user id from the default shared preferences of the application context held by the
     * Facebook SDK. It returns "-" when no id is stored.
     */
    public String getUserID() {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        return sharedPreferences.getString("userId", "-");
    }

    /**
     * Same store as getUserID. It returns "0" when no token is stored.
     */
    public String getUserToken() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        return sharedPreferences.getString("token", "0");
    }


    /**
     * Marks the entry at current_pos as a favourite and rebinds at once. It then writes two
     * records on the computation scheduler: a FavItem snapshot of the match, and a FavD keyed by
     * id and match_type. The observers do nothing on completion or on error, so the list keeps
     * showing the star whatever the writes return.
     */
    private void setFav() {
        matchesSet.get(current_pos).setFav(true);
        notifyDataSetChanged();
        // The snapshot always carries the kind "match" and a live flag of 1 or 0, e.g. 1 for a
        // match that is live now. It uses the name fields shown for Arabic.
        FavItem fav_item = new FavItem(matchesSet.get(current_pos).getId(), matchesSet.get(current_pos).getHomeTeamName(), matchesSet.get(current_pos).getHomeTeambadge()
                , matchesSet.get(current_pos).getHomeTeamScore(), matchesSet.get(current_pos).getAwayTeamName(), matchesSet.get(current_pos).getAwayTeambadge()
                , matchesSet.get(current_pos).getAwayTeamScore(), matchesSet.get(current_pos).getStatus(), matchesSet.get(current_pos).getDate(), "match", matchesSet.get(current_pos).isLive() ? 1 : 0);
        database.favItemDAO().addFavItem(fav_item)
                .subscribeOn(Schedulers.computation())
                .subscribe(new CompletableObserver() {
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
        // match_type was set by the star's listener just before this call, so the FavD carries the
        // kind chosen for the row's sport.
        fav = new FavD(matchesSet.get(current_pos).getId(), match_type);
        database.favDAO().addFav(fav)
                .subscribeOn(Schedulers.computation())
                .subscribe(new CompletableObserver() {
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
     * Reverses setFav. It clears the flag and rebinds, deletes a FavItem rebuilt from the same
     * fields, then looks up the FavD stored for the id and match_type and deletes that record once
     * it is found.
     */
    private void deleteFav() {
        matchesSet.get(current_pos).setFav(false);
        notifyDataSetChanged();
        FavItem fav_item = new FavItem(matchesSet.get(current_pos).getId(), matchesSet.get(current_pos).getHomeTeamName(), matchesSet.get(current_pos).getHomeTeambadge()
                , matchesSet.get(current_pos).getHomeTeamScore(), matchesSet.get(current_pos).getAwayTeamName(), matchesSet.get(current_pos).getAwayTeambadge()
                , matchesSet.get(current_pos).getAwayTeamScore(), matchesSet.get(current_pos).getStatus(), matchesSet.get(current_pos).getDate(), "match", matchesSet.get(current_pos).isLive() ? 1 : 0);
        // The FavItem passed to delete is a new object built from the entry's current fields, not
        // the object saved by setFav.
        database.favItemDAO().delete(fav_item)
                .subscribeOn(Schedulers.computation())
                .subscribe(new CompletableObserver() {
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

        // The lookup result is delivered on the main thread, and the delete it starts is
        // subscribed on the computation scheduler again.
        database.favDAO().getFav_item(matchesSet.get(current_pos).getId(), match_type)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FavD>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FavD favD) {
                        // The found record replaces the shared fav field before it is passed to
                        // delete.
                        fav = favD;
                        database.favDAO().delete(fav)
                                .subscribeOn(Schedulers.computation())
                                .subscribe(new CompletableObserver() {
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

                    // If the lookup fails, no FavD is deleted. The FavItem delete above runs
                    // independently of this lookup.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

}
