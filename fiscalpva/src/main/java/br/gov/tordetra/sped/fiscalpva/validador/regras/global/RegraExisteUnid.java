package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Classe que implementa a validação do campo "UNID", que deve ter 1 registro 0190 correspondente.
 * 
 */
public class RegraExisteUnid extends RegraExisteAbstrata {

	/**
	 * Subclasses override only this field name and keep the 0190 UNID reference and message.
	 */
	@Override
	public String getCampoFonte() {
		return "UNID";
	}

	@Override
	public String getRegistroReferencia() {
		return "0190";
	}

	@Override
	public String getCampoReferencia() {
		// Whatever source field a subclass picks, its value is matched against UNID of 0190.
		return "UNID";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_UNID.name();
	}

}
