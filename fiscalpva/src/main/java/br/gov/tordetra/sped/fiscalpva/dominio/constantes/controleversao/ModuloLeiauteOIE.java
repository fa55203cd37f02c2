/*
 * Holds the OIE layout numbers and OIE control service versions registered under the
 * MODULO_LEIAUTE_OIE module name.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes.controleversao;

public class ModuloLeiauteOIE {

	public static final String MODULO = "MODULO_LEIAUTE_OIE";

	/**
	 * Layout constants equal their ato number, e.g. LEIAUTE_OIE_010 is 10.
	 */
	public static final int LEIAUTE_OIE_006 = 6;
	public static final int LEIAUTE_OIE_010 = 10;
	public static final int LEIAUTE_OIE_011 = 11;
	public static final int SERVICO_CONTROLE_ABRIR_OIE_V1 = 1;
	public static final int SERVICO_CONTROLE_GERAR_RELATORIO_OIE_V1 = 1;

}
