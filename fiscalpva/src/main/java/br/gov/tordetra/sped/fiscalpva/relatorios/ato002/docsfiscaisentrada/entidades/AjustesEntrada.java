package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

/**
 * Plain holder for one adjustment row of the entry-documents report. Every field is a String with
 * no parsing or validation, so numeric fields keep whatever text the caller sets. A field never
 * set stays null.
 */
public class AjustesEntrada
{
	/**
	 * Links the adjustment to its parent document by identifier. Nothing here checks that the
	 * parent exists.
	 */
	private String idC100;
	private String strCodigo;
	private String strItem;
	private String strBaseDeCalculo;
	private String strAliquotaICMS;
	/**
	 * Held as text; any arithmetic on it must parse it first, and a null or blank value must be
	 * handled by the caller.
	 */
	private String strValorDeAjuste;
	private String strOutrosValores;
	/**
	 * Kept as text, so any sort on it is by string comparison, not by date value.
	 */
	private String dataOrdem;
	/**
	 * @return the idC100
	 */
	public String getIdC100() {
		return idC100;
	}
	/**
	 * @param idC100 the idC100 to set
	 */
	public void setIdC100(String idC100) {
		this.idC100 = idC100;
	}
	/**
	 * @return the strCodigo
	 */
	public String getStrCodigo() {
		return strCodigo;
	}
	/**
	 * @param strCodigo the strCodigo to set
	 */
	public void setStrCodigo(String strCodigo) {
		this.strCodigo = strCodigo;
	}
	/**
	 * @return the strItem
	 */
	public String getStrItem() {
		return strItem;
	}
	/**
	 * @param strItem the strItem to set
	 */
	public void setStrItem(String strItem) {
		this.strItem = strItem;
	}
	/**
	 * @return the strBaseDeCalculo
	 */
	public String getStrBaseDeCalculo() {
		return strBaseDeCalculo;
	}
	/**
	 * @param strBaseDeCalculo the strBaseDeCalculo to set
	 */
	public void setStrBaseDeCalculo(String strBaseDeCalculo) {
		this.strBaseDeCalculo = strBaseDeCalculo;
	}
	/**
	 * @return the strAliquotaICMS
	 */
	public String getStrAliquotaICMS() {
		return strAliquotaICMS;
	}
	/**
	 * @param strAliquotaICMS the strAliquotaICMS to set
	 */
	public void setStrAliquotaICMS(String strAliquotaICMS) {
		this.strAliquotaICMS = strAliquotaICMS;
	}
	/**
	 * @return the strValorDeAjuste
	 */
	public String getStrValorDeAjuste() {
		return strValorDeAjuste;
	}
	/**
	 * @param strValorDeAjuste the strValorDeAjuste to set
	 */
	public void setStrValorDeAjuste(String strValorDeAjuste) {
		this.strValorDeAjuste = strValorDeAjuste;
	}
	/**
	 * @return the strOutrosValores
	 */
	public String getStrOutrosValores() {
		return strOutrosValores;
	}
	/**
	 * @param strOutrosValores the strOutrosValores to set
	 */
	public void setStrOutrosValores(String strOutrosValores) {
		this.strOutrosValores = strOutrosValores;
	}
	/**
	 * @return the dataOrdem
	 */
	public String getDataOrdem() {
		return dataOrdem;
	}
	/**
	 * @param dataOrdem the dataOrdem to set
	 */
	public void setDataOrdem(String dataOrdem) {
		this.dataOrdem = dataOrdem;
	}
}
