/*
 * Builds the data for the ICMS ST apuração report from database queries. The constructor loads the
 * apuração rows once and caches them. getListaCorpoRelatorioSubstituicaoTributaria turns the first
 * cached row into labelled value lines. The getList… methods each run one named query through
 * obterProvedorParametrosDoXml, which pairs the query id with the stored idParametro. Each
 * getDemonstrativo… method wraps one of those lists in a DemonstrativoAjustes with fixed legend
 * and title texts. Only the apuração list is cached; every demonstrativo call queries the database
 * again.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesApuracaoICMSST;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ApuracaoICMSST;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesST;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DMSubsTributaria {

	/**
	 * Cache of the apuração rows. It is null only until the first load, which the constructor
	 * forces, so after construction it is never null.
	 */
	private List<ApuracaoICMSST> listaApuracaoICMSST = null;
	/**
	 * Parameter name under which idParametro is passed to every query built in this class.
	 */
	public static final String ID_PARAMETRO = "idParametro";
	/**
	 * Value bound to ID_PARAMETRO in every query; it is read when each query's parameter provider
	 * is built.
	 */
	private String idParametro;
	/**
	 * Source of all query results; it is fixed at construction and has no setter.
	 */
	private IDaoRegistrosFiscaisApuracao dao;

	/**
	 * The fields must be set before getListaApuracaoICMSST runs, because that load reads both dao
	 * and idParametro. The eager load makes construction itself run the query and throw
	 * ExcecaoBanco if it fails.
	 */
	public DMSubsTributaria(IDaoRegistrosFiscaisApuracao dao, String parametros) throws ExcecaoBanco {
		this.dao = dao;
		setIdParametro(parametros);
		getListaApuracaoICMSST();

	}

	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * A later change only affects queries built afterwards. The cached apuração list stays the one
	 * loaded for the constructor's parameter.
	 */
	public void setIdParametro(String parametro) {
		this.idParametro = parametro;
	}

	public IDaoRegistrosFiscaisApuracao getDao() {
		return dao;
	}

	/**
	 * Retorna uma Lista de ApuracaoICMSST.
	 * 
	 * @throws ExcecaoBanco
	 * */
	public List<ApuracaoICMSST> getListaApuracaoICMSST() throws ExcecaoBanco {
		// Lazy cache: the query runs only on the first call, and later calls return the same list
		// object.
		if (listaApuracaoICMSST == null) {
			// The field is set before the query runs. If the query throws, the field stays an
			// empty list, so later calls return it without querying again and existeApuracaoICMSST
			// reports false.
			listaApuracaoICMSST = new ArrayList<ApuracaoICMSST>();

			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			// These are the same two parameters that obterProvedorParametrosDoXml builds, here
			// with the fixed query for all apuração rows.
			provedor.adicionarParametro(ID_PARAMETRO, getIdParametro());
			provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracaoICMSST.LISTARTODASAPURACAOICMSSTE200.getId());
			try {
				// Each result row is mapped onto a new ApuracaoICMSST instance, and the resulting
				// list replaces the empty placeholder.
				listaApuracaoICMSST = CustomResultSet.getListDomainEnt(new ApuracaoICMSST(), dao.executarConsultaComProvedorDeParametros(provedor));
			} catch (SQLException e) {
				// Only SQLException is converted here; ExcecaoBanco raised by the DAO passes
				// through unchanged.
				throw new ExcecaoBanco(e);
			}
		}
		return listaApuracaoICMSST;
	}

	/**
	 * retorna true se houver Apuracao para o periodo caso contrário false
	 * 
	 * @return
	 */
	public boolean existeApuracaoICMSST() {
		// Relies on the list loaded by the constructor. Returns true when the query returned at
		// least one row, which is the condition getListaCorpoRelatorioSubstituicaoTributaria
		// needs.
		return listaApuracaoICMSST.size() > 0;
	}

	/**
	 * Retorna uma lista com as informações para o corpo do relatório ato002 da substituição tributária.
	 * 
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 * Throws Caso baja alguma exceção sql esta deve ser tratada.
	 */
	public List<CorpoRelatorioApuracaoICMS> getListaCorpoRelatorioSubstituicaoTributaria() throws ExcecaoBanco {
		List<CorpoRelatorioApuracaoICMS> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS>();
		// Only the first row is used. With no rows, get(0) throws IndexOutOfBoundsException, so
		// this precondition matches existeApuracaoICMSST returning true.
		ApuracaoICMSST apuracaoICMSST = (ApuracaoICMSST) getListaApuracaoICMSST().get(0);

		// Maps the movement flag to a display text. "0" and "1" get labels, while null or any
		// other value leaves an empty string, so the header line ends after the colon.
		String indicadorMovimentacao = "";
		if (apuracaoICMSST.getIND_MOV_ST() != null) {
			if (apuracaoICMSST.getIND_MOV_ST().equals("0")) {
				indicadorMovimentacao = " 0 - SEM OPERAÇÕES ST";
			} else if (apuracaoICMSST.getIND_MOV_ST().equals("1")) {
				indicadorMovimentacao = " 1 - COM OPERAÇÕEES ST";
			}
		}

		// A null state registration becomes an empty string, so the header never shows the word
		// null for it.
		String ieSt = "";
		if (apuracaoICMSST.getIE_ST() != null) {
			ieSt = apuracaoICMSST.getIE_ST();
		}

		// Header shared by every row. For example, IE_ST null, UF "SP" and IND_MOV_ST "1" give
		// "... - INSCRIÇÃO ESTADUAL:         UF: SP\nINDICADOR DE MOVIMENTAÇÃO ST :  1 - COM
		// OPERAÇÕEES ST", with the formatted dates before it. A null UF is concatenated as the
		// text null.
		String dataApuracao = "PERÍODO DE APURAÇÃO: " + Formatador.dateParaString(apuracaoICMSST.getDT_INI()) + " a " + Formatador.dateParaString(apuracaoICMSST.getDT_FIN()) + " - INSCRIÇÃO ESTADUAL: " + ieSt
				+ "        UF: " + apuracaoICMSST.getUF() + "\nINDICADOR DE MOVIMENTAÇÃO ST : " + indicadorMovimentacao;
		// Adds thirteen rows, each pairing a fixed label with one field of the apuração row and
		// the same header. The order of the add calls is the order of the rows in the returned
		// list.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO CREDOR ST DE PERÍODO ANTERIOR", apuracaoICMSST.getVL_SLD_CRED_ANT_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE ICMS - REF. DEVOLUÇÕES MERCADORIAS", apuracaoICMSST.getVL_DEVOL_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE ICMS ST - RESSARCIMENTOS", apuracaoICMSST.getVL_RESSARC_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE OUTROS CRÉDITOS ST", apuracaoICMSST.getVL_OUT_CRED_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A CRÉDITO DE ICMS ST (provenientes dos documentos fiscais)", apuracaoICMSST.getVL_AJ_CREDITOS_ST(),
				dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO ICMS RETIDO POR ST", apuracaoICMSST.getVL_RETENCAO_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE OUTROS DÉBITOS ST", apuracaoICMSST.getVL_OUT_DEB_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A DÉBITO DE ICMS ST (provenientes dos documentos fiscais).", apuracaoICMSST.getVL_AJ_DEBITOS_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE SALDO DEVEDOR ICMS ST ANTES DAS DEDUÇÕES", apuracaoICMSST.getVL_SLD_DEV_ANT_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DAS DEDUÇÕES ST", apuracaoICMSST.getVL_DEDUCOES_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO ICMS ST A RECOLHER", apuracaoICMSST.getVL_ICMS_RECOL_ST(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO CREDOR A TRANSPORTAR", apuracaoICMSST.getVL_SLD_CRED_ST_TRANSPORTAR(), dataApuracao));
		// The last row takes its value from DEB_ESP_ST under the extra-apuração label.
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALORES RECOLHIDOS OU A RECOLHER, EXTRA-APURAÇÃO", apuracaoICMSST.getDEB_ESP_ST(), dataApuracao));

		return listaCorpoRelatorio;
	}

	/**
	 * Builds a new provider for each call, binding the current idParametro and the given query id
	 * under the DAO's identifier key. It declares ExcecaoBanco but throws nothing itself in the
	 * shown code.
	 */
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String identificadorQuery) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro(ID_PARAMETRO, getIdParametro());
		provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, identificadorQuery);
		return provedor;
	}

	/**
	 * Retorna uma lista dos valores dos ajustes de debito e basta iterar -la para retornar for para exibir os valores.
	 * 
	 * @throws ExcecaoBanco
	 */

	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesDebitoST() throws ExcecaoBanco {
		// Same pattern as the other list methods: run one named query and map each row onto a
		// ValoresDemonstrativoAjustesST. The empty list created first is always replaced when the
		// query succeeds.
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODOSAJUSTESDEBITOST.getId())));
		} catch (Exception e) {
			// Catches Exception, so unchecked errors and ExcecaoBanco from the DAO are also
			// wrapped in a new ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna uma lista com os dados dos totais de ajuste a débitos especiais ST.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesDebitoEspeciaisST() throws ExcecaoBanco {

		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the special debit adjustments; rows are mapped the same way as the debit
			// adjustments.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODOSAJUSTESDEBITOEESPECIAISST.getId())));
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna um valor DemonstrativoValorTotalDeOutrosDebitosST
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoValorTotalDeOutrosDebitosST() throws ExcecaoBanco {

		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the total of other debits.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVOVALORTOTALDEOUTROSDEBITOSST.getId())));
		} catch (SQLException e) {
			// Only SQLException is wrapped here; unchecked exceptions and ExcecaoBanco from the
			// DAO propagate as they are.
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna uma lista com os dados do demonstrativo ST do valor total de débitos especiais.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoValorDebitosEspeciaisST() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the total of special debits.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVOVALORTOTALDEBITOSESPECIAISST.getId())));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna uma lista dos valores dos ajustes de Crédito e basta iterar -la para retornar for para exibir os valores.
	 * 
	 * @throws ExcecaoBanco
	 */

	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesCreditoST() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the credit adjustments; any exception is wrapped.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODOSAJUSTESACREDITOST.getId())));
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}

		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna uma lista dos valores das deduções provenientes de documentos fiscais.
	 * 
	 * @throws ExcecaoBanco
	 */

	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the deductions that come from fiscal documents; any exception is wrapped.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS.getId())));
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}

		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorne uma lista do valor total de outros creditos.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalDeOutrosCreditosST() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the total of other credits; only SQLException is wrapped.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVOVALORTOTALDEOUTROSCREDITOSST.getId())));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}

		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna uma lista com os resultados de demonstrativo de deduções st.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDasDeducoesST() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the ST deductions; only SQLException is wrapped.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODEDUCOESST.getId())));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/***
	 * Retornar uma lista de dados para o demonstrativo dos débitos extemporâneos ST.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneosST() throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
		try {
			// Query for the extemporaneous debits; any exception is wrapped.
			listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), dao
					.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST.DEMONSTRATIVODEBITOSEXTEMPORANEOSST.getId())));
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
		return listaValoresDemonstrativoAjustes;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoValorTotalDeOutrosCreditoST() throws ExcecaoBanco {

		// Each call builds a new object and runs its query again; nothing is cached. The legend
		// texts describe the third and fourth characters of the adjustment code shown in the
		// report.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setQuartoCaracter("2 - Outros créditos \n3 - Estorno de débitos");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A CRÉDITO ST");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A CRÉDITO ST");
		// The values come from the other-credits total query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListDemonstrativoValorTotalDeOutrosCreditosST());
		return demonstrativo;
	}

	public DemonstrativoAjustes getDemonstrativoAjustesCreditoST() throws ExcecaoBanco {

		// Credit adjustments from fiscal documents. The third-character legend lists three codes,
		// and the fourth is fixed to ICMS ST.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - Crédito por entradas \n1 - Outros créditos \n2 - Estorno de débitos");
		demonstrativo.setQuartoCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES A CRÉDITO ST - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A CRÉDITO ST");
		// Filled from the credit adjustments query, so a failure surfaces as ExcecaoBanco from
		// here.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesCreditoST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoValorTotalDeOutrosDebitosST() throws ExcecaoBanco {

		// Total of other debits: the third-character legend is ICMS ST, and the fourth lists the
		// other-debit and credit-reversal codes.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setQuartoCaracter("0 - Outros débitos \n1  Estorno de créditos.");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO ST");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A DÉBITO ST");
		// Filled from the other-debits total query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListValoresDemonstrativoValorTotalDeOutrosDebitosST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoAjustesDebitoST() throws ExcecaoBanco {

		// Debit adjustments from fiscal documents, with the legends in the reverse roles from the
		// totals demonstrativo above.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("3 - Débitos por saída \n4 - Outros débitos \n5 - Estorno de crédito");
		demonstrativo.setQuartoCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES A Débito ST - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A Débito ST");
		// Filled from the debit adjustments query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesDebitoST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoDasDeducoesST() throws ExcecaoBanco {

		// Deductions: the fourth-character legend is code 4, deductions from the assessed tax.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setQuartoCaracter("4 - Deduções do imposto apurado");
		demonstrativo.setTitulo("DEMONSTRATIVO DAS DEDUções ST ");
		demonstrativo.setTituloTotal("VALOR TOTAL DAS DEDUções ST");
		// Filled from the ST deductions query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListDemonstrativoDasDeducoesST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais() throws ExcecaoBanco {

		// Deductions from fiscal documents: the third-character legend is code 6.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("6 - Dedução");
		demonstrativo.setQuartoCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setTitulo("DEMONSTRATIVO DAS DEDUções ST - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A DÉBITO");
		// Filled from the deductions-from-documents query, so this object performs one query per
		// call.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais());

		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjuste
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoValorTotalDebitosEspecialST() throws ExcecaoBanco {
		// Total of special debits: the fourth-character legend is code 5.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setQuartoCaracter("5 - Débito Especial");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DE DÉBITOS ESPECIAIS ST");
		demonstrativo.setTituloTotal("VALOR TOTAL DE DÉBITOS ESPECIAIS ST");
		// Filled from the special-debits total query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListValoresDemonstrativoValorDebitosEspeciaisST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoAjustesDebitoEspeciaisST() throws ExcecaoBanco {

		// Special debit adjustments from fiscal documents: the third-character legend is code 7.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("7 - Débitos Especiais");
		demonstrativo.setQuartoCaracter("1 - ICMS ST (Operações com substituição tributária)");
		demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES DE DébitoS ESPECIAIS ST - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAIS DE AJUSTES DE Débito ESPECIAIS ST");
		// Filled from the special debit adjustments query.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesDebitoEspeciaisST());
		return demonstrativo;
	}

	/**
	 * Retorna um DemonstrativoAjustes.
	 * 
	 * @return
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public DemonstrativoAjustes getDemonstrativoDebitosExtemporaneosST() throws ExcecaoBanco {

		// Extemporaneous debits: the third-character legend has the same three codes as the debit
		// adjustments demonstrativo.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("3 - Débitos por saída \n4 - Outros débitos \n5 - Estorno de crédito");
		demonstrativo.setQuartoCaracter("1 - ICMS (Operações próprias)");
		demonstrativo.setTitulo("DEMONSTRATIVO DOS DébitoS EXTEMPORÂNEOS ST - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAL DOS DébitoS EXTEMPORÂNEOS ST");
		// Filled from the extemporaneous debits query; like every demonstrativo here, it carries
		// whatever rows that query returns, including none.
		demonstrativo.setListaValoresDemonstrativoAjustes(getListDemonstrativoDebitosExtemporaneosST());
		return demonstrativo;
	}

}
