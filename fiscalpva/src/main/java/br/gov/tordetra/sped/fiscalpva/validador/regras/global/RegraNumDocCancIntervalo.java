package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * O campo NUM_DOC_CANC deve estar informado entre os campos 
 * NUM_DOC_INI e NUM_DOC_FIN do registro pai C300 respectivo.
 */
public class RegraNumDocCancIntervalo extends RegraNumDocCancIntervaloAbstrata {

	@Override
	public String getCampoCorrespondente() {
		// Checked against the NUM_DOC_INI to NUM_DOC_FIN range of the parent C300.
		return "NUM_DOC_CANC";
	}

	@Override
	public String getRegPai() {
		return "C300";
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
