/*
 * Renders a list of employee attendance records in a RecyclerView hosted by the overtime detail
 * screen. onCreateViewHolder inflates one row layout, MyViewHolder looks up the row's views once,
 * and onBindViewHolder fills them from the AbsenEmployee at the given position, tinting a status
 * card by the attendance code. The list is stored by reference, so the host has to call the
 * adapter's notify methods after changing it for rows to update.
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
import com.ralraria.personalia.activity.lembur.DetailLemburActivity;
import com.ralraria.personalia.models.AbsenEmployee;

import java.util.List;

public class AbsenEmployeeAdapter extends RecyclerView.Adapter<AbsenEmployeeAdapter.MyViewHolder> {
    private DetailLemburActivity mContext;
    private List<AbsenEmployee> mData;
    /**
     * The activity serves both as the inflater context and as the source of color resources; the
     * list is kept as given.
     */
    public AbsenEmployeeAdapter(DetailLemburActivity mContext, List<AbsenEmployee> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_absen_employee, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AbsenEmployee absenEmployee = mData.get(position);

        int id_color = R.color.colorAccent;
        switch (absenEmployee.getStatus_kehadiran()){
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
        holder.txtNama.setText(absenEmployee.getNama());
        holder.txtStatus.setText(absenEmployee.getStatus_kehadiran());
        // Builds the detail line as shift, then entry and exit dates; for example, shift X with
        // dates A and B shows "X | A - B".
        holder.txtKeterangan.setText(absenEmployee.getShift()+" | "+absenEmployee.getTanggal_masuk()+" - "+absenEmployee.getTanggal_keluar());
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list size, so an empty list shows no rows.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtStatus, txtKeterangan;
        CardView cardStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.txtNama);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            cardStatus = itemView.findViewById(R.id.cardStatus);
            txtKeterangan = itemView.findViewById(R.id.txtKeterangan);
        }
    }
}
