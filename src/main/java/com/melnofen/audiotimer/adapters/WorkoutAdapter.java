/*
 * Shows saved workouts as RecyclerView rows and, on a tap, opens a timer or countdown screen with
 * that workout's fields passed as intent extras. onCreateViewHolder inflates the row layout, and
 * EdgeViewHolder looks up its text views and root layout once per row view. onBindViewHolder fills
 * those views from the list and stores the row's position on the root layout as a string tag,
 * which the click listener reads back to choose the item. The adapter keeps the list reference it
 * is given rather than a copy.
 */
package com.melnofen.audiotimer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.audiotimer.CountDownActivity;
import com.melnofen.audiotimer.R;
import com.melnofen.audiotimer.TimerActivity;
import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import java.util.ArrayList;

public class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to inflate rows and to start the activity chosen on a tap.
     */
    Context ctx;
    private LayoutInflater mLayoutInflater;
    ArrayList<WorkoutGetter> workoutGetterArrayList;

    public WorkoutAdapter(Context ctx, ArrayList<WorkoutGetter> workoutGetterArrayList) {
        this.ctx=ctx;
        this.workoutGetterArrayList=workoutGetterArrayList;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
        // Only EdgeViewHolder is ever created in onCreateViewHolder, so this cast holds; any
        // failure in binding is caught below and printed.
        EdgeViewHolder holder1 = (EdgeViewHolder) holder;
        holder1.workout_name_txt.setText(workoutGetterArrayList.get(position).getWorkoutName());
        holder1.type_txt.setText(workoutGetterArrayList.get(position).getType());
        holder1.duration_txt.setText(workoutGetterArrayList.get(position).getDuration());
        holder1.date_time_txt.setText(workoutGetterArrayList.get(position).getDatetime());

       // The tag records the position at bind time, for example "3" for the fourth row, so the
       // shared listener can tell which item was tapped.
       holder1.main_layout.setTag(String.valueOf(position));
       holder1.main_layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               try {
                   // This local position shadows the bound parameter; it is parsed back from the
                   // tag of the view that was clicked.
                   int position = Integer.parseInt(view.getTag().toString());
                   // A type of "Timer" in any letter case opens TimerActivity, which is the only
                   // branch that sends intervalGap. A null type makes equalsIgnoreCase throw; the
                   // catch below prints the error and the tap does nothing.
                   if (workoutGetterArrayList.get(position).getType().equalsIgnoreCase("Timer")){
                       Intent intent = new Intent(ctx,TimerActivity.class);
                       intent.putExtra("workoutID", workoutGetterArrayList.get(position).getWorkoutID());
                       intent.putExtra("workoutName", workoutGetterArrayList.get(position).getWorkoutName());
                       intent.putExtra("intervalGap", workoutGetterArrayList.get(position).getIntervalGap());
                       intent.putExtra("duration", workoutGetterArrayList.get(position).getDuration());
                       intent.putExtra("dateTime", workoutGetterArrayList.get(position).getDatetime());
                       intent.putExtra("playSound", workoutGetterArrayList.get(position).getPlayAudio());
                       intent.putExtra("buzzer", workoutGetterArrayList.get(position).getBuzzer());
                       ctx.startActivity(intent);
                   } else {
                       Intent intent = new Intent(ctx,CountDownActivity.class);
                       intent.putExtra("workoutID", workoutGetterArrayList.get(position).getWorkoutID());
                       intent.putExtra("workoutName", workoutGetterArrayList.get(position).getWorkoutName());
                       intent.putExtra("duration", workoutGetterArrayList.get(position).getDuration());
                       intent.putExtra("dateTime", workoutGetterArrayList.get(position).getDatetime());
                       intent.putExtra("playSound", workoutGetterArrayList.get(position).getPlayAudio());
                       intent.putExtra("buzzer", workoutGetterArrayList.get(position).getBuzzer());
                       ctx.startActivity(intent);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return workoutGetterArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.workout_list_item_layout, parent, false);
        return new EdgeViewHolder(view);
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the five views of one row so binding does not search the layout again.
     */
    private static class EdgeViewHolder extends RecyclerView.ViewHolder {
        TextView workout_name_txt,date_time_txt,duration_txt,type_txt;
        LinearLayout main_layout;
        public EdgeViewHolder(View itemView) {
            super(itemView);
            workout_name_txt=itemView.findViewById(R.id.workout_name_txt);
            date_time_txt=itemView.findViewById(R.id.date_time_txt);
            duration_txt=itemView.findViewById(R.id.duration_txt);
            type_txt=itemView.findViewById(R.id.type_txt);
            main_layout=itemView.findViewById(R.id.main_layout);
        }
    }
}
