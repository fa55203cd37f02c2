/*
 * Lists the table packages with their codes: six shared groups, then one per state, named by the
 * UF and coded "SPEDFISCAL_" plus that UF. The per-UF tables depend on this pairing, calling
 * valueOf(UF) to get a package back.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

public enum EnumPacotesTabelasExternas {

	Global("SPEDFISCAL_GLOBAL"), Generico("SPEDFISCAL_GENERICA"), IPI("SPEDFISCAL_IPI"), SUBSTITUICAO_TRIB("SPEDFISCAL_ST"), CLASSE_CONSUMO("SPEDFISCAL_CLASCONS"), CARACTERISTICA_DOC("SPEDFISCAL_CARDOC"), AC(
	"SPEDFISCAL_AC"), AL("SPEDFISCAL_AL"), AM("SPEDFISCAL_AM"), AP("SPEDFISCAL_AP"), BA("SPEDFISCAL_BA"), CE("SPEDFISCAL_CE"), DF("SPEDFISCAL_DF"), ES("SPEDFISCAL_ES"), GO("SPEDFISCAL_GO"), MA(
	"SPEDFISCAL_MA"), MG("SPEDFISCAL_MG"), MS("SPEDFISCAL_MS"), MT("SPEDFISCAL_MT"), PA("SPEDFISCAL_PA"), PB("SPEDFISCAL_PB"), PE("SPEDFISCAL_PE"), PI("SPEDFISCAL_PI"), PR("SPEDFISCAL_PR"), RJ(
	"SPEDFISCAL_RJ"), RN("SPEDFISCAL_RN"), RO("SPEDFISCAL_RO"), RR("SPEDFISCAL_RR"), RS("SPEDFISCAL_RS"), SC("SPEDFISCAL_SC"), SE("SPEDFISCAL_SE"), SP("SPEDFISCAL_SP"), TO("SPEDFISCAL_TO");

	private String cod;

	EnumPacotesTabelasExternas(String cod) {
		this.cod = cod;
	}

	public String getCod() {
		return cod;
	}

	/**
	 * Overwrites the code of the shared constant itself, so every later getCod on it returns the
	 * new value.
	 */
	public void setId(String id) {
		this.cod = id;
	}
}
