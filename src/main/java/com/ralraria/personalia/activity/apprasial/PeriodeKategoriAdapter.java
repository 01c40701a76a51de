/*
 * Shows appraisal categories as a list of cards with each category's name. Tapping a card saves
 * that category's id in the static TAG_KATEGORI and opens AppraisalWebActivity, passing the id as
 * the "kategoriID" extra.
 */
package com.ralraria.personalia.activity.apprasial;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralraria.personalia.R;
import com.ralraria.personalia.response.ResponseEntityKategori;

import java.util.List;

public class PeriodeKategoriAdapter extends RecyclerView.Adapter<PeriodeKategoriAdapter.AdapterHolder> {

    Context mContext;
    /**
     * Static, so the last tapped id is shared across all adapter instances and stays readable
     * after this adapter is gone.
     */
    public static String TAG_KATEGORI="";
    List<ResponseEntityKategori> AllKategoriList;

    public PeriodeKategoriAdapter(Context context, List<ResponseEntityKategori> AllKategoriList) {
        this. mContext = context;
        this. AllKategoriList = AllKategoriList;
    }

    public class AdapterHolder extends RecyclerView.ViewHolder {

        TextView kategori;
        CardView cv_row;
        LinearLayout btnItemRow,bgImage;
        AlertDialog.Builder dialog;

        public AdapterHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnItemRow = itemView.findViewById(R.id.btn_itemRow);
            kategori = itemView.findViewById(R.id.periode);
            cv_row = itemView.findViewById(R.id.card_view);
            // Each holder creates its own dialog builder from the adapter's context, not from the
            // parent view's context.
            dialog = new AlertDialog.Builder(mContext);
        }

    }

    @NonNull
    @Override
    public PeriodeKategoriAdapter.AdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori, parent, false);

        return new PeriodeKategoriAdapter.AdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PeriodeKategoriAdapter.AdapterHolder holder, int position) {

        // The id and name are read once per bind and captured in final locals, so the click
        // handler uses this row's values even if the holder is rebound later.
        final ResponseEntityKategori responseKategori = AllKategoriList.get(position);
        final String kategoriID = responseKategori.getsKategoriID();

        final String kategori = responseKategori.getsKategoriName();
        holder.kategori.setText(kategori);

        holder.cv_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is both saved in the static field and sent as an intent extra, so the
                // next screen can read it from either place.
                TAG_KATEGORI=kategoriID;
                Intent intent = new Intent(mContext, AppraisalWebActivity.class);
                intent.putExtra("kategoriID",kategoriID);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return AllKategoriList.size();
    }
}
