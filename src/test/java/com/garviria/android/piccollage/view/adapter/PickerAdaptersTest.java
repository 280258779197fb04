package com.garviria.android.piccollage.view.adapter;

import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.model.Album;
import com.garviria.android.piccollage.model.gson.FbAlbum;
import com.garviria.android.piccollage.model.gson.FbFriend;
import com.garviria.android.piccollage.model.gson.Media;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.piccollage.view.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerAdaptersTest {

    private final PhotoSelectionManager selection = PhotoSelectionManager.getInstance();
    private AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    private <V extends View> V show(V list) {
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private RecyclerView grid(RecyclerView.Adapter adapter) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        return show(grid);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private File png(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static CheckableImageView cell(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckableImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void galleryTapSelectsAndDeselectsThroughTheManager() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{1, png("a.png").getPath()});
        cursor.addRow(new Object[]{2, "file://" + png("b.png").getPath()});
        final GalleryPickerAdapter adapter = new GalleryPickerAdapter(activity);
        selection.addObserver(adapter);
        adapter.swapCursor(cursor);
        RecyclerView grid = grid(adapter);
        waitFor(() -> adapter.photos.size() == 2 && adapter.photos.get(1).getWidth() > 0);

        cell(grid, 1).performClick();
        assertTrue(selection.isSelected(adapter.photos.get(1)));
        assertTrue(cell(grid, 1).isChecked());
        assertFalse(cell(grid, 0).isChecked());
        cell(grid, 1).performClick();
        assertFalse(selection.isSelected(adapter.photos.get(1)));
        assertFalse(cell(grid, 1).isChecked());
        selection.deleteObserver(adapter);

        MatrixCursor next = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        adapter.swapCursor(next);
        assertTrue(cursor.isClosed());
        assertEquals(0, adapter.getItemCount());
        next.addRow(new Object[]{"/c.png"});
        assertEquals(1, adapter.getItemCount());
        adapter.releaseCursor();
        assertTrue(next.isClosed());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void webPhotoTapAsksTheListenerAndTheMarkFollows() throws Exception {
        final String path = png("w.png").getPath();
        final WebPhoto photo = new WebPhoto() {
            @Override
            public String getThumbnailImageUrl() {
                return path;
            }

            @Override
            public String getMediumImageUrl() {
                return path + "?medium";
            }
        };
        WebPhotoAdapter adapter = new WebPhotoAdapter(activity, selection);
        adapter.setPhotos(Arrays.asList(photo));
        RecyclerView grid = grid(adapter);
        waitFor(() -> photo.getWidth() > 0);

        cell(grid, 0).performClick();
        assertTrue(selection.isSelected(photo));
        assertTrue(cell(grid, 0).isChecked());
        cell(grid, 0).performClick();
        assertFalse(selection.isSelected(photo));
        assertFalse(cell(grid, 0).isChecked());
    }

    @Test
    public void auCloudMediaShowMarksAndCountAndAlbumsShowTitles() {
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        MediaAdapter media = new MediaAdapter(activity);
        media.addAll(new Media(thumbnail, true), new Media(thumbnail, false), new Media(thumbnail, true));
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(media);
        show(grid);
        CheckableImageView first = (CheckableImageView) grid.getChildAt(0);
        assertEquals(thumbnail, ((BitmapDrawable) first.getDrawable()).getBitmap());
        assertTrue(first.isChecked());
        assertFalse(((CheckableImageView) grid.getChildAt(1)).isChecked());
        assertEquals(2, media.getSelectedCount());

        AlbumListAdapter albums = new AlbumListAdapter(activity, R.layout.kddi_album_row);
        albums.addAll(new com.garviria.android.piccollage.model.gson.Album("Trip"),
                new com.garviria.android.piccollage.model.gson.Album("Home"));
        ListView list = new ListView(activity);
        list.setAdapter(albums);
        show(list);
        assertEquals("Home", ((TextView) list.getChildAt(1).findViewById(R.id.textview)).getText());
    }

    @Test
    public void albumSpinnerShowsCoverAndTitleClosedAndOpen() throws Exception {
        AlbumSpinnerAdapter adapter = new AlbumSpinnerAdapter(activity, new ArrayList<Album>());
        adapter.setAlbums(Arrays.asList(new Album("Camera", png("cover.png").getPath()), new Album("Saved", "/none")));
        final Spinner spinner = show(new Spinner(activity));
        spinner.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((ImageView) spinner.getSelectedView().findViewById(R.id.imageview_album_cover)).getDrawable() != null);
        assertEquals("Camera", ((TextView) spinner.getSelectedView().findViewById(R.id.textview_album_title)).getText());

        View open = adapter.getDropDownView(1, null, spinner);
        assertEquals("Saved", ((TextView) open.findViewById(R.id.textview_album_title)).getText());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.imageview_cover_width),
                open.findViewById(R.id.imageview_album_cover).getLayoutParams().width);
    }

    @Test
    public void fbAlbumsShowCoverTitleAndCountButNoCountForFriendsAlbums() throws Exception {
        FbAlbumAdapter adapter = new FbAlbumAdapter(activity, 0);
        adapter.addAll(new FbAlbum("<friends_albums>", "Friends' albums", 0, null),
                new FbAlbum("1", "Trip", 3, png("trip.png").getPath()), new FbAlbum("2", "Me", 1, "/none"));
        ListView list = show(new ListView(activity));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        AlbumItemHolder friends = (AlbumItemHolder) list.getChildAt(0).getTag();
        final AlbumItemHolder trip = (AlbumItemHolder) list.getChildAt(1).getTag();
        assertEquals(R.drawable.img_fb_friends_albums, shadowOf(friends.coverImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, friends.countView.getVisibility());
        assertEquals("Trip", trip.titleView.getText());
        assertEquals("3 photos", trip.countView.getText());
        assertEquals("1 photo", ((AlbumItemHolder) list.getChildAt(2).getTag()).countView.getText());
        waitFor(() -> shadowOf(trip.coverImage.getDrawable()).getCreatedFromResId()
                != R.drawable.im_adder_downloading_dark);
    }

    private FbFriendAdapter friends(ListView list) {
        FbFriendAdapter adapter = new FbFriendAdapter(activity);
        adapter.addFriends(Arrays.asList(new FbFriend("1", "Ann Lee"), new FbFriend("2", "Bob"),
                new FbFriend("3", "JOANNA"), new FbFriend("4", null), null));
        list.setAdapter(adapter);
        return adapter;
    }

    @Test
    public void fbFriendsShowNamesAndAvatarsFilteredByPartOfTheName() {
        ListView list = show(new ListView(activity));
        friends(list).filter("aNn");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("JOANNA", ((TextView) row.findViewById(R.id.txtName)).getText());
        assertNotNull(((ImageView) row.findViewById(R.id.imgAvatar)).getDrawable());
    }

    @Test
    public void friendFilterIgnoresMissingNamesAndEmptyTextShowsAll() {
        FbFriendAdapter adapter = friends(new ListView(activity));
        adapter.filter("o");
        assertEquals(2, adapter.getCount());
        assertEquals("Bob", adapter.getFriend(0).getName());
        adapter.addFriends(Arrays.asList(new FbFriend("5", "Tom")));
        assertEquals(2, adapter.getCount());
        adapter.filter("");
        assertEquals(6, adapter.getCount());
        adapter.filter("zz");
        assertEquals(0, adapter.getCount());
    }
}
