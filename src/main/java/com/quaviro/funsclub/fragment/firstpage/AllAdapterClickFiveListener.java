/*
 * Routes clicks to the adapter for one fixed FlowsEntity. A static factory stores the adapter and
 * the entity, and each click hands that entity and the clicked view to convertClickFive.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.view.View;

import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

final class AllAdapterClickFiveListener implements View.OnClickListener {
    private final AllFragment.AllAdapter adapter;
    private final FlowsEntity entity;

    private AllAdapterClickFiveListener(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        this.adapter = allAdapter;
        this.entity = flowsEntity;
    }

    private static View.OnClickListener create(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickFiveListener(allAdapter, flowsEntity);
    }

    public static View.OnClickListener lambdaFactory$(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickFiveListener(allAdapter, flowsEntity);
    }

    @Override
    public void onClick(View view) {
        // The entity is the one captured at construction, not read from the view, so the handler
        // always acts on the item it was built for.
        this.adapter.convertClickFive(this.entity, view);
    }
}
