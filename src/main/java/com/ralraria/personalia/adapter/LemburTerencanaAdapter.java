/*
 * Lists Lembur records in rows of item_lembur_terencana for TerencanaActivity and lets the user
 * take one. onBindViewHolder fills the type, description and date, picks both icons from status
 * together with the recorded in and out times, and labels the button from status_diambil with
 * status as fallback. Tapping the button decides by status alone: it either opens
 * ScannerLemburActivity with the row's id or explains with a toast why the entry can't be taken.
 * The constructor keeps the caller's list, and MyViewHolder caches each row's views.
 */
package com.ralraria.personalia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.lembur.ScannerLemburActivity;
import com.ralraria.personalia.activity.lembur.TerencanaActivity;
import com.ralraria.personalia.models.Lembur;

import java.util.List;

public class LemburTerencanaAdapter extends RecyclerView.Adapter<LemburTerencanaAdapter.MyViewHolder> {

    private TerencanaActivity mContext;
    private List<Lembur> mData;
    /**
     * This field is reloaded on every bind, while the icons and the click handler read the
     * activity's animScale instead.
     */
    public Animation animScale = null;

    public LemburTerencanaAdapter(TerencanaActivity mContext, List<Lembur> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public LemburTerencanaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_lembur_terencana, parent, false);
        return new LemburTerencanaAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LemburTerencanaAdapter.MyViewHolder holder, int position) {
        final Lembur lembur = mData.get(position);

        holder.txtTitleLembur.setText(lembur.getTipe());
        holder.txtKeterangan.setText(lembur.getKeterangan());
        holder.txtTanggal.setText(lembur.getTanggal());

        // Both icons attach the activity's single animation instance, which all rows share.
        holder.iconStatus.setAnimation(mContext.animScale);
        holder.iconLembur.setAnimation(mContext.animScale);

        // Icons depend on status together with the recorded times. Pending needs an empty status,
        // or "0" with both times empty. Checked needs "1" with both times set. Cancel needs "3"
        // with both times empty. Any other combination, such as "1" with one time missing or "4",
        // shows neither icon, also on a recycled row.
        if (lembur.getStatus().equals("") || (lembur.getStatus().equals("0") &&
                (lembur.getTime_in().equals("") && lembur.getTime_out().equals("")))) {
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_refresh));
            holder.iconLembur.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_refresh));
        } else if (lembur.getStatus().equals("1") &&
                (!lembur.getTime_in().equals("") && !lembur.getTime_out().equals(""))) {
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
            holder.iconLembur.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
        } else if (lembur.getStatus().equals("3") &&
                (lembur.getTime_in().equals("") && lembur.getTime_out().equals("")) ) {
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_cancel));
            holder.iconLembur.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_cancel));
        } else {
            holder.iconStatus.setImageDrawable(null);
            holder.iconLembur.setImageDrawable(null);
        }

        // The label reads status_diambil first and falls back to status only when status_diambil
        // is neither "0" nor "1". With status_diambil "", status "3" shows "Terlewat" and status
        // "0" shows "Ambil Lembur". Each of the four branches sets both text and background, so a
        // recycled button is fully reset.
        if (lembur.getStatus_diambil().equals("0")) {
            holder.btnAmbil.setText("Akhiri Sekarang");
            holder.btnAmbil.setBackground(mContext.getResources().getDrawable(R.drawable.btn_danger));
        }else if (lembur.getStatus_diambil().equals("1")) {
            holder.btnAmbil.setText("Sudah diambil");
            holder.btnAmbil.setBackground(mContext.getResources().getDrawable(R.drawable.btn_secondary));
        }

        else {
            if (lembur.getStatus().equals("3")){
                holder.btnAmbil.setText("Terlewat");
                holder.btnAmbil.setBackground(mContext.getResources().getDrawable(R.drawable.btn_secondary));
            }else {
                holder.btnAmbil.setText("Ambil Lembur");
                holder.btnAmbil.setBackground(mContext.getResources().getDrawable(R.drawable.btn_primary_small));
            }
        }

        animScale = AnimationUtils.loadAnimation(mContext,R.anim.bounce_anim);
        // The listener is replaced on each bind and captures this row's lembur and holder, so a
        // tap acts on the item currently shown.
        holder.btnAmbil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attaches the activity's animation to the status icon before branching. The
                // outcome below depends only on status, not on status_diambil or the times.
                holder.iconStatus.setAnimation(mContext.animScale);

                // An empty status or "0" opens ScannerLemburActivity with the type fixed to
                // "Lembur Terencana", plus the description and id. A row labelled "Akhiri
                // Sekarang" (status_diambil "0") with status "0" therefore also reaches the
                // scanner. Status "1", "3" and "4" only show a toast, and any other status does
                // nothing.
                if (lembur.getStatus().equals("") || (lembur.getStatus().equals("0") ) ) {
                    Intent intent = new Intent(mContext, ScannerLemburActivity.class);
                    intent.putExtra("tipe", "Lembur Terencana");
                    intent.putExtra("keterangan", lembur.getKeterangan());
                    intent.putExtra("lembur_id", lembur.getId());
                    mContext.startActivity(intent);
                } else if (lembur.getStatus().equals("1") ) {
                    Toast.makeText(mContext, "Lembur sudah diambil, tidak bisa di ambil 2x", Toast.LENGTH_SHORT).show();
                } else if (lembur.getStatus().equals("3") ) {
                    Toast.makeText(mContext, "Lembur terlewat, lembur seharusnya di ambil dengan waktu yg di tentukan", Toast.LENGTH_SHORT).show();
                }else if (lembur.getStatus().equals("4")) {
                    // For status "4" the message appends the date from getTanggal.
                    Toast.makeText(mContext, "Lembur hanya bisa di ambil tanggal "+lembur.getTanggal(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, of which the button is the only one given a listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitleLembur, txtKeterangan,txtTanggal;
        ImageView iconStatus, iconLembur;
        Button btnAmbil;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitleLembur = itemView.findViewById(R.id.txtTitleLembur);
            txtKeterangan = itemView.findViewById(R.id.txtKeterangan);
            iconStatus = itemView.findViewById(R.id.iconStatus);
            iconLembur = itemView.findViewById(R.id.iconLembur);
            btnAmbil = itemView.findViewById(R.id.btnAmbil);
            txtTanggal = itemView.findViewById(R.id.txtTanggal);
        }
    }
}
