/*
 * Shows status files as thumbnail rows for the photo and video lists. A mode chosen at
 * construction decides, in each holder's constructor, whether the save button is hidden or wired
 * to the holder. Row taps report onShare, save-button taps report onSave and long presses report
 * onItemLongClick, each with the holder's adapter position. Creation and binding pass through
 * createHolder and bindHolder.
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

public class StatusAdapter extends RecyclerView.Adapter {
    private final List<StatusFile> statuses;
    private final LayoutInflater inflater;
    private final StatusListener listener;
    /**
     * Read only when a holder is constructed, so changing it later affects only holders created
     * afterwards.
     */
    int mode = 0;

    public StatusAdapter(Context context, List<StatusFile> statuses, StatusListener listener, int mode) {
        this.statuses = statuses;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public StatusViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.status_row_new, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a StatusViewHolder.
        bindHolder((StatusViewHolder) holder, position);
    }

    public void bindHolder(StatusViewHolder holder, int position) {
        StatusFile status = statuses.get(position);
        // Set on every bind, even when null, so recycled rows never keep the previous item's
        // thumbnail.
        holder.thumbnail.setImageBitmap(status.getThumbnail());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface StatusListener {
        void onSave(int position);

        void onShare(int position);

        void onItemLongClick(int position);

    }

    /**
     * A non-static inner class, so each holder reads the adapter's mode and listener directly.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final ImageView thumbnail;


        StatusViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
            view.setOnClickListener(this);
            // mode 0 hides the save button
            if (mode == 0)
                view.findViewById(R.id.ibSaveToGallery).setVisibility(View.GONE);
            else
                view.findViewById(R.id.ibSaveToGallery).setOnClickListener(this);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position may be NO_POSITION (-1) if the item is being removed at that
                    // moment.
                    listener.onItemLongClick(getAdapterPosition());
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Only the save button passes a view with this id, because it is wired to this
            // listener only when mode is not 0; the row view falls through to onShare.
            if (view.getId() == R.id.ibSaveToGallery) {
                listener.onSave(getAdapterPosition());
            } else {
                listener.onShare(getAdapterPosition());
            }
        }
    }
}
