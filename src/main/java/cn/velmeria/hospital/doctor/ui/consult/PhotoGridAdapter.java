/*
 * Backs the picker's photo grid. It keeps its own copy of the photo list and a count of selected
 * items, binds each cell's image, mask and check icon, and turns taps into selection changes. A
 * tap on the check icon first reports the photo and its state before the tap to the
 * OnItemCheckListener, then flips the photo's select flag within the mMaxSelectCount cap and
 * rebinds the cell. A tap on the mask only forwards the position and photo to the
 * OnItemClickListener.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.util.photo.OnItemCheckListener;
import cn.velmeria.doctorlibrary.util.photo.OnItemClickListener;
import cn.velmeria.doctorlibrary.util.photo.Photo;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private Context mContext;
    private List<Photo> mPhotosList;
    private OnItemCheckListener mOnItemCheckListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Number of photos currently flagged as selected, set by setData and checked against
     * mMaxSelectCount before a new selection is allowed.
     */
    private int mSelectCount = 0;
    private int mMaxSelectCount = 1;//最大可选数量，为1时单选

    public PhotoGridAdapter(Context context, int maxNumber) {
        mContext = context;
        mMaxSelectCount = maxNumber;
        mSelectCount = 0;
        mPhotosList = new ArrayList<>();
    }

    /**
     * 设置数据
     */
    public void setData(List<Photo> photosList, int count) {
        mPhotosList.clear();
        mPhotosList.addAll(photosList);
        // The caller passes how many photos in the list are already selected. For example, after a
        // preview that left 2 chosen, the cap check in the click handler starts from 2 instead of
        // 0.
        mSelectCount = count;
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setData(List<Photo> photosList) {
        mPhotosList.clear();
        mPhotosList.addAll(photosList);
        // Resetting the counter to 0 only matches the list if none of the incoming photos has its
        // select flag set.
        mSelectCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        final Photo photo = mPhotosList.get(position);
        // Snapshot of the flag at bind time; the click handler relies on notifyItemChanged to
        // rebind the cell so this value is refreshed after each toggle.
        final boolean isChecked = photo.isSelect();
        //图片加载失败图片
        Drawable loadFailedDrawable = mContext.getResources().getDrawable(R.drawable.ic_photo_load_error);
        holder.mPhotoIv.setImageLoadFailedDrawable(loadFailedDrawable);
        holder.mPhotoIv.loadImage(photo.getPath(), "");

        // With a cap of 1 the check icon is hidden, so cells can only be tapped through the mask.
        holder.mSelectedIv.setVisibility(mMaxSelectCount == 1 ? View.GONE : View.VISIBLE);
        holder.mMaskIv.setSelected(isChecked);
        holder.mSelectedIv.setSelected(isChecked);

        holder.mSelectedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCheckListener != null) {
                    // The listener sees the state before the tap (true means this tap deselects)
                    // and runs before the adapter updates its own count; its boolean return value
                    // is not used here.
                    mOnItemCheckListener.OnItemCheck(position, photo, isChecked);
                }
                if (isChecked) {
                    mSelectCount--;
                    mPhotosList.get(position).setSelect(false);
                    holder.mMaskIv.setSelected(false);
                } else {
                    // At the cap the tap changes nothing: with mMaxSelectCount 3 and mSelectCount
                    // 3, a fourth photo stays unselected.
                    if (mSelectCount < mMaxSelectCount) {
                        mPhotosList.get(position).setSelect(true);
                        mSelectCount++;
                        holder.mMaskIv.setSelected(true);
                    }
                }
                // Rebinding is what refreshes the captured isChecked and the check icon's selected
                // state for the next tap.
                notifyItemChanged(position);
            }
        });

        holder.mMaskIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotosList.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_photo_pic_iv)
        private AsyncImageView mPhotoIv;
        @FindViewById(R.id.item_photo_mask_iv)
        private ImageView mMaskIv;
        @FindViewById(R.id.item_photo_selected_iv)
        private ImageView mSelectedIv;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Looks up the image, mask and check views from the item_photo layout.
            mPhotoIv = itemView.findViewById(R.id.item_photo_pic_iv);
            mMaskIv = itemView.findViewById(R.id.item_photo_mask_iv);
            mSelectedIv = itemView.findViewById(R.id.item_photo_selected_iv);
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
