/*
 * Binds TidakMasuk records to rows of item_tidak_masuk for TidakMasukActivity, showing the date
 * range, the type with its purpose, and a one-letter type badge on a card colored by approval
 * status. A tap on the row only shows a hint, a tap on the colored card asks the activity for the
 * detail dialog, and a long press on the row passes the item to onHoldRow. onCreateViewHolder
 * inflates the row, and MyViewHolder caches its views.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.tidak_masuk.TidakMasukActivity;
import com.ralraria.personalia.models.TidakMasuk;

import java.util.List;

public class TidakMasukAdapter extends RecyclerView.Adapter<TidakMasukAdapter.MyViewHolder> {

    private TidakMasukActivity mContext;
    private List<TidakMasuk> mData;


    public TidakMasukAdapter(TidakMasukActivity mContext, List<TidakMasuk> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_tidak_masuk, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // This adapter calls mData.get(position) each time it needs the item instead of keeping it
        // in a local, and the listeners below do the same at tap time.
        holder.tanggal.setText(mData.get(position).getRange_tanggal());
        final String tipe = mData.get(position).getTipe();
        // Capitalizes only the first letter of tipe, so "cuti" with keperluan "acara keluarga"
        // becomes "Cuti - acara keluarga". tipe must have at least one character, or substring(0,
        // 1) throws StringIndexOutOfBoundsException.
        holder.keterangan.setText(tipe.substring(0, 1).toUpperCase() + tipe.substring(1) + " - " + mData.get(position).getKeperluan());

        // Separate ifs, but at most one matches: "0" dark grey, "1" yellow, "2" green, "4" or "5"
        // red. Any other value, such as "3", keeps the card's plain white, also on a recycled row.
        holder.cv_status.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (mData.get(position).getApproval_status().equals("0")) {
            holder.cv_status.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGrayDark));
        }
        if (mData.get(position).getApproval_status().equals("1")) {
            holder.cv_status.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorYellow));
        }
        if (mData.get(position).getApproval_status().equals("2")) {
            holder.cv_status.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGreen));
        }

        if (mData.get(position).getApproval_status().equals("4") || mData.get(position).getApproval_status().equals("5")) {
            holder.cv_status.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorRed));
        }


        // The badge shows just the uppercased first letter of tipe, for example "S" for "sakit".
        holder.tipe.setText(mData.get(position).getTipe().substring(0, 1).toUpperCase());
        // A short tap on the row only shows a toast that tells the user to hold the row to delete
        // the request, and the hold itself is handled by the activity's onHoldRow.
        holder.box_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "Jika ingin menghapus permohonan, silahkan tekan selama 2 detik", Toast.LENGTH_LONG).show();
            }
        });
        // Tapping the colored card opens the activity's detail dialog for this row instead.
        holder.cv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mContext.showDetailDialogDetail(mData.get(position));
            }
        });
        holder.box_list.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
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
        TextView tanggal, keterangan;
        TextView tipe;
        CardView cv_status;
        LinearLayout boxStatus, box_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            tanggal = itemView.findViewById(R.id.tanggal);
            keterangan = itemView.findViewById(R.id.keterangan);
            tipe = itemView.findViewById(R.id.txt_status);
            cv_status = itemView.findViewById(R.id.cv_status);
            box_list = itemView.findViewById(R.id.box_list);
            boxStatus = itemView.findViewById(R.id.boxStatus);
        }
    }
}
