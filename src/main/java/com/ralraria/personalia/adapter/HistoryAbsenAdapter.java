/*
 * Shows an employee's own attendance history, one card per day, in the history screen's
 * RecyclerView. Binding copies date, shift, times and status code into the row, colors the status
 * card by the attendance code, and hides the late and early-leave labels when their value is "0".
 * MyViewHolder looks up the views once per holder, and they are reused as rows scroll.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.notes.HistoryAbsenActivity;
import com.ralraria.personalia.models.HistoryAbsen;

import java.util.List;

public class HistoryAbsenAdapter extends RecyclerView.Adapter<HistoryAbsenAdapter.MyViewHolder> {
    private HistoryAbsenActivity mContext;
    private List<HistoryAbsen> mData;

    public HistoryAbsenAdapter(HistoryAbsenActivity mContext, List<HistoryAbsen> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_history_absen, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HistoryAbsen historyAbsen = mData.get(position);
        // Reads mData again instead of the local variable, but both refer to the same element at
        // this position.
        holder.txtTanggal.setText(mData.get(position).getTanggal());
        holder.txtTerlambat.setText(historyAbsen.getTerlambat());
        holder.txtPulangCepat.setText(historyAbsen.getPulang_cepat());
        holder.txtStatus.setText(historyAbsen.getStatus_kehadiran());
        holder.txtShift.setText(historyAbsen.getShift());
        holder.txtTimeIn.setText(historyAbsen.getTime_in());
        holder.txtTimeOut.setText(historyAbsen.getTime_out());

        int id_color = R.color.colorAccent;
        switch (historyAbsen.getStatus_kehadiran()){
            case "H":
                id_color = R.color.colorGreen;
                break;
            case "S":
                id_color = R.color.colorYellow;
                break;
            case "O":
                id_color = R.color.colorPrimaryDark;
                break;
            case "A":
                id_color = R.color.colorGraySuperDark;
                break;
            case "C":
                id_color = R.color.colorPurple;
                break;
            case "I":
                id_color = R.color.colorPurple;
                break;
        }

        holder.cardStatus.setCardBackgroundColor(mContext.getResources().getColor(id_color));
        // Visibility is set both ways so a recycled row that showed a late label does not keep it.
        // Only the exact string "0" hides it, so "00" or an empty value is still shown, and a null
        // value would throw on equals.
        if(historyAbsen.getTerlambat().equals("0"))
            holder.txtTerlambat.setVisibility(View.GONE);
        else
            holder.txtTerlambat.setVisibility(View.VISIBLE);

        // Early leave follows the same rule; for example, pulang_cepat "0" hides the label and
        // "15" shows it as "15".
        if(historyAbsen.getPulang_cepat().equals("0"))
            holder.txtPulangCepat.setVisibility(View.GONE);
        else
            holder.txtPulangCepat.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTanggal, txtShift, txtTerlambat, txtPulangCepat, txtStatus, txtTimeIn, txtTimeOut;
        CardView cardStatus, boxHistoryAbsen;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTanggal = itemView.findViewById(R.id.txtTanggal);
            txtShift = itemView.findViewById(R.id.txtShift);
            txtTerlambat = itemView.findViewById(R.id.txtTerlambat);
            txtPulangCepat = itemView.findViewById(R.id.txtPulangCepat);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            cardStatus = itemView.findViewById(R.id.cardStatus);
            boxHistoryAbsen = itemView.findViewById(R.id.boxHistoryAbsen);
            txtTimeIn = itemView.findViewById(R.id.txtTimeIn);
            txtTimeOut = itemView.findViewById(R.id.txtTimeOut);
        }
    }
}
