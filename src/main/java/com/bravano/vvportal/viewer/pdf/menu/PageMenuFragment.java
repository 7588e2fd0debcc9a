/*
 * Lists page targets in a RecyclerView. The thumbnails flag travels in the fragment's arguments,
 * so it survives recreation. It picks a three-column grid or a single column, the row layout, the
 * row count and where each row's page comes from. Rows read the BookData owned by BookActivity. A
 * tap calls BookActivity.goToPage, which also closes the menu.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.pdf.BookActivity;
import com.bravano.vvportal.viewer.pdf.data.BookData;

/**
 * The contents tab (a row for each outline entry: title and page) or, with thumbnails, the
 * thumbnails tab (every page: a placeholder image and its number) of the PDF menu. A tap on a row
 * goes to its page.
 */
public class PageMenuFragment extends BaseFragment {
    private static final String KEY_THUMBNAILS = "thumbnails";

    /**
     * Read back from the arguments in onCreateView. PageAdapter reads this field when it creates,
     * binds and counts rows, so it must be set before the adapter is attached.
     */
    private boolean thumbnails;

    public static PageMenuFragment newInstance(boolean thumbnails) {
        PageMenuFragment fragment = new PageMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_THUMBNAILS, thumbnails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bookmark menu's layout is reused here; only its RecyclerView is filled.
        View view = inflater.inflate(R.layout.viewer_fragement_menu_bookmark, container, false);
        thumbnails = requireArguments().getBoolean(KEY_THUMBNAILS);
        BookActivity activity = (BookActivity) requireActivity();
        RecyclerView recyclerView = view.findViewById(R.id.rv_menu_bookmark);
        recyclerView.setLayoutManager(thumbnails ? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity));
        recyclerView.setAdapter(new PageAdapter(activity.bookData));
        return view;
    }

    class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final BookData bookData;

        PageAdapter(BookData bookData) {
            this.bookData = bookData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = thumbnails ? R.layout.viewer_item_menu_thumbnail : R.layout.viewer_item_menu_bookmark;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Thumbnails number pages by position, so position 4 is page 5. Contents rows take the
            // page of the outline entry at that position, so with Coasts on 3 and Islands on 7,
            // row 1 goes to page 7.
            final int page = thumbnails ? position + 1 : bookData.outlineEntries.get(position).page;
            TextView pageView = holder.itemView.findViewById(R.id.tv_viewer_bookmark_page);
            pageView.setText(getString(R.string.sts_11024, page));
            if (!thumbnails) {
                TextView titleView = holder.itemView.findViewById(R.id.tv_viewer_bookmark_title);
                titleView.setText(bookData.outlineEntries.get(position).title);
            }
            // page is captured at each bind, so a recycled row goes to the page it shows now; the
            // activity is looked up only when the row is tapped.
            holder.itemView.setOnClickListener(v -> ((BookActivity) requireActivity()).goToPage(page));
        }

        @Override
        public int getItemCount() {
            // The grid shows pages 1 to pageCount; an empty outline gives an empty contents list.
            return thumbnails ? bookData.pageCount : bookData.outlineEntries.size();
        }
    }
}
