/*
 * Lists leave types with the remaining allowance for each on the information screen, binding one
 * Cuti per row into a name label and a remaining-over-quota label.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.tidak_masuk.InformasiActivity;
import com.ralraria.personalia.models.Cuti;

import java.util.List;

public class InformasiCutiAdapter extends RecyclerView.Adapter<InformasiCutiAdapter.MyViewHolder>{

    private InformasiActivity mContext;
    private List<Cuti> mData;

    public InformasiCutiAdapter(InformasiActivity mContext, List<Cuti> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_informasi_cuti, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Cuti cuti = mData.get(position);
        holder.txtCuti.setText(cuti.getNama());
        // Joins the two values with a slash, so a remaining 3 out of a quota of 12 shows "3/12".
        // No arithmetic is done, so both values appear exactly as the model returns them.
        holder.txtSisaCuti.setText(cuti.getSisa_cuti() + "/" +cuti.getKuota());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCuti, txtSisaCuti;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCuti = itemView.findViewById(R.id.txtCuti);
            txtSisaCuti = itemView.findViewById(R.id.txtSisaCuti);
        }
    }
}
