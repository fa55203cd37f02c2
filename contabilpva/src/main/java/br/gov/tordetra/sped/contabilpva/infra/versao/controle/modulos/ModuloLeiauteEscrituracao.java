/*
 * Defines the module key and integer numbers for bookkeeping layouts and for the versions of the
 * services tied to them, such as reports, requirements, menus and account checks. Each member is a
 * public static final constant. Numbers are unique only inside one group; for example, LEIAUTE_003
 * and SERVICO_GERAR_RELATORIO_V3 both equal 3.
 */
package br.gov.tordetra.sped.contabilpva.infra.versao.controle.modulos;

public class ModuloLeiauteEscrituracao {

	public final static String MODULO = "MODULO_LEIAUTE_ESCRITURACAO";
	/**
	 * Layout numbers run without gaps from 1 to 9, one constant per value.
	 */
	public final static int LEIAUTE_001 = 1;
	public final static int LEIAUTE_002 = 2;
	public final static int LEIAUTE_003 = 3;
	public final static int LEIAUTE_004 = 4;
	public final static int LEIAUTE_005 = 5;
	public final static int LEIAUTE_006 = 6;
	public final static int LEIAUTE_007 = 7;
	public final static int LEIAUTE_008 = 8;
	public final static int LEIAUTE_009 = 9;
	public final static int SERVICO_GERAR_RELATORIO_V1 = 1;
	public final static int SERVICO_GERAR_RELATORIO_V2 = 2;
	public final static int SERVICO_GERAR_RELATORIO_V3 = 3;
	public final static int SERVICO_GERAR_RELATORIO_V4 = 4;
	/**
	 * The report service has no constants for 5 or 6, so its numbers jump from V4 = 4 to V7 = 7.
	 */
	public final static int SERVICO_GERAR_RELATORIO_V7 = 7;
	public final static int SERVICO_GERAR_RELATORIO_V8 = 8;
	public final static int SERVICO_ABRIR_ESCRITURACAO_V1 = 1;
	public final static int SERVICO_ABRIR_DADOAGREGADO_V1 = 1;
	public final static int SERVICO_EDITAR_ESCRITURACAO_V1 = 1;
	public final static int SERVICO_GERENCIAR_REQUERIMENTO_V1 = 1;
	public final static int SERVICO_GERENCIAR_REQUERIMENTO_V2 = 2;
	public final static int SERVICO_GERENCIAR_REQUERIMENTO_V3 = 3;
	public final static int SERVICO_ABRIR_REQUERIMENTO_V1 = 1;
	public final static int SERVICO_ABRIR_REQUERIMENTO_V2 = 2;
	public final static int SERVICO_CRIAR_MENU_V1 = 1;
	public final static int SERVICO_CRIAR_MENU_V2 = 2;
	/**
	 * The value comes from the literal, not the suffix: the unsuffixed name holds 1 and the V1
	 * name holds 2.
	 */
	public final static int SERVICO_VALIDAR_CONTAS = 1;
	public final static int SERVICO_VALIDAR_CONTAS_V1 = 2;
	public final static int RECUPERAR_DADOS_ECD_ANTERIOR_V1 = 1;
	public final static int RECUPERAR_DADOS_ECD_ANTERIOR_V2 = 2;
}
