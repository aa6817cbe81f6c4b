import java.lang.reflect.Field;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;

public class Explore {
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(o);
    }
    @Test
    public void play() throws Exception {
      for (int run = 0; run < Integer.getInteger("runs", 1); run++) {
        CricketGame game = Phone.playNow();
        Graphics g = Phone.screen();
        int last = -99; int lastGame = -99;
        java.util.Random rnd = new java.util.Random(Long.getLong("seed", 1));
        for (int frame = 0; frame < 40000; frame++) {
            int gs = (Integer) get(game, "state");
            MatchScreen m = (MatchScreen) get(game, "matchView");
            int st = m == null ? -1 : m.state;
            int key = 0;
            if (gs != 8) {
                if (frame % 3 == 0) key = gs == 3 ? 32 : 16;
            } else if (m != null && frame % 2 == 0) {
                switch (st) {
                case 2: case 3: case 4: case 5: case 6: case 7: case 16: case 20: key = (rnd.nextInt(4) == 0) ? 16 : 0; break;
                case 9: if (rnd.nextInt(4) == 0) key = new int[]{128,16384,256,32768,262144,65536,512,131072,1024}[rnd.nextInt(9)]; break;
                case 14: case 15: if (rnd.nextInt(6) == 0) key = 131072; break;
                }
                if (st == 17) key = 64;
            }
            boolean running = Phone.frame(key);
            if (st != last || gs != lastGame) {
                Innings inn = m == null ? null : (Innings) get(m, "innings");
                if (st == 16 && m != null) System.out.println("OUTCOME lbw=" + get(m,"bowled") + " bowled=" + get(m,"ballVisible") + " caught=" + get(m,"ballDropped") + " runout=" + get(m,"isRunOut") + " wide=" + get(m,"ballMissed") + " nb=" + get(m,"ballHitSide") + " runs=" + get(m,"fieldCounter") + " shot=" + get(m,"lastTiming") + " timing=" + get(m,"ballSpin"));
                System.out.println("frame " + frame + " game " + gs + " match " + st + (inn == null ? "" : " inns " + Innings.current + " " + inn.runs(-1) + "/" + inn.wickets(-1) + " b" + inn.balls(-1)));
                last = st; lastGame = gs;
            }
            if (m != null && st == 17) {
                Innings inn = (Innings) get(m, "innings");
                StringBuffer b = new StringBuffer("RESULT " + inn.runs(0) + "/" + inn.wickets(0) + " v " + inn.runs(1) + "/" + inn.wickets(1) + " how:");
                Player2[][] sides = { (Player2[]) get(m, "batterSlots"), (Player2[]) get(m, "awaySquad") };
                for (int s = 0; s < 2; s++) for (int i = 0; i < 11; i++) if (sides[s][i].dismissal != 0) b.append(" " + sides[s][i].dismissal);
                System.out.println(b);
                break;
            }
            if (!running) { System.out.println("game returned false at " + frame); break; }
        }
      }
    }
}
