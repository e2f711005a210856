/*
 * Builds a 1135-byte authorization block at run time instead of storing it as an array literal.
 * A() starts from an all-zero buffer and fills it one index at a time, in ascending order. For
 * each index it tries a short run of candidate byte values and keeps the first one for which
 * sha1_32, applied to the whole buffer, returns a hard-coded int. Because every digest covers the
 * full buffer, including slots not yet visited, the steps only reproduce the block in the order
 * written. sha1_32 holds no state, and A() keeps no cache, so each call rebuilds the block into a
 * new array.
 */
package com.aliyun.demo.recorder.faceunity;

import java.security.MessageDigest;

/**
 * FaceUnity 授权秘钥类
 */

public class authpack {
    /**
     * 授权块
     * 逐字节恢复：每个字节取使当前缓冲区 SHA1 前 32 位等于期望值的那个取值
     * @return 授权块
     */
    public static byte[] A() {
        // Java fills a new byte array with zeros, and the code relies on that: every sha1_32 call
        // below hashes all 1135 bytes, so slots not yet visited take part in each digest as zeros.
        // A different length or a different starting fill would change every digest, and no slot
        // could meet its expected value.
        byte[] data = new byte[1135];

        // Slot 0 tries the 27 values from 31 to 57 while every other slot is still zero. On a
        // match, break leaves that value in place. If nothing matches, the slot keeps the last
        // value tried, 57, and A() carries on without any error. Every loop below follows this
        // same fallback rule.
        for (int i = 31; i < 58; i++) {
            // The slot is written before the check, so each digest includes the candidate being
            // tested. In every loop the values of i lie between -128 and 127, so the (byte) cast
            // keeps them unchanged.
            data[0] = (byte) i; if (sha1_32(data) == -1589948382) break;
        }

        // Slot 1 scans ten values, -59 to -50, with slot 0 already set and the 1133 slots from
        // index 2 onward still zero.
        for (int i = -59; i < -49; i++) {
            data[1] = (byte) i; if (sha1_32(data) == -125879136) break;
        }

        // Slot 2 has 11 candidates, -27 through -17. Candidates are tried upward and the first
        // equal prefix wins, so if two values shared a 32-bit prefix, the lower one would be kept.
        for (int i = -27; i < -16; i++) {
            data[2] = (byte) i; if (sha1_32(data) == 536769127) break;
        }

        // Slot 3 scans ten values, -83 to -74. Its digest covers slots 0 to 2, so a wrong byte
        // there would make this comparison, and later ones, miss except by chance. Each of those
        // slots would then end at its last candidate.
        for (int i = -83; i < -73; i++) {
            data[3] = (byte) i; if (sha1_32(data) == -2146745487) break;
        }

        // Slot 4 tries 22 values, -34 to -13, so this single byte costs up to 22 digests of the
        // full 1135-byte buffer.
        for (int i = -34; i < -12; i++) {
            data[4] = (byte) i; if (sha1_32(data) == -109824873) break;
        }

        // Slot 5 has 16 candidates, from -19 to -4; a complete miss leaves -4.
        for (int i = -19; i < -3; i++) {
            data[5] = (byte) i; if (sha1_32(data) == -148645723) break;
        }

        for (int i = 35; i < 61; i++) {
            data[6] = (byte) i; if (sha1_32(data) == 1726968048) break;
        }

        for (int i = -128; i < -113; i++) {
            data[7] = (byte) i; if (sha1_32(data) == 2017741976) break;
        }

        // Slot 8 has only nine candidates, 34 to 42. Eight slots are already set before it and
        // 1126 zeros follow it.
        for (int i = 34; i < 43; i++) {
            data[8] = (byte) i; if (sha1_32(data) == -1401441274) break;
        }

        for (int i = -40; i < -21; i++) {
            data[9] = (byte) i; if (sha1_32(data) == -1025511893) break;
        }

        for (int i = -32; i < -16; i++) {
            data[10] = (byte) i; if (sha1_32(data) == 1432607181) break;
        }

        for (int i = -36; i < -16; i++) {
            data[11] = (byte) i; if (sha1_32(data) == -311850960) break;
        }

        // Slot 12 spans 18 values, -56 to -39. Twelve bytes are set before it and 1122 zeros
        // follow; a miss leaves -39.
        for (int i = -56; i < -38; i++) {
            data[12] = (byte) i; if (sha1_32(data) == 347973322) break;
        }

        for (int i = -103; i < -80; i++) {
            data[13] = (byte) i; if (sha1_32(data) == -1296574551) break;
        }

        // Slot 14 has a single candidate. The loop runs once with i = -128, so the slot becomes
        // -128 whether or not the digest matches, and the comparison cannot change the outcome.
        for (int i = -128; i < -127; i++) {
            data[14] = (byte) i; if (sha1_32(data) == 296412030) break;
        }

        for (int i = 69; i < 88; i++) {
            data[15] = (byte) i; if (sha1_32(data) == -322100471) break;
        }

        // Slot 16 tries 16 values, -72 to -57, ahead of 1118 zero slots; the fallback is -57.
        for (int i = -72; i < -56; i++) {
            data[16] = (byte) i; if (sha1_32(data) == -1247324395) break;
        }

        for (int i = 109; i < 122; i++) {
            data[17] = (byte) i; if (sha1_32(data) == -671798795) break;
        }

        for (int i = -24; i < -18; i++) {
            data[18] = (byte) i; if (sha1_32(data) == 1523930657) break;
        }

        for (int i = -36; i < -24; i++) {
            data[19] = (byte) i; if (sha1_32(data) == 756231532) break;
        }

        // Slot 20 scans 11 values from -94 to -84. Twenty bytes are set before it and 1114 zeros
        // follow.
        for (int i = -94; i < -83; i++) {
            data[20] = (byte) i; if (sha1_32(data) == 866051047) break;
        }

        for (int i = -128; i < -121; i++) {
            data[21] = (byte) i; if (sha1_32(data) == 1840213299) break;
        }

        for (int i = 11; i < 18; i++) {
            data[22] = (byte) i; if (sha1_32(data) == -1716320190) break;
        }

        for (int i = 55; i < 68; i++) {
            data[23] = (byte) i; if (sha1_32(data) == 428000210) break;
        }

        // Slot 24 tries 18 values, -7 to 10, and the range includes 0. When i is 0, the buffer is
        // exactly as it was before this loop began, yet it is hashed and compared like any other
        // candidate. A miss leaves 10.
        for (int i = -7; i < 11; i++) {
            data[24] = (byte) i; if (sha1_32(data) == 1644314792) break;
        }

        for (int i = -121; i < -104; i++) {
            data[25] = (byte) i; if (sha1_32(data) == -882451020) break;
        }

        // Slot 26 has just two candidates, 116 and 117; if both miss, the slot keeps 117.
        for (int i = 116; i < 118; i++) {
            data[26] = (byte) i; if (sha1_32(data) == 1423638103) break;
        }

        for (int i = -94; i < -84; i++) {
            data[27] = (byte) i; if (sha1_32(data) == 2062941189) break;
        }

        // Slot 28 is a 22-value search, -115 to -94, with 1106 zeros still after it; the fallback
        // is -94.
        for (int i = -115; i < -93; i++) {
            data[28] = (byte) i; if (sha1_32(data) == -490527039) break;
        }

        for (int i = 13; i < 25; i++) {
            data[29] = (byte) i; if (sha1_32(data) == 600554235) break;
        }

        for (int i = -128; i < -115; i++) {
            data[30] = (byte) i; if (sha1_32(data) == -1885616002) break;
        }

        for (int i = -95; i < -86; i++) {
            data[31] = (byte) i; if (sha1_32(data) == -1495317962) break;
        }

        // Slot 32 tries 12 values, 14 to 25. Thirty-two bytes are set before it and 1102 zeros
        // follow.
        for (int i = 14; i < 26; i++) {
            data[32] = (byte) i; if (sha1_32(data) == -1155020246) break;
        }

        for (int i = 63; i < 87; i++) {
            data[33] = (byte) i; if (sha1_32(data) == 1507898070) break;
        }

        for (int i = 19; i < 34; i++) {
            data[34] = (byte) i; if (sha1_32(data) == -845455469) break;
        }

        for (int i = 44; i < 58; i++) {
            data[35] = (byte) i; if (sha1_32(data) == -766343365) break;
        }

        // Slot 36 runs from 110 to 127. Because the bound 128 is exclusive, the loop stops at the
        // largest byte value and the cast never receives 128. A miss leaves 127.
        for (int i = 110; i < 128; i++) {
            data[36] = (byte) i; if (sha1_32(data) == 1932482109) break;
        }

        for (int i = 89; i < 104; i++) {
            data[37] = (byte) i; if (sha1_32(data) == 438932370) break;
        }

        for (int i = 91; i < 97; i++) {
            data[38] = (byte) i; if (sha1_32(data) == 881892704) break;
        }

        for (int i = 68; i < 78; i++) {
            data[39] = (byte) i; if (sha1_32(data) == 1727051388) break;
        }

        // Slot 40 tries 18 values from -18 up to -1, stopping just short of zero, with 1094 zeros
        // still after it.
        for (int i = -18; i < 0; i++) {
            data[40] = (byte) i; if (sha1_32(data) == 79488144) break;
        }

        for (int i = -21; i < -7; i++) {
            data[41] = (byte) i; if (sha1_32(data) == -2086907280) break;
        }

        for (int i = -60; i < -44; i++) {
            data[42] = (byte) i; if (sha1_32(data) == 328789816) break;
        }

        // Slot 43 has two candidates, 103 and 104; a double miss leaves 104.
        for (int i = 103; i < 105; i++) {
            data[43] = (byte) i; if (sha1_32(data) == -2030260693) break;
        }

        // Slot 44 tries seven values, -21 to -15. Forty-four bytes are set before it; the fallback
        // is -15.
        for (int i = -21; i < -14; i++) {
            data[44] = (byte) i; if (sha1_32(data) == -1818411746) break;
        }

        for (int i = 22; i < 32; i++) {
            data[45] = (byte) i; if (sha1_32(data) == -1637979376) break;
        }

        for (int i = 57; i < 86; i++) {
            data[46] = (byte) i; if (sha1_32(data) == 250472707) break;
        }

        for (int i = -101; i < -86; i++) {
            data[47] = (byte) i; if (sha1_32(data) == 1141595150) break;
        }

        // Slot 48 has 14 candidates, 49 to 62, with 1086 zero slots after it; a miss leaves 62.
        for (int i = 49; i < 63; i++) {
            data[48] = (byte) i; if (sha1_32(data) == 1560582238) break;
        }

        for (int i = -43; i < -24; i++) {
            data[49] = (byte) i; if (sha1_32(data) == -1004841617) break;
        }

        for (int i = -41; i < -28; i++) {
            data[50] = (byte) i; if (sha1_32(data) == 1788114247) break;
        }

        for (int i = 9; i < 16; i++) {
            data[51] = (byte) i; if (sha1_32(data) == -173007902) break;
        }

        // Slot 52 tries eight values, 6 to 13, so at most eight digests are computed here.
        for (int i = 6; i < 14; i++) {
            data[52] = (byte) i; if (sha1_32(data) == -152996833) break;
        }

        for (int i = -33; i < -8; i++) {
            data[53] = (byte) i; if (sha1_32(data) == -1072247935) break;
        }

        for (int i = -50; i < -41; i++) {
            data[54] = (byte) i; if (sha1_32(data) == 1697178191) break;
        }

        for (int i = 84; i < 101; i++) {
            data[55] = (byte) i; if (sha1_32(data) == 1479526255) break;
        }

        // Slot 56 searches 21 values, -110 to -90, with 1078 zeros following; the fallback is -90.
        for (int i = -110; i < -89; i++) {
            data[56] = (byte) i; if (sha1_32(data) == -1296418906) break;
        }

        // Slot 57 tries the five values 123 to 127, at the top of the byte range.
        for (int i = 123; i < 128; i++) {
            data[57] = (byte) i; if (sha1_32(data) == -1796237854) break;
        }

        for (int i = -72; i < -50; i++) {
            data[58] = (byte) i; if (sha1_32(data) == -1855713376) break;
        }

        for (int i = -9; i < 0; i++) {
            data[59] = (byte) i; if (sha1_32(data) == 981695641) break;
        }

        // Slot 60 tries 15 values, 81 to 95. Sixty bytes are set before it and 1074 zeros follow.
        for (int i = 81; i < 96; i++) {
            data[60] = (byte) i; if (sha1_32(data) == -1350302114) break;
        }

        // Slot 61 tries only -1, 0 and 1. With 0 the buffer is momentarily identical to its state
        // before the loop; if all three miss, the slot keeps 1.
        for (int i = -1; i < 2; i++) {
            data[61] = (byte) i; if (sha1_32(data) == -215979574) break;
        }

        for (int i = 112; i < 128; i++) {
            data[62] = (byte) i; if (sha1_32(data) == -541208498) break;
        }

        for (int i = -120; i < -107; i++) {
            data[63] = (byte) i; if (sha1_32(data) == -110982709) break;
        }

        // Slot 64 starts at -127, not -128, and tries 29 values up to -99. It is one of the wider
        // searches; a miss leaves -99.
        for (int i = -127; i < -98; i++) {
            data[64] = (byte) i; if (sha1_32(data) == -1452471198) break;
        }

        for (int i = 67; i < 74; i++) {
            data[65] = (byte) i; if (sha1_32(data) == 1370522985) break;
        }

        for (int i = -93; i < -73; i++) {
            data[66] = (byte) i; if (sha1_32(data) == 21546014) break;
        }

        for (int i = 112; i < 123; i++) {
            data[67] = (byte) i; if (sha1_32(data) == 76363277) break;
        }

        // Slot 68 tries 17 values, 30 to 46, ahead of 1066 zero slots.
        for (int i = 30; i < 47; i++) {
            data[68] = (byte) i; if (sha1_32(data) == 167172406) break;
        }

        for (int i = -67; i < -61; i++) {
            data[69] = (byte) i; if (sha1_32(data) == 1730584052) break;
        }

        for (int i = 46; i < 51; i++) {
            data[70] = (byte) i; if (sha1_32(data) == -1092429883) break;
        }

        for (int i = -70; i < -45; i++) {
            data[71] = (byte) i; if (sha1_32(data) == 368650123) break;
        }

        // Slot 72 tries 23 values, 6 to 28. Seventy-two bytes are set before it; the fallback is
        // 28.
        for (int i = 6; i < 29; i++) {
            data[72] = (byte) i; if (sha1_32(data) == -312496142) break;
        }

        for (int i = -53; i < -28; i++) {
            data[73] = (byte) i; if (sha1_32(data) == 1322932040) break;
        }

        for (int i = -128; i < -110; i++) {
            data[74] = (byte) i; if (sha1_32(data) == 65781418) break;
        }

        for (int i = 119; i < 128; i++) {
            data[75] = (byte) i; if (sha1_32(data) == -716349798) break;
        }

        // Slot 76 starts at -128 and tries 11 values up to -118, with 1058 zeros still after it.
        for (int i = -128; i < -117; i++) {
            data[76] = (byte) i; if (sha1_32(data) == 1876978390) break;
        }

        for (int i = -89; i < -84; i++) {
            data[77] = (byte) i; if (sha1_32(data) == -512656433) break;
        }

        for (int i = -55; i < -39; i++) {
            data[78] = (byte) i; if (sha1_32(data) == 1670962573) break;
        }

        // Slot 79 tries 21 values, -72 to -52. Its expected int is much smaller than most, but the
        // test is the same plain int equality as everywhere else, so the size of the value changes
        // nothing.
        for (int i = -72; i < -51; i++) {
            data[79] = (byte) i; if (sha1_32(data) == 6732) break;
        }

        // Slot 80 tries 19 values, -32 to -14, with 1054 zeros after it; a miss leaves -14.
        for (int i = -32; i < -13; i++) {
            data[80] = (byte) i; if (sha1_32(data) == -322555910) break;
        }

        for (int i = -118; i < -89; i++) {
            data[81] = (byte) i; if (sha1_32(data) == -342119202) break;
        }

        for (int i = -45; i < -27; i++) {
            data[82] = (byte) i; if (sha1_32(data) == 367822571) break;
        }

        for (int i = -93; i < -71; i++) {
            data[83] = (byte) i; if (sha1_32(data) == -869022842) break;
        }

        // Slot 84 searches 18 values, -126 to -109; eighty-four bytes are set before it.
        for (int i = -126; i < -108; i++) {
            data[84] = (byte) i; if (sha1_32(data) == 1756345644) break;
        }

        for (int i = -48; i < -23; i++) {
            data[85] = (byte) i; if (sha1_32(data) == 971358199) break;
        }

        for (int i = -81; i < -61; i++) {
            data[86] = (byte) i; if (sha1_32(data) == 1075202492) break;
        }

        for (int i = -128; i < -117; i++) {
            data[87] = (byte) i; if (sha1_32(data) == 449352601) break;
        }

        // Slot 88 tries 17 values, -12 to 4, including zero, with 1046 trailing zeros; the
        // fallback is 4.
        for (int i = -12; i < 5; i++) {
            data[88] = (byte) i; if (sha1_32(data) == 1546914828) break;
        }

        for (int i = 20; i < 36; i++) {
            data[89] = (byte) i; if (sha1_32(data) == -526799320) break;
        }

        for (int i = -58; i < -37; i++) {
            data[90] = (byte) i; if (sha1_32(data) == -675625972) break;
        }

        for (int i = -128; i < -116; i++) {
            data[91] = (byte) i; if (sha1_32(data) == -881514732) break;
        }

        // Slot 92 tries 19 values, -123 to -105, ahead of 1042 zero slots.
        for (int i = -123; i < -104; i++) {
            data[92] = (byte) i; if (sha1_32(data) == -1090649475) break;
        }

        for (int i = -102; i < -76; i++) {
            data[93] = (byte) i; if (sha1_32(data) == 1182846654) break;
        }

        for (int i = -111; i < -91; i++) {
            data[94] = (byte) i; if (sha1_32(data) == 1172758099) break;
        }

        for (int i = 58; i < 64; i++) {
            data[95] = (byte) i; if (sha1_32(data) == 849810804) break;
        }

        // Slot 96 is narrow: six values, -64 to -59, so at most six digests are computed here.
        for (int i = -64; i < -58; i++) {
            data[96] = (byte) i; if (sha1_32(data) == 1923176199) break;
        }

        for (int i = 15; i < 30; i++) {
            data[97] = (byte) i; if (sha1_32(data) == -824499487) break;
        }

        for (int i = -21; i < -11; i++) {
            data[98] = (byte) i; if (sha1_32(data) == 760191052) break;
        }

        for (int i = -15; i < -1; i++) {
            data[99] = (byte) i; if (sha1_32(data) == 1166198621) break;
        }

        // Slot 100 tries 21 values, -85 to -65. One hundred bytes are set before it and 1034 zeros
        // follow.
        for (int i = -85; i < -64; i++) {
            data[100] = (byte) i; if (sha1_32(data) == 1875529241) break;
        }

        for (int i = 98; i < 120; i++) {
            data[101] = (byte) i; if (sha1_32(data) == -1717307975) break;
        }

        for (int i = -21; i < -8; i++) {
            data[102] = (byte) i; if (sha1_32(data) == 1812863136) break;
        }

        for (int i = 2; i < 16; i++) {
            data[103] = (byte) i; if (sha1_32(data) == -677274344) break;
        }

        // Slot 104 tries 14 values, 80 to 93; a miss leaves 93.
        for (int i = 80; i < 94; i++) {
            data[104] = (byte) i; if (sha1_32(data) == -1620567835) break;
        }

        for (int i = -108; i < -99; i++) {
            data[105] = (byte) i; if (sha1_32(data) == 2000387140) break;
        }

        for (int i = -36; i < -17; i++) {
            data[106] = (byte) i; if (sha1_32(data) == -1097714866) break;
        }

        for (int i = 89; i < 105; i++) {
            data[107] = (byte) i; if (sha1_32(data) == 1430862977) break;
        }

        // Slot 108 has 12 candidates, 96 to 107, with 1026 zeros still following.
        for (int i = 96; i < 108; i++) {
            data[108] = (byte) i; if (sha1_32(data) == 1786877362) break;
        }

        for (int i = -59; i < -42; i++) {
            data[109] = (byte) i; if (sha1_32(data) == 171840340) break;
        }

        for (int i = -101; i < -83; i++) {
            data[110] = (byte) i; if (sha1_32(data) == -1664389298) break;
        }

        for (int i = 89; i < 106; i++) {
            data[111] = (byte) i; if (sha1_32(data) == -1163049722) break;
        }

        // Slot 112 tries 17 values, -121 to -105; the fallback is -105.
        for (int i = -121; i < -104; i++) {
            data[112] = (byte) i; if (sha1_32(data) == -1921573652) break;
        }

        for (int i = 123; i < 128; i++) {
            data[113] = (byte) i; if (sha1_32(data) == 877710556) break;
        }

        for (int i = -53; i < -44; i++) {
            data[114] = (byte) i; if (sha1_32(data) == -744114199) break;
        }

        for (int i = 54; i < 58; i++) {
            data[115] = (byte) i; if (sha1_32(data) == 55733215) break;
        }

        // Slot 116 tries five values, 36 to 40. It sits ahead of 1018 zero slots.
        for (int i = 36; i < 41; i++) {
            data[116] = (byte) i; if (sha1_32(data) == 777240866) break;
        }

        for (int i = -66; i < -60; i++) {
            data[117] = (byte) i; if (sha1_32(data) == -286077492) break;
        }

        for (int i = 113; i < 128; i++) {
            data[118] = (byte) i; if (sha1_32(data) == 1920261152) break;
        }

        for (int i = 6; i < 28; i++) {
            data[119] = (byte) i; if (sha1_32(data) == 1775769547) break;
        }

        // Slot 120 starts at -128 and tries 11 values up to -118.
        for (int i = -128; i < -117; i++) {
            data[120] = (byte) i; if (sha1_32(data) == 258499950) break;
        }

        for (int i = 44; i < 59; i++) {
            data[121] = (byte) i; if (sha1_32(data) == -1015548576) break;
        }

        for (int i = -77; i < -65; i++) {
            data[122] = (byte) i; if (sha1_32(data) == -305116179) break;
        }

        for (int i = 81; i < 95; i++) {
            data[123] = (byte) i; if (sha1_32(data) == -868929875) break;
        }

        // Slot 124 tries 14 values, 9 to 22, with 1010 trailing zeros; a miss leaves 22.
        for (int i = 9; i < 23; i++) {
            data[124] = (byte) i; if (sha1_32(data) == -1616803997) break;
        }

        for (int i = -75; i < -60; i++) {
            data[125] = (byte) i; if (sha1_32(data) == 249858417) break;
        }

        for (int i = -23; i < -3; i++) {
            data[126] = (byte) i; if (sha1_32(data) == 38803384) break;
        }

        for (int i = -126; i < -115; i++) {
            data[127] = (byte) i; if (sha1_32(data) == -1229938808) break;
        }

        // Slot 128 has nine candidates, 104 to 112. A total of 128 bytes are set before it.
        for (int i = 104; i < 113; i++) {
            data[128] = (byte) i; if (sha1_32(data) == -404892031) break;
        }

        for (int i = 31; i < 46; i++) {
            data[129] = (byte) i; if (sha1_32(data) == 1293494012) break;
        }

        for (int i = -63; i < -53; i++) {
            data[130] = (byte) i; if (sha1_32(data) == 1698913289) break;
        }

        for (int i = 109; i < 128; i++) {
            data[131] = (byte) i; if (sha1_32(data) == -521568504) break;
        }

        // Slot 132 tries 23 values, 8 to 30, ahead of 1002 zero slots; the fallback is 30.
        for (int i = 8; i < 31; i++) {
            data[132] = (byte) i; if (sha1_32(data) == 856185065) break;
        }

        // Slot 133 has two candidates, -41 and -40; a double miss leaves -40.
        for (int i = -41; i < -39; i++) {
            data[133] = (byte) i; if (sha1_32(data) == 1266946941) break;
        }

        for (int i = 14; i < 31; i++) {
            data[134] = (byte) i; if (sha1_32(data) == -1009347587) break;
        }

        for (int i = 57; i < 67; i++) {
            data[135] = (byte) i; if (sha1_32(data) == -813998454) break;
        }

        // Slot 136 tries 25 values, -45 to -21, with 998 zeros still after it.
        for (int i = -45; i < -20; i++) {
            data[136] = (byte) i; if (sha1_32(data) == 806135190) break;
        }

        for (int i = 55; i < 74; i++) {
            data[137] = (byte) i; if (sha1_32(data) == -677790378) break;
        }

        for (int i = -119; i < -97; i++) {
            data[138] = (byte) i; if (sha1_32(data) == -1688151054) break;
        }

        for (int i = -46; i < -26; i++) {
            data[139] = (byte) i; if (sha1_32(data) == -1212684774) break;
        }

        // Slot 140 tries only four values, -60 to -57; a miss leaves -57.
        for (int i = -60; i < -56; i++) {
            data[140] = (byte) i; if (sha1_32(data) == -836257370) break;
        }

        for (int i = 104; i < 121; i++) {
            data[141] = (byte) i; if (sha1_32(data) == -684306428) break;
        }

        for (int i = 105; i < 117; i++) {
            data[142] = (byte) i; if (sha1_32(data) == -1216072752) break;
        }

        for (int i = -112; i < -103; i++) {
            data[143] = (byte) i; if (sha1_32(data) == 177395404) break;
        }

        // Slot 144 tries 18 values, -34 to -17, with 990 trailing zeros.
        for (int i = -34; i < -16; i++) {
            data[144] = (byte) i; if (sha1_32(data) == 1381790392) break;
        }

        for (int i = -56; i < -46; i++) {
            data[145] = (byte) i; if (sha1_32(data) == -670579437) break;
        }

        for (int i = 112; i < 128; i++) {
            data[146] = (byte) i; if (sha1_32(data) == -449851984) break;
        }

        for (int i = 53; i < 71; i++) {
            data[147] = (byte) i; if (sha1_32(data) == 1931889113) break;
        }

        // Slot 148 tries 11 values, -16 to -6; the fallback is -6.
        for (int i = -16; i < -5; i++) {
            data[148] = (byte) i; if (sha1_32(data) == -327536050) break;
        }

        // Slot 149 tries three values, -37, -36 and -35.
        for (int i = -37; i < -34; i++) {
            data[149] = (byte) i; if (sha1_32(data) == -1713615591) break;
        }

        for (int i = -33; i < -14; i++) {
            data[150] = (byte) i; if (sha1_32(data) == -464352242) break;
        }

        for (int i = 47; i < 68; i++) {
            data[151] = (byte) i; if (sha1_32(data) == -1245512692) break;
        }

        // Slot 152 tries 21 values, 48 to 68, ahead of 982 zero slots.
        for (int i = 48; i < 69; i++) {
            data[152] = (byte) i; if (sha1_32(data) == 1316027827) break;
        }

        for (int i = 86; i < 94; i++) {
            data[153] = (byte) i; if (sha1_32(data) == 469171076) break;
        }

        // Slot 154 tries 16 values from -15 up to 0. If none matches, the slot ends at 0, which is
        // the same value it would hold had the loop never run.
        for (int i = -15; i < 1; i++) {
            data[154] = (byte) i; if (sha1_32(data) == -1378284808) break;
        }

        for (int i = 94; i < 121; i++) {
            data[155] = (byte) i; if (sha1_32(data) == 1825052735) break;
        }

        // Slot 156 tries 21 values, 74 to 94, with 978 zeros after it; a miss leaves 94.
        for (int i = 74; i < 95; i++) {
            data[156] = (byte) i; if (sha1_32(data) == -1413749255) break;
        }

        for (int i = -128; i < -100; i++) {
            data[157] = (byte) i; if (sha1_32(data) == -572204793) break;
        }

        for (int i = 69; i < 91; i++) {
            data[158] = (byte) i; if (sha1_32(data) == -683217537) break;
        }

        for (int i = -48; i < -24; i++) {
            data[159] = (byte) i; if (sha1_32(data) == 1870454654) break;
        }

        // Slot 160 tries 12 values, -68 to -57. A total of 160 bytes are set before it.
        for (int i = -68; i < -56; i++) {
            data[160] = (byte) i; if (sha1_32(data) == -914337481) break;
        }

        for (int i = 91; i < 102; i++) {
            data[161] = (byte) i; if (sha1_32(data) == -1901036330) break;
        }

        for (int i = 80; i < 106; i++) {
            data[162] = (byte) i; if (sha1_32(data) == -2031551012) break;
        }

        for (int i = -77; i < -66; i++) {
            data[163] = (byte) i; if (sha1_32(data) == 1233572916) break;
        }

        // Slot 164 tries 19 values, -95 to -77, ahead of 970 zero slots.
        for (int i = -95; i < -76; i++) {
            data[164] = (byte) i; if (sha1_32(data) == -1025298933) break;
        }

        for (int i = -52; i < -36; i++) {
            data[165] = (byte) i; if (sha1_32(data) == -402583837) break;
        }

        for (int i = -29; i < -20; i++) {
            data[166] = (byte) i; if (sha1_32(data) == 272703429) break;
        }

        for (int i = -52; i < -41; i++) {
            data[167] = (byte) i; if (sha1_32(data) == -1119850199) break;
        }

        // Slot 168 tries 30 values, 29 to 58, one of the widest ranges here. Up to 30 full digests
        // may be computed before it settles; a miss leaves 58.
        for (int i = 29; i < 59; i++) {
            data[168] = (byte) i; if (sha1_32(data) == 683037488) break;
        }

        for (int i = -118; i < -98; i++) {
            data[169] = (byte) i; if (sha1_32(data) == 1161834322) break;
        }

        for (int i = 75; i < 86; i++) {
            data[170] = (byte) i; if (sha1_32(data) == 880350315) break;
        }

        for (int i = 42; i < 59; i++) {
            data[171] = (byte) i; if (sha1_32(data) == 33822539) break;
        }

        // Slot 172 tries 12 values, -45 to -34, with 962 zeros following.
        for (int i = -45; i < -33; i++) {
            data[172] = (byte) i; if (sha1_32(data) == 1671226223) break;
        }

        // Slot 173 tries -11 up to 0; as in the other ranges that end at 0, a miss leaves the slot
        // at zero.
        for (int i = -11; i < 1; i++) {
            data[173] = (byte) i; if (sha1_32(data) == -1753978739) break;
        }

        for (int i = 18; i < 27; i++) {
            data[174] = (byte) i; if (sha1_32(data) == -381529155) break;
        }

        for (int i = 84; i < 96; i++) {
            data[175] = (byte) i; if (sha1_32(data) == 262735758) break;
        }

        // Slot 176 starts at -128 and tries 23 values up to -106.
        for (int i = -128; i < -105; i++) {
            data[176] = (byte) i; if (sha1_32(data) == -2077242312) break;
        }

        for (int i = 82; i < 101; i++) {
            data[177] = (byte) i; if (sha1_32(data) == -716981485) break;
        }

        for (int i = -34; i < -23; i++) {
            data[178] = (byte) i; if (sha1_32(data) == -1625450148) break;
        }

        for (int i = -53; i < -37; i++) {
            data[179] = (byte) i; if (sha1_32(data) == -1776432546) break;
        }

        // Slot 180 tries 17 values, -67 to -51, with 954 trailing zeros.
        for (int i = -67; i < -50; i++) {
            data[180] = (byte) i; if (sha1_32(data) == 456369329) break;
        }

        for (int i = -8; i < 4; i++) {
            data[181] = (byte) i; if (sha1_32(data) == -87217292) break;
        }

        for (int i = 33; i < 57; i++) {
            data[182] = (byte) i; if (sha1_32(data) == 855316068) break;
        }

        for (int i = -88; i < -80; i++) {
            data[183] = (byte) i; if (sha1_32(data) == 1191608260) break;
        }

        // Slot 184 tries ten values, -118 to -109; a miss leaves -109.
        for (int i = -118; i < -108; i++) {
            data[184] = (byte) i; if (sha1_32(data) == -734577526) break;
        }

        for (int i = 26; i < 41; i++) {
            data[185] = (byte) i; if (sha1_32(data) == 369399782) break;
        }

        for (int i = 106; i < 122; i++) {
            data[186] = (byte) i; if (sha1_32(data) == 1616587675) break;
        }

        for (int i = -92; i < -81; i++) {
            data[187] = (byte) i; if (sha1_32(data) == -414174136) break;
        }

        // Slot 188 tries 12 values, 97 to 108, ahead of 946 zero slots.
        for (int i = 97; i < 109; i++) {
            data[188] = (byte) i; if (sha1_32(data) == 785612553) break;
        }

        for (int i = -83; i < -67; i++) {
            data[189] = (byte) i; if (sha1_32(data) == 1423606195) break;
        }

        for (int i = -127; i < -103; i++) {
            data[190] = (byte) i; if (sha1_32(data) == -19729072) break;
        }

        // Slot 191 has two candidates, -95 and -94.
        for (int i = -95; i < -93; i++) {
            data[191] = (byte) i; if (sha1_32(data) == -2086946625) break;
        }

        // Slot 192 tries 18 values, -123 to -106. A total of 192 bytes are set before it and 942
        // zeros follow.
        for (int i = -123; i < -105; i++) {
            data[192] = (byte) i; if (sha1_32(data) == -2025421555) break;
        }

        for (int i = -6; i < 17; i++) {
            data[193] = (byte) i; if (sha1_32(data) == 1700245661) break;
        }

        for (int i = -80; i < -54; i++) {
            data[194] = (byte) i; if (sha1_32(data) == -5535936) break;
        }

        for (int i = 77; i < 97; i++) {
            data[195] = (byte) i; if (sha1_32(data) == 1395413215) break;
        }

        // Slot 196 tries nine values, -97 to -89; the fallback is -89.
        for (int i = -97; i < -88; i++) {
            data[196] = (byte) i; if (sha1_32(data) == 1172137189) break;
        }

        for (int i = 68; i < 87; i++) {
            data[197] = (byte) i; if (sha1_32(data) == -1095842225) break;
        }

        for (int i = -128; i < -112; i++) {
            data[198] = (byte) i; if (sha1_32(data) == -1863817019) break;
        }

        for (int i = -72; i < -63; i++) {
            data[199] = (byte) i; if (sha1_32(data) == -105147914) break;
        }

        // Slot 200 tries 16 values, 112 to 127, reaching the byte maximum, with 934 zeros after
        // it.
        for (int i = 112; i < 128; i++) {
            data[200] = (byte) i; if (sha1_32(data) == 251916347) break;
        }

        for (int i = -75; i < -51; i++) {
            data[201] = (byte) i; if (sha1_32(data) == 469578840) break;
        }

        for (int i = 29; i < 46; i++) {
            data[202] = (byte) i; if (sha1_32(data) == 233360989) break;
        }

        for (int i = 34; i < 53; i++) {
            data[203] = (byte) i; if (sha1_32(data) == -1373854120) break;
        }

        // Slot 204 tries eight values, 38 to 45.
        for (int i = 38; i < 46; i++) {
            data[204] = (byte) i; if (sha1_32(data) == 1534259958) break;
        }

        for (int i = 78; i < 93; i++) {
            data[205] = (byte) i; if (sha1_32(data) == -1482935496) break;
        }

        for (int i = 118; i < 122; i++) {
            data[206] = (byte) i; if (sha1_32(data) == 689051559) break;
        }

        for (int i = 106; i < 117; i++) {
            data[207] = (byte) i; if (sha1_32(data) == -1352035048) break;
        }

        // Slot 208 tries 14 values, 15 to 28, ahead of 926 zero slots; a miss leaves 28.
        for (int i = 15; i < 29; i++) {
            data[208] = (byte) i; if (sha1_32(data) == -1903629029) break;
        }

        for (int i = 50; i < 66; i++) {
            data[209] = (byte) i; if (sha1_32(data) == 656350888) break;
        }

        for (int i = -51; i < -38; i++) {
            data[210] = (byte) i; if (sha1_32(data) == 1793500240) break;
        }

        for (int i = 13; i < 40; i++) {
            data[211] = (byte) i; if (sha1_32(data) == -80315958) break;
        }

        // Slot 212 tries five values, -99 to -95.
        for (int i = -99; i < -94; i++) {
            data[212] = (byte) i; if (sha1_32(data) == 587019516) break;
        }

        for (int i = 84; i < 97; i++) {
            data[213] = (byte) i; if (sha1_32(data) == 433980155) break;
        }

        for (int i = -127; i < -111; i++) {
            data[214] = (byte) i; if (sha1_32(data) == 527172608) break;
        }

        for (int i = 76; i < 94; i++) {
            data[215] = (byte) i; if (sha1_32(data) == 1812367925) break;
        }

        // Slot 216 tries 30 values, 22 to 51, with 918 zeros still after it. This is one of the
        // costlier slots.
        for (int i = 22; i < 52; i++) {
            data[216] = (byte) i; if (sha1_32(data) == 923699472) break;
        }

        for (int i = 88; i < 100; i++) {
            data[217] = (byte) i; if (sha1_32(data) == -1294526153) break;
        }

        for (int i = -30; i < -24; i++) {
            data[218] = (byte) i; if (sha1_32(data) == 599131274) break;
        }

        for (int i = 105; i < 128; i++) {
            data[219] = (byte) i; if (sha1_32(data) == -1832801178) break;
        }

        // Slot 220 tries 19 values, 58 to 76; the fallback is 76.
        for (int i = 58; i < 77; i++) {
            data[220] = (byte) i; if (sha1_32(data) == -130691566) break;
        }

        for (int i = 66; i < 79; i++) {
            data[221] = (byte) i; if (sha1_32(data) == -2019764651) break;
        }

        for (int i = 120; i < 128; i++) {
            data[222] = (byte) i; if (sha1_32(data) == 890308618) break;
        }

        for (int i = 1; i < 9; i++) {
            data[223] = (byte) i; if (sha1_32(data) == -1211693226) break;
        }

        // Slot 224 tries 13 values, 2 to 14, ahead of 910 zero slots.
        for (int i = 2; i < 15; i++) {
            data[224] = (byte) i; if (sha1_32(data) == 1606454485) break;
        }

        for (int i = -105; i < -88; i++) {
            data[225] = (byte) i; if (sha1_32(data) == 770489114) break;
        }

        for (int i = -41; i < -17; i++) {
            data[226] = (byte) i; if (sha1_32(data) == 151103418) break;
        }

        for (int i = -102; i < -94; i++) {
            data[227] = (byte) i; if (sha1_32(data) == 1918542391) break;
        }

        // Slot 228 tries 12 values, 14 to 25. A total of 228 bytes are set before it.
        for (int i = 14; i < 26; i++) {
            data[228] = (byte) i; if (sha1_32(data) == 1951058205) break;
        }

        for (int i = -45; i < -32; i++) {
            data[229] = (byte) i; if (sha1_32(data) == -953953517) break;
        }

        for (int i = 28; i < 41; i++) {
            data[230] = (byte) i; if (sha1_32(data) == -2017561504) break;
        }

        for (int i = -97; i < -85; i++) {
            data[231] = (byte) i; if (sha1_32(data) == -1332938395) break;
        }

        // Slot 232 tries 20 values, 85 to 104, with 902 trailing zeros; a miss leaves 104.
        for (int i = 85; i < 105; i++) {
            data[232] = (byte) i; if (sha1_32(data) == 627553593) break;
        }

        for (int i = -25; i < -19; i++) {
            data[233] = (byte) i; if (sha1_32(data) == 983849987) break;
        }

        for (int i = 38; i < 51; i++) {
            data[234] = (byte) i; if (sha1_32(data) == -769636184) break;
        }

        for (int i = -65; i < -38; i++) {
            data[235] = (byte) i; if (sha1_32(data) == -220839343) break;
        }

        // Slot 236 tries ten values, 84 to 93.
        for (int i = 84; i < 94; i++) {
            data[236] = (byte) i; if (sha1_32(data) == 256085118) break;
        }

        for (int i = -31; i < -8; i++) {
            data[237] = (byte) i; if (sha1_32(data) == -830977086) break;
        }

        for (int i = 105; i < 120; i++) {
            data[238] = (byte) i; if (sha1_32(data) == 1123187969) break;
        }

        for (int i = 89; i < 115; i++) {
            data[239] = (byte) i; if (sha1_32(data) == 584636931) break;
        }

        // Slot 240 tries nine values, -19 to -11, ahead of 894 zero slots.
        for (int i = -19; i < -10; i++) {
            data[240] = (byte) i; if (sha1_32(data) == -267260335) break;
        }

        for (int i = -93; i < -71; i++) {
            data[241] = (byte) i; if (sha1_32(data) == 779184134) break;
        }

        for (int i = -115; i < -104; i++) {
            data[242] = (byte) i; if (sha1_32(data) == 20596765) break;
        }

        for (int i = -121; i < -110; i++) {
            data[243] = (byte) i; if (sha1_32(data) == -2046931069) break;
        }

        // Slot 244 tries 22 values, 19 to 40; the fallback is 40.
        for (int i = 19; i < 41; i++) {
            data[244] = (byte) i; if (sha1_32(data) == -1347141747) break;
        }

        // Slot 245 has one candidate, -19, so it ends as -19 whether or not the digest matches.
        for (int i = -19; i < -18; i++) {
            data[245] = (byte) i; if (sha1_32(data) == -1924195759) break;
        }

        for (int i = -33; i < -18; i++) {
            data[246] = (byte) i; if (sha1_32(data) == 1637064439) break;
        }

        for (int i = 102; i < 120; i++) {
            data[247] = (byte) i; if (sha1_32(data) == -884359059) break;
        }

        // Slot 248 tries 28 values, -59 to -32, with 886 zeros still after it.
        for (int i = -59; i < -31; i++) {
            data[248] = (byte) i; if (sha1_32(data) == 2022138219) break;
        }

        for (int i = -32; i < -19; i++) {
            data[249] = (byte) i; if (sha1_32(data) == 770621261) break;
        }

        for (int i = -37; i < -13; i++) {
            data[250] = (byte) i; if (sha1_32(data) == -299917778) break;
        }

        for (int i = 4; i < 28; i++) {
            data[251] = (byte) i; if (sha1_32(data) == 855459689) break;
        }

        // Slot 252 tries 19 values, -31 to -13; a miss leaves -13.
        for (int i = -31; i < -12; i++) {
            data[252] = (byte) i; if (sha1_32(data) == 1490357831) break;
        }

        for (int i = -55; i < -50; i++) {
            data[253] = (byte) i; if (sha1_32(data) == -1192320654) break;
        }

        for (int i = 102; i < 116; i++) {
            data[254] = (byte) i; if (sha1_32(data) == -651344347) break;
        }

        for (int i = 50; i < 63; i++) {
            data[255] = (byte) i; if (sha1_32(data) == 1946384639) break;
        }

        // Slot 256 tries 29 values, 51 to 79. A total of 256 bytes are set before it and 878 zeros
        // follow.
        for (int i = 51; i < 80; i++) {
            data[256] = (byte) i; if (sha1_32(data) == -1399223834) break;
        }

        for (int i = 35; i < 52; i++) {
            data[257] = (byte) i; if (sha1_32(data) == 1713514473) break;
        }

        for (int i = -127; i < -116; i++) {
            data[258] = (byte) i; if (sha1_32(data) == -1249821071) break;
        }

        for (int i = 70; i < 80; i++) {
            data[259] = (byte) i; if (sha1_32(data) == -1151984296) break;
        }

        // Slot 260 starts at -128 and tries five values up to -124.
        for (int i = -128; i < -123; i++) {
            data[260] = (byte) i; if (sha1_32(data) == -2093766644) break;
        }

        // Slot 261 has a single candidate, 24, and takes that value regardless of the comparison.
        for (int i = 24; i < 25; i++) {
            data[261] = (byte) i; if (sha1_32(data) == 757910870) break;
        }

        for (int i = 26; i < 34; i++) {
            data[262] = (byte) i; if (sha1_32(data) == -848881017) break;
        }

        for (int i = 109; i < 127; i++) {
            data[263] = (byte) i; if (sha1_32(data) == 238179839) break;
        }

        // Slot 264 tries 20 values, 62 to 81, ahead of 870 zero slots.
        for (int i = 62; i < 82; i++) {
            data[264] = (byte) i; if (sha1_32(data) == -1276779383) break;
        }

        for (int i = -78; i < -68; i++) {
            data[265] = (byte) i; if (sha1_32(data) == 444670241) break;
        }

        // Slot 266 tries 31 values, -77 to -47, one of the largest ranges in the method; a miss
        // leaves -47.
        for (int i = -77; i < -46; i++) {
            data[266] = (byte) i; if (sha1_32(data) == 1213533838) break;
        }

        for (int i = 102; i < 116; i++) {
            data[267] = (byte) i; if (sha1_32(data) == -1869868197) break;
        }

        // Slot 268 tries 13 values, 97 to 109, with 866 trailing zeros.
        for (int i = 97; i < 110; i++) {
            data[268] = (byte) i; if (sha1_32(data) == 1122164824) break;
        }

        for (int i = -112; i < -95; i++) {
            data[269] = (byte) i; if (sha1_32(data) == -1229242567) break;
        }

        for (int i = -14; i < -6; i++) {
            data[270] = (byte) i; if (sha1_32(data) == -973068292) break;
        }

        for (int i = 53; i < 69; i++) {
            data[271] = (byte) i; if (sha1_32(data) == -51623911) break;
        }

        // Slot 272 tries 13 values, 66 to 78.
        for (int i = 66; i < 79; i++) {
            data[272] = (byte) i; if (sha1_32(data) == 1489187567) break;
        }

        for (int i = -21; i < 7; i++) {
            data[273] = (byte) i; if (sha1_32(data) == 451550195) break;
        }

        for (int i = 51; i < 57; i++) {
            data[274] = (byte) i; if (sha1_32(data) == -1499443890) break;
        }

        for (int i = 5; i < 18; i++) {
            data[275] = (byte) i; if (sha1_32(data) == 1549403633) break;
        }

        // Slot 276 tries 26 values, -67 to -42, ahead of 858 zero slots; the fallback is -42.
        for (int i = -67; i < -41; i++) {
            data[276] = (byte) i; if (sha1_32(data) == -1699860714) break;
        }

        for (int i = -58; i < -41; i++) {
            data[277] = (byte) i; if (sha1_32(data) == 118419159) break;
        }

        for (int i = 39; i < 66; i++) {
            data[278] = (byte) i; if (sha1_32(data) == 1202989510) break;
        }

        for (int i = 25; i < 38; i++) {
            data[279] = (byte) i; if (sha1_32(data) == 754224155) break;
        }

        // Slot 280 tries 12 values, 116 to 127.
        for (int i = 116; i < 128; i++) {
            data[280] = (byte) i; if (sha1_32(data) == -354315553) break;
        }

        for (int i = -113; i < -87; i++) {
            data[281] = (byte) i; if (sha1_32(data) == 1471249560) break;
        }

        for (int i = 89; i < 111; i++) {
            data[282] = (byte) i; if (sha1_32(data) == 1640325569) break;
        }

        for (int i = 65; i < 78; i++) {
            data[283] = (byte) i; if (sha1_32(data) == -1977728599) break;
        }

        // Slot 284 has one candidate, -5, so the slot is -5 regardless of the digest.
        for (int i = -5; i < -4; i++) {
            data[284] = (byte) i; if (sha1_32(data) == 1589889382) break;
        }

        for (int i = -128; i < -123; i++) {
            data[285] = (byte) i; if (sha1_32(data) == -119180963) break;
        }

        for (int i = -107; i < -91; i++) {
            data[286] = (byte) i; if (sha1_32(data) == 745170140) break;
        }

        for (int i = 26; i < 44; i++) {
            data[287] = (byte) i; if (sha1_32(data) == 2444815) break;
        }

        // Slot 288 tries 21 values, 104 to 124, with 846 zeros after it.
        for (int i = 104; i < 125; i++) {
            data[288] = (byte) i; if (sha1_32(data) == -653598865) break;
        }

        for (int i = 14; i < 28; i++) {
            data[289] = (byte) i; if (sha1_32(data) == 1569472270) break;
        }

        for (int i = -128; i < -104; i++) {
            data[290] = (byte) i; if (sha1_32(data) == -2036545874) break;
        }

        for (int i = -121; i < -106; i++) {
            data[291] = (byte) i; if (sha1_32(data) == -816870037) break;
        }

        // Slot 292 tries six values, -39 to -34.
        for (int i = -39; i < -33; i++) {
            data[292] = (byte) i; if (sha1_32(data) == 717252586) break;
        }

        for (int i = 46; i < 72; i++) {
            data[293] = (byte) i; if (sha1_32(data) == -22970636) break;
        }

        for (int i = -128; i < -118; i++) {
            data[294] = (byte) i; if (sha1_32(data) == -2043629161) break;
        }

        for (int i = 95; i < 102; i++) {
            data[295] = (byte) i; if (sha1_32(data) == 425527397) break;
        }

        // Slot 296 tries 19 values, -4 to 14, crossing zero; a miss leaves 14.
        for (int i = -4; i < 15; i++) {
            data[296] = (byte) i; if (sha1_32(data) == -321093110) break;
        }

        for (int i = -40; i < -21; i++) {
            data[297] = (byte) i; if (sha1_32(data) == 578346562) break;
        }

        for (int i = -128; i < -109; i++) {
            data[298] = (byte) i; if (sha1_32(data) == -951800563) break;
        }

        for (int i = 41; i < 65; i++) {
            data[299] = (byte) i; if (sha1_32(data) == -585991070) break;
        }

        // Slot 300 tries 24 values, -23 to 0. A complete miss leaves 0, which looks the same as an
        // untouched slot; 834 zeros follow.
        for (int i = -23; i < 1; i++) {
            data[300] = (byte) i; if (sha1_32(data) == 2067593470) break;
        }

        for (int i = -2; i < 20; i++) {
            data[301] = (byte) i; if (sha1_32(data) == 820125078) break;
        }

        for (int i = 27; i < 36; i++) {
            data[302] = (byte) i; if (sha1_32(data) == -335292896) break;
        }

        for (int i = 73; i < 84; i++) {
            data[303] = (byte) i; if (sha1_32(data) == -470856563) break;
        }

        // Slot 304 tries 13 values, -56 to -44.
        for (int i = -56; i < -43; i++) {
            data[304] = (byte) i; if (sha1_32(data) == -562693990) break;
        }

        for (int i = -7; i < -1; i++) {
            data[305] = (byte) i; if (sha1_32(data) == -1687331080) break;
        }

        for (int i = -14; i < 1; i++) {
            data[306] = (byte) i; if (sha1_32(data) == -1179902278) break;
        }

        for (int i = 91; i < 110; i++) {
            data[307] = (byte) i; if (sha1_32(data) == -1832027077) break;
        }

        // Slot 308 tries three values, 125 to 127.
        for (int i = 125; i < 128; i++) {
            data[308] = (byte) i; if (sha1_32(data) == 2115116589) break;
        }

        for (int i = 75; i < 90; i++) {
            data[309] = (byte) i; if (sha1_32(data) == 1214281438) break;
        }

        for (int i = 113; i < 125; i++) {
            data[310] = (byte) i; if (sha1_32(data) == 1673243579) break;
        }

        for (int i = -76; i < -56; i++) {
            data[311] = (byte) i; if (sha1_32(data) == -94789459) break;
        }

        // Slot 312 tries 18 values, 69 to 86, ahead of 822 zero slots.
        for (int i = 69; i < 87; i++) {
            data[312] = (byte) i; if (sha1_32(data) == 648364254) break;
        }

        for (int i = 30; i < 44; i++) {
            data[313] = (byte) i; if (sha1_32(data) == 824847467) break;
        }

        for (int i = -30; i < -11; i++) {
            data[314] = (byte) i; if (sha1_32(data) == 1853026805) break;
        }

        for (int i = -126; i < -107; i++) {
            data[315] = (byte) i; if (sha1_32(data) == -1142706038) break;
        }

        // Slot 316 tries 17 values, -34 to -18; the fallback is -18.
        for (int i = -34; i < -17; i++) {
            data[316] = (byte) i; if (sha1_32(data) == -2054331909) break;
        }

        for (int i = 73; i < 83; i++) {
            data[317] = (byte) i; if (sha1_32(data) == 696732285) break;
        }

        for (int i = 39; i < 66; i++) {
            data[318] = (byte) i; if (sha1_32(data) == 590262130) break;
        }

        for (int i = -70; i < -57; i++) {
            data[319] = (byte) i; if (sha1_32(data) == 1931607666) break;
        }

        // Slot 320 tries 17 values, 60 to 76, with 814 zeros after it.
        for (int i = 60; i < 77; i++) {
            data[320] = (byte) i; if (sha1_32(data) == -1126829840) break;
        }

        for (int i = 33; i < 42; i++) {
            data[321] = (byte) i; if (sha1_32(data) == -1056459088) break;
        }

        // Slot 322 tries 30 values, 11 to 40, among the widest searches; a miss leaves 40.
        for (int i = 11; i < 41; i++) {
            data[322] = (byte) i; if (sha1_32(data) == -1517335988) break;
        }

        for (int i = -102; i < -82; i++) {
            data[323] = (byte) i; if (sha1_32(data) == -62346744) break;
        }

        // Slot 324 tries 11 values, -26 to -16.
        for (int i = -26; i < -15; i++) {
            data[324] = (byte) i; if (sha1_32(data) == -596089815) break;
        }

        for (int i = -128; i < -115; i++) {
            data[325] = (byte) i; if (sha1_32(data) == -1095639895) break;
        }

        for (int i = -20; i < -1; i++) {
            data[326] = (byte) i; if (sha1_32(data) == -1968370955) break;
        }

        for (int i = -22; i < -5; i++) {
            data[327] = (byte) i; if (sha1_32(data) == 50323129) break;
        }

        // Slot 328 tries ten values, 118 to 127, with 806 trailing zeros.
        for (int i = 118; i < 128; i++) {
            data[328] = (byte) i; if (sha1_32(data) == 1457021240) break;
        }

        for (int i = -76; i < -55; i++) {
            data[329] = (byte) i; if (sha1_32(data) == 325032474) break;
        }

        for (int i = 30; i < 43; i++) {
            data[330] = (byte) i; if (sha1_32(data) == -905075138) break;
        }

        for (int i = -82; i < -62; i++) {
            data[331] = (byte) i; if (sha1_32(data) == 686892297) break;
        }

        // Slot 332 tries 15 values, 113 to 127.
        for (int i = 113; i < 128; i++) {
            data[332] = (byte) i; if (sha1_32(data) == 2057602996) break;
        }

        for (int i = 38; i < 55; i++) {
            data[333] = (byte) i; if (sha1_32(data) == -264693752) break;
        }

        for (int i = -55; i < -38; i++) {
            data[334] = (byte) i; if (sha1_32(data) == 1342492099) break;
        }

        for (int i = 32; i < 36; i++) {
            data[335] = (byte) i; if (sha1_32(data) == 520184290) break;
        }

        // Slot 336 tries 24 values, -61 to -38, ahead of 798 zero slots.
        for (int i = -61; i < -37; i++) {
            data[336] = (byte) i; if (sha1_32(data) == 1103279318) break;
        }

        // Slot 337 has one candidate, 94, which it keeps whatever the digest.
        for (int i = 94; i < 95; i++) {
            data[337] = (byte) i; if (sha1_32(data) == -1258936561) break;
        }

        for (int i = 111; i < 125; i++) {
            data[338] = (byte) i; if (sha1_32(data) == 1309508813) break;
        }

        for (int i = 14; i < 41; i++) {
            data[339] = (byte) i; if (sha1_32(data) == 592311894) break;
        }

        // Slot 340 tries 18 values, -19 to -2; a miss leaves -2.
        for (int i = -19; i < -1; i++) {
            data[340] = (byte) i; if (sha1_32(data) == 620129382) break;
        }

        for (int i = 23; i < 35; i++) {
            data[341] = (byte) i; if (sha1_32(data) == -2112076362) break;
        }

        for (int i = 75; i < 91; i++) {
            data[342] = (byte) i; if (sha1_32(data) == -1748091360) break;
        }

        for (int i = 24; i < 27; i++) {
            data[343] = (byte) i; if (sha1_32(data) == -2021257550) break;
        }

        // Slot 344 tries 21 values, 101 to 121, with 790 zeros still following.
        for (int i = 101; i < 122; i++) {
            data[344] = (byte) i; if (sha1_32(data) == -1486045129) break;
        }

        for (int i = -75; i < -61; i++) {
            data[345] = (byte) i; if (sha1_32(data) == -1383660965) break;
        }

        for (int i = 31; i < 58; i++) {
            data[346] = (byte) i; if (sha1_32(data) == -877971747) break;
        }

        for (int i = -115; i < -94; i++) {
            data[347] = (byte) i; if (sha1_32(data) == 1419511679) break;
        }

        // Slot 348 tries ten values, -73 to -64.
        for (int i = -73; i < -63; i++) {
            data[348] = (byte) i; if (sha1_32(data) == -956206338) break;
        }

        for (int i = -74; i < -68; i++) {
            data[349] = (byte) i; if (sha1_32(data) == -1938458232) break;
        }

        for (int i = 32; i < 55; i++) {
            data[350] = (byte) i; if (sha1_32(data) == 338719158) break;
        }

        for (int i = 61; i < 81; i++) {
            data[351] = (byte) i; if (sha1_32(data) == -1162681958) break;
        }

        // Slot 352 starts at 0 and tries 19 values up to 18. The first candidate leaves the buffer
        // exactly as it was before this loop.
        for (int i = 0; i < 19; i++) {
            data[352] = (byte) i; if (sha1_32(data) == 618109498) break;
        }

        for (int i = -113; i < -110; i++) {
            data[353] = (byte) i; if (sha1_32(data) == -1372779036) break;
        }

        for (int i = -35; i < -18; i++) {
            data[354] = (byte) i; if (sha1_32(data) == -2023803208) break;
        }

        for (int i = 42; i < 54; i++) {
            data[355] = (byte) i; if (sha1_32(data) == 1156791117) break;
        }

        // Slot 356 tries 17 values, -98 to -82, ahead of 778 zero slots.
        for (int i = -98; i < -81; i++) {
            data[356] = (byte) i; if (sha1_32(data) == -932154265) break;
        }

        for (int i = 108; i < 118; i++) {
            data[357] = (byte) i; if (sha1_32(data) == -1682950026) break;
        }

        for (int i = -125; i < -106; i++) {
            data[358] = (byte) i; if (sha1_32(data) == -212909006) break;
        }

        for (int i = -14; i < 14; i++) {
            data[359] = (byte) i; if (sha1_32(data) == -336215059) break;
        }

        // Slot 360 tries 18 values, 33 to 50; the fallback is 50.
        for (int i = 33; i < 51; i++) {
            data[360] = (byte) i; if (sha1_32(data) == -590113415) break;
        }

        for (int i = 77; i < 96; i++) {
            data[361] = (byte) i; if (sha1_32(data) == 1354239995) break;
        }

        for (int i = -19; i < -2; i++) {
            data[362] = (byte) i; if (sha1_32(data) == 832043318) break;
        }

        for (int i = 90; i < 110; i++) {
            data[363] = (byte) i; if (sha1_32(data) == -2113726665) break;
        }

        // Slot 364 tries four values, -114 to -111.
        for (int i = -114; i < -110; i++) {
            data[364] = (byte) i; if (sha1_32(data) == 469958046) break;
        }

        for (int i = -27; i < -15; i++) {
            data[365] = (byte) i; if (sha1_32(data) == 1566011051) break;
        }

        for (int i = -30; i < -5; i++) {
            data[366] = (byte) i; if (sha1_32(data) == 315608529) break;
        }

        // Slot 367 has one candidate, -126, so it ends as -126 regardless of the digest.
        for (int i = -126; i < -125; i++) {
            data[367] = (byte) i; if (sha1_32(data) == -1466127792) break;
        }

        // Slot 368 tries 24 values, -78 to -55, with 766 zeros after it.
        for (int i = -78; i < -54; i++) {
            data[368] = (byte) i; if (sha1_32(data) == 336985877) break;
        }

        for (int i = 98; i < 118; i++) {
            data[369] = (byte) i; if (sha1_32(data) == -128557241) break;
        }

        for (int i = -122; i < -109; i++) {
            data[370] = (byte) i; if (sha1_32(data) == 767536045) break;
        }

        for (int i = -65; i < -39; i++) {
            data[371] = (byte) i; if (sha1_32(data) == -305912878) break;
        }

        // Slot 372 tries 16 values, -105 to -90.
        for (int i = -105; i < -89; i++) {
            data[372] = (byte) i; if (sha1_32(data) == 5294243) break;
        }

        for (int i = 16; i < 36; i++) {
            data[373] = (byte) i; if (sha1_32(data) == 2042158270) break;
        }

        for (int i = -120; i < -106; i++) {
            data[374] = (byte) i; if (sha1_32(data) == -1518430029) break;
        }

        for (int i = -86; i < -74; i++) {
            data[375] = (byte) i; if (sha1_32(data) == -1541172556) break;
        }

        // Slot 376 tries 22 values, -87 to -66; a miss leaves -66.
        for (int i = -87; i < -65; i++) {
            data[376] = (byte) i; if (sha1_32(data) == 2019058042) break;
        }

        for (int i = 61; i < 86; i++) {
            data[377] = (byte) i; if (sha1_32(data) == -1994699439) break;
        }

        for (int i = -22; i < -9; i++) {
            data[378] = (byte) i; if (sha1_32(data) == 1397631775) break;
        }

        for (int i = 14; i < 32; i++) {
            data[379] = (byte) i; if (sha1_32(data) == -1745168627) break;
        }

        // Slot 380 tries seven values, 108 to 114.
        for (int i = 108; i < 115; i++) {
            data[380] = (byte) i; if (sha1_32(data) == 511552357) break;
        }

        // Slot 381 has one candidate, 66, which it keeps regardless of the digest.
        for (int i = 66; i < 67; i++) {
            data[381] = (byte) i; if (sha1_32(data) == -1549995761) break;
        }

        for (int i = -58; i < -45; i++) {
            data[382] = (byte) i; if (sha1_32(data) == 1453175224) break;
        }

        for (int i = -24; i < -13; i++) {
            data[383] = (byte) i; if (sha1_32(data) == 1061551885) break;
        }

        // Slot 384 tries seven values, -121 to -115, ahead of 750 zero slots.
        for (int i = -121; i < -114; i++) {
            data[384] = (byte) i; if (sha1_32(data) == -1484560609) break;
        }

        for (int i = 118; i < 128; i++) {
            data[385] = (byte) i; if (sha1_32(data) == -273520479) break;
        }

        for (int i = 14; i < 27; i++) {
            data[386] = (byte) i; if (sha1_32(data) == 1235226191) break;
        }

        for (int i = -116; i < -98; i++) {
            data[387] = (byte) i; if (sha1_32(data) == 1539634298) break;
        }

        // Slot 388 tries 24 values, 27 to 50; the fallback is 50.
        for (int i = 27; i < 51; i++) {
            data[388] = (byte) i; if (sha1_32(data) == -1983425513) break;
        }

        for (int i = 84; i < 106; i++) {
            data[389] = (byte) i; if (sha1_32(data) == 1572820763) break;
        }

        for (int i = -76; i < -71; i++) {
            data[390] = (byte) i; if (sha1_32(data) == -1196482546) break;
        }

        for (int i = -95; i < -87; i++) {
            data[391] = (byte) i; if (sha1_32(data) == 53668165) break;
        }

        // Slot 392 tries 12 values, -91 to -80.
        for (int i = -91; i < -79; i++) {
            data[392] = (byte) i; if (sha1_32(data) == -500068465) break;
        }

        for (int i = -123; i < -105; i++) {
            data[393] = (byte) i; if (sha1_32(data) == -1335393936) break;
        }

        for (int i = 37; i < 62; i++) {
            data[394] = (byte) i; if (sha1_32(data) == -1845694986) break;
        }

        for (int i = -112; i < -84; i++) {
            data[395] = (byte) i; if (sha1_32(data) == -679614975) break;
        }

        // Slot 396 tries 19 values, -38 to -20, with 738 zeros after it.
        for (int i = -38; i < -19; i++) {
            data[396] = (byte) i; if (sha1_32(data) == 1250057878) break;
        }

        for (int i = -13; i < -1; i++) {
            data[397] = (byte) i; if (sha1_32(data) == -1671891337) break;
        }

        for (int i = -71; i < -68; i++) {
            data[398] = (byte) i; if (sha1_32(data) == 1319646220) break;
        }

        for (int i = 56; i < 69; i++) {
            data[399] = (byte) i; if (sha1_32(data) == -1163585995) break;
        }

        // Slot 400 tries 14 values, -26 to -13. A total of 400 bytes are set before it and 734
        // zeros follow.
        for (int i = -26; i < -12; i++) {
            data[400] = (byte) i; if (sha1_32(data) == -1567730614) break;
        }

        for (int i = 17; i < 26; i++) {
            data[401] = (byte) i; if (sha1_32(data) == -1119339437) break;
        }

        for (int i = 3; i < 9; i++) {
            data[402] = (byte) i; if (sha1_32(data) == 650018439) break;
        }

        for (int i = 80; i < 99; i++) {
            data[403] = (byte) i; if (sha1_32(data) == -1841924616) break;
        }

        // Slot 404 tries 13 values, 16 to 28.
        for (int i = 16; i < 29; i++) {
            data[404] = (byte) i; if (sha1_32(data) == -325051154) break;
        }

        for (int i = 62; i < 80; i++) {
            data[405] = (byte) i; if (sha1_32(data) == -1501196106) break;
        }

        for (int i = -31; i < -14; i++) {
            data[406] = (byte) i; if (sha1_32(data) == 292297755) break;
        }

        for (int i = -49; i < -31; i++) {
            data[407] = (byte) i; if (sha1_32(data) == -1584876657) break;
        }

        // Slot 408 tries 21 values, -62 to -42; a miss leaves -42.
        for (int i = -62; i < -41; i++) {
            data[408] = (byte) i; if (sha1_32(data) == -897559975) break;
        }

        for (int i = -47; i < -38; i++) {
            data[409] = (byte) i; if (sha1_32(data) == -1326504889) break;
        }

        for (int i = -76; i < -64; i++) {
            data[410] = (byte) i; if (sha1_32(data) == -985444695) break;
        }

        for (int i = 28; i < 50; i++) {
            data[411] = (byte) i; if (sha1_32(data) == -1172769751) break;
        }

        // Slot 412 tries 18 values, -48 to -31, ahead of 722 zero slots.
        for (int i = -48; i < -30; i++) {
            data[412] = (byte) i; if (sha1_32(data) == 670626579) break;
        }

        for (int i = 104; i < 124; i++) {
            data[413] = (byte) i; if (sha1_32(data) == 386586557) break;
        }

        for (int i = 18; i < 22; i++) {
            data[414] = (byte) i; if (sha1_32(data) == 798991283) break;
        }

        for (int i = 4; i < 17; i++) {
            data[415] = (byte) i; if (sha1_32(data) == -626785499) break;
        }

        // Slot 416 tries 25 values, -74 to -50.
        for (int i = -74; i < -49; i++) {
            data[416] = (byte) i; if (sha1_32(data) == 412368933) break;
        }

        for (int i = -19; i < -5; i++) {
            data[417] = (byte) i; if (sha1_32(data) == -947609484) break;
        }

        for (int i = 6; i < 17; i++) {
            data[418] = (byte) i; if (sha1_32(data) == -1896768564) break;
        }

        for (int i = -35; i < -25; i++) {
            data[419] = (byte) i; if (sha1_32(data) == 1055157044) break;
        }

        // Slot 420 has two candidates, 78 and 79.
        for (int i = 78; i < 80; i++) {
            data[420] = (byte) i; if (sha1_32(data) == -1374038510) break;
        }

        for (int i = 32; i < 37; i++) {
            data[421] = (byte) i; if (sha1_32(data) == -107833022) break;
        }

        // Slot 422 has a single candidate, -113, and takes it whatever the digest.
        for (int i = -113; i < -112; i++) {
            data[422] = (byte) i; if (sha1_32(data) == -1623825896) break;
        }

        for (int i = -78; i < -56; i++) {
            data[423] = (byte) i; if (sha1_32(data) == -329547573) break;
        }

        // Slot 424 tries 21 values, -112 to -92, with 710 trailing zeros.
        for (int i = -112; i < -91; i++) {
            data[424] = (byte) i; if (sha1_32(data) == 1714897377) break;
        }

        for (int i = 54; i < 63; i++) {
            data[425] = (byte) i; if (sha1_32(data) == 1567589377) break;
        }

        for (int i = -117; i < -105; i++) {
            data[426] = (byte) i; if (sha1_32(data) == -1591575822) break;
        }

        for (int i = 86; i < 107; i++) {
            data[427] = (byte) i; if (sha1_32(data) == 476999440) break;
        }

        // Slot 428 tries seven values, -2 to 4, including zero; a miss leaves 4.
        for (int i = -2; i < 5; i++) {
            data[428] = (byte) i; if (sha1_32(data) == -1486695821) break;
        }

        for (int i = 60; i < 77; i++) {
            data[429] = (byte) i; if (sha1_32(data) == 1146896461) break;
        }

        for (int i = -20; i < 9; i++) {
            data[430] = (byte) i; if (sha1_32(data) == 583299889) break;
        }

        for (int i = -26; i < -3; i++) {
            data[431] = (byte) i; if (sha1_32(data) == 185147667) break;
        }

        // Slot 432 tries 14 values, -86 to -73.
        for (int i = -86; i < -72; i++) {
            data[432] = (byte) i; if (sha1_32(data) == 1740951161) break;
        }

        for (int i = -71; i < -48; i++) {
            data[433] = (byte) i; if (sha1_32(data) == -1115430294) break;
        }

        for (int i = -90; i < -85; i++) {
            data[434] = (byte) i; if (sha1_32(data) == 254483983) break;
        }

        for (int i = 75; i < 91; i++) {
            data[435] = (byte) i; if (sha1_32(data) == 1345763104) break;
        }

        // Slot 436 tries 16 values, 111 to 126. Here the exclusive bound is 127, so the byte
        // maximum is not among the candidates.
        for (int i = 111; i < 127; i++) {
            data[436] = (byte) i; if (sha1_32(data) == -517869487) break;
        }

        for (int i = -56; i < -45; i++) {
            data[437] = (byte) i; if (sha1_32(data) == 1173276987) break;
        }

        for (int i = 69; i < 91; i++) {
            data[438] = (byte) i; if (sha1_32(data) == 1258059599) break;
        }

        for (int i = 39; i < 58; i++) {
            data[439] = (byte) i; if (sha1_32(data) == 1315489007) break;
        }

        // Slot 440 tries 29 values, -111 to -83, ahead of 694 zero slots.
        for (int i = -111; i < -82; i++) {
            data[440] = (byte) i; if (sha1_32(data) == -1662032948) break;
        }

        for (int i = 9; i < 25; i++) {
            data[441] = (byte) i; if (sha1_32(data) == 92919050) break;
        }

        for (int i = 18; i < 38; i++) {
            data[442] = (byte) i; if (sha1_32(data) == 1635640754) break;
        }

        for (int i = -41; i < -36; i++) {
            data[443] = (byte) i; if (sha1_32(data) == 1452939717) break;
        }

        // Slot 444 tries 14 values, -75 to -62.
        for (int i = -75; i < -61; i++) {
            data[444] = (byte) i; if (sha1_32(data) == -2056122814) break;
        }

        for (int i = 27; i < 52; i++) {
            data[445] = (byte) i; if (sha1_32(data) == 316169279) break;
        }

        for (int i = -50; i < -43; i++) {
            data[446] = (byte) i; if (sha1_32(data) == 1295434246) break;
        }

        // Slot 447 has one candidate, 68, so the comparison cannot change the result.
        for (int i = 68; i < 69; i++) {
            data[447] = (byte) i; if (sha1_32(data) == 743061991) break;
        }

        // Slot 448 starts at -128 and tries seven values up to -122.
        for (int i = -128; i < -121; i++) {
            data[448] = (byte) i; if (sha1_32(data) == 1360104347) break;
        }

        for (int i = -2; i < 12; i++) {
            data[449] = (byte) i; if (sha1_32(data) == 451805586) break;
        }

        // Slot 450 tries 31 values, 88 to 118, one of the broadest searches; a miss leaves 118.
        for (int i = 88; i < 119; i++) {
            data[450] = (byte) i; if (sha1_32(data) == -1736622162) break;
        }

        for (int i = 72; i < 98; i++) {
            data[451] = (byte) i; if (sha1_32(data) == -477852178) break;
        }

        // Slot 452 tries 17 values, 52 to 68, with 682 zeros still after it.
        for (int i = 52; i < 69; i++) {
            data[452] = (byte) i; if (sha1_32(data) == 1358712336) break;
        }

        for (int i = -55; i < -30; i++) {
            data[453] = (byte) i; if (sha1_32(data) == -1483604359) break;
        }

        for (int i = -47; i < -35; i++) {
            data[454] = (byte) i; if (sha1_32(data) == 835408562) break;
        }

        for (int i = -29; i < -22; i++) {
            data[455] = (byte) i; if (sha1_32(data) == -1106681968) break;
        }

        // Slot 456 tries 28 values, -13 to 14, spanning zero.
        for (int i = -13; i < 15; i++) {
            data[456] = (byte) i; if (sha1_32(data) == -1484369457) break;
        }

        for (int i = -9; i < 11; i++) {
            data[457] = (byte) i; if (sha1_32(data) == 475134296) break;
        }

        for (int i = -116; i < -94; i++) {
            data[458] = (byte) i; if (sha1_32(data) == 1119475225) break;
        }

        for (int i = 1; i < 23; i++) {
            data[459] = (byte) i; if (sha1_32(data) == -76425309) break;
        }

        // Slot 460 tries 12 values, 48 to 59.
        for (int i = 48; i < 60; i++) {
            data[460] = (byte) i; if (sha1_32(data) == 947080968) break;
        }

        for (int i = -11; i < 6; i++) {
            data[461] = (byte) i; if (sha1_32(data) == -1088270752) break;
        }

        for (int i = -107; i < -84; i++) {
            data[462] = (byte) i; if (sha1_32(data) == 1374982991) break;
        }

        for (int i = 31; i < 51; i++) {
            data[463] = (byte) i; if (sha1_32(data) == 1014530477) break;
        }

        // Slot 464 tries 19 values, 59 to 77, ahead of 670 zero slots.
        for (int i = 59; i < 78; i++) {
            data[464] = (byte) i; if (sha1_32(data) == -1961995424) break;
        }

        for (int i = -3; i < 10; i++) {
            data[465] = (byte) i; if (sha1_32(data) == -1141859426) break;
        }

        for (int i = 124; i < 128; i++) {
            data[466] = (byte) i; if (sha1_32(data) == 1098921364) break;
        }

        // Slot 467 tries 31 values, -58 to -28; a complete miss leaves -28.
        for (int i = -58; i < -27; i++) {
            data[467] = (byte) i; if (sha1_32(data) == 106698074) break;
        }

        // Slot 468 tries 11 values, 117 to 127.
        for (int i = 117; i < 128; i++) {
            data[468] = (byte) i; if (sha1_32(data) == -244386010) break;
        }

        for (int i = -99; i < -92; i++) {
            data[469] = (byte) i; if (sha1_32(data) == 2117693367) break;
        }

        for (int i = 71; i < 88; i++) {
            data[470] = (byte) i; if (sha1_32(data) == -18561949) break;
        }

        for (int i = 86; i < 97; i++) {
            data[471] = (byte) i; if (sha1_32(data) == -1218519781) break;
        }

        // Slot 472 tries 17 values, 47 to 63.
        for (int i = 47; i < 64; i++) {
            data[472] = (byte) i; if (sha1_32(data) == -709317769) break;
        }

        for (int i = -68; i < -45; i++) {
            data[473] = (byte) i; if (sha1_32(data) == -470018001) break;
        }

        for (int i = -59; i < -34; i++) {
            data[474] = (byte) i; if (sha1_32(data) == -2094241761) break;
        }

        for (int i = -77; i < -61; i++) {
            data[475] = (byte) i; if (sha1_32(data) == -428741485) break;
        }

        // Slot 476 tries 12 values, -3 to 8, with 658 trailing zeros.
        for (int i = -3; i < 9; i++) {
            data[476] = (byte) i; if (sha1_32(data) == 645666958) break;
        }

        for (int i = 55; i < 75; i++) {
            data[477] = (byte) i; if (sha1_32(data) == 1567997921) break;
        }

        // Slot 478 tries 12 values, 106 to 117; the next loop compares against the same expected
        // int.
        for (int i = 106; i < 118; i++) {
            data[478] = (byte) i; if (sha1_32(data) == -1569120038) break;
        }

        // Slot 479 expects the same int as slot 478. The comparison is still made on the digest
        // taken after this slot is written, so the search depends on this slot's value like any
        // other. It tries 15 candidates, -10 to 4.
        for (int i = -10; i < 5; i++) {
            data[479] = (byte) i; if (sha1_32(data) == -1569120038) break;
        }

        // Slot 480 tries 16 values, -6 to 9, ahead of 654 zero slots.
        for (int i = -6; i < 10; i++) {
            data[480] = (byte) i; if (sha1_32(data) == -1152873513) break;
        }

        for (int i = -42; i < -22; i++) {
            data[481] = (byte) i; if (sha1_32(data) == -1905877020) break;
        }

        for (int i = 7; i < 19; i++) {
            data[482] = (byte) i; if (sha1_32(data) == -383841266) break;
        }

        for (int i = -73; i < -60; i++) {
            data[483] = (byte) i; if (sha1_32(data) == -661060562) break;
        }

        // Slot 484 tries eight values, -75 to -68.
        for (int i = -75; i < -67; i++) {
            data[484] = (byte) i; if (sha1_32(data) == -183965572) break;
        }

        for (int i = -4; i < -1; i++) {
            data[485] = (byte) i; if (sha1_32(data) == 1641654662) break;
        }

        for (int i = -57; i < -29; i++) {
            data[486] = (byte) i; if (sha1_32(data) == -771535345) break;
        }

        for (int i = -99; i < -72; i++) {
            data[487] = (byte) i; if (sha1_32(data) == 1382838744) break;
        }

        // Slot 488 tries 20 values, 100 to 119; a miss leaves 119.
        for (int i = 100; i < 120; i++) {
            data[488] = (byte) i; if (sha1_32(data) == -2084745864) break;
        }

        for (int i = 38; i < 64; i++) {
            data[489] = (byte) i; if (sha1_32(data) == 1701143909) break;
        }

        for (int i = 49; i < 71; i++) {
            data[490] = (byte) i; if (sha1_32(data) == -1523484113) break;
        }

        for (int i = 2; i < 14; i++) {
            data[491] = (byte) i; if (sha1_32(data) == 37532096) break;
        }

        // Slot 492 tries 18 values, -104 to -87; the following loop reuses this expected int.
        for (int i = -104; i < -86; i++) {
            data[492] = (byte) i; if (sha1_32(data) == -65776658) break;
        }

        // Slot 493 repeats the expected value of slot 492 but, as everywhere, compares it with the
        // digest after this slot is set. It tries 18 candidates, -4 to 13.
        for (int i = -4; i < 14; i++) {
            data[493] = (byte) i; if (sha1_32(data) == -65776658) break;
        }

        for (int i = 80; i < 95; i++) {
            data[494] = (byte) i; if (sha1_32(data) == -136343196) break;
        }

        for (int i = -86; i < -67; i++) {
            data[495] = (byte) i; if (sha1_32(data) == 9799875) break;
        }

        // Slot 496 tries 17 values, -55 to -39, with 638 zeros after it.
        for (int i = -55; i < -38; i++) {
            data[496] = (byte) i; if (sha1_32(data) == 851233992) break;
        }

        for (int i = -94; i < -87; i++) {
            data[497] = (byte) i; if (sha1_32(data) == 1225006283) break;
        }

        for (int i = -37; i < -27; i++) {
            data[498] = (byte) i; if (sha1_32(data) == 297209626) break;
        }

        for (int i = 105; i < 119; i++) {
            data[499] = (byte) i; if (sha1_32(data) == 246979122) break;
        }

        // Slot 500 tries 22 values, -94 to -73. A total of 500 bytes are set before it and 634
        // zeros follow.
        for (int i = -94; i < -72; i++) {
            data[500] = (byte) i; if (sha1_32(data) == 663115720) break;
        }

        for (int i = -108; i < -98; i++) {
            data[501] = (byte) i; if (sha1_32(data) == -1933488237) break;
        }

        for (int i = -101; i < -88; i++) {
            data[502] = (byte) i; if (sha1_32(data) == -1216110046) break;
        }

        for (int i = 67; i < 93; i++) {
            data[503] = (byte) i; if (sha1_32(data) == -251697729) break;
        }

        // Slot 504 tries 17 values, -68 to -52.
        for (int i = -68; i < -51; i++) {
            data[504] = (byte) i; if (sha1_32(data) == -1740373794) break;
        }

        for (int i = -41; i < -26; i++) {
            data[505] = (byte) i; if (sha1_32(data) == 268505640) break;
        }

        for (int i = -46; i < -28; i++) {
            data[506] = (byte) i; if (sha1_32(data) == 686061106) break;
        }

        for (int i = 8; i < 27; i++) {
            data[507] = (byte) i; if (sha1_32(data) == 1839350265) break;
        }

        // Slot 508 tries 13 values, -49 to -37; the fallback is -37.
        for (int i = -49; i < -36; i++) {
            data[508] = (byte) i; if (sha1_32(data) == -513609919) break;
        }

        for (int i = -100; i < -95; i++) {
            data[509] = (byte) i; if (sha1_32(data) == 505390284) break;
        }

        for (int i = -20; i < 2; i++) {
            data[510] = (byte) i; if (sha1_32(data) == 293328200) break;
        }

        for (int i = 105; i < 117; i++) {
            data[511] = (byte) i; if (sha1_32(data) == 573484647) break;
        }

        // Slot 512 tries 16 values, 15 to 30, ahead of 622 zero slots.
        for (int i = 15; i < 31; i++) {
            data[512] = (byte) i; if (sha1_32(data) == -327382796) break;
        }

        for (int i = 59; i < 75; i++) {
            data[513] = (byte) i; if (sha1_32(data) == -458268110) break;
        }

        for (int i = -101; i < -72; i++) {
            data[514] = (byte) i; if (sha1_32(data) == -645183671) break;
        }

        for (int i = 61; i < 70; i++) {
            data[515] = (byte) i; if (sha1_32(data) == 1201619276) break;
        }

        // Slot 516 tries 21 values, -51 to -31.
        for (int i = -51; i < -30; i++) {
            data[516] = (byte) i; if (sha1_32(data) == -243513879) break;
        }

        for (int i = 17; i < 38; i++) {
            data[517] = (byte) i; if (sha1_32(data) == 11765525) break;
        }

        for (int i = 29; i < 54; i++) {
            data[518] = (byte) i; if (sha1_32(data) == 262784120) break;
        }

        for (int i = -39; i < -24; i++) {
            data[519] = (byte) i; if (sha1_32(data) == -1831444550) break;
        }

        // Slot 520 tries 15 values, 6 to 20, with 614 trailing zeros.
        for (int i = 6; i < 21; i++) {
            data[520] = (byte) i; if (sha1_32(data) == -144800994) break;
        }

        for (int i = -7; i < 17; i++) {
            data[521] = (byte) i; if (sha1_32(data) == -1867007395) break;
        }

        for (int i = -90; i < -79; i++) {
            data[522] = (byte) i; if (sha1_32(data) == -1811258979) break;
        }

        for (int i = 43; i < 73; i++) {
            data[523] = (byte) i; if (sha1_32(data) == -2068187092) break;
        }

        // Slot 524 tries 24 values, -112 to -89; a miss leaves -89.
        for (int i = -112; i < -88; i++) {
            data[524] = (byte) i; if (sha1_32(data) == -1880834701) break;
        }

        for (int i = -99; i < -80; i++) {
            data[525] = (byte) i; if (sha1_32(data) == 961444411) break;
        }

        for (int i = -128; i < -108; i++) {
            data[526] = (byte) i; if (sha1_32(data) == 1736762688) break;
        }

        for (int i = -31; i < -20; i++) {
            data[527] = (byte) i; if (sha1_32(data) == -1770946579) break;
        }

        // Slot 528 tries six values, 61 to 66.
        for (int i = 61; i < 67; i++) {
            data[528] = (byte) i; if (sha1_32(data) == 788823327) break;
        }

        for (int i = 14; i < 35; i++) {
            data[529] = (byte) i; if (sha1_32(data) == -488906874) break;
        }

        for (int i = 88; i < 112; i++) {
            data[530] = (byte) i; if (sha1_32(data) == 288379700) break;
        }

        for (int i = -118; i < -103; i++) {
            data[531] = (byte) i; if (sha1_32(data) == -1260934013) break;
        }

        // Slot 532 tries 12 values, -66 to -55.
        for (int i = -66; i < -54; i++) {
            data[532] = (byte) i; if (sha1_32(data) == 1903320533) break;
        }

        for (int i = 93; i < 108; i++) {
            data[533] = (byte) i; if (sha1_32(data) == -2075711435) break;
        }

        for (int i = 96; i < 104; i++) {
            data[534] = (byte) i; if (sha1_32(data) == -1251951549) break;
        }

        for (int i = -95; i < -74; i++) {
            data[535] = (byte) i; if (sha1_32(data) == 19169835) break;
        }

        // Slot 536 tries 13 values, 54 to 66, ahead of 598 zero slots.
        for (int i = 54; i < 67; i++) {
            data[536] = (byte) i; if (sha1_32(data) == -1585748267) break;
        }

        for (int i = -32; i < -24; i++) {
            data[537] = (byte) i; if (sha1_32(data) == 27812053) break;
        }

        for (int i = -125; i < -115; i++) {
            data[538] = (byte) i; if (sha1_32(data) == -1185259243) break;
        }

        for (int i = -81; i < -75; i++) {
            data[539] = (byte) i; if (sha1_32(data) == 189866815) break;
        }

        // Slot 540 tries 13 values, -64 to -52.
        for (int i = -64; i < -51; i++) {
            data[540] = (byte) i; if (sha1_32(data) == -1688537339) break;
        }

        for (int i = 32; i < 47; i++) {
            data[541] = (byte) i; if (sha1_32(data) == 1906869582) break;
        }

        for (int i = 23; i < 38; i++) {
            data[542] = (byte) i; if (sha1_32(data) == 688184541) break;
        }

        for (int i = -125; i < -105; i++) {
            data[543] = (byte) i; if (sha1_32(data) == -1581745871) break;
        }

        // Slot 544 tries 20 values, 84 to 103; the fallback is 103.
        for (int i = 84; i < 104; i++) {
            data[544] = (byte) i; if (sha1_32(data) == -1072967260) break;
        }

        for (int i = 8; i < 27; i++) {
            data[545] = (byte) i; if (sha1_32(data) == -1007650029) break;
        }

        for (int i = 79; i < 88; i++) {
            data[546] = (byte) i; if (sha1_32(data) == -1484455914) break;
        }

        for (int i = 3; i < 24; i++) {
            data[547] = (byte) i; if (sha1_32(data) == 1796187360) break;
        }

        // Slot 548 tries 16 values, 21 to 36.
        for (int i = 21; i < 37; i++) {
            data[548] = (byte) i; if (sha1_32(data) == 1781529775) break;
        }

        for (int i = -71; i < -64; i++) {
            data[549] = (byte) i; if (sha1_32(data) == 2146035239) break;
        }

        for (int i = 17; i < 38; i++) {
            data[550] = (byte) i; if (sha1_32(data) == -731106392) break;
        }

        // Slot 551 has two candidates, -52 and -51.
        for (int i = -52; i < -50; i++) {
            data[551] = (byte) i; if (sha1_32(data) == 1288417094) break;
        }

        // Slot 552 tries 22 values, 101 to 122, with 582 zeros after it.
        for (int i = 101; i < 123; i++) {
            data[552] = (byte) i; if (sha1_32(data) == -1996279264) break;
        }

        // Slot 553 tries 31 values, -89 to -59, one of the broadest ranges in A().
        for (int i = -89; i < -58; i++) {
            data[553] = (byte) i; if (sha1_32(data) == -839983651) break;
        }

        for (int i = -97; i < -76; i++) {
            data[554] = (byte) i; if (sha1_32(data) == 972071728) break;
        }

        for (int i = 10; i < 29; i++) {
            data[555] = (byte) i; if (sha1_32(data) == -280396098) break;
        }

        // Slot 556 tries 18 values, 7 to 24.
        for (int i = 7; i < 25; i++) {
            data[556] = (byte) i; if (sha1_32(data) == 110860612) break;
        }

        for (int i = 102; i < 121; i++) {
            data[557] = (byte) i; if (sha1_32(data) == 507284210) break;
        }

        for (int i = 98; i < 115; i++) {
            data[558] = (byte) i; if (sha1_32(data) == -484293963) break;
        }

        for (int i = 74; i < 95; i++) {
            data[559] = (byte) i; if (sha1_32(data) == 1094488595) break;
        }

        // Slot 560 tries ten values, -4 to 5, including zero; a miss leaves 5.
        for (int i = -4; i < 6; i++) {
            data[560] = (byte) i; if (sha1_32(data) == -1027012563) break;
        }

        for (int i = -16; i < -9; i++) {
            data[561] = (byte) i; if (sha1_32(data) == -1292862044) break;
        }

        for (int i = -127; i < -109; i++) {
            data[562] = (byte) i; if (sha1_32(data) == 766061520) break;
        }

        for (int i = 73; i < 82; i++) {
            data[563] = (byte) i; if (sha1_32(data) == -1898925547) break;
        }

        // Slot 564 tries 16 values, -13 to 2, ahead of 570 zero slots.
        for (int i = -13; i < 3; i++) {
            data[564] = (byte) i; if (sha1_32(data) == -1210213587) break;
        }

        for (int i = -3; i < 11; i++) {
            data[565] = (byte) i; if (sha1_32(data) == 1067432426) break;
        }

        for (int i = 115; i < 128; i++) {
            data[566] = (byte) i; if (sha1_32(data) == 1382060841) break;
        }

        for (int i = 36; i < 50; i++) {
            data[567] = (byte) i; if (sha1_32(data) == 2065589807) break;
        }

        // Slot 568 tries 14 values, -88 to -75.
        for (int i = -88; i < -74; i++) {
            data[568] = (byte) i; if (sha1_32(data) == 93811702) break;
        }

        for (int i = 106; i < 128; i++) {
            data[569] = (byte) i; if (sha1_32(data) == -1861046073) break;
        }

        for (int i = -74; i < -66; i++) {
            data[570] = (byte) i; if (sha1_32(data) == -57950011) break;
        }

        for (int i = 115; i < 128; i++) {
            data[571] = (byte) i; if (sha1_32(data) == 1819920058) break;
        }

        // Slot 572 tries ten values, 8 to 17.
        for (int i = 8; i < 18; i++) {
            data[572] = (byte) i; if (sha1_32(data) == 1074869350) break;
        }

        for (int i = 54; i < 84; i++) {
            data[573] = (byte) i; if (sha1_32(data) == -483900653) break;
        }

        for (int i = 75; i < 93; i++) {
            data[574] = (byte) i; if (sha1_32(data) == 517571635) break;
        }

        for (int i = -102; i < -95; i++) {
            data[575] = (byte) i; if (sha1_32(data) == 1947817577) break;
        }

        // Slot 576 tries 16 values, 101 to 116, with 558 trailing zeros.
        for (int i = 101; i < 117; i++) {
            data[576] = (byte) i; if (sha1_32(data) == -1561896165) break;
        }

        for (int i = -19; i < -7; i++) {
            data[577] = (byte) i; if (sha1_32(data) == 2131300068) break;
        }

        for (int i = -128; i < -105; i++) {
            data[578] = (byte) i; if (sha1_32(data) == -1622055174) break;
        }

        for (int i = 65; i < 79; i++) {
            data[579] = (byte) i; if (sha1_32(data) == 1036000957) break;
        }

        // Slot 580 tries 26 values, 17 to 42; the fallback is 42.
        for (int i = 17; i < 43; i++) {
            data[580] = (byte) i; if (sha1_32(data) == 1480717695) break;
        }

        for (int i = -112; i < -93; i++) {
            data[581] = (byte) i; if (sha1_32(data) == 1528664275) break;
        }

        for (int i = -76; i < -59; i++) {
            data[582] = (byte) i; if (sha1_32(data) == 1658013615) break;
        }

        for (int i = 80; i < 94; i++) {
            data[583] = (byte) i; if (sha1_32(data) == -1559628373) break;
        }

        // Slot 584 tries ten values, 116 to 125.
        for (int i = 116; i < 126; i++) {
            data[584] = (byte) i; if (sha1_32(data) == -762695767) break;
        }

        for (int i = 49; i < 66; i++) {
            data[585] = (byte) i; if (sha1_32(data) == 1168608671) break;
        }

        for (int i = -1; i < 18; i++) {
            data[586] = (byte) i; if (sha1_32(data) == 449649910) break;
        }

        for (int i = -32; i < -12; i++) {
            data[587] = (byte) i; if (sha1_32(data) == 952817898) break;
        }

        // Slot 588 tries 21 values, 1 to 21, ahead of 546 zero slots.
        for (int i = 1; i < 22; i++) {
            data[588] = (byte) i; if (sha1_32(data) == 181222496) break;
        }

        for (int i = -27; i < -14; i++) {
            data[589] = (byte) i; if (sha1_32(data) == 1433946856) break;
        }

        for (int i = -54; i < -29; i++) {
            data[590] = (byte) i; if (sha1_32(data) == -1466300609) break;
        }

        for (int i = 97; i < 116; i++) {
            data[591] = (byte) i; if (sha1_32(data) == 261262713) break;
        }

        // Slot 592 tries 15 values, 79 to 93.
        for (int i = 79; i < 94; i++) {
            data[592] = (byte) i; if (sha1_32(data) == -1902885712) break;
        }

        for (int i = 68; i < 87; i++) {
            data[593] = (byte) i; if (sha1_32(data) == -311623270) break;
        }

        for (int i = -42; i < -34; i++) {
            data[594] = (byte) i; if (sha1_32(data) == 1003004520) break;
        }

        for (int i = -23; i < -8; i++) {
            data[595] = (byte) i; if (sha1_32(data) == 401214146) break;
        }

        // Slot 596 tries 20 values, 72 to 91; a miss leaves 91.
        for (int i = 72; i < 92; i++) {
            data[596] = (byte) i; if (sha1_32(data) == 1987991486) break;
        }

        for (int i = -119; i < -96; i++) {
            data[597] = (byte) i; if (sha1_32(data) == -931187459) break;
        }

        for (int i = 110; i < 127; i++) {
            data[598] = (byte) i; if (sha1_32(data) == 143977617) break;
        }

        for (int i = 21; i < 40; i++) {
            data[599] = (byte) i; if (sha1_32(data) == -1942494555) break;
        }

        // Slot 600 tries 18 values, -39 to -22. A total of 600 bytes are set before it and 534
        // zeros follow.
        for (int i = -39; i < -21; i++) {
            data[600] = (byte) i; if (sha1_32(data) == 68832216) break;
        }

        for (int i = 43; i < 68; i++) {
            data[601] = (byte) i; if (sha1_32(data) == 237575995) break;
        }

        for (int i = -41; i < -24; i++) {
            data[602] = (byte) i; if (sha1_32(data) == -1702390520) break;
        }

        for (int i = -74; i < -52; i++) {
            data[603] = (byte) i; if (sha1_32(data) == 1887734011) break;
        }

        // Slot 604 tries 17 values, 23 to 39.
        for (int i = 23; i < 40; i++) {
            data[604] = (byte) i; if (sha1_32(data) == -1721673007) break;
        }

        for (int i = -121; i < -100; i++) {
            data[605] = (byte) i; if (sha1_32(data) == -615056632) break;
        }

        for (int i = 93; i < 103; i++) {
            data[606] = (byte) i; if (sha1_32(data) == 734319341) break;
        }

        for (int i = -18; i < -4; i++) {
            data[607] = (byte) i; if (sha1_32(data) == 792690168) break;
        }

        // Slot 608 tries three values, 125 to 127.
        for (int i = 125; i < 128; i++) {
            data[608] = (byte) i; if (sha1_32(data) == -143494192) break;
        }

        for (int i = -23; i < -12; i++) {
            data[609] = (byte) i; if (sha1_32(data) == -1118116584) break;
        }

        // Slot 610 has one candidate, -42, which it keeps regardless of the digest.
        for (int i = -42; i < -41; i++) {
            data[610] = (byte) i; if (sha1_32(data) == -317830899) break;
        }

        for (int i = -35; i < -8; i++) {
            data[611] = (byte) i; if (sha1_32(data) == -1110479366) break;
        }

        // Slot 612 tries 18 values, 57 to 74, with 522 zeros after it.
        for (int i = 57; i < 75; i++) {
            data[612] = (byte) i; if (sha1_32(data) == 1432769385) break;
        }

        for (int i = -45; i < -23; i++) {
            data[613] = (byte) i; if (sha1_32(data) == -987746645) break;
        }

        for (int i = -124; i < -110; i++) {
            data[614] = (byte) i; if (sha1_32(data) == 745134083) break;
        }

        for (int i = 117; i < 124; i++) {
            data[615] = (byte) i; if (sha1_32(data) == 1168726200) break;
        }

        // Slot 616 tries 15 values, 113 to 127.
        for (int i = 113; i < 128; i++) {
            data[616] = (byte) i; if (sha1_32(data) == -118535233) break;
        }

        for (int i = 99; i < 109; i++) {
            data[617] = (byte) i; if (sha1_32(data) == -538360452) break;
        }

        for (int i = -91; i < -76; i++) {
            data[618] = (byte) i; if (sha1_32(data) == -480772802) break;
        }

        for (int i = -16; i < 7; i++) {
            data[619] = (byte) i; if (sha1_32(data) == -1376200767) break;
        }

        // Slot 620 tries 19 values, -107 to -89; the fallback is -89.
        for (int i = -107; i < -88; i++) {
            data[620] = (byte) i; if (sha1_32(data) == 92933153) break;
        }

        for (int i = -34; i < -19; i++) {
            data[621] = (byte) i; if (sha1_32(data) == 2026770646) break;
        }

        for (int i = 56; i < 82; i++) {
            data[622] = (byte) i; if (sha1_32(data) == 457529643) break;
        }

        for (int i = 73; i < 76; i++) {
            data[623] = (byte) i; if (sha1_32(data) == -2019279004) break;
        }

        // Slot 624 tries nine values, 102 to 110.
        for (int i = 102; i < 111; i++) {
            data[624] = (byte) i; if (sha1_32(data) == 666567484) break;
        }

        for (int i = -17; i < -9; i++) {
            data[625] = (byte) i; if (sha1_32(data) == 293157232) break;
        }

        for (int i = -106; i < -87; i++) {
            data[626] = (byte) i; if (sha1_32(data) == 17327296) break;
        }

        // Slot 627 tries -10 up to 0; a complete miss leaves the slot at zero.
        for (int i = -10; i < 1; i++) {
            data[627] = (byte) i; if (sha1_32(data) == 1660248423) break;
        }

        // Slot 628 tries 23 values, 77 to 99, ahead of 506 zero slots.
        for (int i = 77; i < 100; i++) {
            data[628] = (byte) i; if (sha1_32(data) == 976356525) break;
        }

        for (int i = 70; i < 75; i++) {
            data[629] = (byte) i; if (sha1_32(data) == 1077531777) break;
        }

        for (int i = -35; i < -12; i++) {
            data[630] = (byte) i; if (sha1_32(data) == 370014264) break;
        }

        for (int i = -80; i < -56; i++) {
            data[631] = (byte) i; if (sha1_32(data) == -1646920914) break;
        }

        // Slot 632 tries 20 values, -5 to 14.
        for (int i = -5; i < 15; i++) {
            data[632] = (byte) i; if (sha1_32(data) == -1997909777) break;
        }

        // Slot 633 starts at 0, so its first attempt hashes the buffer unchanged from before the
        // loop.
        for (int i = 0; i < 20; i++) {
            data[633] = (byte) i; if (sha1_32(data) == 1804357096) break;
        }

        for (int i = -8; i < 12; i++) {
            data[634] = (byte) i; if (sha1_32(data) == 1595938221) break;
        }

        for (int i = 39; i < 44; i++) {
            data[635] = (byte) i; if (sha1_32(data) == 1490334313) break;
        }

        // Slot 636 tries 22 values, -90 to -69, with 498 trailing zeros.
        for (int i = -90; i < -68; i++) {
            data[636] = (byte) i; if (sha1_32(data) == 1100045668) break;
        }

        for (int i = 14; i < 25; i++) {
            data[637] = (byte) i; if (sha1_32(data) == -1189132934) break;
        }

        for (int i = -88; i < -74; i++) {
            data[638] = (byte) i; if (sha1_32(data) == -1917152687) break;
        }

        for (int i = -101; i < -76; i++) {
            data[639] = (byte) i; if (sha1_32(data) == -1453427969) break;
        }

        // Slot 640 starts at -128 and tries ten values up to -119.
        for (int i = -128; i < -118; i++) {
            data[640] = (byte) i; if (sha1_32(data) == 399808079) break;
        }

        for (int i = 46; i < 55; i++) {
            data[641] = (byte) i; if (sha1_32(data) == 732850357) break;
        }

        for (int i = -39; i < -24; i++) {
            data[642] = (byte) i; if (sha1_32(data) == 1625491965) break;
        }

        for (int i = -108; i < -92; i++) {
            data[643] = (byte) i; if (sha1_32(data) == -308945009) break;
        }

        // Slot 644 starts at -128 and tries 25 values up to -104; a miss leaves -104.
        for (int i = -128; i < -103; i++) {
            data[644] = (byte) i; if (sha1_32(data) == 1706232068) break;
        }

        for (int i = -75; i < -59; i++) {
            data[645] = (byte) i; if (sha1_32(data) == -562768825) break;
        }

        // Slot 646 tries 31 values, -16 to 14, spanning zero.
        for (int i = -16; i < 15; i++) {
            data[646] = (byte) i; if (sha1_32(data) == 1716028121) break;
        }

        // Slot 647 tries four values, -128 to -125.
        for (int i = -128; i < -124; i++) {
            data[647] = (byte) i; if (sha1_32(data) == 946437661) break;
        }

        // Slot 648 tries 16 values, 93 to 108, ahead of 486 zero slots.
        for (int i = 93; i < 109; i++) {
            data[648] = (byte) i; if (sha1_32(data) == 2078804385) break;
        }

        for (int i = -39; i < -24; i++) {
            data[649] = (byte) i; if (sha1_32(data) == -147121522) break;
        }

        for (int i = -4; i < 4; i++) {
            data[650] = (byte) i; if (sha1_32(data) == 486283878) break;
        }

        for (int i = 1; i < 14; i++) {
            data[651] = (byte) i; if (sha1_32(data) == -100120443) break;
        }

        // Slot 652 tries four values, -86 to -83.
        for (int i = -86; i < -82; i++) {
            data[652] = (byte) i; if (sha1_32(data) == -2057634662) break;
        }

        for (int i = 117; i < 128; i++) {
            data[653] = (byte) i; if (sha1_32(data) == 402248074) break;
        }

        for (int i = 2; i < 13; i++) {
            data[654] = (byte) i; if (sha1_32(data) == -702690933) break;
        }

        for (int i = 18; i < 38; i++) {
            data[655] = (byte) i; if (sha1_32(data) == -395015734) break;
        }

        // Slot 656 tries ten values, 46 to 55.
        for (int i = 46; i < 56; i++) {
            data[656] = (byte) i; if (sha1_32(data) == 1548050259) break;
        }

        for (int i = 30; i < 55; i++) {
            data[657] = (byte) i; if (sha1_32(data) == -25254738) break;
        }

        for (int i = 66; i < 81; i++) {
            data[658] = (byte) i; if (sha1_32(data) == -1043560298) break;
        }

        for (int i = 81; i < 100; i++) {
            data[659] = (byte) i; if (sha1_32(data) == -818145236) break;
        }

        // Slot 660 tries 25 values, 92 to 116, with 474 zeros after it; the fallback is 116.
        for (int i = 92; i < 117; i++) {
            data[660] = (byte) i; if (sha1_32(data) == 198374191) break;
        }

        for (int i = -41; i < -23; i++) {
            data[661] = (byte) i; if (sha1_32(data) == -557897025) break;
        }

        for (int i = 15; i < 32; i++) {
            data[662] = (byte) i; if (sha1_32(data) == 2134446196) break;
        }

        for (int i = -28; i < -10; i++) {
            data[663] = (byte) i; if (sha1_32(data) == 1629270103) break;
        }

        // Slot 664 tries -17 up to 0; if every candidate misses, the slot stays at zero.
        for (int i = -17; i < 1; i++) {
            data[664] = (byte) i; if (sha1_32(data) == -261760846) break;
        }

        for (int i = 106; i < 122; i++) {
            data[665] = (byte) i; if (sha1_32(data) == -953344873) break;
        }

        for (int i = 30; i < 55; i++) {
            data[666] = (byte) i; if (sha1_32(data) == -1880577686) break;
        }

        for (int i = 82; i < 86; i++) {
            data[667] = (byte) i; if (sha1_32(data) == -758995795) break;
        }

        // Slot 668 tries 11 values, 86 to 96.
        for (int i = 86; i < 97; i++) {
            data[668] = (byte) i; if (sha1_32(data) == 148983090) break;
        }

        for (int i = 109; i < 124; i++) {
            data[669] = (byte) i; if (sha1_32(data) == 1266060437) break;
        }

        for (int i = -117; i < -102; i++) {
            data[670] = (byte) i; if (sha1_32(data) == -770977567) break;
        }

        for (int i = -8; i < 18; i++) {
            data[671] = (byte) i; if (sha1_32(data) == -582747330) break;
        }

        // Slot 672 tries 15 values, -10 to 4.
        for (int i = -10; i < 5; i++) {
            data[672] = (byte) i; if (sha1_32(data) == 605513417) break;
        }

        for (int i = -88; i < -70; i++) {
            data[673] = (byte) i; if (sha1_32(data) == 143077654) break;
        }

        for (int i = -23; i < -14; i++) {
            data[674] = (byte) i; if (sha1_32(data) == 1974589834) break;
        }

        for (int i = 23; i < 32; i++) {
            data[675] = (byte) i; if (sha1_32(data) == 155360791) break;
        }

        // Slot 676 tries 14 values, 114 to 127, with 458 trailing zeros.
        for (int i = 114; i < 128; i++) {
            data[676] = (byte) i; if (sha1_32(data) == -997951695) break;
        }

        for (int i = -57; i < -44; i++) {
            data[677] = (byte) i; if (sha1_32(data) == 739468279) break;
        }

        for (int i = -128; i < -120; i++) {
            data[678] = (byte) i; if (sha1_32(data) == 204459814) break;
        }

        for (int i = -100; i < -72; i++) {
            data[679] = (byte) i; if (sha1_32(data) == 887242429) break;
        }

        // Slot 680 tries 12 values, 67 to 78.
        for (int i = 67; i < 79; i++) {
            data[680] = (byte) i; if (sha1_32(data) == -859248789) break;
        }

        for (int i = 3; i < 24; i++) {
            data[681] = (byte) i; if (sha1_32(data) == 1665964509) break;
        }

        for (int i = 2; i < 27; i++) {
            data[682] = (byte) i; if (sha1_32(data) == -1783313589) break;
        }

        for (int i = -97; i < -84; i++) {
            data[683] = (byte) i; if (sha1_32(data) == -895686918) break;
        }

        // Slot 684 tries 22 values, -47 to -26; a miss leaves -26.
        for (int i = -47; i < -25; i++) {
            data[684] = (byte) i; if (sha1_32(data) == 830855902) break;
        }

        for (int i = 40; i < 45; i++) {
            data[685] = (byte) i; if (sha1_32(data) == -1332116294) break;
        }

        for (int i = 114; i < 128; i++) {
            data[686] = (byte) i; if (sha1_32(data) == 447805162) break;
        }

        for (int i = 45; i < 58; i++) {
            data[687] = (byte) i; if (sha1_32(data) == 329175489) break;
        }

        // Slot 688 tries 11 values, 103 to 113, ahead of 446 zero slots.
        for (int i = 103; i < 114; i++) {
            data[688] = (byte) i; if (sha1_32(data) == -1547989528) break;
        }

        for (int i = 97; i < 127; i++) {
            data[689] = (byte) i; if (sha1_32(data) == 1034422437) break;
        }

        for (int i = -36; i < -8; i++) {
            data[690] = (byte) i; if (sha1_32(data) == -380791362) break;
        }

        for (int i = 42; i < 49; i++) {
            data[691] = (byte) i; if (sha1_32(data) == 1613929749) break;
        }

        // Slot 692 tries 16 values, -29 to -14.
        for (int i = -29; i < -13; i++) {
            data[692] = (byte) i; if (sha1_32(data) == -1328376463) break;
        }

        for (int i = 48; i < 67; i++) {
            data[693] = (byte) i; if (sha1_32(data) == -1706483237) break;
        }

        for (int i = -113; i < -89; i++) {
            data[694] = (byte) i; if (sha1_32(data) == -1798311440) break;
        }

        for (int i = -15; i < 6; i++) {
            data[695] = (byte) i; if (sha1_32(data) == -772216522) break;
        }

        // Slot 696 tries 17 values, 0 to 16, starting with the unchanged buffer.
        for (int i = 0; i < 17; i++) {
            data[696] = (byte) i; if (sha1_32(data) == -1276000038) break;
        }

        for (int i = -105; i < -83; i++) {
            data[697] = (byte) i; if (sha1_32(data) == -1776903081) break;
        }

        for (int i = 74; i < 78; i++) {
            data[698] = (byte) i; if (sha1_32(data) == 565536334) break;
        }

        for (int i = -98; i < -70; i++) {
            data[699] = (byte) i; if (sha1_32(data) == -564248497) break;
        }

        // Slot 700 has two candidates, -68 and -67.
        for (int i = -68; i < -66; i++) {
            data[700] = (byte) i; if (sha1_32(data) == 515020466) break;
        }

        for (int i = 106; i < 112; i++) {
            data[701] = (byte) i; if (sha1_32(data) == 1385907213) break;
        }

        for (int i = -126; i < -100; i++) {
            data[702] = (byte) i; if (sha1_32(data) == -2043201007) break;
        }

        for (int i = 36; i < 62; i++) {
            data[703] = (byte) i; if (sha1_32(data) == 1986511890) break;
        }

        // Slot 704 tries 24 values, 29 to 52, with 430 zeros after it.
        for (int i = 29; i < 53; i++) {
            data[704] = (byte) i; if (sha1_32(data) == -94232892) break;
        }

        for (int i = -127; i < -108; i++) {
            data[705] = (byte) i; if (sha1_32(data) == 1557501629) break;
        }

        for (int i = -29; i < -13; i++) {
            data[706] = (byte) i; if (sha1_32(data) == 272342541) break;
        }

        for (int i = 86; i < 97; i++) {
            data[707] = (byte) i; if (sha1_32(data) == -1410487485) break;
        }

        // Slot 708 tries 15 values, 67 to 81.
        for (int i = 67; i < 82; i++) {
            data[708] = (byte) i; if (sha1_32(data) == 2142664626) break;
        }

        for (int i = 83; i < 108; i++) {
            data[709] = (byte) i; if (sha1_32(data) == -197824924) break;
        }

        for (int i = -72; i < -59; i++) {
            data[710] = (byte) i; if (sha1_32(data) == 1527917562) break;
        }

        for (int i = -35; i < -23; i++) {
            data[711] = (byte) i; if (sha1_32(data) == 225525687) break;
        }

        // Slot 712 tries 20 values, -105 to -86; the fallback is -86.
        for (int i = -105; i < -85; i++) {
            data[712] = (byte) i; if (sha1_32(data) == 1181786296) break;
        }

        for (int i = 36; i < 59; i++) {
            data[713] = (byte) i; if (sha1_32(data) == -1504124079) break;
        }

        for (int i = -75; i < -58; i++) {
            data[714] = (byte) i; if (sha1_32(data) == -388347144) break;
        }

        for (int i = 106; i < 128; i++) {
            data[715] = (byte) i; if (sha1_32(data) == 1732543844) break;
        }

        // Slot 716 tries seven values, 118 to 124.
        for (int i = 118; i < 125; i++) {
            data[716] = (byte) i; if (sha1_32(data) == -2134200671) break;
        }

        for (int i = -43; i < -19; i++) {
            data[717] = (byte) i; if (sha1_32(data) == -192538207) break;
        }

        for (int i = -65; i < -52; i++) {
            data[718] = (byte) i; if (sha1_32(data) == -427250632) break;
        }

        for (int i = 12; i < 18; i++) {
            data[719] = (byte) i; if (sha1_32(data) == -1047777364) break;
        }

        // Slot 720 tries nine values, 40 to 48, ahead of 414 zero slots.
        for (int i = 40; i < 49; i++) {
            data[720] = (byte) i; if (sha1_32(data) == -1062111578) break;
        }

        for (int i = 110; i < 128; i++) {
            data[721] = (byte) i; if (sha1_32(data) == 1959259530) break;
        }

        for (int i = -72; i < -50; i++) {
            data[722] = (byte) i; if (sha1_32(data) == -848742485) break;
        }

        // Slot 723 has two candidates, -57 and -56.
        for (int i = -57; i < -55; i++) {
            data[723] = (byte) i; if (sha1_32(data) == 755854366) break;
        }

        // Slot 724 tries 23 values, -80 to -58.
        for (int i = -80; i < -57; i++) {
            data[724] = (byte) i; if (sha1_32(data) == -946350293) break;
        }

        for (int i = 60; i < 78; i++) {
            data[725] = (byte) i; if (sha1_32(data) == -1251850028) break;
        }

        for (int i = -4; i < 26; i++) {
            data[726] = (byte) i; if (sha1_32(data) == 537681236) break;
        }

        for (int i = -19; i < -11; i++) {
            data[727] = (byte) i; if (sha1_32(data) == -1242034606) break;
        }

        // Slot 728 tries 21 values, -128 to -108.
        for (int i = -128; i < -107; i++) {
            data[728] = (byte) i; if (sha1_32(data) == -1987370954) break;
        }

        for (int i = 9; i < 28; i++) {
            data[729] = (byte) i; if (sha1_32(data) == 514771732) break;
        }

        for (int i = 77; i < 95; i++) {
            data[730] = (byte) i; if (sha1_32(data) == 157446982) break;
        }

        for (int i = 110; i < 128; i++) {
            data[731] = (byte) i; if (sha1_32(data) == 1587244615) break;
        }

        // Slot 732 tries nine values, -7 to 1; a miss leaves 1.
        for (int i = -7; i < 2; i++) {
            data[732] = (byte) i; if (sha1_32(data) == -828710260) break;
        }

        for (int i = -87; i < -69; i++) {
            data[733] = (byte) i; if (sha1_32(data) == -209391203) break;
        }

        for (int i = 0; i < 25; i++) {
            data[734] = (byte) i; if (sha1_32(data) == 162195188) break;
        }

        for (int i = -93; i < -77; i++) {
            data[735] = (byte) i; if (sha1_32(data) == 1746921007) break;
        }

        // Slot 736 tries 12 values, -69 to -58, with 398 trailing zeros.
        for (int i = -69; i < -57; i++) {
            data[736] = (byte) i; if (sha1_32(data) == -177984056) break;
        }

        for (int i = 102; i < 128; i++) {
            data[737] = (byte) i; if (sha1_32(data) == -1284691450) break;
        }

        for (int i = -27; i < -9; i++) {
            data[738] = (byte) i; if (sha1_32(data) == -1454480633) break;
        }

        for (int i = -106; i < -87; i++) {
            data[739] = (byte) i; if (sha1_32(data) == -909676747) break;
        }

        // Slot 740 tries 13 values, -13 to -1.
        for (int i = -13; i < 0; i++) {
            data[740] = (byte) i; if (sha1_32(data) == -1141175562) break;
        }

        for (int i = -85; i < -74; i++) {
            data[741] = (byte) i; if (sha1_32(data) == 2046508794) break;
        }

        for (int i = 63; i < 78; i++) {
            data[742] = (byte) i; if (sha1_32(data) == 106456637) break;
        }

        for (int i = -127; i < -117; i++) {
            data[743] = (byte) i; if (sha1_32(data) == 561250217) break;
        }

        // Slot 744 tries 15 values, 42 to 56.
        for (int i = 42; i < 57; i++) {
            data[744] = (byte) i; if (sha1_32(data) == -983701967) break;
        }

        for (int i = -42; i < -29; i++) {
            data[745] = (byte) i; if (sha1_32(data) == 490355089) break;
        }

        for (int i = -24; i < -4; i++) {
            data[746] = (byte) i; if (sha1_32(data) == 897711595) break;
        }

        for (int i = 33; i < 51; i++) {
            data[747] = (byte) i; if (sha1_32(data) == 864982113) break;
        }

        // Slot 748 tries eight values, 104 to 111, ahead of 386 zero slots.
        for (int i = 104; i < 112; i++) {
            data[748] = (byte) i; if (sha1_32(data) == -984242934) break;
        }

        for (int i = -123; i < -105; i++) {
            data[749] = (byte) i; if (sha1_32(data) == -1552867788) break;
        }

        for (int i = -128; i < -117; i++) {
            data[750] = (byte) i; if (sha1_32(data) == 1934895354) break;
        }

        for (int i = 65; i < 74; i++) {
            data[751] = (byte) i; if (sha1_32(data) == 1756085894) break;
        }

        // Slot 752 tries ten values, -108 to -99.
        for (int i = -108; i < -98; i++) {
            data[752] = (byte) i; if (sha1_32(data) == -31843144) break;
        }

        for (int i = -79; i < -61; i++) {
            data[753] = (byte) i; if (sha1_32(data) == 1687088762) break;
        }

        for (int i = 94; i < 116; i++) {
            data[754] = (byte) i; if (sha1_32(data) == 1729303233) break;
        }

        for (int i = 62; i < 87; i++) {
            data[755] = (byte) i; if (sha1_32(data) == -2058293465) break;
        }

        // Slot 756 tries 16 values, 92 to 107.
        for (int i = 92; i < 108; i++) {
            data[756] = (byte) i; if (sha1_32(data) == -1376944532) break;
        }

        // Slot 757 tries three values, -120 to -118.
        for (int i = -120; i < -117; i++) {
            data[757] = (byte) i; if (sha1_32(data) == 1028615346) break;
        }

        for (int i = -123; i < -102; i++) {
            data[758] = (byte) i; if (sha1_32(data) == 2077408589) break;
        }

        for (int i = -65; i < -53; i++) {
            data[759] = (byte) i; if (sha1_32(data) == -2133749145) break;
        }

        // Slot 760 tries 15 values, -110 to -96, with 374 zeros after it.
        for (int i = -110; i < -95; i++) {
            data[760] = (byte) i; if (sha1_32(data) == -372172201) break;
        }

        for (int i = -9; i < 8; i++) {
            data[761] = (byte) i; if (sha1_32(data) == -2109773004) break;
        }

        for (int i = -59; i < -32; i++) {
            data[762] = (byte) i; if (sha1_32(data) == -1327047533) break;
        }

        for (int i = -116; i < -88; i++) {
            data[763] = (byte) i; if (sha1_32(data) == 187743472) break;
        }

        // Slot 764 tries 12 values, -69 to -58.
        for (int i = -69; i < -57; i++) {
            data[764] = (byte) i; if (sha1_32(data) == 1764826479) break;
        }

        for (int i = 8; i < 19; i++) {
            data[765] = (byte) i; if (sha1_32(data) == 2025590068) break;
        }

        for (int i = -14; i < 10; i++) {
            data[766] = (byte) i; if (sha1_32(data) == 957443072) break;
        }

        for (int i = 109; i < 128; i++) {
            data[767] = (byte) i; if (sha1_32(data) == 204243956) break;
        }

        // Slot 768 tries 17 values, 101 to 117; the fallback is 117.
        for (int i = 101; i < 118; i++) {
            data[768] = (byte) i; if (sha1_32(data) == 1476239646) break;
        }

        for (int i = -124; i < -102; i++) {
            data[769] = (byte) i; if (sha1_32(data) == -110698342) break;
        }

        for (int i = -116; i < -106; i++) {
            data[770] = (byte) i; if (sha1_32(data) == 1623622543) break;
        }

        for (int i = 106; i < 123; i++) {
            data[771] = (byte) i; if (sha1_32(data) == -915799211) break;
        }

        // Slot 772 tries 12 values, -67 to -56.
        for (int i = -67; i < -55; i++) {
            data[772] = (byte) i; if (sha1_32(data) == -1296439436) break;
        }

        for (int i = -79; i < -56; i++) {
            data[773] = (byte) i; if (sha1_32(data) == -819298207) break;
        }

        for (int i = -56; i < -44; i++) {
            data[774] = (byte) i; if (sha1_32(data) == 1948304050) break;
        }

        for (int i = 36; i < 51; i++) {
            data[775] = (byte) i; if (sha1_32(data) == -200299583) break;
        }

        // Slot 776 tries 22 values, -29 to -8, ahead of 358 zero slots.
        for (int i = -29; i < -7; i++) {
            data[776] = (byte) i; if (sha1_32(data) == 985268336) break;
        }

        for (int i = 123; i < 128; i++) {
            data[777] = (byte) i; if (sha1_32(data) == 668254015) break;
        }

        for (int i = -30; i < -18; i++) {
            data[778] = (byte) i; if (sha1_32(data) == 219354229) break;
        }

        for (int i = -69; i < -57; i++) {
            data[779] = (byte) i; if (sha1_32(data) == 1775760823) break;
        }

        // Slot 780 tries three values, 47 to 49.
        for (int i = 47; i < 50; i++) {
            data[780] = (byte) i; if (sha1_32(data) == -1955827998) break;
        }

        for (int i = -97; i < -77; i++) {
            data[781] = (byte) i; if (sha1_32(data) == -1171297934) break;
        }

        for (int i = 105; i < 122; i++) {
            data[782] = (byte) i; if (sha1_32(data) == -1545802353) break;
        }

        for (int i = -108; i < -100; i++) {
            data[783] = (byte) i; if (sha1_32(data) == 1590232093) break;
        }

        // Slot 784 tries 12 values, 109 to 120.
        for (int i = 109; i < 121; i++) {
            data[784] = (byte) i; if (sha1_32(data) == -1514360405) break;
        }

        for (int i = 2; i < 22; i++) {
            data[785] = (byte) i; if (sha1_32(data) == 1305487539) break;
        }

        for (int i = -34; i < -16; i++) {
            data[786] = (byte) i; if (sha1_32(data) == 2039139980) break;
        }

        for (int i = 107; i < 128; i++) {
            data[787] = (byte) i; if (sha1_32(data) == 335846694) break;
        }

        // Slot 788 tries 15 values, 78 to 92, with 346 trailing zeros.
        for (int i = 78; i < 93; i++) {
            data[788] = (byte) i; if (sha1_32(data) == -447378384) break;
        }

        for (int i = 30; i < 47; i++) {
            data[789] = (byte) i; if (sha1_32(data) == -758510359) break;
        }

        for (int i = -6; i < 22; i++) {
            data[790] = (byte) i; if (sha1_32(data) == -2106951147) break;
        }

        for (int i = 59; i < 74; i++) {
            data[791] = (byte) i; if (sha1_32(data) == 2017335900) break;
        }

        // Slot 792 tries 26 values, 31 to 56; a miss leaves 56.
        for (int i = 31; i < 57; i++) {
            data[792] = (byte) i; if (sha1_32(data) == -1787377652) break;
        }

        for (int i = -121; i < -96; i++) {
            data[793] = (byte) i; if (sha1_32(data) == 2143586457) break;
        }

        for (int i = 112; i < 127; i++) {
            data[794] = (byte) i; if (sha1_32(data) == 720948391) break;
        }

        for (int i = -70; i < -56; i++) {
            data[795] = (byte) i; if (sha1_32(data) == 249366454) break;
        }

        // Slot 796 tries 21 values, -53 to -33.
        for (int i = -53; i < -32; i++) {
            data[796] = (byte) i; if (sha1_32(data) == 845736213) break;
        }

        for (int i = -41; i < -23; i++) {
            data[797] = (byte) i; if (sha1_32(data) == 561226833) break;
        }

        for (int i = -66; i < -49; i++) {
            data[798] = (byte) i; if (sha1_32(data) == 1021055735) break;
        }

        for (int i = 8; i < 32; i++) {
            data[799] = (byte) i; if (sha1_32(data) == 1696383807) break;
        }

        // Slot 800 tries 26 values, 39 to 64. A total of 800 bytes are set before it and 334 zeros
        // follow.
        for (int i = 39; i < 65; i++) {
            data[800] = (byte) i; if (sha1_32(data) == -1219155616) break;
        }

        for (int i = -68; i < -48; i++) {
            data[801] = (byte) i; if (sha1_32(data) == -1983295595) break;
        }

        for (int i = 95; i < 114; i++) {
            data[802] = (byte) i; if (sha1_32(data) == 785272984) break;
        }

        for (int i = -10; i < 3; i++) {
            data[803] = (byte) i; if (sha1_32(data) == 510089085) break;
        }

        // Slot 804 tries 15 values, -104 to -90.
        for (int i = -104; i < -89; i++) {
            data[804] = (byte) i; if (sha1_32(data) == -605813272) break;
        }

        for (int i = -48; i < -42; i++) {
            data[805] = (byte) i; if (sha1_32(data) == 1657517186) break;
        }

        for (int i = -86; i < -70; i++) {
            data[806] = (byte) i; if (sha1_32(data) == 1575899384) break;
        }

        for (int i = -71; i < -50; i++) {
            data[807] = (byte) i; if (sha1_32(data) == 1850836777) break;
        }

        // Slot 808 tries eight values, -73 to -66.
        for (int i = -73; i < -65; i++) {
            data[808] = (byte) i; if (sha1_32(data) == 1808634015) break;
        }

        for (int i = -128; i < -106; i++) {
            data[809] = (byte) i; if (sha1_32(data) == -870649287) break;
        }

        for (int i = 94; i < 116; i++) {
            data[810] = (byte) i; if (sha1_32(data) == 1070547796) break;
        }

        for (int i = 43; i < 59; i++) {
            data[811] = (byte) i; if (sha1_32(data) == 2143009354) break;
        }

        // Slot 812 tries 19 values, -14 to 4, crossing zero.
        for (int i = -14; i < 5; i++) {
            data[812] = (byte) i; if (sha1_32(data) == 1905684576) break;
        }

        for (int i = -59; i < -37; i++) {
            data[813] = (byte) i; if (sha1_32(data) == -474820567) break;
        }

        for (int i = 85; i < 108; i++) {
            data[814] = (byte) i; if (sha1_32(data) == 529335448) break;
        }

        for (int i = -26; i < -11; i++) {
            data[815] = (byte) i; if (sha1_32(data) == -216516356) break;
        }

        // Slot 816 tries four values, -120 to -117, ahead of 318 zero slots.
        for (int i = -120; i < -116; i++) {
            data[816] = (byte) i; if (sha1_32(data) == 792086631) break;
        }

        for (int i = -47; i < -32; i++) {
            data[817] = (byte) i; if (sha1_32(data) == -1652706470) break;
        }

        for (int i = 70; i < 95; i++) {
            data[818] = (byte) i; if (sha1_32(data) == -716160838) break;
        }

        for (int i = 88; i < 103; i++) {
            data[819] = (byte) i; if (sha1_32(data) == 684537904) break;
        }

        // Slot 820 tries 19 values, 0 to 18, beginning with the unchanged buffer.
        for (int i = 0; i < 19; i++) {
            data[820] = (byte) i; if (sha1_32(data) == -1918248809) break;
        }

        // Slot 821 tries 26 values, -25 to 0; a full miss leaves zero, indistinguishable from an
        // untouched slot.
        for (int i = -25; i < 1; i++) {
            data[821] = (byte) i; if (sha1_32(data) == -1466196386) break;
        }

        for (int i = -88; i < -72; i++) {
            data[822] = (byte) i; if (sha1_32(data) == -697766886) break;
        }

        for (int i = 45; i < 68; i++) {
            data[823] = (byte) i; if (sha1_32(data) == 2139615170) break;
        }

        // Slot 824 tries ten values, -94 to -85.
        for (int i = -94; i < -84; i++) {
            data[824] = (byte) i; if (sha1_32(data) == -342219585) break;
        }

        for (int i = 114; i < 123; i++) {
            data[825] = (byte) i; if (sha1_32(data) == 492119483) break;
        }

        for (int i = 17; i < 28; i++) {
            data[826] = (byte) i; if (sha1_32(data) == 514137291) break;
        }

        for (int i = -75; i < -52; i++) {
            data[827] = (byte) i; if (sha1_32(data) == -942763717) break;
        }

        // Slot 828 tries five values, 69 to 73, with 306 zeros after it.
        for (int i = 69; i < 74; i++) {
            data[828] = (byte) i; if (sha1_32(data) == -155609575) break;
        }

        for (int i = 101; i < 116; i++) {
            data[829] = (byte) i; if (sha1_32(data) == 1188374799) break;
        }

        for (int i = 46; i < 73; i++) {
            data[830] = (byte) i; if (sha1_32(data) == -1229119262) break;
        }

        for (int i = 41; i < 64; i++) {
            data[831] = (byte) i; if (sha1_32(data) == -1788368224) break;
        }

        // Slot 832 tries 21 values, 99 to 119.
        for (int i = 99; i < 120; i++) {
            data[832] = (byte) i; if (sha1_32(data) == 979913119) break;
        }

        for (int i = -65; i < -52; i++) {
            data[833] = (byte) i; if (sha1_32(data) == 512004772) break;
        }

        for (int i = -112; i < -95; i++) {
            data[834] = (byte) i; if (sha1_32(data) == -210993938) break;
        }

        for (int i = -47; i < -37; i++) {
            data[835] = (byte) i; if (sha1_32(data) == -1848826978) break;
        }

        // Slot 836 tries three values, -39 to -37.
        for (int i = -39; i < -36; i++) {
            data[836] = (byte) i; if (sha1_32(data) == 806799431) break;
        }

        for (int i = 56; i < 66; i++) {
            data[837] = (byte) i; if (sha1_32(data) == 640663577) break;
        }

        for (int i = 39; i < 55; i++) {
            data[838] = (byte) i; if (sha1_32(data) == 1907895831) break;
        }

        for (int i = 76; i < 105; i++) {
            data[839] = (byte) i; if (sha1_32(data) == -332095880) break;
        }

        // Slot 840 tries nine values, 52 to 60.
        for (int i = 52; i < 61; i++) {
            data[840] = (byte) i; if (sha1_32(data) == 272153010) break;
        }

        for (int i = 70; i < 84; i++) {
            data[841] = (byte) i; if (sha1_32(data) == 509309958) break;
        }

        for (int i = 16; i < 27; i++) {
            data[842] = (byte) i; if (sha1_32(data) == 305039187) break;
        }

        for (int i = -128; i < -118; i++) {
            data[843] = (byte) i; if (sha1_32(data) == -1671351282) break;
        }

        // Slot 844 tries 23 values, 92 to 114, ahead of 290 zero slots; the fallback is 114.
        for (int i = 92; i < 115; i++) {
            data[844] = (byte) i; if (sha1_32(data) == -1758475198) break;
        }

        for (int i = 117; i < 128; i++) {
            data[845] = (byte) i; if (sha1_32(data) == -1231231953) break;
        }

        for (int i = 2; i < 23; i++) {
            data[846] = (byte) i; if (sha1_32(data) == 1266413635) break;
        }

        for (int i = 10; i < 21; i++) {
            data[847] = (byte) i; if (sha1_32(data) == 390082824) break;
        }

        // Slot 848 tries 12 values, 5 to 16.
        for (int i = 5; i < 17; i++) {
            data[848] = (byte) i; if (sha1_32(data) == 1718432879) break;
        }

        for (int i = 102; i < 113; i++) {
            data[849] = (byte) i; if (sha1_32(data) == -850587436) break;
        }

        for (int i = 102; i < 120; i++) {
            data[850] = (byte) i; if (sha1_32(data) == 1588214151) break;
        }

        for (int i = 40; i < 50; i++) {
            data[851] = (byte) i; if (sha1_32(data) == 1568647485) break;
        }

        // Slot 852 tries 25 values, -13 to 11, spanning zero.
        for (int i = -13; i < 12; i++) {
            data[852] = (byte) i; if (sha1_32(data) == -1511791229) break;
        }

        for (int i = -124; i < -102; i++) {
            data[853] = (byte) i; if (sha1_32(data) == -335056036) break;
        }

        for (int i = -63; i < -43; i++) {
            data[854] = (byte) i; if (sha1_32(data) == -1332787349) break;
        }

        for (int i = -61; i < -42; i++) {
            data[855] = (byte) i; if (sha1_32(data) == 769812980) break;
        }

        // Slot 856 tries 17 values, -42 to -26, with 278 trailing zeros.
        for (int i = -42; i < -25; i++) {
            data[856] = (byte) i; if (sha1_32(data) == -462825756) break;
        }

        for (int i = -34; i < -15; i++) {
            data[857] = (byte) i; if (sha1_32(data) == 530768247) break;
        }

        for (int i = -77; i < -50; i++) {
            data[858] = (byte) i; if (sha1_32(data) == -1002888067) break;
        }

        for (int i = -22; i < -12; i++) {
            data[859] = (byte) i; if (sha1_32(data) == -1410320787) break;
        }

        // Slot 860 tries 14 values, 43 to 56.
        for (int i = 43; i < 57; i++) {
            data[860] = (byte) i; if (sha1_32(data) == 1013662797) break;
        }

        for (int i = -23; i < -11; i++) {
            data[861] = (byte) i; if (sha1_32(data) == 725801876) break;
        }

        for (int i = 121; i < 128; i++) {
            data[862] = (byte) i; if (sha1_32(data) == -1226832577) break;
        }

        for (int i = 79; i < 92; i++) {
            data[863] = (byte) i; if (sha1_32(data) == -2131788549) break;
        }

        // Slot 864 tries three values, -81 to -79.
        for (int i = -81; i < -78; i++) {
            data[864] = (byte) i; if (sha1_32(data) == 1948020793) break;
        }

        for (int i = 9; i < 22; i++) {
            data[865] = (byte) i; if (sha1_32(data) == -43749665) break;
        }

        for (int i = -36; i < -17; i++) {
            data[866] = (byte) i; if (sha1_32(data) == -920781402) break;
        }

        for (int i = -110; i < -105; i++) {
            data[867] = (byte) i; if (sha1_32(data) == -1802565179) break;
        }

        // Slot 868 tries four values, -128 to -125.
        for (int i = -128; i < -124; i++) {
            data[868] = (byte) i; if (sha1_32(data) == -924300661) break;
        }

        // Slot 869 starts at 0 and tries nine values up to 8.
        for (int i = 0; i < 9; i++) {
            data[869] = (byte) i; if (sha1_32(data) == -1637902255) break;
        }

        for (int i = 118; i < 128; i++) {
            data[870] = (byte) i; if (sha1_32(data) == 1149808656) break;
        }

        for (int i = 56; i < 64; i++) {
            data[871] = (byte) i; if (sha1_32(data) == -944082853) break;
        }

        // Slot 872 tries 18 values, 48 to 65, ahead of 262 zero slots.
        for (int i = 48; i < 66; i++) {
            data[872] = (byte) i; if (sha1_32(data) == -1077525399) break;
        }

        for (int i = -58; i < -41; i++) {
            data[873] = (byte) i; if (sha1_32(data) == 961417249) break;
        }

        for (int i = 32; i < 52; i++) {
            data[874] = (byte) i; if (sha1_32(data) == -1526845723) break;
        }

        for (int i = -111; i < -89; i++) {
            data[875] = (byte) i; if (sha1_32(data) == 345609946) break;
        }

        // Slot 876 tries 21 values, -32 to -12.
        for (int i = -32; i < -11; i++) {
            data[876] = (byte) i; if (sha1_32(data) == -543139672) break;
        }

        for (int i = 32; i < 46; i++) {
            data[877] = (byte) i; if (sha1_32(data) == 833468105) break;
        }

        for (int i = 50; i < 73; i++) {
            data[878] = (byte) i; if (sha1_32(data) == -1896790787) break;
        }

        for (int i = -30; i < -12; i++) {
            data[879] = (byte) i; if (sha1_32(data) == 1612412465) break;
        }

        // Slot 880 tries 20 values, 44 to 63; a miss leaves 63.
        for (int i = 44; i < 64; i++) {
            data[880] = (byte) i; if (sha1_32(data) == 1595746433) break;
        }

        for (int i = 9; i < 17; i++) {
            data[881] = (byte) i; if (sha1_32(data) == -144529311) break;
        }

        for (int i = -11; i < 9; i++) {
            data[882] = (byte) i; if (sha1_32(data) == -1280012727) break;
        }

        for (int i = 87; i < 92; i++) {
            data[883] = (byte) i; if (sha1_32(data) == -2134639305) break;
        }

        // Slot 884 tries 15 values, -25 to -11, with 250 zeros after it.
        for (int i = -25; i < -10; i++) {
            data[884] = (byte) i; if (sha1_32(data) == -1300636658) break;
        }

        for (int i = 16; i < 36; i++) {
            data[885] = (byte) i; if (sha1_32(data) == -799904621) break;
        }

        for (int i = -103; i < -90; i++) {
            data[886] = (byte) i; if (sha1_32(data) == -1981880841) break;
        }

        for (int i = -126; i < -120; i++) {
            data[887] = (byte) i; if (sha1_32(data) == 1294305539) break;
        }

        // Slot 888 tries 12 values, -43 to -32.
        for (int i = -43; i < -31; i++) {
            data[888] = (byte) i; if (sha1_32(data) == 724073211) break;
        }

        for (int i = 79; i < 97; i++) {
            data[889] = (byte) i; if (sha1_32(data) == -1358169867) break;
        }

        for (int i = 104; i < 118; i++) {
            data[890] = (byte) i; if (sha1_32(data) == -426431452) break;
        }

        for (int i = -128; i < -117; i++) {
            data[891] = (byte) i; if (sha1_32(data) == -601952951) break;
        }

        // Slot 892 tries 26 values, -59 to -34.
        for (int i = -59; i < -33; i++) {
            data[892] = (byte) i; if (sha1_32(data) == -1616264483) break;
        }

        for (int i = -71; i < -62; i++) {
            data[893] = (byte) i; if (sha1_32(data) == 439321916) break;
        }

        for (int i = 119; i < 127; i++) {
            data[894] = (byte) i; if (sha1_32(data) == -1978189777) break;
        }

        // Slot 895 tries -15 up to 0, and the next slot reuses this expected int.
        for (int i = -15; i < 1; i++) {
            data[895] = (byte) i; if (sha1_32(data) == -879900334) break;
        }

        // Slot 896 shares its expected value with slot 895 but is still tested against the digest
        // after its own write. It tries -14 up to 0, so a miss leaves zero.
        for (int i = -14; i < 1; i++) {
            data[896] = (byte) i; if (sha1_32(data) == -879900334) break;
        }

        for (int i = -96; i < -80; i++) {
            data[897] = (byte) i; if (sha1_32(data) == -825866703) break;
        }

        for (int i = -80; i < -63; i++) {
            data[898] = (byte) i; if (sha1_32(data) == 62769536) break;
        }

        for (int i = -110; i < -97; i++) {
            data[899] = (byte) i; if (sha1_32(data) == 1415090491) break;
        }

        // Slot 900 tries 16 values, 112 to 127. A total of 900 bytes are set before it and 234
        // zeros follow.
        for (int i = 112; i < 128; i++) {
            data[900] = (byte) i; if (sha1_32(data) == -826833750) break;
        }

        for (int i = 89; i < 111; i++) {
            data[901] = (byte) i; if (sha1_32(data) == -732678482) break;
        }

        // Slot 902 has a single candidate, 53, and keeps it whatever the digest.
        for (int i = 53; i < 54; i++) {
            data[902] = (byte) i; if (sha1_32(data) == 490501334) break;
        }

        for (int i = 85; i < 89; i++) {
            data[903] = (byte) i; if (sha1_32(data) == 125292424) break;
        }

        // Slot 904 tries 27 values, -118 to -92.
        for (int i = -118; i < -91; i++) {
            data[904] = (byte) i; if (sha1_32(data) == -1588891808) break;
        }

        for (int i = 72; i < 79; i++) {
            data[905] = (byte) i; if (sha1_32(data) == 1116478584) break;
        }

        for (int i = 102; i < 115; i++) {
            data[906] = (byte) i; if (sha1_32(data) == -226007247) break;
        }

        for (int i = 81; i < 90; i++) {
            data[907] = (byte) i; if (sha1_32(data) == -585679938) break;
        }

        // Slot 908 tries 15 values, 6 to 20, with 226 trailing zeros.
        for (int i = 6; i < 21; i++) {
            data[908] = (byte) i; if (sha1_32(data) == -184550539) break;
        }

        for (int i = -20; i < -12; i++) {
            data[909] = (byte) i; if (sha1_32(data) == -970855555) break;
        }

        for (int i = 69; i < 86; i++) {
            data[910] = (byte) i; if (sha1_32(data) == 792460628) break;
        }

        for (int i = -25; i < -14; i++) {
            data[911] = (byte) i; if (sha1_32(data) == 367780236) break;
        }

        // Slot 912 tries nine values, 4 to 12.
        for (int i = 4; i < 13; i++) {
            data[912] = (byte) i; if (sha1_32(data) == -989551938) break;
        }

        for (int i = 27; i < 34; i++) {
            data[913] = (byte) i; if (sha1_32(data) == 2068844197) break;
        }

        for (int i = 1; i < 17; i++) {
            data[914] = (byte) i; if (sha1_32(data) == 1249662189) break;
        }

        for (int i = 101; i < 114; i++) {
            data[915] = (byte) i; if (sha1_32(data) == -796669564) break;
        }

        // Slot 916 tries 11 values, 31 to 41.
        for (int i = 31; i < 42; i++) {
            data[916] = (byte) i; if (sha1_32(data) == 551645496) break;
        }

        for (int i = 27; i < 31; i++) {
            data[917] = (byte) i; if (sha1_32(data) == -1554422967) break;
        }

        for (int i = -79; i < -70; i++) {
            data[918] = (byte) i; if (sha1_32(data) == -1601282763) break;
        }

        for (int i = -14; i < 1; i++) {
            data[919] = (byte) i; if (sha1_32(data) == -1532334998) break;
        }

        // Slot 920 tries 18 values, 108 to 125, ahead of 214 zero slots.
        for (int i = 108; i < 126; i++) {
            data[920] = (byte) i; if (sha1_32(data) == -473043231) break;
        }

        for (int i = 84; i < 103; i++) {
            data[921] = (byte) i; if (sha1_32(data) == 953930570) break;
        }

        for (int i = 49; i < 61; i++) {
            data[922] = (byte) i; if (sha1_32(data) == 1470213773) break;
        }

        for (int i = -110; i < -89; i++) {
            data[923] = (byte) i; if (sha1_32(data) == 728936715) break;
        }

        // Slot 924 tries 16 values, 31 to 46.
        for (int i = 31; i < 47; i++) {
            data[924] = (byte) i; if (sha1_32(data) == 1496685931) break;
        }

        for (int i = 6; i < 14; i++) {
            data[925] = (byte) i; if (sha1_32(data) == -171602261) break;
        }

        for (int i = -112; i < -92; i++) {
            data[926] = (byte) i; if (sha1_32(data) == -196575076) break;
        }

        for (int i = 55; i < 77; i++) {
            data[927] = (byte) i; if (sha1_32(data) == 71770509) break;
        }

        // Slot 928 tries 19 values, 10 to 28; the fallback is 28.
        for (int i = 10; i < 29; i++) {
            data[928] = (byte) i; if (sha1_32(data) == 2068774703) break;
        }

        for (int i = -72; i < -52; i++) {
            data[929] = (byte) i; if (sha1_32(data) == 1109516532) break;
        }

        for (int i = 38; i < 57; i++) {
            data[930] = (byte) i; if (sha1_32(data) == -1945803445) break;
        }

        for (int i = -120; i < -100; i++) {
            data[931] = (byte) i; if (sha1_32(data) == -1431011213) break;
        }

        // Slot 932 tries nine values, -120 to -112.
        for (int i = -120; i < -111; i++) {
            data[932] = (byte) i; if (sha1_32(data) == 1305773632) break;
        }

        for (int i = -66; i < -51; i++) {
            data[933] = (byte) i; if (sha1_32(data) == -2020303415) break;
        }

        for (int i = 85; i < 98; i++) {
            data[934] = (byte) i; if (sha1_32(data) == 1622467249) break;
        }

        for (int i = -128; i < -118; i++) {
            data[935] = (byte) i; if (sha1_32(data) == 294955018) break;
        }

        // Slot 936 tries 15 values, 83 to 97, with 198 zeros after it.
        for (int i = 83; i < 98; i++) {
            data[936] = (byte) i; if (sha1_32(data) == -2091495349) break;
        }

        for (int i = -60; i < -45; i++) {
            data[937] = (byte) i; if (sha1_32(data) == -642487631) break;
        }

        for (int i = 18; i < 38; i++) {
            data[938] = (byte) i; if (sha1_32(data) == -1343935827) break;
        }

        for (int i = 41; i < 61; i++) {
            data[939] = (byte) i; if (sha1_32(data) == 594519087) break;
        }

        // Slot 940 tries 12 values, 18 to 29.
        for (int i = 18; i < 30; i++) {
            data[940] = (byte) i; if (sha1_32(data) == -1215244212) break;
        }

        for (int i = 116; i < 128; i++) {
            data[941] = (byte) i; if (sha1_32(data) == 1633223472) break;
        }

        for (int i = -112; i < -97; i++) {
            data[942] = (byte) i; if (sha1_32(data) == -630283027) break;
        }

        for (int i = -81; i < -61; i++) {
            data[943] = (byte) i; if (sha1_32(data) == -877119533) break;
        }

        // Slot 944 tries 17 values, -32 to -16.
        for (int i = -32; i < -15; i++) {
            data[944] = (byte) i; if (sha1_32(data) == 271094432) break;
        }

        for (int i = 56; i < 73; i++) {
            data[945] = (byte) i; if (sha1_32(data) == 1194176119) break;
        }

        for (int i = 120; i < 128; i++) {
            data[946] = (byte) i; if (sha1_32(data) == 511579384) break;
        }

        for (int i = -87; i < -69; i++) {
            data[947] = (byte) i; if (sha1_32(data) == 1057733958) break;
        }

        // Slot 948 tries 17 values, -73 to -57, ahead of 186 zero slots.
        for (int i = -73; i < -56; i++) {
            data[948] = (byte) i; if (sha1_32(data) == 694444857) break;
        }

        for (int i = -117; i < -98; i++) {
            data[949] = (byte) i; if (sha1_32(data) == -400915604) break;
        }

        for (int i = 84; i < 106; i++) {
            data[950] = (byte) i; if (sha1_32(data) == 399066242) break;
        }

        for (int i = 23; i < 40; i++) {
            data[951] = (byte) i; if (sha1_32(data) == -956245335) break;
        }

        // Slot 952 tries 17 values, 46 to 62.
        for (int i = 46; i < 63; i++) {
            data[952] = (byte) i; if (sha1_32(data) == -276655802) break;
        }

        for (int i = 99; i < 127; i++) {
            data[953] = (byte) i; if (sha1_32(data) == 1386197227) break;
        }

        for (int i = 108; i < 128; i++) {
            data[954] = (byte) i; if (sha1_32(data) == 322526727) break;
        }

        for (int i = 1; i < 14; i++) {
            data[955] = (byte) i; if (sha1_32(data) == -1107314377) break;
        }

        // Slot 956 tries six values, -25 to -20.
        for (int i = -25; i < -19; i++) {
            data[956] = (byte) i; if (sha1_32(data) == -836411143) break;
        }

        for (int i = -60; i < -50; i++) {
            data[957] = (byte) i; if (sha1_32(data) == -732421884) break;
        }

        for (int i = -120; i < -101; i++) {
            data[958] = (byte) i; if (sha1_32(data) == 1580810501) break;
        }

        for (int i = 45; i < 66; i++) {
            data[959] = (byte) i; if (sha1_32(data) == 1929825794) break;
        }

        // Slot 960 tries 19 values, -80 to -62; a miss leaves -62.
        for (int i = -80; i < -61; i++) {
            data[960] = (byte) i; if (sha1_32(data) == 1187737509) break;
        }

        for (int i = 91; i < 104; i++) {
            data[961] = (byte) i; if (sha1_32(data) == -1278164491) break;
        }

        for (int i = -96; i < -68; i++) {
            data[962] = (byte) i; if (sha1_32(data) == -1340920764) break;
        }

        for (int i = -2; i < 16; i++) {
            data[963] = (byte) i; if (sha1_32(data) == -1384773530) break;
        }

        // Slot 964 tries 19 values, 77 to 95, with 170 trailing zeros.
        for (int i = 77; i < 96; i++) {
            data[964] = (byte) i; if (sha1_32(data) == 1798135671) break;
        }

        for (int i = -121; i < -106; i++) {
            data[965] = (byte) i; if (sha1_32(data) == 1553734398) break;
        }

        for (int i = 68; i < 94; i++) {
            data[966] = (byte) i; if (sha1_32(data) == 1426428267) break;
        }

        for (int i = 17; i < 41; i++) {
            data[967] = (byte) i; if (sha1_32(data) == 2106086153) break;
        }

        // Slot 968 tries 15 values, 93 to 107.
        for (int i = 93; i < 108; i++) {
            data[968] = (byte) i; if (sha1_32(data) == 1843363356) break;
        }

        for (int i = -13; i < 7; i++) {
            data[969] = (byte) i; if (sha1_32(data) == -95417219) break;
        }

        for (int i = 9; i < 22; i++) {
            data[970] = (byte) i; if (sha1_32(data) == 1234851020) break;
        }

        for (int i = 92; i < 99; i++) {
            data[971] = (byte) i; if (sha1_32(data) == 139721197) break;
        }

        // Slot 972 tries 25 values, 54 to 78.
        for (int i = 54; i < 79; i++) {
            data[972] = (byte) i; if (sha1_32(data) == 1927431253) break;
        }

        for (int i = 18; i < 31; i++) {
            data[973] = (byte) i; if (sha1_32(data) == 442707387) break;
        }

        for (int i = 89; i < 94; i++) {
            data[974] = (byte) i; if (sha1_32(data) == 1404921837) break;
        }

        for (int i = 28; i < 50; i++) {
            data[975] = (byte) i; if (sha1_32(data) == 1435891743) break;
        }

        // Slot 976 tries nine values, 84 to 92, ahead of 158 zero slots.
        for (int i = 84; i < 93; i++) {
            data[976] = (byte) i; if (sha1_32(data) == 953613984) break;
        }

        for (int i = -77; i < -63; i++) {
            data[977] = (byte) i; if (sha1_32(data) == -1419997287) break;
        }

        for (int i = -74; i < -59; i++) {
            data[978] = (byte) i; if (sha1_32(data) == -159805009) break;
        }

        for (int i = -24; i < -12; i++) {
            data[979] = (byte) i; if (sha1_32(data) == 586427070) break;
        }

        // Slot 980 tries 14 values, -3 to 10.
        for (int i = -3; i < 11; i++) {
            data[980] = (byte) i; if (sha1_32(data) == 421401227) break;
        }

        for (int i = 107; i < 128; i++) {
            data[981] = (byte) i; if (sha1_32(data) == -872161114) break;
        }

        for (int i = 61; i < 76; i++) {
            data[982] = (byte) i; if (sha1_32(data) == -135787438) break;
        }

        for (int i = 19; i < 28; i++) {
            data[983] = (byte) i; if (sha1_32(data) == -723436883) break;
        }

        // Slot 984 tries 17 values, 48 to 64.
        for (int i = 48; i < 65; i++) {
            data[984] = (byte) i; if (sha1_32(data) == -1327826465) break;
        }

        for (int i = 28; i < 37; i++) {
            data[985] = (byte) i; if (sha1_32(data) == 1319909627) break;
        }

        for (int i = -76; i < -60; i++) {
            data[986] = (byte) i; if (sha1_32(data) == -1069613506) break;
        }

        for (int i = -99; i < -90; i++) {
            data[987] = (byte) i; if (sha1_32(data) == -434327711) break;
        }

        // Slot 988 tries 25 values, -110 to -86, with 146 zeros after it; the fallback is -86.
        for (int i = -110; i < -85; i++) {
            data[988] = (byte) i; if (sha1_32(data) == 1429108028) break;
        }

        for (int i = -82; i < -65; i++) {
            data[989] = (byte) i; if (sha1_32(data) == -1844373589) break;
        }

        for (int i = -10; i < -1; i++) {
            data[990] = (byte) i; if (sha1_32(data) == 856180303) break;
        }

        for (int i = -27; i < -6; i++) {
            data[991] = (byte) i; if (sha1_32(data) == -1681332795) break;
        }

        // Slot 992 tries ten values, 116 to 125.
        for (int i = 116; i < 126; i++) {
            data[992] = (byte) i; if (sha1_32(data) == 2146224710) break;
        }

        for (int i = -85; i < -73; i++) {
            data[993] = (byte) i; if (sha1_32(data) == -1935085638) break;
        }

        for (int i = 9; i < 30; i++) {
            data[994] = (byte) i; if (sha1_32(data) == -1974853181) break;
        }

        for (int i = -10; i < 3; i++) {
            data[995] = (byte) i; if (sha1_32(data) == -1566014618) break;
        }

        // Slot 996 tries 18 values, 102 to 119.
        for (int i = 102; i < 120; i++) {
            data[996] = (byte) i; if (sha1_32(data) == 811298061) break;
        }

        for (int i = -21; i < -14; i++) {
            data[997] = (byte) i; if (sha1_32(data) == 179045376) break;
        }

        for (int i = 55; i < 71; i++) {
            data[998] = (byte) i; if (sha1_32(data) == -1904065374) break;
        }

        for (int i = 13; i < 24; i++) {
            data[999] = (byte) i; if (sha1_32(data) == 1711215621) break;
        }

        // Slot 1000 tries 16 values, -8 to 7. A total of 1000 bytes are set before it and 134
        // zeros follow.
        for (int i = -8; i < 8; i++) {
            data[1000] = (byte) i; if (sha1_32(data) == -1305223140) break;
        }

        for (int i = -106; i < -80; i++) {
            data[1001] = (byte) i; if (sha1_32(data) == -1906477290) break;
        }

        for (int i = 104; i < 128; i++) {
            data[1002] = (byte) i; if (sha1_32(data) == 790712297) break;
        }

        for (int i = -71; i < -63; i++) {
            data[1003] = (byte) i; if (sha1_32(data) == 1628990324) break;
        }

        // Slot 1004 tries 23 values, -67 to -45.
        for (int i = -67; i < -44; i++) {
            data[1004] = (byte) i; if (sha1_32(data) == -181547751) break;
        }

        for (int i = -65; i < -47; i++) {
            data[1005] = (byte) i; if (sha1_32(data) == -1661513481) break;
        }

        for (int i = 117; i < 128; i++) {
            data[1006] = (byte) i; if (sha1_32(data) == -1828713652) break;
        }

        for (int i = 59; i < 84; i++) {
            data[1007] = (byte) i; if (sha1_32(data) == 1561532691) break;
        }

        // Slot 1008 tries 17 values, -128 to -112.
        for (int i = -128; i < -111; i++) {
            data[1008] = (byte) i; if (sha1_32(data) == 1448649008) break;
        }

        for (int i = 46; i < 66; i++) {
            data[1009] = (byte) i; if (sha1_32(data) == 1145161693) break;
        }

        for (int i = -116; i < -105; i++) {
            data[1010] = (byte) i; if (sha1_32(data) == -244553010) break;
        }

        // Slot 1011 tries three values, -108 to -106.
        for (int i = -108; i < -105; i++) {
            data[1011] = (byte) i; if (sha1_32(data) == 1606031114) break;
        }

        // Slot 1012 tries eight values, -17 to -10, ahead of 122 zero slots.
        for (int i = -17; i < -9; i++) {
            data[1012] = (byte) i; if (sha1_32(data) == -115194060) break;
        }

        for (int i = -21; i < -10; i++) {
            data[1013] = (byte) i; if (sha1_32(data) == -1165764220) break;
        }

        for (int i = 2; i < 7; i++) {
            data[1014] = (byte) i; if (sha1_32(data) == -57723589) break;
        }

        for (int i = -13; i < -8; i++) {
            data[1015] = (byte) i; if (sha1_32(data) == 2087110517) break;
        }

        // Slot 1016 tries 15 values, 61 to 75.
        for (int i = 61; i < 76; i++) {
            data[1016] = (byte) i; if (sha1_32(data) == -1288294273) break;
        }

        for (int i = 115; i < 126; i++) {
            data[1017] = (byte) i; if (sha1_32(data) == -318783492) break;
        }

        for (int i = -54; i < -24; i++) {
            data[1018] = (byte) i; if (sha1_32(data) == -951452300) break;
        }

        for (int i = 69; i < 77; i++) {
            data[1019] = (byte) i; if (sha1_32(data) == 905327998) break;
        }

        // Slot 1020 tries seven values, 121 to 127.
        for (int i = 121; i < 128; i++) {
            data[1020] = (byte) i; if (sha1_32(data) == 1535536199) break;
        }

        for (int i = -115; i < -99; i++) {
            data[1021] = (byte) i; if (sha1_32(data) == 1494884700) break;
        }

        for (int i = 42; i < 50; i++) {
            data[1022] = (byte) i; if (sha1_32(data) == 1477305535) break;
        }

        for (int i = 64; i < 82; i++) {
            data[1023] = (byte) i; if (sha1_32(data) == -753925602) break;
        }

        // Slot 1024 tries four values, 24 to 27, with 110 trailing zeros.
        for (int i = 24; i < 28; i++) {
            data[1024] = (byte) i; if (sha1_32(data) == -1674003810) break;
        }

        for (int i = -20; i < -4; i++) {
            data[1025] = (byte) i; if (sha1_32(data) == -1945080459) break;
        }

        for (int i = -113; i < -96; i++) {
            data[1026] = (byte) i; if (sha1_32(data) == 1811530932) break;
        }

        for (int i = 67; i < 74; i++) {
            data[1027] = (byte) i; if (sha1_32(data) == 58090826) break;
        }

        // Slot 1028 tries six values, -55 to -50.
        for (int i = -55; i < -49; i++) {
            data[1028] = (byte) i; if (sha1_32(data) == 157853046) break;
        }

        for (int i = 79; i < 106; i++) {
            data[1029] = (byte) i; if (sha1_32(data) == 1096394546) break;
        }

        for (int i = 72; i < 85; i++) {
            data[1030] = (byte) i; if (sha1_32(data) == -192460355) break;
        }

        for (int i = -11; i < 3; i++) {
            data[1031] = (byte) i; if (sha1_32(data) == 748854332) break;
        }

        // Slot 1032 tries 17 values, 94 to 110.
        for (int i = 94; i < 111; i++) {
            data[1032] = (byte) i; if (sha1_32(data) == -793456126) break;
        }

        for (int i = 47; i < 64; i++) {
            data[1033] = (byte) i; if (sha1_32(data) == 2047332930) break;
        }

        for (int i = -114; i < -107; i++) {
            data[1034] = (byte) i; if (sha1_32(data) == 1425861043) break;
        }

        for (int i = -89; i < -74; i++) {
            data[1035] = (byte) i; if (sha1_32(data) == 415431177) break;
        }

        // Slot 1036 tries 28 values, 89 to 116, with 98 zeros after it; a miss leaves 116.
        for (int i = 89; i < 117; i++) {
            data[1036] = (byte) i; if (sha1_32(data) == 1080537693) break;
        }

        for (int i = -16; i < -3; i++) {
            data[1037] = (byte) i; if (sha1_32(data) == -442520757) break;
        }

        for (int i = 9; i < 29; i++) {
            data[1038] = (byte) i; if (sha1_32(data) == 1934575645) break;
        }

        for (int i = 48; i < 59; i++) {
            data[1039] = (byte) i; if (sha1_32(data) == -359666159) break;
        }

        // Slot 1040 tries seven values, 55 to 61.
        for (int i = 55; i < 62; i++) {
            data[1040] = (byte) i; if (sha1_32(data) == -309707691) break;
        }

        for (int i = 15; i < 33; i++) {
            data[1041] = (byte) i; if (sha1_32(data) == -117142829) break;
        }

        for (int i = -42; i < -20; i++) {
            data[1042] = (byte) i; if (sha1_32(data) == 621430007) break;
        }

        for (int i = -88; i < -75; i++) {
            data[1043] = (byte) i; if (sha1_32(data) == 1857869246) break;
        }

        // Slot 1044 tries 12 values, 56 to 67.
        for (int i = 56; i < 68; i++) {
            data[1044] = (byte) i; if (sha1_32(data) == -246824806) break;
        }

        for (int i = 36; i < 53; i++) {
            data[1045] = (byte) i; if (sha1_32(data) == 631329116) break;
        }

        for (int i = 64; i < 88; i++) {
            data[1046] = (byte) i; if (sha1_32(data) == 319975123) break;
        }

        for (int i = -106; i < -89; i++) {
            data[1047] = (byte) i; if (sha1_32(data) == 517345384) break;
        }

        // Slot 1048 tries 17 values, -30 to -14, ahead of 86 zero slots.
        for (int i = -30; i < -13; i++) {
            data[1048] = (byte) i; if (sha1_32(data) == -1913447792) break;
        }

        for (int i = 8; i < 16; i++) {
            data[1049] = (byte) i; if (sha1_32(data) == 521897658) break;
        }

        for (int i = 58; i < 69; i++) {
            data[1050] = (byte) i; if (sha1_32(data) == 612615900) break;
        }

        for (int i = 68; i < 94; i++) {
            data[1051] = (byte) i; if (sha1_32(data) == 1041596949) break;
        }

        // Slot 1052 tries 17 values, -49 to -33.
        for (int i = -49; i < -32; i++) {
            data[1052] = (byte) i; if (sha1_32(data) == -1569801834) break;
        }

        for (int i = -108; i < -85; i++) {
            data[1053] = (byte) i; if (sha1_32(data) == 925570041) break;
        }

        for (int i = -97; i < -82; i++) {
            data[1054] = (byte) i; if (sha1_32(data) == 410031209) break;
        }

        for (int i = 60; i < 81; i++) {
            data[1055] = (byte) i; if (sha1_32(data) == -636672496) break;
        }

        // Slot 1056 tries three values, -5 to -3.
        for (int i = -5; i < -2; i++) {
            data[1056] = (byte) i; if (sha1_32(data) == -823339423) break;
        }

        for (int i = -8; i < 11; i++) {
            data[1057] = (byte) i; if (sha1_32(data) == 1647608170) break;
        }

        for (int i = -128; i < -120; i++) {
            data[1058] = (byte) i; if (sha1_32(data) == -1838839317) break;
        }

        for (int i = 14; i < 29; i++) {
            data[1059] = (byte) i; if (sha1_32(data) == -1715029565) break;
        }

        // Slot 1060 tries 28 values, -46 to -19, with 74 trailing zeros.
        for (int i = -46; i < -18; i++) {
            data[1060] = (byte) i; if (sha1_32(data) == -1336977040) break;
        }

        for (int i = -51; i < -29; i++) {
            data[1061] = (byte) i; if (sha1_32(data) == -2042552004) break;
        }

        for (int i = -116; i < -111; i++) {
            data[1062] = (byte) i; if (sha1_32(data) == 1693843492) break;
        }

        for (int i = 18; i < 28; i++) {
            data[1063] = (byte) i; if (sha1_32(data) == -1515320075) break;
        }

        // Slot 1064 tries 21 values, 12 to 32.
        for (int i = 12; i < 33; i++) {
            data[1064] = (byte) i; if (sha1_32(data) == -1310750981) break;
        }

        for (int i = -128; i < -109; i++) {
            data[1065] = (byte) i; if (sha1_32(data) == 1833105491) break;
        }

        for (int i = -33; i < -28; i++) {
            data[1066] = (byte) i; if (sha1_32(data) == 1600819787) break;
        }

        for (int i = 65; i < 91; i++) {
            data[1067] = (byte) i; if (sha1_32(data) == -1876624037) break;
        }

        // Slot 1068 tries 18 values, -73 to -56.
        for (int i = -73; i < -55; i++) {
            data[1068] = (byte) i; if (sha1_32(data) == -1193641678) break;
        }

        for (int i = 30; i < 40; i++) {
            data[1069] = (byte) i; if (sha1_32(data) == -1989739521) break;
        }

        for (int i = -68; i < -45; i++) {
            data[1070] = (byte) i; if (sha1_32(data) == -680916089) break;
        }

        for (int i = -17; i < -10; i++) {
            data[1071] = (byte) i; if (sha1_32(data) == -602460464) break;
        }

        // Slot 1072 tries six values, -68 to -63, with 62 zero slots still after it.
        for (int i = -68; i < -62; i++) {
            data[1072] = (byte) i; if (sha1_32(data) == -980858283) break;
        }

        for (int i = 95; i < 108; i++) {
            data[1073] = (byte) i; if (sha1_32(data) == 2048237852) break;
        }

        for (int i = -17; i < 6; i++) {
            data[1074] = (byte) i; if (sha1_32(data) == -387518054) break;
        }

        for (int i = 90; i < 114; i++) {
            data[1075] = (byte) i; if (sha1_32(data) == -585756826) break;
        }

        // Slot 1076 tries 20 values, 108 to 127; the fallback is 127.
        for (int i = 108; i < 128; i++) {
            data[1076] = (byte) i; if (sha1_32(data) == -1180095486) break;
        }

        for (int i = -70; i < -43; i++) {
            data[1077] = (byte) i; if (sha1_32(data) == -1172733514) break;
        }

        for (int i = -45; i < -38; i++) {
            data[1078] = (byte) i; if (sha1_32(data) == 198307917) break;
        }

        for (int i = -18; i < 0; i++) {
            data[1079] = (byte) i; if (sha1_32(data) == 1927518418) break;
        }

        // Slot 1080 tries nine values, -62 to -54, ahead of 54 zero slots.
        for (int i = -62; i < -53; i++) {
            data[1080] = (byte) i; if (sha1_32(data) == -551491929) break;
        }

        for (int i = -60; i < -56; i++) {
            data[1081] = (byte) i; if (sha1_32(data) == 43558009) break;
        }

        for (int i = 31; i < 39; i++) {
            data[1082] = (byte) i; if (sha1_32(data) == 83778734) break;
        }

        for (int i = 27; i < 42; i++) {
            data[1083] = (byte) i; if (sha1_32(data) == 1606669081) break;
        }

        // Slot 1084 tries ten values, -107 to -98.
        for (int i = -107; i < -97; i++) {
            data[1084] = (byte) i; if (sha1_32(data) == -696764626) break;
        }

        for (int i = -55; i < -38; i++) {
            data[1085] = (byte) i; if (sha1_32(data) == 2053148330) break;
        }

        for (int i = -13; i < -3; i++) {
            data[1086] = (byte) i; if (sha1_32(data) == -734819532) break;
        }

        for (int i = -91; i < -79; i++) {
            data[1087] = (byte) i; if (sha1_32(data) == -1494769284) break;
        }

        // Slot 1088 tries ten values, 118 to 127, with 46 trailing zeros.
        for (int i = 118; i < 128; i++) {
            data[1088] = (byte) i; if (sha1_32(data) == 751500863) break;
        }

        for (int i = -52; i < -41; i++) {
            data[1089] = (byte) i; if (sha1_32(data) == -1733782909) break;
        }

        for (int i = 55; i < 79; i++) {
            data[1090] = (byte) i; if (sha1_32(data) == -38037286) break;
        }

        for (int i = 59; i < 75; i++) {
            data[1091] = (byte) i; if (sha1_32(data) == 1569160120) break;
        }

        // Slot 1092 tries 13 values, 56 to 68.
        for (int i = 56; i < 69; i++) {
            data[1092] = (byte) i; if (sha1_32(data) == 415064935) break;
        }

        for (int i = -93; i < -80; i++) {
            data[1093] = (byte) i; if (sha1_32(data) == -314964536) break;
        }

        for (int i = 100; i < 113; i++) {
            data[1094] = (byte) i; if (sha1_32(data) == -32504313) break;
        }

        for (int i = 44; i < 61; i++) {
            data[1095] = (byte) i; if (sha1_32(data) == 421909493) break;
        }

        // Slot 1096 tries three values, -87 to -85.
        for (int i = -87; i < -84; i++) {
            data[1096] = (byte) i; if (sha1_32(data) == 55267968) break;
        }

        for (int i = -111; i < -107; i++) {
            data[1097] = (byte) i; if (sha1_32(data) == 993248233) break;
        }

        for (int i = 86; i < 98; i++) {
            data[1098] = (byte) i; if (sha1_32(data) == 544241871) break;
        }

        for (int i = 123; i < 128; i++) {
            data[1099] = (byte) i; if (sha1_32(data) == -536428302) break;
        }

        // Slot 1100 tries 15 values, 58 to 72, with only 34 zero slots left after it.
        for (int i = 58; i < 73; i++) {
            data[1100] = (byte) i; if (sha1_32(data) == 980064693) break;
        }

        for (int i = 97; i < 124; i++) {
            data[1101] = (byte) i; if (sha1_32(data) == -177960810) break;
        }

        for (int i = 47; i < 75; i++) {
            data[1102] = (byte) i; if (sha1_32(data) == 270101112) break;
        }

        for (int i = -123; i < -96; i++) {
            data[1103] = (byte) i; if (sha1_32(data) == -2045832234) break;
        }

        // Slot 1104 tries 12 values, -21 to -10.
        for (int i = -21; i < -9; i++) {
            data[1104] = (byte) i; if (sha1_32(data) == 175404892) break;
        }

        for (int i = 21; i < 44; i++) {
            data[1105] = (byte) i; if (sha1_32(data) == 1765530011) break;
        }

        for (int i = 87; i < 96; i++) {
            data[1106] = (byte) i; if (sha1_32(data) == -409880841) break;
        }

        for (int i = -112; i < -94; i++) {
            data[1107] = (byte) i; if (sha1_32(data) == -1708210104) break;
        }

        // Slot 1108 tries seven values, -37 to -31, ahead of 26 zeros.
        for (int i = -37; i < -30; i++) {
            data[1108] = (byte) i; if (sha1_32(data) == 1371004333) break;
        }

        for (int i = -98; i < -81; i++) {
            data[1109] = (byte) i; if (sha1_32(data) == -1346927173) break;
        }

        for (int i = -81; i < -63; i++) {
            data[1110] = (byte) i; if (sha1_32(data) == 1323739167) break;
        }

        for (int i = -112; i < -99; i++) {
            data[1111] = (byte) i; if (sha1_32(data) == 1208170321) break;
        }

        // Slot 1112 tries 16 values, 56 to 71.
        for (int i = 56; i < 72; i++) {
            data[1112] = (byte) i; if (sha1_32(data) == -996718000) break;
        }

        for (int i = -47; i < -29; i++) {
            data[1113] = (byte) i; if (sha1_32(data) == 1347713994) break;
        }

        for (int i = 63; i < 78; i++) {
            data[1114] = (byte) i; if (sha1_32(data) == 1516177598) break;
        }

        for (int i = -92; i < -76; i++) {
            data[1115] = (byte) i; if (sha1_32(data) == -276597365) break;
        }

        // Slot 1116 tries 21 values, -37 to -17, with 18 zeros after it.
        for (int i = -37; i < -16; i++) {
            data[1116] = (byte) i; if (sha1_32(data) == 951086717) break;
        }

        for (int i = -84; i < -64; i++) {
            data[1117] = (byte) i; if (sha1_32(data) == 1082126093) break;
        }

        for (int i = 70; i < 83; i++) {
            data[1118] = (byte) i; if (sha1_32(data) == -653796908) break;
        }

        for (int i = -74; i < -51; i++) {
            data[1119] = (byte) i; if (sha1_32(data) == 422544713) break;
        }

        // Slot 1120 tries 26 values, -57 to -32; a miss leaves -32.
        for (int i = -57; i < -31; i++) {
            data[1120] = (byte) i; if (sha1_32(data) == -1631214333) break;
        }

        for (int i = -96; i < -85; i++) {
            data[1121] = (byte) i; if (sha1_32(data) == -2064885263) break;
        }

        for (int i = -109; i < -82; i++) {
            data[1122] = (byte) i; if (sha1_32(data) == -808313460) break;
        }

        for (int i = -128; i < -121; i++) {
            data[1123] = (byte) i; if (sha1_32(data) == -257802178) break;
        }

        // Slot 1124 tries 22 values, -116 to -95, with ten zero slots left.
        for (int i = -116; i < -94; i++) {
            data[1124] = (byte) i; if (sha1_32(data) == 230549848) break;
        }

        for (int i = -102; i < -91; i++) {
            data[1125] = (byte) i; if (sha1_32(data) == -1712877702) break;
        }

        for (int i = -36; i < -13; i++) {
            data[1126] = (byte) i; if (sha1_32(data) == -1553070996) break;
        }

        for (int i = 48; i < 70; i++) {
            data[1127] = (byte) i; if (sha1_32(data) == -16979649) break;
        }

        // Slot 1128 tries 19 values, 18 to 36, with six zeros remaining.
        for (int i = 18; i < 37; i++) {
            data[1128] = (byte) i; if (sha1_32(data) == 888319383) break;
        }

        for (int i = 68; i < 86; i++) {
            data[1129] = (byte) i; if (sha1_32(data) == 1717411805) break;
        }

        // Slot 1130 tries 25 values, 5 to 29, ahead of the last four zero slots.
        for (int i = 5; i < 30; i++) {
            data[1130] = (byte) i; if (sha1_32(data) == -1382540369) break;
        }

        for (int i = -49; i < -21; i++) {
            data[1131] = (byte) i; if (sha1_32(data) == 1123202381) break;
        }

        // Slot 1132 tries 31 values, 56 to 86, with two untouched slots after it.
        for (int i = 56; i < 87; i++) {
            data[1132] = (byte) i; if (sha1_32(data) == 479151041) break;
        }

        // Slot 1133 tries eight values, -120 to -113; only the final slot is still zero.
        for (int i = -120; i < -112; i++) {
            data[1133] = (byte) i; if (sha1_32(data) == 283052094) break;
        }

        // Slot 1134 is the last index of the buffer. It tries 18 values, 45 to 62, and is the only
        // slot hashed with no zeros left after it.
        for (int i = 45; i < 63; i++) {
            data[1134] = (byte) i; if (sha1_32(data) == -1081736237) break;
        }

        // Returns the buffer that was allocated on this call, so every call pays for all the
        // digests again. That work is bounded by the sum of all the range widths above, one digest
        // per candidate tried.
        return data;
    }

    /**
     * Returns the first four bytes of the SHA-1 digest of the whole argument as an int, most
     * significant byte first. For example, digest bytes 9A 80 00 01 (hex) give 0x9A800001, which
     * as a Java int is -1702887423. It reads only its argument, does not change it, and returns 0
     * if anything in the try block throws.
     */
    public static int sha1_32(byte[] bytes) {
        // The result starts at 0, which is also what the caller receives when the digest cannot be
        // computed.
        int ret = 0;

        try {
            // A new MessageDigest is created on each call, so no hashing state carries over
            // between calls or threads. If the runtime rejects the algorithm name, getInstance
            // throws and control goes to the catch.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // digest() hashes the entire array in one step and returns 20 bytes; only the first
            // four contribute to the result.
            byte[] digest = md.digest(bytes);
            // Java bytes are signed, so the (int) cast sign-extends: a digest byte 0x9A becomes
            // 0xFFFFFF9A. Shift binds tighter than &, so this computes (x << 24) & 0xff000000,
            // which keeps exactly bits 24 to 31, here 0x9A000000.
            ret = (int) digest[0] << 24 & 0xff000000;
            // Here the mask matters. A byte 0x80 widens to 0xFFFFFF80, shifting by 16 gives
            // 0xFF800000, and & 0xff0000 trims it to 0x00800000, so the top byte set above is left
            // alone. The four masks never overlap, so += works like a bitwise OR.
            ret += (int) digest[1] << 16 & 0xff0000;
            // Same pattern for bits 8 to 15: a byte 0x9A widens to 0xFFFFFF9A, shifts to
            // 0xFFFF9A00, and is masked to 0x00009A00.
            ret += (int) digest[2] << 8 & 0xff00;
            // A shift by zero leaves the sign-extended value as it is; & 0xff keeps only its low
            // eight bits, so a byte of -1 (0xFF) adds 255 rather than -1.
            ret += (int) digest[3] << 0 & 0xff;
        } catch (Exception e) {
            // Any exception gives 0. None of the expected values in A() is 0, so in that case
            // every comparison there would miss, and each slot would silently end at its last
            // candidate.
            ret = 0;
        }
        return ret;
    }
}
