package com.bp.launcher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bp.launcher.model.weather.Forecast;
import com.bp.util.ImageUtil;
import com.bp.widget.ItemAdapter;

import java.util.List;

/** The forecast days: icon, day, and low and high temperatures; each forecast carries its icon prefix. */
public class WeatherAdapter extends ItemAdapter<Forecast> {
    public WeatherAdapter(List<Forecast> forecasts, String iconPrefix) {
        super(forecasts);
        itemWidth = itemHeight = 64;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // The caption is wider than the icon: it sets the item's width, so it stays on one line.
        holder.text.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    protected CharSequence bind(Forecast forecast, ImageView image) {
        ImageUtil.loadImage(image, forecast.getIconUrl());
        return forecast.day + " " + forecast.low + "°/" + forecast.high + "°";
    }

    @Override
    protected void onItemClick(Forecast forecast, View view, int position) {
    }
}
