/*
 * Maps integer message codes to fixed message texts through a closed set of enum constants, each
 * carrying a numeric code and a description string. Callers turn a raw code into a constant with
 * get, which scans the constants in declaration order and returns the first whose code matches.
 * When nothing matches, get returns AXXXX, so a lookup never yields null. The codigo field is also
 * exposed to the querydinamica layer through its Campo annotation, and toString returns the
 * description, so a constant prints as its message text rather than its name.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

import java.util.Objects;

/**
 * Each constant name is "A" followed by its code, except AXXXX, but the name and the code are
 * independent values. get compares only the integer code, so renaming a constant leaves code
 * lookups intact. valueOf(String) and name() work on the constant name, so they would change with
 * a rename.
 */
public enum EnumMocaTabelaGenerica {

	/**
	 * Codes rise by one from 1001 here to 1371 with no gaps. Each description is the same
	 * Portuguese template with the code appended, so the text adds nothing beyond the number
	 * itself.
	 */
	A1001(1001, "Mensagem genérica código 1001"),
	A1002(1002, "Mensagem genérica código 1002"),
	A1003(1003, "Mensagem genérica código 1003"),
	A1004(1004, "Mensagem genérica código 1004"),
	A1005(1005, "Mensagem genérica código 1005"),
	A1006(1006, "Mensagem genérica código 1006"),
	A1007(1007, "Mensagem genérica código 1007"),
	A1008(1008, "Mensagem genérica código 1008"),
	A1009(1009, "Mensagem genérica código 1009"),
	A1010(1010, "Mensagem genérica código 1010"),
	A1011(1011, "Mensagem genérica código 1011"),
	A1012(1012, "Mensagem genérica código 1012"),
	A1013(1013, "Mensagem genérica código 1013"),
	A1014(1014, "Mensagem genérica código 1014"),
	A1015(1015, "Mensagem genérica código 1015"),
	A1016(1016, "Mensagem genérica código 1016"),
	A1017(1017, "Mensagem genérica código 1017"),
	A1018(1018, "Mensagem genérica código 1018"),
	A1019(1019, "Mensagem genérica código 1019"),
	A1020(1020, "Mensagem genérica código 1020"),
	A1021(1021, "Mensagem genérica código 1021"),
	A1022(1022, "Mensagem genérica código 1022"),
	A1023(1023, "Mensagem genérica código 1023"),
	A1024(1024, "Mensagem genérica código 1024"),
	A1025(1025, "Mensagem genérica código 1025"),
	A1026(1026, "Mensagem genérica código 1026"),
	A1027(1027, "Mensagem genérica código 1027"),
	A1028(1028, "Mensagem genérica código 1028"),
	A1029(1029, "Mensagem genérica código 1029"),
	A1030(1030, "Mensagem genérica código 1030"),
	A1031(1031, "Mensagem genérica código 1031"),
	A1032(1032, "Mensagem genérica código 1032"),
	A1033(1033, "Mensagem genérica código 1033"),
	A1034(1034, "Mensagem genérica código 1034"),
	A1035(1035, "Mensagem genérica código 1035"),
	A1036(1036, "Mensagem genérica código 1036"),
	A1037(1037, "Mensagem genérica código 1037"),
	A1038(1038, "Mensagem genérica código 1038"),
	A1039(1039, "Mensagem genérica código 1039"),
	A1040(1040, "Mensagem genérica código 1040"),
	A1041(1041, "Mensagem genérica código 1041"),
	A1042(1042, "Mensagem genérica código 1042"),
	A1043(1043, "Mensagem genérica código 1043"),
	A1044(1044, "Mensagem genérica código 1044"),
	A1045(1045, "Mensagem genérica código 1045"),
	A1046(1046, "Mensagem genérica código 1046"),
	A1047(1047, "Mensagem genérica código 1047"),
	A1048(1048, "Mensagem genérica código 1048"),
	A1049(1049, "Mensagem genérica código 1049"),
	A1050(1050, "Mensagem genérica código 1050"),
	A1051(1051, "Mensagem genérica código 1051"),
	A1052(1052, "Mensagem genérica código 1052"),
	A1053(1053, "Mensagem genérica código 1053"),
	A1054(1054, "Mensagem genérica código 1054"),
	A1055(1055, "Mensagem genérica código 1055"),
	A1056(1056, "Mensagem genérica código 1056"),
	A1057(1057, "Mensagem genérica código 1057"),
	A1058(1058, "Mensagem genérica código 1058"),
	A1059(1059, "Mensagem genérica código 1059"),
	A1060(1060, "Mensagem genérica código 1060"),
	A1061(1061, "Mensagem genérica código 1061"),
	A1062(1062, "Mensagem genérica código 1062"),
	A1063(1063, "Mensagem genérica código 1063"),
	A1064(1064, "Mensagem genérica código 1064"),
	A1065(1065, "Mensagem genérica código 1065"),
	A1066(1066, "Mensagem genérica código 1066"),
	A1067(1067, "Mensagem genérica código 1067"),
	A1068(1068, "Mensagem genérica código 1068"),
	A1069(1069, "Mensagem genérica código 1069"),
	A1070(1070, "Mensagem genérica código 1070"),
	A1071(1071, "Mensagem genérica código 1071"),
	A1072(1072, "Mensagem genérica código 1072"),
	A1073(1073, "Mensagem genérica código 1073"),
	A1074(1074, "Mensagem genérica código 1074"),
	A1075(1075, "Mensagem genérica código 1075"),
	A1076(1076, "Mensagem genérica código 1076"),
	A1077(1077, "Mensagem genérica código 1077"),
	A1078(1078, "Mensagem genérica código 1078"),
	A1079(1079, "Mensagem genérica código 1079"),
	A1080(1080, "Mensagem genérica código 1080"),
	A1081(1081, "Mensagem genérica código 1081"),
	A1082(1082, "Mensagem genérica código 1082"),
	A1083(1083, "Mensagem genérica código 1083"),
	A1084(1084, "Mensagem genérica código 1084"),
	A1085(1085, "Mensagem genérica código 1085"),
	A1086(1086, "Mensagem genérica código 1086"),
	A1087(1087, "Mensagem genérica código 1087"),
	A1088(1088, "Mensagem genérica código 1088"),
	A1089(1089, "Mensagem genérica código 1089"),
	A1090(1090, "Mensagem genérica código 1090"),
	A1091(1091, "Mensagem genérica código 1091"),
	A1092(1092, "Mensagem genérica código 1092"),
	A1093(1093, "Mensagem genérica código 1093"),
	A1094(1094, "Mensagem genérica código 1094"),
	A1095(1095, "Mensagem genérica código 1095"),
	A1096(1096, "Mensagem genérica código 1096"),
	A1097(1097, "Mensagem genérica código 1097"),
	A1098(1098, "Mensagem genérica código 1098"),
	A1099(1099, "Mensagem genérica código 1099"),
	A1100(1100, "Mensagem genérica código 1100"),
	A1101(1101, "Mensagem genérica código 1101"),
	A1102(1102, "Mensagem genérica código 1102"),
	A1103(1103, "Mensagem genérica código 1103"),
	A1104(1104, "Mensagem genérica código 1104"),
	A1105(1105, "Mensagem genérica código 1105"),
	A1106(1106, "Mensagem genérica código 1106"),
	A1107(1107, "Mensagem genérica código 1107"),
	A1108(1108, "Mensagem genérica código 1108"),
	A1109(1109, "Mensagem genérica código 1109"),
	A1110(1110, "Mensagem genérica código 1110"),
	A1111(1111, "Mensagem genérica código 1111"),
	A1112(1112, "Mensagem genérica código 1112"),
	A1113(1113, "Mensagem genérica código 1113"),
	A1114(1114, "Mensagem genérica código 1114"),
	A1115(1115, "Mensagem genérica código 1115"),
	A1116(1116, "Mensagem genérica código 1116"),
	A1117(1117, "Mensagem genérica código 1117"),
	A1118(1118, "Mensagem genérica código 1118"),
	A1119(1119, "Mensagem genérica código 1119"),
	A1120(1120, "Mensagem genérica código 1120"),
	A1121(1121, "Mensagem genérica código 1121"),
	A1122(1122, "Mensagem genérica código 1122"),
	A1123(1123, "Mensagem genérica código 1123"),
	A1124(1124, "Mensagem genérica código 1124"),
	A1125(1125, "Mensagem genérica código 1125"),
	A1126(1126, "Mensagem genérica código 1126"),
	A1127(1127, "Mensagem genérica código 1127"),
	A1128(1128, "Mensagem genérica código 1128"),
	A1129(1129, "Mensagem genérica código 1129"),
	A1130(1130, "Mensagem genérica código 1130"),
	A1131(1131, "Mensagem genérica código 1131"),
	A1132(1132, "Mensagem genérica código 1132"),
	A1133(1133, "Mensagem genérica código 1133"),
	A1134(1134, "Mensagem genérica código 1134"),
	A1135(1135, "Mensagem genérica código 1135"),
	A1136(1136, "Mensagem genérica código 1136"),
	A1137(1137, "Mensagem genérica código 1137"),
	A1138(1138, "Mensagem genérica código 1138"),
	A1139(1139, "Mensagem genérica código 1139"),
	A1140(1140, "Mensagem genérica código 1140"),
	A1141(1141, "Mensagem genérica código 1141"),
	A1142(1142, "Mensagem genérica código 1142"),
	A1143(1143, "Mensagem genérica código 1143"),
	A1144(1144, "Mensagem genérica código 1144"),
	A1145(1145, "Mensagem genérica código 1145"),
	A1146(1146, "Mensagem genérica código 1146"),
	A1147(1147, "Mensagem genérica código 1147"),
	A1148(1148, "Mensagem genérica código 1148"),
	A1149(1149, "Mensagem genérica código 1149"),
	A1150(1150, "Mensagem genérica código 1150"),
	A1151(1151, "Mensagem genérica código 1151"),
	A1152(1152, "Mensagem genérica código 1152"),
	A1153(1153, "Mensagem genérica código 1153"),
	A1154(1154, "Mensagem genérica código 1154"),
	A1155(1155, "Mensagem genérica código 1155"),
	A1156(1156, "Mensagem genérica código 1156"),
	A1157(1157, "Mensagem genérica código 1157"),
	A1158(1158, "Mensagem genérica código 1158"),
	A1159(1159, "Mensagem genérica código 1159"),
	A1160(1160, "Mensagem genérica código 1160"),

	/**
	 * Blank lines between groups are ignored by the compiler; only declaration order matters. That
	 * order drives the scan in get, the array from values(), ordinal() and compareTo. Inserting a
	 * constant mid-list shifts the ordinal of every constant after it, which changes any stored
	 * ordinal or anything sorted by enum order.
	 */
	A1161(1161, "Mensagem genérica código 1161"),
	A1162(1162, "Mensagem genérica código 1162"),
	A1163(1163, "Mensagem genérica código 1163"),
	A1164(1164, "Mensagem genérica código 1164"),
	A1165(1165, "Mensagem genérica código 1165"),
	A1166(1166, "Mensagem genérica código 1166"),
	A1167(1167, "Mensagem genérica código 1167"),
	A1168(1168, "Mensagem genérica código 1168"),
	A1169(1169, "Mensagem genérica código 1169"),
	A1170(1170, "Mensagem genérica código 1170"),
	A1171(1171, "Mensagem genérica código 1171"),
	A1172(1172, "Mensagem genérica código 1172"),
	A1173(1173, "Mensagem genérica código 1173"),
	A1174(1174, "Mensagem genérica código 1174"),
	A1175(1175, "Mensagem genérica código 1175"),
	A1176(1176, "Mensagem genérica código 1176"),
	A1177(1177, "Mensagem genérica código 1177"),
	A1178(1178, "Mensagem genérica código 1178"),
	A1179(1179, "Mensagem genérica código 1179"),
	A1180(1180, "Mensagem genérica código 1180"),
	A1181(1181, "Mensagem genérica código 1181"),
	A1182(1182, "Mensagem genérica código 1182"),
	A1183(1183, "Mensagem genérica código 1183"),
	A1184(1184, "Mensagem genérica código 1184"),
	A1185(1185, "Mensagem genérica código 1185"),
	A1186(1186, "Mensagem genérica código 1186"),
	A1187(1187, "Mensagem genérica código 1187"),
	A1188(1188, "Mensagem genérica código 1188"),
	A1189(1189, "Mensagem genérica código 1189"),
	A1190(1190, "Mensagem genérica código 1190"),
	A1191(1191, "Mensagem genérica código 1191"),
	A1192(1192, "Mensagem genérica código 1192"),
	A1193(1193, "Mensagem genérica código 1193"),
	A1194(1194, "Mensagem genérica código 1194"),
	A1195(1195, "Mensagem genérica código 1195"),
	A1196(1196, "Mensagem genérica código 1196"),
	A1197(1197, "Mensagem genérica código 1197"),
	A1198(1198, "Mensagem genérica código 1198"),
	A1199(1199, "Mensagem genérica código 1199"),
	A1200(1200, "Mensagem genérica código 1200"),
	A1201(1201, "Mensagem genérica código 1201"),
	A1202(1202, "Mensagem genérica código 1202"),
	A1203(1203, "Mensagem genérica código 1203"),
	A1204(1204, "Mensagem genérica código 1204"),
	A1205(1205, "Mensagem genérica código 1205"),
	A1206(1206, "Mensagem genérica código 1206"),
	A1207(1207, "Mensagem genérica código 1207"),
	A1208(1208, "Mensagem genérica código 1208"),
	A1209(1209, "Mensagem genérica código 1209"),
	A1210(1210, "Mensagem genérica código 1210"),
	A1211(1211, "Mensagem genérica código 1211"),
	A1212(1212, "Mensagem genérica código 1212"),
	A1213(1213, "Mensagem genérica código 1213"),
	A1214(1214, "Mensagem genérica código 1214"),
	A1215(1215, "Mensagem genérica código 1215"),
	A1216(1216, "Mensagem genérica código 1216"),
	A1217(1217, "Mensagem genérica código 1217"),
	A1218(1218, "Mensagem genérica código 1218"),
	A1219(1219, "Mensagem genérica código 1219"),
	A1220(1220, "Mensagem genérica código 1220"),
	A1221(1221, "Mensagem genérica código 1221"),
	A1222(1222, "Mensagem genérica código 1222"),
	A1223(1223, "Mensagem genérica código 1223"),
	A1224(1224, "Mensagem genérica código 1224"),
	A1225(1225, "Mensagem genérica código 1225"),
	A1226(1226, "Mensagem genérica código 1226"),
	A1227(1227, "Mensagem genérica código 1227"),
	A1228(1228, "Mensagem genérica código 1228"),
	A1229(1229, "Mensagem genérica código 1229"),
	A1230(1230, "Mensagem genérica código 1230"),
	A1231(1231, "Mensagem genérica código 1231"),
	A1232(1232, "Mensagem genérica código 1232"),
	A1233(1233, "Mensagem genérica código 1233"),
	A1234(1234, "Mensagem genérica código 1234"),
	A1235(1235, "Mensagem genérica código 1235"),
	A1236(1236, "Mensagem genérica código 1236"),
	A1237(1237, "Mensagem genérica código 1237"),
	A1238(1238, "Mensagem genérica código 1238"),
	A1239(1239, "Mensagem genérica código 1239"),
	A1240(1240, "Mensagem genérica código 1240"),
	A1241(1241, "Mensagem genérica código 1241"),
	A1242(1242, "Mensagem genérica código 1242"),
	A1243(1243, "Mensagem genérica código 1243"),
	A1244(1244, "Mensagem genérica código 1244"),
	A1245(1245, "Mensagem genérica código 1245"),
	A1246(1246, "Mensagem genérica código 1246"),
	A1247(1247, "Mensagem genérica código 1247"),
	A1248(1248, "Mensagem genérica código 1248"),
	A1249(1249, "Mensagem genérica código 1249"),
	A1250(1250, "Mensagem genérica código 1250"),
	A1251(1251, "Mensagem genérica código 1251"),
	A1252(1252, "Mensagem genérica código 1252"),
	A1253(1253, "Mensagem genérica código 1253"),
	A1254(1254, "Mensagem genérica código 1254"),
	A1255(1255, "Mensagem genérica código 1255"),
	A1256(1256, "Mensagem genérica código 1256"),
	A1257(1257, "Mensagem genérica código 1257"),
	A1258(1258, "Mensagem genérica código 1258"),
	A1259(1259, "Mensagem genérica código 1259"),
	A1260(1260, "Mensagem genérica código 1260"),
	A1261(1261, "Mensagem genérica código 1261"),
	A1262(1262, "Mensagem genérica código 1262"),
	A1263(1263, "Mensagem genérica código 1263"),
	A1264(1264, "Mensagem genérica código 1264"),
	A1265(1265, "Mensagem genérica código 1265"),
	A1266(1266, "Mensagem genérica código 1266"),
	A1267(1267, "Mensagem genérica código 1267"),
	A1268(1268, "Mensagem genérica código 1268"),
	A1269(1269, "Mensagem genérica código 1269"),
	A1270(1270, "Mensagem genérica código 1270"),
	A1271(1271, "Mensagem genérica código 1271"),
	A1272(1272, "Mensagem genérica código 1272"),
	A1273(1273, "Mensagem genérica código 1273"),
	A1274(1274, "Mensagem genérica código 1274"),
	A1275(1275, "Mensagem genérica código 1275"),
	A1276(1276, "Mensagem genérica código 1276"),
	A1277(1277, "Mensagem genérica código 1277"),
	A1278(1278, "Mensagem genérica código 1278"),
	A1279(1279, "Mensagem genérica código 1279"),
	A1280(1280, "Mensagem genérica código 1280"),
	A1281(1281, "Mensagem genérica código 1281"),
	A1282(1282, "Mensagem genérica código 1282"),
	A1283(1283, "Mensagem genérica código 1283"),
	A1284(1284, "Mensagem genérica código 1284"),
	A1285(1285, "Mensagem genérica código 1285"),
	A1286(1286, "Mensagem genérica código 1286"),
	A1287(1287, "Mensagem genérica código 1287"),
	A1288(1288, "Mensagem genérica código 1288"),
	A1289(1289, "Mensagem genérica código 1289"),
	A1290(1290, "Mensagem genérica código 1290"),
	A1291(1291, "Mensagem genérica código 1291"),
	A1292(1292, "Mensagem genérica código 1292"),
	A1293(1293, "Mensagem genérica código 1293"),
	A1294(1294, "Mensagem genérica código 1294"),
	A1295(1295, "Mensagem genérica código 1295"),
	A1296(1296, "Mensagem genérica código 1296"),
	A1297(1297, "Mensagem genérica código 1297"),
	A1298(1298, "Mensagem genérica código 1298"),
	A1299(1299, "Mensagem genérica código 1299"),
	A1300(1300, "Mensagem genérica código 1300"),
	A1301(1301, "Mensagem genérica código 1301"),
	A1302(1302, "Mensagem genérica código 1302"),
	A1303(1303, "Mensagem genérica código 1303"),
	A1304(1304, "Mensagem genérica código 1304"),
	A1305(1305, "Mensagem genérica código 1305"),
	A1306(1306, "Mensagem genérica código 1306"),
	A1307(1307, "Mensagem genérica código 1307"),
	A1308(1308, "Mensagem genérica código 1308"),
	A1309(1309, "Mensagem genérica código 1309"),
	A1310(1310, "Mensagem genérica código 1310"),

	/**
	 * Codes stay unique across these groups as well. If a constant reused a code already declared
	 * above, get would always stop at the earlier one and never return the later one.
	 */
	A1311(1311, "Mensagem genérica código 1311"),
	A1312(1312, "Mensagem genérica código 1312"),
	A1313(1313, "Mensagem genérica código 1313"),
	A1314(1314, "Mensagem genérica código 1314"),
	A1315(1315, "Mensagem genérica código 1315"),
	A1316(1316, "Mensagem genérica código 1316"),
	A1317(1317, "Mensagem genérica código 1317"),
	A1318(1318, "Mensagem genérica código 1318"),
	A1319(1319, "Mensagem genérica código 1319"),
	A1320(1320, "Mensagem genérica código 1320"),
	A1321(1321, "Mensagem genérica código 1321"),
	A1322(1322, "Mensagem genérica código 1322"),
	A1323(1323, "Mensagem genérica código 1323"),
	A1324(1324, "Mensagem genérica código 1324"),
	A1325(1325, "Mensagem genérica código 1325"),
	A1326(1326, "Mensagem genérica código 1326"),
	A1327(1327, "Mensagem genérica código 1327"),
    /**
     * This entry's different indentation has no effect; it is a normal constant in the sequence
     * like its neighbours.
     */
    A1328(1328, "Mensagem genérica código 1328"),
	A1329(1329, "Mensagem genérica código 1329"),
	A1330(1330, "Mensagem genérica código 1330"),
	A1331(1331, "Mensagem genérica código 1331"),
	A1332(1332, "Mensagem genérica código 1332"),

	/**
	 * The contiguous run continues here; a code added later only becomes reachable through get
	 * once a constant with that exact integer exists.
	 */
	A1333(1333, "Mensagem genérica código 1333"),
	A1334(1334, "Mensagem genérica código 1334"),
	A1335(1335, "Mensagem genérica código 1335"),
	A1336(1336, "Mensagem genérica código 1336"),
	A1337(1337, "Mensagem genérica código 1337"),
	A1338(1338, "Mensagem genérica código 1338"),
	A1339(1339, "Mensagem genérica código 1339"),
	A1340(1340, "Mensagem genérica código 1340"),
	A1341(1341, "Mensagem genérica código 1341"),
	A1342(1342, "Mensagem genérica código 1342"),
	A1343(1343, "Mensagem genérica código 1343"),
	A1344(1344, "Mensagem genérica código 1344"),
	A1345(1345, "Mensagem genérica código 1345"),
	A1346(1346, "Mensagem genérica código 1346"),
	A1347(1347, "Mensagem genérica código 1347"),
	A1348(1348, "Mensagem genérica código 1348"),
	A1349(1349, "Mensagem genérica código 1349"),
	A1350(1350, "Mensagem genérica código 1350"),

	/**
	 * As with every constant, the code is passed as an int literal and boxed to Integer by the
	 * constructor call, so no constant in the list has a null code.
	 */
	A1351(1351, "Mensagem genérica código 1351"),
	A1352(1352, "Mensagem genérica código 1352"),
	A1353(1353, "Mensagem genérica código 1353"),
	A1354(1354, "Mensagem genérica código 1354"),
	A1355(1355, "Mensagem genérica código 1355"),
	A1356(1356, "Mensagem genérica código 1356"),
	A1357(1357, "Mensagem genérica código 1357"),
	A1358(1358, "Mensagem genérica código 1358"),
	A1359(1359, "Mensagem genérica código 1359"),
	A1360(1360, "Mensagem genérica código 1360"),

	/**
	 * This group continues the one-step sequence; the blank line above does not change the
	 * numbering.
	 */
	A1361(1361, "Mensagem genérica código 1361"),
	A1362(1362, "Mensagem genérica código 1362"),
	A1363(1363, "Mensagem genérica código 1363"),
	A1364(1364, "Mensagem genérica código 1364"),
	A1365(1365, "Mensagem genérica código 1365"),

	/**
	 * The contiguous block ends at 1371. Any code from 1372 up to 2998 has no constant, so get
	 * returns AXXXX for it.
	 */
	A1366(1366, "Mensagem genérica código 1366"),
	A1367(1367, "Mensagem genérica código 1367"),
	A1368(1368, "Mensagem genérica código 1368"),
	A1369(1369, "Mensagem genérica código 1369"),
	A1370(1370, "Mensagem genérica código 1370"),
	A1371(1371, "Mensagem genérica código 1371"),

	/**
	 * A2999 stands apart from the contiguous block. Example: get(2999) returns this constant,
	 * while get(2998) or get(3000) find no match and return AXXXX.
	 */
	A2999(2999, "Mensagem genérica código 2999"),
	/**
	 * AXXXX is the fallback that get returns by name on a miss, so it must stay declared. Its code
	 * is 0, so get(0) matches it during the scan and gives the same result as a miss. Being last,
	 * it is checked after every other code.
	 */
	AXXXX(0, "código não encontrado");



    
    
	/**
	 * The Campo annotation registers this field with the querydinamica layer under the name
	 * "perfil", not "codigo", with type INTEGER. Any code that finds the field through that
	 * annotation sees the name "perfil", so renaming the Java field does not change that name.
	 */
	@Campo(nome = "perfil", tipo = EnumTiposDeCampo.INTEGER)
	private Integer codigo;

	/**
	 * Holds the text returned by getDescricao and toString. Like codigo, it is assigned only in
	 * the constructor shown here.
	 */
	private String descricao;

	/**
	 * Enum constructors are implicitly private and run once per constant while the enum class
	 * initializes. Each constant therefore gets its code and text exactly once and is shared by
	 * every caller.
	 */
	EnumMocaTabelaGenerica(Integer codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * Returns the message text as stored. Because toString delegates here, string concatenation
	 * and logging of a constant show this value.
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns a boxed Integer, and every code is above 127. Compare results with equals, as get
	 * does, because == tests object identity, and boxing outside the small-integer cache is not
	 * guaranteed to produce the same instance.
	 */
	public Integer getCodigo() {
		return codigo;
	}

    /**
     * Linear lookup from code to constant; it never returns null. Example: get(1005) checks A1001
     * through A1004, matches on the fifth element and returns A1005. get(5000) checks every
     * element without a match and falls through to AXXXX. get(null) also returns AXXXX, because
     * Objects.equals treats null safely and no constant holds a null code.
     */
    public static EnumMocaTabelaGenerica get(Integer codigo) {
		// values() returns a fresh copy of the constants array in declaration order on every call.
		// Each lookup therefore allocates that array and may compare against every constant before
		// it finishes.
		for (EnumMocaTabelaGenerica msg : EnumMocaTabelaGenerica.values()) {
			// Objects.equals compares Integer values and tolerates a null argument. A plain ==
			// would compare references of boxed Integers, which can differ for equal values above
			// the cache range, so matches could be missed.
			if (Objects.equals(msg.getCodigo(), codigo)) {
				// The first match in declaration order wins and ends the scan. A later constant
				// with a duplicate code could never be returned from here.
				return msg;
			}
		}
		// Reached only when no constant's code equals the argument, for example null, a negative
		// number or any unlisted code. Callers can detect a miss by comparing the result with
		// AXXXX or checking for code 0.
		return EnumMocaTabelaGenerica.AXXXX;
	}
    
	/**
	 * Overrides the default enum toString, which would return the constant name such as "A1001".
	 * Code that needs the name must call name(); valueOf still parses the name, so passing it this
	 * text fails.
	 */
	@Override
	public String toString() {
		// Delegates to the getter, so the printed text is always the stored description, including
		// "código não encontrado" for AXXXX.
		return this.getDescricao();
	}





}
