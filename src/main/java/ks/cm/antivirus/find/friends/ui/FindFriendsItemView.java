/*
 * Builds one contact row for either the device owner (IMe) or another user (IUser). It inflates a
 * list-item layout, fills in its photo, name and status icon, and appends it to a parent
 * LinearLayout. The inflated row, not this View itself, is what goes into the parent; this object
 * keeps references to the row's children so later calls can restyle them. Clicks and long clicks
 * on the row are forwarded to the supplied Handler as messages carrying the person's id.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.interfaces.IMe;
import ks.cm.antivirus.find.friends.interfaces.IUser;

public class FindFriendsItemView extends View implements View.OnClickListener, View.OnLongClickListener{

	private IUser user = null;
	private IMe me = null;
	private final Handler handler; 
	
	private final Context context;
	private ImageView photoView;
	private ImageView statusView;
	private TextView nameView;
	private ImageView checkView;
	private LinearLayout detailLayout;

	private RelativeLayout itemLayout;
	
	/**
	 * Stays true until a custom photo is shown, and is never reset. While it is true, setSelected
	 * and setUnselected may swap the placeholder image, so a loaded photo is never replaced by a
	 * placeholder.
	 */
	private boolean defaultPhoto = true; 
	
	private final View parentView;
	/**
	 * Fixed by whichever constructor ran. The click handlers branch on it, so a row built from IMe
	 * always reads me, and one built from IUser always reads user.
	 */
	private final int userType ;
	
	private final int typeMe = 0;
	private final int typeUser = 1;
	
	public FindFriendsItemView(Context context, View parentView, IMe me, boolean hideDetail, Handler handler) {
		super(context);
		this.context = context;
		this.me = me;
		this.parentView = parentView;
		this.handler = handler;
		this.userType = typeMe;

		initView(context, hideDetail);
	}

	public FindFriendsItemView(Context context, View parentView, IUser user, boolean hideDetail, Handler handler) {
		super(context);
		this.context = context;
		this.user = user;
		this.parentView = parentView;
		this.handler = handler;
		this.userType = typeUser;
		
		initView(context, hideDetail);
	}
	
	/**
	 * The casts require context to be an Activity and parentView to be a LinearLayout. The photo
	 * is first shown at full size, because false is passed, and the row is added to the parent
	 * only after it is populated.
	 */
	public void initView(Context context, boolean hideDetail) {
		
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // With attachToRoot set to false, the parent's layout params are applied without attaching
        // yet; the explicit addView below does the attaching.
        View view = inflater.inflate(R.layout.find_friend_list_item, (LinearLayout)parentView, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        
        photoView = (ImageView) view.findViewById(R.id.user_photo);
        itemLayout = (RelativeLayout) view.findViewById(R.id.user_item);
        statusView = (ImageView) view.findViewById(R.id.status_check);
        checkView = (ImageView) view.findViewById(R.id.user_check);
        detailLayout = (LinearLayout) view.findViewById(R.id.user_detail_layout);
        if(hideDetail) {
        	detailLayout.setVisibility(View.GONE);
        }else {
        	detailLayout.setVisibility(View.VISIBLE);
        }
        nameView = (TextView) view.findViewById(R.id.user_name);
        statusView = (ImageView) view.findViewById(R.id.status_check);
        
        setUserImage(false);
        setUserName();
        updateStatusIcon();
  
        ((LinearLayout)parentView).addView(view);
	}
	
	/**
	 * Selecting hides the detail block and reloads the photo from its thumbnail URI. The
	 * placeholder swap comes after setUserImage, so it overrides any default image that call set.
	 */
	@Override
	public void setSelected(boolean selected) {
		
		if(selected) {
        	detailLayout.setVisibility(View.GONE);
        }else {
        	detailLayout.setVisibility(View.VISIBLE);
        }
		setUserImage(selected);
		
		if(selected) {
			itemLayout.setBackgroundResource(R.drawable.select_contact_item_background_selected);
			checkView.setVisibility(View.VISIBLE);
			if(defaultPhoto) 
				photoView.setImageResource(R.drawable.ic_photo_default_selected);
		}else {
			itemLayout.setBackgroundResource(R.drawable.select_contact_item_background_normal);
			checkView.setVisibility(View.INVISIBLE);
			if(defaultPhoto)
				photoView.setImageResource(R.drawable.ic_photo_default);
		}
	}
	
	/**
	 * Unlike setSelected(false), this leaves the detail block and the loaded photo as they are and
	 * only restores the unselected look.
	 */
	public void setUnselected() {
		photoView.setVisibility(View.VISIBLE);
		itemLayout.setBackgroundResource(R.drawable.select_contact_item_background_normal);
		checkView.setVisibility(View.INVISIBLE);
		if(defaultPhoto)
			photoView.setImageResource(R.drawable.ic_photo_default);
	}
	
	/**
	 * A user's name is used as returned, even if null. Only a null name on me falls back to the
	 * no-name string resource. With neither set, the name is empty.
	 */
	public void setUserName() {
		String name = "";
		if(user != null) {
			name = user.getName();
		}else if(me != null) {
			if(me.getName() != null) {
				name = me.getName();
			}else {
				name = context.getString(R.string.name_no_name);
			}
		}
		nameView.setText(name);
	}
	
	/**
	 * The parameter only chooses the thumbnail URI over the full photo. If neither person has a
	 * photo URI, photoView keeps whatever image it already has.
	 */
	public void setUserImage(boolean hideDetail) {

		if(user != null && user.getPhotoUri() != null) {
			Uri photo = user.getPhotoUri();
	        if(photo != null && photo != Uri.EMPTY) {
	            InputStream photoStream = null;
	            
	            Bitmap photoSrc = null;
	            
	            try {
	            	Uri uri = photo;
	            	if(hideDetail) {
	            		Uri thumbUri = ChooseUserPhotoDialogHelper.getThumbUri(photo);
	            		// A thumbnail equal to Uri.EMPTY means there is none, so the full photo
	            		// URI is kept.
	            		if(thumbUri != Uri.EMPTY) {
	            			uri = thumbUri;
	            		}
	            	}
	                photoStream = context.getContentResolver().openInputStream(uri);
	                photoSrc = BitmapFactory.decodeStream(photoStream);
	                
	    			int photoWidth = DimenUtils.dpToPx(context, 50f);
	            	
    	            // A user photo is decoded here and scaled to a 50dp width, whereas me's photo
    	            // is handed to setImageURI unscaled.
    	            Bitmap photoDest = FindFamilyUtils.transform(photoSrc, photoWidth);
    	              
    	            photoView.setImageBitmap(photoDest);
	                defaultPhoto = false;
	            } catch (FileNotFoundException e) {
	            	photoView.setImageResource(R.drawable.ic_photo_default);
	                e.printStackTrace();
	            } finally {
	                if (photoStream != null) {
	                    try {
	                        photoStream.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }

	        }else {
	        	photoView.setImageResource(R.drawable.ic_photo_default);
	        }
		}else if(me != null && me.getPhotoUri() != null) {
			Uri photo = me.getPhotoUri();
			
	        if(!Uri.EMPTY.equals(photo)) {
	        	Uri uri = photo;
        		if(hideDetail) {
        			Uri thumbUri = ChooseUserPhotoDialogHelper.getThumbUri(photo);
            		if(thumbUri != Uri.EMPTY) {
            			uri = thumbUri;
            		}
                }
	        	photoView.setImageURI(uri);
	        	defaultPhoto = false;
			}else {
	        	photoView.setImageResource(R.drawable.ic_photo_default);
	        }
			
		}
	}
	
	
	/**
	 * The name colour is reset first, so a row that was previously styled as inactive does not
	 * keep that colour after a refresh.
	 */
	public void updateStatusIcon() {
		nameView.setTextColor(-10000537);
		if(user != null) {
			switch (user.getStatus()) {
			case Inviting:
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.ic_status_inviting_border);
				break;
			case InviteFail:
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.ic_status_invite_fail);
				break;
			case Reject:
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.ic_status_reject);
				break;
			case Normal:
				// In the Normal state, an active user gets no icon, while an inactive one gets the
				// yellow-border icon and a different name colour.
				if(user.isActive()) {
					statusView.setVisibility(View.INVISIBLE);
				}else {
					statusView.setVisibility(View.VISIBLE);
					statusView.setImageResource(R.drawable.ic_status_yellow_border);
					nameView.setTextColor(-3223858);
				}
				
				break;
			// Any status not listed above falls back to the reject icon.
			default:
				statusView.setVisibility(View.VISIBLE);
				statusView.setImageResource(R.drawable.ic_status_reject);
				break;
			}
		}else {
			// GONE rather than INVISIBLE, so me's row reserves no space for an icon.
			statusView.setVisibility(View.GONE);
		}
	}
	/**
	 * This swaps the user without refreshing the views or changing userType. Call setUserName,
	 * setUserImage and updateStatusIcon afterwards to display the new user.
	 */
	public void setIUser(IUser user) {
		this.user = user;
	}
	
	public IUser getIUser() {
		return user;
	}
	
	public IMe getMe() {
		return me;
	}

	// Message codes: 33/34 click on me/user item, 35/36 long click on me/user item
	@Override
	public void onClick(View v) {
		if(userType == typeMe) {
			Message msg = new Message();
			msg.what = FindFamilyScrollBarLayout.MSG_ME_SELECTED;
			msg.arg1 = me.getId();
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = FindFamilyScrollBarLayout.MSG_USER_SELECTED;
			msg.arg1 = (int)user.getId();
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(userType == typeMe) {
			Message msg = new Message();
			msg.what = FindFamilyScrollBarLayout.MSG_ME_LONG_CLICKED;
			msg.arg1 = me.getId();
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = FindFamilyScrollBarLayout.MSG_USER_LONG_CLICKED;
			msg.arg1 = (int)user.getId();
			handler.sendMessage(msg);
		}
		// Returning true consumes the long press, so onClick does not also fire for the same
		// touch.
		return true;
	}
}
