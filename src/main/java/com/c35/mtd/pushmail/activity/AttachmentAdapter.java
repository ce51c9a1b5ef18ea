/*
 * Binds a list of attachments to rows that show an icon, name, size, subject, sender and action
 * buttons. Inflated rows are reused through an AttachmentViewHolder stored as each row's tag.
 * Which buttons show depends on each attachment's down state and downloading flag. Download
 * callbacks change those fields and post a code to the handler, which calls notifyDataSetChanged
 * so getView redraws the rows from the new state. The activity field lets listeners and download
 * tasks reach the activity's controller and handler.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.FileUtil;

import java.util.List;

final class AttachmentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * These codes match the what values that AttachmentListDownloadCallback posts: 1424 started,
     * 1425 progress, 1426 finished, 1427 failed, 1428 stopped. AttachmentAdapterHandler only gives
     * 1427 its own case.
     */
    private final int msgStarted = 1424;
    private final int msgProgress = 1425;
    private final int msgFinished = 1426;
    private final int msgFailed = 1427;
    private final int msgStopped = 1428;
    /**
     * A Handler built with no looper argument runs handleMessage on the looper of the thread that
     * creates the adapter. Download callbacks post here instead of touching the views themselves.
     */
    AttachmentAdapterHandler handler = new AttachmentAdapterHandler(this, (byte) 0);

    List<C35Attachment> attachments;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private AttachmentViewHolder holder;

    public AttachmentAdapter(AttachmentListActivity activity, Context context,
            List attachments) {
        this.activity = activity;
        this.context = context;
        this.attachments = attachments;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return attachments.size();
    }

    @Override
    public final Object getItem(int position) {
        return attachments.get(position);
    }

    /**
     * The row index doubles as the id, so an id follows the position and not the attachment when
     * the list changes.
     */
    @Override
    public final long getItemId(int postion) {
        return postion;
    }

    @Override
    public final View getView(int postion, View view, ViewGroup viewGroup) {
        // A recycled row carries the holder set as its tag when it was inflated, so no
        // findViewById lookups are repeated.
        if (view != null) {
            holder = (AttachmentViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.attachment_item, null);
            holder = new AttachmentViewHolder(this, (byte) 0);
            holder.icon = (ImageView) view.findViewById(R.id.attachment_item_img);
            holder.name = (TextView) view.findViewById(R.id.attachment_item_attName);
            holder.size = (TextView) view.findViewById(R.id.attachment_item_attSize);
            holder.sender = (TextView) view.findViewById(R.id.attachment_item_senderName);
            holder.subject = (TextView) view.findViewById(R.id.attachment_item_subject);
            holder.previewButton = (Button) view.findViewById(R.id.attachment_item_previewbutton);
            holder.downloadButton = (Button) view.findViewById(R.id.attachment_item_downloadbutton);
            holder.viewButton = (Button) view.findViewById(R.id.attachment_item_viewbutton);
            holder.saveButton = (Button) view.findViewById(R.id.attachment_item_savebutton);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_attachment_downloading);
            view.setTag(holder);
        }
        // Protects against a position past the end of the current list. In that case the row is
        // returned still showing whatever it showed before.
        if ((attachments != null) && (postion < attachments.size())) {

            holder.icon.setImageBitmap(AttachmentUtil.getInstance().selectFileIcon(
                    attachments.get(postion).getFileName(), true));
            holder.name.setText(attachments.get(postion).getFileName());
            holder.size.setText("(" + FileUtil.sizeLongToString(attachments.get(postion).getFileSize()) + ")");
            holder.subject.setText(attachments.get(postion).getMailSubject());
            String name = Address.toFriendly(Address.parse(attachments.get(postion).getFromAddr()));
            if (name == null) {
                name = "";
            } else {
                if (name.contains("@")) {
                    name = name.substring(0, name.indexOf("@"));
                }
            }
            holder.sender.setText(name);

            // 判断是否已下载，来显示按钮  可以预览
            if (attachments.get(postion).getDownState() == 0) {
                // Down state 0 is the not-yet-downloaded case. Preview appears only for file names
                // that canPreview accepts, download always appears, and view and save are hidden.
                // Any other state takes the else branch, which shows only view and save.
                if (AttachmentUtil.getInstance().canPreview(attachments.get(postion).getFileName())) {
                    holder.previewButton.setVisibility(View.VISIBLE);
                } else {
                    holder.previewButton.setVisibility(View.GONE);
                }
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.viewButton.setVisibility(View.GONE);
                holder.saveButton.setVisibility(View.GONE);
                // Fresh listeners on every bind make each visible button act on this row's
                // attachment and position, not those of a row the view showed earlier.
                holder.previewButton.setOnClickListener(new AttachmentActionListener(this,
                        attachments.get(postion), postion));

                holder.downloadButton
                        .setOnClickListener(new AttachmentActionListener(this, attachments
                                .get(postion), postion));
            } else {
                holder.previewButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.VISIBLE);
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.viewButton.setOnClickListener(new AttachmentActionListener(this,
                        attachments.get(postion), postion));
                holder.saveButton.setOnClickListener(new AttachmentActionListener(this,
                        attachments.get(postion), postion));
            }

            // Runs after the state branch so an active download overrides it. Preview is hidden,
            // and download is disabled with the downloading label. The bar shows downloadProcess,
            // which is 1 at start and then the reported progress.
            if (attachments.get(postion).isDownloading()) {
                holder.previewButton.setVisibility(View.GONE);
                holder.downloadButton.setText(R.string.downloading_info);
                holder.downloadButton.setEnabled(false);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(attachments.get(postion).getDownloadProcess());
            } else {
                holder.downloadButton.setText(R.string.download);
                holder.downloadButton.setEnabled(true);
                // INVISIBLE keeps the bar's space in the layout, so the row does not change height
                // when a download starts or ends.
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

        }
        return view;
    }

    final AttachmentListActivity activity;

}
