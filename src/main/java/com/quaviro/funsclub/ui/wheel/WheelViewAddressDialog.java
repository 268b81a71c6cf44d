/*
 * Shows a bottom panel, built in code, with province and city wheels drawn from the static AREAS
 * table and cancel and confirm labels above them. onCreate fills the province wheel and selects
 * the province and city given to the constructor when they match table entries, using the first
 * entry otherwise. Only after that does it register the dialog as the province wheel's listener,
 * so later province changes rebuild the city wheel starting at its first city. Confirm reads the
 * current item of each wheel, hands "province city" and the province index to the listener set
 * with setOnItemSelLsn, and dismisses. Cancel, or a tap outside the white panel, cancels.
 */
package com.quaviro.funsclub.ui.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.funsclub.ui.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 选择地区的对话框：左边省份、右边城市两个滚轮，确定后回调"省 市"
 */
public class WheelViewAddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /** 省份和它的城市，每行第一个是省份 */
    private static final String[][] AREAS = {
            {"北京", "东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区", "顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云区", "延庆区"},
            {"天津", "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "滨海新区", "宁河区", "静海区", "蓟州区"},
            {"上海", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区"},
            {"重庆", "渝中区", "大渡口区", "江北区", "沙坪坝区", "九龙坡区", "南岸区", "北碚区", "渝北区", "巴南区", "万州区", "涪陵区", "黔江区", "长寿区", "江津区", "合川区", "永川区"},
            {"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水"},
            {"山西", "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁"},
            {"内蒙古", "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布", "兴安盟", "锡林郭勒盟", "阿拉善盟"},
            {"辽宁", "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛"},
            {"吉林", "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭"},
            {"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁"},
            {"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"},
            {"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城"},
            {"福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德"},
            {"江西", "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶"},
            {"山东", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽"},
            {"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店", "济源"},
            {"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施", "仙桃", "潜江", "天门", "神农架"},
            {"湖南", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西"},
            {"广东", "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮"},
            {"广西", "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左"},
            {"海南", "海口", "三亚", "三沙", "儋州", "五指山", "琼海", "文昌", "万宁", "东方"},
            {"四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山"},
            {"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁", "黔西南", "黔东南", "黔南"},
            {"云南", "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "楚雄", "红河", "文山", "西双版纳", "大理", "德宏", "怒江", "迪庆"},
            {"西藏", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里"},
            {"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛"},
            {"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "临夏", "甘南"},
            {"青海", "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西"},
            {"宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"},
            {"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁", "塔城", "阿勒泰", "石河子"},
            {"台湾", "台北", "新北", "桃园", "台中", "台南", "高雄", "基隆", "新竹", "嘉义"},
            {"香港", "中西区", "湾仔区", "东区", "南区", "油尖旺区", "深水埗区", "九龙城区", "黄大仙区", "观塘区", "荃湾区", "屯门区", "元朗区", "北区", "大埔区", "西贡区", "沙田区", "葵青区", "离岛区"},
            {"澳门", "澳门半岛", "氹仔", "路环"}
    };

    private Context mContext;
    /**
     * The initial province and city names. They are only read in onCreate to pick the starting
     * items.
     */
    private String province;
    private String city;
    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private TextAdapter mProvinceAdapter;
    private OnItemSelectLsn mOnItemLsn;

    public WheelViewAddressDialog(Context context, int theme, String province, String city) {
        super(context, theme);
        this.mContext = context;
        this.province = province;
        this.city = city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());

        // Column 0 of each row gives the provinces in table order, so a province wheel index is
        // also a row index into AREAS.
        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i][0];
        }
        mProvinceAdapter = new TextAdapter(mContext, provinces);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);
        // A null or unmatched province falls back to index 0, the first row.
        int provinceIndex = indexOf(provinces, province, 0);
        mProvinceWheel.setCurrentItem(provinceIndex);
        // Builds the city wheel for the chosen province before the city name is looked up in it.
        updateCities(provinceIndex);
        String[] cities = cities(provinceIndex);
        // The city is searched only within the chosen province. With no match, the first city
        // stays selected.
        mCityWheel.setCurrentItem(indexOf(cities, city, 0));
        // Registered last, so the initial selections above do not call updateCities and reset the
        // chosen city.
        mProvinceWheel.addChangingListener(this);
    }

    private View createContentView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = Math.round(15 * density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The root fills the window, and bottom gravity places the panel at its lower edge.
        root.setGravity(Gravity.BOTTOM);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area outside the panel cancels the dialog.
                cancel();
            }
        });

        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The clickable panel takes taps on itself, so they do not reach the root's listener and
        // cancel.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        // Tags let onClick tell the two labels apart.
        cancel.setTag("cancel");
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(this);
        TextView confirm = new TextView(mContext);
        confirm.setText("确定");
        confirm.setTag("confirm");
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(this);
        // Equal weights split the bar into halves, with confirm aligned to the right of its half.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm.setGravity(Gravity.RIGHT);
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mProvinceWheel = new WheelView(mContext);
        mProvinceWheel.setVisibleItems(5);
        mProvinceWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        mCityWheel = new WheelView(mContext);
        mCityWheel.setVisibleItems(5);
        mCityWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // Each wheel gets half of the panel width.
        wheels.addView(mProvinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mCityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(wheels);

        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static String[] cities(int provinceIndex) {
        String[] row = AREAS[provinceIndex];
        // Copies the row without its first entry. A row of one province and 16 districts yields 16
        // cities, and city index i is AREAS[p][i + 1].
        String[] cities = new String[row.length - 1];
        System.arraycopy(row, 1, cities, 0, cities.length);
        return cities;
    }

    private static int indexOf(String[] values, String value, int defaultIndex) {
        if (value != null) {
            for (int i = 0; i < values.length; i++) {
                // The searched value is trimmed, but table entries are compared exactly. The first
                // match wins.
                if (values[i].equals(value.trim())) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    private void updateCities(int provinceIndex) {
        // setViewAdapter only clamps the old city index to the new list, so setCurrentItem(0) is
        // what brings the city wheel back to its first city.
        mCityWheel.setViewAdapter(new TextAdapter(mContext, cities(provinceIndex)));
        mCityWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Called whenever the province wheel's current item changes, including in the middle of a
        // drag, so the city list follows the wheel as it moves.
        updateCities(newValue);
    }

    @Override
    public void onClick(View v) {
        if ("cancel".equals(v.getTag())) {
            cancel();
        } else if ("confirm".equals(v.getTag())) {
            if (mOnItemLsn != null) {
                int provinceIndex = mProvinceWheel.getCurrentItem();
                // Built from the wheels' indexes, so the text is taken from the table strings. The
                // reported position is the province index only.
                String text = AREAS[provinceIndex][0] + " " + cities(provinceIndex)[mCityWheel.getCurrentItem()];
                mOnItemLsn.onItemSel(text, provinceIndex);
            }
            dismiss();
        }
    }

    public interface OnItemSelectLsn {
        void onItemSel(String value, int positon);
    }

    public void setOnItemSelLsn(OnItemSelectLsn mLsn) {
        this.mOnItemLsn = mLsn;
    }

    private static class TextAdapter extends AbstractWheelTextAdapter {
        private final String[] items;

        TextAdapter(Context context, String[] items) {
            super(context, NO_RESOURCE, NO_RESOURCE);
            this.items = items;
            setTextSize(18);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // WheelView calls getItem only for indexes 0..getItemsCount()-1; positions outside
            // that range go to getEmptyItem instead.
            return items[index];
        }
    }
}
