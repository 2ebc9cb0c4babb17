/*
 * The constructor gives the RecyclerView a vertical LinearLayoutManager and the DeviceAdapter, and
 * starts loading the icon animation in the background. The devices list backs the adapter, and
 * addDevice appends to it. Each holder binds a row's name and MAC and plays the shared composition
 * if it is already set. Clicks go through a separate top-level DeviceClickListener class, which
 * gets the device and the holder. The name matches the nested interface, but the class is a
 * different type.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the scanned devices in the given RecyclerView, one row each with its animated icon, name
 * and MAC. A tap on a row goes to the DeviceClickListener.
 */
public class BleDeviceItemView {

    final RecyclerView recyclerView;
    final DeviceAdapter adapter = new DeviceAdapter();
    /**
     * The adapter's backing list, in insertion order. Row positions are indexes into it.
     */
    final List<BleDevice> devices = new ArrayList<>();
    /**
     * The Cancellable handle returned by the background load of instrument_device.json.
     */
    final Cancellable compositionTask;
    /**
     * All rows share this value. bind checks it on every call, so a row bound while it is still
     * null shows a still icon.
     */
    LottieComposition composition;
    /**
     * Set through setDeviceClickListener, and it may stay null.
     */
    DeviceClickListener listener;

    public BleDeviceItemView(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached here, before any device exists, so every insert notification
        // from addDevice reaches it.
        recyclerView.setAdapter(adapter);
        CompositionLoadListener loadListener = new CompositionLoadListener();
        // The view is given to the load listener before the load starts, because the callback may
        // arrive as soon as fromAssetFileName has been called.
        loadListener.view = this;
        compositionTask = LottieComposition.Factory.fromAssetFileName(context, "instrument_device.json", loadListener);
        OwnerCapture capture = new OwnerCapture();
        capture.view = this;
        // OwnerCapture gets the RecyclerView's attach and detach events and a reference back to
        // this view.
        recyclerView.addOnAttachStateChangeListener(capture);
    }

    public void setDeviceClickListener(DeviceClickListener listener) {
        this.listener = listener;
    }

    public void addDevice(@NonNull BleDevice device) {
        devices.add(device);
        // Only the new last row is announced, so the existing rows are not rebound. With two
        // devices present, a third goes in at index 2 and triggers notifyItemInserted(2).
        adapter.notifyItemInserted(devices.size() - 1);
    }

    /**
     * Not the type that bind installs as the row's click listener. That type is the top-level
     * class of the same name in this package.
     */
    public interface DeviceClickListener {
        void onDeviceSelected(@NonNull BleDevice device);
    }

    class DeviceAdapter extends RecyclerView.Adapter<DeviceActionHolder> {
        @Override
        public DeviceActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes false for attachToRoot because RecyclerView adds the row itself. The parent
            // is still passed so the layout params in the item XML take effect.
            return new DeviceActionHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.beautyskin_instrument_device_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DeviceActionHolder holder, int position) {
            holder.bind(devices.get(position));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    class DeviceActionHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds this holder access to the enclosing BleDeviceItemView.
         */
        final BleDeviceItemView outer = BleDeviceItemView.this;
        private final LottieAnimationView iconView;
        private final TextView nameView;
        private final TextView macView;

        DeviceActionHolder(View itemView) {
            super(itemView);
            iconView = (LottieAnimationView) itemView.findViewById(R.id.instrument_device_lottie);
            nameView = (TextView) itemView.findViewById(R.id.instrument_device_name_tv);
            macView = (TextView) itemView.findViewById(R.id.instrument_device_mac_tv);
        }

        void bind(BleDevice device) {
            nameView.setText(device.getName());
            macView.setText(device.getMac());
            // The icon animates once the shared composition has loaded.
            if (composition != null) {
                iconView.setComposition(composition);
                iconView.playAnimation();
            }
            // A new handler is made on every bind and replaces the old one, so a recycled row
            // always reports the device it now shows, not the device it showed before.
            com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.DeviceClickListener click =
                    new com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.DeviceClickListener();
            click.device = device;
            click.holder = this;
            itemView.setOnClickListener(click);
        }
    }
}
