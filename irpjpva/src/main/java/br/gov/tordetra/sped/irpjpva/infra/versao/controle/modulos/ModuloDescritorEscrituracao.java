/*
 * Constants for the module registered by FabricaControle's constructor: its name, its version
 * numbers and the version numbers of each of its services. Every service group restarts at 1, so
 * the same number appears in several groups. A number is therefore meaningful only together with
 * the service it belongs to, and the module's own versions run separately from 1 to 12.
 */
package br.gov.tordetra.sped.irpjpva.infra.versao.controle.modulos;

public class ModuloDescritorEscrituracao {

	/**
	 * The name under which the module is added to the configurator.
	 */
	public static final String MODULO = "MODULO_DESCRITOR_ESCRITURACAO";

	public static final int VERSAO_1 = 1;
	public static final int VERSAO_2 = 2;
	public static final int VERSAO_3 = 3;
	public static final int VERSAO_4 = 4;
	public static final int VERSAO_5 = 5;
	public static final int VERSAO_6 = 6;
	public static final int VERSAO_7 = 7;
	public static final int VERSAO_8 = 8;
	public static final int VERSAO_9 = 9;
	public static final int VERSAO_10 = 10;
	public static final int VERSAO_11 = 11;
	public static final int VERSAO_12 = 12;
	
	/**
	 * Menu-creation service versions 1 to 6.
	 */
	public static final int SERVICO_CRIAR_MENU_V1 = 1;
	public static final int SERVICO_CRIAR_MENU_V2 = 2;
	public static final int SERVICO_CRIAR_MENU_V3 = 3;
	public static final int SERVICO_CRIAR_MENU_V4 = 4;
	public static final int SERVICO_CRIAR_MENU_V5 = 5;
	public static final int SERVICO_CRIAR_MENU_V6 = 6;

	/**
	 * Report-generation service versions 1 to 9.
	 */
	public static final int SERVICO_GERAR_RELATORIO_V1 = 1;
	public static final int SERVICO_GERAR_RELATORIO_V2 = 2;
	public static final int SERVICO_GERAR_RELATORIO_V3 = 3;
	public static final int SERVICO_GERAR_RELATORIO_V4 = 4;
	public static final int SERVICO_GERAR_RELATORIO_V5 = 5;
	public static final int SERVICO_GERAR_RELATORIO_V6 = 6;
	public static final int SERVICO_GERAR_RELATORIO_V7 = 7;
	public static final int SERVICO_GERAR_RELATORIO_V8 = 8;
	public static final int SERVICO_GERAR_RELATORIO_V9 = 9;

    /**
     * Versions 1 to 3 of the ECD data replication service.
     */
    public static final int SERVICO_REPLICAR_DADOS_ECD_V1 = 1;
    public static final int SERVICO_REPLICAR_DADOS_ECD_V2 = 2;
    public static final int SERVICO_REPLICAR_DADOS_ECD_V3 = 3;

    public static final int SERVICO_COLETAR_FORMULAS_V1 = 1;

    public static final int SERVICO_COLETAR_FORMULAS_V2 = 2;

    /**
     * Two versions of the Parte B balance generation.
     */
    public static final int GERAR_SALDOS_PARTE_B_V1 = 1;

    public static final int GERAR_SALDOS_PARTE_B_V2 = 2;

    /**
     * Versions 1 to 4 for recovering data from the previous ECF.
     */
    public static final int SERVICO_RECUPERAR_DADOS_ECF_ANTERIOR_V1 = 1;
    public static final int SERVICO_RECUPERAR_DADOS_ECF_ANTERIOR_V2 = 2;
    public static final int SERVICO_RECUPERAR_DADOS_ECF_ANTERIOR_V3 = 3;
    public static final int SERVICO_RECUPERAR_DADOS_ECF_ANTERIOR_V4 = 4;

    /**
     * The same service name also has a constant in ModuloGeralEcf, with value 1.
     */
    public static final int SERVICO_COPIAR_ELALUR_ELACS_V1 = 1;
    public static final int SERVICO_COPIAR_ELALUR_ELACS_V2 = 2;


}
