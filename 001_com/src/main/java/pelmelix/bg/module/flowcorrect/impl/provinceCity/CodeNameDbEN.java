/*
 * Holds the English tables that CodeNameDbControl reads when the language number is 4. It has 31
 * provinces, one city array per province, three carriers and one brand array per carrier, each
 * entry pairing a numeric code with a display name. Field names are part of the lookup: getCities
 * builds "mCities_" plus a province code and getBrands builds "mBrands" plus a carrier id. Every
 * code in mProvinces has a matching mCities_ array, and every id in mCarries has a matching
 * mBrands array. The lists come back in the order written here.
 */
package pelmelix.bg.module.flowcorrect.impl.provinceCity;

import pelmelix.bg.module.flowcorrect.CodeName;

/**
 * The class only holds static arrays. Renaming a field or changing its type from CodeName[] breaks
 * the reflective lookup at run time, not at compile time, and the caller then gets null.
 */
public final class CodeNameDbEN {

	// 省信息	
	public static final CodeName[] mProvinces = {
		new CodeName(10, "Beijing"), 
		new CodeName(20, "Guangdong"), 
		new CodeName(21, "Shanghai"), 
		new CodeName(22, "Tianjin"), 
		new CodeName(23, "Chongqing"), 
		new CodeName(24, "Liaoning"), 
		new CodeName(25, "Jiangsu"), 
		new CodeName(27, "Hubei"), 
		new CodeName(28, "Sichuan"), 
		new CodeName(29, "Shaanxi"), 
		new CodeName(311, "Hebei"), 
		new CodeName(351, "Shanxi"), 
		new CodeName(371, "Henan"), 
		new CodeName(431, "Jilin"), 
		new CodeName(451, "Heilongjiang"), 
		new CodeName(471, "Inner mongolia"), 
		new CodeName(531, "Shandong"), 
		new CodeName(551, "Anhui"), 
		new CodeName(571, "Zhejiang"), 
		new CodeName(591, "Fujian"), 
		new CodeName(731, "Hunan"), 
		new CodeName(771, "Guangxi"), 
		new CodeName(791, "Jiangxi"), 
		new CodeName(851, "Guizhou"), 
		new CodeName(871, "Yunnan"), 
		new CodeName(891, "Tibet"), 
		new CodeName(898, "Hainan"), 
		new CodeName(931, "Gansu"), 
		new CodeName(951, "Ningxia"), 
		new CodeName(971, "Qinghai"), 
		new CodeName(991, "Xinjiang")
	};
	
	// 市信息
	public static final CodeName[] mCities_10 = {new CodeName(10, "Beijing")};
	/**
	 * The capital reuses province code 20. The other codes are not in numeric order (769 comes
	 * before 760), and getArrayListOf keeps this order, so the list starts Guangzhou, Shenzhen,
	 * Zhuhai.
	 */
	public static final CodeName[] mCities_20 = {
		new CodeName(20, "Guangzhou"), 
		new CodeName(755, "Shenzhen"), 
		new CodeName(756, "Zhuhai"), 
		new CodeName(769, "Dongguan"), 
		new CodeName(760, "Zhongshan"), 
		new CodeName(757, "Foshan"), 
		new CodeName(660, "Shanwei"), 
		new CodeName(662, "Yangjiang"), 
		new CodeName(754, "Shantou"), 
		new CodeName(759, "Zhanjiang"), 
		new CodeName(753, "Meizhou"), 
		new CodeName(663, "Jieyang"), 
		new CodeName(668, "Maoming"), 
		new CodeName(750, "Jiangmen"), 
		new CodeName(751, "Shaoguan"), 
		new CodeName(752, "Huizhou"), 
		new CodeName(758, "Zhaoqing"), 
		new CodeName(768, "Chaozhou"), 
		new CodeName(766, "Yunfu"), 
		new CodeName(762, "Heyuan"), 
		new CodeName(763, "Qingyuan")
	};
	/**
	 * A single-city province has one entry that repeats the province code and name, so
	 * getCities(4, 21) returns a one-element list holding 21 "Shanghai".
	 */
	public static final CodeName[] mCities_21 = {new CodeName(21, "Shanghai")};
	/**
	 * Same single-entry pattern as mCities_21, with code 22.
	 */
	public static final CodeName[] mCities_22 = {new CodeName(22, "Tianjin")};
	/**
	 * One entry again, with code 23, so this city list holds only the province's own name.
	 */
	public static final CodeName[] mCities_23 = {new CodeName(23, "Chongqing")};
	/**
	 * Shenyang keeps province code 24, while Tieling and Fushun use 247 and 245 and the rest use
	 * 411 to 429. City codes are not derived from the province code, so membership comes only from
	 * which array an entry sits in.
	 */
	public static final CodeName[] mCities_24 = {
		new CodeName(24, "Shenyang"), 
		new CodeName(247, "Tieling"), 
		new CodeName(411, "Dalian"), 
		new CodeName(412, "Anshan"), 
		new CodeName(245, "Fushun"), 
		new CodeName(414, "Benxi"), 
		new CodeName(415, "Dandong"), 
		new CodeName(416, "Jinzhou"), 
		new CodeName(417, "Yingkou"), 
		new CodeName(418, "Fuxin"), 
		new CodeName(419, "Liaoyang"), 
		new CodeName(421, "Chao yang"), 
		new CodeName(427, "Panjin"), 
		new CodeName(429, "Huludao")
	};
	/**
	 * Code 512 "Suzhou" here and code 557 "Suzhou" in mCities_551 share a name, so cities must be
	 * matched by code, not by name. Taizhou appears likewise as 523 here and as 576 in
	 * mCities_571.
	 */
	public static final CodeName[] mCities_25 = {
		new CodeName(25, "Nanjing"), 
		new CodeName(510, "Wuxi"), 
		new CodeName(511, "Zhenjiang"), 
		new CodeName(512, "Suzhou"), 
		new CodeName(513, "Nantong"), 
		new CodeName(514, "Yangzhou"), 
		new CodeName(515, "Yancheng"), 
		new CodeName(516, "Xuzhou"), 
		new CodeName(517, "Huaian"), 
		new CodeName(518, "Lianyungang"), 
		new CodeName(519, "Changzhou"), 
		new CodeName(523, "Taizhou"), 
		new CodeName(527, "Suqian")
	};
	/**
	 * Codes run upward from 710 with gaps, for example no 720 or 721. Arithmetic on codes cannot
	 * list a province's cities, so read the array instead.
	 */
	public static final CodeName[] mCities_27 = {
		new CodeName(27, "Wuhan"), 
		new CodeName(710, "Xiangyang"), 
		new CodeName(711, "Ezhou"), 
		new CodeName(712, "Xiaogan"), 
		new CodeName(713, "Huanggang"), 
		new CodeName(714, "Yellowstone"), 
		new CodeName(715, "Xianning"), 
		new CodeName(716, "Jingzhou"), 
		new CodeName(717, "Yichang"), 
		new CodeName(718, "Enshi"), 
		new CodeName(719, "Shiyan"), 
		new CodeName(722, "Suizhou"), 
		new CodeName(724, "Jingmen"), 
		new CodeName(728, "Jianghan")
	};
	/**
	 * Ties with mCities_20 as the longest array at 21 entries. Two names are full prefecture
	 * titles of more than thirty characters.
	 */
	public static final CodeName[] mCities_28 = {
		new CodeName(28, "Chengdu"), 
		new CodeName(282, "Ziyang"), 
		new CodeName(283, "Meishan"), 
		new CodeName(812, "Panzhihua"), 
		new CodeName(813, "Zigong"), 
		new CodeName(816, "Mianyang"), 
		new CodeName(817, "Nanchong"), 
		new CodeName(818, "Dazhou"), 
		new CodeName(825, "Suining"), 
		new CodeName(826, "Guang'an"), 
		new CodeName(827, "Bazhong"), 
		new CodeName(830, "Luzhou"), 
		new CodeName(831, "Yibin"), 
		new CodeName(832, "Neijiang"), 
		new CodeName(833, "Leshan"), 
		new CodeName(834, "Liangshan Yi Autonomous Prefecture"), 
		new CodeName(835, "Yaan"), 
		new CodeName(836, "Ganzi"), 
		new CodeName(837, "Aba Tibetan and Qiang Autonomous Prefecture"), 
		new CodeName(838, "Deyang"), 
		new CodeName(839, "Guangyuan")
	};
	/**
	 * Yulin appears as code 912 here and inside "Yulin, Guigang" at 775 in mCities_771. Xianyang
	 * uses 293, outside the 9xx run of the other entries.
	 */
	public static final CodeName[] mCities_29 = {
		new CodeName(29, "Xi'an"), 
		new CodeName(293, "Xianyang"), 
		new CodeName(911, "Yan'an"), 
		new CodeName(912, "Yulin"), 
		new CodeName(913, "Weinan"), 
		new CodeName(914, "Shangluo"), 
		new CodeName(915, "Ankang"), 
		new CodeName(916, "Hanzhong"), 
		new CodeName(917, "Baoji"), 
		new CodeName(919, "Tongchuan")
	};
	/**
	 * With a three-digit province code the capital still reuses it. getCities(4, 311) returns
	 * Shijiazhuang 311 first, then Handan 310 and the rest.
	 */
	public static final CodeName[] mCities_311 = {
		new CodeName(311, "Shijiazhuang"), 
		new CodeName(310, "Handan"), 
		new CodeName(312, "Baoding"), 
		new CodeName(313, "Zhangjiakou"), 
		new CodeName(314, "Chengde"), 
		new CodeName(315, "Tangshan"), 
		new CodeName(316, "Langfang"), 
		new CodeName(317, "Cangzhou"), 
		new CodeName(318, "Hengshui"), 
		new CodeName(319, "Xingtai"), 
		new CodeName(335, "Qinhuangdao")
	};
	public static final CodeName[] mCities_351 = {
		new CodeName(351, "Taiyuan"), 
		new CodeName(349, "Shuozhou"), 
		new CodeName(350, "Xinzhou"), 
		new CodeName(352, "Datong"), 
		new CodeName(353, "Yangquan"), 
		new CodeName(354, "Jinzhong"), 
		new CodeName(355, "Changzhi"), 
		new CodeName(356, "Jincheng"), 
		new CodeName(357, "Linfen"), 
		new CodeName(358, "L\u00fcliang"), 
		new CodeName(359, "Yuncheng")
	};
	/**
	 * One entry can cover two places under one code, as "Jiaozuo, Jiyuan" at 391. The name is a
	 * single string, and the list gets one CodeName for both.
	 */
	public static final CodeName[] mCities_371 = {
		new CodeName(371, "Zhengzhou"), 
		new CodeName(370, "Shangqiu"), 
		new CodeName(372, "Anyang"), 
		new CodeName(373, "Xinxiang"), 
		new CodeName(374, "Xuchang"), 
		new CodeName(375, "Pingdingshan"), 
		new CodeName(376, "Xinyang"), 
		new CodeName(377, "Nanyang"), 
		new CodeName(378, "Kaifeng"), 
		new CodeName(379, "Luoyang"), 
		new CodeName(391, "Jiaozuo, Jiyuan"), 
		new CodeName(392, "Hebi"), 
		new CodeName(393, "Puyang"), 
		new CodeName(394, "Zhoukou"), 
		new CodeName(395, "Luohe"), 
		new CodeName(396, "Zhumadian"), 
		new CodeName(398, "Sanmenxia")
	};
	/**
	 * City Jilin 432 shares its name with province Jilin 431 in mProvinces. Which one is meant
	 * follows from whether the entry came from getAllProvinces or getCities.
	 */
	public static final CodeName[] mCities_431 = {
		new CodeName(431, "Changchun"), 
		new CodeName(432, "Jilin"), 
		new CodeName(433, "Yanbian"), 
		new CodeName(434, "Siping"), 
		new CodeName(435, "Tonghua"), 
		new CodeName(436, "Baicheng"), 
		new CodeName(437, "Liaoyuan"), 
		new CodeName(438, "Songyuan"), 
		new CodeName(439, "Baishan")
	};
	/**
	 * Thirteen entries. Codes jump from 459 to 464, so there is no entry for 460 to 463.
	 */
	public static final CodeName[] mCities_451 = {
		new CodeName(451, "Harbin"), 
		new CodeName(452, "Qiqihar"), 
		new CodeName(453, "Mudanjiang"), 
		new CodeName(454, "Jiamusi"), 
		new CodeName(455, "Suihua"), 
		new CodeName(456, "Heihe river"), 
		new CodeName(457, "Daxinganling"), 
		new CodeName(458, "Yichun"), 
		new CodeName(459, "Daqing"), 
		new CodeName(464, "Qitaihe"), 
		new CodeName(467, "Jixi"), 
		new CodeName(468, "Hegang"), 
		new CodeName(469, "Shuangyashan")
	};
	/**
	 * Hohhot keeps 471 as the first entry, even though Hulunbeier, listed second, has the lower
	 * code 470.
	 */
	public static final CodeName[] mCities_471 = {
		new CodeName(471, "Hohhot"), 
		new CodeName(470, "Hulunbeier"), 
		new CodeName(472, "Baotou"), 
		new CodeName(473, "Wuhai"), 
		new CodeName(474, "Wulanchabu"), 
		new CodeName(475, "Tongliao"), 
		new CodeName(476, "Chifeng"), 
		new CodeName(477, "Ordos"), 
		new CodeName(478, "Bayan nur"), 
		new CodeName(479, "Gol"), 
		new CodeName(482, "Hinggan"), 
		new CodeName(483, "Alashan")
	};
	/**
	 * Codes fall in two runs, 530 to 546 and 631 to 635, all under province 531.
	 */
	public static final CodeName[] mCities_531 = {
		new CodeName(531, "Jinan"), 
		new CodeName(530, "Heze"), 
		new CodeName(532, "Qingdao"), 
		new CodeName(533, "Zibo"), 
		new CodeName(534, "Texas"), 
		new CodeName(535, "Yantai"), 
		new CodeName(536, "Weifang"), 
		new CodeName(537, "Jining"), 
		new CodeName(538, "Taian"), 
		new CodeName(539, "Linyi"), 
		new CodeName(543, "Binzhou"), 
		new CodeName(546, "Dongying"), 
		new CodeName(631, "Weihai"), 
		new CodeName(632, "Zaozhuang"), 
		new CodeName(633, "Sunshine"), 
		new CodeName(634, "Laiwu"), 
		new CodeName(635, "Liaocheng")
	};
	/**
	 * Sixteen entries. "Fuyang, Bozhou" puts two places under code 558, and this Suzhou (557)
	 * differs from Suzhou 512 in mCities_25.
	 */
	public static final CodeName[] mCities_551 = {
		new CodeName(551, "Hefei"), 
		new CodeName(550, "Chuzhou"), 
		new CodeName(552, "Bengbu"), 
		new CodeName(553, "Wuhu"), 
		new CodeName(554, "Huainan"), 
		new CodeName(555, "Maanshan"), 
		new CodeName(556, "Anqing"), 
		new CodeName(557, "Suzhou"), 
		new CodeName(558, "Fuyang, Bozhou"), 
		new CodeName(559, "Huangshan"), 
		new CodeName(561, "Huaibei"), 
		new CodeName(562, "Tongling"), 
		new CodeName(563, "Xuancheng"), 
		new CodeName(564, "Lu'an"), 
		new CodeName(565, "Chaohu lake"), 
		new CodeName(566, "Chizhou")
	};
	/**
	 * Eleven entries with codes 570 to 580 and no gaps. Taizhou 576 here is a different entry from
	 * Taizhou 523 in mCities_25.
	 */
	public static final CodeName[] mCities_571 = {
		new CodeName(571, "Hangzhou"), 
		new CodeName(570, "Quzhou"), 
		new CodeName(572, "Huzhou"), 
		new CodeName(573, "Jiaxing"), 
		new CodeName(574, "Ningbo"), 
		new CodeName(575, "Shaoxing"), 
		new CodeName(576, "Taizhou"), 
		new CodeName(577, "Wenzhou"), 
		new CodeName(578, "Lishui"), 
		new CodeName(579, "Jinhua"), 
		new CodeName(580, "Zhoushan")
	};
	/**
	 * Fuzhou 591 here shares its name with Fuzhou 794 in mCities_791, so the two differ only by
	 * code.
	 */
	public static final CodeName[] mCities_591 = {
		new CodeName(591, "Fuzhou"), 
		new CodeName(592, "Xiamen"), 
		new CodeName(593, "Ningde"), 
		new CodeName(594, "Putian"), 
		new CodeName(595, "Quanzhou"), 
		new CodeName(596, "Zhangzhou"), 
		new CodeName(597, "Longyan"), 
		new CodeName(598, "Sanming"), 
		new CodeName(599, "Nanping")
	};
	/**
	 * Zhuzhou and Xiangtan use the four-digit codes 7312 and 7315, so code handling cannot assume
	 * three digits.
	 */
	public static final CodeName[] mCities_731 = {
		new CodeName(731, "Changsha"), 
		new CodeName(730, "Yueyang"), 
		new CodeName(734, "Hengyang"), 
		new CodeName(735, "Chenzhou"), 
		new CodeName(736, "Changde"), 
		new CodeName(737, "Yiyang"), 
		new CodeName(738, "Loudi"), 
		new CodeName(739, "Shaoyang"), 
		new CodeName(743, "Xiangxi State"), 
		new CodeName(744, "Zhangjiajie"), 
		new CodeName(745, "Huaihua"), 
		new CodeName(746, "Yongzhou"), 
		new CodeName(7312, "Zhuzhou"), 
		new CodeName(7315, "Xiangtan")
	};
	/**
	 * Several entries join two places under one code, for example 774 "Wuzhou, Hezhou" and 775
	 * "Yulin, Guigang".
	 */
	public static final CodeName[] mCities_771 = {
		new CodeName(771, "Nanning, Chongzuo"), 
		new CodeName(770, "Fangchenggang"), 
		new CodeName(772, "Liuzhou, guests"), 
		new CodeName(773, "Guilin"), 
		new CodeName(774, "Wuzhou, Hezhou"), 
		new CodeName(775, "Yulin, Guigang"), 
		new CodeName(776, "Baise"), 
		new CodeName(777, "Qinzhou"), 
		new CodeName(778, "Hechi"), 
		new CodeName(779, "Beihai")
	};
	/**
	 * Yingtan has code 701, below the 79x run of the others. Yichun 795 shares its name with
	 * Yichun 458 in mCities_451.
	 */
	public static final CodeName[] mCities_791 = {
		new CodeName(791, "Nanchang"), 
		new CodeName(701, "Yingtan"), 
		new CodeName(790, "Xinyu"), 
		new CodeName(792, "Jiujiang"), 
		new CodeName(793, "Shangrao"), 
		new CodeName(794, "Fuzhou"), 
		new CodeName(795, "Yichun"), 
		new CodeName(796, "Ji'an"), 
		new CodeName(797, "Ganzhou"), 
		new CodeName(798, "Jingdezhen"), 
		new CodeName(799, "Pingxiang")
	};
	/**
	 * Nine entries with codes 851 to 859 and no gaps, Guiyang first with the province code.
	 */
	public static final CodeName[] mCities_851 = {
		new CodeName(851, "Guiyang"), 
		new CodeName(852, "Zunyi"), 
		new CodeName(853, "Anshun"), 
		new CodeName(854, "Duyun"), 
		new CodeName(855, "Carey"), 
		new CodeName(856, "Tongren"), 
		new CodeName(857, "Bijie"), 
		new CodeName(858, "Liupanshui"), 
		new CodeName(859, "Xingyi")
	};
	/**
	 * Sixteen entries, including 691 and 692 outside the 87x run. The escapes in "Dêqên" stand for
	 * ê.
	 */
	public static final CodeName[] mCities_871 = {
		new CodeName(871, "Kunming"), 
		new CodeName(691, "Xishuangbanna"), 
		new CodeName(692, "Dehong"), 
		new CodeName(870, "Zhaotong"), 
		new CodeName(872, "Dali"), 
		new CodeName(873, "Honghe"), 
		new CodeName(874, "Qujing"), 
		new CodeName(875, "Baoshan"), 
		new CodeName(876, "Wenshan"), 
		new CodeName(877, "Yuxi"), 
		new CodeName(878, "Chuxiong"), 
		new CodeName(879, "Pu'er"), 
		new CodeName(883, "Lincang"), 
		new CodeName(886, "Nujiang"), 
		new CodeName(887, "D\u00eaq\u00ean"), 
		new CodeName(888, "Lijiang")
	};
	/**
	 * Seven entries with codes 891 to 897, in numeric order.
	 */
	public static final CodeName[] mCities_891 = {
		new CodeName(891, "Lhasa"), 
		new CodeName(892, "Xigaze"), 
		new CodeName(893, "Shannan"), 
		new CodeName(894, "Linzhi"), 
		new CodeName(895, "Changdu"), 
		new CodeName(896, "Nagqu"), 
		new CodeName(897, "Ali")
	};
	/**
	 * A single entry repeating province code 898, like mCities_21.
	 */
	public static final CodeName[] mCities_898 = {new CodeName(898, "Hainan")};
	/**
	 * Twelve entries. Codes 935 and 937 each name two places in one string.
	 */
	public static final CodeName[] mCities_931 = {
		new CodeName(931, "Lanzhou"), 
		new CodeName(930, "Linxia"), 
		new CodeName(932, "Dingxi"), 
		new CodeName(933, "Pingliang"), 
		new CodeName(934, "Qingyang"), 
		new CodeName(935, "Jinchang, Wuwei"), 
		new CodeName(936, "Zhangye"), 
		new CodeName(937, "Jiuquan, Jiayuguan"), 
		new CodeName(938, "Tin shui"), 
		new CodeName(939, "Longnan South"), 
		new CodeName(941, "Gannan"), 
		new CodeName(943, "Silver")
	};
	/**
	 * Five entries with consecutive codes 951 to 955.
	 */
	public static final CodeName[] mCities_951 = {
		new CodeName(951, "Yinchuan"), 
		new CodeName(952, "Shizuishan"), 
		new CodeName(953, "Wuzhong"), 
		new CodeName(954, "Guyuan"), 
		new CodeName(955, "Zhongwei")
	};
	/**
	 * Nine entries. Xining keeps 971 as the first entry, though 970 is listed second.
	 */
	public static final CodeName[] mCities_971 = {
		new CodeName(971, "Xining"), 
		new CodeName(970, "Haibeizhou"), 
		new CodeName(972, "Haidong"), 
		new CodeName(973, "Huangnan"), 
		new CodeName(974, "Hainan State"), 
		new CodeName(975, "Golog"), 
		new CodeName(976, "Yushu"), 
		new CodeName(977, "Haixizhou"), 
		new CodeName(979, "Golmud")
	};
	/**
	 * Urumqi keeps 991 while the entries after it start at 901. "Korla, Bazhou" shares code 996.
	 */
	public static final CodeName[] mCities_991 = {
		new CodeName(991, "Urumqi"), 
		new CodeName(901, "Tacheng"), 
		new CodeName(902, "Hami"), 
		new CodeName(903, "Hetian"), 
		new CodeName(906, "Altai"), 
		new CodeName(908, "Connecticut"), 
		new CodeName(909, "Bole"), 
		new CodeName(990, "Karamay"), 
		new CodeName(992, "Kuitun"), 
		new CodeName(993, "Shihezi"), 
		new CodeName(994, "Changji"), 
		new CodeName(995, "Turpan"), 
		new CodeName(996, "Korla, Bazhou"), 
		new CodeName(997, "Aksu"), 
		new CodeName(998, "Kashi"), 
		new CodeName(999, "Yili")
	};
	
	// 运营商
	public static final CodeName[] mCarries = {
		new CodeName(2, "Mobile"),
		new CodeName(1, "China Unicom"),
		new CodeName(3, "Telecom")
	};
	// 运营商对应的品牌
	public static final CodeName[] mBrands2 = {
		new CodeName(30001, "Moblie\u00a04G"),//中国移动下的品牌
		new CodeName(20000, "Dynamic Zone"),
		new CodeName(30000, "Shenzhou Line"),
		new CodeName(10000, "Global access"),
	};
	
	public static final CodeName[] mBrands1 = {
		new CodeName(70001, "Unicom\u00a04G"),//中国联通下的品牌
		new CodeName(70000, "Unicom\u00a03G"),
		new CodeName(50000, "Unicom\u00a02G"),
	};

	/**
	 * Read for carrier id 3. getAllBrands adds these two entries last, after the arrays for
	 * carriers 2 and 1.
	 */
	public static final CodeName[] mBrands3 = {
		new CodeName(60001, "Telecom\u00a04G"),//中国电信下的品牌
		new CodeName(60000, "Telecom\u00a03G\u00a0and\u00a02G"),
	};
}
