/*
 * Fills a list of FbAlbum rows, each with a cover image, the album name and a photo count. getView
 * keeps an AlbumItemHolder in each row's tag so recycled rows skip view lookups, loads the cover
 * through Glide with a downloading placeholder, and hides the count for the special friends-albums
 * entry.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.FbAlbum;

public class FbAlbumAdapter extends ArrayAdapter<FbAlbum> {
    private LayoutInflater inflater;

    private int imageSize;

    public FbAlbumAdapter(Context context, int coverBuffer) {
        super(context, R.layout.album_item);
        inflater = LayoutInflater.from(context);

        imageSize = coverBuffer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AlbumItemHolder holder;
        // check the tag
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.album_item, parent, false);
            holder = new AlbumItemHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AlbumItemHolder) convertView.getTag();
            // A recycled view with no holder in its tag is not reused; a new row is inflated
            // instead.
            if (holder == null) {
                convertView = inflater.inflate(R.layout.album_item, parent, false);
                holder = new AlbumItemHolder(convertView);
            }
        }

        // display the correct data
        FbAlbum album = getItem(position);
        int count = album.getCount();

        // Number and localized word are joined as is: 3 gives "3" followed by the plural string,
        // while 1 and 0 take the singular string.
        String countString = count > 1 ? count + getContext().getString(R.string.photos) :
                count + getContext().getString(R.string.photo);

        String coverPhotoUrl = album.getCoverPhotoUrl();

        // A null or empty cover URL shows the bundled friends-albums image instead of starting a
        // download.
        if(TextUtils.isEmpty(coverPhotoUrl)){
            holder.coverImage.setImageResource(R.drawable.img_fb_friends_albums);
        }
        else {
            // Set cover image
            Glide.with(getContext()).load(coverPhotoUrl)
                    .placeholder(R.drawable.im_adder_downloading_dark)
                    .error(R.drawable.im_adder_downloading_dark)
                    .into(holder.coverImage);
        }

        holder.titleView.setText(album.getName());
        // The "<friends_albums>" entry has no photo count to show, so its count view is hidden;
        // getId() must not be null here.
        if(album.getId().equals("<friends_albums>")){
            holder.countView.setVisibility(View.GONE);
        }
        else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(countString);
        }

        return convertView;
    }
}
