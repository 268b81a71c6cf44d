/*
 * Wraps the list of feed entries, each of which picks its own row layout from its type.
 */
package com.quaviro.funsclub.entity.firstpage;

import java.util.List;

public class StarFlowModel {
    private List<FlowsEntity> flows;

    public void setFlows(List<FlowsEntity> flows) {
        this.flows = flows;
    }

    public List<FlowsEntity> getFlows() {
        return flows;
    }
}
