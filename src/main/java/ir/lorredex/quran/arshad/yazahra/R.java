package ir.lorredex.quran.arshad.yazahra;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int reciters = 0x7f0e0000;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f020002;
        public static int purple_200 = 0x7f020007;
        public static int purple_500 = 0x7f020008;
        public static int purple_700 = 0x7f020009;
        public static int teal_200 = 0x7f02000a;
        public static int teal_700 = 0x7f02000b;
        public static int white = 0x7f02000e;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
    }

    public static final class font {
        private font() {
        }

        public static int amiri = 0x7f050000;
        public static int fontawesome = 0x7f050001;
        public static int noorlotus = 0x7f050002;
        public static int noorzar = 0x7f050003;
        public static int scheherazade = 0x7f050004;
        public static int taha = 0x7f050005;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_foreground = 0x7f090001;
        public static int ic_launcher_round = 0x7f090002;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f0a0003;
        public static int audio_base_url = 0x7f0a0001;
        public static int contact_email = 0x7f0a0000;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_YaZahra_قرآنیازهراس = 0x7f0b0009;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;
    }
}
