/*
 * Enumerates the layout versions, each with a numeric id, the version string used on transmission
 * and the date range in which it applies. get(Integer) finds a version by id. get(Date) checks the
 * constants in declaration order and picks the first whose range holds the date; the last constant
 * has no end date.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;

import java.util.Date;

public enum EnumLeiauteEscrituracao {

	/**
	 * Each range begins the day after the previous one ends, for example 31/12/2012 then
	 * 01/01/2013. LEIAUTE_009 passes no end date, so it goes through the three-argument
	 * constructor and has no upper bound.
	 */
	LEIAUTE_001(1, "1.00", Formatador.stringParaDate("01/01/2008"),
			Formatador.stringParaDate("31/12/2012")), LEIAUTE_002(2, "2.00",
			Formatador.stringParaDate("01/01/2013"),
			Formatador.stringParaDate("31/12/2014")), LEIAUTE_003(3, "3.00",
			Formatador.stringParaDate("01/01/2015"),
			Formatador.stringParaDate("31/12/2015")), LEIAUTE_004(4, "4.00",
			Formatador.stringParaDate("01/01/2016"),
			Formatador.stringParaDate("31/12/2016")), LEIAUTE_005(5, "5.00",
			Formatador.stringParaDate("01/01/2017"),
			Formatador.stringParaDate("31/12/2017")), LEIAUTE_006(6, "6.00",
			Formatador.stringParaDate("01/01/2018"),
			Formatador.stringParaDate("31/12/2018")), LEIAUTE_007(7, "7.00",
			Formatador.stringParaDate("01/01/2019"),
			Formatador.stringParaDate("31/12/2019")), LEIAUTE_008(8, "8.00",
			Formatador.stringParaDate("01/01/2020"),
			Formatador.stringParaDate("31/12/2020")), LEIAUTE_009(9, "9.00",
			Formatador.stringParaDate("01/01/2021"));

	@Campo(nome = "id_leiaute", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idLeiaute;
	private Date dtIni;
	private Date dtFim;
	private String idLeiauteTransmissao;

	/**
	 * Delegates with a null end date, which get(Date) treats as having no upper bound.
	 */
	EnumLeiauteEscrituracao(Integer idLeiaute, String idLeiauteTransmissao,
			Date dataInicial) {
		this(idLeiaute, idLeiauteTransmissao, dataInicial, null);
	}

	EnumLeiauteEscrituracao(Integer idLeiaute, String idLeiauteTransmissao,
			Date dataInicial, Date dataFinal) {
		this.idLeiaute = idLeiaute;
		this.idLeiauteTransmissao = idLeiauteTransmissao;
		this.dtIni = dataInicial;
		this.dtFim = dataFinal;
	}

	public Integer getIdLeiaute() {
		return idLeiaute;
	}

	public Date getDtIni() {
		return dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}

	/**
	 * Compares with equals on the constant's id, so a null or unknown id gives null.
	 */
	public static EnumLeiauteEscrituracao get(Integer idLeiaute) {
		for (EnumLeiauteEscrituracao versao : EnumLeiauteEscrituracao.values()) {
			if (versao.getIdLeiaute().equals(idLeiaute))
				return versao;
		}
		return null;
	}

	/**
	 * Data da validade deve estar entre a data início e fim das versões
	 */
	public static EnumLeiauteEscrituracao get(Date data) {
		// Returns the first constant in declaration order whose range holds data, with data and
		// both bounds passed through converteDataBanco2SpedContabil before the UtilDataInfra
		// comparisons; null comes back when no range holds it.
		for (EnumLeiauteEscrituracao leiaute : EnumLeiauteEscrituracao.values()) {
			Date dtIni = leiaute.getDtIni();
			Date dtFim = leiaute.getDtFim();
			// Only LEIAUTE_009 takes the else branch, where data is checked against the start date
			// alone.
			if (dtFim != null) {
				if (UtilDataInfra.data1MenorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtFim))
						&& UtilDataInfra.data1MaiorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtIni)))
					return leiaute;
			} else {
				if (UtilDataInfra.data1MaiorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtIni)))
					return leiaute;
			}

		}
		return null;
	}

	/**
	 * Gives the version string, for example "9.00" for LEIAUTE_009, as distinct from the numeric
	 * id 9.
	 */
	public String getIdLeiauteTransmissao() {
		return idLeiauteTransmissao;
	}

}
