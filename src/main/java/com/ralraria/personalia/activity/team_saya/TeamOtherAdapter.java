/*
 * Binds each TeamModel in the given list to a row and, on a tap, starts PreviewTeam through the
 * adapter's context with that member's id, name, jabatan and bidang as extras. The list is kept as
 * given, not copied, and is read on each bind and by getItemCount, so it must not be null.
 */
package com.ralraria.personalia.activity.team_saya;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.models.TeamModel;

import java.util.List;

/**
 * Team member rows (name, jabatan, unit), used by Team and TeamOtherActivity. A tap opens
 * PreviewTeam with that member.
 */
public class TeamOtherAdapter extends RecyclerView.Adapter<TeamOtherAdapter.MyViewHolder> {

    private Context mContext;
    private List<TeamModel> mData;

    public TeamOtherAdapter(Context mContext, List<TeamModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_team, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener below can capture the member at this position.
        final TeamModel team = mData.get(position);

        // The row shows the unit, while the extras carry bidang; both come from the same model.
        holder.txtNama.setText(team.getsFisrtName());
        holder.txtJabatan.setText(team.getJabatan());
        holder.txtUnit.setText(team.getUnit());

        // The listener is set again on each bind, so a recycled row opens the member it now shows.
        holder.box_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PreviewTeam.class);
                intent.putExtra("sEmpID", team.getsEmpID());
                intent.putExtra("nama", team.getsFisrtName());
                intent.putExtra("jabatan", team.getJabatan());
                intent.putExtra("bidang", team.getBidang());
                // Started from the adapter's context; Team passes its own activity.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtJabatan, txtUnit;
        LinearLayout box_list;

        /**
         * The views are looked up once per row here, not on every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.txtNama);
            txtJabatan = itemView.findViewById(R.id.txtJabatan);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            box_list = itemView.findViewById(R.id.box_list);
        }
    }
}
