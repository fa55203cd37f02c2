/*
 * Lists the bookkeeping layout structures, each with a numeric id, a validity period and an active
 * flag. While the enum is being built, each constructor probes the classpath for consecutive
 * version folders to find the current version. get(Date) returns the first active constant, in
 * declaration order, whose period contains the date, and get(Integer) finds a constant by id.
 * Descriptors are read through ControleObterDescritor, which loads the .obj file that sits beside
 * the given .xml path. Only the current version is cached per constant.
 */
package br.gov.tordetra.sped.piscofinspva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.InputStream;
import java.util.Date;

/**
 * Dados que representam uma estrutura de um {@link DescritorEscrituracao}.
 * 
 */
public enum EnumXmlDescritorEscrituracao {
	/**
	 * Order matters for get(Date). For 15/02/2025, DESCRITOR_7004 is inactive and is skipped, and
	 * DESCRITOR_7005 (01/01/2025 to 31/03/2025) is returned. From 01/04/2025 onward, the
	 * open-ended DESCRITOR_7007 matches.
	 */
	DESCRITOR_1001(1001, "ESTRUTURA_1001", Formatador.stringParaDate("01/01/2011"), false),
	DESCRITOR_1002(1002, "ESTRUTURA_1002", Formatador.stringParaDate("01/01/2011"), false),
	DESCRITOR_1003(1003, "ESTRUTURA_1003", Formatador.stringParaDate("01/01/2011"), false),
	DESCRITOR_3001(3001, "ESTRUTURA_3001", Formatador.stringParaDate("01/01/2011"), Formatador.stringParaDate("30/06/2012"), false),
	DESCRITOR_3002(3002, "ESTRUTURA_3002", Formatador.stringParaDate("01/01/2011"), Formatador.stringParaDate("30/06/2012"), true),
	DESCRITOR_4001(4001, "ESTRUTURA_4001", Formatador.stringParaDate("01/07/2012"), false),
	DESCRITOR_4002(4002, "ESTRUTURA_4002", Formatador.stringParaDate("01/07/2012"), false),
	DESCRITOR_4003(4003, "ESTRUTURA_4003", Formatador.stringParaDate("01/07/2012"), Formatador.stringParaDate("31/07/2013"),true),
	DESCRITOR_4004(4004, "ESTRUTURA_4004", Formatador.stringParaDate("01/08/2013"), Formatador.stringParaDate("31/12/2013"),true),
	DESCRITOR_4005(4005, "ESTRUTURA_4005", Formatador.stringParaDate("01/01/2014"), Formatador.stringParaDate("31/08/2014"),true),
	DESCRITOR_4006(4006, "ESTRUTURA_4006", Formatador.stringParaDate("01/09/2014"), Formatador.stringParaDate("30/04/2015"),true),
	DESCRITOR_4007(4007, "ESTRUTURA_4007", Formatador.stringParaDate("01/05/2015"), Formatador.stringParaDate("30/09/2015"),true),
	DESCRITOR_4008(4008, "ESTRUTURA_4008", Formatador.stringParaDate("01/10/2015"), Formatador.stringParaDate("31/07/2017"),true),
	DESCRITOR_4009(4009, "ESTRUTURA_4009", Formatador.stringParaDate("01/08/2017"), Formatador.stringParaDate("31/05/2018"),true),
	DESCRITOR_5001(5001, "ESTRUTURA_5001", Formatador.stringParaDate("01/06/2018"), Formatador.stringParaDate("31/12/2018"),false),
	DESCRITOR_5002(5002, "ESTRUTURA_5002", Formatador.stringParaDate("01/06/2018"), Formatador.stringParaDate("31/12/2018"),true),
	DESCRITOR_6001(6001, "ESTRUTURA_6001", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2019"),false),
	DESCRITOR_6002(6002, "ESTRUTURA_6002", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2019"),true),
	DESCRITOR_7001(7001, "ESTRUTURA_7001", Formatador.stringParaDate("01/01/2020"), Formatador.stringParaDate("31/03/2021"),true),
	DESCRITOR_7002(7002, "ESTRUTURA_7002", Formatador.stringParaDate("01/04/2021"), Formatador.stringParaDate("31/12/2022"),true),
	DESCRITOR_7003(7003, "ESTRUTURA_7003", Formatador.stringParaDate("01/01/2023"), Formatador.stringParaDate("31/12/2024"),true),
	DESCRITOR_7004(7004, "ESTRUTURA_7004", Formatador.stringParaDate("01/01/2025"), false),
	DESCRITOR_7005(7005, "ESTRUTURA_7005", Formatador.stringParaDate("01/01/2025"), Formatador.stringParaDate("31/03/2025"),true),
	DESCRITOR_7006(7006, "ESTRUTURA_7006", Formatador.stringParaDate("01/04/2025"), false),
	DESCRITOR_7007(7007, "ESTRUTURA_7007", Formatador.stringParaDate("01/04/2025"), true);
	
	@Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;
	private Date dtIni;
	private Date dtFim;
	private String descricao;
	private int versaoVigente; 
	private DescritorEscrituracao descritorVigente;
	/**
	 * The constructor always overwrites this initial true with its argument.
	 */
	private boolean ativo = true;
	
	/**
	 * The probe stops at the first missing version folder, so a gap hides any later versions. For
	 * example, if v1 and v2 exist but v3 does not, versaoVigente becomes 2. If v1 is missing, it
	 * stays 0. At most 999 versions are checked.
	 */
	EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, Date dtIni, Date dtFim, boolean ativo) {
		this.idDescritor = idDescritor;
		// a versão vigente é a maior versão consecutiva presente nos recursos
		for (int versao = 1; versao < 1000; versao++) {
			InputStream descritor = getClass().getResourceAsStream("/descritor/escrituracao/estrutura"+idDescritor+"/v"+versao+"/descritor.xml");
			if (descritor == null) {
				break;
			}
			this.versaoVigente = versao;
		}
		LoggerSistema.getLogger().info("Estrutura: "+idDescritor+ " Versão Vigente: "+versaoVigente);
		this.dtIni = dtIni;
		this.dtFim = dtFim;
		this.ativo = ativo;
		this.descricao = descricao;
	}
	
	/**
	 * A null end date means the period has no end: get(Date) checks only that the date is on or
	 * after dtIni.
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

	/**
	 * Data início de vigência do Descritor.
	 * 
	 * @return a Data início de vigência do Descritor
	 */
	public Date getDtIni() {
		return dtIni;
	}

	/**
	 * Data fim de vigência do Descritor.
	 * 
	 * @return a Data fim de vigência do Descritor
	 */
	public Date getDtFim() {
		return dtFim;
	}

	/**
	 * Flag que indica ser uma estrutura ativa no sistema.
	 * 
	 * @return {@code true} se for uma estrutura ativa, {@code false} caso contrário
	 */
	public boolean isAtivo() {
		return ativo;
	}
	
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Obtém o {@link EnumXmlDescritorEscrituracao} a partir do identificador.
	 * 
	 * @param idDescritor
	 *            o identificador
	 * @return a versão
	 * 
	 * @see EnumXmlDescritorEscrituracao
	 */
	public static EnumXmlDescritorEscrituracao get(Integer idDescritor) {
		// Linear scan over values(); returns null when no constant has the id, which
		// ControleObterDescritor turns into an unsupported-bookkeeping exception.
		for (EnumXmlDescritorEscrituracao versao : values()) {
			if (versao.getIdDescritor().equals(idDescritor)) {
				return versao;
			}
		}
		return null;
	}

	/**
	 * Obtém o {@link EnumXmlDescritorEscrituracao} a partir da data.
	 * 
	 * @param data
	 * @return a versão
	 * 
	 * @see EnumXmlDescritorEscrituracao
	 */
	public static EnumXmlDescritorEscrituracao get(Date data) {
		// Both bounds are inclusive, and inactive constants are never returned. A null date throws
		// a NullPointerException at the first active constant. A date before 01/01/2011, the
		// earliest active start, returns null, because no active period covers it.
		for (EnumXmlDescritorEscrituracao versao : values()) {
			if (versao.isAtivo()) {
				Date dtIni = versao.getDtIni();
				Date dtFim = versao.getDtFim();
				if (dtFim != null) {
					if (data.compareTo(dtFim) <= 0 && data.compareTo(dtIni) >= 0) {
						return versao;
					}
				} else {
					if (data.compareTo(dtIni) >= 0) {
						return versao;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loaded once per constant on first use and then reused. The version is fixed when the enum is
	 * built, so the path does not change.
	 */
	public DescritorEscrituracao getDescritorVigente() {
		if (descritorVigente == null) {
			descritorVigente = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVigente());
		}
		return descritorVigente;
	}

	/**
	 * A request for the current version is served from the cache. Any other version is read from
	 * its resources again on every call.
	 */
	public DescritorEscrituracao getDescritorPelaVersao(int versaoDescritor) {
		if (versaoDescritor == versaoVigente) {
			return getDescritorVigente();
		}
		return ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao(versaoDescritor));
	}

	public String getCaminhoDescritorVigente() {
		return getCaminhoDescritorVersao(versaoVigente);
	}
	
	/**
	 * For id 7007 and version 2, this gives
	 * "/descritor/escrituracao/estrutura7007/v2/descritor.xml". The constructor probes the same
	 * pattern.
	 */
	public String getCaminhoDescritorVersao(int versao) {
		return "/descritor/escrituracao/estrutura"+idDescritor+"/v"+versao+"/descritor.xml";
	}
	
	/**
	 * Shows the description, such as "ESTRUTURA_7007", instead of the constant name.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
}
