/*
 * Builds the data for a DIFAL assessment report from the records tied to one parameter id. The
 * constructor stores the DAO and id, then loads the assessment list at once, and that list is
 * cached for the object's life. The report body is read from the first assessment record only.
 * Each demonstrativo pair works the same way: a list method gets a parameter provider holding the
 * id and a query identifier, runs it through the DAO and maps the rows into
 * ValoresDemonstrativosDifal, and a wrapper method adds titles and character labels. SQL failures
 * reach callers as ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesApuracoesDIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.ApuracaoDIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.CorpoRelatorioApuracaoICMS_DIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.DemonstrativoDifal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.ValoresDemonstrativosDifal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one parameter id and the assessment list loaded for it, so the report methods share one
 * query result instead of querying per call.
 */
public class DMDIFAL {
	/**
	 * Stays null until the first call to getListaApuracaoDIFAL, which the constructor makes, so
	 * after construction it holds the loaded list.
	 */
	private List<ApuracaoDIFAL> listaApuracaoDIFAL = null;
	/**
	 * Key under which the parameter id is put in every parameter provider built here, so the
	 * queries can find the id by this name.
	 */
	public static final String ID_PARAMETRO = "idParametro";

	private String idParametro;

	/**
	 * Source of every query result in this class; each read method passes its parameter provider
	 * to it.
	 */
	private IDaoRegistrosFiscaisApuracao dao;

	/**
	 * Order matters: the id must be set before the list is loaded, because the load puts
	 * getIdParametro into the query parameters. A database failure here makes construction fail
	 * with ExcecaoBanco.
	 */
	public DMDIFAL(IDaoRegistrosFiscaisApuracao dao, String parametro) throws ExcecaoBanco {
		this.dao = dao;
		setIdParametro(parametro);
		getListaApuracaoDIFAL();
	}

	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * Changing the id after construction does not reload the cached assessment list, but the
	 * demonstrativo queries will use the new id.
	 */
	public void setIdParametro(String parametro) {
		this.idParametro = parametro;
	}

	public IDaoRegistrosFiscaisApuracao getDao() {
		return dao;
	}

	/**
	 * Lazily loads the assessments with the LISTAR_TODAS_APURACOES_DIFAL_E300 query and caches the
	 * result, so later calls return the same list without querying again.
	 */
	public List<ApuracaoDIFAL> getListaApuracaoDIFAL() throws ExcecaoBanco {
		if (listaApuracaoDIFAL == null) {
			// An empty list is put in place before the query runs. If the query throws, the field
			// keeps this empty list, and later calls return it without retrying.
			listaApuracaoDIFAL = new ArrayList<ApuracaoDIFAL>();
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			// The same two parameters, id and query identifier, are built by
			// obterProvedorParametrosDoXml. Here they are built inline with a fixed query id.
			provedor.adicionarParametro(DMDIFAL.ID_PARAMETRO, getIdParametro());
			provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracoesDIFAL.LISTAR_TODAS_APURACOES_DIFAL_E300.getId());
			try {
				// Maps each result row onto a new ApuracaoDIFAL, using the empty instance passed
				// as the template, and replaces the placeholder list.
				listaApuracaoDIFAL = CustomResultSet.getListDomainEnt(new ApuracaoDIFAL(), this.dao.executarConsultaComProvedorDeParametros(provedor));
			} catch (SQLException e) {
				throw new ExcecaoBanco(e);
			}
		}
		return listaApuracaoDIFAL;
	}

	/**
	 * Reports whether any assessment was loaded. It reads the field directly, which relies on the
	 * constructor having filled it.
	 */
	public boolean existeApuracaoDIFAL() {
		return listaApuracaoDIFAL.size() > 0 ? true : false;
	}

	/**
	 * Metodo responsavel por montar um provedor de parametros de acordo com a
	 * query a ser executada
	 * 
	 * @param identificadorQuery
	 *            identificador da query a ser executada
	 * @return ProvedorDeParametrosDoXml com os parametros de acordo com a query
	 *         a ser executada
	 * @throws ExcecaoBanco
	 */
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String identificadorQuery) throws ExcecaoBanco {
		// A new provider is made on each call, so parameters from one query never carry over into
		// another.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro(DMDIFAL.ID_PARAMETRO, getIdParametro());
		provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, identificadorQuery);
		return provedor;
	}

	// ================Corpo do relatório================

	public List<CorpoRelatorioApuracaoICMS_DIFAL> getListaCorpoRelatorioDifal() throws ExcecaoBanco {
		// Produces one report row per assessment value, twelve rows in the order added below.
		// Every row carries the same header text.
		List<CorpoRelatorioApuracaoICMS_DIFAL> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS_DIFAL>();
		// Only the first assessment is used, and an empty list makes get(0) throw, so callers need
		// existeApuracaoDIFAL to be true before calling this.
		ApuracaoDIFAL apuracaoDifal = getListaApuracaoDIFAL().get(0);
		// Stays empty when the movement indicator is null or is any value other than "0" or "1".
		String indicadorMovimentacao = "";
		if (apuracaoDifal.getIND_MOV_DIFAL() != null) {
			if (apuracaoDifal.getIND_MOV_DIFAL().equals("0")) {
				indicadorMovimentacao = " 0 -  Sem opera\u00e7\u00f5es com ICMS Diferencial de Al[iquota da UF de Origem/Destino";
			} else if (apuracaoDifal.getIND_MOV_DIFAL().equals("1")) {
				indicadorMovimentacao = " 1 -  Com opera\u00e7\u00f5es de ICMS Diferencial de Al[iquota da UF de Origem/Destino";
			}
		}
		String ieSt = "";
		// Header shared by all rows. For example, with a UF of "SP" and a null IE_ST, it reads
		// "período de apuração: <start> a <end>", then a new line with " UF DIFAL: SP", then a new
		// line with the indicator text. The state registration part is added only when IE_ST is
		// not null.
		String dataApuracao = "per\u00edodo de apura\u00e7\u00e3o: " + Formatador.dateParaString(apuracaoDifal.getDT_INI()) + " a " + Formatador.dateParaString(apuracaoDifal.getDT_FIN()) + "\n UF DIFAL: " + apuracaoDifal.getUF() + (apuracaoDifal.getIE_ST() == null ? "" : (" INSCRI\u00c7\u00c3O ESTADUAL DIFAL:" + apuracaoDifal.getIE_ST())) + "\nINDICADOR DE MOVIMENTA\u00c7\u00c3O: " + indicadorMovimentacao;

		// Each row pairs a fixed label with one value getter from the assessment. The order of
		// these add calls is the order in which the rows appear.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor do Saldo credor de per\u00edodo anterior  ICMS Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_SLD_CRED_ANT_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total dos d\u00e9bitos por sa\u00eddas e presta\u00e7\u00f5es com d\u00e9bito do ICMS referente ao diferencial de aliquota devido \u00e1 UF do Remetente/Destinat\u00e1rio", apuracaoDifal.getVL_TOT_DEBITOS_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor Total dos ajustes Outros d\u00e9bitos ICMS Diferencial de al\u00edquota da UF de Origem/Destino  e Estorno de cr\u00e9ditos ICMS Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_OUT_DEB_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total dos d\u00e9bitos FCP por sa\u00eddas e presta\u00e7\u00f5es ", apuracaoDifal.getVL_TOT_DEB_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total dos cr\u00e9ditos do ICMS referente ao diferencial de al\u00edquota devido \u00e1 UF dos Remetente/ Destinat\u00e1rio", apuracaoDifal.getVL_TOT_CREDITOS_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total dos cr\u00e9ditos FCP por Entradas", apuracaoDifal.getVL_TOT_CRED_FCP(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total de Ajustes Outros cr\u00e9ditos ICMS Diferencial de al\u00edquota da UF de Origem/Destino e Estorno de d\u00e9bitos ICMS Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_OUT_CRED_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total de Saldo devedor ICMS Diferencial de al\u00edquota da UF de Origem/Destino antes das dedu\u00e7\u00f5es", apuracaoDifal.getVL_SLD_DEV_ANT_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor total dos ajustes Dedu\u00e7\u00f5es ICMS Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_DEDUCOES_DIFAL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valor recolhido ou a recolher referente a FCP e Imposto do Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_RECOL(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Saldo credor a transportar para o per\u00edodo seguinte referente a FCP e Imposto do Diferencial de al\u00edquota da UF de Origem/Destino", apuracaoDifal.getVL_SLD_CRED_TRANSPORTAR(), dataApuracao));
		// Last row, showing the DEB_ESP_DIFAL value under an extra-assessment label.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS_DIFAL("Valores recolhidos ou a recolher, extra-apura\u00e7\u00e3o", apuracaoDifal.getDEB_ESP_DIFAL(), dataApuracao));
		return listaCorpoRelatorio;
	}

	// =================================Demonstrativos====================================================================
	// Demonstrativos de valor total dos ajustes de créditos

	public DemonstrativoDifal getDemonstrativoValorTotalAjustesCreditoDIFAL() throws ExcecaoBanco {
		// Wraps the credit adjustment values with their titles. The two character labels set next
		// are display text; this method does not use them to filter anything.
		DemonstrativoDifal demonstrativo = new DemonstrativoDifal();
		demonstrativo.setTerceiroCaracter("2 ou 3");
		demonstrativo.setQuartoCaracter("2 ou 3");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES CR\u00c9DITOS DIFAL");
		demonstrativo.setTituloTotal("TOTAL DE AJUSTES A CR\u00c9DITO");
		demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesCreditoDIFAL());
		return demonstrativo;
	}

	/**
	 * Runs the credit adjustments query for the current id. Any rows returned replace the initial
	 * empty list.
	 */
	public List<ValoresDemonstrativosDifal> getListDemonstrativoValorTotalAjustesCreditoDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativosDifal>();
		try {
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal(), this.dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL.getId())));
			return listaValoresDemonstrativoAjustes;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}

	// Demonstrativo de Ajustes de débitos
	public DemonstrativoDifal getDemonstrativoValorTotalAjustesDebitoDIFAL() throws ExcecaoBanco {
		// Same shape as the credit demonstrativo, but with a fourth character label of "0 ou 1"
		// and the debit titles.
		DemonstrativoDifal demonstrativo = new DemonstrativoDifal();
		demonstrativo.setTerceiroCaracter("2 ou 3");
		demonstrativo.setQuartoCaracter("0 ou 1");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A D\u00c9BITO DIFAL");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A D\u00c9BITO DIFAL");
		demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalAjustesDebitoDIFAL());
		return demonstrativo;
	}

	/**
	 * Runs the debit adjustments query for the current id.
	 */
	public List<ValoresDemonstrativosDifal> getListDemonstrativoValorTotalAjustesDebitoDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal> listaValoresDemonstrativoDifal = new ArrayList<ValoresDemonstrativosDifal>();
		try {
			listaValoresDemonstrativoDifal = CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal(), this.dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL.getId())));
			return listaValoresDemonstrativoDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	}

	// Demonstrativo de deduções
	public DemonstrativoDifal getDemonstrativoValorTotalDeducoesDifal() throws ExcecaoBanco {
		// Deductions demonstrativo, labeled with a fourth character of "4".
		DemonstrativoDifal demonstrativo = new DemonstrativoDifal();
		demonstrativo.setTerceiroCaracter("2 ou 3");
		demonstrativo.setQuartoCaracter("4");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DAS DEDU\u00c7\u00d5ES DIFAL");
		demonstrativo.setTituloTotal("TOTAL DAS DEDU\u00c7\u00d5ES DIFAL");
		demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoValorTotalDeducoesDIFAL());
		return demonstrativo;
	}

	/**
	 * Runs the deductions query for the current id.
	 */
	public List<ValoresDemonstrativosDifal> getListDemonstrativoValorTotalDeducoesDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal>();
		try {
			listaValoresDemonstrativosDifal = CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal(), this.dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL.getId())));
			return listaValoresDemonstrativosDifal;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}

	// Demonstrativo de débitos especiais Difal
	public DemonstrativoDifal getDemonstrativoValorTotalDebitosEspeciaisDIFAL() throws ExcecaoBanco {
		// Special debits demonstrativo, labeled with a fourth character of "5".
		DemonstrativoDifal demonstrativo = new DemonstrativoDifal();
		demonstrativo.setTerceiroCaracter("2 ou 3");
		demonstrativo.setQuartoCaracter("5");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DE D\u00c9BITOS ESPECIAIS DIFAL");
		demonstrativo.setTituloTotal("TOTAL DE D\u00c9BITOS ESPECIAIS DIFAL");
		demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoDebitosEspeciaisDIFAL());
		return demonstrativo;
	}

	/**
	 * Runs the special debits query for the current id. Like the debit list, it wraps any
	 * Exception.
	 */
	public List<ValoresDemonstrativosDifal> getListDemonstrativoDebitosEspeciaisDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal>();
		try {
			listaValoresDemonstrativosDifal = CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal(), this.dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL.getId())));
			return listaValoresDemonstrativosDifal;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	}

	// Demonstrativo de débitos extemporâneos Difal
	public DemonstrativoDifal getDemonstrativoDebitosExtemporaneosDIFAL() throws ExcecaoBanco {
		// Unlike the other demonstrativos, this one sets no third or fourth character labels, so
		// those fields keep whatever DemonstrativoDifal starts with.
		DemonstrativoDifal demonstrativo = new DemonstrativoDifal();
		demonstrativo.setTitulo("DEMONSTRATIVO DOS D\u00c9BITOS EXTEMPOR\u00c2NEOS DIFAL - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAL DOS D\u00c9BITOS EXTEMPOR\u00c2NEOS DIFAL");
		demonstrativo.setListaValoresDemonstrativoDifal(getListDemonstrativoDebitosExtemporaneosDIFAL());
		return demonstrativo;
	}

	/**
	 * Runs the query for out-of-period debits that come from fiscal documents, for the current id.
	 */
	public List<ValoresDemonstrativosDifal> getListDemonstrativoDebitosExtemporaneosDIFAL() throws ExcecaoBanco {
		List<ValoresDemonstrativosDifal> listaValoresDemonstrativosDifal = new ArrayList<ValoresDemonstrativosDifal>();
		try {
			listaValoresDemonstrativosDifal = CustomResultSet.getListDomainEnt(new ValoresDemonstrativosDifal(), this.dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracoesDIFAL.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS.getId())));
			return listaValoresDemonstrativosDifal;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}

	}
}
