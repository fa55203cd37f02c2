/*
 * Holds PIS and COFINS amounts as raw text and exposes each one formatted as currency. Setters
 * store the text untouched, and each getter converts on every read: it turns commas into dots and
 * passes the result to Formatador.formataMoeda. A field that was never set, or was set to null,
 * yields a zero string formatted once per instance. The PIS and COFINS groups carry the same five
 * amounts.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;

public class DadosApuracao {

	/**
	 * PIS amounts, kept as the caller's text with a comma or a dot as decimal separator; only the
	 * getters format them.
	 */
	private String contribuicaoNaoCumulativaPIS;
	private String creditosVinculadosReceitasTributadasPIS;
	private String creditosVinculadosReceitasNaoTributadasPIS;
	private String creditosVinculadosReceitasExportacaoPIS;
	private String contribuicaoCumulativaApuradaPIS;

	/**
	 * COFINS amounts, one for each PIS field above, in the same order and read the same way.
	 */
	private String contribuicaoNaoCumulativaCOFINS;
	private String creditosVinculadosReceitasTributadasCOFINS;
	private String creditosVinculadosReceitasNaoTributadasCOFINS;
	private String creditosVinculadosReceitasExportacaoCOFINS;
	private String contribuicaoCumulativaApuradaCOFINS;

	/**
	 * Formatted once from "0.0" and returned for every unset amount, so the report shows zero
	 * instead of replace throwing NullPointerException on null.
	 */
	private String zero = Formatador.formataMoeda("0.0", true);

	/**
	 * The null check must come first because replace would throw on null. Otherwise each comma
	 * becomes a dot, so a stored "1500,75" reaches formataMoeda as "1500.75", and "1500.75" passes
	 * through unchanged.
	 */
	public String getContribuicaoNaoCumulativaPIS() {
		if (contribuicaoNaoCumulativaPIS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoNaoCumulativaPIS.replace(",", "."), true);
	}

	/**
	 * Stores the text as given with no check; conversion waits for the getter, which reads the
	 * latest value on each call. Passing null makes the getter return zero again.
	 */
	public void setContribuicaoNaoCumulativaPIS(String contribuicaoNaoCumulativaPIS) {
		this.contribuicaoNaoCumulativaPIS = contribuicaoNaoCumulativaPIS;
	}

	public String getCreditosVinculadosReceitasTributadasPIS() {
		if (creditosVinculadosReceitasTributadasPIS == null)
			return (zero);
		return Formatador.formataMoeda(creditosVinculadosReceitasTributadasPIS.replace(",", "."), true);
	}

	public void setCreditosVinculadosReceitasTributadasPIS(String creditosVinculadosReceitasTributadasPIS) {
		this.creditosVinculadosReceitasTributadasPIS = creditosVinculadosReceitasTributadasPIS;
	}

	public String getCreditosVinculadosReceitasNaoTributadasPIS() {
		if (creditosVinculadosReceitasNaoTributadasPIS == null)
			return (zero);
		return Formatador.formataMoeda(creditosVinculadosReceitasNaoTributadasPIS.replace(",", "."), true);
	}

	public void setCreditosVinculadosReceitasNaoTributadasPIS(String creditosVinculadosReceitasNaoTributadasPIS) {
		this.creditosVinculadosReceitasNaoTributadasPIS = creditosVinculadosReceitasNaoTributadasPIS;
	}

	public String getCreditosVinculadosReceitasExportacaoPIS() {
		if (creditosVinculadosReceitasExportacaoPIS == null)
			return (zero);
		return Formatador.formataMoeda(creditosVinculadosReceitasExportacaoPIS.replace(",", "."), true);
	}

	public void setCreditosVinculadosReceitasExportacaoPIS(String creditosVinculadosReceitasExportacaoPIS) {
		this.creditosVinculadosReceitasExportacaoPIS = creditosVinculadosReceitasExportacaoPIS;
	}

	public String getContribuicaoCumulativaApuradaPIS() {
		if (contribuicaoCumulativaApuradaPIS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoCumulativaApuradaPIS.replace(",", "."), true);
	}

	public void setContribuicaoCumulativaApuradaPIS(String contribuicaoCumulativaApuradaPIS) {
		this.contribuicaoCumulativaApuradaPIS = contribuicaoCumulativaApuradaPIS;
	}

	/**
	 * Same null-to-zero and comma-to-dot path as the PIS getters; the result is recomputed on each
	 * call, not cached.
	 */
	public String getContribuicaoNaoCumulativaCOFINS() {
		if (contribuicaoNaoCumulativaCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoNaoCumulativaCOFINS.replace(",", "."), true);
	}

	public void setContribuicaoNaoCumulativaCOFINS(String contribuicaoNaoCumulativaCOFINS) {
		this.contribuicaoNaoCumulativaCOFINS = contribuicaoNaoCumulativaCOFINS;
	}

	public String getCreditosVinculadosReceitasTributadasCOFINS() {
		if (creditosVinculadosReceitasTributadasCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(creditosVinculadosReceitasTributadasCOFINS.replace(",", "."), true);
	}

	public void setCreditosVinculadosReceitasTributadasCOFINS(String creditosVinculadosReceitasTributadasCOFINS) {
		this.creditosVinculadosReceitasTributadasCOFINS = creditosVinculadosReceitasTributadasCOFINS;
	}

	public String getCreditosVinculadosReceitasNaoTributadasCOFINS() {
		if (creditosVinculadosReceitasNaoTributadasCOFINS == null)
			return (zero);
		return Formatador
				.formataMoeda(creditosVinculadosReceitasNaoTributadasCOFINS.replace(",", "."), true);
	}

	public void setCreditosVinculadosReceitasNaoTributadasCOFINS(
			String creditosVinculadosReceitasNaoTributadasCOFINS) {
		this.creditosVinculadosReceitasNaoTributadasCOFINS = creditosVinculadosReceitasNaoTributadasCOFINS;
	}

	public String getCreditosVinculadosReceitasExportacaoCOFINS() {
		if (creditosVinculadosReceitasExportacaoCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(creditosVinculadosReceitasExportacaoCOFINS.replace(",", "."),
				true);
	}

	public void setCreditosVinculadosReceitasExportacaoCOFINS(
			String creditosVinculadosReceitasExportacaoCOFINS) {
		this.creditosVinculadosReceitasExportacaoCOFINS = creditosVinculadosReceitasExportacaoCOFINS;
	}

	/**
	 * A null field returns the same zero string that every other unset getter of this object
	 * returns.
	 */
	public String getContribuicaoCumulativaApuradaCOFINS() {
		if (contribuicaoCumulativaApuradaCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoCumulativaApuradaCOFINS.replace(",", "."), true);
	}

	public void setContribuicaoCumulativaApuradaCOFINS(String contribuicaoCumulativaApuradaCOFINS) {
		this.contribuicaoCumulativaApuradaCOFINS = contribuicaoCumulativaApuradaCOFINS;
	}

}
