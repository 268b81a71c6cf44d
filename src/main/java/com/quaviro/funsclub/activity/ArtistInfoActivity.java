/*
 * Shows an artist page for a numeric artist id. launch puts the id into the intent under "aid",
 * and onCreate sets the layout, reads the id back and places a container fragment built from it
 * into the main frame.
 */
package com.quaviro.funsclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.fragment.artistinfo.ArtistContainerFragment;

/**
 * 艺人页面
 */
public class ArtistInfoActivity extends BaseActivity {

    ArtistContainerFragment mArtistContainerFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artistinfo);
        initView();
    }

    public static void launch(Context from, long aid){
        Intent intent = new Intent(from, ArtistInfoActivity.class);
        intent.putExtra("aid", aid);
        from.startActivity(intent);
    }

    private void initView(){
        // If the extra is absent, the id falls back to 0 and is passed on unchanged.
        long aid = getIntent().getLongExtra("aid", 0);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mArtistContainerFragment = ArtistContainerFragment.newInstance(aid);
        // replace swaps out whatever fragment already sits in fl_main rather than stacking a
        // second one.
        mTransaction.replace(R.id.fl_main, mArtistContainerFragment, "ArtistInfoActivity").commit();
    }
}
