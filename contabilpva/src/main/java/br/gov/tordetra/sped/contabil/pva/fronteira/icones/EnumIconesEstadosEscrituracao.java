/*
 * Pairs each constant with a display label and a status icon. The constructor loads the icon from
 * the classpath once, when the enum is initialized, so every call to getIcone for a given state
 * returns the same ImageIcon. getDescricao supplies the matching text.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.icones;

import javax.swing.ImageIcon;

public enum EnumIconesEstadosEscrituracao {

	IMPORTADA("Importado", "/imagens/icones/status/icone_importada.png"),

	EM_EDICAO("Editado", "/imagens/icones/status/icone_em_edicao.png"),

	PARCIALMENTE_VALIDADA("Parcialmente Validado", "/imagens/icones/status/icone_parcialmente_validado.png"),
	VALIDADA("Validado", "/imagens/icones/status/icone_validado.png"),

	GERADA_PARA_ENTREGA("Gerado para Entrega", "/imagens/icones/status/icone_gerada_para_entrega.png"),

	PARCIALMENTE_ASSINADO("Parcialmente Assinado", "/imagens/icones/status/icone_parcialmente_assinado.png"),
	ASSINADA("Assinado", "/imagens/icones/status/icone_assinado.png"),

	TRANSMITIDA("Enviado", "/imagens/icones/status/icone_transmitido.png"),

	AUTENTICADO("Autenticado", "/imagens/icones/status/icone_autenticado.png"),
	CANCELADA("Autenticação Cancelada", "/imagens/icones/status/icone_desautenticado.png"),
	SOB_EXIGENCIA("Em Exigência", "/imagens/icones/status/icone_em_exigencia.png"),
	INDEFERIDO("Autenticação Indeferida", "/imagens/icones/status/icone_autenticacao_indeferida.png"),

	SOMENTE_VISUALIZACAO("Somente Visualização", "/imagens/icones/status/icone_somente_visualizacao.png"),
	SUBSTITUIDO("Substituído", "/imagens/icones/status/icone_substituido.png"),

	/**
	 * CANCELADA and RECEBIDO point at the same image file, so only their descriptions tell these
	 * two states apart.
	 */
	RECEBIDO("Recebido", "/imagens/icones/status/icone_desautenticado.png");

	protected ImageIcon icone;
	private String descricao;

	private EnumIconesEstadosEscrituracao(String descricao, String caminhoIcone) {
		this.descricao = descricao;
		// getResource resolves the absolute path from the classpath root. A missing image yields
		// null, ImageIcon then throws, and that aborts initialization of the whole enum.
		this.icone = new ImageIcon(EnumIconesEstadosEscrituracao.class.getResource(caminhoIcone));
	}

	public ImageIcon getIcone() {
		return icone;
	}

	public String getDescricao() {
		return descricao;
	}
}
