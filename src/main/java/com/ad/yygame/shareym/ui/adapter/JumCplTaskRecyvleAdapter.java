/*
 * Shows a list of task items in a RecyclerView, one inflated row per JumCPlTaskRecycleVIewItem.
 * onCreateViewHolder inflates the row layout, and MyViewHolder caches its four views and attaches
 * a click toast. onBindViewHolder copies the item's number, description and reward into the text
 * views. The constructor keeps the caller's list by reference, so later changes to it appear only
 * after the caller notifies the adapter.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;

import java.util.ArrayList;
import java.util.List;

public class JumCplTaskRecyvleAdapter extends BaseRecycleViewAdapter {
    /**
     * The constructor replaces this empty list, so it only holds a value until construction
     * finishes.
     */
    List<JumCPlTaskRecycleVIewItem> articles = new ArrayList<>();
    Context context;
    public JumCplTaskRecyvleAdapter(Context context,List<JumCPlTaskRecycleVIewItem> articles) {
        this.context=context;
        this.articles=articles;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.jum_ui_activity_cpltask_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The framework calls this overload. The cast holds because onCreateViewHolder only ever
        // returns MyViewHolder.
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        JumCPlTaskRecycleVIewItem article=articles.get(position);
        holder.num.setText(article.getRawardNum());
        holder.desc.setText(article.getRawardDesc());
        holder.reward.setText(article.getReward());
        // Every row gets the same launcher icon, whatever the item holds.
        holder.earned.setImageResource(R.mipmap.ic_launcher_round);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * This class is non-static so that its click listener can reach the adapter's context field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView num;
        private TextView desc;
        private TextView reward;
        private ImageView earned;
        public MyViewHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.cpltasknum);
            desc = (TextView) itemView.findViewById(R.id.cpltaskdesc);
            reward = (TextView) itemView.findViewById(R.id.cpltaskreward);
            earned= (ImageView) itemView.findViewById(R.id.cpltaskearned);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the row's adapter position at click time. This can be NO_POSITION (-1)
                    // while the row is being removed.
                    Toast.makeText(context, String.valueOf(getAdapterPosition()), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
