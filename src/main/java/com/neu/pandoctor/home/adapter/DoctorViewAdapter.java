/*
 * Lists the doctors in the public doctors field, followed by one footer row, and asks the owning
 * fragment for the next page when the last doctor is bound. The fragment must implement
 * OnLoadMoreListener and exposes loadState, which decides both whether more is requested and what
 * the footer shows. Each doctor row fills its text fields from its Doctor and loads the head
 * picture with Picasso. Tapping a row opens DoctorActivity with that Doctor serialized to JSON.
 */
package com.neu.pandoctor.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.DoctorActivity;
import com.neu.pandoctor.home.DoctorInfoFragment;
import com.neu.pandoctor.home.model.Doctor;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public DoctorInfoFragment doctorInfoFragment;
    public List<Doctor> doctors;
    private OnLoadMoreListener onLoadMoreListener;
    private DoctorInfoFragment.OnDoctorInfoFragmentInteractionListener onDoctorInfoFragmentInteractionListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Fails at once with RuntimeException when the fragment does not implement OnLoadMoreListener,
     * so no adapter exists without a load-more callback.
     */
    public DoctorViewAdapter(DoctorInfoFragment doctorInfoFragment, DoctorInfoFragment.OnDoctorInfoFragmentInteractionListener onDoctorInfoFragmentInteractionListener){
        this.doctorInfoFragment=doctorInfoFragment;
        if (doctorInfoFragment instanceof OnLoadMoreListener) {
            onLoadMoreListener = doctorInfoFragment;
        } else {
            throw new RuntimeException(doctorInfoFragment.toString()
                    + " must implement onLoadMoreListener");
        }
        this.onDoctorInfoFragmentInteractionListener = onDoctorInfoFragmentInteractionListener;

    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always last: with 10 doctors getItemCount is 11, so position 10 is
        // TYPE_FOOTER and positions 0 to 9 are doctor rows.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if (viewType == TYPE_ITEM) {
            //设置列表项的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_doctorinfo_item,parent,false);
            holder = new ItemViewHolder(view);

        }else if(viewType==TYPE_FOOTER){
            //设置footer的风格
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_footeritem,parent,false);
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding the last doctor, one row above the footer, requests the next page unless
        // loadState is 3. With 10 doctors that is position 9. An empty list makes the target -1,
        // which no position equals, so no request starts from here.
        if (position==doctors.size()-1 && doctorInfoFragment.loadState != 3){
            onLoadMoreListener.onLoadMore();
        }
        // The position tag is set before the type check, so footer rows carry it too.
        holder.itemView.setTag(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder doctorInfoViewHolder = (ItemViewHolder) holder;
            doctorInfoViewHolder.docname.setText(doctors.get(position).getName());
            doctorInfoViewHolder.hospital.setText(doctors.get(position).getDepartment());
            doctorInfoViewHolder.title.setText(doctors.get(position).getTitle());
            doctorInfoViewHolder.certificate.setText(doctors.get(position).getCertificate());
            doctorInfoViewHolder.location.setText(doctors.get(position).getLocation());
            doctorInfoViewHolder.moreSpecial.setText(doctors.get(position).getMoreSpecial());

            // Picasso loads with the application context, sizes the image to the view with fit and
            // centerInside, and shows the first drawable until the picture arrives.
            Picasso.with(doctorInfoFragment.getActivity().getApplicationContext()).load(
                    doctors.get(position).getHeadpic())
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.first)
                    .into(doctorInfoViewHolder.circleImageView);
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (doctorInfoFragment.loadState) {
                case 3:
                    footerHolder.progressbar.setVisibility(View.INVISIBLE);
                    footerHolder.loadMoreText.setText("已加载所有数据");
                    break;
                default:
                    // Holders are recycled, so a footer whose spinner was hidden by an earlier
                    // state-3 bind gets it shown again before the loading text is set.
                    if (footerHolder.progressbar.getVisibility()==View.INVISIBLE){
                        footerHolder.progressbar.setVisibility(View.VISIBLE);
                    }
                    footerHolder.loadMoreText.setText("正在加载更多...");
                    break;
            }
        } else {
            // A holder of neither type returns here, before any click listener is attached.
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // footer 没有对应的医生数据
                if (position >= doctors.size()) {
                    return;
                }
                // The whole Doctor is converted to JSON with Gson and passed under the DOCTOR_INFO
                // extra, so DoctorActivity receives it as a string.
                Intent intent = new Intent(doctorInfoFragment.getActivity(), DoctorActivity.class);
                intent.putExtra("DOCTOR_INFO",
                        new Gson().toJson(doctors.get(position)));
                doctorInfoFragment.getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows; otherwise there is one row per doctor plus the footer.
        return doctors == null ? 0 : doctors.size()+1;
    }

    /**
     * Looks up the views of one doctor row once, so each bind only sets the texts and the head
     * picture.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView docname;
        final CircleImageView circleImageView;
        final TextView hospital;
        final TextView title;
        final TextView moreSpecial;
        final TextView certificate;
        final TextView location;
        public ItemViewHolder(View itemView) {
            super(itemView);
            docname = (TextView)itemView.findViewById(R.id.docname);
            circleImageView = (CircleImageView)itemView.findViewById(R.id.profile_image);
            hospital=(TextView)itemView.findViewById(R.id.hospital);
            title=(TextView)itemView.findViewById(R.id.title);
            moreSpecial=(TextView)itemView.findViewById(R.id.more_special);
            certificate=(TextView)itemView.findViewById(R.id.certificate);
            location=(TextView)itemView.findViewById(R.id.localtion);
        }
    }
}
