/*
 * Shows the book's bookmarked pages as a vertical list inside the PDF menu. onCreateView reads the
 * BookData held by the attached BookActivity, and BookmarkAdapter trims the page list to the pages
 * allowed by pageCount and trial mode and sorts it. Each row shows the outline title mapped to its
 * page, or a formatted fallback that carries the page number. A row tap passes that page number to
 * the activity, which serves as the OnBookmarkClickListener.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.pdf.BookActivity;
import com.bravano.vvportal.viewer.pdf.data.BookData;
import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BookmarkMenuFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BookActivity activity;
    private BookData bookData;

    public static BookmarkMenuFragment newInstance() {
        return new BookmarkMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragement_menu_bookmark, container, false);
        // activity is set in onAttach, which the lifecycle runs before onCreateView.
        bookData = activity.bookData;
        bindViews(view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BookActivity) getActivity();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The constructor filters the bookmarked pages by pageCount and isTrial.
        final BookmarkAdapter adapter = new BookmarkAdapter(activity, activity, bookData.bookmarkPages, bookData.pageCount, bookData.isTrial, bookData.outlineEntries, bookData.pageToOutlineIndex);

        // Setting the adapter is posted so it runs after the RecyclerView is attached and laid
        // out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu_bookmark);
    }

    /**
     * Adapter over page numbers, not row positions; titles are looked up through
     * pageToOutlineIndex into outlineEntries at bind time.
     */
    class BookmarkAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private final ArrayList<OutlineEntry> outlineEntries;
        private final HashMap<Integer, Integer> pageToOutlineIndex;
        private OnBookmarkClickListener listener;
        private ArrayList<Integer> pageIndexes;

        public BookmarkAdapter(Context context, final OnBookmarkClickListener listener, ArrayList<Integer> pageIndexes, int pageCount, boolean isTrial, ArrayList<OutlineEntry> outlineEntries, HashMap<Integer, Integer> pageToOutlineIndex) {
            inflater = LayoutInflater.from(context);

            // The list is kept by reference, so the filtering and sorting below change
            // bookData.bookmarkPages itself. A null list becomes an empty one, giving zero rows.
            this.pageIndexes = pageIndexes;
            this.listener = listener;

            if (this.pageIndexes == null) {
                this.pageIndexes = new ArrayList<>();
            } else {
                // Walks backward so removals don't shift entries not yet visited. With pageCount
                // 10, isTrial false keeps pages up to 10 and isTrial true keeps pages up to
                // 9.
                for (int i = this.pageIndexes.size() - 1; i > -1; i--) {
                    Integer index = this.pageIndexes.get(i);
                    if ((!isTrial && index > pageCount) || (isTrial && index > pageCount - 1))
                        this.pageIndexes.remove(index);
                }

                // Ascending order; e.g. saved pages [7, 2, 5] are shown as 2, 5, 7.
                Collections.sort(this.pageIndexes, (o1, o2) -> o1 - o2);
            }

            this.outlineEntries = outlineEntries;
            this.pageToOutlineIndex = pageToOutlineIndex;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BookmarkViewHolder) {
                int index = pageIndexes.get(position);
                // A page with no entry in pageToOutlineIndex gets a null title, which bind
                // replaces with the formatted fallback.
                Integer outlineIndex = pageToOutlineIndex.get(index);
                String title = outlineIndex != null ? outlineEntries.get(outlineIndex).title : null;
                ((BookmarkViewHolder) holder).bind(index, title);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.viewer_item_menu_bookmark, parent, false);
            BookmarkViewHolder vh = new BookmarkViewHolder(view);
            vh.setOnBookmarkClickListener(listener);
            return vh;
        }

        @Override
        public int getItemCount() {
            return pageIndexes.size();
        }
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView pageView;
        private OnBookmarkClickListener clickListener;
        /**
         * Holds the bookmarked page number from bind, not the adapter position; onClick sends this
         * value to the listener.
         */
        private int position;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            bindItemViews(itemView);
            itemView.setOnClickListener(this);
        }

        private void bindItemViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_viewer_bookmark_title);
            pageView = (TextView) view.findViewById(R.id.tv_viewer_bookmark_page);
        }

        public void bind(int index, String title) {
            this.position = index;

            Resources res = VVPApplication.instance.getResources();

            // An empty or null title both use the s0027 format string with the page number.
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
            else
                titleView.setText(String.format(res.getString(R.string.s0027), index));

            pageView.setText(String.format(res.getString(R.string.sts_11024), index));
        }

        public void setOnBookmarkClickListener(OnBookmarkClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onBookmarkItemClicked(position);
        }
    }

    public interface OnBookmarkClickListener {
        void onBookmarkItemClicked(int position);
    }
}
