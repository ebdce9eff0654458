/*
 * Supplies fixed lookup data that other code reads by field name: a set of small int constants
 * from 0 to 73 and a set of int arrays whose elements sit at numbered positions. The class has no
 * methods and keeps no state besides these static final fields, so nothing here runs logic or
 * changes at run time. When a constant is used as a position in one of the arrays, it must be
 * below that array's length. Some arrays hold as few as zero elements and the largest holds 127,
 * so the same constant can be valid for one array and out of range for another.
 */
package app.resources;

// Resource index constants and resource id arrays.
public final class ResourceIds {

/**
 * Every int field below is a compile-time constant, so its value is copied into each class that
 * reads it when that class is built; after changing a number here, rebuild every class that uses
 * it or it keeps the old value. Values are not unique across names, and a great many names equal
 * 0, 1 or 2, so a value alone never tells which name it came from.
 */
public static final int ID_A0 = 13;
/**
 * Shares the value 14 with ID_B0 just below, so code that switches on these values cannot have a
 * separate case for each of the two names.
 */
public static final int ID_A1 = 14;
public static final int ID_A2 = 2;
public static final int ID_A3 = 3;
/**
 * No ID_A4 is declared, and the A names do not rise with their digit: ID_A3 is 3 while ID_A5 is
 * 24. The digit after the letter therefore gives no ordering of the values.
 */
public static final int ID_A5 = 24;
public static final int ID_A6 = 5;
/**
 * Starts a run of names ending in 7 that goes from 21 here up to ID_Z7 = 46, one step per letter.
 * The lowercase names ending in 7 cover 0 to 20, so ID_A7 picks up one above ID_z7 = 20. The value
 * 21 is also held by ID_H1 and ID_I0.
 */
public static final int ID_A7 = 21;
/**
 * ID_A8, ID_B8 and ID_C8 are 0, 1 and 2, while the lowercase names ending in 8 start at 47. Names
 * sharing the digit 8 therefore fall in two separate value ranges.
 */
public static final int ID_A8 = 0;
public static final int ID_B0 = 14;
public static final int ID_B1 = 15;
public static final int ID_B5 = 25;
public static final int ID_B6 = 6;
public static final int ID_B7 = 22;
public static final int ID_B8 = 1;
public static final int ID_C0 = 15;
public static final int ID_C1 = 16;
/**
 * The uppercase names ending in 3 run C3 = 1 through K3 = 10 and skip 6 between ID_G3 = 5 and
 * ID_H3 = 7. After that, a second run starts again at ID_M3 = 0.
 */
public static final int ID_C3 = 1;
/**
 * Names ending in 4 restart at 0 several times (C4, G4, L4), so each small run such as C4, D4, E4
 * = 0, 1, 2 is its own sequence and does not continue the one before.
 */
public static final int ID_C4 = 0;
public static final int ID_C5 = 26;
public static final int ID_C6 = 7;
public static final int ID_C7 = 23;
public static final int ID_C8 = 2;
public static final int ID_D0 = 16;
public static final int ID_D1 = 17;
public static final int ID_D3 = 2;
public static final int ID_D4 = 1;
public static final int ID_D5 = 27;
public static final int ID_D6 = 8;
public static final int ID_D7 = 24;
public static final int ID_E0 = 17;
public static final int ID_E1 = 18;
public static final int ID_E3 = 3;
public static final int ID_E4 = 2;
public static final int ID_E5 = 28;
public static final int ID_E6 = 9;
public static final int ID_E7 = 25;
public static final int ID_F0 = 18;
public static final int ID_F1 = 19;
public static final int ID_F3 = 4;
/**
 * Skips 29 and 30: ID_E5 is 28 and this one is 31. Positions 29 and 30 have no name in this
 * uppercase series.
 */
public static final int ID_F5 = 31;
public static final int ID_F7 = 26;
public static final int ID_G0 = 19;
public static final int ID_G1 = 20;
public static final int ID_G3 = 5;
public static final int ID_G4 = 0;
public static final int ID_G5 = 32;
public static final int ID_G7 = 27;
public static final int ID_H0 = 20;
public static final int ID_H1 = 21;
/**
 * Skips 6 after ID_G3 = 5. From here the series runs 7, 8, 9, 10 up to ID_K3.
 */
public static final int ID_H3 = 7;
public static final int ID_H4 = 1;
public static final int ID_H5 = 33;
public static final int ID_H7 = 28;
public static final int ID_I0 = 21;
public static final int ID_I1 = 22;
public static final int ID_I3 = 8;
public static final int ID_I4 = 2;
public static final int ID_I5 = 34;
public static final int ID_I7 = 29;
public static final int ID_J0 = 22;
public static final int ID_J1 = 23;
public static final int ID_J3 = 9;
public static final int ID_J5 = 35;
public static final int ID_J7 = 30;
/**
 * ID_K through ID_Z, sixteen letters with no digit, take the consecutive values 0 to 15, so each
 * letter's value is its distance from K (ID_P is 5, ID_Z is 15).
 */
public static final int ID_K = 0;
/**
 * The uppercase names ending in 0 go from ID_A0 = 13 to ID_Y0 = 37, one per letter, so ID_K0 = 23
 * is 13 + 10.
 */
public static final int ID_K0 = 23;
public static final int ID_K3 = 10;
public static final int ID_K7 = 31;
public static final int ID_L = 1;
public static final int ID_L0 = 24;
public static final int ID_L1 = 0;
/**
 * ID_L4 = 0 and ID_M4 = 1 start another run ending in 4, which goes on to ID_P4 = 4. Its values
 * overlap C4 through E4 and G4 through I4 instead of continuing them.
 */
public static final int ID_L4 = 0;
public static final int ID_L7 = 32;
public static final int ID_M = 2;
public static final int ID_M0 = 25;
public static final int ID_M1 = 1;
public static final int ID_M3 = 0;
public static final int ID_M4 = 1;
public static final int ID_M7 = 33;
public static final int ID_N = 3;
public static final int ID_N0 = 26;
public static final int ID_N3 = 1;
public static final int ID_N4 = 2;
public static final int ID_N7 = 34;
public static final int ID_O = 4;
public static final int ID_O0 = 27;
public static final int ID_O3 = 2;
public static final int ID_O4 = 3;
public static final int ID_O7 = 35;
public static final int ID_P = 5;
public static final int ID_P0 = 28;
public static final int ID_P3 = 3;
public static final int ID_P4 = 4;
public static final int ID_P6 = 0;
public static final int ID_P7 = 36;
public static final int ID_Q = 6;
public static final int ID_Q0 = 29;
public static final int ID_Q3 = 4;
/**
 * ID_Q5, ID_V5 and ID_X5 are all 0, so these three share a value even though the letters between
 * them are not declared with the digit 5.
 */
public static final int ID_Q5 = 0;
public static final int ID_Q6 = 1;
public static final int ID_Q7 = 37;
public static final int ID_R = 7;
public static final int ID_R0 = 30;
public static final int ID_R3 = 5;
public static final int ID_R6 = 2;
public static final int ID_R7 = 38;
public static final int ID_S = 8;
public static final int ID_S0 = 31;
public static final int ID_S3 = 6;
public static final int ID_S6 = 3;
public static final int ID_S7 = 39;
public static final int ID_T = 9;
public static final int ID_T0 = 32;
public static final int ID_T3 = 7;
public static final int ID_T6 = 4;
public static final int ID_T7 = 40;
public static final int ID_U = 10;
public static final int ID_U0 = 33;
public static final int ID_U2 = 0;
public static final int ID_U3 = 8;
public static final int ID_U6 = 5;
public static final int ID_U7 = 41;
public static final int ID_V = 11;
public static final int ID_V0 = 34;
public static final int ID_V2 = 1;
public static final int ID_V3 = 9;
public static final int ID_V5 = 0;
public static final int ID_V6 = 6;
public static final int ID_V7 = 42;
public static final int ID_W = 12;
public static final int ID_W0 = 35;
public static final int ID_W2 = 2;
public static final int ID_W6 = 7;
public static final int ID_W7 = 43;
public static final int ID_X = 13;
public static final int ID_X0 = 36;
public static final int ID_X2 = 3;
/**
 * ID_X3 = 0 begins one more run ending in 3 (X3, Y3, Z3 = 0, 1, 2). It repeats the values of
 * ID_M3, ID_N3 and ID_O3.
 */
public static final int ID_X3 = 0;
public static final int ID_X5 = 0;
public static final int ID_X6 = 8;
public static final int ID_X7 = 44;
public static final int ID_Y = 14;
public static final int ID_Y0 = 37;
public static final int ID_Y2 = 4;
public static final int ID_Y3 = 1;
public static final int ID_Y6 = 9;
public static final int ID_Y7 = 45;
public static final int ID_Z = 15;
/**
 * Skips 38: ID_Y0 is 37 and this one is 39, so no uppercase name ending in 0 holds 38.
 */
public static final int ID_Z0 = 39;
public static final int ID_Z2 = 5;
public static final int ID_Z3 = 2;
public static final int ID_Z6 = 10;
public static final int ID_Z7 = 46;
/**
 * ID_a0 through ID_f0 run 16 to 21, which repeats the values of ID_D0 through ID_I0. After ID_f0 =
 * 21 the next one, ID_g0, jumps to 23.
 */
public static final int ID_a0 = 16;
/**
 * ID_a1 = 40 and ID_b1 = 41 sit far above the other lowercase names ending in 1, which stay
 * between 0 and 13.
 */
public static final int ID_a1 = 40;
public static final int ID_a2 = 0;
public static final int ID_a3 = 6;
public static final int ID_a4 = 3;
/**
 * Holds 12, the same value as ID_r7, while ID_b7 further down holds 14 like ID_t7. The lowercase
 * run ending in 7 otherwise climbs from ID_d7 and ID_f7 (both 0) through ID_z7 = 20.
 */
public static final int ID_a7 = 12;
/**
 * The lowercase names ending in 8 count up by one from 47 here to ID_o8 = 61, so ID_e8 is 47 + 4 =
 * 51.
 */
public static final int ID_a8 = 47;
public static final int ID_b0 = 17;
public static final int ID_b1 = 41;
public static final int ID_b2 = 1;
public static final int ID_b4 = 4;
public static final int ID_b6 = 0;
public static final int ID_b7 = 14;
public static final int ID_b8 = 48;
public static final int ID_c0 = 18;
public static final int ID_c3 = 0;
public static final int ID_c4 = 5;
public static final int ID_c6 = 1;
public static final int ID_c8 = 49;
public static final int ID_d0 = 19;
public static final int ID_d2 = 0;
public static final int ID_d3 = 1;
public static final int ID_d4 = 6;
public static final int ID_d5 = 1;
public static final int ID_d6 = 2;
/**
 * Shares 0 with ID_f7. The lowercase run ending in 7 therefore starts with two names at the same
 * value before ID_g7 = 1.
 */
public static final int ID_d7 = 0;
public static final int ID_d8 = 50;
public static final int ID_e0 = 20;
public static final int ID_e2 = 1;
public static final int ID_e3 = 2;
public static final int ID_e4 = 7;
public static final int ID_e5 = 2;
public static final int ID_e6 = 3;
public static final int ID_e8 = 51;
public static final int ID_f0 = 21;
public static final int ID_f1 = 0;
public static final int ID_f2 = 2;
public static final int ID_f3 = 3;
/**
 * Jumps to 11 after ID_e4 = 7. Together with ID_g4 = 12 this continues the run that ID_r4 = 10
 * ends, not the one ID_e4 belongs to.
 */
public static final int ID_f4 = 11;
public static final int ID_f5 = 3;
public static final int ID_f6 = 4;
public static final int ID_f7 = 0;
public static final int ID_f8 = 52;
/**
 * Skips 22: ID_f0 is 21 and ID_g0 is 23.
 */
public static final int ID_g0 = 23;
public static final int ID_g1 = 1;
public static final int ID_g2 = 3;
public static final int ID_g3 = 4;
public static final int ID_g4 = 12;
public static final int ID_g5 = 4;
public static final int ID_g6 = 5;
public static final int ID_g7 = 1;
public static final int ID_g8 = 53;
public static final int ID_h2 = 4;
public static final int ID_h3 = 5;
public static final int ID_h5 = 5;
public static final int ID_h6 = 6;
public static final int ID_h7 = 2;
public static final int ID_h8 = 54;
public static final int ID_i1 = 0;
public static final int ID_i2 = 5;
public static final int ID_i3 = 6;
public static final int ID_i4 = 0;
public static final int ID_i5 = 6;
public static final int ID_i6 = 7;
public static final int ID_i7 = 3;
public static final int ID_i8 = 55;
public static final int ID_j1 = 1;
public static final int ID_j2 = 6;
public static final int ID_j3 = 7;
public static final int ID_j4 = 1;
public static final int ID_j5 = 7;
public static final int ID_j6 = 8;
public static final int ID_j7 = 4;
public static final int ID_j8 = 56;
/**
 * Holds 3, the same as ID_q0. The lowercase names ending in 0 from ID_n0 = 0 to ID_z0 = 12 form
 * their own run, and ID_k0 sits inside it by value.
 */
public static final int ID_k0 = 3;
public static final int ID_k1 = 2;
public static final int ID_k2 = 7;
public static final int ID_k3 = 8;
public static final int ID_k4 = 2;
public static final int ID_k5 = 8;
public static final int ID_k6 = 9;
public static final int ID_k7 = 5;
public static final int ID_k8 = 57;
/**
 * ID_l through ID_t take 0 to 8, one per letter. Later, ID_w, ID_x and ID_y restart at 0, so ID_l
 * and ID_w, or ID_m and ID_x, share a value.
 */
public static final int ID_l = 0;
public static final int ID_l2 = 8;
public static final int ID_l3 = 9;
public static final int ID_l4 = 3;
public static final int ID_l5 = 9;
public static final int ID_l7 = 6;
public static final int ID_l8 = 58;
public static final int ID_m = 1;
public static final int ID_m1 = 0;
public static final int ID_m2 = 9;
public static final int ID_m3 = 10;
public static final int ID_m4 = 4;
public static final int ID_m5 = 10;
public static final int ID_m7 = 7;
public static final int ID_m8 = 59;
public static final int ID_n = 2;
public static final int ID_n0 = 0;
public static final int ID_n1 = 1;
public static final int ID_n2 = 10;
public static final int ID_n3 = 11;
/**
 * Skips 5: ID_m4 is 4 and ID_n4 is 6, and the run continues 7, 8, 9, 10 up to ID_r4.
 */
public static final int ID_n4 = 6;
public static final int ID_n5 = 11;
public static final int ID_n6 = 2;
public static final int ID_n7 = 8;
public static final int ID_n8 = 60;
public static final int ID_o = 3;
public static final int ID_o0 = 1;
public static final int ID_o1 = 2;
public static final int ID_o2 = 11;
public static final int ID_o3 = 12;
public static final int ID_o4 = 7;
public static final int ID_o5 = 12;
public static final int ID_o6 = 3;
public static final int ID_o7 = 9;
public static final int ID_o8 = 61;
public static final int ID_p = 4;
public static final int ID_p0 = 2;
public static final int ID_p1 = 3;
public static final int ID_p2 = 12;
public static final int ID_p3 = 13;
public static final int ID_p4 = 8;
public static final int ID_p5 = 13;
public static final int ID_p6 = 4;
public static final int ID_p7 = 10;
/**
 * Skips 62 and 63: ID_o8 is 61 and ID_p8 is 64. From here the series goes on one per letter to
 * ID_y8 = 73.
 */
public static final int ID_p8 = 64;
public static final int ID_q = 5;
public static final int ID_q0 = 3;
public static final int ID_q1 = 4;
/**
 * Skips 13 and 14: ID_p2 is 12 and ID_q2 is 15. ID_r2 follows at 16, and the run then ends.
 */
public static final int ID_q2 = 15;
public static final int ID_q3 = 14;
public static final int ID_q4 = 9;
public static final int ID_q5 = 14;
public static final int ID_q6 = 5;
public static final int ID_q7 = 11;
public static final int ID_q8 = 65;
public static final int ID_r = 6;
public static final int ID_r0 = 4;
public static final int ID_r1 = 5;
public static final int ID_r2 = 16;
public static final int ID_r3 = 15;
public static final int ID_r4 = 10;
public static final int ID_r5 = 15;
public static final int ID_r6 = 6;
public static final int ID_r7 = 12;
public static final int ID_r8 = 66;
public static final int ID_s = 7;
public static final int ID_s0 = 5;
public static final int ID_s1 = 6;
public static final int ID_s3 = 16;
public static final int ID_s5 = 16;
public static final int ID_s7 = 13;
public static final int ID_s8 = 67;
public static final int ID_t = 8;
public static final int ID_t0 = 6;
public static final int ID_t1 = 7;
public static final int ID_t2 = 0;
/**
 * Skips 17 and 18: ID_s3 is 16 and ID_t3 is 19. The run then climbs to ID_v3 = 21.
 */
public static final int ID_t3 = 19;
public static final int ID_t5 = 17;
public static final int ID_t7 = 14;
public static final int ID_t8 = 68;
public static final int ID_u0 = 7;
public static final int ID_u1 = 8;
public static final int ID_u3 = 20;
public static final int ID_u5 = 18;
public static final int ID_u7 = 15;
public static final int ID_u8 = 69;
public static final int ID_v0 = 8;
public static final int ID_v1 = 9;
public static final int ID_v3 = 21;
public static final int ID_v4 = 0;
public static final int ID_v5 = 19;
public static final int ID_v6 = 0;
public static final int ID_v7 = 16;
public static final int ID_v8 = 70;
public static final int ID_w = 0;
public static final int ID_w0 = 9;
public static final int ID_w1 = 10;
public static final int ID_w4 = 1;
public static final int ID_w5 = 20;
public static final int ID_w6 = 1;
public static final int ID_w7 = 17;
public static final int ID_w8 = 71;
public static final int ID_x = 1;
public static final int ID_x0 = 10;
public static final int ID_x1 = 11;
public static final int ID_x3 = 0;
public static final int ID_x5 = 21;
public static final int ID_x6 = 2;
public static final int ID_x7 = 18;
public static final int ID_x8 = 72;
public static final int ID_y = 2;
public static final int ID_y0 = 11;
public static final int ID_y1 = 12;
public static final int ID_y2 = 0;
public static final int ID_y3 = 1;
public static final int ID_y4 = 0;
public static final int ID_y5 = 22;
public static final int ID_y6 = 3;
public static final int ID_y7 = 19;
/**
 * At 73, this is the largest constant here. As a position it is valid only in arrays of at least
 * 74 elements: IDS_E, IDS_P1, IDS_Q1, IDS_S1, IDS_M2 and IDS_e7, where 73 is the last position of
 * IDS_e7 since that array has exactly 74.
 */
public static final int ID_y8 = 73;
public static final int ID_z0 = 12;
public static final int ID_z1 = 13;
public static final int ID_z2 = 1;
public static final int ID_z3 = 2;
public static final int ID_z4 = 1;
public static final int ID_z5 = 23;
public static final int ID_z6 = 4;
public static final int ID_z7 = 20;

/**
 * Holds 29 values at positions 0 to 28, in ascending order. Five of them (the first two and the
 * 14th, 27th and 29th) are also all five values of IDS_e except 2130968830, and the run 2130968915
 * to 2130968920 also appears in IDS_D8.
 */
public static final int[] IDS_a = { 
    2130968659,
    2130968666,
    2130968667,
    2130968915,
    2130968916,
    2130968917,
    2130968918,
    2130968919,
    2130968920,
    2130968966,
    2130968988,
    2130968989,
    2130969030,
    2130969151,
    2130969159,
    2130969165,
    2130969166,
    2130969170,
    2130969189,
    2130969212,
    2130969354,
    2130969507,
    2130969561,
    2130969568,
    2130969569,
    2130969740,
    2130969744,
    2130969881,
    2130969895
};

/**
 * A single element, so only position 0 is valid. The same value is also the first element of
 * IDS_U1, IDS_O2 and IDS_c5, and each of those is a distinct array object.
 */
public static final int[] IDS_b = { 
    16842931
};

/**
 * A single element, so only position 0 is valid. The same value recurs in IDS_j0, IDS_P1, IDS_Q1,
 * IDS_S1, IDS_e7 and IDS_E8.
 */
public static final int[] IDS_c = { 
    16843071
};

/**
 * Has length 0, so reading any position, 0 included, throws ArrayIndexOutOfBoundsException, and a
 * loop over it runs zero times. IDS_z further down is a separate empty array, so the two are not
 * the same object.
 */
public static final int[] IDS_d = {  };

/**
 * Six values in ascending order; every one except 2130968830 is also in IDS_a.
 */
public static final int[] IDS_e = { 
    2130968659,
    2130968666,
    2130968830,
    2130969151,
    2130969744,
    2130969895
};

public static final int[] IDS_f = { 
    2130969057,
    2130969195
};

/**
 * Eight values: one from the lower band of numbers (below 17000000), followed by seven from the
 * upper band. Ascending order puts the lower value first.
 */
public static final int[] IDS_g = { 
    16842994,
    2130968737,
    2130968740,
    2130969337,
    2130969338,
    2130969503,
    2130969649,
    2130969657
};

/**
 * Holds exactly the same six values in the same order as IDS_H6, but the two initializers create
 * separate arrays: == between them is false, while Arrays.equals is true.
 */
public static final int[] IDS_h = { 
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
};

/**
 * Its second value is the only element of IDS_I6 and the first element of IDS_j.
 */
public static final int[] IDS_i = { 
    16842960,
    16843161
};

/**
 * Four values, ascending, all in the lower band. Only positions 0 to 3 are valid.
 */
public static final int[] IDS_j = { 
    16843161,
    16843849,
    16843850,
    16843851
};

/**
 * Nine values: three from the lower band, then six from the upper band, ascending throughout.
 */
public static final int[] IDS_k = { 
    16842964,
    16843919,
    16844096,
    2130969030,
    2130969058,
    2130969326,
    2130969327,
    2130969328,
    2130969729
};

/**
 * Four upper-band values, ascending, so positions 0 to 3 are valid.
 */
public static final int[] IDS_u = { 
    2130969720,
    2130969721,
    2130969725,
    2130969726
};

public static final int[] IDS_v = { 
    2130969320,
    2130969321,
    2130969322
};

/**
 * A second array of length 0; any position read from it throws ArrayIndexOutOfBoundsException.
 */
public static final int[] IDS_z = {  };

/**
 * Four values with one lower-band value first, so positions 0 to 3 are valid.
 */
public static final int[] IDS_A = { 
    16843033,
    2130969709,
    2130969878,
    2130969879
};

public static final int[] IDS_B = { 
    16843074,
    2130969871,
    2130969872,
    2130969873
};

/**
 * All seven values are in the lower band. Its first value, 16842804, also begins IDS_D, IDS_m0,
 * IDS_Y5, IDS_Z5, IDS_z8, IDS_E8 and IDS_F4.
 */
public static final int[] IDS_C = { 
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
};

/**
 * 22 values at positions 0 to 21. The last of them, 2130969844, and the three 2130969127,
 * 2130969136 and 2130969789 are also the final four values of IDS_O6.
 */
public static final int[] IDS_D = { 
    16842804,
    2130968642,
    2130968643,
    2130968644,
    2130968645,
    2130968646,
    2130969010,
    2130969011,
    2130969012,
    2130969013,
    2130969015,
    2130969016,
    2130969017,
    2130969018,
    2130969034,
    2130969091,
    2130969127,
    2130969136,
    2130969242,
    2130969330,
    2130969789,
    2130969844
};

/**
 * With 127 values at positions 0 to 126, the largest array here. Two lower-band values come first,
 * then 125 upper-band values. Every constant in this class, up to 73, is a valid position in it.
 */
public static final int[] IDS_E = { 
    16842839,
    16842926,
    2130968578,
    2130968579,
    2130968580,
    2130968581,
    2130968582,
    2130968583,
    2130968584,
    2130968585,
    2130968586,
    2130968587,
    2130968588,
    2130968589,
    2130968590,
    2130968592,
    2130968593,
    2130968594,
    2130968595,
    2130968596,
    2130968597,
    2130968598,
    2130968599,
    2130968600,
    2130968601,
    2130968602,
    2130968603,
    2130968604,
    2130968605,
    2130968606,
    2130968607,
    2130968608,
    2130968609,
    2130968610,
    2130968615,
    2130968617,
    2130968618,
    2130968619,
    2130968620,
    2130968640,
    2130968710,
    2130968729,
    2130968730,
    2130968731,
    2130968732,
    2130968733,
    2130968742,
    2130968743,
    2130968776,
    2130968787,
    2130968843,
    2130968844,
    2130968845,
    2130968847,
    2130968848,
    2130968849,
    2130968850,
    2130968875,
    2130968877,
    2130968899,
    2130968930,
    2130968985,
    2130968986,
    2130968987,
    2130968991,
    2130968996,
    2130969023,
    2130969024,
    2130969027,
    2130969028,
    2130969029,
    2130969165,
    2130969183,
    2130969333,
    2130969334,
    2130969335,
    2130969336,
    2130969339,
    2130969340,
    2130969341,
    2130969342,
    2130969343,
    2130969344,
    2130969345,
    2130969346,
    2130969347,
    2130969535,
    2130969536,
    2130969537,
    2130969560,
    2130969562,
    2130969580,
    2130969582,
    2130969583,
    2130969584,
    2130969621,
    2130969622,
    2130969623,
    2130969624,
    2130969699,
    2130969700,
    2130969754,
    2130969812,
    2130969814,
    2130969815,
    2130969816,
    2130969818,
    2130969819,
    2130969820,
    2130969821,
    2130969832,
    2130969833,
    2130969898,
    2130969899,
    2130969901,
    2130969902,
    2130969948,
    2130969963,
    2130969964,
    2130969965,
    2130969966,
    2130969967,
    2130969968,
    2130969969,
    2130969970,
    2130969971,
    2130969972
};

/**
 * 27 values, all in the upper band and ascending, so positions 0 to 26 are valid. Any constant
 * above 26 read against this array would throw.
 */
public static final int[] IDS_F = { 
    2130968638,
    2130968660,
    2130968670,
    2130968671,
    2130968672,
    2130968673,
    2130968674,
    2130968676,
    2130968677,
    2130968678,
    2130968679,
    2130968680,
    2130968681,
    2130968682,
    2130968683,
    2130968684,
    2130968685,
    2130968686,
    2130969167,
    2130969168,
    2130969239,
    2130969434,
    2130969438,
    2130969513,
    2130969515,
    2130969946,
    2130969947
};

/**
 * Nine values with one lower-band value first; positions 0 to 8 are valid.
 */
public static final int[] IDS_G = { 
    16843065,
    2130969156,
    2130969190,
    2130969447,
    2130969642,
    2130969644,
    2130969910,
    2130969913,
    2130969918
};

/**
 * 17 upper-band values, ascending, at positions 0 to 16.
 */
public static final int[] IDS_H = { 
    2130968616,
    2130968668,
    2130969030,
    2130969076,
    2130969077,
    2130969078,
    2130969079,
    2130969080,
    2130969081,
    2130969082,
    2130969160,
    2130969443,
    2130969506,
    2130969526,
    2130969528,
    2130969529,
    2130969601
};

public static final int[] IDS_I = { 
    16843072,
    2130968905,
    2130969206,
    2130969628,
    2130969636
};

/**
 * 24 values. Its first five are exactly the first five of IDS_m6, and both arrays also hold
 * 2130969628 and 2130969636.
 */
public static final int[] IDS_J = { 
    16843039,
    16843040,
    16843840,
    2130968668,
    2130968693,
    2130968694,
    2130968695,
    2130968696,
    2130968697,
    2130968699,
    2130968700,
    2130968701,
    2130968702,
    2130969144,
    2130969380,
    2130969381,
    2130969382,
    2130969526,
    2130969528,
    2130969529,
    2130969533,
    2130969628,
    2130969636,
    2130969640
};

public static final int[] IDS_h0 = { 
    2130968621
};

public static final int[] IDS_i0 = { 
    2130969578,
    2130969639
};

/**
 * 13 values. Five of them (2130968921, 922, 924, 925 and 927) also appear in IDS_l6, which fills
 * in 923 and 926 to make seven consecutive values.
 */
public static final int[] IDS_j0 = { 
    16843071,
    16843072,
    2130968753,
    2130968754,
    2130968755,
    2130968757,
    2130968758,
    2130968759,
    2130968921,
    2130968922,
    2130968924,
    2130968925,
    2130968927
};

public static final int[] IDS_l0 = { 
    16843016,
    2130968773,
    2130968774,
    2130968775
};

/**
 * 42 values at positions 0 to 41; the first seven are lower-band values.
 */
public static final int[] IDS_m0 = { 
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968779,
    2130968780,
    2130968784,
    2130968785,
    2130968788,
    2130968789,
    2130968790,
    2130968792,
    2130968793,
    2130968794,
    2130968795,
    2130968796,
    2130968797,
    2130968798,
    2130968803,
    2130968804,
    2130968805,
    2130968807,
    2130968823,
    2130968824,
    2130968825,
    2130968826,
    2130968827,
    2130968828,
    2130968829,
    2130969046,
    2130969157,
    2130969171,
    2130969175,
    2130969603,
    2130969628,
    2130969636,
    2130969646,
    2130969834,
    2130969849
};

/**
 * Seven values. Its last two, 2130969625 and 2130969659, are also the last two values of IDS_w3.
 */
public static final int[] IDS_c1 = { 
    2130968778,
    2130968799,
    2130968800,
    2130968801,
    2130969625,
    2130969658,
    2130969659
};

public static final int[] IDS_d1 = { 
    2130969191,
    2130969193,
    2130969194
};

public static final int[] IDS_e1 = { 
    2130968819,
    2130968822
};

/**
 * Its middle value, 2130969412, is the only element of IDS_P5.
 */
public static final int[] IDS_h1 = { 
    2130968820,
    2130969412,
    2130969626
};

/**
 * 24 upper-band values at positions 0 to 23, in ascending order.
 */
public static final int[] IDS_l1 = { 
    2130968834,
    2130968835,
    2130968836,
    2130968928,
    2130969060,
    2130969061,
    2130969062,
    2130969063,
    2130969064,
    2130969065,
    2130969066,
    2130969067,
    2130969075,
    2130969138,
    2130969437,
    2130969615,
    2130969617,
    2130969730,
    2130969881,
    2130969883,
    2130969884,
    2130969891,
    2130969894,
    2130969897
};

public static final int[] IDS_K1 = { 
    2130969256,
    2130969257
};

/**
 * Five values. Its first, 16843173, also begins IDS_E2 and appears in IDS_Z4.
 */
public static final int[] IDS_N1 = { 
    16843173,
    16843551,
    16844359,
    2130968622,
    2130969235
};

/**
 * Four values. The first two also open IDS_h4, and 2130968744 appears in both IDS_h4 and IDS_u4.
 */
public static final int[] IDS_O1 = { 
    16843015,
    2130968734,
    2130968744,
    2130968745
};

/**
 * 124 values at positions 0 to 123. A long ascending stretch of upper-band values here also
 * appears, with a few entries added or dropped, in IDS_Q1, IDS_S1 and IDS_M2, so a position that
 * is valid in more than one of these arrays can select a different value in each.
 */
public static final int[] IDS_P1 = { 
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968626,
    2130968629,
    2130968688,
    2130968689,
    2130968690,
    2130968772,
    2130968910,
    2130968911,
    2130969009,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969112,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969121,
    2130969122,
    2130969123,
    2130969124,
    2130969125,
    2130969147,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969277,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969283,
    2130969284,
    2130969285,
    2130969286,
    2130969287,
    2130969288,
    2130969289,
    2130969290,
    2130969291,
    2130969292,
    2130969293,
    2130969294,
    2130969295,
    2130969296,
    2130969297,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969318,
    2130969325,
    2130969497,
    2130969498,
    2130969543,
    2130969553,
    2130969558,
    2130969573,
    2130969574,
    2130969575,
    2130969921,
    2130969923,
    2130969925,
    2130969954
};

/**
 * 115 values at positions 0 to 114, with 25 lower-band values ahead of the upper-band ones.
 */
public static final int[] IDS_Q1 = { 
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16842996,
    16842997,
    16842998,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843701,
    16843702,
    16843840,
    16844091,
    16844092,
    2130968688,
    2130968689,
    2130968690,
    2130968772,
    2130968811,
    2130968812,
    2130968813,
    2130968814,
    2130968815,
    2130968907,
    2130968910,
    2130968911,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969112,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969121,
    2130969122,
    2130969123,
    2130969124,
    2130969125,
    2130969147,
    2130969249,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969277,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969283,
    2130969284,
    2130969285,
    2130969286,
    2130969287,
    2130969288,
    2130969289,
    2130969290,
    2130969291,
    2130969292,
    2130969293,
    2130969294,
    2130969295,
    2130969296,
    2130969297,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969318,
    2130969319,
    2130969325
};

public static final int[] IDS_R1 = { 
    2130968913,
    2130969557
};

/**
 * 122 values at positions 0 to 121. Many of them match IDS_P1, yet the two lists are not
 * identical, so the same position need not select the same value in both.
 */
public static final int[] IDS_S1 = { 
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968626,
    2130968629,
    2130968688,
    2130968689,
    2130968690,
    2130968772,
    2130968906,
    2130968910,
    2130968911,
    2130968984,
    2130969009,
    2130969107,
    2130969108,
    2130969109,
    2130969110,
    2130969111,
    2130969112,
    2130969113,
    2130969114,
    2130969115,
    2130969116,
    2130969117,
    2130969118,
    2130969119,
    2130969121,
    2130969122,
    2130969123,
    2130969124,
    2130969125,
    2130969147,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969277,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969283,
    2130969284,
    2130969285,
    2130969286,
    2130969287,
    2130969288,
    2130969289,
    2130969290,
    2130969291,
    2130969292,
    2130969293,
    2130969294,
    2130969295,
    2130969296,
    2130969297,
    2130969298,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969318,
    2130969325,
    2130969497,
    2130969498,
    2130969543,
    2130969553,
    2130969558,
    2130969575,
    2130969923,
    2130969925
};

public static final int[] IDS_T1 = { 
    2130969234,
    2130969728
};

/**
 * Seven values, starting with the single value of IDS_b.
 */
public static final int[] IDS_U1 = { 
    16842931,
    2130969252,
    2130969253,
    2130969254,
    2130969305,
    2130969316,
    2130969317
};

public static final int[] IDS_V1 = { 
    2130968637,
    2130968960,
    2130968961,
    2130968962,
    2130968963,
    2130968964,
    2130968965,
    2130968967,
    2130968968,
    2130968969,
    2130969445
};

public static final int[] IDS_W1 = { 
    2130968634,
    2130968635,
    2130968687,
    2130968842,
    2130969014,
    2130969143,
    2130969698,
    2130969855
};

/**
 * One value, 2130969030, which also appears in IDS_a, IDS_k, IDS_H, IDS_Y1, IDS_c2, IDS_b3,
 * IDS_a5, IDS_c5, IDS_Y5 and IDS_u6.
 */
public static final int[] IDS_X1 = { 
    2130969030
};

public static final int[] IDS_Y1 = { 
    2130968833,
    2130969030,
    2130969068,
    2130969069,
    2130969157,
    2130969646,
    2130969650
};

/**
 * Two values. IDS_s2 holds only the first of them.
 */
public static final int[] IDS_Z1 = { 
    2130968691,
    2130968692
};

public static final int[] IDS_c2 = { 
    16842766,
    2130968668,
    2130968669,
    2130968709,
    2130969030,
    2130969046,
    2130969083,
    2130969084,
    2130969157,
    2130969169,
    2130969436,
    2130969567,
    2130969603,
    2130969628,
    2130969636,
    2130969646,
    2130969940
};

public static final int[] IDS_s2 = { 
    2130968691
};

public static final int[] IDS_u2 = { 
    2130969223,
    2130969331
};

/**
 * Seven consecutive values, 2130969128 to 2130969134, so the element at position p equals
 * 2130969128 + p for p from 0 to 6.
 */
public static final int[] IDS_v2 = { 
    2130969128,
    2130969129,
    2130969130,
    2130969131,
    2130969132,
    2130969133,
    2130969134
};

public static final int[] IDS_w2 = { 
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130969126,
    2130969135,
    2130969136,
    2130969137,
    2130969930
};

public static final int[] IDS_x2 = { 
    16843017,
    16843264,
    2130969140
};

/**
 * Three lower-band values. IDS_C2 just below holds the first and last of them without the middle
 * one.
 */
public static final int[] IDS_B2 = { 
    16842755,
    16842960,
    16842961
};

public static final int[] IDS_C2 = { 
    16842755,
    16842961
};

/**
 * All twelve values are in the lower band, ascending, at positions 0 to 11.
 */
public static final int[] IDS_D2 = { 
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
};

public static final int[] IDS_E2 = { 
    16843173,
    16844052
};

public static final int[] IDS_F2 = { 
    2130968624,
    2130968703,
    2130968728,
    2130968929,
    2130968950,
    2130969184,
    2130969185,
    2130969186,
    2130969187,
    2130969524,
    2130969605,
    2130969606,
    2130969608,
    2130969956
};

public static final int[] IDS_G2 = { 
    2130969380,
    2130969381,
    2130969382,
    2130969526,
    2130969528,
    2130969529,
    2130969531,
    2130969533
};

/**
 * 19 values. Every value of IDS_F8 is also in this array.
 */
public static final int[] IDS_H2 = { 
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968955,
    2130969141,
    2130969497,
    2130969499,
    2130969921,
    2130969923,
    2130969925
};

/**
 * 21 values. Its first 16 are identical to the first 16 of IDS_K2; the two differ only in their
 * last five, which here run 2130969958 to 2130969962 and there run 2130969957 to 2130969961.
 */
public static final int[] IDS_I2 = { 
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968955,
    2130969141,
    2130969497,
    2130969499,
    2130969923,
    2130969925,
    2130969958,
    2130969959,
    2130969960,
    2130969961,
    2130969962
};

public static final int[] IDS_J2 = { 
    2130968955,
    2130969009,
    2130969141,
    2130969232,
    2130969499,
    2130969543,
    2130969548,
    2130969549,
    2130969550,
    2130969551,
    2130969660,
    2130969923
};

public static final int[] IDS_K2 = { 
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968955,
    2130969141,
    2130969497,
    2130969499,
    2130969923,
    2130969925,
    2130969957,
    2130969958,
    2130969959,
    2130969960,
    2130969961
};

public static final int[] IDS_L2 = { 
    2130969141,
    2130969499,
    2130969500,
    2130969501,
    2130969516,
    2130969518,
    2130969519,
    2130969927,
    2130969928,
    2130969929,
    2130969950,
    2130969951,
    2130969952
};

/**
 * 76 values at positions 0 to 75, which is enough for every constant in this class, including
 * ID_y8 = 73.
 */
public static final int[] IDS_M2 = { 
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130968688,
    2130968689,
    2130968690,
    2130968772,
    2130968910,
    2130968911,
    2130969147,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969266,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969275,
    2130969276,
    2130969277,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282,
    2130969283,
    2130969284,
    2130969285,
    2130969286,
    2130969287,
    2130969288,
    2130969289,
    2130969290,
    2130969291,
    2130969293,
    2130969294,
    2130969295,
    2130969296,
    2130969297,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969303,
    2130969306,
    2130969307,
    2130969308,
    2130969309,
    2130969310,
    2130969311,
    2130969312,
    2130969313,
    2130969314,
    2130969318,
    2130969325,
    2130969435,
    2130969440,
    2130969446,
    2130969450
};

public static final int[] IDS_N2 = { 
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130968989,
    2130968994,
    2130969441,
    2130969645
};

public static final int[] IDS_O2 = { 
    16842931,
    16842996,
    16842997,
    16843137
};

public static final int[] IDS_P2 = { 
    2130969188,
    2130969192
};

public static final int[] IDS_Q2 = { 
    16843436,
    16843437
};

public static final int[] IDS_R2 = { 
    2130968661,
    2130968662,
    2130968663,
    2130968664,
    2130968668
};

/**
 * Six consecutive values: the element at position p is 2130969384 + p for p from 0 to 5.
 */
public static final int[] IDS_S2 = { 
    2130969384,
    2130969385,
    2130969386,
    2130969387,
    2130969388,
    2130969389
};

public static final int[] IDS_T2 = { 
    16843296,
    16843916,
    2130969022,
    2130969653,
    2130969654,
    2130969655,
    2130969656
};

/**
 * 22 values. Positions 1 to 4 hold the same four lower-band values that open IDS_L3.
 */
public static final int[] IDS_b3 = { 
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968668,
    2130968669,
    2130968938,
    2130969030,
    2130969170,
    2130969172,
    2130969173,
    2130969174,
    2130969176,
    2130969177,
    2130969603,
    2130969628,
    2130969636,
    2130969732,
    2130969733,
    2130969896
};

public static final int[] IDS_w3 = { 
    16842766,
    2130968777,
    2130969625,
    2130969659
};

public static final int[] IDS_B3 = { 
    16843277,
    2130968668,
    2130968971,
    2130968972,
    2130968973,
    2130968974,
    2130969512,
    2130969581,
    2130969973,
    2130969974,
    2130969975
};

/**
 * Ten values, the first four taken from the lower band.
 */
public static final int[] IDS_L3 = { 
    16843191,
    16843192,
    16843193,
    16843194,
    2130969204,
    2130969216,
    2130969217,
    2130969224,
    2130969225,
    2130969230
};

public static final int[] IDS_W3 = { 
    16843237,
    2130968756,
    2130968779,
    2130968781,
    2130968782,
    2130968783,
    2130968784,
    2130969603,
    2130969628,
    2130969636,
    2130969722,
    2130969732,
    2130969733
};

/**
 * Eleven values, ending with 2130969942, the only element of IDS_L6.
 */
public static final int[] IDS_h4 = { 
    16843015,
    2130968734,
    2130968736,
    2130968738,
    2130968739,
    2130968744,
    2130968771,
    2130968786,
    2130969047,
    2130969054,
    2130969942
};

public static final int[] IDS_s4 = { 
    2130969723,
    2130969724
};

public static final int[] IDS_t4 = { 
    2130968990,
    2130968992,
    2130968993,
    2130968995,
    2130969243
};

public static final int[] IDS_u4 = { 
    2130968744,
    2130969942
};

/**
 * This pair, 2130969628 followed by 2130969636, also appears side by side in IDS_J, IDS_m0,
 * IDS_c2, IDS_b3, IDS_W3, IDS_b5, IDS_c5, IDS_l6, IDS_m6, IDS_u6 and IDS_e7.
 */
public static final int[] IDS_x4 = { 
    2130969628,
    2130969636
};

public static final int[] IDS_A4 = { 
    2130969858,
    2130969859,
    2130969860,
    2130969861,
    2130969914,
    2130969915,
    2130969916
};

/**
 * Matches IDS_F4 except for the first value, 16843958 here and 16842804 there.
 */
public static final int[] IDS_B4 = { 
    16843958,
    16844159,
    2130969330
};

public static final int[] IDS_F4 = { 
    16842804,
    16844159,
    2130969330
};

public static final int[] IDS_J4 = { 
    2130968668,
    2130968821,
    2130969233
};

public static final int[] IDS_K4 = { 
    2130969355,
    2130969357,
    2130969506,
    2130969741,
    2130969882
};

public static final int[] IDS_Q4 = { 
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
};

/**
 * 23 values at positions 0 to 22, with 13 lower-band values first.
 */
public static final int[] IDS_R4 = { 
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130968591,
    2130968611,
    2130968613,
    2130968623,
    2130968914,
    2130969176,
    2130969177,
    2130969514,
    2130969643,
    2130969904
};

public static final int[] IDS_S4 = { 
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130969566,
    2130969734
};

/**
 * Six consecutive values, 2130969451 to 2130969456, at positions 0 to 5.
 */
public static final int[] IDS_T4 = { 
    2130969451,
    2130969452,
    2130969453,
    2130969454,
    2130969455,
    2130969456
};

public static final int[] IDS_U4 = { 
    2130968626,
    2130968629,
    2130969009,
    2130969496,
    2130969498,
    2130969543,
    2130969573,
    2130969574,
    2130969575,
    2130969923
};

public static final int[] IDS_V4 = { 
    2130969517,
    2130969520
};

public static final int[] IDS_W4 = { 
    2130968632,
    2130968951,
    2130969249,
    2130969457,
    2130969497,
    2130969647
};

public static final int[] IDS_X4 = { 
    2130968975,
    2130969250
};

/**
 * Three consecutive values, 2130969786 to 2130969788.
 */
public static final int[] IDS_Y4 = { 
    2130969786,
    2130969787,
    2130969788
};

public static final int[] IDS_Z4 = { 
    16843093,
    16843097,
    16843173,
    2130969379,
    2130969628
};

public static final int[] IDS_a5 = { 
    2130968614,
    2130968668,
    2130969030,
    2130969202,
    2130969203,
    2130969208,
    2130969209,
    2130969213,
    2130969214,
    2130969215,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969238,
    2130969442
};

public static final int[] IDS_b5 = { 
    2130969150,
    2130969211,
    2130969444,
    2130969526,
    2130969531,
    2130969533,
    2130969628,
    2130969636
};

/**
 * 36 values at positions 0 to 35, starting with the single value of IDS_b. Four lower-band values
 * come before the rest.
 */
public static final int[] IDS_c5 = { 
    16842931,
    16842964,
    16842973,
    16843039,
    2130968712,
    2130968992,
    2130968993,
    2130969020,
    2130969030,
    2130969150,
    2130969203,
    2130969205,
    2130969207,
    2130969208,
    2130969209,
    2130969210,
    2130969215,
    2130969216,
    2130969217,
    2130969218,
    2130969219,
    2130969220,
    2130969221,
    2130969222,
    2130969226,
    2130969228,
    2130969230,
    2130969231,
    2130969442,
    2130969628,
    2130969636,
    2130969735,
    2130969736,
    2130969737,
    2130969738,
    2130969905
};

public static final int[] IDS_K5 = { 
    2130968818,
    2130969785
};

/**
 * 19 upper-band values, ascending, at positions 0 to 18.
 */
public static final int[] IDS_L5 = { 
    2130968639,
    2130969004,
    2130969005,
    2130969006,
    2130969329,
    2130969431,
    2130969439,
    2130969502,
    2130969510,
    2130969522,
    2130969604,
    2130969702,
    2130969703,
    2130969704,
    2130969705,
    2130969706,
    2130969906,
    2130969907,
    2130969908
};

public static final int[] IDS_M5 = { 
    16843126,
    16843465,
    2130969523
};

public static final int[] IDS_N5 = { 
    2130969719
};

public static final int[] IDS_O5 = { 
    16842972,
    16843551,
    2130969292,
    2130969497,
    2130969954
};

public static final int[] IDS_P5 = { 
    2130969412
};

public static final int[] IDS_R5 = { 
    2130969448,
    2130969944
};

public static final int[] IDS_S5 = { 
    2130969525,
    2130969532
};

public static final int[] IDS_T5 = { 
    16842948,
    16842987,
    16842993,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969251,
    2130969602,
    2130969697,
    2130969710
};

public static final int[] IDS_U5 = { 
    2130969196
};

public static final int[] IDS_W5 = { 
    2130968698
};

public static final int[] IDS_Y5 = { 
    16842804,
    16843087,
    16843088,
    2130968668,
    2130968976,
    2130968978,
    2130969030,
    2130969139,
    2130969158,
    2130969506,
    2130969732,
    2130969733,
    2130969880
};

/**
 * 29 values at positions 0 to 28, with seven lower-band values first.
 */
public static final int[] IDS_Z5 = { 
    16842804,
    16842970,
    16843039,
    16843087,
    16843088,
    16843296,
    16843364,
    2130968627,
    2130968628,
    2130968641,
    2130968658,
    2130968668,
    2130968823,
    2130968904,
    2130968977,
    2130969146,
    2130969150,
    2130969158,
    2130969178,
    2130969248,
    2130969576,
    2130969577,
    2130969618,
    2130969619,
    2130969620,
    2130969739,
    2130969748,
    2130969941,
    2130969955
};

public static final int[] IDS_a6 = { 
    2130968933,
    2130968934,
    2130968935,
    2130968936,
    2130968937,
    2130968939,
    2130968940,
    2130968941,
    2130968942,
    2130968943
};

public static final int[] IDS_l6 = { 
    2130968921,
    2130968922,
    2130968923,
    2130968924,
    2130968925,
    2130968926,
    2130968927,
    2130969628,
    2130969636,
    2130969732,
    2130969733
};

public static final int[] IDS_m6 = { 
    16843039,
    16843040,
    16843840,
    2130968668,
    2130968693,
    2130968932,
    2130969628,
    2130969636
};

/**
 * 25 values at positions 0 to 24, five of them in the lower band.
 */
public static final int[] IDS_s6 = { 
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130969148,
    2130969149,
    2130969236,
    2130969237,
    2130969449,
    2130969856,
    2130969857,
    2130969862,
    2130969863,
    2130969864,
    2130969868,
    2130969869,
    2130969870,
    2130969874,
    2130969875,
    2130969876,
    2130969910,
    2130969911,
    2130969912,
    2130969917
};

public static final int[] IDS_t6 = { 
    2130969694,
    2130969695,
    2130969696
};

public static final int[] IDS_u6 = { 
    16843039,
    2130968612,
    2130968630,
    2130968665,
    2130968668,
    2130968669,
    2130969030,
    2130969432,
    2130969628,
    2130969636
};

public static final int[] IDS_F6 = { 
    16842930,
    16843126,
    16843131,
    16843362,
    2130969561
};

public static final int[] IDS_G6 = { 
    16842960,
    2130968912
};

/**
 * Same six values in the same order as IDS_h, held in a separate array object.
 */
public static final int[] IDS_H6 = { 
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
};

public static final int[] IDS_I6 = { 
    16843161
};

public static final int[] IDS_J6 = { 
    2130968979
};

public static final int[] IDS_K6 = { 
    16843044,
    16843045,
    16843074,
    2130969648,
    2130969701,
    2130969752,
    2130969753,
    2130969755,
    2130969865,
    2130969866,
    2130969867,
    2130969909,
    2130969919,
    2130969920
};

/**
 * One value, which is also the last value of both IDS_h4 and IDS_u4.
 */
public static final int[] IDS_L6 = { 
    2130969942
};

public static final int[] IDS_M6 = { 
    16842754,
    16842994,
    16843087
};

/**
 * 27 upper-band values at positions 0 to 26, ascending and mostly consecutive.
 */
public static final int[] IDS_N6 = { 
    2130969756,
    2130969757,
    2130969758,
    2130969759,
    2130969760,
    2130969761,
    2130969762,
    2130969763,
    2130969764,
    2130969765,
    2130969766,
    2130969767,
    2130969768,
    2130969769,
    2130969770,
    2130969771,
    2130969772,
    2130969773,
    2130969774,
    2130969775,
    2130969776,
    2130969777,
    2130969779,
    2130969780,
    2130969782,
    2130969783,
    2130969784
};

public static final int[] IDS_O6 = { 
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969127,
    2130969136,
    2130969789,
    2130969844
};

public static final int[] IDS_c7 = { 
    2130969839
};

/**
 * 74 values at positions 0 to 73, so ID_y8 = 73 selects its last element. Seven lower-band values
 * come first.
 */
public static final int[] IDS_e7 = { 
    16842766,
    16842906,
    16843039,
    16843071,
    16843088,
    16843095,
    16843098,
    2130968717,
    2130968718,
    2130968719,
    2130968720,
    2130968721,
    2130968722,
    2130968723,
    2130968724,
    2130968725,
    2130968726,
    2130968727,
    2130968944,
    2130968945,
    2130968946,
    2130968947,
    2130968948,
    2130968949,
    2130968953,
    2130968954,
    2130969036,
    2130969037,
    2130969038,
    2130969039,
    2130969040,
    2130969041,
    2130969042,
    2130969043,
    2130969048,
    2130969049,
    2130969050,
    2130969051,
    2130969052,
    2130969053,
    2130969055,
    2130969056,
    2130969059,
    2130969152,
    2130969153,
    2130969154,
    2130969155,
    2130969161,
    2130969162,
    2130969163,
    2130969164,
    2130969538,
    2130969539,
    2130969540,
    2130969541,
    2130969542,
    2130969554,
    2130969555,
    2130969556,
    2130969563,
    2130969564,
    2130969565,
    2130969628,
    2130969636,
    2130969712,
    2130969713,
    2130969714,
    2130969715,
    2130969716,
    2130969717,
    2130969718,
    2130969745,
    2130969746,
    2130969747
};

public static final int[] IDS_z8 = { 
    16842804,
    2130969044,
    2130969045
};

/**
 * 30 values at positions 0 to 29. It repeats the run 2130968915 to 2130968920 found in IDS_a.
 */
public static final int[] IDS_D8 = { 
    16842927,
    16843072,
    2130968735,
    2130968831,
    2130968832,
    2130968915,
    2130968916,
    2130968917,
    2130968918,
    2130968919,
    2130968920,
    2130969354,
    2130969356,
    2130969433,
    2130969442,
    2130969504,
    2130969505,
    2130969561,
    2130969740,
    2130969742,
    2130969743,
    2130969881,
    2130969885,
    2130969886,
    2130969887,
    2130969888,
    2130969889,
    2130969890,
    2130969892,
    2130969893
};

public static final int[] IDS_E8 = { 
    16842804,
    16842904,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130968668
};

/**
 * Twelve values, all of them also found in IDS_H2, so this array is a subset of that one.
 */
public static final int[] IDS_F8 = { 
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130969921
};

public static final int[] IDS_G8 = { 
    16842960,
    2130968647,
    2130968908,
    2130968909,
    2130969025,
    2130969250,
    2130969494,
    2130969543,
    2130969711,
    2130969922,
    2130969924
};

public static final int[] IDS_H8 = { 
    2130968912,
    2130969595,
    2130969596,
    2130969597,
    2130969598
};

public static final int[] IDS_I8 = { 
    16842752,
    16842970,
    2130969527,
    2130969530,
    2130969854
};

public static final int[] IDS_J8 = { 
    16842964,
    2130968668,
    2130968669
};

/**
 * One lower-band value, so only position 0 is valid.
 */
public static final int[] IDS_K8 = { 
    16842948
};

public static final int[] IDS_L8 = { 
    16842960,
    16842994,
    16842995
};

}
