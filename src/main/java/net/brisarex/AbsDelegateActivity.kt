/*
 * Base activity that registers itself with the registry's host tracker on every resume and serves
 * view lookups from a lazily created id-to-view map, which clearFindViewByIdCache empties.
 */
package net.brisarex

import android.app.Activity
import android.view.View

import core.delegate.registry.DelegateRegistry
import core.view.CachedViewHost

import java.util.HashMap

abstract class AbsDelegateActivity : Activity(), CachedViewHost {
    // Views looked up by id, kept so findViewById runs once per id
    private var viewCache: HashMap<Int, View?>? = null

    override fun onResume() {
        super.onResume()
        DelegateRegistry.getInstance().getHostTracker().track(this)
    }

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A stored null looks the same as a missing entry, so an id with no view repeats
        // findViewById on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearFindViewByIdCache() {
        // Does nothing before the first lookup creates the map.
        viewCache?.clear()
    }
}
