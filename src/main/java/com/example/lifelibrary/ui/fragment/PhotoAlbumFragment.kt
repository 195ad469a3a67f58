/*
 * Shows the image URLs passed in the "bannerList" argument as a two-column grid inside the base
 * list view, with pull-to-refresh turned off. No request is made: the plain BasePresenter does
 * nothing here, and the whole list is handed to the base list at once. Tapping an image opens a
 * photo viewer over the full set.
 */
package com.example.lifelibrary.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.example.lifelibrary.adapter.NearTeamAdapter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.setdpNum

class PhotoAlbumFragment : BaseListFragment<PhotoAlbumFragment, BasePresenter<PhotoAlbumFragment>>() {

    var imgs: ArrayList<String>? = null

    override fun initPresenter(): BasePresenter<PhotoAlbumFragment> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        // A missing "bannerList" argument throws here, so the fragment must always be created with
        // that key in its arguments.
        imgs = arguments?.getStringArrayList("bannerList") ?: throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<kotlin.String>{ kotlin.collections.TypeAliasesKt.ArrayList<kotlin.String> }")
        recycler.apply {
            setEnableRefresh(false)
            setPadding(
                requireContext().setdpNum(12f),
                0,
                requireContext().setdpNum(7f),
                0
            )
            // Converted once, before the adapter is built, so every image click reuses the same
            // media list.
            val list = StringUtils.stringTolocalMedia(imgs!!)
            setLayoutManager(GridLayoutManager(requireActivity(), 2))
            NearTeamAdapter(imgs!!, requireActivity()).apply {
                setOnImageClickListener {
                    GlideUtils.showPhoto(requireActivity(), it, list)
                }
                setAdapter(this)
            }
            // The complete list goes to the base list in a single call, because no paging request
            // ever follows.
            Success(imgs!!)
        }
    }
}
