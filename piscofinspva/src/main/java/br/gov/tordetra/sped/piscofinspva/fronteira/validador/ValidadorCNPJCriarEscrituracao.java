/*
 * CNPJ check bound to a field: it reads the masked field's text when validation runs, not a value
 * passed in. It reports an error only when that text is non-blank and fails the CNPJ check.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import serpro.ppgd.gui.xbeans.JEditMascara;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorCNPJ;

/** Confere o CNPJ (alfanumérico) digitado no campo dado; vazio passa. */
public class ValidadorCNPJCriarEscrituracao extends ValidadorCNPJ {

	private static final long serialVersionUID = 1L;

	private final JEditMascara campo;

	public ValidadorCNPJCriarEscrituracao(JEditMascara campo) {
		super(RetornoValidacao.ERRO);
		this.campo = campo;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		String cnpj = campo.getInformacao().asString();
		// Returning null means no error, which is how a blank field passes.
		if (cnpj == null || cnpj.trim().isEmpty() || UtilitariosString.validaCNPJ(cnpj)) {
			return null;
		}
		RetornoValidacao retorno = new RetornoValidacao(RetornoValidacao.ERRO);
		retorno.setMensagemValidacao(MENSAGEM_PADRAO);
		return retorno;
	}
}
