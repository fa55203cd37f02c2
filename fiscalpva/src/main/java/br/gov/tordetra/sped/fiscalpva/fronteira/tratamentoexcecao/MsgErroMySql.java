/*
 * Turns a database error number into a user-facing Portuguese message through two static tables
 * filled once when the class is initialized. The first table, keyed by group code (1001 to 1012),
 * holds one message per group. The second maps each listed error number to a group code.
 * mysqlToMsg looks the number up in the second table and then reads that group's message from the
 * first. Any number not listed falls back to the group 1001 message. The two key ranges overlap
 * but are separate: error 1004 maps to group 1012, not to the group 1004 message.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao;

import java.util.Hashtable;

class MsgErroMySql {

    /**
     * Group codes key sqlAgrupadas. Every code used as a value in mysqlToAgrupamento has a message
     * there, so the two-step lookup never yields null for a listed error.
     */
    private static final Integer COD_GRP_1  = 1001;
    private static final Integer COD_GRP_2  = 1002;
    private static final Integer COD_GRP_3  = 1003;
    private static final Integer COD_GRP_4  = 1004;
    private static final Integer COD_GRP_5  = 1005;
    private static final Integer COD_GRP_6  = 1006;
    private static final Integer COD_GRP_7  = 1007;
    private static final Integer COD_GRP_9  = 1009;
    private static final Integer COD_GRP_10 = 1010;
    private static final Integer COD_GRP_11 = 1011;
    private static final Integer COD_GRP_12 = 1012;

    /**
     * Maps an error number to a group code; it is filled only in the static block and read only by
     * mysqlToMsg.
     */
    private static Hashtable<Integer, Integer> mysqlToAgrupamento;
    /**
     * Maps a group code to its message text. Most entries are wrapped in html tags, so Swing
     * components render their br line breaks.
     */
    private static Hashtable<Integer, String>  sqlAgrupadas;

    static {
        // Both tables are built in this static initializer, which the JVM runs once before the
        // first call to mysqlToMsg, so a lookup never sees a partly filled map.
        sqlAgrupadas = new Hashtable<Integer, String>();
        sqlAgrupadas.put(COD_GRP_1,  "Ocorreu um erro crítico de sistema.");
        sqlAgrupadas.put(COD_GRP_2,  "<html>Ocorreu um erro ao acessar o banco de dados mestre<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
        sqlAgrupadas.put(COD_GRP_3,  "<html>Ocorreu um erro de acesso ao banco de dados, porque uma ou mais tabelas estão corrompidas.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
        sqlAgrupadas.put(COD_GRP_4,  "<html>Ocorreu um erro de acesso ao banco de dados, porque um \u00e0\u00adndice de tabela foi corrompido ou está desatualizado.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
        sqlAgrupadas.put(COD_GRP_5,  "<html>Ocorreu um erro ao ler um arquivo em disco.<br> Feche o PVA, e reinicie o computador. Se o erro persistir, reinstale o PVA.</html>");
        sqlAgrupadas.put(COD_GRP_6,  "<html>Ocorreu um erro porque o disco utilizado pelo PVA nesse computador está cheio.<br>Feche o PVA, libere espa\u00e7\u00ado de armazenamento (apagando alguns arquivos inúteis, por exemplo) e tente novamente abrir/usar o PVA.</html>");
        sqlAgrupadas.put(COD_GRP_7,  "<html>Ocorreu um erro ao ler um registro do banco de dados.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
        sqlAgrupadas.put(COD_GRP_9,  "<html>Ocorreu um erro de comunicação com o banco de dados.<br>Reinicie o PVA. Se esse erro persistir, reinicie o computador.</html>");
        sqlAgrupadas.put(COD_GRP_10, "Problemas ao executar a consulta sql.");
        sqlAgrupadas.put(COD_GRP_11, "<html>Ocorreu um erro porque o computador está com pouca Memória livre.<br>Feche o PVA, mais todos os outros aplicativos e tente novamente abrir/usar o PVA.<br>Se não funcionar, reinicie o computador.</html>");
        sqlAgrupadas.put(COD_GRP_12, "<html>Ocorreu um erro ao criar/apagar uma tabela no banco de dados.<br>Verifique com o administrador se você tem permissão para gravar arquivos.</html>");

        // Códigos repetidos ficam com o último grupo atribuído
        mysqlToAgrupamento = new Hashtable<Integer, Integer>();
        mysqlToAgrupamento.put(1042, COD_GRP_9);
        mysqlToAgrupamento.put(1043, COD_GRP_9);
        mysqlToAgrupamento.put(1047, COD_GRP_9);
        mysqlToAgrupamento.put(1081, COD_GRP_9);
        mysqlToAgrupamento.put(1045, COD_GRP_9);
        // The keys 1004 to 1007 here are error numbers, unrelated to the group constants with the
        // same values.
        mysqlToAgrupamento.put(1004, COD_GRP_12);
        mysqlToAgrupamento.put(1005, COD_GRP_12);
        mysqlToAgrupamento.put(1006, COD_GRP_12);
        mysqlToAgrupamento.put(1007, COD_GRP_12);
        mysqlToAgrupamento.put(1015, COD_GRP_12);
        mysqlToAgrupamento.put(1040, COD_GRP_12);
        mysqlToAgrupamento.put(1037, COD_GRP_11);
        mysqlToAgrupamento.put(1038, COD_GRP_11);
        // This second entry for 1040 replaces the group 1012 set a few lines above, so 1040 yields
        // the low-memory message.
        mysqlToAgrupamento.put(1040, COD_GRP_11);
        mysqlToAgrupamento.put(1041, COD_GRP_11);
        mysqlToAgrupamento.put(1055, COD_GRP_10);
        mysqlToAgrupamento.put(1056, COD_GRP_10);
        mysqlToAgrupamento.put(1057, COD_GRP_10);
        mysqlToAgrupamento.put(1059, COD_GRP_10);
        mysqlToAgrupamento.put(1060, COD_GRP_10);
        mysqlToAgrupamento.put(1061, COD_GRP_10);
        mysqlToAgrupamento.put(1062, COD_GRP_10);
        mysqlToAgrupamento.put(1063, COD_GRP_10);
        mysqlToAgrupamento.put(1066, COD_GRP_10);
        mysqlToAgrupamento.put(1067, COD_GRP_10);
        mysqlToAgrupamento.put(1068, COD_GRP_10);
        mysqlToAgrupamento.put(1069, COD_GRP_10);
        mysqlToAgrupamento.put(1070, COD_GRP_10);
        mysqlToAgrupamento.put(1071, COD_GRP_10);
        mysqlToAgrupamento.put(1072, COD_GRP_10);
        mysqlToAgrupamento.put(1073, COD_GRP_10);
        mysqlToAgrupamento.put(1074, COD_GRP_10);
        mysqlToAgrupamento.put(1075, COD_GRP_10);
        mysqlToAgrupamento.put(1082, COD_GRP_10);
        mysqlToAgrupamento.put(1083, COD_GRP_10);
        mysqlToAgrupamento.put(1084, COD_GRP_10);
        mysqlToAgrupamento.put(1008, COD_GRP_12);
        mysqlToAgrupamento.put(1009, COD_GRP_12);
        mysqlToAgrupamento.put(1010, COD_GRP_12);
        mysqlToAgrupamento.put(1011, COD_GRP_12);
        mysqlToAgrupamento.put(1054, COD_GRP_12);
        mysqlToAgrupamento.put(1146, COD_GRP_12);
        mysqlToAgrupamento.put(1194, COD_GRP_12);
        mysqlToAgrupamento.put(1195, COD_GRP_12);
        mysqlToAgrupamento.put(1012, COD_GRP_7);
        mysqlToAgrupamento.put(1013, COD_GRP_7);
        mysqlToAgrupamento.put(1014, COD_GRP_7);
        // 1015 was mapped to group 1012 earlier; this later put leaves it in group 1007.
        mysqlToAgrupamento.put(1015, COD_GRP_7);
        mysqlToAgrupamento.put(1016, COD_GRP_7);
        mysqlToAgrupamento.put(1017, COD_GRP_7);
        mysqlToAgrupamento.put(1018, COD_GRP_7);
        mysqlToAgrupamento.put(1019, COD_GRP_7);
        // Only error 1021 maps to group 1006, the disk-full message.
        mysqlToAgrupamento.put(1021, COD_GRP_6);
        mysqlToAgrupamento.put(1022, COD_GRP_5);
        mysqlToAgrupamento.put(1023, COD_GRP_5);
        mysqlToAgrupamento.put(1024, COD_GRP_5);
        mysqlToAgrupamento.put(1025, COD_GRP_5);
        mysqlToAgrupamento.put(1026, COD_GRP_5);
        mysqlToAgrupamento.put(1027, COD_GRP_5);
        mysqlToAgrupamento.put(1085, COD_GRP_5);
        mysqlToAgrupamento.put(1086, COD_GRP_5);
        mysqlToAgrupamento.put(1034, COD_GRP_4);
        mysqlToAgrupamento.put(1035, COD_GRP_4);
        mysqlToAgrupamento.put(1109, COD_GRP_3);
        mysqlToAgrupamento.put(1114, COD_GRP_3);
        // 1146, 1194 and 1195 were mapped to group 1012 earlier; these later puts move them to
        // group 1003, the corrupted-tables message.
        mysqlToAgrupamento.put(1146, COD_GRP_3);
        mysqlToAgrupamento.put(1177, COD_GRP_3);
        mysqlToAgrupamento.put(1194, COD_GRP_3);
        mysqlToAgrupamento.put(1195, COD_GRP_3);
        mysqlToAgrupamento.put(1188, COD_GRP_2);
        mysqlToAgrupamento.put(1189, COD_GRP_2);
        mysqlToAgrupamento.put(1190, COD_GRP_2);
        mysqlToAgrupamento.put(1218, COD_GRP_2);
        mysqlToAgrupamento.put(1219, COD_GRP_2);
    }

    /**
     * errno is boxed to Integer for both lookups. For example, 1022 gives group 1005 and the
     * disk-read message, while an unlisted 9999 fails containsKey and returns the generic
     * critical-error text. The result is never null, because every group stored as a value has a
     * message.
     */
    static String mysqlToMsg(int errno) {
        if (mysqlToAgrupamento.containsKey(errno))
            return sqlAgrupadas.get(mysqlToAgrupamento.get(errno));
        else
            return sqlAgrupadas.get(COD_GRP_1);
    }

}
