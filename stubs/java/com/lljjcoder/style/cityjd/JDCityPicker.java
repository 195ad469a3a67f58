package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for citypicker's JD-style area picker (com.lljjcoder, not served by Maven Central), with only the
 * members the app calls. showCityPicker() opens a dialog that lists the provinces, then the picked province's
 * cities, then (PRO_CITY_DIS) the city's districts; the line above the list shows the picks so far and a tap on
 * it goes back one level. The last pick hands the province, city and district (with its area code as id) to the
 * listener and closes the dialog; cancelling it calls onCancel. With PRO_CITY the district is empty. The areas
 * are a small set with their national area codes, not the library's full table.
 */
public class JDCityPicker {
    /** "code name": a code ending in 0000 is a province, in 00 a city, else a district; the parent shares the leading digits. */
    private static final String[] AREAS = {
            "110000 北京市", "110100 北京市", "110101 东城区", "110102 西城区", "110105 朝阳区", "110108 海淀区",
            "310000 上海市", "310100 上海市", "310101 黄浦区", "310104 徐汇区", "310115 浦东新区",
            "330000 浙江省", "330100 杭州市", "330102 上城区", "330106 西湖区", "330200 宁波市", "330203 海曙区",
            "440000 广东省", "440100 广州市", "440104 越秀区", "440106 天河区", "440300 深圳市", "440304 福田区", "440305 南山区",
            "510000 四川省", "510100 成都市", "510104 锦江区", "510107 武侯区",
    };

    private Context context;
    private JDCityConfig config = new JDCityConfig();
    private OnCityItemClickListener listener;

    private ProvinceBean province;
    private CityBean city;
    private List<String[]> shown = new ArrayList<>();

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
        province = null;
        city = null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView path = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        path.setPadding(pad, pad / 2, pad, pad / 2);
        final ListView list = new ListView(context);
        layout.addView(path, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
        path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city != null) city = null;
                else province = null;
                showLevel(path, list);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] area = shown.get(position);
                boolean lastLevel;
                if (province == null) {
                    province = new ProvinceBean(area[0], area[1]);
                    lastLevel = false;
                } else if (city == null) {
                    city = new CityBean(area[0], area[1]);
                    lastLevel = config.getShowType() == JDCityConfig.ShowType.PRO_CITY;
                    if (lastLevel) pick(dialog, new DistrictBean("", ""));
                } else {
                    lastLevel = true;
                    pick(dialog, new DistrictBean(area[0], area[1]));
                }
                if (!lastLevel) showLevel(path, list);
            }
        });
        showLevel(path, list);
        dialog.show();
    }

    private void pick(AlertDialog dialog, DistrictBean district) {
        dialog.dismiss();
        if (listener != null) listener.onSelected(province, city, district);
    }

    private void showLevel(TextView path, ListView list) {
        shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String entry : AREAS) {
            String[] area = entry.split(" ", 2);
            String code = area[0];
            boolean isProvince = code.endsWith("0000");
            boolean isCity = !isProvince && code.endsWith("00");
            boolean fits;
            if (province == null) fits = isProvince;
            else if (city == null) fits = isCity && code.startsWith(province.getId().substring(0, 2));
            else fits = !isProvince && !isCity && code.startsWith(city.getId().substring(0, 4));
            if (fits) {
                shown.add(area);
                names.add(area[1]);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (province != null) sb.append(province.getName()).append(" / ");
        if (city != null) sb.append(city.getName()).append(" / ");
        path.setText(sb.append("请选择"));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }
}
