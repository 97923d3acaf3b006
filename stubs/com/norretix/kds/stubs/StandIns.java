// Start command of the stand-ins in stubs/ (no server of its own): runs the POS stand-in and the vendor's
// USMS stand-in on 127.0.0.1 until killed. Ports as key=value args or -D system properties:
// pos.port (14449), uporder.port (15959), usms.port (80, needs root); stubs.dir (stubs) holds the data.
package com.norretix.kds.stubs;

public final class StandIns {
    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) System.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
        }
        int[] pos = new PosStandIn().start(Integer.getInteger("pos.port", 14449), Integer.getInteger("uporder.port", 15959));
        int usms = new UsmsStandIn().start(Integer.getInteger("usms.port", 80));
        System.out.println("Stand-ins on 127.0.0.1: POS KDS API :" + pos[0] + ", UP Order POS :" + pos[1] + ", USMS :" + usms);
        Thread.currentThread().join();
    }
}
