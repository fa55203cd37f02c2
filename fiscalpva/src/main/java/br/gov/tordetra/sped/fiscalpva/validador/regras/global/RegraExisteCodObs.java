package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Verifica se os campos COD_OBS do registro sendo validado possui um registro 0460 correspondente
 */
public class RegraExisteCodObs extends RegraExisteAbstrata {

	/**
	 * The field of the record being validated whose value must appear in a 0460 record.
	 */
	@Override
	public String getCampoFonte() {
		return "COD_OBS";
	}

	@Override
	public String getRegistroReferencia() {
		// Only 0460 records are searched for the referenced value.
		return "0460";
	}

	@Override
	public String getCampoReferencia() {
		return "COD_OBS";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_OBS.name();
	}

}
