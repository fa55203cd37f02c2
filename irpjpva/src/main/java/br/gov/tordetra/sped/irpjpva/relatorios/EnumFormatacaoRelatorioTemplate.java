package br.gov.tordetra.sped.irpjpva.relatorios;

import java.io.InputStream;

public enum EnumFormatacaoRelatorioTemplate {	
	
	/**
	 * Recursos de formatacao (estilos e imagens) usados nos relatorios.
	 */
	STYLE_TEMPLATE_RELATORIO_PADRAO("StyleTemplateSpedIRPJ", "/relatorios/templates/StyleTemplateSpedIRPJ.jrtx"),
	
	/**
	 * The id is the name of the report parameter that receives this image stream.
	 */
	LOGO_SPEDIRPJ("logo_spedIRPJ", "/relatorios/imagens/logoReports_spedIRPJ.jpg"),
	
	INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG("info_protegida_jpg", "/relatorios/imagens/info_protegida_sigilo_fiscal.jpg");
	
	/**
	 * ID usado como nome do parametro do relatorio
	 */
	private String id;
	
	/**
	 * Caminho do recurso no classpath
	 */
	private String caminhoJrxmlDoRelatorio;

	private EnumFormatacaoRelatorioTemplate(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	/**
	 * ID do recurso
	 */
	public String getId() {
		return id;
	}


	public InputStream getcaminhoJrxmlDoRelatorio() {
		Class<EnumFormatacaoRelatorioTemplate> classe = EnumFormatacaoRelatorioTemplate.class;
		// A new stream is opened on each call and the caller owns closing it; a path missing from
		// the classpath yields null.
		InputStream isRelatorio = classe.getResourceAsStream(caminhoJrxmlDoRelatorio);
		return isRelatorio;
	}
}
