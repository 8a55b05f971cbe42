/*
 * The data the city picker replacement ships: provinces, their cities and districts, by administrative
 * code. One line an entry: "P code name", "C code name" (a city of the province above), "D code name"
 * (a district of the city above).
 */
package com.lljjcoder.style.cityjd;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CityData {

    private static final String DATA = ""
            + "P 110000 Beijing\nC 110100 Beijing\nD 110101 Dongcheng\nD 110102 Xicheng\nD 110105 Chaoyang\n"
            + "P 120000 Tianjin\nC 120100 Tianjin\nD 120101 Heping\nD 120102 Hedong\n"
            + "P 310000 Shanghai\nC 310100 Shanghai\nD 310101 Huangpu\nD 310104 Xuhui\nD 310115 Pudong\n"
            + "P 330000 Zhejiang\nC 330100 Hangzhou\nD 330102 Shangcheng\nD 330106 Xihu\n"
            + "C 330200 Ningbo\nD 330203 Haishu\nD 330212 Yinzhou\n"
            + "P 440000 Guangdong\nC 440100 Guangzhou\nD 440103 Liwan\nD 440104 Yuexiu\n"
            + "C 440300 Shenzhen\nD 440303 Luohu\nD 440304 Futian\nD 440305 Nanshan\n";

    final Map<ProvinceBean, Map<CityBean, List<DistrictBean>>> tree =
            new LinkedHashMap<ProvinceBean, Map<CityBean, List<DistrictBean>>>();

    CityData() {
        Map<CityBean, List<DistrictBean>> cities = null;
        List<DistrictBean> districts = null;
        for (String line : DATA.split("\n")) {
            String[] f = line.split(" ", 3);
            if ("P".equals(f[0])) {
                cities = new LinkedHashMap<CityBean, List<DistrictBean>>();
                tree.put(new ProvinceBean(f[1], f[2]), cities);
            } else if ("C".equals(f[0])) {
                districts = new ArrayList<DistrictBean>();
                cities.put(new CityBean(f[1], f[2]), districts);
            } else {
                districts.add(new DistrictBean(f[1], f[2]));
            }
        }
    }
}
