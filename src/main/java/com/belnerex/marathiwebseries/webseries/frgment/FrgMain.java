/*
 * Switches the Home tab between Popular and Recent. Each tap recolours both labels and replaces
 * the child in flMain with a new fragment. The fragments are fresh on each tap, and FunnyTest
 * shows their loaded rows survive in static lists.
 */
package com.belnerex.marathiwebseries.webseries.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belnerex.marathiwebseries.R;

/**
 * Home tab: Popular and Recent funny videos on two labelled tabs, the selected one marked.
 */
public class FrgMain extends Fragment implements View.OnClickListener {
    TextView tvPopular, tvRecent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_main, null);
        tvPopular = view.findViewById(R.id.tvPopular);
        tvRecent = view.findViewById(R.id.tvRecent);
        tvPopular.setOnClickListener(this);
        tvRecent.setOnClickListener(this);
        // Selects Popular when the view is first built. onClick uses getContext, which is
        // available here because the fragment is attached.
        onClick(tvPopular);
        return view;
    }

    @Override
    public void onClick(View v) {
        tvPopular.setTextColor(ContextCompat.getColor(getContext(), v == tvPopular ? R.color.maincolor : R.color.colorLightGray));
        tvRecent.setTextColor(ContextCompat.getColor(getContext(), v == tvRecent ? R.color.maincolor : R.color.colorLightGray));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flMain, v == tvPopular ? new FrgPopular() : new FrgRecent())
                .commit();
    }
}
