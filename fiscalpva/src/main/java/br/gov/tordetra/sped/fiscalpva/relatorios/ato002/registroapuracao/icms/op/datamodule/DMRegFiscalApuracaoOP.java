/*
 * Builds the data for an ICMS assessment report from database queries run through the injected
 * DAO. The constructor loads and caches the main assessment rows. existeApuracaoICMSOP tests those
 * rows, and getListaCorpoRelatorioOperacoesProprias turns them into labelled report-body lines.
 * Every other query goes through obterProvedorParametrosDoXml, which pairs the shared idParametro
 * with a query identifier from EnumQueriesApuracaoICMSOP; the list methods run those queries on
 * each call and map the rows through CustomResultSet. The builder methods wrap each list in a
 * DemonstrativoAjustes with fixed titles and code legends, and database failures reach callers as
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesApuracaoICMSOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ApuracaoICMSOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesOPDesc;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoDeclaratorios;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DMRegFiscalApuracaoOP implements IDMRegFiscalApuracaOP {

    /**
     * Cached rows of the main assessment query. Null means not yet loaded; once the constructor
     * returns, it holds the mapped result, which existeApuracaoICMSOP and
     * getListaCorpoRelatorioOperacoesProprias read directly without reloading.
     */
    private List<ApuracaoICMSOP> listaApuracaoICMSOP = null;
    /**
     * Value bound to the "idParametro" query parameter. It is read afresh each time a provider is
     * built, so every query made through obterProvedorParametrosDoXml uses whatever value it holds
     * at that moment.
     */
    private String idParametro;
    /**
     * Executes every query in this class; each call hands it a freshly built parameter provider.
     */
    private IDaoRegistrosFiscaisApuracao dao;
    private boolean OP = true;

    /**
     * Stores the DAO and the parameter id, then loads the main assessment rows immediately, so a
     * database failure makes construction itself throw ExcecaoBanco. The id must be set before the
     * load, because the load reads idParametro to bind its query.
     */
    public DMRegFiscalApuracaoOP(IDaoRegistrosFiscaisApuracao dao, String parametro) throws ExcecaoBanco {
	this.dao = dao;
	this.setIdParametro(parametro);
	// The return value is ignored; the call is made only to fill listaApuracaoICMSOP.
	getListaApuracaoICMSOP();
    }

    public IDaoRegistrosFiscaisApuracao getDao() {
	return dao;
    }

    @Override
    public String getIdParametro() {
	return idParametro;
    }

    /**
     * Changing the id after construction does not reload listaApuracaoICMSOP, which stays cached
     * for the earlier id. It does change the parameter of every demonstrativo query run
     * afterwards, so the report body and the demonstrativos can then refer to different ids.
     */
    @Override
    public void setIdParametro(String parametro) {
	this.idParametro = parametro;
    }

    /**
     * Lazily runs the query that lists the assessment rows and caches the mapped list. Once the
     * field is non-null, later calls return the same list without touching the database.
     */
    private List<ApuracaoICMSOP> getListaApuracaoICMSOP() throws ExcecaoBanco {

	if (listaApuracaoICMSOP == null) {

	    // The query result replaces this empty list on success. If the query throws SQLException,
	    // the field keeps the empty list, and a later call would return it without querying again
	    // because the field is no longer null.
	    listaApuracaoICMSOP = new ArrayList<ApuracaoICMSOP>();

	    ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

	    // This is the same parameter pair that obterProvedorParametrosDoXml builds, written inline
	    // here with the fixed query id that lists all assessment rows.
	    provedor.adicionarParametro("idParametro", this.getIdParametro());

	    provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracaoICMSOP.LISTARTODASAPURACAOICMSOPE100EE110.getId());

	    // Only SQLException is caught and wrapped here. Unchecked exceptions from the DAO or the
	    // mapping pass through unwrapped, unlike the demonstrativo list methods, which wrap every
	    // Exception.
	    try {
		listaApuracaoICMSOP = CustomResultSet.getListDomainEnt(new ApuracaoICMSOP(), dao.executarConsultaComProvedorDeParametros(provedor));
	    } catch (SQLException e) {
		throw new ExcecaoBanco(e);
	    }
	}

	return listaApuracaoICMSOP;
    }

    @Override
    public boolean existeApuracaoICMSOP() {
	// Reads the list loaded by the constructor and is true when the query returned at least one
	// row. Check it before calling getListaCorpoRelatorioOperacoesProprias, which reads the first
	// row.
	return listaApuracaoICMSOP.size() > 0;
    }

    /**
     * Builds the report body from the first assessment row only: fourteen lines in a fixed order,
     * each pairing a caption with one value of that row and the shared period label. Any further
     * rows in the cached list are ignored. With an empty list the first get(0) throws
     * IndexOutOfBoundsException, so existeApuracaoICMSOP must return true first.
     */
    @Override
    public List<CorpoRelatorioApuracaoICMS> getListaCorpoRelatorioOperacoesProprias() throws ExcecaoBanco {

	List<CorpoRelatorioApuracaoICMS> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS>();

	// The period label is built once from the start and end dates of the first row, both formatted
	// by Formatador.dateParaString, and the same string is reused on all fourteen lines.
	String dataApuracao = "Período de Apuração: " + Formatador.dateParaString(listaApuracaoICMSOP.get(0).getDT_INI()) + " a " + Formatador.dateParaString(listaApuracaoICMSOP.get(0).getDT_FIN());
	// The order of these calls is the order of the lines in the returned list. Each value is
	// passed exactly as the row getter returns it; no arithmetic is done here, so any totals must
	// already be in the row.
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("SAÍDAS E PRESTAÇÕES COM DÉBITO DO IMPOSTO", (listaApuracaoICMSOP.get(0)).getVL_TOT_DEBITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A DÉBITO (decorrentes do documento fiscal)", (listaApuracaoICMSOP.get(0)).getVL_AJ_DEBITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A DÉBITO DO IMPOSTO", (listaApuracaoICMSOP.get(0)).getVL_TOT_AJ_DEBITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS ESTORNOS DE CRÉDITOS", (listaApuracaoICMSOP.get(0)).getVL_ESTORNOS_CRED(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS CRÉDITOS POR ENTRADAS E AQUISIÇÕES COM CRÉDITO DO IMPOSTO", (listaApuracaoICMSOP.get(0)).getVL_TOT_CREDITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A CRÉDITO (decorrentes do documento fiscal)", (listaApuracaoICMSOP.get(0)).getVL_AJ_CREDITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS AJUSTES A CRÉDITO DO IMPOSTO", (listaApuracaoICMSOP.get(0)).getVL_TOT_AJ_CREDITOS(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS ESTORNOS DE DÉBITOS", (listaApuracaoICMSOP.get(0)).getVL_ESTORNOS_DEB(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DO SALDO CREDOR DO período ANTERIOR", (listaApuracaoICMSOP.get(0)).getVL_SLD_CREDOR_ANT(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO DEVEDOR", (listaApuracaoICMSOP.get(0)).getVL_SLD_APURADO(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DAS DEDUÇÕES", (listaApuracaoICMSOP.get(0)).getVL_TOT_DED(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DO ICMS A RECOLHER", (listaApuracaoICMSOP.get(0)).getVL_ICMS_RECOLHER(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DO SALDO CREDOR A TRANSPORTAR PARA O período SEGUINTE", (listaApuracaoICMSOP.get(0)).getVL_SLD_CREDOR_TRANSPORTAR(), dataApuracao));
	listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALORES RECOLHIDOS OU A RECOLHER, EXTRA-APURAÇÃO", (listaApuracaoICMSOP.get(0)).getDEB_ESP(), dataApuracao));

	return listaCorpoRelatorio;
    }

    /**
     * Builds a new provider on every call with two parameters: idParametro, read at call time, and
     * the given query identifier under DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY. Each
     * demonstrativo list method passes its own enum query id here, so the lists differ only by
     * that id and by the entity they map into.
     */
    @Override
    public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String identificadorQuery) throws ExcecaoBanco {

	ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

	provedor.adicionarParametro("idParametro", this.getIdParametro());
	provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, identificadorQuery);

	return provedor;
    }

    /**
     * Runs the debit-adjustment query and maps each row into ValoresDemonstrativoAjustesOPDesc,
     * the type the detail queries here use. The total queries map into
     * ValoresDemonstrativoAjustesOP and the declaratory query into
     * ValoresDemonstrativoDeclaratorios. Nothing is cached, so every call queries the database
     * again.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesDebito() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODOSAJUSTESDEBITOOP.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    // Any exception, checked or unchecked, from building the provider, running the query or
	    // mapping the rows is wrapped in ExcecaoBanco, so callers handle one type. The null
	    // initial value is never returned.
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Same steps as the debit version, with the credit-adjustment query id and the same detail row
     * type; the result backs getDemonstrativoAjustesCredito.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesCredito() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODOSAJUSTESACREDITOOP.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Deductions taken from fiscal documents use the detail row type; the result backs
     * getDemonstrativoDasDeducoesProvnienteDocFiscais.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativodosDedProvenientedeDocFiscais() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * From here through getListDemonstrativoDeducoes, the total queries map rows into
     * ValoresDemonstrativoAjustesOP rather than the Desc type. Changing the new instance passed to
     * getListDomainEnt changes which entity the rows become.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalAjustesDebito() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORTOTALAJUSTESDEBITO.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Rows for the special-debit total; the result backs
     * getDemonstrativoValorTotalDebitosEpeciais.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalDebitoEspecial() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORTOTALDEBITOSESPECIAIS.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Rows for the credit-adjustment total; the result backs
     * getDemonstrativoValorTotalAjustesCredito.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalAjustesCredito() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORTOTALAJUSTESCREDITO.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Rows for the credit-reversal total; the result backs
     * getDemonstrativoValorTotalEstornosCreditos.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalEstornosCreditos() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORTOTALESTORNOSCREDITOS.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Rows for the debit-reversal total; the result backs
     * getDemonstrativoValorTotalEstornosDebito.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalEstornosDebito() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORTOTALESTORNOSDEBITO.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Rows for the deduction total; the result backs getDemonstrativoDeducoes.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoDeducoes() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOP(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODEDUCOES.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Back to the detail row type. This is the list read by the deprecated
     * getDemonstrativoDebitosExtemporaneos.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;

	try {

	    listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(), dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODEBITOSEXTEMPORANEOS.getId())));

	    return listaValoresDemonstrativoAjustes;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * The same local variable name recurs in the next three methods, though each runs a different
     * query; only the enum id passed to obterProvedorParametrosDoXml tells them apart.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;

	try {

	    listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS.getId())));

	    return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Detail rows for credit reversals in the sub-assessments; the result backs
     * getDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;

	try {

	    listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOAJUSTESDEESTORNODECREDITONASSUBAPURACOES.getId())));

	    return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Detail rows for the debit-reversal summary of the sub-assessments; the result backs
     * getDemonstrativoResumoAjustesDebitosE110SubApuracoes.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoResumoAjustesDebitosE110SubApuracoes() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;

	try {

	    listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVORESUMOAJUSTESDEBITOE110SUBAPURACOES.getId())));

	    return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Detail rows read by getDemonstrativoDebitosExtemporaneos2014, mapped into the same Desc type
     * as the older extemporaneous list.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos2014() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = null;

	try {

	    listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesOPDesc(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVODEBITOSEXTEMPORANEOS2014.getId())));

	    return listaValoresDemonstrativoDebitosEspeciaisProvenientesDocumentosFicais;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * The only query here that maps into ValoresDemonstrativoDeclaratorios; the list is still
     * returned as List<ValoresDemonstrativoAjustes>, so callers see the common type.
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValoresDeclaratorios() throws ExcecaoBanco {

	List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoValoresDeclaratorios = null;

	try {

	    listaValoresDemonstrativoValoresDeclaratorios = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoDeclaratorios(),
		    dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSOP.DEMONSTRATIVOVALORESDECLARATORIOS.getId())));

	    return listaValoresDemonstrativoValoresDeclaratorios;

	} catch (Exception e) {
	    throw new ExcecaoBanco(e);
	}
    }

    /**
     * Uses the same legends, title and total caption as getDemonstrativoAjustesDebito, but its
     * rows come from getListDemonstrativoDebitosExtemporaneos. The two demonstrativos therefore
     * differ only in their rows.
     */
    @Override
    @Deprecated
    public DemonstrativoAjustes getDemonstrativoDebitosExtemporaneos() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	// The codes are joined into one string separated by newline characters, one code per line.
	demonstrativo.setTerceiroCaracter("3- Débitos por saída \n" + "4 - Outros débitos \n" + "5  Estorno de crédito");

	demonstrativo.setQuartoCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES A DÉBITO - provenientes dos documentos fiscais");

	demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A DÉBITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoDebitosExtemporaneos());

	return demonstrativo;
    }

    /**
     * Credit-reversal summary for the sub-assessments. The third-character legend holds a single
     * code, and the fourth-character legend lists six other-assessment indicators, coded three to
     * eight.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("5 - Estorno de crédito");

	demonstrativo.setQuartoCaracter("Indicador de outra apuração do ICMS:\n3 - APURAÇÃO 1\n4 - APURAÇÃO 2\n5 - APURAÇÃO 3\n6 - APURAÇÃO 4 \n7 - APURAÇÃO 5\n8 - APURAÇÃO 6");

	demonstrativo.setTitulo("RESUMO - AJUSTES DE ESTORNO DE CRÉDITO (E110) PARA CRÉDITOS NAS SUBAPURAÇÕES(1900)");

	demonstrativo.setTituloTotal("TOTAL");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes());

	return demonstrativo;
    }

    /**
     * Each builder creates a fresh DemonstrativoAjustes and sets the third- and fourth-character
     * legends, the title and the total caption, then attaches the list from its paired query
     * method. The list call comes last, so a database failure throws ExcecaoBanco before anything
     * is returned, and no partly filled object reaches the caller.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoAjustesDebito() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("3 - Débitos por saída \n" + "4 - Outros débitos \n" + "5 - Estorno de crédito");

	demonstrativo.setQuartoCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES A DÉBITO - provenientes dos documentos fiscais");

	demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A DÉBITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListValoresDemonstrativoAjustesDebito());

	return demonstrativo;
    }

    /**
     * In the total builders the legends are swapped: the third character names the own-operations
     * tax and the fourth names the kind of adjustment, here code zero for other debits.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValorTotalAjustesDebito() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("0 - Outros débitos");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO ");

	demonstrativo.setTituloTotal("VALOR TOTAL DE AJUSTES A DÉBITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValorTotalAjustesDebito());

	return demonstrativo;
    }

    /**
     * Fourth-character code one, credit reversals; the rows come from
     * getListDemonstrativoValorTotalEstornosCreditos.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValorTotalEstornosCreditos() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("1 - Estorno de créditos");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS ESTORNOS DE CRÉDITOS ");

	demonstrativo.setTituloTotal("VALOR TOTAL DOS ESTORNOS DE CRÉDITOS");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValorTotalEstornosCreditos());

	return demonstrativo;
    }

    /**
     * Mirrors the credit-reversal summary for debit reversals, with the same six-indicator legend
     * for the fourth character.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoResumoAjustesDebitosE110SubApuracoes() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("2 - Estorno de débitos");

	demonstrativo.setQuartoCaracter("Indicador de outra apuração do ICMS:\n3 - APURAÇÃO 1\n4 - APURAÇÃO 2\n5 - APURAÇÃO 3\n6 - APURAÇÃO 4 \n7 - APURAÇÃO 5\n8 - APURAÇÃO 6");

	demonstrativo.setTitulo("RESUMO - AJUSTES DE ESTORNO DE DÉBITOS (E110) PARA DÉBITO NAS SUBAPURAÇÕES(1900)");

	demonstrativo.setTituloTotal("TOTAL");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoResumoAjustesDebitosE110SubApuracoes());

	return demonstrativo;
    }

    /**
     * Credit adjustments taken from fiscal documents: the third-character legend lists codes zero
     * to two, and the fourth fixes the own-operations tax.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoAjustesCredito() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - Crédito por entradas \n" + "1 - Outros créditos \n" + "2 - Estorno de débitos");

	demonstrativo.setQuartoCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES A CRÉDITO -  provenientes de documentos fiscais");

	demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A CRÉDITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListValoresDemonstrativoAjustesCredito());

	return demonstrativo;
    }

    /**
     * Fourth-character code two; the rows come from getListDemonstrativoValorTotalAjustesCredito.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValorTotalAjustesCredito() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("2 - Outros créditos");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A CRÉDITO ");

	demonstrativo.setTituloTotal("VALOR TOTAL DOS  AJUSTES A CRÉDITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValorTotalAjustesCredito());

	return demonstrativo;
    }

    /**
     * Fourth-character code three; the rows come from
     * getListDemonstrativoValorTotalEstornosDebito.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValorTotalEstornosDebito() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("3 - Estorno de débitos");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS ESTORNOS DE DÉBITOS ");

	demonstrativo.setTituloTotal("VALOR TOTAL DOS ESTORNOS DE DÉBITOS");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValorTotalEstornosDebito());

	return demonstrativo;
    }

    /**
     * Fourth-character code four; the rows come from getListDemonstrativoDeducoes.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoDeducoes() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("4 - Deduções do imposto apurado");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DAS DEDUÇÕES");

	demonstrativo.setTituloTotal("VALOR TOTAL DAS DEDUÇÕES");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoDeducoes());

	return demonstrativo;
    }

    /**
     * Third-character code six; the rows come from the fiscal-document deductions query.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoDasDeducoesProvnienteDocFiscais() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("6 - Dedução");

	demonstrativo.setQuartoCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setTitulo("DEMONSTRATIVO DAS DEDUÇÕES - proveniente de documentos fiscais");

	demonstrativo.setTituloTotal("TOTAIS DE AJUSTES A DÉBITO");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListValoresDemonstrativodosDedProvenientedeDocFiscais());

	return demonstrativo;
    }

    /**
     * Fourth-character code five; the rows come from getListDemonstrativoValorTotalDebitoEspecial.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValorTotalDebitosEpeciais() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setQuartoCaracter("5 - Débito Especial");

	demonstrativo.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS DÉBITOS ESPECIAIS");

	demonstrativo.setTituloTotal("VALOR TOTAL DOS DÉBITOS ESPECIAIS");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValorTotalDebitoEspecial());

	return demonstrativo;
    }

    /**
     * Third-character code seven; the rows come from the special-debits-from-documents query.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTerceiroCaracter("7 - Débitos Especiais");

	demonstrativo.setQuartoCaracter("0 - ICMS (Operações próprias)");

	demonstrativo.setTitulo("DEMONSTRATIVO DOS AJUSTES DE DÉBITOS ESPECIAIS - provenientes de documentos fiscais");

	demonstrativo.setTituloTotal("TOTAIS DE AJUSTES DE DÉBITOS ESPECIAIS");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais());

	return demonstrativo;
    }

    /**
     * Sets only the titles and the rows. The two legend setters are not called, so those fields
     * keep whatever a new DemonstrativoAjustes holds.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoValoresDeclaratorios() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTitulo("DEMONSTRATIVO DOS VALORES DECLARATÓRIOS");
	demonstrativo.setTituloTotal("VALOR TOTAL");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoValoresDeclaratorios());

	return demonstrativo;
    }

    /**
     * Like the declaratory builder, it sets no legends; the rows come from
     * getListDemonstrativoDebitosExtemporaneos2014.
     */
    @Override
    public DemonstrativoAjustes getDemonstrativoDebitosExtemporaneos2014() throws ExcecaoBanco {

	DemonstrativoAjustes demonstrativo = new DemonstrativoAjustes();

	demonstrativo.setTitulo("DEMONSTRATIVO DOS DÉBITOS EXTEMPORÂNEOS - provenientes dos documentos fiscais");
	demonstrativo.setTituloTotal("TOTAL DE DÉBITOS EXTEMPORANEOS");

	demonstrativo.setListaValoresDemonstrativoAjustes(this.getListDemonstrativoDebitosExtemporaneos2014());

	return demonstrativo;
    }
}
