/*
 * Shows saved status files as rows, each holding the file's thumbnail plus a save button that is
 * visible only for videos. RecyclerView builds rows through onCreateViewHolder, which calls
 * createHolder, and fills them through onBindViewHolder, which calls bindHolder. Row taps go
 * through the holder's onClick, which reports onSave when the clicked view is the save button and
 * onShare otherwise; long presses report onItemLongClick. Each event passes the holder's adapter
 * position.
 */
package com.zaldatec.whatsappstatus.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldatec.whatsappstatus.R;
import com.zaldatec.whatsappstatus.model.StatusFile;

import java.util.List;

public class SavedStatusAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept as given, so the caller must call the notify methods after
     * changing it.
     */
    private final List<StatusFile> statuses;
    private final LayoutInflater inflater;
    private final SavedStatusListener listener;

    public SavedStatusAdapter(Context context, List<StatusFile> statuses, SavedStatusListener listener) {
        this.statuses = statuses;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public SavedStatusViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.saved_status_row, parent, false);
        return new SavedStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast holds.
        bindHolder((SavedStatusViewHolder) holder, position);
    }

    public void bindHolder(SavedStatusViewHolder holder, int position) {
        StatusFile status = statuses.get(position);
        // A thumbnail that was never set is null and clears the image, which also stops a recycled
        // row from showing an old picture.
        holder.thumbnail.setImageBitmap(status.getThumbnail());
        // Both branches set visibility because recycled holders keep the visibility from their
        // previous item.
        if (statuses.get(position).isVideo()) {
            holder.saveButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.saveButton.setVisibility(View.GONE);
        }
    }

    public interface SavedStatusListener {
        void onSave(int position);

        void onShare(int position);

        void onItemLongClick(int position);

    }

    class SavedStatusViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final ImageView thumbnail,saveButton;


        SavedStatusViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
            view.setOnClickListener(this);
            saveButton = (ImageView) view.findViewById(R.id.ibSaveToGallery);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed, and that value reaches the listener unchanged.
                    listener.onItemLongClick(getAdapterPosition());
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibSaveToGallery) {
                listener.onSave(getAdapterPosition());
            } else {
                listener.onShare(getAdapterPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent,viewType);
    }


}
