/*
 * Holds the version numbers registered under the MODULO_ATO_COTEPE module name, one per ato number
 * plus versions of control and import/export services.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes.controleversao;

public class ModuloAtoCotepe {

	public static final String MODULO = "MODULO_ATO_COTEPE";

	/**
	 * Each ato constant equals its own number, e.g. ATO_COTEPE_012 is 12.
	 */
	public static final int ATO_COTEPE_002 = 2;
	public static final int ATO_COTEPE_003 = 3;
	public static final int ATO_COTEPE_004 = 4;
	public static final int ATO_COTEPE_005 = 5;
	public static final int ATO_COTEPE_006 = 6;
	public static final int ATO_COTEPE_007 = 7;
	public static final int ATO_COTEPE_008 = 8;
	public static final int ATO_COTEPE_009 = 9;
	public static final int ATO_COTEPE_010 = 10;
	public static final int ATO_COTEPE_011 = 11;
	public static final int ATO_COTEPE_012 = 12;
	public static final int ATO_COTEPE_013 = 13;
	public static final int ATO_COTEPE_014 = 14;
	public static final int ATO_COTEPE_015 = 15;
	public static final int ATO_COTEPE_016 = 16;
	public static final int ATO_COTEPE_017 = 17;
	public static final int ATO_COTEPE_018 = 18;
	public static final int ATO_COTEPE_019 = 19;
	public static final int ATO_COTEPE_020 = 20;

  /**
   * These service versions share values with one another and with the ato constants, so a value
   * alone does not show which constant it came from.
   */
  public static final int SERVICO_CONTROLE_GERAR_RELATORIO_V1 = 1;
  public static final int SERVICO_CONTROLE_ABRIR_ESCRITURACAO_V1 = 1;
  public static final int SERVICO_CONTROLE_EDITAR_ESCRITURACAO_V1 = 1;
  public static final int IMPORTACAO_EXPORTACAO_ESCRITURACAO_V1 = 1;
  /**
   * The second import/export version, alongside V1 above.
   */
  public static final int IMPORTACAO_EXPORTACAO_ESCRITURACAO_V2 = 2;
}
