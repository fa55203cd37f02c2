/*
 * Turns a MySQL error number into a user-facing message in two lookups: the error number gives a
 * group code, and the group code gives the text. Both maps are filled once by the static
 * initializer and afterwards only read by mysqlToMsg. Any number with no mapping falls back to the
 * generic critical-error message of group 1001. Most texts are wrapped in html tags with br line
 * breaks, while groups 1001 and 1010 are plain strings.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

class MsgErroMySql {
	
	/**
	 * Group codes are used only as keys of sqlAgrupadas, and their values overlap the error
	 * numbers used as keys of mysqlToAgrupamento; the two maps are never mixed, so error number
	 * 1005 resolves to group 1012, not to group 1005.
	 */
	private static final Integer COD_GRP_1 = 1001;
	private static final Integer COD_GRP_2 = 1002;
	private static final Integer COD_GRP_3 = 1003;
	private static final Integer COD_GRP_4 = 1004;
	private static final Integer COD_GRP_5 = 1005;
	private static final Integer COD_GRP_6 = 1006;
	private static final Integer COD_GRP_7 = 1007;
	private static final Integer COD_GRP_9 = 1009;
	private static final Integer COD_GRP_10 = 1010;
	private static final Integer COD_GRP_11 = 1011;
	private static final Integer COD_GRP_12 = 1012;
	
	/**
	 * Error number to group code; each number has one group, and where a number is put twice the
	 * later put wins.
	 */
	private static Map<Integer, Integer> mysqlToAgrupamento;
	
	/**
	 * Group code to message text; every group used as a value in mysqlToAgrupamento has an entry
	 * here, so a mapped error number never yields null.
	 */
	private static Map<Integer, String> sqlAgrupadas = new HashMap<Integer, String>();
	
	
	static {
		sqlAgrupadas.put(COD_GRP_1, "Ocorreu um erro crítico de sistema.");
		sqlAgrupadas.put(COD_GRP_2, "<html>Ocorreu um erro ao acessar o banco de dados mestre<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
		sqlAgrupadas.put(COD_GRP_3, "<html>Ocorreu um erro de acesso ao banco de dados, porque uma ou mais tabelas estão corrompidas.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
		sqlAgrupadas.put(COD_GRP_4, "<html>Ocorreu um erro de acesso ao banco de dados, porque um índice de tabela foi corrompido ou está desatualizado.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
		sqlAgrupadas.put(COD_GRP_5, "<html>Ocorreu um erro ao ler um arquivo em disco.<br> Feche o PVA, e reinicie o computador. Se o erro persistir, reinstale o PVA.</html>");
		sqlAgrupadas.put(COD_GRP_6, "<html>Ocorreu um erro porque o disco utilizado pelo PVA nesse computador está cheio.<br>Feche o PVA, libere espaço de armazenamento (apagando alguns arquivos inúteis, por exemplo) e tente novamente abrir/usar o PVA.</html>");		
		sqlAgrupadas.put(COD_GRP_7, "<html>Ocorreu um erro ao ler um registro do banco de dados.<br>Reinicie o PVA. Se esse erro persistir, desinstale o PVA, apague a pasta da instalação e instale novamente.<br>Depois restaure as cópias de segurança das escriturações.</html>");
		sqlAgrupadas.put(COD_GRP_9, "<html>Ocorreu um erro de comunicação com o banco de dados.<br>Reinicie o PVA. Se esse erro persistir, reinicie o computador.</html>");
		sqlAgrupadas.put(COD_GRP_10,"Problemas ao executar a consulta sql.");
		sqlAgrupadas.put(COD_GRP_11,"<html>Ocorreu um erro porque o computador est\u00e1 com pouca mem\u00f3ria livre.<br>Feche o PVA, mais todos os outros aplicativos e tente novamente abrir/usar o PVA.<br>Se n\u00e3o funcionar, reinicie o computador.</html>");
		sqlAgrupadas.put(COD_GRP_12, "<html>Ocorreu um erro ao criar/apagar uma tabela no banco de dados.<br>Verifique com o administrador se você tem permissão para gravar arquivos.</html>");
		
		// Filled after sqlAgrupadas, in this block order, which matters because repeated numbers
		// keep only their last group.
		mysqlToAgrupamento = new Hashtable<Integer, Integer>(); 
		// Grupo 9 => Erros de Comunicacao
		mysqlToAgrupamento.put(1042, COD_GRP_9);
		mysqlToAgrupamento.put(1043, COD_GRP_9);
		mysqlToAgrupamento.put(1047, COD_GRP_9);
		mysqlToAgrupamento.put(1081, COD_GRP_9);
		mysqlToAgrupamento.put(1045, COD_GRP_9);
		
		//Grupo 12 => Erros de Gravacao
		mysqlToAgrupamento.put(1004, COD_GRP_12);
		mysqlToAgrupamento.put(1005, COD_GRP_12);
		mysqlToAgrupamento.put(1006, COD_GRP_12);
		mysqlToAgrupamento.put(1007, COD_GRP_12);
		mysqlToAgrupamento.put(1015, COD_GRP_12);
		mysqlToAgrupamento.put(1040, COD_GRP_12);
		
		//Grupo 11 => Out Of Memory
		mysqlToAgrupamento.put(1037, COD_GRP_11);
		mysqlToAgrupamento.put(1038, COD_GRP_11);
		// 1040 was already put in group 1012 above; this put replaces it, so 1040 resolves to the
		// low-memory message.
		mysqlToAgrupamento.put(1040, COD_GRP_11);
		mysqlToAgrupamento.put(1041, COD_GRP_11);
		
		//Grupo 10 => Erro de SQL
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
		
		
		//Grupo 12 => Erros de Gravacao
		mysqlToAgrupamento.put(1008, COD_GRP_12);
		mysqlToAgrupamento.put(1009, COD_GRP_12);
		mysqlToAgrupamento.put(1010, COD_GRP_12);
		mysqlToAgrupamento.put(1011, COD_GRP_12);
		mysqlToAgrupamento.put(1054, COD_GRP_12);
		mysqlToAgrupamento.put(1146, COD_GRP_12);
		mysqlToAgrupamento.put(1194, COD_GRP_12);
		mysqlToAgrupamento.put(1195, COD_GRP_12);
		
		//Grupo 7 => Erro ao ler registro
		mysqlToAgrupamento.put(1012, COD_GRP_7);
		mysqlToAgrupamento.put(1013, COD_GRP_7);
		mysqlToAgrupamento.put(1014, COD_GRP_7);
		// Replaces the earlier group-12 entry for 1015, so 1015 resolves to the read-record
		// message.
		mysqlToAgrupamento.put(1015, COD_GRP_7);
		mysqlToAgrupamento.put(1016, COD_GRP_7);
		mysqlToAgrupamento.put(1017, COD_GRP_7);
		mysqlToAgrupamento.put(1018, COD_GRP_7);
		mysqlToAgrupamento.put(1019, COD_GRP_7);
		
		//Grupo 6 => Disco Cheio
		mysqlToAgrupamento.put(1021, COD_GRP_6);
	
		//Grupo 5 => Erro de Leitura de Disco
		mysqlToAgrupamento.put(1022, COD_GRP_5);
		mysqlToAgrupamento.put(1023, COD_GRP_5);
		mysqlToAgrupamento.put(1024, COD_GRP_5);
		mysqlToAgrupamento.put(1025, COD_GRP_5);
		mysqlToAgrupamento.put(1026, COD_GRP_5);
		mysqlToAgrupamento.put(1027, COD_GRP_5);
		mysqlToAgrupamento.put(1085, COD_GRP_5);
		mysqlToAgrupamento.put(1086, COD_GRP_5);
		
		//Grupo 4 => Indice de tabela corrompido
		mysqlToAgrupamento.put(1034, COD_GRP_4);
		mysqlToAgrupamento.put(1035, COD_GRP_4);
		
		//Grupo 3 => Erro ao acessar uma tabela
		mysqlToAgrupamento.put(1109, COD_GRP_3);
		mysqlToAgrupamento.put(1114, COD_GRP_3);
		// 1146, 1194 and 1195 were put in group 1012 above; these puts replace them, so they
		// resolve to the corrupted-table message.
		mysqlToAgrupamento.put(1146, COD_GRP_3);
		mysqlToAgrupamento.put(1177, COD_GRP_3);
		mysqlToAgrupamento.put(1194, COD_GRP_3);
		mysqlToAgrupamento.put(1195, COD_GRP_3);
		
		//Grupo 2 => Erro no banco de dados mestre
		mysqlToAgrupamento.put(1188, COD_GRP_2);
		mysqlToAgrupamento.put(1189, COD_GRP_2);
		mysqlToAgrupamento.put(1190, COD_GRP_2);
		mysqlToAgrupamento.put(1218, COD_GRP_2);
		mysqlToAgrupamento.put(1219, COD_GRP_2);
	}


	/**
	 * The int is boxed to Integer for both lookups. For example, 1021 gives group 1006 and the
	 * disk-full text, while 9999, not mapped, gives the group-1001 text.
	 */
	static String mysqlToMsg(int errno) {
		if (mysqlToAgrupamento.containsKey(errno)) {
			return sqlAgrupadas.get(mysqlToAgrupamento.get(errno));
		} else {
			return sqlAgrupadas.get(COD_GRP_1);
		}
	}

	/**
	 * Only static members are used, so no instance is ever needed.
	 */
	private MsgErroMySql() {		
	}
}
