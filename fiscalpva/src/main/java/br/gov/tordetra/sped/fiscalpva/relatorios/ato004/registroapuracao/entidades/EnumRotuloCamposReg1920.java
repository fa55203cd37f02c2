/*
 * Pairs each register 1920 field id with two labels: the one the current escrituração descriptor
 * gives for that field, and a fixed Portuguese text for the report.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public enum EnumRotuloCamposReg1920 {
	
	VL_TOT_TRANSF_DEBITOS_OA("VL_TOT_TRANSF_DEBITOS_OA","Valor total dos d\u00e9bitos por \"sa\u00eddas e presta\u00e7\u00f5es com d\u00e9bito do imposto\""), 
	VL_TOT_AJ_DEBITOS_OA("VL_TOT_AJ_DEBITOS_OA","Valor total dos ajustes a d\u00e9bito do imposto"),
	VL_ESTORNOS_CRED_OA("VL_ESTORNOS_CRED_OA","Valor total dos estornos de cr\u00e9ditos"),
	VL_TOT_TRANSF_CREDITOS_OA("VL_TOT_TRANSF_CREDITOS_OA","Valor total dos cr\u00e9ditos por entradas e aquisi\u00e7\u00f5es com cr\u00e9dito do imposto"), 
	VL_TOT_AJ_CREDITOS_OA("VL_TOT_AJ_CREDITOS_OA","Valor total dos ajustes a cr\u00e9dito"), 
	VL_ESTORNOS_DEB_OA("VL_ESTORNOS_DEB_OA","Valor total dos estornos de d\u00e9bitos"), 
	VL_SLD_CREDOR_ANT_OA("VL_SLD_CREDOR_ANT_OA","Valor total do saldo credor do per\u00edodo anterior"), 
	VL_SLD_APURADO_OA("VL_SLD_APURADO_OA","Valor do saldo devedor"), 
	VL_TOT_DED("VL_TOT_DED","Valor total das dedu\u00e7\u00f5es"), 
	VL_ICMS_RECOLHER_OA("VL_ICMS_RECOLHER_OA","Valor total do ICMS a recolher"), 
	VL_SLD_CREDOR_TRANSP_OA("VL_SLD_CREDOR_TRANSP_OA","Valor total do saldo credor a transportar para o per\u00edodo seguinte"),
	DEB_ESP_OA("DEB_ESP_OA","Valores recolhidos ou a recolher, extra-apura\u00e7\u00e3o");
	
	private String rotuloDescritor;
	
	private String rotuloRelatorio;

        /**
         * Runs once per constant when the enum class initialises, so the descriptor must be
         * loadable at that moment. If a lookup throws, for example for a field id missing from
         * register 1920, initialisation fails with ExceptionInInitializerError and later uses get
         * NoClassDefFoundError.
         */
        EnumRotuloCamposReg1920(String idCampo, String rotuloRelatorio) {
		DescritorEscrituracao de = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_004_ESTRUTURA_002.getDescritorVigente();
		MetadadosRegistro metadadosRegistro = de.getMetadadosRegistro("1920");
		// idCampo is used only for this lookup and is not kept. Each constant passes its own name,
		// so name() yields the same id.
		rotuloDescritor = metadadosRegistro.getMetadadosCampo(idCampo).getRotulo();
		this.rotuloRelatorio = rotuloRelatorio;
	}

	public String getRotuloDescritor() {
		return rotuloDescritor;
	}

	public String getRotuloRelatorio() {
		return rotuloRelatorio;
	}
}
