/*
 * Fills the nested list of appraisal factors that belong to one criterion on the employee
 * appraisal screen. The constructor takes the factor list from the criterion. onBindViewHolder
 * reads the host activity's public param and jabatan_pegawai fields to choose between a read-only
 * row and an editable one, then picks which indicator views are shown. Tapping a row's action icon
 * passes the factor and its parent criterion back to the activity's showDialogApprasial, so
 * scoring happens in the activity and this adapter only displays rows and forwards taps.
 */
package com.ralraria.personalia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.apprasial.ApprasialPegawaiActivity;
import com.ralraria.personalia.models.ApprasialFaktor;
import com.ralraria.personalia.models.ApprasialKriteria;

import java.util.List;

public class ApprasialFaktorAdapter extends RecyclerView.Adapter<ApprasialFaktorAdapter.MyViewHolder>{
    private ApprasialPegawaiActivity mContext;
    /**
     * Kept so the click handler can pass the parent criterion to the dialog along with the factor.
     */
    private ApprasialKriteria kriteria;
    private List<ApprasialFaktor> listFaktor;


    public ApprasialFaktorAdapter(ApprasialPegawaiActivity mContext, ApprasialKriteria kriteria) {
        this.mContext = mContext;
        this.kriteria = kriteria;
        // The list is fetched once here, and both getItemCount and binding read this same
        // reference.
        this.listFaktor = kriteria.getListFaktor();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.item_apprasial_faktor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ApprasialFaktor faktor = listFaktor.get(position);
        // Rows are numbered from one; for example, position 0 with point P shows "1. P".
        holder.txtFaktor.setText((position + 1) + ". " + faktor.getPoint());
        // Resets the highlight first, because only some branches below paint it green, and a
        // recycled row must not keep the previous row's highlight.
        holder.txtFaktor.setBackgroundColor(Color.TRANSPARENT);

        holder.txtNilai.setText(faktor.getNilai() != "" ? faktor.getNilai() : "(...)");

        // "read" mode hides the action icon so the factor cannot be rescored; any other param
        // value shows it.
        if (mContext.param.equals("read")) {
            holder.btnAksi.setVisibility(View.GONE);

            // In read mode the tipe block is visible only for jenis "1". A STAFF UMUM viewer also
            // sees a factor of another jenis highlighted green when its terpilih_faktor_id equals
            // its own id.
            if (mContext.jabatan_pegawai.equals("STAFF UMUM")) {
                if (faktor.getJenis().equals("1")) {
                    holder.txtNilai.setText(faktor.getNilai());
                    holder.tipe.setVisibility(View.VISIBLE);
                } else {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(faktor.getNilai());

                    if (faktor.getTerpilih_faktor_id().equals(faktor.getId()))
                        holder.txtFaktor.setBackgroundColor(mContext.getResources().getColor(R.color.colorGreen));
                }
            } else {
                if (faktor.getJenis().equals("1")) {
                    holder.txtNilai.setText(faktor.getNilai());
                    holder.tipe.setVisibility(View.VISIBLE);
                } else {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(faktor.getNilai());
                }
            }

        } else {
            holder.btnAksi.setVisibility(View.VISIBLE);

            // Outside read mode the branching follows the factor's tipe rather than the viewer's
            // jabatan. Only a KANIT UMUM factor of a jenis other than "1" gets the green highlight
            // for its selected option. KABID UMUM factors and factors of any other tipe only
            // toggle tipe by jenis.
            if (faktor.getTipe().equals("KABID UMUM")) {
                if (faktor.getJenis().equals("1")) {
                    holder.txtNilai.setText(faktor.getNilai());
                    holder.tipe.setVisibility(View.VISIBLE);
                } else {
                    holder.tipe.setVisibility(View.GONE);
                    holder.txtNilai.setText(faktor.getNilai());
                }
            } else {
                if (faktor.getTipe().equals("KANIT UMUM")) {
                    if (faktor.getJenis().equals("1")) {
                        holder.tipe.setVisibility(View.VISIBLE);
                        holder.txtNilai.setText(faktor.getNilai());
                    } else {
                        holder.tipe.setVisibility(View.GONE);
                        holder.txtNilai.setText(faktor.getNilai());
                        if (faktor.getTerpilih_faktor_id().equals(faktor.getId()))
                            holder.txtFaktor.setBackgroundColor(mContext.getResources().getColor(R.color.colorGreen));
                    }
                } else {
                    if (faktor.getJenis().equals("1")) {
                        holder.txtNilai.setText(faktor.getNilai());
                        holder.tipe.setVisibility(View.VISIBLE);
                    } else {
                        holder.tipe.setVisibility(View.GONE);
                        holder.txtNilai.setText(faktor.getNilai());
                    }
                }
            }
        }

        // Jenis_penilaian "1" shows an icon instead of the number: "0" gives the cancel icon, and
        // any value other than an empty one or the "(...)" placeholder gives the check icon.
        // Every branch sets both views' visibility so a recycled row never keeps the previous
        // row's state.
        if (faktor.getJenis_penilaian().equals("1")) {
            if (faktor.getNilai().isEmpty() || faktor.getNilai().equals("(...)")) {
                holder.txtNilai.setVisibility(View.VISIBLE);
                holder.isCheck.setVisibility(View.GONE);
            } else {
                if (faktor.getNilai().equals("0")) {
                    holder.isCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_cancel));
                    holder.txtNilai.setVisibility(View.GONE);
                    holder.isCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.isCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
                    holder.txtNilai.setVisibility(View.GONE);
                    holder.isCheck.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.isCheck.setVisibility(View.GONE);
            holder.txtNilai.setVisibility(View.VISIBLE);
        }

        // The listener is set even when btnAksi is hidden, and it captures this row's faktor, so
        // each bind gives a recycled row a listener for the factor it now shows.
        holder.btnAksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty first argument with the factor id selects factor-level scoring; the
                // criterion-level call in ApprasialKriteriaAdapter passes the criterion id first
                // and an empty factor id instead.
                mContext.showDialogApprasial("", faktor.getId(), kriteria, faktor.getPoint(), faktor.getJenis_penilaian());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFaktor.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtFaktor, txtNilai;
        ImageView btnAksi, isCheck;
        LinearLayout tipe;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFaktor = itemView.findViewById(R.id.txtFaktor);
            txtNilai = itemView.findViewById(R.id.txtNilai);
            btnAksi = itemView.findViewById(R.id.btnAksi);
            tipe = itemView.findViewById(R.id.tipe);
            isCheck = itemView.findViewById(R.id.isCheck);
        }
    }
}
