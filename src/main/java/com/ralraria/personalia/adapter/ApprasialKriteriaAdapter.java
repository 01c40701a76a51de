/*
 * Shows the appraisal criteria of one employee, each row holding its own nested RecyclerView of
 * factors. onBindViewHolder reads the host activity's param and jabatan_pegawai to decide whether
 * the score button appears, sets the tipe indicator from the criterion's jenis, and wires the
 * button to one of the activity's two dialogs. Each bind then builds a new ApprasialFaktorAdapter
 * for the criterion, so the nested rows are drawn from its factor list as of that bind.
 */
package com.ralraria.personalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.apprasial.ApprasialPegawaiActivity;
import com.ralraria.personalia.models.ApprasialKriteria;

import java.util.List;

public class ApprasialKriteriaAdapter extends RecyclerView.Adapter<ApprasialKriteriaAdapter.MyViewHolder> {
    private ApprasialPegawaiActivity mContext;
    private List<ApprasialKriteria> mData;

    public ApprasialKriteriaAdapter(ApprasialPegawaiActivity mContext, List<ApprasialKriteria> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_apprasial_kriteria, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ApprasialKriteria kriteria = mData.get(position);
        holder.txtKriteria.setText(kriteria.getKriteria());

        // "read" mode hides the score button. The tipe block is then hidden for jenis "1" and
        // shown otherwise, the opposite of the factor rows, where jenis "1" shows it.
        if (mContext.param.equals("read")) {
            holder.btnSetNilai.setVisibility(View.GONE);

            // The STAFF UMUM branch and the branch for any other jabatan set the same views, so in
            // read mode the viewer's jabatan does not change this row.
            if (mContext.jabatan_pegawai.equals("STAFF UMUM")) {
                if (kriteria.getJenis().equals("1")) {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(kriteria.getNilai());
                } else {
                    holder.tipe.setVisibility(View.VISIBLE);
                    holder.txtNilai.setText(kriteria.getNilai());
                }
            } else {
                if (kriteria.getJenis().equals("1")) {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(kriteria.getNilai());
                } else {
                    holder.tipe.setVisibility(View.VISIBLE);
                    holder.txtNilai.setText(kriteria.getNilai());
                }
            }
        } else {
            // Outside read mode the same jenis rule sets tipe for a KABID UMUM, a KANIT UMUM or
            // any other criterion; only the button's visibility differs from read mode.
            holder.btnSetNilai.setVisibility(View.VISIBLE);
            if (kriteria.getTipe().equals("KABID UMUM")) {
                if (kriteria.getJenis().equals("1")) {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(kriteria.getNilai());
                } else {
                    holder.tipe.setVisibility(View.VISIBLE);
                    holder.txtNilai.setText(kriteria.getNilai());
                }
            } else {
                if (kriteria.getTipe().equals("KANIT UMUM")) {
                    if (kriteria.getJenis().equals("1")) {
                        holder.tipe.setVisibility(View.GONE);
                        holder.txtNilai.setText(kriteria.getNilai());
                    } else {
                        holder.tipe.setVisibility(View.VISIBLE);
                        holder.txtNilai.setText(kriteria.getNilai());
                    }
                } else {
                    if (kriteria.getJenis().equals("1")) {
                        holder.tipe.setVisibility(View.GONE);
                        holder.txtNilai.setText(kriteria.getNilai());
                    } else {
                        holder.tipe.setVisibility(View.VISIBLE);
                        holder.txtNilai.setText(kriteria.getNilai());
                    }
                }
            }
        }

        // Whatever the tipe, the button routes by jenis. "1" opens showDialogApprasial with the
        // criterion id, an empty factor id and jenis_penilaian "0". "0" or any other value opens
        // showDialogApprasialKhusus for the whole criterion.
        if (kriteria.getTipe().equals("KANIT UMUM")) {
            holder.btnSetNilai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kriteria.getJenis().equals("0")) {
                        mContext.showDialogApprasialKhusus("", kriteria, "");
                    } else {
                        if (kriteria.getJenis().equals("1")) {
                            mContext.showDialogApprasial(kriteria.getId(), "", kriteria, "", "0");
                        } else {
                            mContext.showDialogApprasialKhusus("", kriteria, "");
                        }
                    }
                }
            });
        } else {
            holder.btnSetNilai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kriteria.getJenis().equals("0")) {
                        mContext.showDialogApprasialKhusus("", kriteria, "");
                    } else {
                        if (kriteria.getJenis().equals("1")) {
                            mContext.showDialogApprasial(kriteria.getId(), "", kriteria, "", "0");
                        } else {
                            mContext.showDialogApprasialKhusus("", kriteria, "");
                        }
                    }
                }
            });
        }

        // A new adapter and layout manager are set on every bind, replacing those of the recycled
        // row, so the nested list shows this criterion's factors and not a previous row's.
        ApprasialFaktorAdapter apprasialFaktorAdapter = new ApprasialFaktorAdapter(mContext, kriteria);
        holder.rv_faktor.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_faktor.setAdapter(apprasialFaktorAdapter);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtKriteria, txtNilai;
        RecyclerView rv_faktor;
        ImageView btnSetNilai;
        LinearLayout tipe;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtKriteria = itemView.findViewById(R.id.txtKriteria);
            rv_faktor = itemView.findViewById(R.id.rv_faktor);
            tipe = itemView.findViewById(R.id.tipe);
            btnSetNilai = itemView.findViewById(R.id.btnSetNilai);
            txtNilai = itemView.findViewById(R.id.txtNilai);
        }
    }

}
