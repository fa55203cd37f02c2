/*
 * Builds the data behind a report on ICMS sub-assessments for tax incentives. The constructor
 * loads the register 1920 rows for the given parameter through the DAO.
 * getListaCorpoRelatorioIncentivosFiscais turns the first row into labeled body lines and stores
 * that row's ID. Each quadro method then runs a named query through obterProvedorParametrosDoXml
 * and wraps the mapped rows in a DemonstrativoAjustes with fixed labels and titles. The quadro
 * methods read the stored ID, so they should run after the body lines are built; before that,
 * idParametroReg1920 still holds its initial value.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.queries.EnumQueriesApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.ApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.CorpoRelatorioApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.EnumRotuloCamposReg1920;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.ValoresDemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.ValoresDemonstrativoAjustesTabelaCodAj;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DMRegFiscalApuracaoIF {
	/**
	 * Set by getListaApuracaoICMSIF while the constructor runs; the other methods read it directly
	 * and assume it is not null.
	 */
	private List<ApuracaoICMSIF> listaApuracaoICMSIF = null;

	/**
	 * Names under which values go into the query provider: ID_PARAMETRO carries the 1920 row ID
	 * and ID_PARAMETRO_1910 carries the constructor's parameter.
	 */
	public static final String ID_PARAMETRO = "idParametro";
	public static final String ID_PARAMETRO_1910 = "idParametro1910";

	private String idParametro;
	/**
	 * Assigned only in getListaCorpoRelatorioIncentivosFiscais, from the ID of the first loaded
	 * row.
	 */
	private String idParametroReg1920 = "";

	private IDaoApuracaoICMSIF dao;

	/**
	 * Loads the 1920 rows at once, so any database failure appears here as ExcecaoBanco rather
	 * than on the first report call.
	 */
	public DMRegFiscalApuracaoIF(IDaoApuracaoICMSIF dao, String parametro)
			throws ExcecaoBanco {
		super();
		this.dao = dao;
		// Must come before the load, because the DAO query is built from idParametro.
		setIdParametro(parametro);
		getListaApuracaoICMSIF();

	}

	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * Changing the parameter after construction alters what is sent as ID_PARAMETRO_1910, but it
	 * does not reload the list loaded for the old value.
	 */
	public void setIdParametro(String parametro) {
		this.idParametro = parametro;
	}

	/**
	 * The null check means the query runs at most once per instance, because the field is never
	 * reset to null.
	 */
	private List<ApuracaoICMSIF> getListaApuracaoICMSIF() throws ExcecaoBanco {
		if (listaApuracaoICMSIF == null) {
			listaApuracaoICMSIF = new ArrayList<ApuracaoICMSIF>();
			try {
				// CustomResultSet maps each row of the DAO's result set into an ApuracaoICMSIF
				// entity. This replaces the empty list created just above, and a SQLException is
				// rethrown as ExcecaoBanco.
				listaApuracaoICMSIF = CustomResultSet.getListDomainEnt(new ApuracaoICMSIF(),
						dao.getSubApuracaoIcmsReg1920(idParametro));
			} catch (SQLException e) {
				throw new ExcecaoBanco(e);
			}
		}
		return listaApuracaoICMSIF;
	}

	/**
	 * True when the load returned at least one row. Callers should check this before
	 * getListaCorpoRelatorioIncentivosFiscais, which reads index 0 without a size check.
	 */
	public boolean existeApuracaoICMSIF() {
		return listaApuracaoICMSIF.size() > 0;
	}

	public List<CorpoRelatorioApuracaoICMSIF> getListaCorpoRelatorioIncentivosFiscais()
			throws ExcecaoBanco {

		// Returns twelve body lines built from the first loaded row only; any further rows are
		// ignored.
		List<CorpoRelatorioApuracaoICMSIF> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMSIF>();
		String dataApuracao;
		listaApuracaoICMSIF.get(0).getPeriodoApur();
		// Header text repeated on every body line, with a null field shown as empty text. For
		// example, a period P with IND_APUR_ICMS "3" and description D gives "Período de Apuração:
		// P" and, on the next line, "INDICADOR DE APURAÇÃO: 3 - D". With a null indicator, the
		// second line ends after the colon.
		dataApuracao = "Período de Apuração: "
				+ (listaApuracaoICMSIF.get(0).getPeriodoApur() != null ? listaApuracaoICMSIF
						.get(0).getPeriodoApur() : "")
				+ "\nINDICADOR DE APURAÇÃO: "
				+ (listaApuracaoICMSIF.get(0).getIND_APUR_ICMS() != null ? listaApuracaoICMSIF
						.get(0).getIND_APUR_ICMS()
						+ " - "
						+ listaApuracaoICMSIF.get(0)
								.getDescricaoInd_apur_icms()
						: "");

		// Each line pairs an EnumRotuloCamposReg1920 label with the first row's field of the same
		// name, in a fixed order that sets the order of the report body.
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_TOT_TRANSF_DEBITOS_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_TOT_TRANSF_DEBITOS_OA(),
						dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_TOT_AJ_DEBITOS_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_TOT_AJ_DEBITOS_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_ESTORNOS_CRED_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_ESTORNOS_CRED_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_TOT_TRANSF_CREDITOS_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_TOT_TRANSF_CREDITOS_OA(),
						dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_TOT_AJ_CREDITOS_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_TOT_AJ_CREDITOS_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_ESTORNOS_DEB_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_ESTORNOS_DEB_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_SLD_APURADO_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_SLD_APURADO_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_SLD_CREDOR_ANT_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_SLD_CREDOR_ANT_OA(), dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMSIF(
				EnumRotuloCamposReg1920.VL_TOT_DED.getRotuloDescritor(),
				listaApuracaoICMSIF.get(0).getVL_TOT_DED(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_ICMS_RECOLHER_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_ICMS_RECOLHER_OA(), dataApuracao));
		listaCorpoRelatorio
				.add(new CorpoRelatorioApuracaoICMSIF(
						EnumRotuloCamposReg1920.VL_SLD_CREDOR_TRANSP_OA
								.getRotuloDescritor(), listaApuracaoICMSIF
								.get(0).getVL_SLD_CREDOR_TRANSP_OA(),
						dataApuracao));
		listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMSIF(
				EnumRotuloCamposReg1920.DEB_ESP_OA.getRotuloDescritor(),
				listaApuracaoICMSIF.get(0).getDEB_ESP_OA(), dataApuracao));

		// Stores the ID so that obterProvedorParametrosDoXml sends it as ID_PARAMETRO to every
		// later quadro query.
		this.idParametroReg1920 = listaApuracaoICMSIF.get(0).getID();

		return listaCorpoRelatorio;

	}

	/**
	 * Bundles the three named parameters. The identificadorQuery value, under
	 * DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, selects which query the DAO runs.
	 */
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(
			String identificadorQuery) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro(ID_PARAMETRO, idParametroReg1920);
		provedor.adicionarParametro(ID_PARAMETRO_1910, this.idParametro);
		provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, identificadorQuery);		

		return provedor;
	}

	/**
	 * Runs the query whose ID comes from the enum constant and maps each row to
	 * ValoresDemonstrativoAjustes. Any exception, including runtime ones, is rethrown as
	 * ExcecaoBanco.
	 */
	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF parametroDoXml)
			throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			listaValoresDemonstrativoAjustes = CustomResultSet
					.getListDomainEnt(
							new ValoresDemonstrativoAjustes(),
							dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(parametroDoXml.getId())));

		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}

		return listaValoresDemonstrativoAjustes;
	}
	
	/**
	 * Same path as getListaValoresDemonstrativoAjustes; only the entity that rows are mapped into
	 * differs, here ValoresDemonstrativoAjustesTabelaCodAj.
	 */
	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesTabelaCodAj(EnumQueriesApuracaoICMSIF parametroDoXml)
			throws ExcecaoBanco {
		List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
		try {
			listaValoresDemonstrativoAjustes = CustomResultSet
					.getListDomainEnt(
							new ValoresDemonstrativoAjustesTabelaCodAj(),
							dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(parametroDoXml.getId())));

		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}

		return listaValoresDemonstrativoAjustes;
	}

// **********************************************************DEMONSTRATIVOS AJUSTES LIVRO E110

	/* Quadro 1 - Demonstrativo -Resumo -  Ajustes de estorno de débitos (E110) para débito nas subapurações (1900): */
	public DemonstrativoAjustes getDemonstrativoResumoAjustesEstornoDebitosE110()
			throws ExcecaoBanco {
		// Every quadro method follows the same pattern: set the third- and fourth-character labels
		// and the titles, then attach the rows of its own query. The quadros whose fourth
		// character comes from extraiIndicadorApuracaoICMS1900 hit the database twice.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("2 - Estorno de débitos");
		// The fourth-character label here is read from the database, not fixed as in the
		// other-assessment quadros.
		demonstrativo
				.setQuartoCaracter(extraiIndicadorApuracaoICMS1900(true));
		demonstrativo
				.setTitulo("RESUMO -  AJUSTES DE ESTORNO DE DÉBITOS (E110) PARA DÉBITO NAS SUBAPURAÇÕES(1900)");
		demonstrativo.setTituloTotal("TOTAL");

		// Uses the TabelaCodAj mapping, unlike the quadros that call
		// getListaValoresDemonstrativoAjustes.
		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesTabelaCodAj(EnumQueriesApuracaoICMSIF.DEMONSTRATIVORESUMOAJUSTESESTORNODEBITOSE110));
		return demonstrativo;
	}


	/* Quadro 2 - Demonstrativo do valor total dos ajustes a débito - Outras Apurações: */

	public DemonstrativoAjustes getDemonstrativoAjustesDebito()
			throws ExcecaoBanco {
		// Fixed labels; only the query rows vary from call to call.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("0 - Outros débitos");
		demonstrativo
				.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO - OUTRAS APURAÇÕES");
		demonstrativo.setTituloTotal("VALOR TOTAL DE AJUSTES A DÉBITO");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrValorTotalAjusDebitoOutrasOperacoes));
		return demonstrativo;
	}

	/* Quadro 3 - Demonstrativo do valor total dos estornos de créditos - Outras Apurações */

	public DemonstrativoAjustes getDemonstrativoValorTotalEstornosCreditos()
			throws ExcecaoBanco {
		// Same pattern as the debit quadro, with the credit-reversal labels and query.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("1 - Estorno de créditos");
		demonstrativo
				.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS ESTORNOS DE CRÉDITOS - OUTRAS APURAÇÕES");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS ESTORNOS DE CRÉDITOS");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrValorTotalEstornoCredito));
		return demonstrativo;
	}



	/* Quadro 4 - Demonstrativo -Resumo -  Ajustes de estorno de créditos (E110) para crédito nas subapurações (1900) */
	public DemonstrativoAjustes getDemonstrativoResumoAjustesEstornoCreditosE110()
			throws ExcecaoBanco {
		// Same structure as the debit-reversal summary, with the third character set to credit
		// reversal and its own query.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("5 - Estorno de créditos");
		demonstrativo
				.setQuartoCaracter(extraiIndicadorApuracaoICMS1900(true));
		demonstrativo
				.setTitulo("RESUMO -  AJUSTES DE ESTORNO DE CRÉDITOS(E110) PARA CRÉDITOS NAS SUBAPURAÇÕES(1900)");
		demonstrativo.setTituloTotal("TOTAL");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesTabelaCodAj(EnumQueriesApuracaoICMSIF.DEMONSTRATIVORESUMOAJUSTESESTORNOCREDITOSE110));
		return demonstrativo;
	}


//		  Quadro 5 - DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A CRÉDITO - OUTRAS APURAÇÕES
	public DemonstrativoAjustes getDemonstrativoAjustesCredito()
			throws ExcecaoBanco {
		// Fixed labels for other credits; the rows come from demonstrValorTotalAjusCredito.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("2 - Outros créditos");
		demonstrativo
				.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A CRÉDITO - OUTRAS APURAÇÕES");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS AJUSTES A CRÉDITO");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrValorTotalAjusCredito));
		return demonstrativo;
	}

//		Quadro 6 - Demonstrativo do valor total dos estornos de débitos - Outras Apurações
	public DemonstrativoAjustes getDemonstrativoValorTotalEstornosDebito()
			throws ExcecaoBanco {
		// Fixed labels for debit reversals; the rows come from demonstrValorTotalEstornoDebito.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("3 - Estorno de débitos");
		demonstrativo
				.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS ESTORNOS DE DÉBITOS - OUTRAS APURAÇÕES ");
		demonstrativo.setTituloTotal("VALOR TOTAL DOS ESTORNOS DE DÉBITOS");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrValorTotalEstornoDebito));
		return demonstrativo;
	}

//	  Quadro 7 - Demonstrativo das Deduções - Outras Apurações
	public DemonstrativoAjustes getDemonstrativoDeducoes()
			throws ExcecaoBanco {
		// Fixed labels for deductions; the rows come from demonstrDasDeducoes.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("4 - Deduções do imposto apurado");
		demonstrativo.setTitulo("DEMONSTRATIVO DAS DEDUÇÕES - OUTRAS APURAÇÕES");
		demonstrativo.setTituloTotal("VALOR TOTAL DAS DEDUÇÕES");
		
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrDasDeducoes));
		return demonstrativo;
	}
	
	/* Quadro 9 - Demonstrativo das Deduções Outras Apurações provenientes de Documentos Fiscais */
	public DemonstrativoAjustes getDemonstrativoDeducoesOutrasApuracoesProvenientesDocumentosFiscais()
			throws ExcecaoBanco {
		// The fourth character comes from the database, but the rows are mapped with
		// getListaValoresDemonstrativoAjustes rather than the TabelaCodAj variant.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("6 - Deduções");
		demonstrativo.setQuartoCaracter(extraiIndicadorApuracaoICMS1900(true));
		demonstrativo
				.setTitulo("DEMONSTRATIVO DAS DEDUÇÕES - OUTRAS APURAÇÕES - proveniente de documentos fiscais");
		demonstrativo.setTituloTotal("TOTAL");

		demonstrativo
				.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.DEMONSTRATIVODEDUCOESOUTRASAPURACOESPROVENIENTESDOCUMENTOSFISCAIS));
		
		return demonstrativo;
	}

//	  Quadro 11 - DEMONSTRATIVO DO VALOR TOTAL DOS DÉBITOS ESPECIAIS - OUTRAS APURAÇÕES
	public DemonstrativoAjustes getDemonstrativoValorTotalDebitosEspeciaisOutrasApur()
			throws ExcecaoBanco {
		// Fixed labels for special debits; the rows come from
		// demonstrValorTotalDebitoEspeciaisOutrasApur.
		DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
		demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");
		demonstrativo.setQuartoCaracter("5 - Débito Especial");
		demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS DÉBITOS ESPECIAIS - OUTRAS APURAÇÕES");
		demonstrativo.setTituloTotal("VALOR TOTAL DÉBITOS ESPECIAIS");
		
		demonstrativo.setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustes(EnumQueriesApuracaoICMSIF.demonstrValorTotalDebitoEspeciaisOutrasApur));
		return demonstrativo;
	}
	
	public DemonstrativoAjustes getDemonstrativoAjustesDebitosEspeciaisProvenientesDocumentosFiscais()
            throws ExcecaoBanco {
        // Special-debit adjustments taken from fiscal documents, with the fourth character read
        // from the database and the rows mapped through the TabelaCodAj variant.
        DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();
        demonstrativo.setTerceiroCaracter("7 - Débitos Especiais");
        demonstrativo.setQuartoCaracter(extraiIndicadorApuracaoICMS1900(true));
        demonstrativo
                .setTitulo("DEMONSTRATIVO DOS AJUSTES DE DÉBITOS ESPECIAIS - provenientes de documentos fiscais ");
        demonstrativo.setTituloTotal("TOTAIS DE AJUSTES DE DEBITOS ESPECIAIS");

        demonstrativo
                .setListaValoresDemonstrativoAjustes(getListaValoresDemonstrativoAjustesTabelaCodAj(EnumQueriesApuracaoICMSIF.DEMONSTAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS));
        
        return demonstrativo;
    }

	/**
	 * Runs the OBTERINDAPURICMS1900PAI query with the same parameters as the quadros and returns
	 * the indicator joined to its description. It returns "x" when the query yields no rows. Every
	 * caller shown passes true.
	 */
	private String extraiIndicadorApuracaoICMS1900(boolean comDescricao)
			throws ExcecaoBanco {
		ResultSet rs = dao
				.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSIF.OBTERINDAPURICMS1900PAI.getId()));
		String indApurComDescricao = "x";
		try {
			// Each row overwrites the previous text, so with several rows the last one wins.
			while (rs.next()) {
				indApurComDescricao = rs.getString("IND_APUR_ICMS") + " - "
						+ rs.getString("DESCR_COMPL_OUT_APUR");
			}
			// Closes the connection behind the result set once the rows are read, so rs cannot be
			// used after this point.
			rs.getStatement().getConnection().close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}

		// With comDescricao false, the text is cut to just before the space ahead of the first
		// hyphen. For example, "3 - D" has its hyphen at index 2, so substring(0, 1) gives "3".
		if (comDescricao)
			return indApurComDescricao;
		else
			return indApurComDescricao.substring(0,
					indApurComDescricao.indexOf("-") - 1);

	}
}
