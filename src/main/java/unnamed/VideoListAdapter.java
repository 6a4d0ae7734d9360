/*
 * Binds a static list of VideoItem entries into a RecyclerView, in list or grid layout, and gives
 * each row a popup menu for delete, properties, rename and share. Row taps and confirmed deletes
 * are forwarded by position to a VideoActionListener. Properties, rename and share work directly
 * on the file at the item's path; a successful rename also updates the media store and finishes
 * the host activity. Menu handling is a chain of inner listener classes, each keeping its creator
 * as owner and, for dialogs, the AlertDialog it closes. Static helpers format sizes, split
 * extensions and rename files.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolin.videoplayer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public int viewMode = 1;
    public VideoViewHolder holder;
    public Boolean isListMode =  true ;
    public VideoActionListener listener;
    /**
     * Static, so every adapter instance shares one list. Each constructor call replaces it, and
     * the menu listeners index into it by position.
     */
    public static ArrayList<VideoItem> videos;


    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear once the adapter is notified.
     */
    public VideoListAdapter(Context context, Boolean isListMode, final ArrayList<VideoItem> videos, VideoActionListener listener) {
            this.context = context;
            this.listener = listener;
            VideoListAdapter.videos = videos;
            this.inflater= LayoutInflater.from(context);
            this.isListMode =isListMode;
        }


                @Override
                public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                    // The layout depends only on isListMode, which is fixed at construction; the
                    // viewType from getItemViewType is not consulted. Every holder is built with
                    // isAdViewHolder false, so adContainer stays null.
                    if (!isListMode) {
                        holder = new VideoViewHolder(inflater.inflate(R.layout.video_grid, viewGroup, false), false);
                        return holder;
                    } else {
                        holder = new VideoViewHolder(inflater.inflate(R.layout.video_list, viewGroup, false), false);

                    }

                    return holder;
                }

                @Override
                public int getItemCount() {
                         return videos.size();
                }

                @Override
                public int getItemViewType(int position) {
                    // Returns 1 for positions 1, 4, 7 and so on, and 0 elsewhere. For position 4,
                    // (4 - 1) % 3 is 0, giving 1. For position 0, (0 - 1) % 3 is -1 in Java, so
                    // the result stays 0.
                    boolean isDisplayAdd = false;
                    if (position == 1) {
                        isDisplayAdd = true;
                    } else if (((position - 1) % 3 == 0)&&(position!=0)) {// ad view type at positions 1, 4, 7, ...
                        isDisplayAdd = true;
                    }
                    return isDisplayAdd ? 1 : 0;

                }

                @Override
                public void onBindViewHolder(VideoViewHolder holder, final int position) {

                    // All row text and the thumbnail come from the static list at the bound
                    // position, so that index must exist in it.
                    holder.durationText.setText("Duration: "+videos.get(position).getDuration());


                    // Loads the thumbnail from the local file path, resized to 153 by 160 pixels
                    // and center-cropped. It skips Glide's memory cache, so decoded images are not
                    // kept in memory between binds, and it cross-fades in.
                    Glide.with(context).load("file://" + videos.get(position).getPath())
                            .apply(new RequestOptions().override(153,160).centerCrop().clone().skipMemoryCache(true))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.thumbnail);




                    // Shows getSize's value as it is, with an "MB" suffix; no unit conversion
                    // happens here.
                    holder.sizeText.setText(videos.get(position).getSize() +"MB");
                    holder.titleText.setText(""+videos.get(position).getTitle());
                    holder.resolutionText.setText("Resolution: "+videos.get(position).getResolution());

                    // The position is fixed when the row is bound. This listener reports that
                    // index, not the holder's current adapter position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onVideoClick(position);
                        }
                    });

                    // Gives the menu listener this adapter, the holder whose menuButton anchors
                    // the popup, and the bound position.
                    holder.menuButton.setOnClickListener(new ItemMenuClickListener(this, holder, position));


                }

                /**
                 * Looks up the same view ids in both the list and grid layouts, so an id missing
                 * from a layout comes back null. adContainer is looked up only for ad holders.
                 */
                public class VideoViewHolder extends RecyclerView.ViewHolder {

                    public ImageView thumbnail;
                    public TextView durationText,sizeText, titleText, resolutionText;
                    public ImageView menuButton;
                    public LinearLayout adContainer;

                    public VideoViewHolder(View itemView, Boolean isAdViewHolder) {
                        super(itemView);
                        thumbnail = (ImageView) itemView.findViewById(R.id.img_view);
                        durationText = (TextView) itemView.findViewById(R.id.duration_btn);
                        sizeText = (TextView) itemView.findViewById(R.id.size);
                        titleText = (TextView) itemView.findViewById(R.id.title);
                        resolutionText = (TextView) itemView.findViewById(R.id.resolution);
                        menuButton = (ImageView) itemView.findViewById(R.id.menu);
                        if (isAdViewHolder) {
                            adContainer = (LinearLayout) itemView.findViewById(R.id.Ad_Banner_view);
                        }

                    }
                }


    /**
     * Returns "Unknown" for anything that is not a regular file. Example: 1024 bytes gives 1.0KB,
     * 1536 bytes gives 1.5KB, and 3,145,728 bytes gives 3.0MB.
     */
    public static String formatFileSize(File file) {
        if (!file.isFile()) {
            return "Unknown";
        }
        double fileSize = file.length();
        String formatSize;
        // Sizes below 1024 print the raw double, so 500 bytes shows as 500.0B.
        if (Double.compare(fileSize, 1024.0d) < 0) {
            formatSize = String.valueOf(fileSize);
            formatSize = formatSize.concat("B");
        } else if (Double.compare(fileSize, 1024.0d) >= 0 && Double.compare(fileSize, 1048576.0d) < 0) {
            fileSize /= 1024.0d;
            // Multiplying by 100, rounding and dividing keeps at most two decimals. For 1,500
            // bytes, 1500 / 1024 is 1.4648, which becomes 146.48, rounds to 146, and ends as
            // 1.46KB.
            formatSize = String.valueOf(Math.round(fileSize * 100.0d) / 100.0d);
            formatSize = formatSize.concat("KB");
        } else {
            // Everything from 1,048,576 bytes up is shown in MB, however large.
            fileSize /= 1048576.0d;
            formatSize = String.valueOf(Math.round(fileSize * 100.0d) / 100.0d);
            formatSize = formatSize.concat("MB");
        }
        return formatSize;
    }
    /**
     * Plain concatenation, so the extension must carry its own leading dot. The rename flow
     * supplies it that way, cut from the old name.
     */
    public static String appendExtension(String name, String extension) {
        return  name + extension;
    }
    /**
     * Cuts at the last dot: "clip.final.mp4" gives "clip.final", ".hidden" gives an empty string,
     * and a name with no dot is returned whole.
     */
    public static String stripExtension(String str) {
        int pos = str.lastIndexOf(".");
        if (pos != -1) {
            return str.substring(0, pos);
        }
        return str;
    }

    // renames the file in its folder and updates the media store
    public static boolean renameMediaFile(File file, String fileName, Context  context) {
        String parentPath = file.getParentFile().getAbsolutePath();
        String oldFilePath = file.getAbsolutePath();
        // The new file goes in the same folder as the old one. An existing file with that name
        // blocks the rename.
        File newFile = new File("" + parentPath + "/" + fileName);
        String errorMessage = null;

        if (!newFile.exists()) {
            if (file.renameTo(newFile)) {

                // Once the move succeeds, the media store row for the old path is deleted by
                // matching its DATA column. The scanner broadcast then asks the system to index
                // the new file. file still names the old path here, because renameTo does not
                // change the File object.
                ContentResolver cr = context.getApplicationContext().getContentResolver();
                String where = MediaStore.MediaColumns.DATA + "=?";
                String[] selectionArgs = new String[] { file.getAbsolutePath() };
                cr.delete(MediaStore.Files.getContentUri("external"), where, selectionArgs);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(newFile);
                intent.setData(uri);
                context.getApplicationContext().sendBroadcast(intent);

                return true;
            }

            errorMessage = "Oops! rename failed";
        } else {
            errorMessage = "File already exists...";
        }
        // Both failure cases show their own toast and return false. The rename dialog then adds a
        // further "Error" toast.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        return false;
    }
    /**
     * Sets the gravity on the dialog's window and returns that window, so callers can keep styling
     * it, as the menu code does with a transparent background.
     */
    public static Window setDialogGravity(AlertDialog alertDialog, int gravity) {
        alertDialog.getWindow().setGravity(gravity);
        return alertDialog.getWindow();
    }








    /**
     * Created for each bound row. It keeps the adapter, holder and position, so the nested
     * listeners can reach them through their owner chains.
     */
    public class ItemMenuClickListener implements View.OnClickListener {

        public final VideoViewHolder holder;
        public final int position;
        public final VideoListAdapter adapter;

        public ItemMenuClickListener(VideoListAdapter adapter, VideoViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            PopupMenu popup = new PopupMenu(adapter.context, holder.menuButton);
            popup.inflate(R.menu.video_menu);

            // Passes itself as owner, so menu actions reach the context through owner.adapter.
            popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
            popup.show();
        }

            public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

                public final ItemMenuClickListener owner;

                public PopupMenuItemListener(ItemMenuClickListener owner) {
                    this.owner = owner;
                }

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        // Only asks for confirmation here; the file itself is not removed. The
                        // actual delete is handed to the VideoActionListener by
                        // DeleteClickListener.
                        case R.id.delete:
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner.adapter.context);
                            View layoutView = LayoutInflater.from(owner.adapter.context).inflate(R.layout.delete_file, null);
                            alertDialog.setView(layoutView);
                            AlertDialog d = alertDialog.create();
                            // The dialog is created before its window is styled and shown. The
                            // transparent window background lets the inflated layout's own
                            // background show instead.
                            Window window = setDialogGravity(d, Gravity.CENTER);
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d.show();
                            TextView cancel_btn = (TextView) layoutView.findViewById(R.id.cancel_btn);
                            cancel_btn.setOnClickListener(new DismissClickListener(this, d));
                            TextView delete_btn = (TextView) layoutView.findViewById(R.id.delete_btn);
                            delete_btn.setOnClickListener(new DeleteClickListener(this, d));
                            break;
                        case R.id.property:
                            // position here is the enclosing ItemMenuClickListener's field, and
                            // videos is the adapter's static list.
                            File f = new File("" + videos.get(position).getPath());
                            String formattedFileSize = formatFileSize(f);

                            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(owner.adapter.context);
                            View layoutView1 = LayoutInflater.from(owner.adapter.context).inflate(R.layout.properties_file, null);
                            // Formats the last-modified time as two-digit day, two-digit month and
                            // four-digit year, separated by dashes. For a missing file
                            // lastModified is 0, so the date of time zero in the device's time
                            // zone is shown.
                            String modified_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date(f.lastModified()));
                            TextView file = (TextView) layoutView1.findViewById(R.id.file_txt);
                            file.setText(f.getName());
                            TextView date_txt = (TextView) layoutView1.findViewById(R.id.date_txt);
                            date_txt.setText(modified_date);
                            TextView filesize_txt = (TextView) layoutView1.findViewById(R.id.file_size_txt);
                            filesize_txt.setText(formattedFileSize);
                            TextView loc_txt = (TextView) layoutView1.findViewById(R.id.location_txt);
                            loc_txt.setText("" + f.getAbsolutePath());

                            alertDialog1.setView(layoutView1);
                            AlertDialog d1 = alertDialog1.create();
                            Window window1 = setDialogGravity(d1, Gravity.CENTER);
                            window1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d1.show();
                            RelativeLayout ok_btn = (RelativeLayout) layoutView1.findViewById(R.id.ok_btn);
                            ok_btn.setOnClickListener(new OkDismissListener(this, d1));

                            break;
                        case R.id.rename:
                            // Captures the absolute path and File now. RenameSubmitListener
                            // renames from these, whatever the list holds when the name is
                            // submitted.
                            File f1 = new File("" + videos.get(position).getPath());
                            String path = f1.getAbsolutePath();

                            AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(owner.adapter.context);
                            View layoutView3 = LayoutInflater.from(owner.adapter.context).inflate(R.layout.rename_file, null);
                            EditText rename_txt = (EditText) layoutView3.findViewById(R.id.rename_txt);
                            alertDialog3.setView(layoutView3);
                            AlertDialog d3 = alertDialog3.create();
                            Window window3 = setDialogGravity(d3, Gravity.CENTER);
                            window3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d3.show();
                            // The field starts with the current name minus its extension; the
                            // extension is put back on submit.
                            rename_txt.setText(stripExtension(f1.getName()));
                            TextView cancel_btn1 = (TextView) layoutView3.findViewById(R.id.cancel_btn);
                            cancel_btn1.setOnClickListener(new CancelDismissListener(this, d3));
                            TextView submit_btn = (TextView) layoutView3.findViewById(R.id.submit_btn);
                            submit_btn.setOnClickListener(new RenameSubmitListener(this, d3, rename_txt, path, f1));

                            break;
                        case R.id.share:
                            File shareFile = new File("" + videos.get(position).getPath());
                            // getUriForFile throws unless a FileProvider with the authority built
                            // here, the package name plus ".provider", covers the file's folder.
                            Uri uri = FileProvider.getUriForFile(owner.adapter.context, owner.adapter.context.getApplicationContext().getPackageName() + ".provider", shareFile);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always video/mp4, whatever the file's actual
                            // format.
                            intent.setType("video/mp4"); //set the file type
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Lets the app chosen to receive the share read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            owner.adapter.context.startActivity(Intent.createChooser(intent, "Share Video!"));
                            break;
                    }
                    // Every menu item falls through to false, so the click is reported as not
                    // consumed.
                    return false;
                }

                    /**
                     * Cancel button of the rename dialog: it only dismisses, so no file or list
                     * state changes.
                     */
                    public class CancelDismissListener implements View.OnClickListener {
                        public final PopupMenuItemListener owner;
                        public final AlertDialog dialog;

                        public CancelDismissListener(PopupMenuItemListener owner, AlertDialog dialog) {
                            this.owner = owner;
                            this.dialog = dialog;
                        }

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }

                    public class RenameSubmitListener implements View.OnClickListener {
                        public final PopupMenuItemListener owner;
                        public final AlertDialog dialog;
                        public final EditText text;
                        public final String path;
                        public final File file;

                        public RenameSubmitListener(PopupMenuItemListener owner, AlertDialog dialog, EditText text, String path, File file) {
                            this.owner = owner;
                            this.dialog = dialog;
                            this.text = text;
                            this.path = path;
                            this.file = file;
                        }

                        @Override
                        public void onClick(View view) {
                            final String strName = text.getText().toString();

                            // isEmpty and equals("") test the same thing; whitespace-only names
                            // still pass. An empty name keeps the dialog open to show its error.
                            if (!strName.isEmpty() && !strName.equals("")) {
                                dialog.dismiss();
                                // Takes the extension from the original name, dot included.
                                // "clip.mp4" yields ".mp4", so typing "holiday" renames the file
                                // to "holiday.mp4".
                                String oldName = file.getName();
                                // A current name with no dot has an empty extension.
                                String fileExtension = oldName.substring(stripExtension(oldName).length());
                                // Failure toasts come from renameMediaFile first, followed by the
                                // "Error" toast below.
                                boolean isRenamed = renameMediaFile(new File(path), appendExtension(strName, fileExtension), owner.owner.adapter.context);
                                if (isRenamed) {
                                    // The cast on the next line requires the adapter's context to
                                    // be an Activity. Finishing it closes the screen after a
                                    // successful rename.
                                    owner.owner.adapter.notifyDataSetChanged();
                                    ((Activity) owner.owner.adapter.context).finish();
                                } else {
                                    String result = "Error";
                                    Toast.makeText(owner.owner.adapter.context, result, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                text.setError("Please Enter Name");
                            }

                        }
                    }

                    /**
                     * OK button of the properties dialog: it dismisses it with nothing else to do.
                     */
                    public class OkDismissListener implements View.OnClickListener {
                        public final PopupMenuItemListener owner;
                        public final AlertDialog dialog;

                        public OkDismissListener(PopupMenuItemListener owner, AlertDialog dialog) {
                            this.owner = owner;
                            this.dialog = dialog;
                        }

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }

                    public class DeleteClickListener implements View.OnClickListener {
                        public final PopupMenuItemListener owner;
                        public final AlertDialog dialog;

                        public DeleteClickListener(PopupMenuItemListener owner, AlertDialog dialog) {
                            this.owner = owner;
                            this.dialog = dialog;
                        }

                        @Override
                        public void onClick(View view) {
                            // Reports the confirmed delete using the enclosing row's position.
                            // Removing the file and its list entry is left to the listener, and
                            // the dialog closes afterwards.
                            owner.owner.adapter.listener.onDeleteVideo(position);
                            dialog.dismiss();
                        }
                    }

                    /**
                     * Cancel button of the delete dialog: it dismisses without notifying the
                     * listener, so nothing is deleted.
                     */
                    public class DismissClickListener implements View.OnClickListener {
                        public final PopupMenuItemListener owner;
                        public final AlertDialog dialog;

                        public DismissClickListener(PopupMenuItemListener owner, AlertDialog dialog) {
                            this.owner = owner;
                            this.dialog = dialog;
                        }

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }


        }
    }
}
