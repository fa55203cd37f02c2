package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * O campo NUM_DOC_FIN do registro filho deverá estar entre os campos 
 * NUM_DOC_INI e NUM_DOC_FIN do registro pai 1700 respectivo.
 */
public class RegraNumDocCancIntervalo1700Fin extends RegraNumDocCancIntervaloAbstrata {

	@Override
	public String getCampoCorrespondente() {
		// The child's final number must fall inside the parent 1700 range.
		return "NUM_DOC_FIN";
	}

	@Override
	public String getRegPai() {
		return "1700";
	}

	@Override
	public String getCampoIniPai() {
		return "NUM_DOC_INI";
	}

	@Override
	public String getCampoFinPai() {
		return "NUM_DOC_FIN";
	}

}
