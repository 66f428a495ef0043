/*
 * Lists a match's events in RecyclerView rows, laying out goals, substitutions and other events
 * differently by the event's TYPE. getItemViewType returns the row layout ID, which
 * onCreateViewHolder inflates directly. onBindViewHolder looks the child views up again on each
 * bind and parses getText2() according to the type.
 */
package Adapters;

import Model.MatchEvent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratenor.app.R;

import java.util.ArrayList;

public class MatchEventsAdapter extends RecyclerView.Adapter<MatchEventsAdapter.MyViewHolder> implements ItemClickListener {

    private ArrayList<MatchEvent> eventsSet;
    /**
     * These adapter-level view fields are reassigned at the start of every bind, so they point
     * only at the row most recently bound.
     */
    TextView eventTV, eventNameTV, line, goalScore, sub_out, sub_in;
    ImageView eventImage;
    LinearLayout subLay;
    private Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;

        public MyViewHolder(LinearLayout v) {
            super(v);
            linearLayout = v;
        }
    }

    public MatchEventsAdapter(Context context, ArrayList<MatchEvent> myDataSet) {
        eventsSet = myDataSet;
        this.context = context;
    }

    @Override
    public MatchEventsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource ID, and that layout's root must be a LinearLayout for
        // the cast to succeed.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        eventNameTV = holder.linearLayout.findViewById(R.id.text1);
        eventTV = holder.linearLayout.findViewById(R.id.text2);
        line = holder.linearLayout.findViewById(R.id.line);
        eventImage = holder.linearLayout.findViewById(R.id.image);
        goalScore = holder.linearLayout.findViewById(R.id.score_text);
        sub_out = holder.linearLayout.findViewById(R.id.sub_out);
        sub_in = holder.linearLayout.findViewById(R.id.sub_in);
        subLay = holder.linearLayout.findViewById(R.id.subLay);

        eventNameTV.setText(eventsSet.get(position).getText1());
        eventImage.setImageResource(eventsSet.get(position).getImageID());
        line.setVisibility(View.VISIBLE);
        if (eventsSet.get(position).getTYPE() == 1) {
            goalScore.setVisibility(View.VISIBLE);
            // Goal text is "<a>-<b>:<detail>", and the score shows the two numbers swapped.
            // Example: "2-1:Scorer" at time 30 gives "1 - 2" and "30 min" over "Scorer". Only the
            // detail up to any second ':' is shown. Text without ':' or '-' throws
            // ArrayIndexOutOfBoundsException.
            goalScore.setText(eventsSet.get(position).getText2().split(":")[0].split("-")[1] + " - " + eventsSet.get(position).getText2().split(":")[0].split("-")[0]);
            eventTV.setText(eventsSet.get(position).getTime() + " min" + "\n" + eventsSet.get(position).getText2().split(":")[1]);
            subLay.setVisibility(View.GONE);
        } else if (eventsSet.get(position).getTYPE() == 0) {
            goalScore.setVisibility(View.INVISIBLE);
            subLay.setVisibility(View.VISIBLE);
            eventTV.setText(eventsSet.get(position).getTime() + " min");
            // Substitution text is "<out>|<in>"; the pipe is escaped because split takes a regular
            // expression.
            sub_out.setText(eventsSet.get(position).getText2().split("\\|")[0]);
            sub_in.setText(eventsSet.get(position).getText2().split("\\|")[1]);
        } else {
            goalScore.setVisibility(View.INVISIBLE);
            subLay.setVisibility(View.GONE);
            eventTV.setText(eventsSet.get(position).getTime() + " min" + "\n" + eventsSet.get(position).getText2());
            // Type 6 clears the text set just above and hides the connecting line.
            if (eventsSet.get(position).getTYPE() == 6) {
                eventTV.setText("");
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }

        // Only the last row gets a white background; the others clear theirs, which also resets
        // reused rows.
        if (position == eventsSet.size() - 1)
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        else
            holder.linearLayout.setBackground(null);
    }


    @Override
    public int getItemCount() {
        return eventsSet.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return R.layout.match_event_row;
    }

    @Override
    public void onClick(View view, int position) {

    }
}
