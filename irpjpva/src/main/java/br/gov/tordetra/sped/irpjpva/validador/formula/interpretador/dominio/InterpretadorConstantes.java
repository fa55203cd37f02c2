/*
 * Gathers the interpreter's shared constants: a return variable name, the success and failure
 * codes, an invalid-return code, and the default column name. It also holds the token and tag
 * texts used when scanning formulas, such as the $ and @ that Item.contemDolar and
 * Item.contemArroba search for.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

public final class InterpretadorConstantes {

	public static final String NOME_VARIAVEL_RETORNO_JAVA = "retorno";
	public static final int CODIGO_SUCESSO_FORMULA = 0;
	public static final int CODIGO_INSUCESSO_FORMULA = 100;
	public static final String CODIGO_RETORNO_INVALIDO = "999";

	public static final String NOME_COLUNA_DEFAULT = "VALOR";

	public static final String CARACTER_TOKEN_EOF = "final";
	public static final String TOKEN_AUSENTE_NO_WHERE = "*";

	public static final String TOKEN_DOLAR = "$";
	public static final String TOKEN_ARROBA = "@";
	public static final String TOKEN_INTERVALO_PKS = ":";
	public static final String TAG_TABELA_DEPENDE_PERIODO = "subordinadaperiodo";
	public static final String TAG_TABELA_DEPENDE_MES = "subordinadames";
	
	public static final String PREFIXO_COLUNA_IND = "IND_";
	public static final String SUFIXO_COLUNA_VALOR_PL = "_PL";
	
	public static final String TOKEN_NEGACAO = "#";

}
