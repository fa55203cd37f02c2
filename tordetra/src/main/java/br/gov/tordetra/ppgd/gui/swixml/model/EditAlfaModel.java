package br.gov.tordetra.ppgd.gui.swixml.model;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Modelo de texto dos componentes swixml, com máscara opcional: guarda o conteúdo sem a máscara e
 * o exibe com ela (getConteudoFormatado). Um conteúdo que não preenche a máscara toda é limpo,
 * salvo se limparConteudoInvalido disser que não.
 */
public class EditAlfaModel extends Alfa {

	private static final long serialVersionUID = 1L;

	private String mascara;

	public EditAlfaModel() {
	}

	public EditAlfaModel(String nomeCampo) {
		super(nomeCampo);
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	/** Se um conteúdo incompleto para a máscara deve ser limpo (padrão: sim). */
	protected boolean limparConteudoInvalido(String conteudo) {
		return true;
	}

	@Override
	protected String normalizarConteudo(String novoConteudo) {
		String conteudo = super.normalizarConteudo(novoConteudo);
		// With a null or empty mask the content passes unchanged.
		if (mascara == null || mascara.isEmpty()) {
			return conteudo;
		}
		String bruto = UtilitariosString.retiraMascara(mascara, conteudo);
		// Empty content is kept; partial content is cleared, e.g. with 9 positions "1234" becomes
		// "" while "123456789" is kept.
		if (!bruto.isEmpty() && bruto.length() < UtilitariosString.tamanhoMascara(mascara) && limparConteudoInvalido(bruto)) {
			return "";
		}
		return bruto;
	}

	@Override
	public String getConteudoFormatado() {
		if (mascara == null || mascara.isEmpty()) {
			return asString();
		}
		// Stored without the mask, shown with it.
		return UtilitariosString.aplicaMascara(mascara, asString());
	}
}
