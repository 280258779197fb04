/*
 * Robolectric tests, run with native graphics, for the photo and album picking adapters. They
 * cover the gallery grid fed by a MediaStore-style cursor, web photos, the Media grid, album lists
 * and spinner, and Facebook albums and friends. Real PNG files are written to the cache directory
 * so that image loading has something to decode. That loading finishes later than the calls that
 * start it, so waitFor polls while idling the main looper. Photo taps go through the
 * PhotoSelectionManager singleton, whose selection the tests read directly and undo after filling
 * it.
 */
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
import android.widget.*;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.model.Album;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.model.gson.*;
import com.garviria.android.piccollage.view.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerAdaptersTest {

    /**
     * A singleton, so its selection outlives a single test. The gallery test deselects everything
     * it added.
     */
    private final PhotoSelectionManager selection = PhotoSelectionManager.getInstance();
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Idling the main looper after setting the content lets layout and any posted work run before
     * the view is returned.
     */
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

    /**
     * Looks the row up again after the click and idling, so the checked state read is that of the
     * row as currently bound.
     */
    private static CheckableImageView tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckableImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /**
     * Polls up to 200 times at 50 ms each, about 10 seconds, idling the main looper between
     * checks. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Writes a 40 by 30 PNG. Once a photo's size has been read from such a file, its width is
     * above zero.
     */
    private String png(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void galleryTapSelectsItsOwnRowInAnyBindOrderUpToTheMost() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{"file://" + png("g0.png")});
        for (int i = 1; i < 90; i++) {
            cursor.addRow(new Object[]{png("g" + i + ".png")});
        }
        GalleryPickerAdapter adapter = new GalleryPickerAdapter(activity);
        adapter.swapCursor(cursor);
        RecyclerView grid = grid(adapter);
        waitFor(() -> adapter.photos.get(0).getWidth() > 0);
        // A jump binds positions out of order.
        grid.scrollToPosition(85);
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoInfo row20 = new PhotoInfo(png("g20.png"), null, 0, 0);
        assertEquals(row20.getPath(), adapter.photos.get(20).getPath());
        // The tap is made only once row 20's size is known.
        waitFor(() -> adapter.photos.get(20).getWidth() > 0);

        assertTrue(tap(grid, 20).isChecked());
        assertTrue(selection.isSelected(row20));
        assertFalse(tap(grid, 20).isChecked());
        assertFalse(selection.isSelected(row20));

        // Fills the selection to MAX_PHOTOS. A further tap is then refused, the row stays
        // unchecked, and the photo_selection_full toast is shown.
        for (int i = 0; i < PhotoSelectionManager.MAX_PHOTOS; i++) {
            selection.select(new PhotoInfo("/p" + i, null, 1, 1));
        }
        assertFalse(tap(grid, 20).isChecked());
        assertEquals(activity.getString(R.string.photo_selection_full), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < PhotoSelectionManager.MAX_PHOTOS; i++) {
            selection.deselect(new PhotoInfo("/p" + i, null, 0, 0));
        }

        // Swapping in a new cursor is expected to close the old one. Releasing the cursor leaves
        // the adapter with no items.
        adapter.swapCursor(new MatrixCursor(new String[]{MediaStore.Images.Media.DATA}, 0));
        assertTrue(cursor.isClosed());
        adapter.releaseCursor();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void webPhotoTapAsksTheListenerAndTheMarkFollows() throws Exception {
        String path = png("w.png");
        // Both image URLs point at the local PNG, so loading the thumbnail and the medium image
        // needs no network.
        WebPhoto photo = new WebPhoto() {
            @Override
            public String getThumbnailImageUrl() {
                return path;
            }

            @Override
            public String getMediumImageUrl() {
                return path;
            }
        };
        WebPhotoAdapter adapter = new WebPhotoAdapter(activity, selection);
        adapter.setPhotos(Arrays.asList(photo));
        RecyclerView grid = grid(adapter);
        // The tap waits until the photo's size has been filled in by loading.
        waitFor(() -> photo.getWidth() > 0);

        assertTrue(tap(grid, 0).isChecked());
        assertTrue(selection.isSelected(photo));
        assertFalse(tap(grid, 0).isChecked());
        assertFalse(selection.isSelected(photo));

        // A grid without a listener binds its rows, and taps change nothing.
        WebPhotoAdapter unlistened = new WebPhotoAdapter(activity, null);
        unlistened.setPhotos(Arrays.asList(photo));
        assertFalse(tap(grid(unlistened), 0).isChecked());
    }

    @Test
    public void auCloudMediaShowMarksAndCountAndAlbumsShowTitles() {
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        MediaAdapter media = new MediaAdapter(activity);
        // Two of the three media are selected, hence a selected count of 2 and a checked first
        // cell.
        media.addAll(new Media(thumbnail, true), new Media(thumbnail, false), new Media(thumbnail, true));
        GridView grid = new GridView(activity);
        grid.setAdapter(media);
        CheckableImageView first = (CheckableImageView) show(grid).getChildAt(0);
        assertEquals(thumbnail, ((BitmapDrawable) first.getDrawable()).getBitmap());
        assertTrue(first.isChecked());
        assertFalse(((CheckableImageView) grid.getChildAt(1)).isChecked());
        assertEquals(2, media.getSelectedCount());

        AlbumListAdapter albums = new AlbumListAdapter(activity, R.layout.kddi_album_row);
        // The gson Album, named in full because model.Album is also imported for the spinner test.
        albums.add(new com.garviria.android.piccollage.model.gson.Album("Trip"));
        ListView list = new ListView(activity);
        list.setAdapter(albums);
        assertEquals("Trip", text(show(list).getChildAt(0), R.id.textview));
    }

    @Test
    public void albumSpinnerShowsCoverAndTitleClosedAndOpen() throws Exception {
        AlbumSpinnerAdapter adapter = new AlbumSpinnerAdapter(activity, new ArrayList<Album>());
        // The second album's cover path does not exist, so only the first album's cover is
        // awaited.
        adapter.setAlbums(Arrays.asList(new Album("Camera", png("c.png")), new Album("Saved", "/none")));
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(adapter);
        show(spinner);
        waitFor(() -> ((ImageView) spinner.getSelectedView().findViewById(R.id.imageview_album_cover)).getDrawable() != null);
        assertEquals("Camera", text(spinner.getSelectedView(), R.id.textview_album_title));
        // getDropDownView renders the open list's row, which is expected to show the title as
        // well.
        assertEquals("Saved", text(adapter.getDropDownView(1, null, spinner), R.id.textview_album_title));
    }

    @Test
    public void fbAlbumsShowCoverTitleAndCountButNoCountForFriendsAlbums() throws Exception {
        FbAlbumAdapter adapter = new FbAlbumAdapter(activity, 0);
        // The entry with id "<friends_albums>" is expected to show a fixed drawable and no count.
        // The others show "N photos", with "1 photo" for a count of one.
        adapter.addAll(new FbAlbum("<friends_albums>", "Friends' albums", 0, null),
                new FbAlbum("1", "Trip", 3, png("t.png")), new FbAlbum("2", "Me", 1, "/none"));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // Each row keeps its AlbumItemHolder in its tag, which gives the test direct access to the
        // cover, title and count views.
        AlbumItemHolder friends = (AlbumItemHolder) show(list).getChildAt(0).getTag();
        AlbumItemHolder trip = (AlbumItemHolder) list.getChildAt(1).getTag();
        assertEquals(R.drawable.img_fb_friends_albums, shadowOf(friends.coverImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, friends.countView.getVisibility());
        assertEquals("Trip", trip.titleView.getText());
        assertEquals("3 photos", trip.countView.getText());
        assertEquals("1 photo", text(list.getChildAt(2), R.id.textview_album_count));
        // The cover starts as the downloading placeholder, and the test waits for it to be
        // replaced by the loaded picture.
        waitFor(() -> shadowOf(trip.coverImage.getDrawable()).getCreatedFromResId()
                != R.drawable.im_adder_downloading_dark);
    }

    @Test
    public void fbFriendsShowNamesAndAvatarsFilteredByPartOfTheName() {
        FbFriendAdapter adapter = new FbFriendAdapter(activity);
        // Includes a friend with a null name and a null entry. The case-insensitive part match on
        // "aNn" keeps "Ann Lee" and "JOANNA", so 2 rows are shown.
        adapter.addFriends(Arrays.asList(new FbFriend("1", "Ann Lee"), new FbFriend("2", "Bob"),
                new FbFriend("3", "JOANNA"), new FbFriend("4", null), null));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        adapter.filter("aNn");
        assertEquals(2, show(list).getChildCount());
        assertEquals("JOANNA", text(list.getChildAt(1), R.id.txtName));
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imgAvatar)).getDrawable());

        // Missing names never match, friends added later wait for the next filter, empty shows all.
        adapter.filter("o");
        // "o" matches Bob and JOANNA (by its capital O), with Bob first in added order.
        assertEquals("Bob", adapter.getFriend(0).getName());
        adapter.addFriends(Arrays.asList(new FbFriend("5", "Tom")));
        // Tom also contains an "o", yet the count stays 2 until filter runs again.
        assertEquals(2, adapter.getCount());
        adapter.filter("");
        // An empty filter shows all six entries added, the null one included.
        assertEquals(6, adapter.getCount());
    }
}
