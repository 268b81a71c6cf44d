/*
 * Routes clicks to the adapter for one fixed FlowsEntity. A static factory stores the adapter and
 * the entity, and each click hands that entity and the clicked view to convertClickTwo.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.view.View;

import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

final class AllAdapterClickTwoListener implements View.OnClickListener {
    private final AllFragment.AllAdapter adapter;
    private final FlowsEntity entity;

    private AllAdapterClickTwoListener(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        this.adapter = allAdapter;
        this.entity = flowsEntity;
    }

    private static View.OnClickListener create(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickTwoListener(allAdapter, flowsEntity);
    }

    public static View.OnClickListener lambdaFactory$(AllFragment.AllAdapter allAdapter, FlowsEntity flowsEntity) {
        return new AllAdapterClickTwoListener(allAdapter, flowsEntity);
    }

    @Override
    public void onClick(View view) {
        // The entity is the one captured at construction, not read from the view, so the handler
        // acts on the item it was built for.
        this.adapter.convertClickTwo(this.entity, view);
    }
}
