/*
 * Holds a fixed set of public int and int[] constants. They are declared without values and then
 * filled, each exactly once, by the static initializer the first time the class is used. The 353
 * int fields hold small whole numbers from 0 to 71, and many names share a value, so a value alone
 * cannot tell which field it came from. The 142 int[] fields each list their values in strictly
 * ascending order with no repeats; two are empty and several hold a single value. No method reads
 * or combines these values: the only behaviour is the one-time assignment, after which every
 * reader sees the same numbers.
 */
package app.resources.ids;

/**
 * The class is final and its only constructor is empty, so all state is static and code reaches
 * the values through the class name. Every field is a blank final, so a new field needs exactly
 * one matching assignment in the static block below or the class will not compile. A second
 * assignment to the same field is rejected as well.
 */
public final class StyleableIds {
    /**
     * Each int field is a blank final set in the static block, not by an initializer on its own
     * declaration, so it is not a constant expression. It cannot serve as a switch case label or
     * as an annotation element value. Code in other classes reads the field's value at run time,
     * so changing a number here reaches those readers without any change to their source.
     */
    public static final int ATTR_A0;
    public static final int ATTR_A1;
    public static final int ATTR_A2;
    public static final int ATTR_A3;
    public static final int ATTR_A4;
    public static final int ATTR_A5;
    public static final int ATTR_A6;
    public static final int ATTR_A7;
    /**
     * Declarations are grouped by leading letter and, within a letter, by trailing digit. The
     * static block assigns them in the same order, which makes it easy to match each declaration
     * with its value when adding or removing a field.
     */
    public static final int ATTR_B0;
    public static final int ATTR_B1;
    public static final int ATTR_B2;
    public static final int ATTR_B3;
    public static final int ATTR_B4;
    public static final int ATTR_B6;
    public static final int ATTR_B7;
    public static final int ATTR_C0;
    public static final int ATTR_C1;
    public static final int ATTR_C3;
    public static final int ATTR_C4;
    public static final int ATTR_C6;
    public static final int ATTR_C7;
    public static final int ATTR_D0;
    public static final int ATTR_D1;
    public static final int ATTR_D2;
    public static final int ATTR_D3;
    public static final int ATTR_D5;
    public static final int ATTR_D6;
    public static final int ATTR_D7;
    public static final int ATTR_E0;
    public static final int ATTR_E1;
    public static final int ATTR_E3;
    public static final int ATTR_E4;
    public static final int ATTR_E5;
    public static final int ATTR_E6;
    public static final int ATTR_E7;
    public static final int ATTR_F0;
    public static final int ATTR_F1;
    public static final int ATTR_F4;
    public static final int ATTR_F5;
    public static final int ATTR_F7;
    /**
     * Names with no trailing digit, from ATTR_G to ATTR_R, take the values 0 to 11 in letter
     * order. ATTR_W to ATTR_Z restart at 0 and reach 3, so ATTR_G and ATTR_W are both 0 and ATTR_H
     * and ATTR_X are both 1.
     */
    public static final int ATTR_G;
    public static final int ATTR_G0;
    public static final int ATTR_G1;
    public static final int ATTR_G3;
    public static final int ATTR_G4;
    public static final int ATTR_G5;
    public static final int ATTR_G6;
    public static final int ATTR_G7;
    public static final int ATTR_H;
    public static final int ATTR_H0;
    public static final int ATTR_H1;
    public static final int ATTR_H3;
    public static final int ATTR_H5;
    public static final int ATTR_H6;
    public static final int ATTR_H7;
    public static final int ATTR_I;
    public static final int ATTR_I0;
    public static final int ATTR_I1;
    public static final int ATTR_I2;
    public static final int ATTR_I3;
    public static final int ATTR_I6;
    public static final int ATTR_I7;
    public static final int ATTR_J;
    public static final int ATTR_J0;
    public static final int ATTR_J1;
    public static final int ATTR_J2;
    public static final int ATTR_J3;
    public static final int ATTR_J4;
    public static final int ATTR_J6;
    public static final int ATTR_J7;
    public static final int ATTR_K;
    public static final int ATTR_K0;
    public static final int ATTR_K1;
    public static final int ATTR_K2;
    public static final int ATTR_K4;
    public static final int ATTR_K6;
    public static final int ATTR_K7;
    public static final int ATTR_L;
    public static final int ATTR_L0;
    public static final int ATTR_L1;
    public static final int ATTR_L3;
    public static final int ATTR_L4;
    public static final int ATTR_L5;
    public static final int ATTR_L6;
    public static final int ATTR_L7;
    public static final int ATTR_M;
    public static final int ATTR_M0;
    public static final int ATTR_M1;
    public static final int ATTR_M3;
    public static final int ATTR_M4;
    public static final int ATTR_M5;
    public static final int ATTR_M6;
    public static final int ATTR_M7;
    public static final int ATTR_N;
    public static final int ATTR_N0;
    public static final int ATTR_N1;
    public static final int ATTR_N3;
    public static final int ATTR_N4;
    public static final int ATTR_N5;
    public static final int ATTR_N6;
    public static final int ATTR_N7;
    public static final int ATTR_O;
    public static final int ATTR_O0;
    public static final int ATTR_O1;
    public static final int ATTR_O3;
    public static final int ATTR_O5;
    public static final int ATTR_O6;
    public static final int ATTR_O7;
    public static final int ATTR_P;
    public static final int ATTR_P0;
    public static final int ATTR_P1;
    public static final int ATTR_P3;
    public static final int ATTR_P5;
    public static final int ATTR_P6;
    public static final int ATTR_P7;
    public static final int ATTR_Q;
    public static final int ATTR_Q0;
    public static final int ATTR_Q1;
    public static final int ATTR_Q3;
    public static final int ATTR_Q5;
    public static final int ATTR_Q6;
    public static final int ATTR_Q7;
    public static final int ATTR_R;
    public static final int ATTR_R0;
    public static final int ATTR_R1;
    public static final int ATTR_R3;
    public static final int ATTR_R5;
    public static final int ATTR_R6;
    public static final int ATTR_R7;
    public static final int ATTR_S0;
    public static final int ATTR_S1;
    public static final int ATTR_S3;
    public static final int ATTR_S5;
    public static final int ATTR_S6;
    public static final int ATTR_S7;
    public static final int ATTR_T0;
    public static final int ATTR_T1;
    public static final int ATTR_T5;
    public static final int ATTR_T7;
    public static final int ATTR_U0;
    public static final int ATTR_U3;
    public static final int ATTR_U5;
    public static final int ATTR_U6;
    public static final int ATTR_U7;
    public static final int ATTR_V0;
    public static final int ATTR_V1;
    public static final int ATTR_V3;
    public static final int ATTR_V7;
    public static final int ATTR_W;
    public static final int ATTR_W0;
    public static final int ATTR_W1;
    public static final int ATTR_W3;
    public static final int ATTR_W6;
    public static final int ATTR_W7;
    public static final int ATTR_X;
    public static final int ATTR_X0;
    public static final int ATTR_X3;
    public static final int ATTR_X6;
    public static final int ATTR_X7;
    public static final int ATTR_Y;
    public static final int ATTR_Y0;
    public static final int ATTR_Y3;
    public static final int ATTR_Y6;
    public static final int ATTR_Y7;
    public static final int ATTR_Z;
    public static final int ATTR_Z0;
    public static final int ATTR_Z3;
    public static final int ATTR_Z6;
    public static final int ATTR_Z7;
    /**
     * Lowercase names are separate fields with their own values, not copies of the uppercase ones:
     * ATTR_a0 is 4 while ATTR_A0 is 3. Case therefore matters, and each spelling must be looked up
     * on its own.
     */
    public static final int ATTR_a0;
    public static final int ATTR_a1;
    public static final int ATTR_a4;
    public static final int ATTR_a7;
    public static final int ATTR_a8;
    public static final int ATTR_b0;
    public static final int ATTR_b1;
    public static final int ATTR_b4;
    public static final int ATTR_b7;
    public static final int ATTR_b8;
    public static final int ATTR_c0;
    public static final int ATTR_c1;
    public static final int ATTR_c4;
    public static final int ATTR_c7;
    public static final int ATTR_c8;
    public static final int ATTR_d0;
    public static final int ATTR_d1;
    public static final int ATTR_d4;
    public static final int ATTR_d7;
    public static final int ATTR_d8;
    public static final int ATTR_e0;
    public static final int ATTR_e1;
    public static final int ATTR_e3;
    public static final int ATTR_e6;
    public static final int ATTR_e7;
    public static final int ATTR_e8;
    public static final int ATTR_f0;
    public static final int ATTR_f1;
    public static final int ATTR_f3;
    public static final int ATTR_f6;
    public static final int ATTR_f7;
    public static final int ATTR_f8;
    public static final int ATTR_g0;
    public static final int ATTR_g1;
    public static final int ATTR_g3;
    public static final int ATTR_g4;
    public static final int ATTR_g6;
    public static final int ATTR_g7;
    public static final int ATTR_g8;
    public static final int ATTR_h0;
    public static final int ATTR_h1;
    public static final int ATTR_h3;
    public static final int ATTR_h4;
    public static final int ATTR_h5;
    public static final int ATTR_h6;
    public static final int ATTR_h7;
    public static final int ATTR_h8;
    public static final int ATTR_i0;
    public static final int ATTR_i1;
    public static final int ATTR_i3;
    public static final int ATTR_i4;
    public static final int ATTR_i6;
    public static final int ATTR_i7;
    public static final int ATTR_i8;
    public static final int ATTR_j0;
    public static final int ATTR_j1;
    public static final int ATTR_j3;
    public static final int ATTR_j4;
    public static final int ATTR_j6;
    public static final int ATTR_j7;
    public static final int ATTR_j8;
    public static final int ATTR_k0;
    public static final int ATTR_k1;
    public static final int ATTR_k2;
    public static final int ATTR_k4;
    public static final int ATTR_k6;
    public static final int ATTR_k7;
    public static final int ATTR_k8;
    /**
     * ATTR_l through ATTR_t take 0 to 8 in letter order, and ATTR_w, ATTR_x and ATTR_y restart at
     * 0. As with the uppercase names, the count starts again after letters that have no such
     * field.
     */
    public static final int ATTR_l;
    public static final int ATTR_l0;
    public static final int ATTR_l1;
    public static final int ATTR_l2;
    public static final int ATTR_l3;
    public static final int ATTR_l4;
    public static final int ATTR_l6;
    public static final int ATTR_l7;
    public static final int ATTR_l8;
    public static final int ATTR_m;
    public static final int ATTR_m0;
    public static final int ATTR_m3;
    public static final int ATTR_m4;
    public static final int ATTR_m6;
    public static final int ATTR_m7;
    public static final int ATTR_m8;
    public static final int ATTR_n;
    public static final int ATTR_n0;
    public static final int ATTR_n2;
    public static final int ATTR_n3;
    public static final int ATTR_n4;
    public static final int ATTR_n5;
    public static final int ATTR_n6;
    public static final int ATTR_n7;
    public static final int ATTR_n8;
    public static final int ATTR_o;
    public static final int ATTR_o0;
    public static final int ATTR_o2;
    public static final int ATTR_o3;
    public static final int ATTR_o4;
    public static final int ATTR_o6;
    public static final int ATTR_o7;
    public static final int ATTR_p;
    public static final int ATTR_p0;
    public static final int ATTR_p1;
    public static final int ATTR_p2;
    public static final int ATTR_p3;
    public static final int ATTR_p4;
    public static final int ATTR_p6;
    public static final int ATTR_p7;
    public static final int ATTR_p8;
    public static final int ATTR_q;
    public static final int ATTR_q0;
    public static final int ATTR_q1;
    public static final int ATTR_q2;
    public static final int ATTR_q3;
    public static final int ATTR_q6;
    public static final int ATTR_q7;
    public static final int ATTR_q8;
    public static final int ATTR_r;
    public static final int ATTR_r0;
    public static final int ATTR_r2;
    public static final int ATTR_r3;
    public static final int ATTR_r5;
    public static final int ATTR_r6;
    public static final int ATTR_r7;
    public static final int ATTR_r8;
    public static final int ATTR_s;
    public static final int ATTR_s0;
    public static final int ATTR_s1;
    public static final int ATTR_s2;
    public static final int ATTR_s3;
    public static final int ATTR_s5;
    public static final int ATTR_s6;
    public static final int ATTR_s7;
    public static final int ATTR_t;
    public static final int ATTR_t1;
    public static final int ATTR_t2;
    public static final int ATTR_t3;
    public static final int ATTR_t4;
    public static final int ATTR_t5;
    public static final int ATTR_t6;
    public static final int ATTR_t7;
    public static final int ATTR_u1;
    public static final int ATTR_u2;
    public static final int ATTR_u3;
    public static final int ATTR_u4;
    public static final int ATTR_u5;
    public static final int ATTR_u6;
    public static final int ATTR_u7;
    public static final int ATTR_v2;
    public static final int ATTR_v3;
    public static final int ATTR_v5;
    public static final int ATTR_v6;
    public static final int ATTR_v7;
    public static final int ATTR_w;
    public static final int ATTR_w1;
    public static final int ATTR_w2;
    public static final int ATTR_w3;
    public static final int ATTR_w4;
    public static final int ATTR_w5;
    public static final int ATTR_w6;
    public static final int ATTR_w7;
    public static final int ATTR_x;
    public static final int ATTR_x1;
    public static final int ATTR_x2;
    public static final int ATTR_x3;
    public static final int ATTR_x4;
    public static final int ATTR_x5;
    public static final int ATTR_x6;
    public static final int ATTR_x7;
    public static final int ATTR_y;
    public static final int ATTR_y0;
    public static final int ATTR_y1;
    public static final int ATTR_y2;
    public static final int ATTR_y3;
    public static final int ATTR_y5;
    public static final int ATTR_y6;
    public static final int ATTR_y7;
    public static final int ATTR_z0;
    public static final int ATTR_z1;
    public static final int ATTR_z2;
    public static final int ATTR_z3;
    public static final int ATTR_z5;
    public static final int ATTR_z6;
    /**
     * ATTR_z7 is the last int field. The int[] fields below are assigned after every int field,
     * but no array literal reads an int field, so the two groups of assignments could swap places
     * without any value changing.
     */
    public static final int ATTR_z7;
    /**
     * Each int[] field holds a reference that cannot be reassigned, but final does not freeze the
     * elements. Any code that reads the field can write into the array, and that write would be
     * seen by every other reader of the same array for the rest of the run.
     */
    public static final int[] STYLEABLE_a;
    public static final int[] STYLEABLE_b;
    public static final int[] STYLEABLE_c;
    public static final int[] STYLEABLE_d;
    public static final int[] STYLEABLE_e;
    public static final int[] STYLEABLE_f;
    public static final int[] STYLEABLE_g;
    public static final int[] STYLEABLE_h;
    public static final int[] STYLEABLE_i;
    public static final int[] STYLEABLE_j;
    public static final int[] STYLEABLE_k;
    public static final int[] STYLEABLE_u;
    public static final int[] STYLEABLE_v;
    public static final int[] STYLEABLE_z;
    public static final int[] STYLEABLE_A;
    public static final int[] STYLEABLE_B;
    public static final int[] STYLEABLE_C;
    public static final int[] STYLEABLE_D;
    public static final int[] STYLEABLE_E;
    public static final int[] STYLEABLE_F;
    public static final int[] STYLEABLE_S;
    public static final int[] STYLEABLE_T;
    public static final int[] STYLEABLE_U;
    public static final int[] STYLEABLE_V;
    /**
     * Array names mix letters and trailing digits the same way the int fields do, but nothing in
     * this class links an int field to a particular array. For example, STYLEABLE_a holds 29
     * values while ATTR_n8 is 71.
     */
    public static final int[] STYLEABLE_t0;
    public static final int[] STYLEABLE_u0;
    public static final int[] STYLEABLE_v0;
    public static final int[] STYLEABLE_w0;
    public static final int[] STYLEABLE_x0;
    public static final int[] STYLEABLE_m1;
    public static final int[] STYLEABLE_n1;
    public static final int[] STYLEABLE_o1;
    public static final int[] STYLEABLE_r1;
    public static final int[] STYLEABLE_v1;
    public static final int[] STYLEABLE_U1;
    public static final int[] STYLEABLE_X1;
    public static final int[] STYLEABLE_Y1;
    public static final int[] STYLEABLE_Z1;
    public static final int[] STYLEABLE_a2;
    public static final int[] STYLEABLE_b2;
    public static final int[] STYLEABLE_c2;
    public static final int[] STYLEABLE_d2;
    public static final int[] STYLEABLE_e2;
    public static final int[] STYLEABLE_f2;
    public static final int[] STYLEABLE_g2;
    public static final int[] STYLEABLE_h2;
    public static final int[] STYLEABLE_i2;
    public static final int[] STYLEABLE_j2;
    public static final int[] STYLEABLE_m2;
    public static final int[] STYLEABLE_C2;
    public static final int[] STYLEABLE_E2;
    public static final int[] STYLEABLE_F2;
    public static final int[] STYLEABLE_G2;
    public static final int[] STYLEABLE_H2;
    public static final int[] STYLEABLE_L2;
    public static final int[] STYLEABLE_M2;
    public static final int[] STYLEABLE_N2;
    public static final int[] STYLEABLE_O2;
    public static final int[] STYLEABLE_P2;
    public static final int[] STYLEABLE_Q2;
    public static final int[] STYLEABLE_R2;
    public static final int[] STYLEABLE_S2;
    public static final int[] STYLEABLE_T2;
    public static final int[] STYLEABLE_U2;
    public static final int[] STYLEABLE_V2;
    public static final int[] STYLEABLE_W2;
    public static final int[] STYLEABLE_X2;
    public static final int[] STYLEABLE_Y2;
    public static final int[] STYLEABLE_Z2;
    public static final int[] STYLEABLE_a3;
    public static final int[] STYLEABLE_b3;
    public static final int[] STYLEABLE_c3;
    public static final int[] STYLEABLE_d3;
    public static final int[] STYLEABLE_k3;
    public static final int[] STYLEABLE_F3;
    public static final int[] STYLEABLE_K3;
    public static final int[] STYLEABLE_T3;
    public static final int[] STYLEABLE_e4;
    public static final int[] STYLEABLE_f4;
    public static final int[] STYLEABLE_q4;
    public static final int[] STYLEABLE_r4;
    public static final int[] STYLEABLE_s4;
    public static final int[] STYLEABLE_v4;
    public static final int[] STYLEABLE_y4;
    public static final int[] STYLEABLE_z4;
    public static final int[] STYLEABLE_D4;
    public static final int[] STYLEABLE_H4;
    public static final int[] STYLEABLE_I4;
    public static final int[] STYLEABLE_O4;
    public static final int[] STYLEABLE_P4;
    public static final int[] STYLEABLE_Q4;
    public static final int[] STYLEABLE_R4;
    public static final int[] STYLEABLE_S4;
    public static final int[] STYLEABLE_T4;
    public static final int[] STYLEABLE_U4;
    public static final int[] STYLEABLE_V4;
    public static final int[] STYLEABLE_W4;
    public static final int[] STYLEABLE_X4;
    public static final int[] STYLEABLE_Y4;
    public static final int[] STYLEABLE_Z4;
    public static final int[] STYLEABLE_a5;
    public static final int[] STYLEABLE_b5;
    public static final int[] STYLEABLE_c5;
    public static final int[] STYLEABLE_d5;
    public static final int[] STYLEABLE_e5;
    public static final int[] STYLEABLE_f5;
    public static final int[] STYLEABLE_g5;
    public static final int[] STYLEABLE_i5;
    public static final int[] STYLEABLE_j5;
    public static final int[] STYLEABLE_k5;
    public static final int[] STYLEABLE_l5;
    public static final int[] STYLEABLE_m5;
    public static final int[] STYLEABLE_o5;
    public static final int[] STYLEABLE_p5;
    public static final int[] STYLEABLE_q5;
    public static final int[] STYLEABLE_B5;
    public static final int[] STYLEABLE_C5;
    public static final int[] STYLEABLE_I5;
    public static final int[] STYLEABLE_J5;
    public static final int[] STYLEABLE_K5;
    public static final int[] STYLEABLE_V5;
    public static final int[] STYLEABLE_W5;
    public static final int[] STYLEABLE_X5;
    public static final int[] STYLEABLE_Y5;
    public static final int[] STYLEABLE_Z5;
    public static final int[] STYLEABLE_a6;
    public static final int[] STYLEABLE_b6;
    public static final int[] STYLEABLE_c6;
    public static final int[] STYLEABLE_d6;
    public static final int[] STYLEABLE_F6;
    public static final int[] STYLEABLE_T6;
    public static final int[] STYLEABLE_V6;
    public static final int[] STYLEABLE_o8;
    public static final int[] STYLEABLE_s8;
    public static final int[] STYLEABLE_t8;
    public static final int[] STYLEABLE_u8;
    public static final int[] STYLEABLE_v8;
    public static final int[] STYLEABLE_w8;
    public static final int[] STYLEABLE_x8;
    public static final int[] STYLEABLE_y8;
    public static final int[] STYLEABLE_z8;
    /**
     * STYLEABLE_A8 is the last field declared. Like STYLEABLE_a, which differs from it only in
     * case, it is a distinct array with different contents.
     */
    public static final int[] STYLEABLE_A8;

    /**
     * Does nothing itself. If no field has been read yet, creating an instance first runs the
     * static block. Beyond that an instance carries no state, since every field is static.
     */
    public StyleableIds() {

    }

    static {
        // The JVM runs this block once, under its class-initialization lock, the first time a
        // field is read or an instance is made; any thread that reads a field afterwards sees
        // every assignment below. Nothing here reads input or another field, so each value is
        // fixed by the literal on its own line, and none of these steps depends on an earlier one.
        ATTR_A0 = 3;
        // Uppercase names ending in 1 climb by one per letter, from ATTR_A1 at 4 to ATTR_T1 at 23.
        // ATTR_A1 therefore equals ATTR_B0 and ATTR_a0, which are all 4; equal values in different
        // runs are still separate fields.
        ATTR_A1 = 4;
        // ATTR_A2 and ATTR_A3 are both 15, but each follows its own run. The lowercase 2 names go
        // from ATTR_n2 at 0 to ATTR_z2 at 12, and ATTR_A2 then jumps to 15, leaving 13 and 14
        // unused. The lowercase 3 names go from ATTR_l3 at 0 to ATTR_z3 at 14, and ATTR_A3 is the
        // next step at 15.
        ATTR_A2 = 15;
        ATTR_A3 = 15;
        // The uppercase 4 names restart their count twice: ATTR_A4, ATTR_B4 and ATTR_C4 are 0, 1
        // and 2; ATTR_E4, ATTR_F4 and ATTR_G4 are again 0, 1 and 2; and ATTR_J4 through ATTR_N4
        // run from 0 to 4.
        ATTR_A4 = 0;
        // ATTR_A5 at 9 continues the lowercase 5 run, in which ATTR_r5 is 0 and each letter adds
        // one up to ATTR_z5 at 8.
        ATTR_A5 = 9;
        // ATTR_A6 at 22 continues the lowercase 6 run, from ATTR_e6 at 0 through ATTR_z6 at 21.
        // The count goes on to ATTR_E6 at 26 and then restarts at ATTR_G6 with 0.
        ATTR_A6 = 22;
        // ATTR_A7 at 30 sits in the longest unbroken count here. It climbs by one through ATTR_W6
        // to ATTR_Z6 (0 to 3), ATTR_a7 to ATTR_z7 (4 to 29), ATTR_A7 to ATTR_Z7 (30 to 55) and
        // ATTR_a8 to ATTR_d8 (56 to 59). It then resumes at ATTR_e8 with 62 and ends at ATTR_n8
        // with 71.
        ATTR_A7 = 30;
        // Uppercase names ending in 0 climb by one from ATTR_A0 at 3 to ATTR_Z0 at 28. The
        // lowercase 1 names carry on from ATTR_a1 at 29 to ATTR_i1 at 37, then ATTR_j1 jumps to
        // 39, leaving 38 unused, and the run ends at ATTR_l1 with 41.
        ATTR_B0 = 4;
        ATTR_B1 = 5;
        ATTR_B2 = 16;
        // ATTR_B3 at 16 is followed by ATTR_C3 at 19, so 17 and 18 are not used in the uppercase 3
        // run. ATTR_D3 and ATTR_E3 then continue at 20 and 21.
        ATTR_B3 = 16;
        ATTR_B4 = 1;
        ATTR_B6 = 23;
        ATTR_B7 = 31;
        ATTR_C0 = 5;
        ATTR_C1 = 6;
        ATTR_C3 = 19;
        ATTR_C4 = 2;
        ATTR_C6 = 24;
        ATTR_C7 = 32;
        ATTR_D0 = 6;
        ATTR_D1 = 7;
        // ATTR_D2 starts the uppercase 2 names at 0. ATTR_I2 starts them at 0 again, and ATTR_J2
        // and ATTR_K2 follow with 1 and 2, so ATTR_D2 and ATTR_I2 share the same value.
        ATTR_D2 = 0;
        ATTR_D3 = 20;
        ATTR_D5 = 2;
        ATTR_D6 = 25;
        ATTR_D7 = 33;
        ATTR_E0 = 7;
        ATTR_E1 = 8;
        ATTR_E3 = 21;
        ATTR_E4 = 0;
        ATTR_E5 = 3;
        ATTR_E6 = 26;
        ATTR_E7 = 34;
        ATTR_F0 = 8;
        ATTR_F1 = 9;
        ATTR_F4 = 1;
        ATTR_F5 = 4;
        ATTR_F7 = 35;
        // ATTR_G, ATTR_G3 and ATTR_G6 are all 0, each as the first step of a different count. This
        // shows how often 0 recurs: it is the most common value among the int fields.
        ATTR_G = 0;
        ATTR_G0 = 9;
        ATTR_G1 = 10;
        ATTR_G3 = 0;
        ATTR_G4 = 2;
        ATTR_G5 = 5;
        ATTR_G6 = 0;
        ATTR_G7 = 36;
        ATTR_H = 1;
        ATTR_H0 = 10;
        ATTR_H1 = 11;
        ATTR_H3 = 1;
        ATTR_H5 = 6;
        ATTR_H6 = 1;
        ATTR_H7 = 37;
        ATTR_I = 2;
        ATTR_I0 = 11;
        ATTR_I1 = 12;
        ATTR_I2 = 0;
        ATTR_I3 = 2;
        ATTR_I6 = 2;
        ATTR_I7 = 38;
        ATTR_J = 3;
        ATTR_J0 = 12;
        ATTR_J1 = 13;
        ATTR_J2 = 1;
        ATTR_J3 = 3;
        ATTR_J4 = 0;
        ATTR_J6 = 3;
        ATTR_J7 = 39;
        ATTR_K = 4;
        ATTR_K0 = 13;
        ATTR_K1 = 14;
        ATTR_K2 = 2;
        ATTR_K4 = 1;
        ATTR_K6 = 4;
        ATTR_K7 = 40;
        ATTR_L = 5;
        ATTR_L0 = 14;
        ATTR_L1 = 15;
        ATTR_L3 = 1;
        ATTR_L4 = 2;
        ATTR_L5 = 0;
        ATTR_L6 = 5;
        ATTR_L7 = 41;
        ATTR_M = 6;
        ATTR_M0 = 15;
        ATTR_M1 = 16;
        ATTR_M3 = 2;
        ATTR_M4 = 3;
        ATTR_M5 = 1;
        ATTR_M6 = 6;
        ATTR_M7 = 42;
        ATTR_N = 7;
        ATTR_N0 = 16;
        ATTR_N1 = 17;
        ATTR_N3 = 3;
        ATTR_N4 = 4;
        ATTR_N5 = 2;
        ATTR_N6 = 7;
        ATTR_N7 = 43;
        ATTR_O = 8;
        ATTR_O0 = 17;
        ATTR_O1 = 18;
        ATTR_O3 = 4;
        ATTR_O5 = 3;
        ATTR_O6 = 8;
        ATTR_O7 = 44;
        ATTR_P = 9;
        ATTR_P0 = 18;
        ATTR_P1 = 19;
        // ATTR_P3 is 6 while ATTR_O3 is 4, so 5 is skipped in the uppercase 3 run. The run then
        // goes on by one to ATTR_S3 at 9 and restarts at ATTR_U3 with 0.
        ATTR_P3 = 6;
        ATTR_P5 = 4;
        ATTR_P6 = 9;
        ATTR_P7 = 45;
        ATTR_Q = 10;
        ATTR_Q0 = 19;
        ATTR_Q1 = 20;
        ATTR_Q3 = 7;
        ATTR_Q5 = 5;
        ATTR_Q6 = 10;
        ATTR_Q7 = 46;
        ATTR_R = 11;
        ATTR_R0 = 20;
        ATTR_R1 = 21;
        ATTR_R3 = 8;
        ATTR_R5 = 6;
        // The uppercase 6 run steps by one from ATTR_G6 at 0 to ATTR_Q6 at 10, then by two:
        // ATTR_R6 is 12 and ATTR_S6 is 14.
        ATTR_R6 = 12;
        ATTR_R7 = 47;
        ATTR_S0 = 21;
        ATTR_S1 = 22;
        ATTR_S3 = 9;
        ATTR_S5 = 7;
        ATTR_S6 = 14;
        ATTR_S7 = 48;
        ATTR_T0 = 22;
        ATTR_T1 = 23;
        ATTR_T5 = 8;
        ATTR_T7 = 49;
        ATTR_U0 = 23;
        ATTR_U3 = 0;
        ATTR_U5 = 9;
        // ATTR_U6 restarts the uppercase 6 count at 0 and ATTR_W6 is 0 as well, so both equal
        // ATTR_U3, which is also 0.
        ATTR_U6 = 0;
        ATTR_U7 = 50;
        ATTR_V0 = 24;
        ATTR_V1 = 0;
        ATTR_V3 = 1;
        ATTR_V7 = 51;
        // ATTR_W begins the second count of names without a digit, so it has the same value as
        // ATTR_G.
        ATTR_W = 0;
        ATTR_W0 = 25;
        ATTR_W1 = 1;
        ATTR_W3 = 2;
        // ATTR_W6 at 0 is the first step of the run that reaches 71 at ATTR_n8.
        ATTR_W6 = 0;
        ATTR_W7 = 52;
        ATTR_X = 1;
        ATTR_X0 = 26;
        ATTR_X3 = 3;
        ATTR_X6 = 1;
        ATTR_X7 = 53;
        ATTR_Y = 2;
        ATTR_Y0 = 27;
        ATTR_Y3 = 4;
        ATTR_Y6 = 2;
        ATTR_Y7 = 54;
        ATTR_Z = 3;
        ATTR_Z0 = 28;
        ATTR_Z3 = 5;
        ATTR_Z6 = 3;
        ATTR_Z7 = 55;
        // Lowercase names ending in 0 climb by one from ATTR_a0 at 4 to ATTR_r0 at 21. ATTR_s0
        // then jumps to 23, and ATTR_y0 and ATTR_z0 later restart at 0 and 1.
        ATTR_a0 = 4;
        ATTR_a1 = 29;
        ATTR_a4 = 6;
        ATTR_a7 = 4;
        ATTR_a8 = 56;
        ATTR_b0 = 5;
        ATTR_b1 = 30;
        ATTR_b4 = 7;
        ATTR_b7 = 5;
        ATTR_b8 = 57;
        ATTR_c0 = 6;
        ATTR_c1 = 31;
        ATTR_c4 = 8;
        ATTR_c7 = 6;
        ATTR_c8 = 58;
        ATTR_d0 = 7;
        ATTR_d1 = 32;
        ATTR_d4 = 9;
        ATTR_d7 = 7;
        ATTR_d8 = 59;
        ATTR_e0 = 8;
        ATTR_e1 = 33;
        ATTR_e3 = 0;
        ATTR_e6 = 0;
        ATTR_e7 = 8;
        // ATTR_e8 is 62 while ATTR_d8 is 59, so 60 and 61 do not appear anywhere in this run.
        ATTR_e8 = 62;
        ATTR_f0 = 9;
        ATTR_f1 = 34;
        ATTR_f3 = 1;
        ATTR_f6 = 1;
        ATTR_f7 = 9;
        ATTR_f8 = 63;
        ATTR_g0 = 10;
        ATTR_g1 = 35;
        ATTR_g3 = 2;
        ATTR_g4 = 0;
        ATTR_g6 = 2;
        ATTR_g7 = 10;
        ATTR_g8 = 64;
        ATTR_h0 = 11;
        ATTR_h1 = 36;
        ATTR_h3 = 3;
        ATTR_h4 = 1;
        ATTR_h5 = 0;
        ATTR_h6 = 3;
        ATTR_h7 = 11;
        ATTR_h8 = 65;
        ATTR_i0 = 12;
        ATTR_i1 = 37;
        ATTR_i3 = 4;
        ATTR_i4 = 2;
        ATTR_i6 = 4;
        ATTR_i7 = 12;
        ATTR_i8 = 66;
        ATTR_j0 = 13;
        ATTR_j1 = 39;
        ATTR_j3 = 5;
        ATTR_j4 = 3;
        ATTR_j6 = 5;
        ATTR_j7 = 13;
        ATTR_j8 = 67;
        ATTR_k0 = 14;
        ATTR_k1 = 40;
        ATTR_k2 = 0;
        ATTR_k4 = 4;
        ATTR_k6 = 6;
        ATTR_k7 = 14;
        ATTR_k8 = 68;
        // ATTR_l begins the lowercase count with no trailing digit at 0, the same value as ATTR_G
        // and ATTR_W.
        ATTR_l = 0;
        ATTR_l0 = 15;
        ATTR_l1 = 41;
        ATTR_l2 = 1;
        ATTR_l3 = 0;
        ATTR_l4 = 6;
        ATTR_l6 = 7;
        ATTR_l7 = 15;
        ATTR_l8 = 69;
        ATTR_m = 1;
        ATTR_m0 = 16;
        ATTR_m3 = 1;
        ATTR_m4 = 7;
        ATTR_m6 = 8;
        ATTR_m7 = 16;
        ATTR_m8 = 70;
        ATTR_n = 2;
        ATTR_n0 = 17;
        ATTR_n2 = 0;
        ATTR_n3 = 2;
        ATTR_n4 = 8;
        ATTR_n5 = 0;
        ATTR_n6 = 9;
        ATTR_n7 = 17;
        ATTR_n8 = 71;
        ATTR_o = 3;
        ATTR_o0 = 18;
        ATTR_o2 = 1;
        ATTR_o3 = 3;
        ATTR_o4 = 9;
        ATTR_o6 = 10;
        ATTR_o7 = 18;
        ATTR_p = 4;
        ATTR_p0 = 19;
        ATTR_p1 = 0;
        ATTR_p2 = 2;
        ATTR_p3 = 4;
        ATTR_p4 = 10;
        ATTR_p6 = 11;
        ATTR_p7 = 19;
        // After the run that ends at 71, ATTR_p8, ATTR_q8 and ATTR_r8 start over at 0, 1 and 2. A
        // name ending in 8 therefore does not by itself fix the size of its value.
        ATTR_p8 = 0;
        ATTR_q = 5;
        ATTR_q0 = 20;
        ATTR_q1 = 1;
        ATTR_q2 = 3;
        ATTR_q3 = 5;
        ATTR_q6 = 12;
        ATTR_q7 = 20;
        ATTR_q8 = 1;
        ATTR_r = 6;
        ATTR_r0 = 21;
        ATTR_r2 = 4;
        ATTR_r3 = 6;
        ATTR_r5 = 0;
        ATTR_r6 = 13;
        ATTR_r7 = 21;
        ATTR_r8 = 2;
        ATTR_s = 7;
        ATTR_s0 = 23;
        // The lowercase 1 names restart twice in the last letters: ATTR_s1, ATTR_t1 and ATTR_u1
        // take 0 to 2, then ATTR_w1 to ATTR_z1 take 0 to 3.
        ATTR_s1 = 0;
        ATTR_s2 = 5;
        ATTR_s3 = 7;
        ATTR_s5 = 1;
        ATTR_s6 = 14;
        ATTR_s7 = 22;
        ATTR_t = 8;
        ATTR_t1 = 1;
        ATTR_t2 = 6;
        ATTR_t3 = 8;
        ATTR_t4 = 0;
        ATTR_t5 = 2;
        ATTR_t6 = 15;
        ATTR_t7 = 23;
        ATTR_u1 = 2;
        ATTR_u2 = 7;
        ATTR_u3 = 9;
        ATTR_u4 = 1;
        ATTR_u5 = 3;
        ATTR_u6 = 16;
        ATTR_u7 = 24;
        ATTR_v2 = 8;
        ATTR_v3 = 10;
        ATTR_v5 = 4;
        ATTR_v6 = 17;
        ATTR_v7 = 25;
        ATTR_w = 0;
        ATTR_w1 = 0;
        ATTR_w2 = 9;
        ATTR_w3 = 11;
        ATTR_w4 = 0;
        ATTR_w5 = 5;
        ATTR_w6 = 18;
        ATTR_w7 = 26;
        ATTR_x = 1;
        ATTR_x1 = 1;
        ATTR_x2 = 10;
        ATTR_x3 = 12;
        ATTR_x4 = 1;
        ATTR_x5 = 6;
        ATTR_x6 = 19;
        ATTR_x7 = 27;
        ATTR_y = 2;
        ATTR_y0 = 0;
        ATTR_y1 = 2;
        ATTR_y2 = 11;
        ATTR_y3 = 13;
        ATTR_y5 = 7;
        ATTR_y6 = 20;
        ATTR_y7 = 28;
        ATTR_z0 = 1;
        ATTR_z1 = 3;
        ATTR_z2 = 12;
        ATTR_z3 = 14;
        ATTR_z5 = 8;
        ATTR_z6 = 21;
        ATTR_z7 = 29;
        // Each array literal lists its values in strictly ascending order with no repeats, and all
        // 29 values in this one are above two billion. Every literal must stay at or below
        // Integer.MAX_VALUE, 2147483647; even the high values, such as 2130969946 in STYLEABLE_K3,
        // do. A larger literal would not compile.
        STYLEABLE_a = new int[] {
                2130968663, 2130968670, 2130968671, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890,
                2130968891, 2130968930, 2130968961, 2130968962, 2130968995, 2130969150, 2130969158, 2130969164,
                2130969165, 2130969169, 2130969189, 2130969215, 2130969340, 2130969491, 2130969553, 2130969572,
                2130969573, 2130969712, 2130969716, 2130969856, 2130969870
        };
        // Holds one value, 16842931, which is also the first value of STYLEABLE_e2, STYLEABLE_Y2
        // and STYLEABLE_a5. Index 0 is the only valid position.
        STYLEABLE_b = new int[] {
                16842931
        };
        // Holds only 16843071. The same number also appears inside STYLEABLE_v0, STYLEABLE_Z1,
        // STYLEABLE_a2, STYLEABLE_c2, STYLEABLE_t8 and STYLEABLE_V6, each a separate array.
        STYLEABLE_c = new int[] {
                16843071
        };
        // Zero-length array: its length is 0, a loop over it runs no times, and reading any index
        // throws ArrayIndexOutOfBoundsException. Code that reads it must check the length first.
        STYLEABLE_d = new int[0];
        STYLEABLE_e = new int[] {
                2130968663, 2130968670, 2130968814, 2130969150, 2130969716, 2130969870
        };
        STYLEABLE_f = new int[] {
                2130969028, 2130969197
        };
        // Mixes the two sizes of value seen in these arrays: one near 16.8 million, then seven
        // above two billion. Because every array is kept ascending, the smaller values always come
        // first in arrays that hold both kinds.
        STYLEABLE_g = new int[] {
                16842994, 2130968727, 2130968730, 2130969329, 2130969330, 2130969486, 2130969649, 2130969657
        };
        // Holds the same six values, in the same order, as STYLEABLE_X5. The two separate new
        // expressions make them distinct objects, so comparing them with == gives false while
        // Arrays.equals gives true, and a write into one leaves the other unchanged.
        STYLEABLE_h = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };
        // The second value, 16843161, is also the first value of STYLEABLE_j and the only value of
        // STYLEABLE_Y5.
        STYLEABLE_i = new int[] {
                16842960, 16843161
        };
        STYLEABLE_j = new int[] {
                16843161, 16843849, 16843850, 16843851
        };
        STYLEABLE_k = new int[] {
                16842964, 16843919, 16844096, 2130968995, 2130969029, 2130969318, 2130969319, 2130969320,
                2130969702
        };
        STYLEABLE_u = new int[] {
                2130969693, 2130969694, 2130969698, 2130969699
        };
        STYLEABLE_v = new int[] {
                2130969314, 2130969315, 2130969316
        };
        // Also zero-length, like STYLEABLE_d, but a distinct object, so the two are not the same
        // reference.
        STYLEABLE_z = new int[0];
        STYLEABLE_A = new int[] {
                16843033, 2130969681, 2130969853, 2130969854
        };
        STYLEABLE_B = new int[] {
                16843074, 2130969849, 2130969850, 2130969851
        };
        STYLEABLE_C = new int[] {
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
        };
        STYLEABLE_D = new int[] {
                16842804, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968974, 2130968975,
                2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968999, 2130969068,
                2130969111, 2130969120, 2130969242, 2130969322, 2130969768, 2130969823
        };
        // Holds 127 values, more than any other array in the class. Only the first two are below
        // two billion.
        STYLEABLE_E = new int[] {
                16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968616, 2130968623, 2130968624, 2130968625, 2130968626, 2130968648,
                2130968700, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968732, 2130968733,
                2130968760, 2130968771, 2130968827, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834,
                2130968836, 2130968857, 2130968859, 2130968870, 2130968901, 2130968952, 2130968957, 2130968958,
                2130968964, 2130968969, 2130968986, 2130968987, 2130968991, 2130968992, 2130968994, 2130969164,
                2130969183, 2130969325, 2130969326, 2130969327, 2130969328, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969520, 2130969521,
                2130969522, 2130969550, 2130969554, 2130969580, 2130969582, 2130969583, 2130969584, 2130969615,
                2130969620, 2130969622, 2130969623, 2130969669, 2130969670, 2130969730, 2130969791, 2130969793,
                2130969794, 2130969795, 2130969797, 2130969798, 2130969799, 2130969800, 2130969811, 2130969812,
                2130969873, 2130969874, 2130969876, 2130969877, 2130969919, 2130969934, 2130969935, 2130969936,
                2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943
        };
        STYLEABLE_F = new int[] {
                2130968664, 2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969166, 2130969167,
                2130969416, 2130969499, 2130969917, 2130969918
        };
        STYLEABLE_S = new int[] {
                16843065, 2130969155, 2130969190, 2130969430, 2130969641, 2130969643, 2130969885, 2130969888,
                2130969896
        };
        STYLEABLE_T = new int[] {
                2130968621, 2130968672, 2130968995, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051,
                2130969052, 2130969053, 2130969159, 2130969424, 2130969490, 2130969513, 2130969515, 2130969516,
                2130969594
        };
        STYLEABLE_U = new int[] {
                16843072, 2130968876, 2130969209
        };
        // Its run 2130969363, 2130969364, 2130969365, 2130969513, 2130969515, 2130969516,
        // 2130969519 is exactly the contents of STYLEABLE_Q2, in the same order and with no other
        // value in between.
        STYLEABLE_V = new int[] {
                16843039, 16843040, 16843840, 2130968672, 2130968686, 2130968687, 2130968688, 2130968689,
                2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969138, 2130969363, 2130969364,
                2130969365, 2130969513, 2130969515, 2130969516, 2130969519, 2130969627, 2130969635, 2130969640
        };
        STYLEABLE_t0 = new int[] {
                2130968630
        };
        STYLEABLE_u0 = new int[] {
                2130969579, 2130969638
        };
        // Ends with 2130968892, 2130968893, 2130968895, 2130968896 and 2130968898. STYLEABLE_B5
        // begins with every value from 2130968892 to 2130968898, including the 894 and 897 entries
        // that this array leaves out.
        STYLEABLE_v0 = new int[] {
                16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742,
                2130968892, 2130968893, 2130968895, 2130968896, 2130968898
        };
        STYLEABLE_w0 = new int[] {
                16843016, 2130968757, 2130968758, 2130968759
        };
        // Holds 42 values: seven below two billion followed by 35 above it.
        STYLEABLE_x0 = new int[] {
                16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764,
                2130968768, 2130968769, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791,
                2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130969013,
                2130969156, 2130969170, 2130969175, 2130969597, 2130969627, 2130969635, 2130969645, 2130969813,
                2130969828
        };
        STYLEABLE_m1 = new int[] {
                2130968762, 2130968783, 2130968784, 2130968785, 2130969624, 2130969658, 2130969660
        };
        STYLEABLE_n1 = new int[] {
                2130969191, 2130969195, 2130969196
        };
        STYLEABLE_o1 = new int[] {
                2130968803, 2130968806
        };
        STYLEABLE_r1 = new int[] {
                2130968804, 2130969396, 2130969625
        };
        STYLEABLE_v1 = new int[] {
                2130968818, 2130968819, 2130968820, 2130968899, 2130969031, 2130969032, 2130969033, 2130969034,
                2130969035, 2130969036, 2130969037, 2130969038, 2130969046, 2130969122, 2130969419, 2130969609,
                2130969611, 2130969703, 2130969856, 2130969858, 2130969859, 2130969866, 2130969869, 2130969872
        };
        STYLEABLE_U1 = new int[] {
                2130969252, 2130969253
        };
        STYLEABLE_X1 = new int[] {
                16843173, 16843551, 16844359, 2130968631, 2130969238
        };
        STYLEABLE_Y1 = new int[] {
                16843015, 2130968724, 2130968734, 2130968735
        };
        // Holds 116 values, including every number from 2130969254 to 2130969299 with none
        // missing. It skips 2130969300, which appears only in STYLEABLE_e2 among these arrays, and
        // goes on with 2130969301 to 2130969309.
        STYLEABLE_Z1 = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968635, 2130968638, 2130968681, 2130968682, 2130968683, 2130968755, 2130968881, 2130968882,
                2130968973, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969105, 2130969106,
                2130969107, 2130969108, 2130969109, 2130969141, 2130969254, 2130969255, 2130969256, 2130969257,
                2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
                2130969298, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
                2130969307, 2130969308, 2130969309, 2130969312, 2130969317, 2130969480, 2130969481, 2130969528,
                2130969536, 2130969542, 2130969574, 2130969575, 2130969576, 2130969899, 2130969901, 2130969903,
                2130969924
        };
        // Holds 115 values. It shares the complete run from 2130969254 to 2130969299 with
        // STYLEABLE_Z1 but starts with a different set of smaller values.
        STYLEABLE_a2 = new int[] {
                16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
                16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682,
                2130968683, 2130968755, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968878,
                2130968881, 2130968882, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
                2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969105,
                2130969106, 2130969107, 2130969108, 2130969109, 2130969141, 2130969246, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
                2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
                2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969312, 2130969313, 2130969317
        };
        STYLEABLE_b2 = new int[] {
                2130968884, 2130969541
        };
        // Holds 122 values. Its run from 2130969254 to 2130969299 leaves out 2130969272 and
        // 2130969295, unlike STYLEABLE_Z1 and STYLEABLE_a2.
        STYLEABLE_c2 = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
                16843770, 16843840, 2130968635, 2130968638, 2130968681, 2130968682, 2130968683, 2130968755,
                2130968877, 2130968881, 2130968882, 2130968950, 2130968973, 2130969091, 2130969092, 2130969093,
                2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
                2130969102, 2130969103, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969141,
                2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
                2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
                2130969270, 2130969271, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
                2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
                2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969312, 2130969317, 2130969480,
                2130969481, 2130969528, 2130969536, 2130969542, 2130969576, 2130969901, 2130969903
        };
        STYLEABLE_d2 = new int[] {
                2130969237, 2130969701
        };
        // The fifth value, 2130969300, is the one number that STYLEABLE_Z1, STYLEABLE_a2,
        // STYLEABLE_c2 and STYLEABLE_W2 all step over in their long runs.
        STYLEABLE_e2 = new int[] {
                16842931, 2130969249, 2130969250, 2130969251, 2130969300, 2130969310, 2130969311
        };
        STYLEABLE_f2 = new int[] {
                2130968646, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931,
                2130968932, 2130968933, 2130969426
        };
        STYLEABLE_g2 = new int[] {
                2130968644, 2130968645, 2130968680, 2130968826, 2130968978, 2130969137, 2130969668, 2130969834
        };
        STYLEABLE_h2 = new int[] {
                2130968995
        };
        STYLEABLE_i2 = new int[] {
                2130968817, 2130968995, 2130969039, 2130969040, 2130969156, 2130969645, 2130969650
        };
        STYLEABLE_j2 = new int[] {
                2130968684, 2130968685
        };
        // Holds 17 values, beginning with 16842766, which is also the first value of STYLEABLE_F3,
        // STYLEABLE_O4, STYLEABLE_I5 and STYLEABLE_V6.
        STYLEABLE_m2 = new int[] {
                16842766, 2130968672, 2130968673, 2130968699, 2130968995, 2130969013, 2130969054, 2130969055,
                2130969156, 2130969168, 2130969418, 2130969570, 2130969597, 2130969627, 2130969635, 2130969645,
                2130969912
        };
        // Its single value, 2130968684, is also the first of the two values in STYLEABLE_j2.
        STYLEABLE_C2 = new int[] {
                2130968684
        };
        STYLEABLE_E2 = new int[] {
                2130969226, 2130969323
        };
        STYLEABLE_F2 = new int[] {
                2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118
        };
        STYLEABLE_G2 = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969110, 2130969119, 2130969120, 2130969121, 2130969908
        };
        STYLEABLE_H2 = new int[] {
                16843017, 16843264, 2130969124
        };
        STYLEABLE_L2 = new int[] {
                16842755, 16842960, 16842961
        };
        // Equals STYLEABLE_L2 with the middle value 16842960 removed. The remaining two keep their
        // ascending order.
        STYLEABLE_M2 = new int[] {
                16842755, 16842961
        };
        STYLEABLE_N2 = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051
        };
        STYLEABLE_O2 = new int[] {
                16843173, 16844052
        };
        STYLEABLE_P2 = new int[] {
                2130968633, 2130968696, 2130968718, 2130968900, 2130968921, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969511, 2130969599, 2130969600, 2130969602, 2130969926
        };
        STYLEABLE_Q2 = new int[] {
                2130969363, 2130969364, 2130969365, 2130969513, 2130969515, 2130969516, 2130969519
        };
        // Holds 19 values. Its ten values from 16843551 to 16843560 form an unbroken run, and
        // STYLEABLE_u8 repeats nine of them, from 16843552 on.
        STYLEABLE_R2 = new int[] {
                16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968923, 2130969132, 2130969480, 2130969482, 2130969899, 2130969901, 2130969903
        };
        // STYLEABLE_S2 and STYLEABLE_U2 both hold 21 values, and their first 16 are identical.
        // This array ends with 2130969928 to 2130969932, while STYLEABLE_U2 ends with 2130969927
        // to 2130969931, one lower at each end.
        STYLEABLE_S2 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968923, 2130969132, 2130969480, 2130969482, 2130969901, 2130969903, 2130969928, 2130969929,
                2130969930, 2130969931, 2130969932
        };
        STYLEABLE_T2 = new int[] {
                2130968923, 2130968973, 2130969132, 2130969235, 2130969482, 2130969528, 2130969530, 2130969531,
                2130969532, 2130969533, 2130969661, 2130969901
        };
        STYLEABLE_U2 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968923, 2130969132, 2130969480, 2130969482, 2130969901, 2130969903, 2130969927, 2130969928,
                2130969929, 2130969930, 2130969931
        };
        STYLEABLE_V2 = new int[] {
                2130969132, 2130969482, 2130969483, 2130969484, 2130969501, 2130969503, 2130969504, 2130969905,
                2130969906, 2130969907, 2130969921, 2130969922, 2130969923
        };
        // Holds 76 values. Its run from 2130969254 to 2130969299 leaves out only 2130969288.
        STYLEABLE_W2 = new int[] {
                16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968681, 2130968682, 2130968683, 2130968755, 2130968881, 2130968882, 2130969141, 2130969254,
                2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
                2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
                2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
                2130969287, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
                2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969312, 2130969317, 2130969417,
                2130969421, 2130969429, 2130969433
        };
        STYLEABLE_X2 = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130968962, 2130968967, 2130969422, 2130969644
        };
        STYLEABLE_Y2 = new int[] {
                16842931, 16842996, 16842997, 16843137
        };
        STYLEABLE_Z2 = new int[] {
                2130969188, 2130969192
        };
        STYLEABLE_a3 = new int[] {
                16843436, 16843437
        };
        STYLEABLE_b3 = new int[] {
                2130968665, 2130968666, 2130968667, 2130968668
        };
        STYLEABLE_c3 = new int[] {
                2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373
        };
        STYLEABLE_d3 = new int[] {
                16843296, 16843916, 2130969653, 2130969654, 2130969655, 2130969656
        };
        STYLEABLE_k3 = new int[] {
                16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673, 2130968909,
                2130968995, 2130969169, 2130969171, 2130969172, 2130969173, 2130969176, 2130969177, 2130969597,
                2130969627, 2130969635, 2130969704, 2130969705, 2130969871
        };
        STYLEABLE_F3 = new int[] {
                16842766, 2130968761, 2130969624, 2130969660
        };
        STYLEABLE_K3 = new int[] {
                16843277, 2130968936, 2130968937, 2130968938, 2130968939, 2130969497, 2130969581, 2130969944,
                2130969945, 2130969946
        };
        // Its first four values, 16843191 to 16843194, also appear together in STYLEABLE_k3, right
        // after that array's first value.
        STYLEABLE_T3 = new int[] {
                16843191, 16843192, 16843193, 16843194, 2130969207, 2130969219, 2130969220, 2130969227, 2130969228, 2130969232
        };
        STYLEABLE_e4 = new int[] {
                16843237, 2130968739, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969597,
                2130969627, 2130969635, 2130969695, 2130969704, 2130969705
        };
        STYLEABLE_f4 = new int[] {
                16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968734, 2130968754, 2130968770,
                2130969017, 2130969024, 2130969914
        };
        STYLEABLE_q4 = new int[] {
                2130969696, 2130969697
        };
        STYLEABLE_r4 = new int[] {
                2130968963, 2130968965, 2130968966, 2130968968, 2130969243
        };
        STYLEABLE_s4 = new int[] {
                2130968734, 2130969914
        };
        STYLEABLE_v4 = new int[] {
                2130969627, 2130969635
        };
        STYLEABLE_y4 = new int[] {
                2130969837, 2130969838, 2130969839, 2130969889, 2130969890, 2130969891
        };
        // STYLEABLE_z4 and STYLEABLE_D4 each hold three values and share the last two, 16844159
        // and 2130969322. Only their first values differ: 16843958 here, 16842804 there.
        STYLEABLE_z4 = new int[] {
                16843958, 16844159, 2130969322
        };
        STYLEABLE_D4 = new int[] {
                16842804, 16844159, 2130969322
        };
        STYLEABLE_H4 = new int[] {
                2130968805, 2130969236
        };
        STYLEABLE_I4 = new int[] {
                2130969341, 2130969343, 2130969490, 2130969713, 2130969857
        };
        STYLEABLE_O4 = new int[] {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };
        // Holds 23 values: thirteen below two billion, then ten above.
        STYLEABLE_P4 = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235,
                16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968632, 2130968885, 2130969176,
                2130969177, 2130969500, 2130969642, 2130969879
        };
        STYLEABLE_Q4 = new int[] {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969569, 2130969706
        };
        STYLEABLE_R4 = new int[] {
                2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439
        };
        STYLEABLE_S4 = new int[] {
                2130968635, 2130968638, 2130968973, 2130969479, 2130969481, 2130969528, 2130969574, 2130969575, 2130969576,
                2130969901
        };
        STYLEABLE_T4 = new int[] {
                2130969502, 2130969505
        };
        STYLEABLE_U4 = new int[] {
                2130968641, 2130968922, 2130969246, 2130969440, 2130969480, 2130969646
        };
        STYLEABLE_V4 = new int[] {
                2130968940, 2130969247
        };
        STYLEABLE_W4 = new int[] {
                2130969765, 2130969766, 2130969767
        };
        STYLEABLE_X4 = new int[] {
                16843093, 16843097, 16843173, 2130969362, 2130969627
        };
        STYLEABLE_Y4 = new int[] {
                2130968672, 2130968995, 2130969205, 2130969206, 2130969211, 2130969212, 2130969216, 2130969217,
                2130969218, 2130969230, 2130969231, 2130969232, 2130969241, 2130969423
        };
        STYLEABLE_Z4 = new int[] {
                2130969149, 2130969214, 2130969425, 2130969513, 2130969519
        };
        // Holds 35 values, starting with 16842931, the only value of STYLEABLE_b.
        STYLEABLE_a5 = new int[] {
                16842931, 16842964, 16842973, 16843039, 2130968702, 2130968965, 2130968966, 2130968984, 2130968995,
                2130969149, 2130969206, 2130969208, 2130969210, 2130969211, 2130969212, 2130969213, 2130969218,
                2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969229,
                2130969232, 2130969233, 2130969423, 2130969627, 2130969635, 2130969707, 2130969708, 2130969709,
                2130969710, 2130969880
        };
        STYLEABLE_b5 = new int[] {
                2130968802, 2130969763
        };
        STYLEABLE_c5 = new int[] {
                2130968647, 2130968970, 2130968971, 2130968972, 2130969321, 2130969413, 2130969420, 2130969485,
                2130969495, 2130969507, 2130969598, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680,
                2130969881, 2130969882, 2130969883
        };
        STYLEABLE_d5 = new int[] {
                16843126, 16843465, 2130969510
        };
        STYLEABLE_e5 = new int[] {
                2130969692
        };
        STYLEABLE_f5 = new int[] {
                16842972, 16843551, 2130969288, 2130969480, 2130969924
        };
        STYLEABLE_g5 = new int[] {
                2130969396
        };
        STYLEABLE_i5 = new int[] {
                2130969431, 2130969916
        };
        STYLEABLE_j5 = new int[] {
                2130969512, 2130969518
        };
        STYLEABLE_k5 = new int[] {
                16842948, 16842987, 16842993, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969248,
                2130969596, 2130969667, 2130969682
        };
        STYLEABLE_l5 = new int[] {
                2130969199
        };
        STYLEABLE_m5 = new int[] {
                2130968691
        };
        STYLEABLE_o5 = new int[] {
                16842804, 16843087, 16843088, 2130968941, 2130968944, 2130968995, 2130969123, 2130969157, 2130969490,
                2130969704, 2130969705, 2130969855
        };
        // Holds 27 values. As in the other mixed arrays, the seven smaller ones come first because
        // of the ascending order.
        STYLEABLE_p5 = new int[] {
                16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968636, 2130968637,
                2130968656, 2130968807, 2130968875, 2130968943, 2130969139, 2130969149, 2130969157, 2130969178,
                2130969245, 2130969577, 2130969578, 2130969612, 2130969613, 2130969614, 2130969711, 2130969720,
                2130969913, 2130969925
        };
        STYLEABLE_q5 = new int[] {
                2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968910, 2130968911, 2130968912, 2130968913,
                2130968914
        };
        STYLEABLE_B5 = new int[] {
                2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969627,
                2130969635, 2130969704, 2130969705
        };
        STYLEABLE_C5 = new int[] {
                16843039, 16843040, 16843840, 2130968672, 2130968686, 2130968903, 2130969627, 2130969635
        };
        STYLEABLE_I5 = new int[] {
                16842766, 16842788, 16843078, 16843486, 16843487, 2130969142, 2130969143, 2130969239, 2130969240,
                2130969432, 2130969835, 2130969836, 2130969840, 2130969841, 2130969842, 2130969846, 2130969847,
                2130969848, 2130969852, 2130969885, 2130969886, 2130969887, 2130969893
        };
        STYLEABLE_J5 = new int[] {
                2130969664, 2130969665, 2130969666
        };
        STYLEABLE_K5 = new int[] {
                16843039, 2130968613, 2130968639, 2130968669, 2130968672, 2130968673, 2130968995, 2130969414,
                2130969627, 2130969635
        };
        STYLEABLE_V5 = new int[] {
                16842930, 16843126, 16843131, 16843362, 2130969553
        };
        STYLEABLE_W5 = new int[] {
                16842960, 2130968883
        };
        // Same six values as STYLEABLE_h, but a distinct array object.
        STYLEABLE_X5 = new int[] {
                16843036, 16843156, 16843157, 16843158, 16843532, 16843533
        };
        // Holds only 16843161, a value also found in STYLEABLE_i and STYLEABLE_j.
        STYLEABLE_Y5 = new int[] {
                16843161
        };
        STYLEABLE_Z5 = new int[] {
                2130968945
        };
        STYLEABLE_a6 = new int[] {
                16843044, 16843045, 16843074, 2130969648, 2130969675, 2130969726, 2130969727, 2130969731, 2130969843,
                2130969844, 2130969845, 2130969884, 2130969897, 2130969898
        };
        STYLEABLE_b6 = new int[] {
                2130969914
        };
        STYLEABLE_c6 = new int[] {
                16842754, 16842994, 16843087
        };
        // Holds 27 values, all above two billion, running from 2130969734 to 2130969762 with only
        // 2130969756 and 2130969759 left out.
        STYLEABLE_d6 = new int[] {
                2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741,
                2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749,
                2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969757, 2130969758,
                2130969760, 2130969761, 2130969762
        };
        // Holds 16 values: twelve below two billion, then four above. Its last two, 2130969768 and
        // 2130969823, are also the last two of STYLEABLE_D.
        STYLEABLE_F6 = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692,
                16844165, 2130969111, 2130969120, 2130969768, 2130969823
        };
        STYLEABLE_T6 = new int[] {
                2130969818
        };
        // Holds 72 values, most of them in short unbroken runs, such as 2130968707 to 2130968717
        // and 2130969685 to 2130969691.
        STYLEABLE_V6 = new int[] {
                16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708,
                2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
                2130968717, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969003,
                2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969018,
                2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969025, 2130969026, 2130969030,
                2130969151, 2130969152, 2130969153, 2130969154, 2130969160, 2130969161, 2130969162, 2130969163,
                2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969538, 2130969539, 2130969540,
                2130969566, 2130969567, 2130969568, 2130969627, 2130969635, 2130969685, 2130969686, 2130969687,
                2130969688, 2130969689, 2130969690, 2130969691, 2130969717, 2130969718, 2130969719
        };
        STYLEABLE_o8 = new int[] {
                16842804, 2130969011, 2130969012
        };
        STYLEABLE_s8 = new int[] {
                16842927, 16843072, 2130968725, 2130968815, 2130968816, 2130968886, 2130968887, 2130968888, 2130968889,
                2130968890, 2130968891, 2130969340, 2130969342, 2130969415, 2130969423, 2130969488, 2130969489,
                2130969553, 2130969712, 2130969714, 2130969715, 2130969856, 2130969860, 2130969861, 2130969862,
                2130969863, 2130969864, 2130969865, 2130969867, 2130969868
        };
        STYLEABLE_t8 = new int[] {
                16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968672
        };
        // Holds 12 values: the run 16843552 to 16843560, then 16843770, 16843840 and 2130969899.
        // Apart from the last, these all appear in STYLEABLE_R2 in the same order.
        STYLEABLE_u8 = new int[] {
                16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130969899
        };
        STYLEABLE_v8 = new int[] {
                16842960, 2130968662, 2130968879, 2130968880, 2130968989, 2130969247, 2130969477, 2130969528, 2130969683,
                2130969900, 2130969902
        };
        STYLEABLE_w8 = new int[] {
                2130968883, 2130969590, 2130969591, 2130969592, 2130969593
        };
        STYLEABLE_x8 = new int[] {
                16842752, 16842970, 2130969514, 2130969517, 2130969833
        };
        STYLEABLE_y8 = new int[] {
                16842964, 2130968672, 2130968673
        };
        STYLEABLE_z8 = new int[] {
                16842948
        };
        // The last assignment in the block. Once it runs, class initialization is complete and
        // every field holds the value written here for the rest of the run.
        STYLEABLE_A8 = new int[] {
                16842960, 16842994, 16842995
        };
    }
}
