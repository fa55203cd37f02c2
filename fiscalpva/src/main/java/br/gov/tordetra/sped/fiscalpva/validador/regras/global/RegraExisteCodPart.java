package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Verifica se o campo o Código de Participante do registro sendo validado possui um registro 0150 correspondente.
 * 
 */
public class RegraExisteCodPart extends RegraExisteAbstrata{

	/**
	 * Subclasses override only this field name and keep the 0150 COD_PART reference and message.
	 */
	@Override
	public String getCampoFonte() {
		return "COD_PART";
	}

	@Override
	public String getRegistroReferencia() {
		return "0150";
	}

	@Override
	public String getCampoReferencia() {
		// Whatever source field a subclass picks, its value is matched against COD_PART of 0150.
		return "COD_PART";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_PART.name();
	}
	

}
