/*
 * Binds Notifikasi records to rows of item_pengumaman for PengumumanActivity, showing the title,
 * text, time and an unread marker. A tap plays the bounce animation, asks the activity to mark the
 * item read by its read id, and opens DetailPengumumanActivity with the title, detail text, time
 * and image as extras. A long press plays the same animation and passes the item to the activity's
 * onHoldRow. Both listeners are set again on every bind.
 */
package com.ralraria.personalia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.pengumuman.DetailPengumumanActivity;
import com.ralraria.personalia.activity.pengumuman.PengumumanActivity;
import com.ralraria.personalia.models.Notifikasi;

import java.util.List;

public class NotifikasiAdapter extends RecyclerView.Adapter<NotifikasiAdapter.MyViewHolder> {

    private PengumumanActivity mContext;
    private List<Notifikasi> mData;
    /**
     * Because this field is static, there is one for all adapter instances. Every bind loads a new
     * animation and overwrites it, and each listener reads whatever is stored there when the tap
     * happens.
     */
    public static Animation animScale = null;

    public NotifikasiAdapter(PengumumanActivity mContext, List<Notifikasi> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public NotifikasiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_pengumaman, parent, false);
        return new NotifikasiAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotifikasiAdapter.MyViewHolder holder, int position) {
        final Notifikasi notif = mData.get(position);

        animScale = AnimationUtils.loadAnimation(mContext, R.anim.bounce_anim);
        holder.txtTitle.setText(notif.getTitle());
        holder.txtKeterangan.setText(notif.getKeterangan());
        holder.txtWaktu.setText(notif.getWaktu());

        // Status "0" shows the unread marker and any other value hides it, so recycled rows keep
        // no stale marker.
        if (notif.getStatus().equals("0")){
            holder.iconRead.setVisibility(View.VISIBLE);
        }else{
            holder.iconRead.setVisibility(View.GONE);
        }

        holder.cardNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cardNotif.startAnimation(animScale);
                // Marks the item read through the activity before opening the detail screen. The
                // detail screen gets the longer keterangan_detail, not the list text.
                mContext.readPengumuman(notif.getRead_id());
                Intent intent = new Intent(mContext, DetailPengumumanActivity.class);
                intent.putExtra("title", notif.getTitle());
                intent.putExtra("keterangan", notif.getKeterangan_detail());
                intent.putExtra("waktu", notif.getWaktu());
                // An empty image string is sent as the literal "kosong", so the extra is never
                // empty, while a null image would throw here.
                intent.putExtra("image", notif.getImage().equals("") ? "kosong" : notif.getImage());
                mContext.startActivity(intent);
            }
        });
        holder.cardNotif.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.cardNotif.startAnimation(animScale);
                // Uses the position from bind time to fetch the item from the list when the press
                // happens.
                mContext.onHoldRow(mData.get(position));
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cardNotif;
        ImageView iconRead;
        TextView txtTitle, txtKeterangan, txtWaktu;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardNotif = itemView.findViewById(R.id.cardNotif);
            iconRead = itemView.findViewById(R.id.iconRead);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtKeterangan = itemView.findViewById(R.id.txtKeterangan);
            txtWaktu = itemView.findViewById(R.id.txtWaktu);
        }
    }
}
