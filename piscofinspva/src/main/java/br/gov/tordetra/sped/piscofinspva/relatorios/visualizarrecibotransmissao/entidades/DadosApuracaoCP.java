/*
 * Holds PIS and COFINS contribution amounts, the nc-, c- and cp-prefixed groups, as raw text and
 * exposes each one formatted as currency. All twenty-two getters follow one path. A null field
 * returns a zero formatted once per instance. Otherwise commas become dots and the text goes
 * through Formatador.formataMoeda. Setters only store text, so values may be set in any order and
 * are formatted anew on every read. It shares four contribution getters with DadosApuracao but has
 * none of its creditosVinculados amounts.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;

public class DadosApuracaoCP {
	/**
	 * Leaves every field null, so every getter returns the zero string until its setter is called.
	 */
	public DadosApuracaoCP() {
	}

	/**
	 * These four use the same getter names as the matching amounts in DadosApuracao.
	 */
	private String contribuicaoNaoCumulativaPIS;
	private String contribuicaoNaoCumulativaCOFINS;
	private String contribuicaoCumulativaApuradaPIS;
	private String contribuicaoCumulativaApuradaCOFINS;

	/**
	 * nc-prefixed amounts, a PIS then COFINS pair for each of five names. The getters below come
	 * in a different order from these fields but map to them one to one.
	 */
	private String ncVlCredDispPIS;
	private String ncVlCredDispCOFINS;
	private String ncVlTotCredDescPIS;
	private String ncVlTotCredDescCOFINS;
	private String ncVlRetNcDedNcPIS;
	private String ncVlRetNcDedNcCOFINS;
	private String ncVlContNcRecPIS;
	private String ncVlContNcRecCOFINS;
	private String ncSldCredPIS;
	private String ncSldCredCOFINS;

	/**
	 * c-prefixed amounts, two PIS/COFINS pairs; their accessors keep the lowercase c after get and
	 * set.
	 */
	private String cVlRetCumDedCumPIS;
	private String cVlRetCumDedCumCOFINS;
	private String cVlContCumRecPIS;
	private String cVlContCumRecCOFINS;

	/**
	 * cp-prefixed totals have no PIS or COFINS suffix, so each is a single value for the whole
	 * object.
	 */
	private String cpVlTotContApu;
	private String cpVlTotAjReduc;
	private String cpVlTotAjAcres;
	private String cpVlTotContDev;

	/**
	 * Shared fallback for all twenty-two getters. Computing it once means an unset field costs no
	 * call to formataMoeda on read.
	 */
	private String zero = Formatador.formataMoeda("0.0", true);

	/**
	 * For example, after setting "842,10" this returns formataMoeda("842.10", true). Left unset,
	 * it returns zero without ever reaching replace.
	 */
	public String getContribuicaoNaoCumulativaPIS() {
		if (contribuicaoNaoCumulativaPIS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoNaoCumulativaPIS.replace(",", "."), true);
	}

	public void setContribuicaoNaoCumulativaPIS(String contribuicaoNaoCumulativaPIS) {
		this.contribuicaoNaoCumulativaPIS = contribuicaoNaoCumulativaPIS;
	}

	public String getNcVlCredDispPIS() {
		if (ncVlCredDispPIS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlCredDispPIS.replace(",", "."), true);
	}

	public void setNcVlCredDispPIS(String ncVlCredDispPIS) {
		this.ncVlCredDispPIS = ncVlCredDispPIS;
	}

	public String getNcVlCredDispCOFINS() {
		if (ncVlCredDispCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlCredDispCOFINS.replace(",", "."), true);
	}

	public void setNcVlCredDispCOFINS(String ncVlCredDispCOFINS) {
		this.ncVlCredDispCOFINS = ncVlCredDispCOFINS;
	}

	public String getNcVlTotCredDescPIS() {
		if (ncVlTotCredDescPIS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlTotCredDescPIS.replace(",", "."), true);
	}

	public void setNcVlTotCredDescPIS(String ncVlTotCredDescPIS) {
		this.ncVlTotCredDescPIS = ncVlTotCredDescPIS;
	}

	public String getContribuicaoCumulativaApuradaPIS() {
		if (contribuicaoCumulativaApuradaPIS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoCumulativaApuradaPIS.replace(",", "."), true);
	}

	public void setContribuicaoCumulativaApuradaPIS(String contribuicaoCumulativaApuradaPIS) {
		this.contribuicaoCumulativaApuradaPIS = contribuicaoCumulativaApuradaPIS;
	}

	public String getContribuicaoNaoCumulativaCOFINS() {
		if (contribuicaoNaoCumulativaCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoNaoCumulativaCOFINS.replace(",", "."), true);
	}

	public void setContribuicaoNaoCumulativaCOFINS(String contribuicaoNaoCumulativaCOFINS) {
		this.contribuicaoNaoCumulativaCOFINS = contribuicaoNaoCumulativaCOFINS;
	}

	public String getNcVlTotCredDescCOFINS() {
		if (ncVlTotCredDescCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlTotCredDescCOFINS.replace(",", "."), true);
	}

	public void setNcVlTotCredDescCOFINS(String ncVlTotCredDescCOFINS) {
		this.ncVlTotCredDescCOFINS = ncVlTotCredDescCOFINS;
	}

	public String getNcVlRetNcDedNcPIS() {
		if (ncVlRetNcDedNcPIS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlRetNcDedNcPIS.replace(",", "."), true);
	}

	public void setNcVlRetNcDedNcPIS(String ncVlRetNcDedNcPIS) {
		this.ncVlRetNcDedNcPIS = ncVlRetNcDedNcPIS;
	}

	public String getNcVlRetNcDedNcCOFINS() {
		if (ncVlRetNcDedNcCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlRetNcDedNcCOFINS.replace(",", "."), true);
	}

	public void setNcVlRetNcDedNcCOFINS(String ncVlRetNcDedNcCOFINS) {
		this.ncVlRetNcDedNcCOFINS = ncVlRetNcDedNcCOFINS;
	}

	public String getContribuicaoCumulativaApuradaCOFINS() {
		if (contribuicaoCumulativaApuradaCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(contribuicaoCumulativaApuradaCOFINS.replace(",", "."), true);
	}

	public void setContribuicaoCumulativaApuradaCOFINS(String contribuicaoCumulativaApuradaCOFINS) {
		this.contribuicaoCumulativaApuradaCOFINS = contribuicaoCumulativaApuradaCOFINS;
	}

	public String getNcVlContNcRecPIS() {
		if (ncVlContNcRecPIS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlContNcRecPIS.replace(",", "."), true);
	}

	public void setNcVlContNcRecPIS(String ncVlContNcRecPIS) {
		this.ncVlContNcRecPIS = ncVlContNcRecPIS;
	}

	public String getNcVlContNcRecCOFINS() {
		if (ncVlContNcRecCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(ncVlContNcRecCOFINS.replace(",", "."), true);
	}

	public void setNcVlContNcRecCOFINS(String ncVlContNcRecCOFINS) {
		this.ncVlContNcRecCOFINS = ncVlContNcRecCOFINS;
	}

	public String getNcSldCredPIS() {
		if (ncSldCredPIS == null)
			return (zero);
		return Formatador.formataMoeda(ncSldCredPIS.replace(",", "."), true);
	}

	public void setNcSldCredPIS(String ncSldCredPIS) {
		this.ncSldCredPIS = ncSldCredPIS;
	}

	public String getNcSldCredCOFINS() {
		if (ncSldCredCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(ncSldCredCOFINS.replace(",", "."), true);
	}

	public void setNcSldCredCOFINS(String ncSldCredCOFINS) {
		this.ncSldCredCOFINS = ncSldCredCOFINS;
	}

	/**
	 * The getter keeps the field's lowercase c, so under JavaBeans naming the property is
	 * cVlRetCumDedCumPIS. Renaming it to getCVl... would change that property to
	 * CVlRetCumDedCumPIS, since a name whose first two letters are capitals is kept as is.
	 */
	public String getcVlRetCumDedCumPIS() {
		if (cVlRetCumDedCumPIS == null)
			return (zero);
		return Formatador.formataMoeda(cVlRetCumDedCumPIS.replace(",", "."), true);
	}

	/**
	 * The setter uses the same lowercase c, so it pairs with the getter above under one bean
	 * property.
	 */
	public void setcVlRetCumDedCumPIS(String cVlRetCumDedCumPIS) {
		this.cVlRetCumDedCumPIS = cVlRetCumDedCumPIS;
	}

	public String getcVlRetCumDedCumCOFINS() {
		if (cVlRetCumDedCumCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(cVlRetCumDedCumCOFINS.replace(",", "."), true);
	}

	public void setcVlRetCumDedCumCOFINS(String cVlRetCumDedCumCOFINS) {
		this.cVlRetCumDedCumCOFINS = cVlRetCumDedCumCOFINS;
	}

	public String getcVlContCumRecPIS() {
		if (cVlContCumRecPIS == null)
			return (zero);
		return Formatador.formataMoeda(cVlContCumRecPIS.replace(",", "."), true);
	}

	public void setcVlContCumRecPIS(String cVlContCumRecPIS) {
		this.cVlContCumRecPIS = cVlContCumRecPIS;
	}

	public String getcVlContCumRecCOFINS() {
		if (cVlContCumRecCOFINS == null)
			return (zero);
		return Formatador.formataMoeda(cVlContCumRecCOFINS.replace(",", "."), true);
	}

	public void setcVlContCumRecCOFINS(String cVlContCumRecCOFINS) {
		this.cVlContCumRecCOFINS = cVlContCumRecCOFINS;
	}

	/**
	 * The cp totals are stored as given. Nothing in this class derives them from the nc or c
	 * amounts.
	 */
	public String getCpVlTotContApu() {
		if (cpVlTotContApu == null)
			return (zero);
		return Formatador.formataMoeda(cpVlTotContApu.replace(",", "."), true);
	}

	public void setCpVlTotContApu(String cpVlTotContApu) {
		this.cpVlTotContApu = cpVlTotContApu;
	}

	public String getCpVlTotAjReduc() {
		if (cpVlTotAjReduc == null)
			return (zero);
		return Formatador.formataMoeda(cpVlTotAjReduc.replace(",", "."), true);
	}

	public void setCpVlTotAjReduc(String cpVlTotAjReduc) {
		this.cpVlTotAjReduc = cpVlTotAjReduc;
	}

	public String getCpVlTotAjAcres() {
		if (cpVlTotAjAcres == null)
			return (zero);
		return Formatador.formataMoeda(cpVlTotAjAcres.replace(",", "."), true);
	}

	public void setCpVlTotAjAcres(String cpVlTotAjAcres) {
		this.cpVlTotAjAcres = cpVlTotAjAcres;
	}

	/**
	 * Returns the stored total, formatted. This class does not check it against the other cp
	 * totals.
	 */
	public String getCpVlTotContDev() {
		if (cpVlTotContDev == null)
			return (zero);
		return Formatador.formataMoeda(cpVlTotContDev.replace(",", "."), true);
	}

	public void setCpVlTotContDev(String cpVlTotContDev) {
		this.cpVlTotContDev = cpVlTotContDev;
	}

}
