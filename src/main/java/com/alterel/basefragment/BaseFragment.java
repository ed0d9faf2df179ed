/*
 * Base fragment that keeps a display title, caches its Resources once the activity exists, and
 * forwards the Google Play URL callback to an overridable hook. On detach it clears the
 * framework's child fragment manager field. Its string helpers resolve text through the PicksMob
 * context, not the fragment's own.
 */
package com.alterel.basefragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import client.core.model.Event;

import com.alterel.ui.app.market.GooglePlayUrlListener;
import com.picksinit.PicksMob;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements GooglePlayUrlListener{
	private Resources mResources = null;

	CharSequence mTitle = BaseFragment.class.getSimpleName();

	public void setTitle(CharSequence title) {
		mTitle = title;
	}
	
	public CharSequence getTitle() {
		return mTitle;
	}
	
	/**
	 * Returns null until onActivityCreated has run, and keeps returning the cached instance
	 * afterwards.
	 */
	public Resources getResourcesSafe() {
		return mResources;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mResources = getResources();
	}
	
	/**
	 * Empty hook; subclasses override it to receive the URL that GetGooglePlayUrlFinished
	 * delivers.
	 */
	protected void onGetGooglePlayUrlFinished(String url) {}
	
	@Override
	public void GetGooglePlayUrlFinished(String url) {
		onGetGooglePlayUrlFinished(url);
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection sets the private mChildFragmentManager field to null; any failure, such
            // as the field being absent, is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	 /**
	  * Empty by default; subclasses override it to react to events.
	  */
	 public void onEventInUiThread(Event event){
		    
     }
    /**
     * Resolves through the PicksMob context, so it does not depend on the fragment being attached.
     */
    public  String _getString(int resId) {
		    return PicksMob.getInstance().getContext().getString(resId); 
		}
    public  String _getString(int resId,Object... args) {
		    return PicksMob.getInstance().getContext().getString(resId,args); 
		}
}
