/*
 * Binds Lembur records to rows of item_lembur for CatatanLemburActivity, showing the type, start
 * and end times, description, total and rejection reason, with a status icon chosen from
 * status_approval. onCreateViewHolder inflates a row, MyViewHolder caches its views, and
 * onBindViewHolder fills them and decides whether the rejection box shows. This adapter sets no
 * listeners, and its icons take the activity's static animScale.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.lembur.CatatanLemburActivity;
import com.ralraria.personalia.models.Lembur;

import java.util.List;

public class LemburAdapter extends RecyclerView.Adapter<LemburAdapter.MyViewHolder> {

    /**
     * The activity supplies the context for inflating and for resources, while the icon animation
     * comes from the class's static animScale rather than from this instance.
     */
    private CatatanLemburActivity mContext;
    private List<Lembur> mData;

    public LemburAdapter(CatatanLemburActivity mContext, List<Lembur> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public LemburAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_lembur, parent, false);
        return new LemburAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LemburAdapter.MyViewHolder holder, int position) {
        final Lembur lembur = mData.get(position);

        holder.txtTitleLembur.setText(lembur.getTipe());
        holder.txtMulai.setText(lembur.getTime_in());
        holder.txtSelesai.setText(lembur.getTime_out());
        holder.txtKeterangan.setText(lembur.getKeterangan());
        // Every text is set on each bind, so a recycled holder keeps nothing from its previous
        // item.
        holder.txtTotalLembur.setText(lembur.getTotal_lembur());
        holder.txtAlasanPenolakan.setText(lembur.getAlasan_penolakan());
        // Both icons in every row get the single static Animation instance held by
        // CatatanLemburActivity.
        holder.iconStatus.setAnimation(CatatanLemburActivity.animScale);
        holder.iconLembur.setAnimation(CatatanLemburActivity.animScale);


//        0.Belum di Approve,
//        1.Approve HRD,
//        2.Sudah diproses Payroll,
//        3.Approved Atasan
//        4.Denied Atasan,
//        5.Denied HRD
        if (lembur.getStatus_approval().equals("0")) {
            // The codes are matched as strings: "0" pending, "2" checked, "4" and "5" cancel.
            // Codes "1" and "3" show no icon, also on a recycled row.
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_refresh));
        } else if (lembur.getStatus_approval().equals("2")) {
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
        } else if (lembur.getStatus_approval().equals("4") || lembur.getStatus_approval().equals("5")) {
            holder.iconStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_cancel));
        } else {
            holder.iconStatus.setImageDrawable(null);
        }

        // The rejection box depends only on the reason text, not on the status. Status "5" with an
        // empty reason keeps it hidden, and a reason on status "0" shows it. The reason must be
        // non-null, since isEmpty is called on it, and both branches set the visibility so
        // recycled rows are reset.
        if (lembur.getAlasan_penolakan().isEmpty()) {
            holder.layPenolakan.setVisibility(View.GONE);
        } else {
            holder.layPenolakan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitleLembur, txtMulai, txtSelesai, txtKeterangan, txtTotalLembur, txtAlasanPenolakan;
        ImageView iconStatus, iconLembur;
        LinearLayout layPenolakan;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitleLembur = itemView.findViewById(R.id.txtTitleLembur);
            txtMulai = itemView.findViewById(R.id.txtMulai);
            txtSelesai = itemView.findViewById(R.id.txtSelesai);
            txtKeterangan = itemView.findViewById(R.id.txtKeterangan);
            txtTotalLembur = itemView.findViewById(R.id.txtTotalLembur);
            iconStatus = itemView.findViewById(R.id.iconStatus);
            iconLembur = itemView.findViewById(R.id.iconLembur);
            txtAlasanPenolakan = itemView.findViewById(R.id.txtAlasanPenolakan);
            layPenolakan = itemView.findViewById(R.id.layPenolakan);
        }
    }
}
