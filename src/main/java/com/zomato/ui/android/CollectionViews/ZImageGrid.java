/*
 * Displays a list of photos as a recycler view, either as a sectioned grid through the SuperSLiM
 * layout manager or as a horizontal strip through a LinearLayoutManager. The mode is read from XML
 * attributes in the constructor and then fixed by init, which picks the matching adapter. Callers
 * hand the photo list to the adapter with setData and then call refresh. refresh has the adapter
 * rebuild its flattened row list and redraw. The setters for section limits, labels, headers,
 * likes and wrap rows all change shared fields on the outer view, which the adapters and view
 * holders read while building and binding. Clicks on images and like icons go to the one
 * OnImageClickListener set by setOnClickListeners.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.GridSLM;
import com.zomato.ui.android.IconFonts.IconFont;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.internal.SquareImageView;
import com.zomato.ui.android.utils.ViewUtils;

import java.util.ArrayList;

/**
 * A RecyclerView whose layout manager and adapter are chosen once, in init, from the layout mode.
 */
public class ZImageGrid extends RecyclerView {

    /**
     * Either a GridAdapter or an HsvAdapter, depending on the mode at construction; refresh and
     * setData both go through it.
     */
    public AbstractGridAdapter adapter;

    /**
     * Receives image and like clicks; when it is null, every click listener in this class does
     * nothing.
     */
    private OnImageClickListener clickListener;

    /**
     * Common base for both adapters: items holds the source photos, and buildItems turns them into
     * the adapter's own row list.
     */
    public abstract class AbstractGridAdapter extends Adapter<ViewHolder> {
        public ArrayList<PhotoItem> items;

        /**
         * Must run before notifyDataSetChanged, because each subclass counts and binds from the
         * rows built here, not from items directly.
         */
        abstract void buildItems();
    }

    /**
     * Used when no XML mode attribute is present, including with the single-argument constructor.
     */
    private static final LayoutMode DEFAULT_MODE = LayoutMode.grid;

    /**
     * Mode of drawing the grid, Mini HSV, Normal HSV, Grid Layout
     */
    public static enum LayoutMode
    {
        grid,
        hsv,
        hsv_mini
    }

    /**
     * When true, GridAdapter.buildItems appends a loading-more row of type 3; nothing in this
     * class sets it.
     */
    private boolean showLoadingMore = false;
    //grid mode parameters
    LayoutMode mode = DEFAULT_MODE;

    /**
     * Drives both the cell width through GridSLM and the first-, last-column and first-row checks
     * made when binding; it comes from XML and defaults to 3.
     */
    private int numberOfColumns = 3;
    private boolean hasSectionHeaders = false;
    private boolean stickyHeaders       = false;
    /**
     * With auto inset on, the view has no side padding and edge cells pad themselves; with it off,
     * init gives the view negative side padding.
     */
    private boolean autoInset           = true;
    private boolean like = true;

    /**
     * Images report through onItemClickWithImage, and like icons report through onItemClick.
     */
    public static interface OnImageClickListener
    {
        public void onItemClickWithImage(int position, View view, ImageView imageView);
        public void onItemClick(int position, View view);
    }

    /**
     * Replaces any earlier listener; the click listeners read the field at click time, so rows
     * that are already bound pick up the change.
     */
    public void setOnClickListeners(OnImageClickListener listener)
    {
        this.clickListener = listener;
    }

    /**
     * Holds the row's position and image so that a click can report them; -2147483647 means no
     * position was given.
     */
    private class ImageClickListener implements OnClickListener
    {
        public int position      = -2147483647;
        public int viewIndex     = -2147483647;
        public ImageView image = null;

        public ImageClickListener(int position,int id,ImageView image)
        {
            this.position = position;
            this.viewIndex = id;
            this.image = image;
        }

        /**
         * Reports the stored position rather than the click view's adapter position, so the grid
         * passes the source list index here.
         */
        @Override
        public void onClick(View view) {
            if(this.position != -2147483647 && clickListener != null)
                clickListener.onItemClickWithImage(position, view, image);
        }
    };

    /**
     * Used for like icons and needs the clicked view to be an IconFont, because onClick casts it.
     */
    private class PositionClickListener implements OnClickListener
    {
        public int position      = -2147483647;

        public PositionClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(position != -2147483647 && clickListener != null)
            {
                // The heart is toggled on screen before the listener runs, so the listener sees
                // the new icon state.
                ViewUtils.toggleHeartIcon(getContext(),(IconFont)view,false);
                clickListener.onItemClick(position, view);
            }
        }
    };

    /**
     * Per-section item caps, indexed by section number; sections past the end of the list have no
     * cap.
     */
    ArrayList<Integer> sectionMaxItemNumbers = new ArrayList<>();
    /**
     * Per-section fixed values for the "+N" overflow label; when a section has an entry, it
     * replaces the computed remaining count.
     */
    ArrayList<Integer> sectionMaxLabelNumbers = new ArrayList<>();

    /**
     * Replaces all caps at once and rebuilds; for example, passing 6, 4 shows at most 6 items in
     * section 0 and 4 in section 1.
     */
    public void setSectionMaxItemNumbers(int... maxItemNumbers)
    {
        this.sectionMaxItemNumbers.clear();
        for(int i:maxItemNumbers) {
            this.sectionMaxItemNumbers.add(i);
        }
        refresh();
    }

    /**
     * Turns row counts into item caps by multiplying each by the column count at call time; with 3
     * columns, 2 rows becomes a cap of 6 items.
     */
    public void setSectionMaxRowNumbers(int... maxItemNumbers)
    {
        this.sectionMaxItemNumbers.clear();
        for(int i:maxItemNumbers) {
            this.sectionMaxItemNumbers.add(i*getNumberOfColumns());
        }
        refresh();
    }

    /**
     * Has effect only in the hsv modes; in grid mode the value is dropped and nothing is rebuilt.
     */
    public void setHSVMaxItemNumbers(int max)
    {
        if(adapter instanceof ZImageGrid.HsvAdapter)
        {
            ((ZImageGrid.HsvAdapter) adapter).maxItems = max;
            refresh();
        }
    }

    /**
     * Stored as given; ImageViewHolder.bind shows an entry as "+N" whenever it is above zero.
     */
    public void setSectionMaxLabelNumbers(int... maxItemLabelNumbers)
    {
        this.sectionMaxLabelNumbers.clear();
        for(int i:maxItemLabelNumbers) {
            this.sectionMaxLabelNumbers.add(i);
        }
        refresh();
    }

    /**
     * With headers on, buildItems starts a new section whenever a photo's getUrl value differs
     * from the one before it.
     */
    public void setHasHeaders(boolean hasHeaders)
    {
        this.hasSectionHeaders = hasHeaders;
        refresh();
    }

    /**
     * Runs before init in the attribute constructors, so numberOfColumns, autoInset and mode are
     * all set before init uses them.
     */
    void parseAttributes(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.ZImageGrid);

        hasSectionHeaders = a.getBoolean(R.styleable.ZImageGrid_zimagegrid_has_section_headers,false);
        stickyHeaders = a.getBoolean(R.styleable.ZImageGrid_zimagegrid_sticky_headers,false);
        numberOfColumns = a.getInt(R.styleable.ZImageGrid_zimagegrid_num_of_columns,3);
        autoInset = a.getBoolean(R.styleable.ZImageGrid_zimage_grid_auto_inset,true);
        like = a.getBoolean(R.styleable.ZImageGrid_zimage_grid_has_like,true);
        // -2147483647 means no wrap; any other value turns on the height listener in the view
        // holders.
        wrapRowCount = a.getInteger(R.styleable.ZImageGrid_zimage_grid_wrap_row_count,-2147483647);
        wrapRowsListenerAdded = false;
        // Maps 0, 1 and 2 to the three modes; any other value leaves mode as it was, which is grid
        // by default.
        switch (a.getInt(R.styleable.ZImageGrid_zimagegrid_mode,0))
        {
            case 0 :
                mode = LayoutMode.grid;
                break;
            case 1 :
                mode = LayoutMode.hsv;
                break;
            case 2:
                mode = LayoutMode.hsv_mini;
                break;
            default:
                break;
        }
        a.recycle();
    }

    /**
     * Skips attribute parsing, so this view always starts in grid mode with 3 columns and no wrap.
     */
    public ZImageGrid(Context context) {
        super(context);
        init();
    }

    public ZImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        init();
    }

    public ZImageGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        init();
    }

    public void setHasLike(boolean hasLike)
    {
        this.like = hasLike;
        refresh();
    }

    /**
     * Only swaps the list; nothing is rebuilt or redrawn until refresh is called.
     */
    public void setData(ArrayList<PhotoItem> items)
    {
        adapter.items = items;
    }

    /**
     * Sets padding, layout manager and adapter once; changing fields later only affects binding,
     * not which adapter is used.
     */
    private void init() {
        // The cast applies to the dimension before multiplying, so the result is 0 with auto inset
        // and minus the whole-pixel spacing without it.
        int padding = (int) getResources().getDimension(R.dimen.z_image_grid_view_spacing) * (autoInset ? 0 : -1);
        setPadding(padding,getPaddingTop(),padding,getPaddingBottom());

        // hsv and hsv_mini share one adapter; they differ only in the image size each holder
        // picks.
        switch (mode)
        {
            case grid:
                setLayoutManager(new com.tonicartos.superslim.LayoutManager(getContext()));
                adapter = new GridAdapter();
            break;
            case hsv_mini:
            case hsv:
                setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
                adapter = new HsvAdapter();
            break;
        }

        // The adapter starts with null items, so both adapters report zero rows until setData and
        // refresh are called.
        ZImageGrid.this.setAdapter(adapter);
    }

    /**
     * Number of item heights the whole view should be tall; shared by both adapters' view holders.
     */
    private int wrapRowCount = -2147483647;
    /**
     * Makes sure one height listener is registered per wrap setting; setWrapRowsCount clears it so
     * the next holder created or bound registers a new one.
     */
    private boolean wrapRowsListenerAdded = false;

    /**
     * Resets the listener flag before refresh so that rebinding can attach a fresh height listener
     * for the new row count.
     */
    public void setWrapRowsCount(int rows) {
        wrapRowCount = rows;
        wrapRowsListenerAdded = false;
        refresh();
    }


    /**
     * Waits for one layout pass of a single item view, then sizes this RecyclerView from that
     * item's measured height.
     */
    private class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View view;

        public ViewHeightListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            // Sets the grid's height to wrapRowCount times the tracked view's height, for example
            // 2 × 120 px = 240 px. It then unregisters itself, so it runs once. Errors are printed
            // and the listener is kept.
            try {
                //At this point the layout is complete and the
                //dimensions of myView and any child views are known.

                getLayoutParams().height = (wrapRowCount * view.getMeasuredHeight()) ;
                setLayoutParams(getLayoutParams());
                //Remove layout listener
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flattens the sections into rows of headers, images and an optional loading-more row, and
     * hands SuperSLiM the header position for each row.
     */
    private class GridAdapter extends AbstractGridAdapter
    {
        /**
         * Rows in adapter order; the index into this list is the adapter position.
         */
        private ArrayList<GridItem> items2 = new ArrayList<>();
        /**
         * Number of source photos in each section, counted before caps in header mode. Binding
         * uses it for label counts and last-row checks.
         */
        ArrayList<Integer> sectionItemCounts = new ArrayList<>();

        private class GridItem
        {
            public PhotoItem item;
            /**
             * types
             * 0 = header
             * 1 = without overflow label
             * 2 = with overflow label
             * 3 = loading more
             */
            public int viewType;
            /**
             * Adapter position of the header for this row's section; with no headers it is 0 for
             * every row.
             */
            public int headerOffset;
            public int section;
            public int indexInSection;
            /**
             * Index in the source photo list, or -1 for headers and the loading-more row; click
             * listeners report this value.
             */
            public int position;

            public GridItem(PhotoItem item,int viewType,int headerOffset,int section,int indexInSection,int position)
            {
                this.item = item;
                this.viewType = viewType;
                this.headerOffset = headerOffset;
                this.section = section;
                this.indexInSection = indexInSection;
                this.position = position;
            }
        }

        /**
         * Leaves the previous rows in place when items is null; otherwise rebuilds both lists from
         * scratch.
         */
        @Override
        void buildItems() {
            if(items == null)
                return;

            items2.clear();
            sectionItemCounts.clear();

            // Without headers, all photos form section 0, capped by the first entry of
            // sectionMaxItemNumbers, if any.
            if(!hasSectionHeaders )
            {
                int maxItemNumberForThisSection = Integer.MAX_VALUE;
                if(sectionMaxItemNumbers.size() > 0)
                    maxItemNumberForThisSection = sectionMaxItemNumbers.get(0);

                for(int i= 0; i < items.size(); i++)
                {
                    // Stops at the cap. With 10 photos and a cap of 6, only indexes 0 to 5 become
                    // rows.
                    if(i > maxItemNumberForThisSection-1) {
                        break;
                    }

                    // The last allowed row gets the overflow type 2, but only when more photos
                    // exist. With 10 photos and a cap of 6, index 5 is type 2, while with exactly
                    // 6 photos every row is type 1.
                    items2.add(new GridItem(items.get(i), i == (maxItemNumberForThisSection - 1) && items.size() != maxItemNumberForThisSection ? 2 : 1 , 0 ,0,i,i));
                }

                // Records the shown count, for example min(10, 6) = 6, unlike header mode, which
                // records the full section size.
                sectionItemCounts.add(Math.min(items.size(), maxItemNumberForThisSection));

                // Given section 0 and the next position, so it follows the last image row.
                if(showLoadingMore)
                {
                    //add loading more view item
                    items2.add(new GridItem(null,3,0,0,items2.size(),items2.size()));
                }
            }
            else {
                // Cap on the source index, not on a count: when a section starts at source index
                // i, its cap becomes i plus that section's limit.
                int maxItemNumberForThisSection = Integer.MAX_VALUE;
                int sectionCount = -1;
                // Starts empty; the first item always opens a section.
                String currHeader = "";

                int numberOfHeaders = 0;
                int numberOfItems = 0;
                int numberOfItemsInThisSection = 0;

                int headerOffset = 0;

                for(int i = 0;i < items.size(); i++)
                {
                    PhotoItem photoItem = items.get(i);
                    // sectionCount is -1 only before the first photo, so the first photo always
                    // opens a section whatever its getUrl value.
                    if(sectionCount == -1 || currHeader.equals(photoItem.getUrl()) == false)
                    {
                        currHeader = photoItem.getUrl();
                        sectionCount++;

                        sectionItemCounts.add(0);

                        numberOfItemsInThisSection = 0;

                        // Counting rows already added gives this header's adapter position. For
                        // photos with getUrl values A,A,A,B,B and limits [2], the B header lands
                        // at 2 + 1 = 3.
                        headerOffset =  numberOfItems + numberOfHeaders ;
                        items2.add(new GridItem(photoItem,0,headerOffset,sectionCount,-1,-1));
                        numberOfHeaders++;

                        // Sections past the end of sectionMaxItemNumbers have no cap.
                        if(sectionCount < sectionMaxItemNumbers.size()) {
                            maxItemNumberForThisSection = i + sectionMaxItemNumbers.get(sectionCount);
                            numberOfItemsInThisSection = 0;
                        }
                        else {
                            maxItemNumberForThisSection = Integer.MAX_VALUE;
                            numberOfItemsInThisSection = 0;
                        }
                    }

                    // Counted before the cap check, so the section count includes photos that get
                    // no row; in the example above, section A counts 3.
                    numberOfItemsInThisSection++;
                    sectionItemCounts.set(sectionCount,numberOfItemsInThisSection);

                    // Photos past the cap are skipped but still counted; in the example, A's third
                    // photo (index 2) is dropped because its cap is 0 + 2 = 2.
                    if( i > maxItemNumberForThisSection - 1)
                        continue;

                    // Type 2 marks the last capped photo in the section; here, unlike the
                    // no-header branch, it does not check whether more photos follow.
                    items2.add(new GridItem(photoItem,i == (maxItemNumberForThisSection - 1) ? 2 : 1,headerOffset,sectionCount,numberOfItemsInThisSection-1,i));
                    numberOfItems++;
                }

                // Placed after every section, in a section number of its own.
                if(showLoadingMore && items2.size() > 0)
                    items2.add(new GridItem(null,3,numberOfItems + numberOfHeaders,sectionCount+1,-1,-1));
            }
        }

        /**
         * Shows the section title, which is the getUrl value of the section's first photo.
         */
        private class HeaderViewHolder extends ViewHolder {

            TextView titleText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                titleText = (TextView) itemView.findViewById(R.id.text_view);
            }

            public void bind(GridItem item)
            {
                titleText.setText(item.item.getUrl());
            }
        }

        private class LoadingMoreViewHolder extends ViewHolder
        {
            public LoadingMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Cell for the overflow type 2, shown with a "+N" count over the image.
         */
        private class ImageViewHolder extends ViewHolder
        {
            SquareImageView imageView;
            ProgressBar progressBar;
            TextView countText;

            public ImageViewHolder(View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                imageView = (SquareImageView) itemView.findViewById(R.id.image_view);
                progressBar = (ProgressBar) itemView.findViewById(R.id.image_view_loader);
                countText  = (TextView)itemView.findViewById(R.id.text_view);
            }

            /**
             * Clicks report the source index item.position, while the adapter position is passed
             * as the listener's second value.
             */
            public void bind(GridItem item,int position)
            {
                imageView.setOnClickListener(new ImageClickListener(item.position, position, imageView));
                ImageLoadHelper.displayImage(imageView, progressBar, item.item.getPhoto().getUrl());

                int remainingImages = 0;

                // A fixed label number wins. Otherwise, for example, 10 photos with a cap of 6
                // gives 10 − 6 = "+4". A section with no cap subtracts 0.
                if(item.section < sectionMaxLabelNumbers.size())
                    remainingImages = sectionMaxLabelNumbers.get(item.section);
                else
                    remainingImages = (hasSectionHeaders ? sectionItemCounts.get(item.section) : items.size()) - (item.section < sectionMaxItemNumbers.size() ? sectionMaxItemNumbers.get(item.section) : 0);

                if(remainingImages > 0)
                {
                    countText.setText("+" + remainingImages);
                    countText.setVisibility(VISIBLE);
                }
                else
                {
                    countText.setVisibility(GONE);
                }

                int spacingPadding = (int) getResources().getDimension(R.dimen.z_image_grid_view_spacing);

                // Column and row are taken from indexInSection, so every section starts again at
                // column 0 and row 0.
                boolean isInFirstColumn = item.indexInSection % getNumberOfColumns() == 0;
                boolean isInLastColumn = item.indexInSection % getNumberOfColumns() == getNumberOfColumns() - 1;
                boolean isInFirstRow = item.indexInSection < getNumberOfColumns();

                int padLeft = 0;
                int padRight = 0;
                int padTop = 0;

                if(autoInset && isInFirstColumn)
                    padLeft = spacingPadding;

                if(autoInset && isInLastColumn)
                    padRight = spacingPadding;

                // Top spacing applies to the first row whatever the inset setting, since the view
                // itself has no top padding to adjust.
                if(isInFirstRow)
                    padTop = spacingPadding;

                // Height offset is 0 for edge cells with side padding, and minus the spacing for
                // inner cells.
                if(padLeft != 0 || padRight != 0)
                {
                    imageView.setHeightOffset(0);
                }
                else
                {
                    imageView.setHeightOffset(-spacingPadding);
                }

                itemView.setPadding(padLeft,padTop,padRight,0);
            }
        }

        /**
         * Cell for the type 1 rows: an image with a clickable overlay and a like icon.
         */
        private class LikeImageViewHolder extends ViewHolder
        {
            SquareImageView imageView;
            ProgressBar progressBar;
            IconFont likeIcon;
            View overlay;

            public LikeImageViewHolder(View itemView) {
                super(itemView);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                imageView = (SquareImageView) itemView.findViewById(R.id.image_view);
                progressBar = (ProgressBar) itemView.findViewById(R.id.image_view_loader);
                likeIcon = (IconFont) itemView.findViewById(R.id.like);

                // Registers the wrap listener on the first image only; later holders see the flag
                // set and skip this.
                if(wrapRowCount != -2147483647 && !wrapRowsListenerAdded) {
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewHeightListener(imageView));
                    wrapRowsListenerAdded = true;
                }

                overlay = itemView.findViewById(R.id.overlay);
                ViewUtils.setTouchableSquareBackground(overlay, 0x00ffffff, 1.0f, true, getContext(), 0, 0, 0);
            }

            /**
             * Rebuilds click listeners on every bind so that recycled holders report the row now
             * shown.
             */
            public void bind(GridItem item,int position)
            {
                likeIcon.setVisibility(like ? VISIBLE : GONE);
                // With likes off, the icon is hidden and its listener removed, so a recycled
                // holder cannot fire an old position.
                likeIcon.setOnClickListener(like ? new PositionClickListener(item.position) : null);

                ImageLoadHelper.displayImage(imageView, progressBar, item.item.getPhoto().getUrl());

                if(item.item.getPhoto().isLiked())
                {
                    ViewUtils.setHeartIcon(true,getContext(),likeIcon,false);
                }
                else {
                    ViewUtils.setHeartIcon(false,getContext(),likeIcon,false);
                }

                overlay.setOnClickListener(new ImageClickListener(item.position, position, imageView));

                int spacingPadding = (int) getResources().getDimension(R.dimen.z_image_grid_view_spacing);

                boolean isInFirstColumn = item.indexInSection % getNumberOfColumns() == 0;
                boolean isInLastColumn = item.indexInSection % getNumberOfColumns() == getNumberOfColumns() - 1;
                boolean isInFirstRow = item.indexInSection < getNumberOfColumns();

                // Number of photos in the section's final row. With 7 photos in 3 columns it is 1;
                // an exact multiple such as 6 counts as a full row of 3.
                int ithColumn = sectionItemCounts.get(item.section) % getNumberOfColumns();
                if(ithColumn == 0)
                    ithColumn = getNumberOfColumns();

                // A cell is in the last row when fewer than that many photos follow it. With 7
                // photos, index 6 has 0 after it (last row) and index 5 has 1 (not last).
                boolean isInLastRow = (sectionItemCounts.get(item.section) - (item.indexInSection+1)) < ithColumn;

                int padLeft = 0;
                int padRight = 0;
                int padTop = 0;
                int padBottom = 0;

                if(autoInset && isInFirstColumn)
                    padLeft = spacingPadding;

                if(autoInset && isInLastColumn)
                    padRight = spacingPadding;

                if(isInFirstRow)
                    padTop = spacingPadding;

                if(isInLastRow)
                    padBottom = spacingPadding;

                if(padLeft != 0 || padRight != 0)
                {
                    imageView.setHeightOffset(0);
                }
                else
                {
                    imageView.setHeightOffset(-spacingPadding);
                }

                itemView.setPadding(padLeft,padTop,padRight,padBottom);

                // A fallback for when the grid height is still under 10 px, such as a WRAP_CONTENT
                // value of -2. It sizes the grid from this image's current measured height.
                if(wrapRowCount != -2147483647 && getLayoutParams().height < 10)
                {
                    getLayoutParams().height = (wrapRowCount * imageView.getMeasuredHeight()) ;
                    setLayoutParams(getLayoutParams());
                }
            }
        }

        /**
         * Types follow GridItem.viewType: 0 header, 1 like cell, 2 overflow cell, 3 loading more.
         */
        @Override
        public int getItemViewType(int position) {
            return items2 == null ? 1 : items2.get(position).viewType;
        }

        /**
         * Unknown types return null; buildItems only produces types 0 to 3.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            switch (index)
            {
                case 0:
                    return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid_header, viewGroup, false));
                case 1 :
                    return new LikeImageViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid, viewGroup, false));
                case 2 :
                    return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid_overflow, viewGroup, false));
                case 3:
                    return new LoadingMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid_loading_more, viewGroup, false));
                default:
                    return null;
            }

        }

        /**
         * Every row gets GridSLM layout params, so each lays out within its section's grid of
         * numberOfColumns.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int index) {

            // Set the header bool value
            View itemView = viewHolder.itemView;
            // Converts whatever params the inflated view has into SuperSLiM params before the
            // header and column settings are applied.
            com.tonicartos.superslim.LayoutManager.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);

            // Headers mark their params as headers so SuperSLiM starts a section at this position.
            if (getItemViewType(index) == 0) {

                GridSLM.LayoutParams gridLp = (GridSLM.LayoutParams) lp;
                gridLp.setNumColumns(getNumberOfColumns());
                gridLp.isHeader = true;

                // If the header should not stick, don't stick it:
                if (!stickyHeaders) {
                    gridLp.headerDisplay &= ~0x10;
                }

                HeaderViewHolder holder = (HeaderViewHolder)viewHolder;
                holder.bind(items2.get(index));
                holder.titleText.setText(items2.get(index).item.getUrl());
            }
            else if(getItemViewType(index) == 1)
            {
                ((GridSLM.LayoutParams) lp).setNumColumns(getNumberOfColumns());
                ((LikeImageViewHolder)viewHolder).bind(items2.get(index),index);
            }
            else if(getItemViewType(index) == 2)
            {
                ((GridSLM.LayoutParams) lp).setNumColumns(getNumberOfColumns());
                ((ImageViewHolder)viewHolder).bind(items2.get(index),index);
            }
            else if(getItemViewType(index) ==3)
            {
                // The loading-more row is laid out as a header, so it spans the full width instead
                // of taking one column.
                GridSLM.LayoutParams gridLp = (GridSLM.LayoutParams) lp;
                gridLp.setNumColumns(getNumberOfColumns());
                gridLp.isHeader = true;

                if (!stickyHeaders) {
                    gridLp.headerDisplay &= ~0x10;
                }
            }

            // Links the row to its section's header position, which is 0 for all rows when there
            // are no headers.
            lp.setFirstPosition(items2.get(index).headerOffset);
            itemView.setLayoutParams(lp);
        }

        @Override
        public int getItemCount() {
            return items2 == null ? 0 : items2.size();
        }
    }

    /**
     * Must be called after setData; setter calls such as setHasLike also use it to redraw.
     */
    public void refresh()
    {
        adapter.buildItems();
        adapter.notifyDataSetChanged();
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }


    /**
     * Shows the photos in one horizontal row, capped at maxItems, with the last capped item marked
     * as overflow.
     */
    private class HsvAdapter extends AbstractGridAdapter
    {
        /**
         * No cap by default, so no item becomes the overflow type until setHSVMaxItemNumbers sets
         * one.
         */
        private int maxItems = Integer.MAX_VALUE;

        private class HsvItem
        {
            public PhotoItem item;

            /**
             * types
             * 1 = without overflow label
             * 2 = with overflow label
             */
            public int viewType;

            public HsvItem(PhotoItem item,int viewType)
            {
                this.item = item;
                this.viewType = viewType;
            }
        }

        /**
         * Null until the first buildItems with non-null items; getItemCount then reports 0.
         */
        private ArrayList<HsvItem> items3;

        /**
         * Builds a new list each time. With 8 photos and a cap of 5, it keeps indexes 0 to 4 and
         * marks index 4 as type 2; a cap of 0 yields no rows.
         */
        @Override
        void buildItems() {
            if(items == null)
                return;

            items3 = new ArrayList<>();

            for (int i = 0; i < items.size() && i < maxItems; i++)
            {
                items3.add(new HsvItem(items.get(i),i==maxItems-1 ? 2 : 1));
            }
        }

        /**
         * Last capped item, shown with a "+N" count of the photos left out.
         */
        private class HsvOverflowViewHolder extends ViewHolder
        {
            ImageView imageView;
            TextView overflowText;
            ProgressBar progressBar;

            public HsvOverflowViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.image_view);
                progressBar = (ProgressBar) itemView.findViewById(R.id.image_view_loader);

                // The cast requires the overflow layout to place image_view inside a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                // Square size comes from the mode: mini for hsv_mini, normal otherwise.
                int s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_normal));
                switch (mode) {
                    case grid:
                        break;
                    case hsv_mini:
                        s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_mini));
                        break;
                    case hsv:
                        s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_normal));
                        break;
                }

                layoutParams.width = s;
                layoutParams.height = s;

                imageView.setLayoutParams(layoutParams);

                overflowText = (TextView) itemView.findViewById(R.id.text_view);
            }

            /**
             * Uses getLayoutPosition for clicks, so the position reported is the strip position,
             * not the source index.
             */
            public void bind(HsvItem item) {
                ImageLoadHelper.displayImage(imageView, progressBar, item.item.getPhoto().getUrl());
                imageView.setOnClickListener(new ImageClickListener(getLayoutPosition(), getLayoutPosition(), imageView));
                // For example, 8 photos with 5 shown gives "+3"; when nothing is cut off, the
                // count is 0 and the label is hidden.
                int overflowCount = items.size() - items3.size();

                if(overflowCount > 0) {
                    overflowText.setText("+" + overflowCount);
                    overflowText.setVisibility(VISIBLE);
                }
                else
                    overflowText.setVisibility(GONE);
            }
        }

        /**
         * Plain strip item with a like icon and a square image sized by mode.
         */
        private class HsvItemViewHolder extends ViewHolder
        {
            ImageView imageView;
            IconFont likeIcon;
            ProgressBar progressBar;

            public HsvItemViewHolder(View itemView) {
                super(itemView);

                likeIcon = (IconFont) itemView.findViewById(R.id.like);

                imageView = (ImageView) itemView.findViewById(R.id.image_view);
                progressBar = (ProgressBar) itemView.findViewById(R.id.image_view_loader);

                // The cast requires item_z_image_grid to place image_view inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                int s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_normal));
                switch (mode) {
                    case grid:
                        break;
                    case hsv_mini:
                        s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_mini));
                        break;
                    case hsv:
                        s = (int)(getResources().getDimension(R.dimen.z_image_grid_view_hsv_size_normal));
                        break;
                }

                layoutParams.width = s;
                layoutParams.height = s;

                imageView.setLayoutParams(layoutParams);

                // Only the first holder created while the flag is clear gets the wrap listener;
                // the check in bind covers the case where setWrapRowsCount runs after holders
                // exist.
                if(wrapRowCount != -2147483647 && !wrapRowsListenerAdded) {
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewHeightListener(itemView));
                    wrapRowsListenerAdded = true;
                }
            }

            /**
             * The like listener and the heart icon are both reset on every bind, so recycled
             * holders show the current photo's liked state.
             */
            public void bind(HsvItem item) {
                if(wrapRowCount != -2147483647 && !wrapRowsListenerAdded) {
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewHeightListener(itemView));
                    wrapRowsListenerAdded = true;
                }
                likeIcon.setVisibility(like ? VISIBLE : GONE);
                likeIcon.setOnClickListener(like ? new PositionClickListener(getLayoutPosition()) : null);
                ViewUtils.setHeartIcon(item.item.getPhoto().isLiked(),getContext(),likeIcon,false);
                imageView.setOnClickListener(new ImageClickListener(getLayoutPosition(), getLayoutPosition(), imageView));
                ImageLoadHelper.displayImage(imageView, progressBar, item.item.getPhoto().getUrl());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items3 == null ? 1 : items3.get(position).viewType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            switch (index)
            {
                case 1 :
                    return new HsvItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid, viewGroup, false));
                case 2 :
                    return new HsvOverflowViewHolder(LayoutInflater.from(viewGroup.getContext()).
                            inflate(R.layout.item_z_image_grid_overflow, viewGroup, false));
            }

            return null;
        }

        /**
         * Dispatches on the row type; types other than 1 and 2 are left unbound.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {

            int type = getItemViewType(i);

            switch (type)
            {
                case 1 :
                    ((HsvItemViewHolder)viewHolder).bind(items3.get(i));
                    break;
                case 2:
                    ((HsvOverflowViewHolder)viewHolder).bind(items3.get(i));
                    break;
            }
        }

        /**
         * Stays 0 until buildItems has run with a non-null list.
         */
        @Override
        public int getItemCount() {
            return items3 == null ? 0 : items3.size();
        }
    }
}
