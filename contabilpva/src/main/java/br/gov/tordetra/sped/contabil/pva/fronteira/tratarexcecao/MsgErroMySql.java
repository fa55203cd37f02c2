/*
 * Translates a MySQL numeric error code into a Portuguese message for the user, using two lookups:
 * the code selects a group identifier, and the group identifier selects the message text. Both
 * maps are filled once in the static initializer and are only read afterwards, through mysqlToMsg.
 * For that reason every group used as a value in the first map must also exist as a key in the
 * second. Codes with no mapping fall back to the generic critical-error message.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao;

import java.util.HashMap;
import java.util.Map;

class MsgErroMySql {

    /**
     * Throws on every call, including one made through reflection, so the class is only ever used
     * through its static members.
     */
    private MsgErroMySql() {

        throw new IllegalStateException("Utility class");
    }

    /**
     * Group identifiers are a separate number space: they are keys of sqlAgrupadas only. So
     * although values such as 1004 also appear as MySQL codes, MySQL code 1004 resolves to group
     * 1012, not to group 1004.
     */
    private static final Integer COD_GRP_1 = 1001;
    private static final Integer COD_GRP_2 = 1002;
    private static final Integer COD_GRP_3 = 1003;
    private static final Integer COD_GRP_4 = 1004;
    private static final Integer COD_GRP_5 = 1005;
    private static final Integer COD_GRP_6 = 1006;
    private static final Integer COD_GRP_7 = 1007;
    /**
     * No group 1008 is defined; no MySQL code maps to it, so no message exists for it.
     */
    private static final Integer COD_GRP_9 = 1009;
    private static final Integer COD_GRP_10 = 1010;
    private static final Integer COD_GRP_11 = 1011;
    private static final Integer COD_GRP_12 = 1012;
    
    /**
     * Keys are MySQL error numbers and values are COD_GRP_* identifiers. It is assigned and filled
     * in the static block below, which runs after sqlAgrupadas has been created by its field
     * initializer.
     */
    private static Map<Integer, Integer> mysqlToAgrupamento;

    // Mapa de mensagens agrupadas. O identificador é previamente cadastrado no mapa mysqlToAgrupamento.
    private static Map<Integer, String> sqlAgrupadas = new HashMap<>();
    
    static {

        // Group 1001 is never a target of mysqlToAgrupamento; it is reached only as the fallback
        // in mysqlToMsg.
        sqlAgrupadas.put(COD_GRP_1, "Ocorreu um erro crítico de sistema.");
        // Most texts are wrapped in <html> with <br> separators so they display on several lines;
        // the texts for 1001 and 1010 are plain single-line strings.
        sqlAgrupadas.put(COD_GRP_2, "<html>" + "Ocorreu um erro ao acessar o banco de dados mestre" + "<br>"
                + "Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente." + "<br>"
                + "Depois restaure as cópias de segurança das escriturações." + "</html>");
        sqlAgrupadas.put(COD_GRP_3, "<html>" + "Ocorreu um erro de acesso ao banco de dados, porque uma ou mais tabelas estão corrompidas." + "<br>"
                + "Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente." + "<br>"
                + "Depois restaure as cópias de segurança das escriturações." + "</html>");
        sqlAgrupadas.put(COD_GRP_4, "<html>" + "Ocorreu um erro de acesso ao banco de dados, porque um índice de tabela foi corrompido ou está desatualizado." + "<br>"
                + "Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente." + "<br>"
                + "Depois restaure as cópias de segurança das escriturações." + "</html>");
        sqlAgrupadas.put(COD_GRP_5, "<html>" + "Ocorreu um erro ao ler um arquivo em disco." + "<br>"
                + " Feche o PVA, e reinicie o computador. Se o erro persistir, reinstale o PVA." + "</html>");
        sqlAgrupadas.put(COD_GRP_6, "<html>" + "Ocorreu um erro porque o disco utilizado pelo PVA nesse computador está cheio." + "<br>"
                + "Feche o PVA, libere espaço de armazenamento (apagando alguns arquivos inúteis, por exemplo) "
                + "e tente novamente abrir/usar o PVA." + "</html>");
        sqlAgrupadas.put(COD_GRP_7, "<html>" + "Ocorreu um erro ao ler um registro do banco de dados." + "<br>"
                + "Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente." + "<br>"
                + "Depois restaure as cópias de segurança das escriturações." + "</html>");
        sqlAgrupadas.put(COD_GRP_9, "<html>" + "Ocorreu um erro de comunicação com o banco de dados." + "<br>"
                + "Reinicie o PVA. Se esse erro persistir, reinicie o computador." + "</html>");
        sqlAgrupadas.put(COD_GRP_10, "Problemas ao executar a consulta sql.");
        sqlAgrupadas.put(COD_GRP_11, "<html>" + "Ocorreu um erro porque o computador está com pouca memória livre." + "<br>"
                + "Feche o PVA, mais todos os outros aplicativos e tente novamente abrir/usar o PVA." + "<br>"
                + "Se não funcionar, reinicie o computador." + "</html>");
        sqlAgrupadas.put(COD_GRP_12, "<html>" + "Ocorreu um erro ao criar/apagar uma tabela no banco de dados." + "<br>"
                + "Verifique com o administrador se você tem permissão para gravar arquivos." + "</html>");

        
        // Relaciona o código numérico de erro do MySQL com o identificador de
        // mensagem de erro que pode ser usada para exibir ao usuário.
        // Códigos repetidos ficam com o último agrupamento cadastrado.
        mysqlToAgrupamento = new HashMap<>();

        // Communication and login failures, including 1045 (access denied), all share the
        // communication message.
        mysqlToAgrupamento.put(1042, COD_GRP_9);
        mysqlToAgrupamento.put(1043, COD_GRP_9);  // ER_HANDSHAKE_ERROR
        mysqlToAgrupamento.put(1047, COD_GRP_9);  // ER_UNKNOWN_COM_ERROR
        mysqlToAgrupamento.put(1081, COD_GRP_9);  // ER_IPSOCK_ERROR
        mysqlToAgrupamento.put(1045, COD_GRP_9);  // Access denied for user

        // Codes in this block go to the create/drop-table permission message, except 1015 and
        // 1040. Those two are registered again further down and therefore end up in groups 1007
        // and 1011.
        mysqlToAgrupamento.put( 1004, COD_GRP_12);  // ER_CANT_CREATE_FILE
        mysqlToAgrupamento.put( 1005, COD_GRP_12);  // ER_CANT_CREATE_TABLE
        mysqlToAgrupamento.put( 1006, COD_GRP_12);  // ER_CANT_CREATE_DB
        mysqlToAgrupamento.put( 1007, COD_GRP_12);  // ER_DB_CREATE_EXISTS
        mysqlToAgrupamento.put( 1015, COD_GRP_12);  // ER_CANT_LOCK
        mysqlToAgrupamento.put( 1040, COD_GRP_12);  // ER_CON_COUNT_ERROR // too many connections

        mysqlToAgrupamento.put( 1037, COD_GRP_11);  // ER_OUTOFMEMORY
        mysqlToAgrupamento.put( 1038, COD_GRP_11);  // ER_OUT_OF_SORTMEMORY
        // Overwrites the 1040 entry made above, so too-many-connections shows the low-memory
        // message.
        mysqlToAgrupamento.put( 1040, COD_GRP_11);  // ER_CON_COUNT_ERROR, too many connections
        mysqlToAgrupamento.put( 1041, COD_GRP_11);  // ER_OUT_OF_RESOURCES

        // Structural SQL problems, such as duplicate names, duplicate entries and invalid keys,
        // get the generic text for a failed SQL query.
        mysqlToAgrupamento.put(1055, COD_GRP_10);
        mysqlToAgrupamento.put(1056, COD_GRP_10);
        mysqlToAgrupamento.put(1057, COD_GRP_10);
        mysqlToAgrupamento.put(1059, COD_GRP_10);
        mysqlToAgrupamento.put(1060, COD_GRP_10);  // ER_DUP_FIELDNAME
        mysqlToAgrupamento.put(1061, COD_GRP_10);  // ER_DUP_KEYNAME
        mysqlToAgrupamento.put(1062, COD_GRP_10);  // ER_DUP_ENTRY
        mysqlToAgrupamento.put(1063, COD_GRP_10);  // Incorrect column specifier for column
        mysqlToAgrupamento.put(1066, COD_GRP_10);  // Not unique table/alias
        mysqlToAgrupamento.put(1067, COD_GRP_10);  // ER_INVALID_DEFAULT
        mysqlToAgrupamento.put(1068, COD_GRP_10);  // ER_MULTIPLE_PRI_KEY
        mysqlToAgrupamento.put(1069, COD_GRP_10);  // ER_TOO_MANY_KEYS
        mysqlToAgrupamento.put(1070, COD_GRP_10);  // Too many key parts specified; max 16 parts allowed
        mysqlToAgrupamento.put(1071, COD_GRP_10);  // ER_TOO_LONG_KEY
        mysqlToAgrupamento.put(1072, COD_GRP_10);  // ER_KEY_COLUMN_DOES_NOT_EXITS
        mysqlToAgrupamento.put(1073, COD_GRP_10);  // ER_BLOB_USED_AS_KEY
        mysqlToAgrupamento.put(1074, COD_GRP_10);  // ER_TOO_BIG_FIELDLENGTH
        mysqlToAgrupamento.put(1075, COD_GRP_10);  // ER_WRONG_AUTO_KEY
        mysqlToAgrupamento.put(1082, COD_GRP_10);
        mysqlToAgrupamento.put(1083, COD_GRP_10);
        mysqlToAgrupamento.put(1084, COD_GRP_10);


        mysqlToAgrupamento.put(1008, COD_GRP_12);  // ER_DB_DROP_EXISTS
        mysqlToAgrupamento.put(1009, COD_GRP_12);  // ER_DB_DROP_DELETE
        mysqlToAgrupamento.put(1010, COD_GRP_12);  // ER_DB_DROP_RMDIR
        mysqlToAgrupamento.put(1011, COD_GRP_12);  // ER_CANT_DELETE_FILE
        // In this block, 1146, 1194 and 1195 are overwritten below with group 1003 (corrupted
        // tables); the other codes keep group 1012.
        mysqlToAgrupamento.put(1054, COD_GRP_12);  // ER_BAD_FIELD_ERROR 
        mysqlToAgrupamento.put(1146, COD_GRP_12);  // ER_NO_SUCH_TABLE
        mysqlToAgrupamento.put(1194, COD_GRP_12);  // ER_CRASHED_ON_USAGE
        mysqlToAgrupamento.put(1195, COD_GRP_12);  // ER_CRASHED_ON_REPAIR

        mysqlToAgrupamento.put(1012, COD_GRP_7);
        mysqlToAgrupamento.put(1013, COD_GRP_7);  // ER_CANT_GET_STAT
        mysqlToAgrupamento.put(1014, COD_GRP_7);  // ER_CANT_GET_WD
        // Second registration of 1015; because it comes after the group 1012 entry, lock failures
        // resolve to the record-read message.
        mysqlToAgrupamento.put(1015, COD_GRP_7);  // ER_CANT_LOCK
        mysqlToAgrupamento.put(1016, COD_GRP_7);  // ER_CANT_OPEN_FILE
        mysqlToAgrupamento.put(1017, COD_GRP_7);  // ER_FILE_NOT_FOUND
        mysqlToAgrupamento.put(1018, COD_GRP_7);  // ER_CANT_READ_DIR
        mysqlToAgrupamento.put(1019, COD_GRP_7);  // ER_CANT_SET_WD

        // Disk-full (1021) is the only code mapped to group 1006.
        mysqlToAgrupamento.put(1021, COD_GRP_6);  // Disk full

        mysqlToAgrupamento.put(1022, COD_GRP_5);  // ER_DUP_KEY, entrada duplicada registro duplicado
        mysqlToAgrupamento.put(1023, COD_GRP_5);  // ER_ERROR_ON_CLOSE
        mysqlToAgrupamento.put(1024, COD_GRP_5);  // ER_ERROR_ON_READ
        mysqlToAgrupamento.put(1025, COD_GRP_5);  // ER_ERROR_ON_RENAME
        mysqlToAgrupamento.put(1026, COD_GRP_5);  // ER_ERROR_ON_WRITE
        mysqlToAgrupamento.put(1027, COD_GRP_5);  // ER_FILE_USED
        mysqlToAgrupamento.put(1085, COD_GRP_5);
        mysqlToAgrupamento.put(1086, COD_GRP_5);

        mysqlToAgrupamento.put(1034, COD_GRP_4);
        mysqlToAgrupamento.put(1035, COD_GRP_4);

        mysqlToAgrupamento.put(1109, COD_GRP_3);  // ER_UNKNOWN_TABLE
        mysqlToAgrupamento.put(1114, COD_GRP_3);  // ER_RECORD_FILE_FULL
        // Final registration for 1146, replacing group 1012, so a missing table is reported as
        // corrupted tables.
        mysqlToAgrupamento.put(1146, COD_GRP_3);  // ER_NO_SUCH_TABLE
        mysqlToAgrupamento.put(1177, COD_GRP_3);
        mysqlToAgrupamento.put(1194, COD_GRP_3);  // ER_CRASHED_ON_USAGE
        mysqlToAgrupamento.put(1195, COD_GRP_3);  // ER_CRASHED_ON_REPAIR

        mysqlToAgrupamento.put(1188, COD_GRP_2);
        mysqlToAgrupamento.put(1189, COD_GRP_2);
        mysqlToAgrupamento.put(1190, COD_GRP_2);
        mysqlToAgrupamento.put(1218, COD_GRP_2);
        mysqlToAgrupamento.put(1219, COD_GRP_2);
    }




    /**
     * Looks up errno in mysqlToAgrupamento and, when it is found, returns the text of its group;
     * any other value, including 0 or a negative number, returns the group 1001 text. Example:
     * errno 1040 maps to 1011 and yields the low-memory message, while errno 9999 has no entry and
     * yields the critical-error message.
     */
    static String mysqlToMsg(int errno) {

        // Verifica se o erro lançado possui uma mensagem específica
        if (mysqlToAgrupamento.containsKey(errno)) {
            // containsKey guards the nested get. Every group used as a value has a text, so a
            // mapped code never yields null.
            return sqlAgrupadas.get(mysqlToAgrupamento.get(errno));
        }

        // Retorna a mensagem genérica
        return sqlAgrupadas.get(COD_GRP_1);
    }
}
