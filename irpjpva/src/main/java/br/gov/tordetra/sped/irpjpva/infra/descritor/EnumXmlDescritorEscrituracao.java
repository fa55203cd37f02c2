/*
 * Lists the escrituração structures by year, each with a validity range and an active flag, and
 * maps dates or identifiers to a loaded descriptor. When the enum is first initialised, each
 * constant probes the classpath for its numbered version folders and records the highest
 * consecutive one as its current version. The date lookups consider only active constants. The
 * identifier lookup covers all of them. Descriptors are loaded through ControleObterDescritor, and
 * the current version's descriptor is cached in its constant for the life of the JVM.
 */
package br.gov.tordetra.sped.irpjpva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum EnumXmlDescritorEscrituracao {
       
	/**
	 * Ids are grouped by thousands per year: 1xxx for 2014, 2xxx for 2015, and so on up to 12xxx
	 * for 2025. In the years shown, only the last constant is active, and get(Date) returns the
	 * first active match in declaration order.
	 */
	DESCRITOR_1001 (1001, "ESTRUTURA_1001", UtilString.stringParaDate(Constants.DT_01012014), false),
	DESCRITOR_1002 (1002, "ESTRUTURA_1002", UtilString.stringParaDate(Constants.DT_01012014), false),
	DESCRITOR_1003 (1003, "ESTRUTURA_1003", UtilString.stringParaDate(Constants.DT_01012014), false),
	DESCRITOR_1004 (1004, "ESTRUTURA_1004", UtilString.stringParaDate(Constants.DT_01012014), false),
	DESCRITOR_1005 (1005, "ESTRUTURA_1005", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), false),
	DESCRITOR_1006 (1006, "ESTRUTURA_1006", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), false),
	DESCRITOR_1007 (1007, "ESTRUTURA_1007", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), false),
 	DESCRITOR_1008 (1008, "ESTRUTURA_1008", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), false),
 	DESCRITOR_1009 (1009, "ESTRUTURA_1009", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), false),
 	DESCRITOR_1010 (1010, "ESTRUTURA_1010", UtilString.stringParaDate(Constants.DT_01012014), UtilString.stringParaDate(Constants.DT_31122014), true),
 	
 	/**
 	 * 2001 to 2003 have no end date, but they are inactive, so the date lookups never return them.
 	 */
 	DESCRITOR_2001 (2001, "ESTRUTURA_2001", UtilString.stringParaDate(Constants.DT_01012015), false),
	DESCRITOR_2002 (2002, "ESTRUTURA_2002", UtilString.stringParaDate(Constants.DT_01012015), false),
	DESCRITOR_2003 (2003, "ESTRUTURA_2003", UtilString.stringParaDate(Constants.DT_01012015), false),
	DESCRITOR_2004 (2004, "ESTRUTURA_2004", UtilString.stringParaDate(Constants.DT_01012015), UtilString.stringParaDate(Constants.DT_31122015), false),
	DESCRITOR_2005 (2005, "ESTRUTURA_2005", UtilString.stringParaDate(Constants.DT_01012015), UtilString.stringParaDate(Constants.DT_31122015), false),
	DESCRITOR_2006 (2006, "ESTRUTURA_2006", UtilString.stringParaDate(Constants.DT_01012015), UtilString.stringParaDate(Constants.DT_31122015), true),
	
 	DESCRITOR_3001 (3001, "ESTRUTURA_3001", UtilString.stringParaDate(Constants.DT_01012016), false),
	DESCRITOR_3002 (3002, "ESTRUTURA_3002", UtilString.stringParaDate(Constants.DT_01012016), UtilString.stringParaDate(Constants.DT_31122016), false),
	DESCRITOR_3003 (3003, "ESTRUTURA_3003", UtilString.stringParaDate(Constants.DT_01012016), UtilString.stringParaDate(Constants.DT_31122016), false),
	DESCRITOR_3004 (3004, "ESTRUTURA_3004", UtilString.stringParaDate(Constants.DT_01012016), UtilString.stringParaDate(Constants.DT_31122016), true),

	DESCRITOR_4001 (4001, "ESTRUTURA_4001", UtilString.stringParaDate(Constants.DT_01012017), UtilString.stringParaDate(Constants.DT_31122017), false),
	DESCRITOR_4002 (4002, "ESTRUTURA_4002", UtilString.stringParaDate(Constants.DT_01012017), UtilString.stringParaDate(Constants.DT_31122017), false),
	DESCRITOR_4003 (4003, "ESTRUTURA_4003", UtilString.stringParaDate(Constants.DT_01012017), UtilString.stringParaDate(Constants.DT_31122017), true),
	
 	DESCRITOR_5001 (5001, "ESTRUTURA_5001", UtilString.stringParaDate(Constants.DT_01012018), false),
	DESCRITOR_5002 (5002, "ESTRUTURA_5002", UtilString.stringParaDate(Constants.DT_01012018), UtilString.stringParaDate(Constants.DT_31122018), false),
	DESCRITOR_5003 (5003, "ESTRUTURA_5003", UtilString.stringParaDate(Constants.DT_01012018), UtilString.stringParaDate(Constants.DT_31122018), true),

	DESCRITOR_6001 (6001, "ESTRUTURA_6001", UtilString.stringParaDate(Constants.DT_01012019), false),
	DESCRITOR_6002 (6002, "ESTRUTURA_6002", UtilString.stringParaDate(Constants.DT_01012019), UtilString.stringParaDate(Constants.DT_31122019), false),
	DESCRITOR_6003 (6003, "ESTRUTURA_6003", UtilString.stringParaDate(Constants.DT_01012019), UtilString.stringParaDate(Constants.DT_31122019), true),

	DESCRITOR_7001 (7001, "ESTRUTURA_7001", UtilString.stringParaDate(Constants.DT_01012020), false),
	DESCRITOR_7002 (7002, "ESTRUTURA_7002", UtilString.stringParaDate(Constants.DT_01012020), UtilString.stringParaDate(Constants.DT_31122020), true),
	
	DESCRITOR_8001 (8001, "ESTRUTURA_8001", UtilString.stringParaDate(Constants.DT_01012021), UtilString.stringParaDate(Constants.DT_31122021), false),
	DESCRITOR_8002 (8002, "ESTRUTURA_8002", UtilString.stringParaDate(Constants.DT_01012021), UtilString.stringParaDate(Constants.DT_31122021), true),

	DESCRITOR_9001 (9001, "ESTRUTURA_9001", UtilString.stringParaDate(Constants.DT_01012022), UtilString.stringParaDate(Constants.DT_31122022), false),
	DESCRITOR_9002 (9002, "ESTRUTURA_9002", UtilString.stringParaDate(Constants.DT_01012022), UtilString.stringParaDate(Constants.DT_31122022), true),

	DESCRITOR_10001 (10001, "ESTRUTURA_10001", UtilString.stringParaDate(Constants.DT_01012023), false),
	DESCRITOR_10002 (10002, "ESTRUTURA_10002", UtilString.stringParaDate(Constants.DT_01012023), false),
	DESCRITOR_10003 (10003, "ESTRUTURA_10003", UtilString.stringParaDate(Constants.DT_01012023), UtilString.stringParaDate(Constants.DT_31122023), false),
	DESCRITOR_10004 (10004, "ESTRUTURA_10004", UtilString.stringParaDate(Constants.DT_01012023), UtilString.stringParaDate(Constants.DT_31122023), true),

	DESCRITOR_11001 (11001, "ESTRUTURA_11001", UtilString.stringParaDate(Constants.DT_01012024), false),
	DESCRITOR_11002 (11002, "ESTRUTURA_11002", UtilString.stringParaDate(Constants.DT_01012024), UtilString.stringParaDate(Constants.DT_31122024), false),
	DESCRITOR_11003 (11003, "ESTRUTURA_11003", UtilString.stringParaDate(Constants.DT_01012024), UtilString.stringParaDate(Constants.DT_31122024), true),

	DESCRITOR_12001 (12001, "ESTRUTURA_12001", UtilString.stringParaDate(Constants.DT_01012025), false),
	/**
	 * The only active constant with no end date, so any date from 01/01/2025 onward resolves to
	 * 12002.
	 */
	DESCRITOR_12002 (12002, "ESTRUTURA_12002", UtilString.stringParaDate(Constants.DT_01012025), true);
	
	/**
	 * Date strings in day/month/year form, parsed by UtilString.stringParaDate when the constants
	 * are built.
	 */
	private static class Constants {
		public static final String DT_01012014 = "01/01/2014";
		public static final String DT_31122014 = "31/12/2014";

		public static final String DT_01012015 = "01/01/2015";
		public static final String DT_31122015 = "31/12/2015";

		public static final String DT_01012016 = "01/01/2016";
		public static final String DT_31122016 = "31/12/2016";

		public static final String DT_01012017 = "01/01/2017";
		public static final String DT_31122017 = "31/12/2017";

		public static final String DT_01012018 = "01/01/2018";
		public static final String DT_31122018 = "31/12/2018";

		public static final String DT_01012019 = "01/01/2019";
		public static final String DT_31122019 = "31/12/2019";

		public static final String DT_01012020 = "01/01/2020";
		public static final String DT_31122020 = "31/12/2020";

		public static final String DT_01012021 = "01/01/2021";
		public static final String DT_31122021 = "31/12/2021";
		
		public static final String DT_01012022 = "01/01/2022";
		public static final String DT_31122022 = "31/12/2022";

		public static final String DT_01012023 = "01/01/2023";
		public static final String DT_31122023 = "31/12/2023";

		public static final String DT_01012024 = "01/01/2024";
		public static final String DT_31122024 = "31/12/2024";

		public static final String DT_01012025 = "01/01/2025";

	}
	
	/**
	 * Marks idDescritor as the INTEGER field id_descritor_arquivo for the embedded database's
	 * dynamic query layer.
	 */
	@Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;
	private Date dtIni;
	private Date dtFim;
	private String descricao;
	
	/**
	 * Highest consecutive version folder found at construction. It stays 0 if v1 is missing.
	 */
	private int versaoVigente;
	/**
	 * Lazily loaded descriptor for versaoVigente. It is filled on the first getDescritorVigente
	 * call and kept from then on.
	 */
	private DescritorEscrituracao descritorVigente;
	
	private boolean ativo = true;
	EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, Date dtIni, Date dtFim, boolean ativo) {
		this.idDescritor = idDescritor;
		// The loop probes v1, v2 and onward, stopping at the first missing folder. With folders
		// v1, v2 and v4, versaoVigente becomes 2. The search ends at v999.
		for (int versao = 1; versao < 1000; versao++) {
			InputStream descritor = this.getClass().getResourceAsStream("/descritor/escrituracao/estrutura" + idDescritor + "/v" + versao + "/descritor.xml");
			if (descritor == null) {
				break;
			}
			versaoVigente = versao;
		}
		// Runs once per constant during enum initialisation, so every structure's version is
		// logged when the enum is first used.
		LoggerSistema.getLogger().info("Estrutura: " + idDescritor + " Versão Vigente: " + versaoVigente );
		this.dtIni = dtIni;
		this.dtFim = dtFim;
		this.ativo = ativo;
		this.descricao = descricao;
	}
	
	/**
	 * Leaves dtFim null, which the date lookups treat as open-ended.
	 */
	EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, Date dtIni, boolean ativo) {
		this(idDescritor, descricao, dtIni, null, ativo);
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
	
	/**
	 * Linear search over all constants, active or not. It returns null for an unknown id or a null
	 * argument, since equals(null) is false.
	 */
	public static EnumXmlDescritorEscrituracao get(Integer idDescritor) {
		for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values()) {
			if (versao.getIdDescritor().equals(idDescritor)) {
				return versao;
			}
		}
		return null;
	}
	
	/**
	 * Both ends of the range are inclusive. Examples: 15/06/2016 falls in the 2016 range of 3004,
	 * 01/01/2030 matches the open-ended 12002, and any date before 01/01/2014 gives null.
	 */
	public static EnumXmlDescritorEscrituracao get(Date data) {
		
		if (data == null)
			return null; 
			
		
		for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values()) {
			if (versao.isAtivo()) {
				Date dtIni = versao.getDtIni();
				Date dtFim = versao.getDtFim();

				if (dtFim != null) {
					// A date equal to dtFim still matches because of <= 0, and one equal to dtIni
					// matches because of >= 0.
					if (data.compareTo(dtFim) <= 0 && data.compareTo(dtIni) >= 0) {
						return versao;
					}
				} else if (data.compareTo(dtIni) >= 0) {
					return versao;
				}
			}
		}
		return null;
	}

	public static List<EnumXmlDescritorEscrituracao> get(Date dtIni, Date dtFin) {
		// The list is in declaration order and empty when nothing overlaps.
		List<EnumXmlDescritorEscrituracao> lista = new ArrayList<br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao>();

		// Null bounds of the requested period become the sentinel dates 01/01/0001 and 31/12/9999,
		// so a null side is unbounded.
		if (dtIni == null) {
			dtIni = UtilData.converterDataSped2Date("01010001");
		}
		if (dtFin == null) {
			dtFin = UtilData.converterDataSped2Date("31129999");
		}

		for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values()) {

			if (versao.isAtivo()) {
	
				Date dtIniDescritor = versao.getDtIni();
				Date dtFinDescritor = versao.getDtFim();
		
				// A descriptor's null end date is widened the same way. That lets 12002 overlap
				// any period reaching into 2025 or later.
				if (dtIniDescritor == null) {
					dtIniDescritor = UtilData.converterDataSped2Date("01010001");
				}
		
				if (dtFinDescritor == null) {
					dtFinDescritor = UtilData.converterDataSped2Date("31129999");
				}
		
				// Overlap is decided by UtilData.existeIntersecao. Under an overlap test,
				// 01/06/2015–01/06/2016 would collect 2006 and 3004.
				if (UtilData.existeIntersecao(dtIni, dtFin, dtIniDescritor, dtFinDescritor)) {
					lista.add(versao);
				}
			}
		}
		return lista;
	}
	
	
	public DescritorEscrituracao getDescritorVigente() {
		// The first call loads and stores the descriptor. If loading throws, nothing is stored and
		// the next call tries again.
		if (descritorVigente == null) {
			descritorVigente = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVigente());
		}
		return descritorVigente;
	}
	
	public DescritorEscrituracao getDescritorPelaVersao(int versaoDescritor) {
		// Only the current version goes through the cache. Every other version is deserialized
		// again on each call.
		if (versaoDescritor == versaoVigente) {
			return getDescritorVigente();
		}
		return ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao(versaoDescritor));
	}
	
	public String getCaminhoDescritorVigente() {
		return getCaminhoDescritorVersao(versaoVigente);
	}
	
	public String getCaminhoDescritorVersao(int versao) {
		// For example, id 1001 and version 3 give
		// "/descritor/escrituracao/estrutura1001/v3/descritor.xml". The constructor probes this
		// .xml path, while ControleObterDescritor reads the .obj beside it.
		return "/descritor/escrituracao/estrutura" + idDescritor + "/v" + versao + "/descritor.xml"; 
	}
	
	@Override
	public String toString() {
		return getDescricao();
	}
}
