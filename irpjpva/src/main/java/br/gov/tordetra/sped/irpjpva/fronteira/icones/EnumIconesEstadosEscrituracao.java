/*
 * Maps each escrituração state to a display label and a status icon from the classpath; icons are
 * loaded once, when the enum is first initialized, and shared by every caller.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.icones;

import javax.swing.ImageIcon;

public enum EnumIconesEstadosEscrituracao {
	
	EM_EDICAO(		"Editado" 					,	"/imagens/icones/status/icone_em_edicao.png"),
	VALIDADA( 		"Validado"  				,	"/imagens/icones/status/icone_validado.png" ), 
	GERADA_PARA_ENTREGA ("Gerado para Entrega"	,	"/imagens/icones/status/icone_gerada_para_entrega.png" ) , 
	PARCIALMENTE_ASSINADO( "Parcialmente Assinado" ,  "/imagens/icones/status/icone_parcialmente_assinado.png" ),
	ASSINADA( 	"Assinado"          		,	"/imagens/icones/status/icone_assinado.png" ),
	TRANSMITIDA("Enviado"         			,   "/imagens/icones/status/icone_transmitido.png"),
	SOMENTE_VISUALIZACAO(  "Somente Visualização" , "/imagens/icones/status/icone_somente_visualizacao.png");  
	
	protected ImageIcon icone;

	private String descricao;

	private EnumIconesEstadosEscrituracao(String descricao, String caminhoIcone) {		
		this.descricao = descricao;
		// The path is resolved from the enum's own class, so the leading slash makes it absolute
		// and the file must be bundled with the application.
		icone = new ImageIcon(getClass().getResource(caminhoIcone));
	}
		
	public ImageIcon getIcone() {
		return icone;
	}

	public String getDescricao() {
		return descricao;
	}
}
