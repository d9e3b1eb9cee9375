package com.example.hindistory;

/**
 * Called by Listview_adapter_LoadMore when its "Load more" button is tapped.
 */
public interface loadmoreinterface {
    /**
     * It takes no page number, so the implementer keeps track of where the list has got to.
     */
    void loadmore();
}
