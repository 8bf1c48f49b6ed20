/*
 * Holds one special menu set as a Serializable value: its photos, the restaurants it applies to,
 * an active period, a title, and upload and overwrite flags. Dates arrive as day strings and are
 * widened to whole days. getStatus places that period against the current clock, and isValid also
 * needs at least one photo and one restaurant. refreshOrder and removeRestaurantWhereNotManager
 * rewrite the photo and restaurant lists in place, and getResIds joins the restaurant ids into one
 * comma-separated string.
 */
package com.application.zomatomerchant.data;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.RestaurantCache;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SpecialMenuSetDetails implements Serializable {
	private int menuSetId;
	private int addedById;
	
	private String menuType=null;
	
	private String dateAdded;
	private String startDateString;
	private String endDateString;
	
	private Date startDate;
	private Date endDate;
	
	private boolean isActive;
	
	/**
	 * Kept non-null by the initializer, setRestaurants and the copy constructor, which isValid and
	 * getResIds rely on since they call methods on it without a null check.
	 */
	private ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
	private ArrayList<SpecialMenuPhotoDetails> photos = new ArrayList<SpecialMenuPhotoDetails>();
	
	private boolean overwrite;
	
	private String menuTitle;
	
	// tracks the upload status
	public int menuUploadId = 0;
	
	public static final int MENU_UPLOAD_DEFAULT = 0;
	public static final int MENU_UPLOAD_STARTED = -1;
	public static final int MENU_UPLOAD_FAILED = -2;
	public static final int MENU_UPLOAD_SUCCEEDED = -3;
	public static final int MENU_SET_UPLOAD_OBJECT_ID = -5;
	
	/**
	 * Both dates start at the moment of construction, so isValid's date checks pass at once, while
	 * isStartDateSet and isEndDateSet stay false until a string date is given.
	 */
	public SpecialMenuSetDetails() {
		startDate = new Date();
		endDate = new Date();
	}
	
	/**
	 * The lists are new ArrayLists made by clone, so adding or removing in the copy leaves the
	 * source list alone, though both hold the same element objects. With a null argument nothing
	 * is copied and both dates stay null.
	 */
	public SpecialMenuSetDetails(SpecialMenuSetDetails menuSet) {
		if (menuSet != null) {
			this.menuSetId = menuSet.getMenuSetId();
			this.addedById = menuSet.getAddedById();
			this.dateAdded = menuSet.getDateAdded();
			
			this.startDate = menuSet.getStartDate();
			this.endDate = menuSet.getEndDate();
			this.isActive = menuSet.isActive();
			this.status = menuSet.status;
			
			if (menuSet.restaurants != null) {
				this.restaurants = (ArrayList<Restaurant>) menuSet.restaurants
						.clone();
			}
			
			if (menuSet.photos != null) {
				this.photos = (ArrayList<SpecialMenuPhotoDetails>) menuSet.photos
						.clone();
			}
			
			this.menuTitle = menuSet.menuTitle;
		}
	}

	/**
	 * Takes a day in yyyy-MM-dd form and stores midnight of that day. The raw string is kept
	 * before parsing, so after a parse failure isStartDateSet reports true while startDate keeps
	 * its previous value.
	 */
	public void setStartDate(String startDate) {
		startDateString = startDate;
		startDate += " 00:00:00"; // time
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			this.startDate = sdf.parse(startDate);
		} catch (ParseException e) {
			AppUtils.logException(e);
			e.printStackTrace();
		}
	}
	
	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date date) {
		this.startDate = date;
	}
	
	
	/**
	 * Mirrors the start setter but pins the time to the last second of the day, so the whole end
	 * day still counts as inside the period.
	 */
	public void setEndDate(String endDate) {
		endDateString = endDate;
		endDate += " 23:59:59"; // time
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			this.endDate = sdf.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			AppUtils.logException(e);
		}
	}
	
	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date date) {
		this.endDate = date;
	}
	
	// status of the active period. not related to active flag
	private int status;
	/**
	 * Computed from the dates against the current clock on each call: 0 when the end is before
	 * now, 2 when the start is after now, otherwise 1. An end exactly equal to now still gives 1,
	 * and both dates must be non-null.
	 */
	public int getStatus() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		AppUtils.log("Date Format", dateFormat.format(date));
		if (this.endDate.before(date)) {
			// End date is already passed
			return 0;
		} else if (this.startDate.after(date)) {
			// Menu is not yet active
			return 2;
		} else {
			return 1;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public boolean isOVerrite() {
		return overwrite;
	}
	
	/**
	 * After setOverwrite(true), the first call returns true and later calls return false until the
	 * flag is set again.
	 */
	public boolean getOverwriteNReset() {
		boolean overwrite = this.overwrite;
		
		// the flag is reset once read
		this.overwrite = false;
		
		return overwrite;
	}

	
	public ArrayList<Restaurant> getRestaurants() {
		return this.restaurants;
	}
	
	/**
	 * A null list becomes an empty one, and a non-null list is stored by reference, so the
	 * caller's later changes show here.
	 */
	public void setRestaurants(ArrayList<Restaurant> restaurants) {
		if (restaurants != null) {
			this.restaurants = restaurants;
		} else {
			this.restaurants = new ArrayList<Restaurant>();
		}
	}

	
	/**
	 * Checks in order for at least one photo, then both dates, then at least one restaurant, and
	 * the first failing check makes the result false.
	 */
	public boolean isValid() {
		boolean isValidMenuSet = true;

		if (this.photos == null || this.photos.isEmpty()) {
			isValidMenuSet = false;
		} else if (this.startDate == null || this.startDate.toString().length() < 2) {
			isValidMenuSet = false;
		} else if (this.endDate == null || this.endDate.toString().length() < 2) {
			isValidMenuSet = false;
		} else if (this.restaurants.isEmpty()) {
			isValidMenuSet = false;
		}
		
		return isValidMenuSet;
	}
	
	public boolean isStartDateSet() {
		return (startDateString != null);
	}

	public boolean isEndDateSet() {
		return (endDateString != null);
	}

	
	/**
	 * Formats back to yyyy-MM-dd, dropping the time of day that the string setters added.
	 */
	public String getStartDateAsString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return dateFormat.format(startDate);
	}

	public String getEndDateAsString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return dateFormat.format(endDate);
	}


	private User addedbyUser;
	public User getAddedByUser() {
		return this.addedbyUser;
	}
	
	public void setAddedByUser(User addedbyUser) {
		this.addedbyUser = addedbyUser;
	}

	public int getMenuSetId() {
		return menuSetId;
	}

	public void setMenuSetId(int id) {
		this.menuSetId = id;
	}

	public int getAddedById() {
		return addedById;
	}

	public void setAddedById(int addedById) {
		this.addedById = addedById;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDate) {
		this.startDateString = startDate;
	}

	public String getEndDateString() {
		return endDateString;
	}

	public void setEndDateString(String endDate) {
		this.endDateString = endDate;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public User getAddedbyUser() {
		return addedbyUser;
	}

	public void setAddedbyUser(User addedbyUser) {
		this.addedbyUser = addedbyUser;
	}

	public ArrayList<SpecialMenuPhotoDetails> getPhotos() {
		return this.photos;
	}

	public void setPhotos(ArrayList<SpecialMenuPhotoDetails> photos) {
		if (photos != null) {
			this.photos = photos;
		} else {
			this.photos = new ArrayList<SpecialMenuPhotoDetails>();
		}
	}
	
	
	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	
	/**
	 * Joins ids with commas and no trailing separator: ids 4, 9 and 12 give "4,9,12", and an empty
	 * list gives an empty string.
	 */
	public String getResIds() {
		String resIds = "";
		for (int index=0; index < restaurants.size(); index++) {
			Restaurant r = restaurants.get(index);
			if (index < (restaurants.size() - 1)) {
				resIds += r.getResId() + ",";
			} else {
				resIds += r.getResId();
			}
		}
		
		return resIds;
	}
	
	/**
	 * Sets each photo's order to its current index, 0 to size minus 1, so call it after the photo
	 * list is reordered or changed.
	 */
	public void refreshOrder() {
		for (int index=0; index < photos.size(); index++) {
			SpecialMenuPhotoDetails p = photos.get(index);
			p.setOrder(index);
		}
	}

	private String shareUrl = "";
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	
	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}
	
	private int impressionsCount = 0;
	public int getImpressionsCount() {
		return impressionsCount;
	}

	public void setImpressionsCount(int impressionsCount) {
		this.impressionsCount = impressionsCount;
	}

	private boolean impressionsExist;
	public boolean isImpressionsExist() {
		return impressionsExist;
	}

	public void setImpressionsExist(boolean impressionsExist) {
		this.impressionsExist = impressionsExist;
	}

	public void removeRestaurantWhereNotManager() {
		if (restaurants == null) {
			return;
		}
		
		// Walks from the end so that a removal only shifts elements already visited, whereas a
		// forward loop would skip the element after each one removed.
		for (int index=restaurants.size() - 1; index >= 0; index--) {
			Restaurant res = restaurants.get(index);
			
			if (!RestaurantCache.hasRestaurant(res.getResId())
					|| restaurants.get(index).menusPermission != Restaurant.PERMISSION.WRITE_ACCESS) {
				// remove the restaurant from menu_set, either if no menu write access or unmanaged
				restaurants.remove(index);
			}
		}
	}
}
