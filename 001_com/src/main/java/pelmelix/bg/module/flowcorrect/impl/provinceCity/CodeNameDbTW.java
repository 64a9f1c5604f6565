/*
 * Holds fixed lookup tables that pair integer codes with Traditional Chinese labels for provinces,
 * the cities of each province, carriers and the brands of each carrier. Nothing here computes
 * anything. Every table is a public static final array of CodeName, built once when the class is
 * initialized. Tables link only by field name. A province code from mProvinces, appended to
 * mCities_, names that province's city table. A carrier code from mCarries, appended to mBrands,
 * names that carrier's brand table. The class offers no method that maps a code to its table, so
 * that step is left to the code reading these fields.
 */
package pelmelix.bg.module.flowcorrect.impl.provinceCity;

import pelmelix.bg.module.flowcorrect.CodeName;

/**
 * Has no constructor, methods or instance fields of its own, so an instance carries nothing the
 * static fields do not already give. The final modifier fixes only each array reference; the
 * elements can still be reassigned through the public field, and any such change is seen by every
 * reader of the table.
 */
public class CodeNameDbTW {
  /**
   * Holds thirty-one province entries in ascending code order, and no code appears twice. Every
   * code here has a matching mCities_ table whose first entry repeats that code. For example, 371
   * leads to mCities_371, which begins with (371, 鄭州).
   */
  public static final CodeName[] mProvinces = new CodeName[] {
    new CodeName(10, "北京"),             new CodeName(20, "廣東"), new CodeName(21, "上海"),
    new CodeName(22, "天津"),             new CodeName(23, "重慶"), new CodeName(24, "遼寧"),
    new CodeName(25, "江蘇"),
    new CodeName(27, "湖北"), new CodeName(28, "四川"), new CodeName(29, "陝西"),
    new CodeName(311, "河北"), new CodeName(351, "山西"), new CodeName(371, "河南"),
    new CodeName(431, "吉林"), new CodeName(451, "黑龍江"), new CodeName(471, "內蒙古"),
    new CodeName(531, "山東"), new CodeName(551, "安徽"), new CodeName(571, "浙江"),
    new CodeName(591, "福建"), new CodeName(731, "湖南"), new CodeName(771, "廣西"),
    new CodeName(791, "江西"), new CodeName(851, "貴州"), new CodeName(871, "雲南"),
    new CodeName(891, "西藏"), new CodeName(898, "海南"), new CodeName(931, "甘肅"),
    new CodeName(951, "寧夏"), new CodeName(971, "青海"), new CodeName(991, "新疆"),
  };
  /**
   * This is a one-entry table, like mCities_21, mCities_22, mCities_23 and mCities_898. It lists
   * only the province's own code, so picking a city under such a province always yields the same
   * code the province has.
   */
  public static final CodeName[] mCities_10 = new CodeName[] {new CodeName(10, "北京"),};
  /**
   * Entries after the first are not sorted by code: 755 precedes 756, but 769 comes before 760. A
   * lookup by code in a city table therefore has to scan it linearly; a binary search would miss
   * entries.
   */
  public static final CodeName[] mCities_20 = new CodeName[] {
    new CodeName(20, "廣州"), new CodeName(755, "深圳"), new CodeName(756, "珠海"),
    new CodeName(769, "東莞"), new CodeName(760, "中山"), new CodeName(757, "佛山"),
    new CodeName(660, "汕尾"), new CodeName(662, "陽江"), new CodeName(754, "汕頭"),
    new CodeName(759, "湛江"), new CodeName(753, "梅州"), new CodeName(663, "揭陽"),
    new CodeName(668, "茂名"), new CodeName(750, "江門"), new CodeName(751, "韶關"),
    new CodeName(752, "惠州"), new CodeName(758, "肇慶"), new CodeName(768, "潮州"),
    new CodeName(766, "雲浮"), new CodeName(762, "河源"), new CodeName(763, "清遠"),
  };
  public static final CodeName[] mCities_21 = new CodeName[] {
    new CodeName(21, "上海"),
  };
  public static final CodeName[] mCities_22 = new CodeName[] {
    new CodeName(22, "天津"),
  };
  public static final CodeName[] mCities_23 = new CodeName[] {
    new CodeName(23, "重慶"),
  };
  /**
   * City codes need not share leading digits with their province. Here 24 is followed by 247, 411,
   * 412 and 245. The table an entry belongs to is known only from the array that holds it, not
   * from the code's digits.
   */
  public static final CodeName[] mCities_24 = new CodeName[] {
    new CodeName(24, "瀋陽"), new CodeName(247, "鐵嶺"),
    new CodeName(411, "大連"), new CodeName(412, "鞍山"),
    new CodeName(245, "撫順"), new CodeName(414, "本溪"),
    new CodeName(415, "丹東"), new CodeName(416, "錦州"),
    new CodeName(417, "營口"), new CodeName(418, "阜新"),
    new CodeName(419, "遼陽"), new CodeName(421, "朝陽"),
    new CodeName(427, "盤錦"), new CodeName(429, "葫蘆島"),
  };
  /**
   * Apart from the first entry, this table happens to run in ascending order, from 510 up to 527.
   * The other tables do not keep such an order, so no lookup should rely on it.
   */
  public static final CodeName[] mCities_25 = new CodeName[] {
    new CodeName(25, "南京"), new CodeName(510, "無錫"), new CodeName(511, "鎮江"), new CodeName(512, "蘇州"),
    new CodeName(513, "南通"), new CodeName(514, "揚州"), new CodeName(515, "鹽城"), new CodeName(516, "徐州"),
    new CodeName(517, "淮安"), new CodeName(518, "連雲港"), new CodeName(519, "常州"), new CodeName(523, "泰州"),
    new CodeName(527, "宿遷"),
  };
  /**
   * The first entry carries the province code 27, while the remaining codes fall in the 700s. The
   * same pattern of one short code followed by three-digit codes holds for mCities_28 and
   * mCities_29.
   */
  public static final CodeName[] mCities_27 = new CodeName[] {
    new CodeName(27, "武漢"), new CodeName(710, "襄陽"), new CodeName(711, "鄂州"),
    new CodeName(712, "孝感"), new CodeName(713, "黃岡"), new CodeName(714, "黃石"),
    new CodeName(715, "咸寧"), new CodeName(716, "荊州"), new CodeName(717, "宜昌"),
    new CodeName(718, "恩施"), new CodeName(719, "十堰"), new CodeName(722, "隨州"),
    new CodeName(724, "荊門"), new CodeName(728, "江漢"),
  };
  public static final CodeName[] mCities_28 = new CodeName[] {
    new CodeName(28, "成都"), new CodeName(282, "資陽"),
    new CodeName(283, "眉山"), new CodeName(812, "攀枝花"),
    new CodeName(813, "自貢"), new CodeName(816, "綿陽"),
    new CodeName(817, "南充"), new CodeName(818, "達州"),
    new CodeName(825, "遂寧"), new CodeName(826, "廣安"),
    new CodeName(827, "巴中"), new CodeName(830, "瀘州"),
    new CodeName(831, "宜賓"), new CodeName(832, "內江"),
    new CodeName(833, "樂山"), new CodeName(834, "涼山彝族自治州"),
    new CodeName(835, "雅安"), new CodeName(836, "甘孜藏族自治州"),
    new CodeName(837, "阿壩藏族羌族自治州"), new CodeName(838, "德陽"),
    new CodeName(839, "廣元"),
  };
  public static final CodeName[] mCities_29 = new CodeName[] {
    new CodeName(29, "西安"), new CodeName(293, "咸陽"),
    new CodeName(911, "延安"), new CodeName(912, "榆林"),
    new CodeName(913, "渭南"), new CodeName(914, "商洛"),
    new CodeName(915, "安康"), new CodeName(916, "漢中"),
    new CodeName(917, "寶雞"), new CodeName(919, "銅川"),
  };
  public static final CodeName[] mCities_311 = new CodeName[] {
    new CodeName(311, "石家莊"), new CodeName(310, "邯鄲"),
    new CodeName(312, "保定"), new CodeName(313, "張家口"),
    new CodeName(314, "承德"), new CodeName(315, "唐山"),
    new CodeName(316, "廊坊"), new CodeName(317, "滄州"),
    new CodeName(318, "衡水"), new CodeName(319, "邢台"),
    new CodeName(335, "秦皇島"),
  };
  public static final CodeName[] mCities_351 = new CodeName[] {
    new CodeName(351, "太原"), new CodeName(349, "朔州"),
    new CodeName(350, "忻州"), new CodeName(352, "大同"),
    new CodeName(353, "陽泉"), new CodeName(354, "晉中"),
    new CodeName(355, "長治"), new CodeName(356, "晉城"),
    new CodeName(357, "臨汾"), new CodeName(358, "呂梁"),
    new CodeName(359, "運城"),
  };
  /**
   * Some labels join two place names with 、 under a single code, as with 391 here. A code
   * therefore identifies one entry, which may name more than one place.
   */
  public static final CodeName[] mCities_371 = new CodeName[] {
    new CodeName(371, "鄭州"), new CodeName(370, "商丘"),
    new CodeName(372, "安陽"), new CodeName(373, "新鄉"),
    new CodeName(374, "許昌"), new CodeName(375, "平頂山"),
    new CodeName(376, "信陽"), new CodeName(377, "南陽"),
    new CodeName(378, "開封"), new CodeName(379, "洛陽"),
    new CodeName(391, "焦作、濟源"), new CodeName(392, "鶴壁"),
    new CodeName(393, "濮陽"), new CodeName(394, "周口"),
    new CodeName(395, "漯河"), new CodeName(396, "駐馬店"),
    new CodeName(398, "三門峽"),
  };
  public static final CodeName[] mCities_431 = new CodeName[] {
    new CodeName(431, "長春"), new CodeName(432, "吉林"),
    new CodeName(433, "延邊朝鮮族自治州"), new CodeName(434, "四平"),
    new CodeName(435, "通化"), new CodeName(436, "白城"),
    new CodeName(437, "遼源"), new CodeName(438, "松原"),
    new CodeName(439, "白山"),
  };
  public static final CodeName[] mCities_451 = new CodeName[] {
    new CodeName(451, "哈爾濱"), new CodeName(452, "齊齊哈爾"),
    new CodeName(453, "牡丹江"), new CodeName(454, "佳木斯"),
    new CodeName(455, "綏化"), new CodeName(456, "黑河"),
    new CodeName(457, "大興安嶺"), new CodeName(458, "伊春"),
    new CodeName(459, "大慶"), new CodeName(464, "七台河"),
    new CodeName(467, "雞西"), new CodeName(468, "鶴崗"),
    new CodeName(469, "雙鴨山"),
  };
  public static final CodeName[] mCities_471 = new CodeName[] {
    new CodeName(471, "呼和浩特"), new CodeName(470, "呼倫貝爾"),
    new CodeName(472, "包頭"), new CodeName(473, "烏海"),
    new CodeName(474, "烏蘭察布"), new CodeName(475, "通遼"),
    new CodeName(476, "赤峰"), new CodeName(477, "鄂爾多斯"),
    new CodeName(478, "巴彥淖爾"), new CodeName(479, "錫林郭勒盟"),
    new CodeName(482, "興安盟"), new CodeName(483, "阿拉善盟"),
  };
  public static final CodeName[] mCities_531 = new CodeName[] {
    new CodeName(531, "濟南"), new CodeName(530, "菏澤"),
    new CodeName(532, "青島"), new CodeName(533, "淄博"),
    new CodeName(534, "德州"), new CodeName(535, "煙台"),
    new CodeName(536, "濰坊"), new CodeName(537, "濟寧"),
    new CodeName(538, "泰安"), new CodeName(539, "臨沂"),
    new CodeName(543, "濱州"), new CodeName(546, "東營"),
    new CodeName(631, "威海"), new CodeName(632, "棗莊"),
    new CodeName(633, "日照"), new CodeName(634, "萊蕪"),
    new CodeName(635, "聊城"),
  };
  /**
   * As in mCities_371, 558 holds a joined label, so one code maps to two names in the same string.
   */
  public static final CodeName[] mCities_551 = new CodeName[] {
    new CodeName(551, "合肥"), new CodeName(550, "滁州"),
    new CodeName(552, "蚌埠"), new CodeName(553, "蕪湖"),
    new CodeName(554, "淮南"), new CodeName(555, "馬鞍山"),
    new CodeName(556, "安慶"), new CodeName(557, "宿州"),
    new CodeName(558, "阜陽、亳州"), new CodeName(559, "黃山"),
    new CodeName(561, "淮北"), new CodeName(562, "銅陵"),
    new CodeName(563, "宣城"), new CodeName(564, "六安"),
    new CodeName(565, "巢湖"), new CodeName(566, "池州"),
  };
  public static final CodeName[] mCities_571 = new CodeName[] {
    new CodeName(571, "杭州"), new CodeName(570, "衢州"),
    new CodeName(572, "湖州"), new CodeName(573, "嘉興"),
    new CodeName(574, "寧波"), new CodeName(575, "紹興"),
    new CodeName(576, "台州"), new CodeName(577, "溫州"),
    new CodeName(578, "麗水"), new CodeName(579, "金華"),
    new CodeName(580, "舟山"),
  };
  public static final CodeName[] mCities_591 = new CodeName[] {
    new CodeName(591, "福州"), new CodeName(592, "廈門"),
    new CodeName(593, "寧德"), new CodeName(594, "莆田"),
    new CodeName(595, "泉州"), new CodeName(596, "漳州"),
    new CodeName(597, "龍岩"), new CodeName(598, "三明"),
    new CodeName(599, "南平"),
  };
  /**
   * 7312 and 7315 are the only four-digit codes in the province and city tables. A fixed width of
   * three digits therefore does not hold for every city code.
   */
  public static final CodeName[] mCities_731 = new CodeName[] {
    new CodeName(731, "長沙"), new CodeName(730, "岳陽"),
    new CodeName(734, "衡陽"), new CodeName(735, "郴州"),
    new CodeName(736, "常德"), new CodeName(737, "益陽"),
    new CodeName(738, "婁底"), new CodeName(739, "邵陽"),
    new CodeName(743, "湘西州"), new CodeName(744, "張家界"),
    new CodeName(745, "懷化"), new CodeName(746, "永州"),
    new CodeName(7312, "株洲"), new CodeName(7315, "湘潭"),
  };
  /**
   * Four of the ten entries here, including the first, use joined labels. The first entry keeps
   * the province code 771 even though its label names two places.
   */
  public static final CodeName[] mCities_771 = new CodeName[] {
    new CodeName(771, "南寧、崇左"), new CodeName(770, "防城港"),
    new CodeName(772, "柳州、來賓"), new CodeName(773, "桂林"),
    new CodeName(774, "梧州、賀州"), new CodeName(775, "玉林、貴港"),
    new CodeName(776, "百色"), new CodeName(777, "欽州"),
    new CodeName(778, "河池"), new CodeName(779, "北海"),
  };
  public static final CodeName[] mCities_791 = new CodeName[] {
    new CodeName(791, "南昌"), new CodeName(701, "鷹潭"),
    new CodeName(790, "新余"), new CodeName(792, "九江"),
    new CodeName(793, "上饒"), new CodeName(794, "撫州"),
    new CodeName(795, "宜春"), new CodeName(796, "吉安"),
    new CodeName(797, "贛州"), new CodeName(798, "景德鎮"),
    new CodeName(799, "萍鄉"),
  };
  public static final CodeName[] mCities_851 = new CodeName[] {
    new CodeName(851, "貴陽"), new CodeName(852, "遵義"),
    new CodeName(853, "安順"), new CodeName(854, "都勻"),
    new CodeName(855, "凱里"), new CodeName(856, "銅仁"),
    new CodeName(857, "畢節"), new CodeName(858, "六盤水"),
    new CodeName(859, "興義"),
  };
  public static final CodeName[] mCities_871 = new CodeName[] {
    new CodeName(871, "昆明"), new CodeName(691, "西雙版納"),
    new CodeName(692, "德宏"), new CodeName(870, "昭通"),
    new CodeName(872, "大理"), new CodeName(873, "紅河哈尼族彝族自治州"),
    new CodeName(874, "曲靖"), new CodeName(875, "保山"),
    new CodeName(876, "文山"), new CodeName(877, "玉溪"),
    new CodeName(878, "楚雄"), new CodeName(879, "普洱"),
    new CodeName(883, "臨滄"), new CodeName(886, "怒江"),
    new CodeName(887, "迪慶"), new CodeName(888, "麗江"),
  };
  /**
   * Codes run consecutively from 891 to 897, one per entry, with the province's own code first.
   */
  public static final CodeName[] mCities_891 = new CodeName[] {
    new CodeName(891, "拉薩"), new CodeName(892, "日喀則"),
    new CodeName(893, "山南"), new CodeName(894, "林芝"),
    new CodeName(895, "昌都"), new CodeName(896, "那曲"),
    new CodeName(897, "阿里"),
  };
  /**
   * The single city entry repeats both the province code and the province label 海南. A reader
   * showing a province and its city side by side would show the same text twice.
   */
  public static final CodeName[] mCities_898 = new CodeName[] {
    new CodeName(898, "海南"),
  };
  public static final CodeName[] mCities_931 = new CodeName[] {
    new CodeName(931, "蘭州"), new CodeName(930, "臨夏"),
    new CodeName(932, "定西"), new CodeName(933, "平涼"),
    new CodeName(934, "慶陽"), new CodeName(935, "金昌、武威"),
    new CodeName(936, "張掖"), new CodeName(937, "酒泉、嘉峪關"),
    new CodeName(938, "天水"), new CodeName(939, "隴南"),
    new CodeName(941, "甘南"), new CodeName(943, "白銀"),
  };
  public static final CodeName[] mCities_951 = new CodeName[] {
    new CodeName(951, "銀川"), new CodeName(952, "石嘴山"),
    new CodeName(953, "吳忠"), new CodeName(954, "固原"),
    new CodeName(955, "中衛"),
  };
  /**
   * The first entry, 971, sits ahead of 970. Position 0, not the smallest code, is where each city
   * table keeps the province's own code.
   */
  public static final CodeName[] mCities_971 = new CodeName[] {
    new CodeName(971, "西寧"), new CodeName(970, "海北州"),
    new CodeName(972, "海東"), new CodeName(973, "黃南"),
    new CodeName(974, "海南州"), new CodeName(975, "果洛"),
    new CodeName(976, "玉樹"), new CodeName(977, "海西州"),
    new CodeName(979, "格爾木"),
  };
  /**
   * The pattern of mCities_971 holds again: 991 comes first even though 901 through 990 are
   * smaller. Several later labels, such as 996, join two names.
   */
  public static final CodeName[] mCities_991 = new CodeName[] {
    new CodeName(991, "烏魯木齊"), new CodeName(901, "塔城"),
    new CodeName(902, "哈密"), new CodeName(903, "和田"),
    new CodeName(906, "阿勒泰"), new CodeName(908, "克州"),
    new CodeName(909, "博樂"), new CodeName(990, "克拉瑪依"),
    new CodeName(992, "奎屯"), new CodeName(993, "石河子"),
    new CodeName(994, "昌吉"), new CodeName(995, "吐魯番"),
    new CodeName(996, "庫爾勒、巴州"), new CodeName(997, "阿克蘇"),
    new CodeName(998, "喀什"), new CodeName(999, "伊犁"),
  };
  /**
   * Carrier codes 1 to 3 appear in the order 2, 1, 3, so array index and code differ; index 0
   * holds code 2. Each code selects the mBrands field ending in that digit. For example, code 2
   * leads to mBrands2, whose labels start with the same 移動 characters that appear in this
   * carrier's label.
   */
  public static final CodeName[] mCarries = new CodeName[] {
    new CodeName(2, "中國移動"), new CodeName(1, "中國聯通"),
    new CodeName(3, "中國電信"),
  };
  /**
   * Brand codes are five-digit values and are not sorted: 30001, 20000, 30000, 10000. None of them
   * appears in mBrands1 or mBrands3, so a brand code alone tells which carrier table it came from.
   */
  public static final CodeName[] mBrands2 = new CodeName[] {
    new CodeName(30001, "移動4G"), new CodeName(20000, "動感地帶"),
    new CodeName(30000, "神州行"), new CodeName(10000, "全球通"),
  };
  /**
   * The brands for carrier code 1 are listed highest code first: 70001, 70000, 50000. This range
   * is also separate from the other two brand tables.
   */
  public static final CodeName[] mBrands1 = new CodeName[] {
    new CodeName(70001, "聯通4G"), new CodeName(70000, "聯通3G"),
    new CodeName(50000, "聯通2G"),
  };
  /**
   * These are the brands for carrier code 3. Code 60000 carries one label naming two network
   * generations, the same joined-label pattern the city tables use.
   */
  public static final CodeName[] mBrands3 = new CodeName[] {
    new CodeName(60001, "電信4G"), new CodeName(60000, "電信3G和2G"),
  };
}
