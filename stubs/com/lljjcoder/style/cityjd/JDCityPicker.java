/*
 * Replacement for the city picker (the picker library is not served): a dialog that lists the provinces
 * of the data it ships, then the chosen province's cities, then (PRO_CITY_DIS) the city's districts, and
 * hands the choice to the listener; closing it early is onCancel.
 */
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows each level as a plain AlertDialog list over the few provinces in CityData, each pick
 * opening the next list, whereas the library's picker offers all of China's regions in its own
 * popup; PRO_CITY ends at the city with a null district.
 */
public class JDCityPicker {

    private Context context;
    private JDCityConfig config = new JDCityConfig();
    private OnCityItemClickListener listener;
    private final CityData data = new CityData();

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = new ArrayList<ProvinceBean>(data.tree.keySet());
        choose(provinces, new Chosen<ProvinceBean>() {
            @Override
            public void on(final ProvinceBean province) {
                final Map<CityBean, List<DistrictBean>> cities = data.tree.get(province);
                choose(new ArrayList<CityBean>(cities.keySet()), new Chosen<CityBean>() {
                    @Override
                    public void on(final CityBean city) {
                        if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                            listener.onSelected(province, city, null);
                            return;
                        }
                        choose(cities.get(city), new Chosen<DistrictBean>() {
                            @Override
                            public void on(DistrictBean district) {
                                listener.onSelected(province, city, district);
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Chosen<T> {
        void on(T item);
    }

    private <T> void choose(final List<T> items, final Chosen<T> chosen) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen.on(items.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
