/*
 * Catalogs the known bookkeeping descriptor structures. Each constant pairs a numeric id and a
 * description with an EnumAtoCotepe value, a validity period and an active flag. While each
 * constant is built, the constructor probes the classpath for numbered version folders to fix the
 * current version. Callers resolve a constant either by id or by a reference date. The chosen
 * constant then builds resource paths and passes them to the ControleObterDescritor singleton to
 * load a DescritorEscrituracao, caching the one for the current version.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import static br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador.stringParaDate;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.sped.fiscalpva.dominio.vepxml.descritor.ControleObterDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.InputStream;
import java.util.Date;

/**
 * Declaration order matters: get(Date) returns the first active constant whose period covers the
 * date, so where a new active constant goes in this list decides which one wins if its period
 * overlaps another active one.
 */
public enum EnumXmlDescritorEscrituracao {

// @formatter:off

	DESCRITOR_ATO_002_ESTRUTURA_001(		2001,"ATO_002_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_002, stringParaDate("01/01/2009"), 		stringParaDate("31/12/2009"), true),	// 2009
	DESCRITOR_ATO_003_ESTRUTURA_001(		3001,"ATO_003_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_003, stringParaDate("01/01/2010"),			stringParaDate("31/12/2010"), false),	// 2010
	DESCRITOR_ATO_003_ESTRUTURA_002(		3002,"ATO_003_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_003, stringParaDate("01/01/2010"),			stringParaDate("31/12/2010"), false),	// 2010
	DESCRITOR_ATO_003_ESTRUTURA_003(		3003,"ATO_003_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_003, stringParaDate("01/01/2010"),			stringParaDate("31/12/2010"), true),	// 2010
	/**
	 * Constants built with the five-argument constructor have a null end date, meaning an
	 * open-ended period. Inactive constants like this one are skipped by get(Date) and can be
	 * reached only through get(Integer).
	 */
	DESCRITOR_ATO_004_ESTRUTURA_001(		4001,"ATO_004_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_004, stringParaDate("01/01/2011"),									false),	// 2011
	DESCRITOR_ATO_004_ESTRUTURA_002(		4002,"ATO_004_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_004, stringParaDate("01/01/2011"),									false),	// 2011
	DESCRITOR_ATO_004_ESTRUTURA_003(		4003,"ATO_004_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_004, stringParaDate("01/01/2011"),		stringParaDate("30/06/2011"), false),	// 2011
	DESCRITOR_ATO_004_ESTRUTURA_004(		4004,"ATO_004_REGRAS_004",	EnumAtoCotepe.ATO_COTEPE_004, stringParaDate("01/01/2011"),									false),	// 2011
	DESCRITOR_ATO_004_ESTRUTURA_005(		4005,"ATO_004_REGRAS_005",	EnumAtoCotepe.ATO_COTEPE_004, stringParaDate("01/01/2011"),		stringParaDate("31/12/2011"), true),	// 2011
	DESCRITOR_ATO_005_ESTRUTURA_001(		5001,"ATO_005_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_005, stringParaDate("01/01/2012"),		stringParaDate("30/06/2012"), true),	// 2012
	DESCRITOR_ATO_006_ESTRUTURA_001(		6001,"ATO_006_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_006, stringParaDate("01/07/2012"),		stringParaDate("31/12/2012"), false),	// 2012
	DESCRITOR_ATO_006_ESTRUTURA_002(		6002,"ATO_006_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_006, stringParaDate("01/07/2012"),		stringParaDate("31/12/2012"), true),	// 2012
	DESCRITOR_ATO_007_ESTRUTURA_001(		7001,"ATO_007_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_007, stringParaDate("01/01/2013"),		stringParaDate("30/06/2013"), false),	// 2013 [até jun/2013]
	DESCRITOR_ATO_007_ESTRUTURA_002(		7002,"ATO_007_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_007, stringParaDate("01/01/2013"),		stringParaDate("31/12/2013"), false),	// 2013
	DESCRITOR_ATO_007_ESTRUTURA_003(		7003,"ATO_007_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_007, stringParaDate("01/01/2013"),		stringParaDate("31/12/2013"), true),	// 2013
	DESCRITOR_ATO_008_ESTRUTURA_001(		8001,"ATO_008_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_008, stringParaDate("01/01/2014"),		stringParaDate("31/12/2014"), false),	// 2014
	DESCRITOR_ATO_008_ESTRUTURA_002(		8002,"ATO_008_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_008, stringParaDate("01/01/2014"),		stringParaDate("31/12/2014"), false),	// 2014
	DESCRITOR_ATO_008_ESTRUTURA_003(		8003,"ATO_008_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_008, stringParaDate("01/01/2014"),		stringParaDate("31/12/2014"), false), 	// 2014
	DESCRITOR_ATO_008_ESTRUTURA_004(		8004,"ATO_008_REGRAS_004",	EnumAtoCotepe.ATO_COTEPE_008, stringParaDate("01/01/2014"),		stringParaDate("31/12/2014"), true),	// 2014
	DESCRITOR_ATO_009_ESTRUTURA_001(		9001,"ATO_009_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_009, stringParaDate("01/01/2015"),		stringParaDate("31/12/2015"), false),	// 2015
	DESCRITOR_ATO_009_ESTRUTURA_002(		9002,"ATO_009_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_009, stringParaDate("01/01/2015"),		stringParaDate("31/12/2015"), false),	// 2015
	DESCRITOR_ATO_009_ESTRUTURA_003(		9003,"ATO_009_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_009, stringParaDate("01/01/2015"),		stringParaDate("31/12/2015"), false),	// 2015
	DESCRITOR_ATO_009_ESTRUTURA_004(		9004,"ATO_009_REGRAS_004",	EnumAtoCotepe.ATO_COTEPE_009, stringParaDate("01/01/2015"),		stringParaDate("31/12/2015"), true),	// 2015

	DESCRITOR_ATO_010_ESTRUTURA_001(		10001,"ATO_010_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_010, stringParaDate("01/01/2016"),		false),	// 2016
	/**
	 * Shares the description ATO_010_REGRAS_001 with the constant above, so toString gives the
	 * same text for both and only the id tells them apart.
	 */
	DESCRITOR_ATO_010_ESTRUTURA_002(		10002,"ATO_010_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_010, stringParaDate("01/01/2016"),		false),	// 2016
	DESCRITOR_ATO_010_ESTRUTURA_003(		10003,"ATO_010_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_010, stringParaDate("01/01/2016"),		false),	// 2016
	DESCRITOR_ATO_010_ESTRUTURA_004(		10004,"ATO_010_REGRAS_004",	EnumAtoCotepe.ATO_COTEPE_010, stringParaDate("01/01/2016"),		stringParaDate("31/12/2016"), false),	// 2016 [até dez/2016]
	DESCRITOR_ATO_010_ESTRUTURA_005(		10005,"ATO_010_REGRAS_005",	EnumAtoCotepe.ATO_COTEPE_010, stringParaDate("01/01/2016"),		stringParaDate("31/12/2016"), true),	// 2016

	DESCRITOR_ATO_011_ESTRUTURA_001(		11001,"ATO_011_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_011, stringParaDate("01/01/2017"), 	false),	// 2017
	DESCRITOR_ATO_011_ESTRUTURA_002(		11002,"ATO_011_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_011, stringParaDate("01/01/2017"),		stringParaDate("31/12/2017"), false),	// 2017
	DESCRITOR_ATO_011_ESTRUTURA_003(		11003,"ATO_011_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_011, stringParaDate("01/01/2017"),		stringParaDate("31/12/2017"), true),	// 2017


	DESCRITOR_ATO_012_ESTRUTURA_001(		12001,"ATO_012_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_012, stringParaDate("01/01/2018"),		stringParaDate("31/12/2018"), true),	// 2018

	DESCRITOR_ATO_013_ESTRUTURA_001(		13001,"ATO_013_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_013, stringParaDate("01/01/2019"),		stringParaDate("31/12/2019"), false),	// 2019
	DESCRITOR_ATO_013_ESTRUTURA_002(		13002,"ATO_013_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_013, stringParaDate("01/01/2019"),		stringParaDate("31/12/2019"), true),	// 2019

	DESCRITOR_ATO_014_ESTRUTURA_001(		14001,"ATO_014_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_014, stringParaDate("01/01/2020"), 	false),	// 2020
	DESCRITOR_ATO_014_ESTRUTURA_002(		14002,"ATO_014_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_014, stringParaDate("01/01/2020"), 	false),	// 2020
	DESCRITOR_ATO_014_ESTRUTURA_003(		14003,"ATO_014_REGRAS_003",	EnumAtoCotepe.ATO_COTEPE_014, stringParaDate("01/01/2020"),		stringParaDate("31/12/2020"), true),	// 2020

	DESCRITOR_ATO_015_ESTRUTURA_001(		15001,"ATO_015_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_015, stringParaDate("01/01/2021"), 	false),	// 2021
	DESCRITOR_ATO_015_ESTRUTURA_002(		15002,"ATO_015_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_015, stringParaDate("01/01/2021"), 	stringParaDate("31/12/2021"), true),	// 2021

	DESCRITOR_ATO_016_ESTRUTURA_001(		16001,"ATO_016_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_016, stringParaDate("01/01/2022"),		stringParaDate("31/12/2022"), false),	// 2022
	DESCRITOR_ATO_016_ESTRUTURA_002(		16002,"ATO_016_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_016, stringParaDate("01/01/2022"),		stringParaDate("31/12/2022"), true),	// 2022

	DESCRITOR_ATO_017_ESTRUTURA_001(		17001,"ATO_017_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_017, stringParaDate("01/01/2023"), 	false),	// 2023
	DESCRITOR_ATO_017_ESTRUTURA_002(		17002,"ATO_017_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_017, stringParaDate("01/01/2023"), 	stringParaDate("31/12/2023"), true),	// 2023

	DESCRITOR_ATO_018_ESTRUTURA_001(		18001,"ATO_018_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_018, stringParaDate("01/01/2024"), 	false),	// 2024
	DESCRITOR_ATO_018_ESTRUTURA_002(		18002,"ATO_018_REGRAS_002",	EnumAtoCotepe.ATO_COTEPE_018, stringParaDate("01/01/2024"), 	stringParaDate("31/12/2024"), true),	// 2024

	DESCRITOR_ATO_019_ESTRUTURA_001(		19001,"ATO_019_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_019, stringParaDate("01/01/2025"), 	stringParaDate("31/12/2025"), true),	// 2025

	/**
	 * This is the only active constant without an end date, so get(Date) returns it for every date
	 * from 01/01/2026 onward, for example any day in 2027.
	 */
	DESCRITOR_ATO_020_ESTRUTURA_001(		20001,"ATO_020_REGRAS_001",	EnumAtoCotepe.ATO_COTEPE_020, stringParaDate("01/01/2026"), 	true);	// 2026
	// @formatter:on

	@Campo(nome = "id_descritor_validacao", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;

	private EnumAtoCotepe atoCotepe;

	// inicio de vigencia
	private Date dtIni;
	// final da vigencia
	private Date dtFim;

	private String descricao;

	/**
	 * Highest n such that every folder v1 through vn holds a descritor.obj resource; it stays 0
	 * when v1 is missing.
	 */
	private int versaoVigente;

	/**
	 * Lazily filled cache for the current version only; other versions loaded through
	 * getDescritorPelaVersao are never stored here.
	 */
	private DescritorEscrituracao descritorVigente;

	/**
	 * The initializer is always overwritten, since both constructors end in the six-argument one,
	 * which assigns ativo.
	 */
	private boolean ativo = true;

	EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, EnumAtoCotepe atoCotepe, Date dtIni, Date dtFim, boolean ativo) {
		this.idDescritor = idDescritor;

		// A versão vigente é a última versão cujo descritor existe nos recursos
		for (int versao = 1; versao < 1000; versao++) {
			// The structure folder is named from the last three digits of the id: 10004 gives
			// estrutura004 and 2001 gives estrutura001. An id with fewer than three digits would
			// make substring throw.
			InputStream descritor = this.getClass()
					.getResourceAsStream("/descritor/escrituracao/ato" + atoCotepe.getDescricao() + "/estrutura" + String.valueOf(idDescritor).substring(String.valueOf(idDescritor).length() - 3) + "/v" + versao + "/descritor.obj");
			// The probe stops at the first gap. If v1, v2 and v4 exist but v3 does not, the loop
			// ends at v3 and the version stays 2.
			if (descritor == null) {
				break;
			}
			versaoVigente = versao;
		}

		this.dtIni = dtIni;
		this.dtFim = dtFim;
		this.ativo = ativo;
		this.atoCotepe = atoCotepe;
		this.descricao = descricao;
	}

	EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, EnumAtoCotepe atoCotepe, Date dtIni, boolean ativo) {
		// Delegates with a null end date, which get(Date) reads as a period with no end.
		this(idDescritor, descricao, atoCotepe, dtIni, null, ativo);
	}

	public Integer getIdDescritor() {
		return idDescritor;
	}

	public int getVersaoVigente() {
		return versaoVigente;
	}

	public Date getDtIni() {
		return dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public EnumAtoCotepe getAtoCotepe() {
		return atoCotepe;
	}

	/**
	 * Linear search using equals, so a null argument or an unknown id yields null rather than an
	 * exception.
	 */
	public static EnumXmlDescritorEscrituracao get(Integer id_descritor) {
		for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values()) {
			if (versao.getIdDescritor().equals(id_descritor)) {
				return versao;
			}
		}
		return null;
	}

	/**
	 * Both bounds are inclusive, and a null data makes compareTo throw. For example, 15/03/2013
	 * skips the inactive 7001 and 7002 and returns DESCRITOR_ATO_007_ESTRUTURA_003. A date before
	 * 01/01/2009 matches no active constant and yields null.
	 */
	public static EnumXmlDescritorEscrituracao get(Date data) {
		for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values()) {
			if (versao.isAtivo()) {

				Date dtIni = versao.getDtIni();
				Date dtFim = versao.getDtFim();
				// Se este descritor de escrituração tiver dtFim informada,
				// a data informada deve estar entre o período.
				if (dtFim != null) {
					if (data.compareTo(dtFim) <= 0 && data.compareTo(dtIni) >= 0) {
						return versao;
					}
				} else {
					// Se este descritor de escrituração não tiver
					// dtFim informada, basta a data ser a partir de dtIni.
					if (data.compareTo(dtIni) >= 0) {
						return versao;
					}
				}
			}
		}
		return null;
	}

	public DescritorEscrituracao getDescritorVigente() {
		// A null result from the loader leaves the cache empty, so the next call asks the loader
		// again.
		if (descritorVigente == null) {
			descritorVigente = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVigente());

		}
		return descritorVigente;
	}

	public DescritorEscrituracao getDescritorPelaVersao(int versaoDescritor) {
		// Only the current version goes through the cache. Any other number, including 0 or one
		// above versaoVigente, is passed to the loader on every call, with no check that its
		// folder exists.
		if (versaoDescritor == this.versaoVigente) {
			return getDescritorVigente();
		} else {
			return ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao(versaoDescritor));
		}
	}

	public String getCaminhoDescritorVigente() {
		return getCaminhoDescritorVersao(this.versaoVigente);
	}

	public String getCaminhoDescritorVersao(int versao) {
		// Follows the same folder layout the constructor probes but points at descritor.xml. For
		// DESCRITOR_ATO_010_ESTRUTURA_004 and version 2, it gives "/descritor/escrituracao/ato"
		// plus the act's description plus "/estrutura004/v2/descritor.xml".
		return "/descritor/escrituracao/ato" + this.getAtoCotepe().getDescricao() + "/estrutura" + String.valueOf(this.idDescritor).substring(String.valueOf(this.idDescritor).length() - 3) + "/v" + versao + "/descritor.xml";

	}

	@Override
	public String toString() {
		// Returns the description rather than the constant name, so two constants with the same
		// description print alike.
		return this.getDescricao();
	}

}
