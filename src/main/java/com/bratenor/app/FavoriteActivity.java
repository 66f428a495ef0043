/*
 * Shows the user's favourites in an expandable list with three groups: statistics (leagues), packs
 * (categories) and matches. On open, a stored user id leads to showFav, which fills the groups
 * from the local database. With no id, a login prompt is shown instead. A pull-down refresh or the
 * retry button calls getFav, which posts to the server, parses three JSON arrays into FavItem
 * lists, saves each non-empty list to the database in the background, and rebuilds the adapter.
 * The localized group titles set in onCreate are also the map keys, so they must exist before
 * either loader runs.
 */
package com.bratenor.app;

import Adapters.AllFavExpandableListAdapter;

import Model.FavItem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import database.AppDatabase;

import entity.FavD;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends AppCompatActivity {
    ExpandableListView expandableListView;
    AllFavExpandableListAdapter expandableListAdapter;
    /**
     * Gives the group order. Each entry must also be a key in expandableListDetail, because the
     * child click listener looks children up through both.
     */
    List<String> expandableListTitle;
    /**
     * Maps each group title to its children. It is created in showFav, so it stays null until that
     * method has run.
     */
    HashMap<String, List<FavItem>> expandableListDetail;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView title_bar, errorMessage, errorMessage2;
    private Config config;
    LinearLayout errorLay;
    Button retry, goLogin;
    AppDatabase database;
    List<FavD> saveFav = new ArrayList<>();
    /**
     * Localized group titles, set once in onCreate. They serve both as the text shown and as the
     * keys of expandableListDetail.
     */
    String categoryText,leagueText,matchesText;

    /**
     * Only the local database is read when the screen opens. The server is contacted only when the
     * user pulls to refresh or taps retry.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        config = new Config(this);
        database = AppDatabase.getDatabase(this);
        expandableListView = findViewById(R.id.expandableListViewFav1);
        title_bar = findViewById(R.id.titlebar_text);
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh_layout);
        errorLay = findViewById(R.id.error_Lay);
        errorMessage = findViewById(R.id.error_message);
        errorMessage2 = findViewById(R.id.error_message2);
        // Only the exact value "ar" selects the Arabic texts. Every other language value falls
        // back to English.
        if (config.getLanguage().equals("ar")) {
            title_bar.setText("المفضلة");
            errorMessage.setText("لم تقم بتسجيل دخولك للتطبيق");
            errorMessage2.setText("اسحب للاسفل للتحديث");
            categoryText="الباقات المفضلة";
            leagueText="الاحصائيات المفضلة";
            matchesText="المباريات المفضلة";
        } else {
            title_bar.setText("Favorites");
            errorMessage.setText("You have not logged in");
            errorMessage2.setText("Pull down to refresh");
            categoryText="Favorite Packs";
            leagueText="Favorite Statistics";
            matchesText="Favorite Matches";
        }
        retry = findViewById(R.id.retry);
        goLogin = findViewById(R.id.goLogin);
        // Retry loads the favourites from the server again.
        retry.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                getFav();
            }
        });
        // Opens the login screen and finishes this one, so pressing back from login does not
        // return here.
        goLogin.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                Intent intent = new Intent(FavoriteActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Lets taps reach the list rows rather than focusable views inside them, so the child
        // click listener below receives them.
        expandableListView.setItemsCanFocus(false);
        // Keeps at most one group open. Expanding a group collapses the one recorded in
        // lastExpandedPosition; -1 means none has been opened yet.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The title at groupPosition is the map key. For example, group 0 is leagueText,
                // so childPosition 2 is the third league. Clicks only arrive after an adapter is
                // set, and by then both collections exist.
                FavItem favItem = expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
                // The item type picks the target screen. For leagues and packs, the name and image
                // are read from the home fields, where getFav and the database put them.
                if(favItem.getType().equals("league")){
                    Intent intent=new Intent(FavoriteActivity.this, StandingActivity.class);
                    intent.putExtra("id",favItem.getId());
                    intent.putExtra("league_name", favItem.getHome_name());
                    intent.putExtra("league_img", favItem.getHome_img());
                    intent.putExtra("isFav", true);
                    startActivity(intent);
                }
                else if(favItem.getType().equals("category")){
                    Intent intent=new Intent(FavoriteActivity.this, ChannelsActvivty.class);
                    intent.putExtra("id",favItem.getId());
                    intent.putExtra("name", favItem.getHome_name());
                    intent.putExtra("isFav", true);
                    startActivity(intent);
                }
                else if(favItem.getType().equals("match")){
                    Intent intent=new Intent(FavoriteActivity.this, MatchNotifyActivity.class);
                    intent.putExtra("match_id",favItem.getId());
                    // Every favourite match is opened as a football match.
                    intent.putExtra("match_type","football");
                    startActivity(intent);
                }
                // Returning false leaves the click unconsumed. Items of any other type open
                // nothing.
                return false;
            }
        });
        // "-" is the default from getUserID and means no user is stored. In that case the
        // message and the login button are shown, with the retry button hidden.
        if (!getUserID().equals("-")) {
            showFav();
        } else {
            errorLay.setVisibility(View.VISIBLE);
            goLogin.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            expandableListView.setVisibility(View.INVISIBLE);
        }
        // Pulling down reloads the favourites from the server; getFav stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFav();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.blue, R.color.green);
    }

    /**
     * Reads the stored user id from default shared preferences, returning "-" when the "userId"
     * key is absent.
     */
    public String getUserID() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getString("userId", "-");
    }

    /**
     * Index of the open group, or -1 before any group has been expanded. Only the group expand
     * listener updates it.
     */
    int lastExpandedPosition = -1;

    /**
     * Sets up the adapter with three empty groups in a fixed order (statistics, packs, matches) so
     * the list can draw at once. It then starts three database queries that run on the computation
     * scheduler and deliver on the main thread. Each query touches only its own key, so the order
     * in which they finish does not matter. Errors are ignored and the group stays empty.
     */
    private void showFav() {
        expandableListDetail = new HashMap<>();
        expandableListTitle = new ArrayList<>();
        expandableListTitle.add(leagueText);
        expandableListTitle.add(categoryText);
        expandableListTitle.add(matchesText);
        // One empty list serves as the placeholder for all three keys. The query callbacks replace
        // a key's value with a new list rather than adding to this one.
        List<FavItem> emptyList = new ArrayList<>();
        expandableListDetail.put(leagueText, emptyList);
        expandableListDetail.put(categoryText, emptyList);
        expandableListDetail.put(matchesText, emptyList);
        expandableListAdapter = new AllFavExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        database.favItemDAO().getAllFavItemsByType("league")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FavItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<FavItem > favItems) {
                        // An empty result keeps the placeholder. A non-empty one replaces the
                        // group's list, and notifyDataSetChanged redraws it without recreating the
                        // adapter.
                        if (favItems.size() > 0) {
                            expandableListDetail.put(leagueText, favItems);
                            expandableListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        database.favItemDAO().getAllFavItemsByType("category")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FavItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<FavItem> favItems) {
                        if (favItems.size() > 0) {
                            expandableListDetail.put(categoryText, favItems);
                            expandableListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        database.favItemDAO().getAllFavItemsByType("match")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FavItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<FavItem> favItems) {
                        if (favItems.size() > 0) {
                            expandableListDetail.put(matchesText, favItems);
                            expandableListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    /**
     * Sends a POST with no body parameters, authenticated only by headers. A reply whose status is
     * "true" rebuilds all three groups. Any other status, any JSON error and any network failure
     * show the error panel instead. The refresh spinner is stopped on every path.
     */
    private void getFav() {
        StringRequest request = new StringRequest( Request.Method.POST, config.getServerUrl() + "/api/user/favourite", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The status field is read as text and compared with "true"; any other value
                    // goes to the error branch below.
                    if (object.getString("status").equals("true")) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray leaguesArray = data.getJSONArray("favourite_leagues");
                        JSONArray categoryArray = data.getJSONArray("favourite_catigories");
                        JSONArray matchArray = data.getJSONArray("favourite_matches");
                        List<FavItem> leaguesList = new ArrayList<>();
                        for (int f = 0; f < leaguesArray.length(); f++) {
                            JSONObject singleFav = leaguesArray.getJSONObject(f);
                            String leagueName;
                            // The Arabic league name is used whenever it is non-empty, whatever
                            // the app language. For example, an empty ar_league_name falls back to
                            // league_name.
                            if (singleFav.getString("ar_league_name").length() > 0) {
                                leagueName = singleFav.getString("ar_league_name");
                            } else {
                                leagueName = singleFav.getString("league_name");
                            }
                            String leagueImg;
                            // A JSON null photo reads as the text "null" and gets the default
                            // image. Otherwise photo must be an object with a path. A path
                            // containing "http" is used as is, while a relative one such as
                            // "/uploads/a.png" is prefixed with the server host.
                            if (singleFav.getString("photo").equals("null")) {
                                leagueImg = "https://app-backend.example/default/default.png";
                            } else if (singleFav.getJSONObject("photo").getString("path").contains("http")) {
                                leagueImg = singleFav.getJSONObject("photo").getString("path");
                            } else {
                                leagueImg = "https://app-backend.example" + singleFav.getJSONObject("photo").getString("path");
                            }
                            // League and pack items fill only the id, name, image and type. The
                            // six match fields are empty strings and the live flag is 0.
                            FavItem league = new FavItem( singleFav.getString("id") , leagueName, leagueImg, "", "", "", "", "", "", "league",0);
                            leaguesList.add(league);
                            // The same list object is stored on every pass, so after the loop the
                            // group holds all leagues. An empty array never reaches this line, and
                            // the group keeps the children it had before.
                            expandableListDetail.put(leagueText, leaguesList);
                        }
                        // New favourites are added to the database; existing rows are not cleared
                        // first. The write runs on the computation scheduler with no observeOn,
                        // because its observer touches no views. Completion and errors are both
                        // ignored.
                        if(leaguesList.size()>0){
                            database.favItemDAO().addAllFavItem(leaguesList)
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
                        // Packs follow the same steps as leagues: ar_name is used when non-empty,
                        // otherwise en_name, then the photo rule and a background save.
                        List<FavItem> categoryList = new ArrayList<>();
                        for (int ct = 0; ct < categoryArray.length(); ct++) {
                            JSONObject singleCat = categoryArray.getJSONObject(ct);
                            String catName;
                            if (singleCat.getString("ar_name").length() > 0) {
                                catName = singleCat.getString("ar_name");
                            } else {
                                catName = singleCat.getString("en_name");
                            }
                            String catIcon;
                            if (singleCat.getString("photo").equals("null")) {
                                catIcon = "https://app-backend.example/default/default.png";
                            } else {
                                // As for league photos, absolute http and https paths are kept
                                // as is.
                                if (singleCat.getJSONObject("photo").getString("path").contains("http")) {
                                    catIcon = singleCat.getJSONObject("photo").getString("path");
                                } else {
                                    catIcon = "https://app-backend.example" + singleCat.getJSONObject("photo").getString("path");
                                }
                            }
                            FavItem category = new FavItem(singleCat.getString("id"), catName, catIcon, "", "", "", "", "", "", "category",0);
                            categoryList.add(category);
                            expandableListDetail.put(categoryText, categoryList);
                        }
                        if(categoryList.size()>0){
                            database.favItemDAO().addAllFavItem(categoryList)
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
                        // Each match fills all FavItem fields: home team name, badge and score,
                        // then away team name, badge and score, then status, time, type "match"
                        // and the live flag.
                        List<FavItem> matchesList = new ArrayList<>();
                        for (int c = 0; c < matchArray.length(); c++) {
                            JSONObject singleMatch = matchArray.getJSONObject(c);
                            String homeImg, awayImg;
                            // Each badge follows the photo rule: null gives the default image, an
                            // "http" path is kept, and any other path is prefixed with the server
                            // host.
                            if (singleMatch.getString("home_team_badge").equals("null")) {
                                homeImg = "https://app-backend.example/default/default.png";
                            } else {
                                if (singleMatch.getJSONObject("home_team_badge").getString("team_badge").contains("http")) {
                                    homeImg = singleMatch.getJSONObject("home_team_badge").getString("team_badge");
                                } else {
                                    homeImg ="https://app-backend.example"+ singleMatch.getJSONObject("home_team_badge").getString("team_badge");
                                }
                            }
                            if (singleMatch.getString("away_team_badge").equals("null")) {
                                awayImg = "https://app-backend.example/default/default.png";
                            } else {
                                if (singleMatch.getJSONObject("away_team_badge").getString("team_badge").contains("http")) {
                                    awayImg = singleMatch.getJSONObject("away_team_badge").getString("team_badge");
                                } else {
                                    awayImg = "https://app-backend.example"+singleMatch.getJSONObject("away_team_badge").getString("team_badge");
                                }
                            }
                            // A missing key, or a match_live value that is not an integer, throws
                            // JSONException. That jumps to the catch below, and lists already
                            // saved to the database stay saved.
                            FavItem match = new FavItem(singleMatch.getString("match_id") ,
                                    singleMatch.getString("match_hometeam_name"), homeImg,
                                    singleMatch.getString("match_hometeam_score"), singleMatch.getString("match_awayteam_name"),
                                    awayImg, singleMatch.getString("match_awayteam_score"), singleMatch.getString("match_status"),
                                    singleMatch.getString("match_time"), "match", singleMatch.getInt("match_live"));
                            matchesList.add(match);
                            expandableListDetail.put(matchesText, matchesList);
                        }
                        if(matchesList.size()>0){
                            database.favItemDAO().addAllFavItem(matchesList)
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
                        // A new adapter is built over the updated map instead of notifying the old
                        // one. This also covers the case where the map's lists were replaced. The
                        // list is then shown and the error panel hidden.
                        expandableListAdapter = new AllFavExpandableListAdapter(FavoriteActivity.this, expandableListTitle, expandableListDetail);
                        expandableListView.setAdapter(expandableListAdapter);
                        expandableListView.setVisibility(View.VISIBLE);
                        errorLay.setVisibility(View.INVISIBLE);
                    } else {
                        // A status other than "true" shows the parse error text and hides the
                        // login button. The retry button keeps whatever visibility it had.
                        errorLay.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.INVISIBLE);
                        if (config.getLanguage().equals("ar")) {
                            errorMessage.setText("خطأ فى تحميل البيانات");
                        } else {
                            errorMessage.setText("Error parsing data");
                        }
                        goLogin.setVisibility(View.GONE);
                    }
                }catch (JSONException e ){
                    // Any JSONException, such as a missing key or a wrong type, shows the same
                    // message as a false status. Group entries already put into the map remain,
                    // but the list stays hidden.
                    errorLay.setVisibility(View.VISIBLE);
                    if (config.getLanguage().equals("ar")) {
                        errorMessage.setText("خطأ فى تحميل البيانات");
                    } else {
                        errorMessage.setText("Error parsing data");
                    }
                    expandableListView.setVisibility(View.INVISIBLE);
                    goLogin.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Runs after both the success and failure branches, so a refresh never leaves the
                // spinner spinning after a reply.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {
                // The message depends on the HTTP status: 403 shows the banned text, and any other
                // status shows the connection text.
                if (error != null) {
                    try {
                        // Errors without an HTTP reply, such as no connection or a timeout, carry
                        // no networkResponse. That throws the NullPointerException caught below,
                        // so the screen is left unchanged and only the spinner stops.
                        if (error.networkResponse.statusCode == 403) {
                            errorLay.setVisibility(View.VISIBLE);
                            goLogin.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.INVISIBLE);
                            if (config.getLanguage().equals("ar")) {
                                errorMessage.setText("تم حظر حسابك");
                            } else {
                                errorMessage.setText("Your are Banned");
                            }
                        } else {
                            errorLay.setVisibility(View.VISIBLE);
                            goLogin.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.INVISIBLE);
                            if (config.getLanguage().equals("ar")) {
                                errorMessage.setText("خطأ فى الاتصال بالسيرفر ");
                            } else {
                                errorMessage.setText("No internet connection or You have not logged in");
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<> ();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                header.put("Authorization", "Bearer " + getUserToken());
                header.put("device-token", config.getDeviceToken());
                return header;
            }
        };
        // A new request queue is created for each call, so every refresh or retry builds its own
        // queue.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Reads the stored access token from default shared preferences, returning "0" when the
     * "token" key is absent.
     */
    public String getUserToken() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getString("token", "0");
    }
}
