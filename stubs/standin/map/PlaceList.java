// Stand-in core shared by the Tencent, Google and AMap SDK stand-ins: the one small place list that
// answers their reverse geocoding (nearest place), suggestions and text search (name match).
package standin.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import map.CoordinateConverter;

public final class PlaceList {
    /** name; street address; district; city; province or state; country; latitude; longitude (WGS-84). */
    private static final String DATA = """
            天安门广场;东长安街;东城区;北京市;北京市;中国;39.9055;116.3976
            故宫博物院;景山前街4号;东城区;北京市;北京市;中国;39.9163;116.3972
            颐和园;新建宫门路19号;海淀区;北京市;北京市;中国;39.9999;116.2755
            北京南站;永外大街车站路12号;丰台区;北京市;北京市;中国;39.8652;116.3786
            外滩;中山东一路;黄浦区;上海市;上海市;中国;31.2400;121.4900
            东方明珠广播电视塔;世纪大道1号;浦东新区;上海市;上海市;中国;31.2397;121.4998
            上海科技馆;世纪大道2000号;浦东新区;上海市;上海市;中国;31.2194;121.5405
            上海虹桥站;申贵路1500号;闵行区;上海市;上海市;中国;31.1945;121.3203
            广州塔;阅江西路222号;海珠区;广州市;广东省;中国;23.1066;113.3245
            深圳市民中心;福中三路;福田区;深圳市;广东省;中国;22.5431;114.0579
            断桥残雪;北山街;西湖区;杭州市;浙江省;中国;30.2590;120.1490
            天府广场;人民南路一段;青羊区;成都市;四川省;中国;30.6574;104.0659
            解放碑;民族路;渝中区;重庆市;重庆市;中国;29.5576;106.5771
            西安钟楼;东大街;碑林区;西安市;陕西省;中国;34.2610;108.9423
            黄鹤楼;蛇山西山坡特1号;武昌区;武汉市;湖北省;中国;30.5446;114.3023
            夫子庙;贡院街;秦淮区;南京市;江苏省;中国;32.0208;118.7884
            布达拉宫;北京中路35号;城关区;拉萨市;西藏自治区;中国;29.6578;91.1169
            中央大街;中央大街;道里区;哈尔滨市;黑龙江省;中国;45.7733;126.6175
            鼓浪屿;鼓浪屿;思明区;厦门市;福建省;中国;24.4474;118.0670
            栈桥;太平路12号;市南区;青岛市;山东省;中国;36.0618;120.3168
            翠湖公园;翠湖南路67号;五华区;昆明市;云南省;中国;25.0480;102.7050
            天星码头;天星码头;中西区;香港;香港特别行政区;中国;22.2871;114.1617
            Eiffel Tower;Champ de Mars, 5 Avenue Anatole France;7th arrondissement;Paris;Île-de-France;France;48.8584;2.2945
            Big Ben;Westminster;City of Westminster;London;England;United Kingdom;51.5007;-0.1246
            Brandenburg Gate;Pariser Platz;Mitte;Berlin;Berlin;Germany;52.5163;13.3777
            Colosseum;Piazza del Colosseo 1;Municipio I;Rome;Lazio;Italy;41.8902;12.4922
            Red Square;Red Square;Tverskoy District;Moscow;Moscow;Russia;55.7539;37.6208
            Statue of Liberty;Liberty Island;Manhattan;New York;New York;United States;40.6892;-74.0445
            Times Square;Broadway and 7th Avenue;Manhattan;New York;New York;United States;40.7580;-73.9855
            Golden Gate Bridge;Golden Gate Bridge;Presidio;San Francisco;California;United States;37.8199;-122.4783
            Christ the Redeemer;Parque Nacional da Tijuca;Alto da Boa Vista;Rio de Janeiro;Rio de Janeiro;Brazil;-22.9519;-43.2105
            Sydney Opera House;Bennelong Point;Sydney CBD;Sydney;New South Wales;Australia;-33.8568;151.2153
            Tokyo Tower;4-2-8 Shibakoen;Minato;Tokyo;Tokyo;Japan;35.6586;139.7454
            Gyeongbokgung;161 Sajik-ro;Jongno-gu;Seoul;Seoul;South Korea;37.5796;126.9770
            Marina Bay Sands;10 Bayfront Avenue;Downtown Core;Singapore;Singapore;Singapore;1.2834;103.8607
            Burj Khalifa;1 Sheikh Mohammed bin Rashid Boulevard;Downtown Dubai;Dubai;Dubai;United Arab Emirates;25.1972;55.2744
            Taj Mahal;Dharmapuri, Forest Colony;Tajganj;Agra;Uttar Pradesh;India;27.1751;78.0421
            """;
    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String line : DATA.split("\n")) {
            String[] f = line.split(";");
            PLACES.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]), Double.parseDouble(f[7])));
        }
    }

    private PlaceList() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /** A point of the map's datum (GCJ-02 when gcj02 is set) in WGS-84, as {lat, lng}. */
    public static double[] toWgs(double lat, double lng, boolean gcj02) {
        if (!gcj02) {
            return new double[]{lat, lng};
        }
        CoordinateConverter.LatLng2 p = CoordinateConverter.toWgs84(lat, lng);
        return new double[]{p.getLatitude(), p.getLongitude()};
    }

    /** The listed places nearest first, from a point in the map's datum. */
    public static List<Place> byDistance(double lat, double lng, boolean gcj02) {
        double[] p = toWgs(lat, lng, gcj02);
        List<Place> sorted = new ArrayList<>(PLACES);
        sorted.sort(Comparator.comparingDouble(place -> place.distanceTo(p[0], p[1])));
        return sorted;
    }

    /**
     * Reverse geocoding here answers with the closest listed place even when that place is in
     * another city or country, unlike the real geocoding services, which describe the address at
     * the point itself.
     */
    public static Place nearest(double lat, double lng, boolean gcj02) {
        return byDistance(lat, lng, gcj02).get(0);
    }

    /** The listed places within radius metres of a point in the map's datum, nearest first. */
    public static List<Place> within(double lat, double lng, boolean gcj02, double radius) {
        double[] p = toWgs(lat, lng, gcj02);
        List<Place> near = byDistance(lat, lng, gcj02);
        near.removeIf(place -> place.distanceTo(p[0], p[1]) > radius);
        return near;
    }

    /** Places whose name, address, district or city contains the keyword, ignoring case. */
    public static List<Place> search(String keyword, int max) {
        List<Place> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return found;
        }
        for (Place p : PLACES) {
            String text = (p.name + " " + p.address + " " + p.district + " " + p.city).toLowerCase(Locale.ROOT);
            if (text.contains(k) && found.size() < max) {
                found.add(p);
            }
        }
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
