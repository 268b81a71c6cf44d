/*
 * Routes list item clicks to the adapter for one fixed FlowsEntity. A static factory stores the
 * adapter and the entity, and each item click passes the entity together with the parent, view,
 * position and row id to convertItemClick.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.view.View;
import android.widget.AdapterView;

import com.quaviro.funsclub.entity.firstpage.FlowsEntity;

final class AllAdapterItemClickListener implements AdapterView.OnItemClickListener {
    private final AllFragment.AllAdapter adapter;
    private final FlowsEntity entity;

    private AllAdapterItemClickListener(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    private static AdapterView.OnItemClickListener create(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        return new AllAdapterItemClickListener(adapter, entity);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(AllFragment.AllAdapter adapter, FlowsEntity entity) {
        return new AllAdapterItemClickListener(adapter, entity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position and id come from the AdapterView at click time, while the entity is the one
        // captured when the listener was built.
        this.adapter.convertItemClick(this.entity, parent, view, position, id);
    }
}
