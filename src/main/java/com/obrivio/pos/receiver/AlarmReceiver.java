package com.obrivio.pos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.obrivio.pos.api.NetworkApi;
import com.obrivio.pos.api.NetworkService;
import com.obrivio.pos.api.PeykDataRepo;
import com.obrivio.pos.entity.MyObjectBox;
import com.obrivio.pos.entity.PeykDataDao;
import com.obrivio.pos.entity.PeykDataDao_;
import com.obrivio.pos.service.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fired by the tracking alarm: stores the GPS position, then sends every point not sent yet. Points
 * are removed once the server answers ok, and are sent again by the next alarm otherwise.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static BoxStore boxStore;

    public static synchronized BoxStore getBoxStore(Context context) {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().baseDirectory(context.getFilesDir()).build();
        }
        return boxStore;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Box<PeykDataDao> box = getBoxStore(context).boxFor(PeykDataDao.class);
        Location location = new GPSTracker(context).getLocation();
        if (location != null) {
            PeykDataDao peykData = new PeykDataDao();
            peykData.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            peykData.latitude = String.valueOf(location.getLatitude());
            peykData.longitude = String.valueOf(location.getLongitude());
            box.put(peykData);
        }
        final List<PeykDataDao> peykList = box.query().equal(PeykDataDao_.sending, false).build().find();
        if (peykList.isEmpty()) {
            return;
        }
        setSending(box, peykList, true);
        new NetworkService().getService(context).create(NetworkApi.class).peykData(peykList)
                .enqueue(new Callback<PeykDataRepo>() {
                    @Override
                    public void onResponse(Call<PeykDataRepo> call, Response<PeykDataRepo> response) {
                        if (response.body() != null && response.body().ok) {
                            box.remove(peykList);
                        } else {
                            setSending(box, peykList, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<PeykDataRepo> call, Throwable t) {
                        setSending(box, peykList, false);
                    }
                });
    }

    private static void setSending(Box<PeykDataDao> box, List<PeykDataDao> peykList, boolean sending) {
        for (PeykDataDao peykData : peykList) {
            peykData.sending = sending;
        }
        box.put(peykList);
    }
}
