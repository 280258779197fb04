/*
 * Lists FbFriend entries with name and avatar and supports a case-insensitive name filter. Two
 * lists are kept: allFriends holds everything added, and filteredFriends holds copies of the
 * matches from the last filter call; whenever filterText is non-empty, getCount, getItem and
 * getView read the filtered list, otherwise the full one. addFriends and clearFriends change the
 * lists without notifying, so callers refresh the view themselves.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.FbPhotoListActivity;
import com.garviria.android.piccollage.model.gson.FbFriend;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FbFriendAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private List<FbFriend> filteredFriends;
    private List<FbFriend> allFriends;
    private int avatarSize;
    /**
     * Lower-cased in the default locale; null or empty means no filter, so the full list is shown.
     */
    private String filterText;

    public FbFriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.imageview_cover_width);
        filteredFriends = new LinkedList<FbFriend>();
        allFriends = new LinkedList<FbFriend>();
    }

    private boolean hasFilter() {
        return !TextUtils.isEmpty(filterText);
    }

    @Override
    public int getCount() {
        return hasFilter() ? filteredFriends.size() : allFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public FbFriend getFriend(int position) {
        return hasFilter() ? filteredFriends.get(position) : allFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filter or the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fb_friend_item, parent, false);

            holder = new FriendViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.imgAvatar);

            convertView.setTag(holder);
        }
        else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        FbFriend friend = getFriend(position);

        holder.nameView.setText(friend.getName());

        // The avatar is fetched by friend id from the Graph API picture endpoint (its address is
        // a setting).
        String imageUrl = String.format("%s/%s/picture", FbPhotoListActivity.getGraphUrl(), friend.getId());
        Glide.with(context).load(imageUrl).error(R.drawable.im_adder_downloading_dark).placeholder(R.drawable.im_adder_downloading_dark).into(holder.avatarView);

        return convertView;
    }

    public void filter(String text) {
        // text must not be null. Passing "" turns filtering off, since hasFilter then fails,
        // though the loop still fills filteredFriends with every named friend. Example: "ann"
        // keeps both "Joanna" and "Ann Lee".
        filterText = text.toLowerCase(Locale.getDefault());

        filteredFriends.clear();
        List<FbFriend> list = new LinkedList<FbFriend>();
        for(FbFriend f : allFriends) {
            // Null friends and friends without a name never match.
            if(f != null && f.getName() != null &&
                    f.getName().toLowerCase(Locale.getDefault()).contains(filterText)) {
                list.add(f.copy());
            }
        }
        filteredFriends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not reset filterText or notify; with a filter active the count drops to 0 until filter
     * runs again.
     */
    public void clearFriends() {
        allFriends.clear();
        filteredFriends.clear();
    }

    /**
     * New friends reach filteredFriends only on the next filter call, and the caller must call
     * notifyDataSetChanged.
     */
    public void addFriends(List<FbFriend> friends) {
        allFriends.addAll(friends);
    }

    private static class FriendViewHolder {
        TextView nameView;
        ImageView avatarView;
    }

}
