/*
 * Shows the photos of either a special menu set or an event in a three-column grid, and lets the
 * user reorder them by long-pressing and dragging a thumbnail. onCreate picks the photo source
 * from the intent extras, then builds the header and the grid, whose adapter draws each photo from
 * the bitmap cache or loads it in the background. The activity is also the drag controller:
 * onDragStarted records the dragged item, and setDropTarget moves that photo in the list, calls
 * refreshOrder and redraws the grid. proceed returns both detail objects as an OK result, while
 * back returns a cancelled result.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.DragController;
import com.application.zomatomerchant.drag.DragItem;
import com.application.zomatomerchant.drag.DropTarget;
import com.application.zomatomerchant.helper.ThumbnailLoadTask;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.HeaderFooterGridView;
import com.application.zomatomerchant.utils.ImageLoadCallback;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MenuReorderActivity extends PhiAppCompatActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragController {

    /**
     * True when the photos come from menuSetDetails and false when they come from eventDetails. It
     * is set once in onCreate, and setupGrid, onItemClick and setDropTarget each branch on it.
     */
    private boolean isMenuSet = false;

    /**
     * Display width in pixels, read once in onCreate. Paddings, the footer height and the
     * thumbnail sizes are all fractions of it.
     */
    private int screenWidth;

    private SpecialMenuSetDetails menuSetDetails;
    private EventDetails eventDetails;
    /**
     * Built with this activity as its controller. The same instance is set on each thumbnail image
     * in getView and starts the drag in enableDrag.
     */
    private DragAndDropListener dragDropHandler;
    /**
     * Recorded by onDragStarted and read by setDropTarget as the source of the move, where it is
     * cast to DragNDropImage.
     */
    private DragItem dragSource;
    /**
     * Returned by isActive and set true on each long press. onItemClick opens the photo viewer
     * only while it is false.
     */
    private boolean dragging = true;

    private PhotoAdapter photoAdapter;

    /**
     * Neither field is assigned in this class. getView reads both, so they must be set before the
     * grid first draws.
     */
    LruWeakCache<String, Bitmap> bitmapCache;
    MerchantRepository imageLoader;

    /**
     * Created in onCreate and returned by getSystemService when the PromotionsComponent type is
     * asked for.
     */
    private PromotionsComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is created and injected first, so getSystemService can return it and the
        // injected fields are ready before setupGrid builds the adapter.
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        component.injectMenuReorderActivity(this);
        setContentLayout(R.layout.menu_reorder_page_special_menu);

        // Binds the header click handlers through the generated ViewBinder. The header views must
        // already exist, so this runs after the layout is set.
        ButterKnife.bind(this);

        // Read before setupHeader and setupGrid, because both size their views from it.
        screenWidth = com.application.zomatomerchant.AppUtils.getDisplayWidth(this);

        // The presence of the event_details extra decides the source. When it is absent, the menu
        // set extra is read instead, and whichever detail object was not read stays null.
        if (getIntent().hasExtra("event_details")) {

            //check to open eventDetails
            this.eventDetails = (EventDetails) getIntent().getSerializableExtra("event_details");
            isMenuSet = false;
        } else {

            isMenuSet = true;
            //check to open menuSetDetails
            this.menuSetDetails = (SpecialMenuSetDetails) getIntent().getSerializableExtra("menu_set_details");
        }
        // Created before setupGrid, because getView attaches this listener to every thumbnail.
        dragDropHandler = new DragAndDropListener(this);
        setupHeader();
        setupGrid();
    }

    /**
     * Answers lookups for PromotionsComponent with this activity's component and passes every
     * other name to the platform.
     */
    @Override public Object getSystemService(String name) {
        if(ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        } else return super.getSystemService(name);
    }

    private void setupGrid() {
        HeaderFooterGridView grid = (HeaderFooterGridView) findViewById(R.id.menu_reorder_grid);
        // Item clicks are not routed to onItemClick here; only long presses reach this activity.
        grid.setOnItemClickListener(null);
        grid.setOnItemLongClickListener(this);

        grid.setNumColumns(3);
        // Left and top padding of one twentieth of the width. With each cell padded right and
        // bottom by the same amount in getView, the gaps are even. On a 1080-pixel-wide screen the
        // padding is 54 pixels.
        grid.setPadding(screenWidth / 20, screenWidth / 20, 0, 0);
        // Lets the rows scroll into the padded area instead of being clipped at it.
        grid.setClipToPadding(false);

        LinearLayout footerView = new LinearLayout(getApplicationContext());
        footerView.setGravity(Gravity.CENTER);
        // The footer height is a fifth of the width, which is 216 pixels on a 1080-pixel screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 5);

        footerView.setLayoutParams(params);
        footerView.setBackgroundResource(R.color.white);

        TextView hintTextView = new TextView(getApplicationContext());
        hintTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        hintTextView.setGravity(Gravity.CENTER);

        hintTextView.setTextColor(getResources().getColor(com.application.zomatomerchant.R.color.textHighlight));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.application.zomatomerchant.R.dimen.size18));
        hintTextView.setText(getResources().getString(com.application.zomatomerchant.R.string.menu_reorder_hint));
        footerView.addView(hintTextView);
        // The hint footer sits below the last row of photos.
        grid.addFooterView(footerView);

        // The adapter gets the list from whichever detail object isMenuSet selects; the other
        // detail object is null at this point.
        photoAdapter = new PhotoAdapter(isMenuSet? menuSetDetails.getPhotos() : eventDetails.getPhotos(), getApplicationContext());
        grid.setAdapter(photoAdapter);
    }

    /**
     * Sets the header height from a dimension resource and pads the three header texts. The outer
     * edges get a twentieth of the width and the inner gaps a fortieth, which is 54 and 27 pixels
     * on a 1080-pixel screen.
     */
    private void setupHeader() {
        findViewById(R.id.layout_header).getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);

        findViewById(R.id.header_text_left).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        findViewById(R.id.header_text).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
        findViewById(R.id.header_text_right).setPadding(screenWidth / 40, 0, screenWidth / 20, 0);
    }

    /**
     * Right header handler. It returns both detail objects with RESULT_OK, where the one not read
     * in onCreate is null, then slides the page out downward.
     */
    void proceed() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("menu_set_details", menuSetDetails);
        returnIntent.putExtra("event_details", eventDetails);
        setResult(Activity.RESULT_OK, returnIntent);
        // overridePendingTransition comes right after finish so it replaces the exit animation.
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    /**
     * Left header handler. It goes through onBackPressed so the cancelled result and the slide-out
     * animation both apply.
     */
    void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!dragging) {
            Intent i = new Intent(getApplicationContext(), MenuPhotoViewActivity.class);

            if (isMenuSet)
                i.putExtra("menudetails", menuSetDetails);
            else
                i.putExtra("event_details", eventDetails);
            i.putExtra("position", position);
            i.putExtra("source", "from_edit_list");

            startActivityForResult(i, 1200);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
    }

    /**
     * Tells the drag code whether dragging is allowed by reporting the dragging flag.
     */
    @Override
    public boolean isActive() {
        return dragging;
    }

    @Override
    public void onDragStarted(DragItem item) {
        dragSource = item;
    }

    /**
     * Moves the dragged photo to the drop target's position by removing it and then inserting it,
     * so the photos in between shift by one. For example, with A,B,C,D, dragging index 0 onto
     * index 2 removes A to give B,C,D, then inserts it at 2 to give B,C,A,D. A null target leaves
     * the list unchanged, and isRightDrop is not read.
     */
    @Override
    public void setDropTarget(DropTarget target, boolean isRightDrop) {
        DragNDropImage image = (DragNDropImage)target;
        if(image != null) {
            DragNDropImage dragSource = (DragNDropImage)this.dragSource;
            // Both indexes are the positions that getView stamped on the DragNDropImage views.
            int oldIndex = dragSource.position;
            int newIndex = image.position;
            if(isMenuSet) {
                SpecialMenuPhotoDetails photoToChange = menuSetDetails.getPhotos().remove(oldIndex);
                menuSetDetails.getPhotos().add(newIndex, photoToChange);
                menuSetDetails.refreshOrder();
            } else {
                SpecialMenuPhotoDetails photoToChange = eventDetails.getPhotos().remove(oldIndex);
                eventDetails.getPhotos().add(newIndex, photoToChange);
                eventDetails.refreshOrder();
            }
            // Redraws the grid so each cell is rebuilt with its new photo and position.
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the shared drag listener to the view and starts a drag on it. It always returns
     * true.
     */
    private boolean enableDrag(View v) {
        v.setOnDragListener(dragDropHandler);
        dragDropHandler.startDrag(v);
        return true;
    }

    /**
     * Starts a drag on the thumbnail image inside the long-pressed cell and sets the dragging
     * flag. Returning false tells the grid that the long click was not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragging = true;
        enableDrag((View) view.findViewById(R.id.image_with_icon_image));
        return false;
    }

    /**
     * Feeds the photo list to the grid, one square thumbnail cell per photo. A null list shows no
     * cells.
     */
    public class PhotoAdapter extends BaseAdapter {

        private final ArrayList<SpecialMenuPhotoDetails> photos;
        private Context context;

        private final LayoutInflater inflater;

        public PhotoAdapter(ArrayList<SpecialMenuPhotoDetails> photos, Context context) {
            this.photos = photos;
            this.context = context;                
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return photos == null ? null : photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the photo's order value as its item id instead of its position.
            return photos != null ? photos.get(position).getOrder() : 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // For a position at or past the end of the list, all setup is skipped and the view is
            // returned as given.
            if (position < photos.size()) {
                
                // A recycled view is reused only if it still holds the thumbnail image; otherwise
                // a fresh image_thumb layout is inflated.
                if (view == null || view.findViewById(R.id.image_with_icon_image) == null)
                    view = inflater.inflate(R.layout.image_thumb, null);

                // Each thumbnail side is four fifteenths of the width, 288 pixels on a 1080-pixel
                // screen. Three cells with 54-pixel right padding each, plus the grid's 54-pixel
                // left padding, fill the width exactly: 3 times 342, plus 54, is 1080.
                view.findViewById(R.id.image_with_icon_image).getLayoutParams().height = screenWidth * 4 / 15;
                view.findViewById(R.id.image_with_icon_image).getLayoutParams().width = screenWidth * 4 / 15;
                view.setPadding(0, 0, screenWidth / 20, screenWidth / 20);
                //Enable drag functionality
                view.findViewById(R.id.image_with_icon_image).setOnDragListener(dragDropHandler);

                view.findViewById(R.id.image_with_icon_image).setVisibility(View.VISIBLE);
                view.findViewById(R.id.thumbImageDefault).getLayoutParams().height = screenWidth * 4 / 15;
                view.findViewById(R.id.thumbImageDefault).getLayoutParams().width = screenWidth * 4 / 15;
                view.findViewById(R.id.thumbImageDefault).setVisibility(View.VISIBLE);

                ImageView thumbnail = (ImageView) view.findViewById(R.id.image_with_icon_image);
                // The tag is cleared first and later set to the path or URL being loaded. The
                // remote-load callback compares against it to skip views that were reused for
                // another photo.
                thumbnail.setTag("");
                DragNDropImage transImage = (DragNDropImage) view.findViewById(R.id.image_with_icon_image);
                // Stores the position that setDropTarget reads as the old or new index.
                transImage.position = position;

                // A local path of at least two characters means the photo is loaded from the
                // device; otherwise its thumbnail URL is used.
                if (!(photos.get(position).getLocalPath() ==null ||
                        photos.get(position).getLocalPath().length() < 2)) {
                    // Looks up the cache by local path. On a miss, a ThumbnailLoadTask is started
                    // for this photo and image view, and the view is cleared by setting the null
                    // bitmap.
                    Bitmap bitmap = bitmapCache.get(photos.get(position).getLocalPath());

                    if (bitmap == null) {
                        thumbnail.setTag(photos.get(position).getLocalPath());
                        final ThumbnailLoadTask thumbLoad = new ThumbnailLoadTask(MenuReorderActivity.this, 
                                photos.get(position), position, (DragNDropImage) view.findViewById(R.id.image_with_icon_image));
                        // The shared thread pool lets several thumbnails load at once instead of
                        // one after another on the default serial executor.
                        thumbLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    thumbnail.setImageBitmap(bitmap);
                } else {
                    Bitmap bitmap = bitmapCache.get(photos.get(position).getThumbUrl());
                    // On a cache hit for the URL, the bitmap is shown and the default placeholder
                    // is hidden.
                    if (bitmap != null) {

                        thumbnail.setImageBitmap(bitmap);
                        view.findViewById(R.id.thumbImageDefault).setVisibility(View.GONE);
                        thumbnail.setVisibility(View.VISIBLE);

                    } else {
                        // Callback for the remote load. It holds the view only weakly, so a view
                        // that is gone is skipped.
                        ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                            @Override
                            public void onImageLoaded(WeakReference<ImageView> viewRef, Bitmap result, Object payload) {
                                if(viewRef.get() != null) {
                                    ImageView thumbnail = viewRef.get();
                                    // Only apply the result if the view has not been reused for another photo
                                    if (result != null && thumbnail.getTag().equals(payload)) {
                                        thumbnail.setImageBitmap(result);
                                        thumbnail.setVisibility(View.VISIBLE);
                                        ((FrameLayout) thumbnail.getParent()).findViewById(R.id.thumbImageDefault).setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        // The corner radius and square size are written into the photo object
                        // before the load, so the loaded image matches the cell.
                        SpecialMenuPhotoDetails photoDetails = photos.get(position);
                        photoDetails.setCornerRadius(getResources().getDimension(R.dimen.corner_radius));
                        photoDetails.setImageWidth(screenWidth * 4 / 15);
                        photoDetails.setImageHeight(screenWidth * 4 / 15);
                        // Clears any old bitmap from a recycled view and tags it with this photo's
                        // URL for the callback check.
                        thumbnail.setImageBitmap(null);
                        thumbnail.setTag(photoDetails.getThumbUrl());
                        imageLoader.loadPhoto(photoDetails, imageLoadCallback, thumbnail, true);
                    }
                }

            }
            return view;
        }
    }
}
