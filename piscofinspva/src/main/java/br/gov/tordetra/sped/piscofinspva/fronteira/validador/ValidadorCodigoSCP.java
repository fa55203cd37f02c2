/*
 * Validates an optional SCP code field. A blank value passes, and any other value must have
 * exactly 14 characters. From descriptor 7002 onward, the value must also pass the CNPJ check.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import serpro.ppgd.gui.xbeans.JEditMascara;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCodigoSCP extends ValidadorNaoNulo {

	private JEditMascara campoScp;
	private int idDescritor;

	final static String MSG_ERRO = "Entre com um código SCP de 14 caracteres.";//$NON-NLS-1$

	public ValidadorCodigoSCP() {
		super((byte)3);
	}

	/**
	 * setCampoScp must be called before validation, because validarImplementado reads this field
	 * without a null check.
	 */
	public void setCampoScp(JEditMascara campoScp) {
		this.campoScp = campoScp;
	}

	public void setIdDescritor(int idDescritor) {
		this.idDescritor = idDescritor;
	}

	public RetornoValidacao validarImplementado() {

		String scp = campoScp.getInformacao().asString();

		if (!Campo.verificaVazio(scp)) {

			if (scp.length() != 14) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 3);
				retorno.setMensagemValidacao(MSG_ERRO);
				return retorno;
			}

			// idDescritor is 0 until setIdDescritor is called, so by default only the length rule
			// applies.
			if (idDescritor >= 7002) {

				ValidadorCNPJCriarEscrituracao validadorCNPJ = new ValidadorCNPJCriarEscrituracao(campoScp);

				RetornoValidacao retorno = validadorCNPJ.validarImplementado();

				if (retorno != null) {
					return retorno;
				}
			}
		}

		return null;
	}
}
