/*
 * Routes clicks to the adapter for one fixed FlowsEntity. A static factory keeps the adapter and
 * the entity, and every click passes that entity and the clicked view on to convertClickFour.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.view.View;

import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

final class AllAdapterClickFourListener implements View.OnClickListener {
    private final AllFragment.AllAdapter adapter;
    private final FlowsEntity entity;

    private AllAdapterClickFourListener(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        this.adapter = allAdapter;
        this.entity = flowsEntity;
    }

    private static View.OnClickListener create(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickFourListener(allAdapter, flowsEntity);
    }

    public static View.OnClickListener lambdaFactory$(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickFourListener(allAdapter, flowsEntity);
    }

    @Override
    public void onClick(View view) {
        // The entity was fixed when the listener was created and is not taken from the view, so
        // the click acts on that item alone.
        this.adapter.convertClickFour(this.entity, view);
    }
}
