// Stand-in for the cmgame mini-game SDK's entry point (com.cmcm.cmgame, obfuscated name a_2 that the code names),
// which can't be had here: with no games nothing is ever played, so registering and removing callbacks and the
// floating view does nothing.
package com.cmcm.cmgame;

public class a_2 {
    public static void a(c_2 callback) {
    }

    public static void a(d_2 callback) {
    }

    public static void a(e_2 callback) {
    }

    public static void a(f_2 callback) {
    }

    public static void a(g_2 callback) {
    }

    public static void a(h_2 callback) {
    }

    public static void a(i_2 callback) {
    }

    public static void a(com.cmcm.cmgame.view.a_2 moveView) {
    }

    public static void b() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void f() {
    }

    public static void g() {
    }

    public static void h() {
    }

    public static void i() {
    }

    public static void s() {
    }
}
