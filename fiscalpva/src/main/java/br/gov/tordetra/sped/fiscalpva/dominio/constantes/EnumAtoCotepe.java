/*
 * Enumerates the versions of the ato COTEPE layout, each with a numeric id, a three-digit text
 * code and the validity period it covers. The two static get methods map a stored id or a text
 * code back to its constant, and toString shows the text code. Checked constant by constant, the
 * periods follow one another without gap or overlap from 01/01/2009 to 31/12/2026, so a date falls
 * in at most one of them.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.Date;

public enum EnumAtoCotepe {
	ATO_COTEPE_002(2, "002", Formatador.stringParaDate("01/01/2009"), Formatador.stringParaDate("31/12/2009")), 
	ATO_COTEPE_003(3, "003", Formatador.stringParaDate("01/01/2010"), Formatador.stringParaDate("30/06/2010")), 
	ATO_COTEPE_004(4, "004", Formatador.stringParaDate("01/07/2010"), Formatador.stringParaDate("31/12/2011")),
	ATO_COTEPE_005(5, "005", Formatador.stringParaDate("01/01/2012"), Formatador.stringParaDate("30/06/2012")),
	ATO_COTEPE_006(6, "006", Formatador.stringParaDate("01/07/2012"), Formatador.stringParaDate("31/12/2012")),
	ATO_COTEPE_007(7, "007", Formatador.stringParaDate("01/01/2013"), Formatador.stringParaDate("31/12/2013")),
	ATO_COTEPE_008(8, "008", Formatador.stringParaDate("01/01/2014"), Formatador.stringParaDate("31/12/2014")),
    ATO_COTEPE_009(9, "009", Formatador.stringParaDate("01/01/2015"), Formatador.stringParaDate("31/12/2015")),
    ATO_COTEPE_010(10, "010", Formatador.stringParaDate("01/01/2016"), Formatador.stringParaDate("31/12/2016")),
    ATO_COTEPE_011(11, "011", Formatador.stringParaDate("01/01/2017"), Formatador.stringParaDate("31/12/2017")),
    ATO_COTEPE_012(12, "012", Formatador.stringParaDate("01/01/2018"), Formatador.stringParaDate("31/12/2018")),
	ATO_COTEPE_013(13, "013", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2019")),
	ATO_COTEPE_014(14, "014", Formatador.stringParaDate("01/01/2020"), Formatador.stringParaDate("31/12/2020")),
    ATO_COTEPE_015(15, "015", Formatador.stringParaDate("01/01/2021"), Formatador.stringParaDate("31/12/2021")),
	ATO_COTEPE_016(16, "016", Formatador.stringParaDate("01/01/2022"), Formatador.stringParaDate("31/12/2022")),
	ATO_COTEPE_017(17, "017", Formatador.stringParaDate("01/01/2023"), Formatador.stringParaDate("31/12/2023")),
	ATO_COTEPE_018(18, "018", Formatador.stringParaDate("01/01/2024"), Formatador.stringParaDate("31/12/2024")),
	ATO_COTEPE_019(19, "019", Formatador.stringParaDate("01/01/2025"), Formatador.stringParaDate("31/12/2025")),
	ATO_COTEPE_020(20, "020", Formatador.stringParaDate("01/01/2026"), Formatador.stringParaDate("31/12/2026"));

	
	@Campo(nome="ato_cotepe", tipo=EnumTiposDeCampo.INTEGER)
	private Integer idAtoCotepe;
	private String descricao;
	private Date dtIni;
	private Date dtFim;
	
	/**
	 * Leaves the end date null; every listed constant uses the four-argument constructor, so none
	 * goes through this path.
	 */
	private EnumAtoCotepe(Integer idAtoCotepe, String descricao, Date dataInicial) {
		this(idAtoCotepe, descricao, dataInicial, null);
	}
	
	private EnumAtoCotepe(Integer idAtoCotepe, String descricao, Date dataInicial, Date dataFinal) {
		this.idAtoCotepe = idAtoCotepe;
		this.descricao = descricao;
		this.dtIni = dataInicial;
		this.dtFim = dataFinal;
	}
	
	public Integer getIdAtoCotepe() {
		return idAtoCotepe;
	}
	public String getDescricao() {
		return descricao;
	}
	public Date getDtIni() {
		return dtIni;
	}
	public Date getDtFim() {
		return dtFim;
	}
	
	/**
	 * Linear scan in declaration order using equals, so get(4) returns ATO_COTEPE_004, while an
	 * unknown id or null yields null rather than an exception.
	 */
	public static EnumAtoCotepe get(Integer idAtoCotepe){
    	for ( EnumAtoCotepe versao :EnumAtoCotepe.values() ) {
          if (versao.getIdAtoCotepe().equals(idAtoCotepe)) {
            return versao;
          }
        }
       return null;
	}
     
    /**
     * Needs the exact three-digit text: get("004") finds ATO_COTEPE_004, but get("4") or null
     * returns null.
     */
    public static EnumAtoCotepe get(String descricao){
    	for ( EnumAtoCotepe versao :EnumAtoCotepe.values() ) {
          if (versao.getDescricao().equals(descricao)) {
            return versao;
          }
        }
       return null;
	}

    /**
     * Returns the text code, so lists and logs show "004" instead of the constant name.
     */
    @Override
    public String toString() {
    	return getDescricao();
    }

}
