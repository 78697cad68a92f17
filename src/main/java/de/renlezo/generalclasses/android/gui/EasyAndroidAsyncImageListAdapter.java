/*
 * Feeds a ListView with rows that each show a label and an image loaded from a resource ID off the
 * UI thread. Labels go to the ArrayAdapter superclass as a separate list, while getCount, getItem
 * and getView read the caller's pair list by position. getView inflates a row only when none is
 * recycled, and keeps the row's views and running load task in a ViewData holder stored as the
 * row's tag. It shows the placeholder drawable, then starts an AsyncImageTask that puts the loaded
 * bitmap into the row's ImageView. When a row is recycled, its previous task is cancelled first,
 * so an image loaded for an older position does not land in a row now showing another item.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an extension of the ArrayAdapter for ListViews that loads images asynchronously. 
 * Use it like this:
 *     Create a list of pairs of image resource ID and label
 *     create a layout xml with a list item
 */
public class EasyAndroidAsyncImageListAdapter extends ArrayAdapter<String> {
    /**
     * Source for counts, labels and image IDs; index i belongs to list position i.
     */
    private List<Pair<Integer, String>> listOfResourceIDAndLabel;
    private LayoutInflater layoutInflater;
    private int layoutID;
    private Activity activity;
    private int imageViewID;
    private int textViewID;
    /**
     * Drawable shown while an image loads and whenever loading yields no bitmap.
     */
    private int placeholderDrawableID;
    
    public EasyAndroidAsyncImageListAdapter(Activity activity, int layoutID, int imageViewID, int textViewID, int placeholderDrawableID, List<Pair<Integer, String>> listOfResourceIDAndLabel) {
        // The superclass gets a label copy built before this object exists, hence the static
        // helper.
        super(activity, layoutID, createStringList(listOfResourceIDAndLabel));
        this.activity = activity;
        this.layoutID = layoutID;
        this.imageViewID = imageViewID;
        this.textViewID = textViewID;
        this.placeholderDrawableID = placeholderDrawableID;
        
        this.listOfResourceIDAndLabel = listOfResourceIDAndLabel;
        this.layoutInflater = LayoutInflater.from(activity);
    }
    
    /**
     * Copies the labels in list order into a new list; an empty input gives an empty list.
     */
    private static List<String> createStringList(List<Pair<Integer, String>> listOfResourceIDAndLabel){
        List<String> result = new ArrayList<String>(listOfResourceIDAndLabel.size());
        for (Pair<Integer, String> pair : listOfResourceIDAndLabel) {
            result.add(pair.second);
        }
        return result;
    }

    /**
     * Overridden so the count and items come from the pair list rather than the superclass copy.
     */
    public int getCount() {
        return listOfResourceIDAndLabel.size();
    }

    public String getItem(int i){
        return listOfResourceIDAndLabel.get(i).second;
    }
    
    @Override
    public View getView(final int position, View convertedView, ViewGroup parent) {
        EasyAndroidLogger.debug("getView");
        ViewData viewData;
        if (convertedView == null){
            EasyAndroidLogger.debug("new view needed");
            // A new row gets its holder once, attached as its tag, so later recycling finds the
            // child views without looking them up again.
            convertedView = layoutInflater.inflate(layoutID, null);
            viewData = new ViewData((ImageView)convertedView.findViewById(imageViewID), (TextView)convertedView.findViewById(textViewID), null);
            convertedView.setTag(viewData);
        }else{
            EasyAndroidLogger.debug("view reused");
            viewData = (ViewData)convertedView.getTag();
            AsyncImageTask lastTask = viewData.getAsyncImageTask();
            if (lastTask != null) {
                // Cancelling the old task keeps it from writing its bitmap into this reused row,
                // which now belongs to another position.
                lastTask.cancel(true);
            }
        }
        
        if (viewData.getTextView() != null){
            String text = listOfResourceIDAndLabel.get(position).second;
            EasyAndroidLogger.debug("there is a text view. set the text to >>" + text + "<<");
            viewData.getTextView().setText(text);
        } else {
            EasyAndroidLogger.debug("there is NO text view.");
        }

        if (viewData.getImageView() != null) {
            EasyAndroidLogger.debug("there is an image view");
            // Resetting to the placeholder first hides the previous item's image while the new one
            // loads.
            Drawable placeholder = activity.getResources().getDrawable(placeholderDrawableID);
            viewData.getImageView().setImageDrawable(placeholder);
            
            Pair<Integer, String> item = listOfResourceIDAndLabel.get(position);
            EasyAndroidLogger.debug("item = " + item);
            EasyAndroidLogger.debug("item.first = " + item.first);
            // A fresh task is created for each bind; the holder remembers it so the next reuse of
            // this row can cancel it.
            AsyncImageTask asyncTask = new AsyncImageTask(activity, viewData.getImageView(), item.first);
            viewData.setAsyncImageTask(asyncTask);
            asyncTask.execute();
        } else {
            EasyAndroidLogger.debug("there is NO image view.");
        }
        
        return convertedView;
    }
    
    /**
     * Per-row holder for the two child views found by ID and the last load task started for the
     * row. Either view may be null when the layout lacks it, and getView then skips that part.
     */
    private class ViewData {
        
        public ViewData(ImageView imageView, TextView textView, AsyncImageTask asyncImageTask) {
            super();
            this.imageView = imageView;
            this.textView = textView;
            this.asyncImageTask = asyncImageTask;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        public AsyncImageTask getAsyncImageTask() {
            return asyncImageTask;
        }

        public void setAsyncImageTask(AsyncImageTask asyncImageTask) {
            this.asyncImageTask = asyncImageTask;
        }

        private ImageView imageView = null;
        private TextView textView = null;
        private AsyncImageTask asyncImageTask = null;
    }

    /**
     * Loads one resource image in the background; the ImageView is held weakly so a pending task
     * does not keep a discarded row alive.
     */
    private class AsyncImageTask extends AsyncTask<Void, Void, Bitmap>{

        public AsyncImageTask(Activity activity, ImageView imageView, Integer imageResourceID) {
            super();
            this.activity = activity;
            this.imageResourceID = imageResourceID;
            this.imageViewReference = new WeakReference<ImageView>(imageView);
        }
        
        private WeakReference<ImageView> imageViewReference;
        private Activity activity;
        private Integer imageResourceID;
        private Exception exception = null;

        @Override
        protected android.graphics.Bitmap doInBackground(Void... params) {
            EasyAndroidLogger.debug("loading image with id " + imageResourceID + "...");
            try {
                // A null resource ID yields no bitmap, which onPostExecute turns into the
                // placeholder.
                if (imageResourceID == null){
                    return null;
                }
                return EasyAndroidGUIUtil.loadImage(activity.getResources(), imageResourceID);
            } catch (Exception e) {
                EasyAndroidLogger.debug("error: " + EasyAndroidUtil.toStringAndroidBugfix(e));
                exception = e;
                return null;
            }
        }
        
        /**
         * installs the bitmap into the image view.
         */
        protected void onPostExecute(Bitmap bitmap) {
            EasyAndroidLogger.debug("done loading image with id " + imageResourceID + ".");
            // A task cancelled because its row was reused leaves the view alone.
            if (isCancelled()){
                return;
            }
            
            if (imageViewReference != null){
                EasyAndroidLogger.debug("image view weak reference still exists");
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    EasyAndroidLogger.debug("image view is not null");
                    // Without a bitmap the placeholder is set again, which covers both null IDs
                    // and failed loads.
                    if (bitmap != null) {
                        EasyAndroidLogger.debug("bitmap exists");
                        imageView.setImageBitmap(bitmap);
                    } else {
                        EasyAndroidLogger.debug("no bitmap exists: use default");
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(placeholderDrawableID));
                    }
                }
            } else {
                EasyAndroidLogger.debug("image view weak reference gone");
            }
        }
    };
    
}
