/*
 * Binds IzinMendesak records to rows of item_izin_mendesak for IzinActivity, showing the date, the
 * purpose, a description with the time range, a status icon and, for some codes, a rejection
 * reason. onCreateViewHolder inflates a row whose views MyViewHolder looks up once.
 * onBindViewHolder fills those views from the record at the position and sets the listeners. A tap
 * goes through doubleKlik, which opens EditIzinMendesakActivity only on a second tap within two
 * seconds, and a long press hands the record to IzinActivity.onHoldRow. The constructor keeps the
 * caller's list itself, so the row count and contents follow that list.
 */
package com.ralraria.personalia.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.izin_mendesak.EditIzinMendesakActivity;
import com.ralraria.personalia.activity.izin_mendesak.IzinActivity;
import com.ralraria.personalia.models.IzinMendesak;

import java.util.List;

public class IzinMendesakAdapter extends RecyclerView.Adapter<IzinMendesakAdapter.MyViewHolder> {

    /**
     * The activity serves as the Context for inflating, resources, toasts and intents, and it also
     * receives the long-press callback onHoldRow.
     */
    private IzinActivity mContext;
    private List<IzinMendesak> mData;
    /**
     * There is one flag for the whole adapter, not one per row: any tap sets it and a posted
     * Runnable clears it two seconds later. A tap on one row followed by a tap on another within
     * that time therefore opens the edit screen for the second row.
     */
    boolean doubleBackToExitPressedOnce = false;

    public IzinMendesakAdapter(IzinActivity mContext, List<IzinMendesak> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public IzinMendesakAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_izin_mendesak, parent, false);
        return new IzinMendesakAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(IzinMendesakAdapter.MyViewHolder holder, int position) {
        final IzinMendesak izinMendesak = mData.get(position);
        holder.txtTanggal.setText(izinMendesak.getTanggal());
        holder.txtJenisKeperluan.setText(izinMendesak.getJenis_keperluan());
        // Joins the description and the time range: keterangan "Rapat", jam_mulai "08:00" and
        // jam_berakhir "10:00" give "Rapat, pada jam 08:00 - 10:00".
        holder.keterangan.setText(izinMendesak.getKeterangan() + ", pada jam " + izinMendesak.getJam_mulai() + " - " + izinMendesak.getJam_berakhir());
        holder.alasan_ditolak.setText(izinMendesak.getAlasan_ditolak());

        // "0" and "1" show the pending icon, "2" the checked icon, "4" and "5" the cancel icon.
        // Only "4" and "5" show the rejection box. Any other status shows neither, also on a
        // recycled row.
        if (izinMendesak.getStatus().equals("0") || izinMendesak.getStatus().equals("1")) {
            holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_refresh));
            holder.lay_tolak.setVisibility(View.GONE);
        } else if (izinMendesak.getStatus().equals("2")) {
            holder.lay_tolak.setVisibility(View.GONE);
            holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
        } else if (izinMendesak.getStatus().equals("4") || izinMendesak.getStatus().equals("5")) {
            holder.lay_tolak.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_cancel));
        } else {
            holder.lay_tolak.setVisibility(View.GONE);
            holder.status.setImageDrawable(null);
        }

        // Listeners are set again on every bind and replace those from the item the recycled
        // holder showed before, so each one captures the current record.
        holder.box_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleKlik(izinMendesak.getId());
            }
        });

        holder.box_list.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads the list at the bound position when the press happens, instead of using
                // the izinMendesak captured above.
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
        TextView txtTanggal, txtJenisKeperluan, keterangan,alasan_ditolak;
        ImageView status;
        LinearLayout box_list;
        LinearLayout lay_tolak;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTanggal = itemView.findViewById(R.id.txtTanggal);
            txtJenisKeperluan = itemView.findViewById(R.id.txtJenisKeperluan);
            keterangan = itemView.findViewById(R.id.keterangan);
            alasan_ditolak = itemView.findViewById(R.id.alasan_ditolak);
            status = itemView.findViewById(R.id.status);
            lay_tolak = itemView.findViewById(R.id.lay_tolak);
            box_list = itemView.findViewById(R.id.box_list);
        }
    }

    /**
     * The first call only sets the flag, and a call while the flag is still true starts the edit
     * activity with the id under "izin_mendesak_id". Every call shows the toast and posts another
     * two-second reset, and an earlier reset still fires on time. A tap at 0 s followed by one at
     * 1.5 s opens the screen, and the flag clears at 2 s.
     */
    public void doubleKlik(String id){
        if(doubleBackToExitPressedOnce){
            Intent intent = new Intent(mContext, EditIzinMendesakActivity.class);
            intent.putExtra("izin_mendesak_id",id);
            mContext.startActivity(intent);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(mContext, "tekan kembali untuk edit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
