/*
 * Forwards clicks for one FlowsEntity to the adapter. A static factory captures the adapter and
 * the entity, and each click calls convertClickOne with that entity and the clicked view.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.view.View;

import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

final class AllAdapterClickOneListener implements View.OnClickListener {
    private final AllFragment.AllAdapter adapter;
    private final FlowsEntity entity;

    private AllAdapterClickOneListener(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    private static View.OnClickListener create(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        return new AllAdapterClickOneListener(adapter, entity);
    }

    public static View.OnClickListener lambdaFactory$(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        return new AllAdapterClickOneListener(adapter, entity);
    }

    @Override
    public void onClick(View v) {
        // Only the view comes from the click itself; the entity is whatever was bound when this
        // listener was built.
        this.adapter.convertClickOne(this.entity, v);
    }
}
