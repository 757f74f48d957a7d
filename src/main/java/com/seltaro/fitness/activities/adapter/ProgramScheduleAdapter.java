/*
 * Fills one row per scheduled program session from a list of ProgramScheduleModel, turning each
 * model's fields into labeled lines of text; the adapter reacts to no taps. The list is held as
 * passed and read by position on every bind, and its size is the row count.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.fitness.model.ProgramScheduleModel;

import java.util.List;

import strength.fitness.R;

public class ProgramScheduleAdapter extends
		RecyclerView.Adapter<ProgramScheduleAdapter.ViewHolder> {
	private List<ProgramScheduleModel> mList;
	private Context mContext;
	private FragmentActivity mFragment;
	
	/**
	 * Constructor
	 */
	public ProgramScheduleAdapter(Context mContext, FragmentActivity mFragment,List<ProgramScheduleModel> mList) {
		this.mContext = mContext;
		this.mFragment = mFragment;
		this.mList = mList;
	}
	
	@Override
	public ProgramScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_schedule_inflater,parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ProgramScheduleAdapter.ViewHolder holder,final int position) {
		// A throw in any step is only logged, leaving the later views with the previous row's
		// text.
		try {
			// Instructor's view gets the date, day and time joined by single spaces; the four
			// lines after it each put a fixed label before one value, e.g. a length of 60 shows as
			// "Length: 60".
			holder.Instructor.setText(mList.get(position).getScheduledDate()+" "+mList.get(position).getScheduleDay()+" "+mList.get(position).getScheduledDateTime());
			holder.session.setText("Instructor: "+mList.get(position).getInstructorId());
			holder.length.setText("Length: "+mList.get(position).getLength());
			holder.Status.setText("Session Type: "+mList.get(position).getSessionTypeDisplay());
			holder.date_day.setText("Status: "+mList.get(position).getStatusLabel());
			System.out.println();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView  Instructor,session, Status,length,date_day;

		public ViewHolder(View v) {
			super(v);
			Instructor = (TextView) v.findViewById(R.id.Instructor);
			session = (TextView) v.findViewById(R.id.session);
			Status = (TextView) v.findViewById(R.id.Status);
			length = (TextView) v.findViewById(R.id.length);
			date_day = (TextView) v.findViewById(R.id.date_day);
		}
	}

}
