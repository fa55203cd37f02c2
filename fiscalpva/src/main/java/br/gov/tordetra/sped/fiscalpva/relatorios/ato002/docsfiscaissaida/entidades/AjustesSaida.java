/*
 * Mutable bean of nine String fields describing one adjustment entry, filled through setters and
 * read back through getters. No field is parsed, checked or defaulted, so each stays null until
 * set, and numeric-looking values such as the base, rate and adjustment amount are kept as raw
 * text.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

public class AjustesSaida {
	/**
	 * Holds the id of a related C100 record exactly as given; nothing here checks that such a
	 * record exists.
	 */
	private String idC100;
	private String COD_SIT;
	private String strCodigo;
	private String strItem;
	private String strBaseDeCalculo;
	private String strAliquotaICMS;
	private String strValorDeAjuste;
	private String strOutrosValores;
	/**
	 * Stored as a plain String with no date parsing, so its format is whatever the caller
	 * supplies.
	 */
	private String dataOrdem;
	
	public String getCOD_SIT() {
        return COD_SIT;
    }
    
    public void setCOD_SIT(String cod_sit) {
        this.COD_SIT = cod_sit;       
    }

	public String getIdC100() {
		return idC100;
	}

	public void setIdC100(String idC100) {
		this.idC100 = idC100;
	}

	public String getStrCodigo() {
		return strCodigo;
	}

	public void setStrCodigo(String strCodigo) {
		this.strCodigo = strCodigo;
	}

	public String getStrItem() {
		return strItem;
	}

	public void setStrItem(String strItem) {
		this.strItem = strItem;
	}

	public String getStrBaseDeCalculo() {
		return strBaseDeCalculo;
	}

	public void setStrBaseDeCalculo(String strBaseDeCalculo) {
		this.strBaseDeCalculo = strBaseDeCalculo;
	}

	public String getStrAliquotaICMS() {
		return strAliquotaICMS;
	}

	public void setStrAliquotaICMS(String strAliquotaICMS) {
		this.strAliquotaICMS = strAliquotaICMS;
	}

	public String getStrValorDeAjuste() {
		return strValorDeAjuste;
	}

	public void setStrValorDeAjuste(String strValorDeAjuste) {
		this.strValorDeAjuste = strValorDeAjuste;
	}

	public String getStrOutrosValores() {
		return strOutrosValores;
	}

	public void setStrOutrosValores(String strOutrosValores) {
		this.strOutrosValores = strOutrosValores;
	}

	public String getDataOrdem() {
		return dataOrdem;
	}

	public void setDataOrdem(String dataOrdem) {
		this.dataOrdem = dataOrdem;
	}
	
	
}
