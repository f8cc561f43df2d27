/*
 * A RecyclerView adapter that shows each note's title as one text row. Taps go to the
 * AdapterClickIF listener. While selection is enabled, a tap instead toggles the row's position in
 * a sorted set and redraws the row with or without a highlight. Long presses always reach the
 * listener. Selections are positions rather than notes, and setItems does not clear them.
 */
package com.jallevio.garakuta.lightpim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevio.garakuta.lightpim.data.DataNote;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AdapterNoteListItem extends RecyclerView.Adapter<AdapterNoteListItem.ViewHolder> {
	private final Context mContext;
	private List<DataNote> mItems = new ArrayList<>();
	private AdapterClickIF mListener;
	/**
	 * When true, taps toggle selection instead of reaching the listener; turning it off does not
	 * clear the set.
	 */
	private boolean mIsEnableSelect;
	// Kept sorted, so getSelectedItems gives the positions in ascending order.
	private final TreeSet<Integer> mSelectedItems = new TreeSet<>();

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View view) {
			super(view);
		}
	}

	public AdapterNoteListItem(Context context) {
		mContext = context;
	}

	public void setItems(List<DataNote> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	public List<DataNote> getItems() {
		return mItems;
	}

	public void setOnItemClickListener(AdapterClickIF listener) {
		mListener = listener;
	}

	public void setEnableSelect(boolean isEnable) {
		mIsEnableSelect = isEnable;
	}

	/**
	 * With isNotify false, rows on screen keep their highlight until they are next rebound.
	 */
	public void clearSelections(boolean isNotify) {
		mSelectedItems.clear();
		if(isNotify) {
			notifyDataSetChanged();
		}
	}

	public int getSelectedItemCount() {
		return mSelectedItems.size();
	}

	/**
	 * Returns a copy in ascending order: selecting 2 and then 0 gives [0, 2]. Changing the copy
	 * leaves the adapter untouched.
	 */
	public List<Integer> getSelectedItems() {
		return new ArrayList<>(mSelectedItems);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_note_list, parent, false));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at click time rather than captured at creation, because a
				// holder is reused for other rows.
				int i = holder.getAdapterPosition();
				if(!mIsEnableSelect) {
					mListener.onItemClicked(i);
					return;
				}
				// remove returns false when the position was absent, so one call both deselects
				// and detects a new pick; tapping row 1 twice leaves the set empty.
				if(!mSelectedItems.remove(i)) {
					mSelectedItems.add(i);
				}
				notifyItemChanged(i);
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning true consumes the long press, so no ordinary click follows it.
				mListener.onItemLongClicked(holder.getAdapterPosition());
				return true;
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		((TextView)holder.itemView).setText(mItems.get(position).title);
		// Resource 0 clears the background, so a recycled view drops an earlier row's highlight.
		holder.itemView.setBackgroundResource(mSelectedItems.contains(position) ? android.R.color.holo_blue_light : 0);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}
}
