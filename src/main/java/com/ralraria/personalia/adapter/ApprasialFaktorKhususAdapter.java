/*
 * Lists the selectable options of a special appraisal factor, showing each option's point with its
 * weight value, and reports a tap on an option back to the appraisal activity. Binding only sets
 * text and a click listener. What the selection does is decided by setApprasialNilaiKhusus in the
 * activity.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.apprasial.ApprasialPegawaiActivity;
import com.ralraria.personalia.models.ApprasialFaktor;

import java.util.List;

public class ApprasialFaktorKhususAdapter extends RecyclerView.Adapter<ApprasialFaktorKhususAdapter.MyViewHolder>{
    private ApprasialPegawaiActivity mContext;
    private List<ApprasialFaktor> listFaktor;
    private static CheckBox lastChecked = null;
    private static int lastCheckedPos = 0;

    public ApprasialFaktorKhususAdapter(ApprasialPegawaiActivity mContext, List<ApprasialFaktor> faktor) {
        this.mContext = mContext;
        this.listFaktor = faktor;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_option_faktor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ApprasialFaktor faktor = listFaktor.get(position);
        // Numbering starts at one, so the first option reads "1. " followed by its point text.
        holder.txtFaktor.setText((position+1)+". "+faktor.getPoint());
        // Shows the option's weight from getNilai_bobot, not a score entered for it.
        holder.txtNilai.setText(faktor.getNilai_bobot());

        // The whole option box is the tap target. The listener captures the faktor at this
        // position, so a recycled row sends the id of the option it now shows.
        holder.btnBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.setApprasialNilaiKhusus(faktor.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty option list shows nothing to pick.
        return listFaktor.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtFaktor, txtNilai;
        LinearLayout btnBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFaktor = itemView.findViewById(R.id.txtFaktor);
            txtNilai = itemView.findViewById(R.id.txtNilai);
            btnBox = itemView.findViewById(R.id.btnBox);
        }
    }
}
