/*
 * Builds the reports for one loaded fiscal bookkeeping file. It creates a shared header/footer
 * object from the EscrituracaoFiscal, then passes each report request to a dedicated
 * sub-controller along with that header, after writing the report title onto it. Callers run an
 * inicializar overload first, which stores the persistence and creates the sub-controllers, then
 * carregarDadosCabecalhoRodape, which creates the header; only then do the implemented gerar
 * methods work, since they dereference those fields. Period lists for the E100, E200, E300, E500
 * and H005 screens are read through DAOs and cached per field, and the isChange methods reset,
 * re-read and compare them. encerrarControleGerarRelatorio closes the persistence and drops the
 * cached state, and report types not built here throw NotImplementedException or return null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.consolidacaovaloresipi.controle.CtrGerarRelConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.controle.ControleGerarRelatCreditosFiscais;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.convenio.controle.ControleGerarRelatorioConvenio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.controle.ControleGerarRelatorioDocsFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.controle.ControleGerarRelatorioDocsFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.controle.ControleGerarRelatorioAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoessobreexpot.controle.ControleGerarRelatExportacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.controle.ControleGerarvalorAgregado;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.controle.ControleGerarMovCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.controle.ControleNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.controle.ControleOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.controle.ControleGerarRelatICMSOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.controle.ControleGerarRelICMSST;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.controle.ControleGerarRelatIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.controle.ControleGerarRelatInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizaprevalidacao.controle.ControleGerarRelatorioPreValidacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.controlevisualizarsituacao.ControleVisualizarConsultarSituacao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.NotImplementedException;

/**
 * The annotation attributes declare this class as version 1 of the IControleGerarRelatorio
 * service, flagged singleton, for module MODULO_ATO_COTEPE from version 2 through version 3.
 */
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
@VersaoModuloQueUtilizaServico(idModulo="MODULO_ATO_COTEPE", versaoInicial=2, versaoFinal=3)
public class ControleGerarRelatoriosAtoCotepe002 implements IControleGerarRelatorio {

    /**
     * Set only by the two- and three-argument inicializar overloads and handed to every
     * data-reading sub-controller; encerrarControleGerarRelatorio closes it but keeps the
     * reference.
     */
    private PersistenciaEscrituracaoFiscal persistencia;
    /**
     * Header/footer data shared by all reports. It is recreated on each
     * carregarDadosCabecalhoRodape call, and each gerar method overwrites its title before
     * delegating, so it holds the title of the most recent report requested.
     */
    private ParametroCabecalhoRodape parametroCabecalhoRodape;

    /**
     * One sub-controller per report family. All but the pre-validação, recibo and situação ones
     * are created in inicializarControleGerarRelatorio(escrituracao, persistencia); entrada and
     * saída also receive the escrituração descriptor.
     */
    private ControleGerarRelatorioDocsFiscaisEntrada controleGerarRelatorioDocsFiscaisEntrada;
    private ControleGerarRelatorioDocsFiscaisSaida controleGerarRelatorioDocumentosFiscaisSaida;
    private ControleGerarRelICMSST controleGerarRelatorioRegistrosFiscaisApurracaoICMS_ST;
    /**
     * Not built during initialisation; gerarRelatorioPreValidacao creates it on first use and
     * reuses it afterwards.
     */
    private ControleGerarRelatorioPreValidacao controleGerarRelatorioPreValidacao;
    private ControleGerarRelatICMSOP controleGerarRelatorioRegistrosFiscaisApurracaoICMS_OP;
    private CtrGerarRelConsolidacaoIPI ctrGerarRelConsolidacaoIPI;
    private ControleGerarRelatIPI controleGerarRelatIPI;
    private ControleGerarRelatorioAssinatura controleGerarRelatorioAssinatura ;
    /**
     * Created lazily by gerarRelatorioReciboTransmissao, then kept for later calls.
     */
    private ControleGerarRelatorioRecibo controleGerarRelatorioRecibo;
    private ControleGerarRelatInventario controleGerarRelatInventario;
    private ControleGerarRelatExportacao controleGerarRelatExportacao;
    private ControleGerarRelatCreditosFiscais controleGerarRelatCreditosFiscais;
    /**
     * Serves two reports: the register 1300 fuel movement report and the register 1350 pump
     * report.
     */
    private ControleGerarMovCombustiveis controleGerarMovCombustiveis;
    private ControleGerarvalorAgregado controleGerarvalorAgregado;
    private ControleNfEnerEletricaOi controleNfEnerEletricaOi;
    private ControleOpCartaoCreditoDebito controleOpCartaoCreditoDebito;
    private ControleGerarRelatorioConvenio controleGerarRelatorioConvenio;
    /**
     * Created by the one-argument inicializar overload, which the two-argument overload calls as
     * its last step.
     */
    private ControleVisualizarConsultarSituacao controleVisualizarConsultaSituacao;

    /**
     * Cached period lists for the search screens. Each getter queries every time but stores the
     * result only while its field is null, then keeps returning that stored list; the isChange
     * methods and encerrar reset these fields to null.
     */
    private List<ParametroPesquisa> listaParametroPesquisaE100;
    private List<ParametroPesquisa> listaParametroPesquisaE200;
    private List<ParametroPesquisa> listaParametroPesquisaE300;

    /**
     * Same caching rule as the lists above, for the E500 periods, the E500 IND_APUR variant and
     * the H005 inventory dates, each in its own independent field.
     */
    private List<ParametroPesquisa> listaParametroPesquisaE500;
    private List<ParametroPesquisa> listaParametroPesquisaE500IIndApur;
    private List<ParametroPesquisa> listaParametroPesquisaH005;

    /**
     * Obtained through RelatorioLogger. FINE messages carry each report title, and encerrar writes
     * the list of cleared report caches at INFO.
     */
    private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe002.class.getName());

    /**
     * Read only by carregarDadosCabecalhoRodape. It must be set through the setter or the
     * three-argument inicializar before the header is built, or the signer fields stay empty.
     */
    private DadosAssinatura dadosAssinatura;

    /**
     * Transmission receipt. carregarDadosCabecalhoRodape copies its date and validator message
     * into the header, while gerarRelatorioReciboTransmissao passes the current value straight to
     * the recibo sub-controller.
     */
    private Recibo reciboTransmissao;
    
    /**
     * Copied into the header by carregarDadosCabecalhoRodape, so it must be set before that call
     * to appear on reports; encerrar resets it to null.
     */
    private String versaoCorrenteAplicativo;

    /**
     * Returns the current header; it stays null until carregarDadosCabecalhoRodape has run.
     */
    public ParametroCabecalhoRodape getParametroCabecalhoRodape() {
        return parametroCabecalhoRodape;
    }

    @Override
    public String getVersaoCorrenteAplicativo() {
        return versaoCorrenteAplicativo;
    }

    @Override
    public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo) {
        this.versaoCorrenteAplicativo = versaoCorrenteAplicativo;
    }

    /**
     * Tears down per-file state in a fixed order. It closes the persistence first, then has every
     * EnumRelatoriosTitulosExibidoAto002 value drop its cached reports while collecting their
     * titles for one log entry. Finally it nulls the signature, receipt, version and all six
     * period caches. The header, the persistence reference and the sub-controllers are not reset
     * here; inicializar and carregarDadosCabecalhoRodape are what replace them.
     */
    @Override
    public void encerrarControleGerarRelatorio() throws ExcecaoBanco {

        LOGGER.fine("Encerrando Controle gerar relatório.");

        // If closing throws ExcecaoBanco, the method leaves here before any report cache is
        // cleared or field nulled.
        persistencia.fecharPersistencia();

        LOGGER.fine("PersistenciaEscrituracaoFiscal fechada com sucesso.");

        String logInfo = "Removendo relatórios do cache: \n";

        // Iterates through the IRelatoriosTitulosExibido interface so each constant runs its own
        // limparTodosRelatorioCache; titles are appended one per line to logInfo.
        IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto002.values();

        for (int i = 0; i < arrayEnum.length; i++) {
            logInfo += arrayEnum[i].getTitulo() + "\n";
            arrayEnum[i].limparTodosRelatorioCache();
        }

        // With the period caches back at null, the next getter call stores a fresh query result
        // instead of returning the old list.
        this.dadosAssinatura = null;
        this.reciboTransmissao = null;
        this.versaoCorrenteAplicativo = null;
        this.listaParametroPesquisaE100 = null;
        this.listaParametroPesquisaE200 = null;
        this.listaParametroPesquisaE300 = null;
        this.listaParametroPesquisaE500 = null;
        this.listaParametroPesquisaE500IIndApur = null;
        this.listaParametroPesquisaH005 = null;

        LOGGER.info(logInfo);
    }

    /**
     * Reads the E100 ICMS apuração periods through the Ato Cotepe 002 DAO factory.
     * CustomResultSet.getListDomainEnt maps each row onto a ParametroPesquisa, using the empty
     * instance as the template. The query runs on every call, but its result is stored only while
     * the cache is null. The stored ArrayList itself is returned, so changes a caller makes to it
     * remain in the cache. SQLException and ExcecaoBanco are both printed, logged at SEVERE and
     * rethrown wrapped in ExcecaoComumRelatorio.
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoComumRelatorio {

        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(),
                    getPersistencia().getFabricaDAORelatoriosAtoCotepe002().getDaoApuracoes()
                            .getPeriodosDeApuracaoDoICMS_E100());
        } catch (SQLException e) {
            e.printStackTrace();

            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        // Once the cache holds a list, later query results are discarded here. Copying into a new
        // ArrayList keeps the cache separate from the list object returned by CustomResultSet.
        if (listaParametroPesquisaE100 == null) {
            listaParametroPesquisaE100 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaE100;
    }

    
    /**
     * Same pattern as the E100 getter. The query comes from the apuração DAO of the Ato Cotepe 010
     * factory, and the result is cached in listaParametroPesquisaE300.
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoComumRelatorio {

        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(),
                    getPersistencia().getFabricaDAORelatoriosAtoCotepe010().getDaoApuracoes()
                            .getPeriodosDeApuracaoDoICMS_E300());
        } catch (SQLException e) {
            e.printStackTrace();

            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        // Only the first result after a reset is kept; isChangelistaParametroPesquisaE300 relies
        // on nulling this field to store a fresh one.
        if (listaParametroPesquisaE300 == null) {
            listaParametroPesquisaE300 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaE300;
    }
    
    
    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getPeriodosDeApuracaoDoICMS_E200()
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E200() throws ExcecaoComumRelatorio {

        // E200 periods follow the E100 rule: they are queried on every call through the Ato Cotepe
        // 002 apuração DAO and cached in listaParametroPesquisaE200 only while that field is null.
        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(),
                    getPersistencia().getFabricaDAORelatoriosAtoCotepe002().getDaoApuracoes()
                            .getPeriodosDeApuracaoDoICMS_E200());
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (SQLException e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        if (listaParametroPesquisaE200 == null) {
            listaParametroPesquisaE200 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaE200;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getPeriodosDeApuracaoDoICMS_E500()
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E500() throws ExcecaoComumRelatorio {

        // E500 periods use the same query-then-cache-if-null sequence, with the same wrapping of
        // both database exceptions into ExcecaoComumRelatorio.
        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(),
                    getPersistencia().getFabricaDAORelatoriosAtoCotepe002().getDaoApuracoes()
                            .getPeriodosDeApuracaoDoICMS_E500());

        } catch (SQLException e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        if (listaParametroPesquisaE500 == null) {
            listaParametroPesquisaE500 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaE500;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getPeriodosDeApuracaoDoICMS_E500_IND_APUR()
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E500_IND_APUR() throws ExcecaoComumRelatorio {

        // Fills listaParametroPesquisaE500IIndApur under the same null-only caching rule. That
        // cache is separate from listaParametroPesquisaE500, so resetting one leaves the other as
        // it was.
        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(),
                    getPersistencia().getFabricaDAORelatoriosAtoCotepe002().getDaoApuracoes()
                            .getPeriodosDeApuracaoDoICMS_E500());
        } catch (SQLException e) {
            e.printStackTrace();

            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        if (listaParametroPesquisaE500IIndApur == null) {
            listaParametroPesquisaE500IIndApur = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaE500IIndApur;
    }

    /**
     * Reads the inventory dates found in H005 records through the registros-inventário DAO and
     * converts them to ParametroPesquisa. It then closes the JDBC connection reached through the
     * result set's statement. Caching and error handling match the period getters: every call
     * queries, and only a null cache is filled.
     */
    @Override
    public List<ParametroPesquisa> getDataInvetarioH005() throws ExcecaoComumRelatorio {

        List<ParametroPesquisa> listaParametroPesquisaAtual = null;

        try {

            ResultSet _res = this.getPersistencia().getFabricaDAORelatoriosAtoCotepe002().getDAORegistrosInventario()
                    .getDatasIdentificadasNoRegistroH005();

            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new ParametroPesquisa(), _res);

            // Closing goes through the statement that produced _res, and JDBC getStatement
            // requires the result set to still be open, so this must stay after the conversion but
            // before anything that closes _res.
            new ConnectionDelegator(_res.getStatement().getConnection()).close();
        } catch (SQLException e) {
            e.printStackTrace();

            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
            throw new ExcecaoComumRelatorio(e);
        }

        if (listaParametroPesquisaH005 == null) {
            listaParametroPesquisaH005 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
        }

        return listaParametroPesquisaH005;
    }

    /**
     * Like every implemented gerar method below, it logs the title at FINE, writes the title into
     * the shared header and delegates to the matching sub-controller. The header and the
     * sub-controller must already exist, so a call before carregarDadosCabecalhoRodape and
     * inicializar ends in a NullPointerException.
     */
    @Override
    public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);

        return controleGerarRelatorioDocsFiscaisEntrada.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa,
                parametroCabecalhoRodape);
    }

    /**
     * Same flow as the entrada report, with the DOCUMENTOS_SAIDA title; its sub-controller was
     * built with the escrituração descriptor as well as the persistence.
     */
    @Override
    public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);

        return controleGerarRelatorioDocumentosFiscaisSaida.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa,
                parametroCabecalhoRodape);
    }

    /**
     * Passes the chosen parametroPesquisa and the header titled ICMS_OP to the OP apuração
     * sub-controller.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ICMS_OP.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.ICMS_OP);

        return controleGerarRelatorioRegistrosFiscaisApurracaoICMS_OP
                .gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Sets the title through the String form instead of the enum constant, then delegates to
     * gerarRelatorioRegistroFiscaisApuracaoISMSST of the ST sub-controller.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSST(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ICMS_ST.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.ICMS_ST.getTitulo());

        return controleGerarRelatorioRegistrosFiscaisApurracaoICMS_ST
                .gerarRelatorioRegistroFiscaisApuracaoISMSST(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Delegates the CONSOLIDACAO_IPI report for the given search parameter to the consolidação
     * sub-controller.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisConsolidacaoIPI(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI);

        return ctrGerarRelConsolidacaoIPI.gerarRelatorioRegistroConsolidacaoValorIPI(parametroPesquisa,
                parametroCabecalhoRodape);
    }

    /**
     * Delegates the APURACAO_IPI report; this sub-controller is a different object from the
     * consolidação one above.
     */
    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoDosValoresDoIPI(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI);

        return controleGerarRelatIPI.gerarRelatorioRegistroFiscaisApuracaoIPI(parametroPesquisa,
                parametroCabecalhoRodape);
    }

    /**
     * Builds the report from the given signature collection instead of a search parameter. Its
     * sub-controller was constructed without the persistence object, and the title is set from the
     * String form.
     */
    @Override
    public IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> listaAssinatura,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ASSINATURAS.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.ASSINATURAS.getTitulo());

        return controleGerarRelatorioAssinatura.gerarRelatorioAssinaturas(listaAssinatura, parametroCabecalhoRodape);
    }

    /**
     * Creates the recibo sub-controller on first use, so this report does not depend on
     * inicializar for it, though the header must exist. It receives reciboTransmissao as it is at
     * call time, which is null if no receipt was set.
     */
    @Override
    public IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());

        if (controleGerarRelatorioRecibo == null) {
            controleGerarRelatorioRecibo = new ControleGerarRelatorioRecibo();
        }

        return controleGerarRelatorioRecibo.gerarRelatorioRecibo(parametroCabecalhoRodape, reciboTransmissao);
    }

    /**
     * Delegates the REG_INVENTARIO report with the given parametroPesquisa, which can be taken
     * from the H005 date list of this class.
     */
    @Override
    public IRelatorio gerarRelatorioIventario(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso)
            throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO);

        return controleGerarRelatInventario.gerarRelatorioRegistrosInventario(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Takes no search parameter; the exportação sub-controller receives only the titled header.
     */
    @Override
    public IRelatorio gerarRelatorioInformacaoExportacao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.INFOR_EXPORTACAO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.INFOR_EXPORTACAO);

        return controleGerarRelatExportacao.gerarRelatorioRegistrosInfoExportacao(parametroCabecalhoRodape);
    }

    /**
     * Same header-only delegation for the CONTROLE_CREDITOS_FISCAIS report.
     */
    @Override
    public IRelatorio gerarRelatorioControleCreditosFiscais(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.CONTROLE_CREDITOS_FISCAIS.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.CONTROLE_CREDITOS_FISCAIS);

        return controleGerarRelatCreditosFiscais.gerarRelatorioControleCreditosFiscais(parametroCabecalhoRodape);
    }

    /**
     * Uses the 1300 method of controleGerarMovCombustiveis; the pump report below calls the 1350
     * method of that same object.
     */
    @Override
    public IRelatorio gerarRelatorioMovimentacaoCombustiveisReg1300(IMostrarProgresso mostrarProgresso)
            throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.MOVIMENTACAO_COMBUSTIVEIS.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.MOVIMENTACAO_COMBUSTIVEIS);

        return controleGerarMovCombustiveis.gerarRelatorioMovimentacaoCombustiveisReg1300(parametroCabecalhoRodape);
    }

    /**
     * Titles the header BOMBAS and reuses the fuel movement sub-controller's register 1350 method.
     */
    @Override
    public IRelatorio gerarRelatorioBombasReg1350(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.BOMBAS.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.BOMBAS);

        return controleGerarMovCombustiveis.gerarRelatorioMovimentacaoCombustiveisReg1350(parametroCabecalhoRodape);
    }

    /**
     * Header-only delegation for the VALOR_AGREGADO report.
     */
    @Override
    public IRelatorio gerarRelatorioValorAgregado(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO);

        return controleGerarvalorAgregado.gerarRelatorioValorAgregado(parametroCabecalhoRodape);
    }

    /**
     * Header-only delegation for the NF_ENERGIA_ELETRICA report.
     */
    @Override
    public IRelatorio gerarRelatorioNfEnergiaEletricaOperacoesInterestaduais(IMostrarProgresso mostrarProgresso)
            throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.NF_ENERGIA_ELETRICA.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.NF_ENERGIA_ELETRICA);

        return controleNfEnerEletricaOi.gerarRelatorioNfEnerEletricaOi(parametroCabecalhoRodape);
    }

    /**
     * Header-only delegation for the OPERACOESCARTAOCREDITODEBITO report.
     */
    @Override
    public IRelatorio gerarRelatorioOpCartaoDebitoCredito(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.OPERACOESCARTAOCREDITODEBITO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.OPERACOESCARTAOCREDITODEBITO);

        return controleOpCartaoCreditoDebito.gerarRelatorioOpCartaoCreditoDebito(parametroCabecalhoRodape);

    }

    /**
     * Updates the header title, but the situação sub-controller is called with only the returned
     * situation and the escrituração; the header itself is not passed on. That sub-controller
     * comes from the one-argument inicializar, and this method declares no ExcecaoBanco.
     */
    @Override
    public IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retornoSituacao, EscrituracaoFiscal esc,
            IMostrarProgresso mostrarProgresso) {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.VISUALIZAR_SITUACAO.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.VISUALIZAR_SITUACAO);

        return controleVisualizarConsultaSituacao.gerarRelatorioConsultarSituacao(retornoSituacao, esc);
    }

    /**
     * Delegates the CONVENIO_ICMS report with the given search parameter and the titled header.
     */
    @Override
    public IRelatorio gerarRelatorioConvenioIcms(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

        LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.getTitulo());
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS);

        return controleGerarRelatorioConvenio.gerarRelatorioConvenioIcms(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Stores the persistence and builds every data-reading sub-controller around it. Entrada and
     * saída also get the escrituração descriptor, and the assinatura one takes no arguments. The
     * last step calls the one-argument overload to create the situação controller. Calling this
     * again replaces all these objects but leaves the period caches and the header as they were.
     */
    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao,
            PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {

        LOGGER.fine("Inicializando Controle Gerar Relatorio...");
        persistencia = persistenciaEscrituracao;

        controleGerarRelatorioDocsFiscaisEntrada = new ControleGerarRelatorioDocsFiscaisEntrada(persistencia,
                escrituracao.getDescritor());

        controleGerarRelatorioDocumentosFiscaisSaida = new ControleGerarRelatorioDocsFiscaisSaida(persistencia,
                escrituracao.getDescritor());

        controleGerarRelatorioRegistrosFiscaisApurracaoICMS_ST = new ControleGerarRelICMSST(persistencia);
        controleGerarRelatorioRegistrosFiscaisApurracaoICMS_OP = new ControleGerarRelatICMSOP(persistencia);

        ctrGerarRelConsolidacaoIPI = new CtrGerarRelConsolidacaoIPI(persistencia);
        controleGerarRelatIPI = new ControleGerarRelatIPI(persistencia);
        controleGerarRelatorioAssinatura = new ControleGerarRelatorioAssinatura();
        controleGerarRelatInventario = new ControleGerarRelatInventario(persistencia);
        controleGerarRelatExportacao = new ControleGerarRelatExportacao(persistencia);
        controleGerarRelatCreditosFiscais = new ControleGerarRelatCreditosFiscais(persistencia);
        controleGerarMovCombustiveis = new ControleGerarMovCombustiveis(persistencia);
        controleGerarvalorAgregado = new ControleGerarvalorAgregado(persistencia);
        controleNfEnerEletricaOi = new ControleNfEnerEletricaOi(persistencia);
        controleOpCartaoCreditoDebito = new ControleOpCartaoCreditoDebito(persistencia);
        controleGerarRelatorioConvenio = new ControleGerarRelatorioConvenio(persistencia);
        inicializarControleGerarRelatorio(escrituracao);
    }

    /**
     * Stores the signature data before running the two-argument overload; the header picks it up
     * only when carregarDadosCabecalhoRodape runs afterwards.
     */
    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, DadosAssinatura dadosAssinatura,
            PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
        this.dadosAssinatura = dadosAssinatura;
        this.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
    }

    /**
     * Creates only the situação controller. Used alone, this overload leaves the persistence and
     * every data-reading sub-controller unset.
     */
    @Override
    public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao) {

        controleVisualizarConsultaSituacao = new ControleVisualizarConsultarSituacao();
    }

    /**
     * Used by the period getters to reach the DAO factories; it is null before inicializar.
     */
    @Override
    public PersistenciaEscrituracaoFiscal getPersistencia() {
        return persistencia;
    }

    /**
     * Builds a new header from the escrituração, replacing any previous one along with its title.
     * The values of versaoCorrenteAplicativo, dadosAssinatura and reciboTransmissao at this moment
     * are what reach the header, so their setters belong before this call.
     */
    @Override
	public void carregarDadosCabecalhoRodape(EscrituracaoFiscal escrituracao) {

        // Stores the escrituração's final date on the external-tables singleton, which is also
        // queried below for the municipality description.
        ControleRelatorioTabExternas.getsingleton().setDtFin0000(escrituracao.getDataFinal());

        parametroCabecalhoRodape = new ParametroCabecalhoRodape();

        parametroCabecalhoRodape.setNome(escrituracao.getNomeContribuinte());

        parametroCabecalhoRodape.setCnpj_cpf(Formatador.getCPF_CNPJ(escrituracao.getCpfCnpj()));

        // The period text is the start and end dates, each formatted by Formatador.dateParaString,
        // joined with " a ".
        parametroCabecalhoRodape.setPeriodo(Formatador.dateParaString(escrituracao.getDataInicial()) + " a "
                + Formatador.dateParaString(escrituracao.getDataFinal()));

        // The municipality code is turned into its description by the external-tables singleton
        // rather than shown as a code.
        parametroCabecalhoRodape.setMunicipio(ControleRelatorioTabExternas.getsingleton()
                .obterDescricaoCodMun(escrituracao.getCodigoMunicipio()));

        parametroCabecalhoRodape.setUf(escrituracao.getUf());

        parametroCabecalhoRodape.setIe(escrituracao.getIe());
        

        // Copies the version string as it is now; a later setVersaoCorrenteAplicativo does not
        // reach this header.
        parametroCabecalhoRodape.setVersao(this.versaoCorrenteAplicativo);
        
        // The state message is optional; with no estado, mensagem is simply not set on the new
        // header.
        if(null!=escrituracao.getEstado()){
        	parametroCabecalhoRodape.setMensagem(escrituracao.getEstado().getDescricao());	
        }
        
        parametroCabecalhoRodape.setLocalizacaoArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());

        // Signer CPF and name default to empty strings for unsigned files; the block below
        // overwrites them when signature data exists.
        parametroCabecalhoRodape.setCpfAssinante("");
        parametroCabecalhoRodape.setNomeAssinante("");

        // Profile and purpose are translated by looking up the escrituração's codes in EnumPerfil
        // and EnumFinalidade and taking their descriptions.
        parametroCabecalhoRodape.setPerfil(EnumPerfil.get(escrituracao.getPerfil().getCodigo()).getDescricao());
        parametroCabecalhoRodape
                .setFinalidade(EnumFinalidade.get(escrituracao.getFinalidade().getCodigo()).getDescricao());
        // The contribuinte name fills both nome, set above, and nomeEmpresarial.
        parametroCabecalhoRodape.setNomeEmpresarial(escrituracao.getNomeContribuinte());

        // Only with signature data are the disk-file MD5 hash, the signer CNPJ taken from the
        // certificate identifier, the responsible CPF, the signer name and the DadosAssinatura
        // object itself attached.
        if (dadosAssinatura != null) {
            parametroCabecalhoRodape.setHashArquivoDiscoMD5(escrituracao.getHashArquivoDisco());
            parametroCabecalhoRodape.setCnpjAssinante(Formatador.getCPF_CNPJ(dadosAssinatura.getIdentificador()));
            parametroCabecalhoRodape.setCpfAssinante(Formatador.getCPF_CNPJ(dadosAssinatura.getCpfResponsavel()));
            parametroCabecalhoRodape.setNomeAssinante(dadosAssinatura.getNomeSignatarioCertificado());
            parametroCabecalhoRodape.setDadosAssinatura(dadosAssinatura);
        }

        // Without a receipt the recibo date is an empty string rather than null.
        String dataTrans = (this.reciboTransmissao != null ? Formatador.dateParaString(reciboTransmissao.getDataHora())
                : "");
        parametroCabecalhoRodape.setDataRecibo(dataTrans);

        if (null != reciboTransmissao) {
            // The validator message is stored under the key MSG_RECIBO_PRE_VALIDACAO through the
            // header's put method, and only when a receipt exists.
            parametroCabecalhoRodape.put("MSG_RECIBO_PRE_VALIDACAO", reciboTransmissao.getMensagemRetornadaValidador());
        }
        // The file hash is set in every case, independent of the signature data.
        parametroCabecalhoRodape.setHashCodeArquivo(escrituracao.getHashArquivo());
    }

    /**
     * Takes effect on the header only at the next carregarDadosCabecalhoRodape; encerrar clears
     * it.
     */
    @Override
    public void setDadosAssinatura(DadosAssinatura dadosAssinatura) {
        this.dadosAssinatura = dadosAssinatura;
    }

    /**
     * The recibo report reads this at call time, while the header copies its date and message only
     * during carregarDadosCabecalhoRodape.
     */
    @Override
    public void setReciboTransmissao(Recibo reciboTransmissao) {
        this.reciboTransmissao = reciboTransmissao;
    }

    @Override
    public Recibo getReciboTransmissao() {
        return reciboTransmissao;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getParametroPesquisa_E100(int)
     */
    @Override
    public ParametroPesquisa getParametroPesquisa_E100(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {
        // Re-runs the E100 query through the getter, then picks the entry at the index, falling
        // back as getParametroPesquisa does when the index is outside the list.
        return getParametroPesquisa(getPeriodosDeApuracaoDoICMS_E100(), indexListaParametroPesquisa);
    }

    /**
     * Always ends in NotImplementedException, because getPeriodosDeApuracao_K100 throws before any
     * index is used.
     */
    @Override
    public ParametroPesquisa getParametroPesquisa_K100(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {
        return getParametroPesquisa(getPeriodosDeApuracao_K100(), indexListaParametroPesquisa);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getParametroPesquisa_E200(int)
     */
    @Override
    public ParametroPesquisa getParametroPesquisa_E200(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {
        // Same lookup over the E200 list, with the getter's query running first.
        return getParametroPesquisa(getPeriodosDeApuracaoDoICMS_E200(), indexListaParametroPesquisa);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getParametroPesquisa_E500(int)
     */
    @Override
    public ParametroPesquisa getParametroPesquisa_E500(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {
        // Same lookup over the E500 list.
        return getParametroPesquisa(getPeriodosDeApuracaoDoICMS_E500(), indexListaParametroPesquisa);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #getParametroPesquisa_E500_IND_APUR(int)
     */
    @Override
    public ParametroPesquisa getParametroPesquisa_E500_IND_APUR(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {

        // Same lookup over the E500 IND_APUR list.
        return getParametroPesquisa(getPeriodosDeApuracaoDoICMS_E500_IND_APUR(), indexListaParametroPesquisa);
    }

    @Override
    public ParametroPesquisa getParametroPesquisaDataInvetarioH005(int indexListaParametroPesquisa)
            throws ExcecaoComumRelatorio {

        // Same lookup over the H005 inventory dates, which also closes that query's connection on
        // the way.
        return getParametroPesquisa(getDataInvetarioH005(), indexListaParametroPesquisa);
    }

    /**
     * Reports the lists as changed when their sizes differ. With equal sizes, it reports a change
     * as soon as an element of atual is not found in original by equals. Order is ignored:
     * original [A, B] against atual [B, A] gives false, while [A, B] against [A, C] gives true
     * when C is reached.
     */
    protected boolean isChangeListaParametro(List<ParametroPesquisa> original, List<ParametroPesquisa> atual) {

        boolean retorno = false;

        if (original.size() == atual.size()) {
            for (ParametroPesquisa parametroPesquisa : atual) {
                if (!original.contains(parametroPesquisa)) {
                    retorno = true;
                    break;
                }
            }
        } else {
            retorno = true;
        }

        return retorno;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #isChangelistaParametroPesquisaE100(java.util.List)
     */
    @Override
    public boolean isChangelistaParametroPesquisaE100(List<ParametroPesquisa> atual) {

        // Clearing the cache first forces the getter to store its fresh query result, so the
        // comparison runs against current database content instead of the first list ever loaded.
        listaParametroPesquisaE100 = null;

        // The returned list is discarded; this call matters only because it refills
        // listaParametroPesquisaE100.
        getPeriodosDeApuracaoDoICMS_E100();

        if (isChangeListaParametro(listaParametroPesquisaE100, atual)) {// A lista para o parametro de pesquisa E100  foi alterada
            // The cache is cleared again so the next getter call stores a new result; with no
            // change, the freshly read list stays cached.
            listaParametroPesquisaE100 = null;
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #isChangelistaParametroPesquisaE200(java.util.List)
     */
    @Override
    public boolean isChangelistaParametroPesquisaE200(List<ParametroPesquisa> atual) {

        // Same reset, refill and compare sequence as the E100 check, on
        // listaParametroPesquisaE200.
        listaParametroPesquisaE200 = null;

        getPeriodosDeApuracaoDoICMS_E200();

        if (isChangeListaParametro(listaParametroPesquisaE200, atual)) {// A lista para o parametro de pesquisa E200  foi alterada
            listaParametroPesquisaE200 = null;
            return true;
        }
        return false;
    }

    /**
     * Same reset, refill and compare sequence on listaParametroPesquisaE300, whose getter reads
     * from the Ato Cotepe 010 factory.
     */
    @Override
    public boolean isChangelistaParametroPesquisaE300(List<ParametroPesquisa> atual) {

        listaParametroPesquisaE300 = null;

        getPeriodosDeApuracaoDoICMS_E300();

        if (isChangeListaParametro(listaParametroPesquisaE300, atual)) {// A lista para o parametro de pesquisa E300  foi alterada
            listaParametroPesquisaE300 = null;
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #isChangelisParametroPesquisa_E500(java.util.List)
     */
    @Override
    public boolean isChangelisParametroPesquisa_E500(List<ParametroPesquisa> atual) {
        // Same reset, refill and compare sequence on listaParametroPesquisaE500.
        listaParametroPesquisaE500 = null;

        getPeriodosDeApuracaoDoICMS_E500();

        if (isChangeListaParametro(listaParametroPesquisaE500, atual)) {// A lista para o parametro de pesquisa E500  foi alterada
            listaParametroPesquisaE500 = null;
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio
     * #isChangelisParametroPesquisa_E500_IND_APUR(java.util.List)
     */
    @Override
    public boolean isChangelisParametroPesquisa_E500_IND_APUR(List<ParametroPesquisa> atual) {

        // Same sequence on listaParametroPesquisaE500IIndApur; the plain E500 cache is left
        // untouched.
        listaParametroPesquisaE500IIndApur = null;

        getPeriodosDeApuracaoDoICMS_E500_IND_APUR();

        if (isChangeListaParametro(listaParametroPesquisaE500IIndApur, atual)) {// A lista para o parametro de pesquisa E500 (IND_APUR)  foi alterada
            listaParametroPesquisaE500IIndApur = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean isChangelisParametroPesquisaDataInvetarioH005(List<ParametroPesquisa> atual) {

        // Re-reading the H005 dates here also closes the connection behind that query's result
        // set, as every call of getDataInvetarioH005 does.
        listaParametroPesquisaH005 = null;

        getDataInvetarioH005();

        if (isChangeListaParametro(listaParametroPesquisaH005, atual)) {// A lista para o parametro de pesquisa H005  foi alterada
            listaParametroPesquisaH005 = null;
            return true;
        }
        return false;
    }

    /**
     * Returns the element at index. When the index is negative or not below the list size, it
     * returns a new ParametroPesquisa whose only set field is the fixed ID from the catch block;
     * for a three-element list, index 3 or -1 yields that fallback object instead of an exception.
     * A null list is not caught and throws NullPointerException.
     */
    public ParametroPesquisa getParametroPesquisa(List<ParametroPesquisa> listaParametroPesquisa, int index) {

        ParametroPesquisa p;

        try {
            return listaParametroPesquisa.get(index);
        } catch (IndexOutOfBoundsException e) {
            p = new ParametroPesquisa();
            p.setID("999999999");
        }

        return p;
    }

    /**
     * The CIAP G110 operations are not supported here. Each throws commons-lang3
     * NotImplementedException, which is unchecked and so needs no declaration beyond
     * ExcecaoComumRelatorio.
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracaoCiap_G110() throws ExcecaoComumRelatorio {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public ParametroPesquisa getParametroPesquisa_G110(int indexListaParametroPesquisa) throws ExcecaoComumRelatorio {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisCiap(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public boolean isChangelistaParametroPesquisaG110(List<ParametroPesquisa> atual) {
        throw new NotImplementedException("método não implementado neste controle");
    }

    /**
     * The register 1900 indicator list is not supported and throws the same unchecked exception.
     */
    @Override
    public List<IndicadorApuracaoICMSReg1900> getIndicadorDeApuracao_1900() throws ExcecaoComumRelatorio {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public IndicadorApuracaoICMSReg1900 getParametroPesquisa_1900(int indexListaParametroPesquisa) {
        throw new NotImplementedException("método não implementado neste controle");
    }

    /**
     * Returns null instead of throwing, unlike the neighbouring 1900 operations, so a caller gets
     * no list rather than an exception.
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDaSubApuracaoICMS_1910(
            IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900) throws ExcecaoComumRelatorio {

        return null;
    }

    @Override
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSIF(ParametroPesquisa parametroPesquisa,
            IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, IMostrarProgresso mostrarProgresso)
            throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public boolean isChangelistaParametroPesquisa1900(List<IndicadorApuracaoICMSReg1900> atual) {
        throw new NotImplementedException("método não implementado neste controle");
    }

    /**
     * Throws NotImplementedException; getParametroPesquisa_K100 above goes through this and
     * therefore always throws as well.
     */
    @Override
    public List<ParametroPesquisa> getPeriodosDeApuracao_K100() throws ExcecaoComumRelatorio {

        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public boolean isChangelistaParametroPesquisaK100(List<ParametroPesquisa> atual) {
        throw new NotImplementedException("método não implementado neste controle");
    }

    /**
     * The production, consumption and internal movement reports from here down are not built by
     * this controller and each throws NotImplementedException.
     */
    @Override
    public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public IRelatorio gerarRelatorioRespectivoConsumo(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    @Override
    public IRelatorio gerarRelatorioConsumoEspecificoPadrao(ParametroPesquisa parametroPesquisa,
            IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

    /**
     * The DIFAL report throws NotImplementedException.
     */
    @Override
    public IRelatorio gerarRelatorioDIFAL(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso)
            throws ExcecaoBanco {
        throw new NotImplementedException("método não implementado neste controle");
    }

	/**
	 * Throws, so in this class the E300 periods are reachable through
	 * getPeriodosDeApuracaoDoICMS_E300 and its isChange check but not by index.
	 */
	@Override
	public ParametroPesquisa getParametroPesquisa_E300(int indexListaParametroPesquisa)
			throws ExcecaoComumRelatorio {
		throw new NotImplementedException("método não implementado neste controle");
	}

	/**
	 * The correction, disassembly and reprocessing reports throw NotImplementedException.
	 */
	@Override
	public IRelatorio gerarRelatorioCorrecaoApontamento(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado neste controle");
	}

	@Override
	public IRelatorio gerarRelatorioCorrecaoApontamentoEstoque(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso)
			throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado neste controle");
	}

	@Override
	public IRelatorio gerarRelatorioDesmontagemMercadorias(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado neste controle");
	}

	@Override
	public IRelatorio gerarRelatorioReprocessamento(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso)
			throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado neste controle");
	}

	/**
	 * The ressarcimento and OCIPE reports throw NotImplementedException.
	 */
	@Override
	public IRelatorio gerarRelatorioRessarcimentoRestituicao(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado nesse controle");
	}

	@Override
	public IRelatorio gerarRelatorioOCIPE(IMostrarProgresso progresso)
			throws ExcecaoBanco {
		throw new NotImplementedException("método não implementado nesse controle");
	}

	/**
	 * This ISS report and the following ones return null, so callers receive no IRelatorio and no
	 * exception.
	 */
	@Override
	public IRelatorio gerarRelatorioServicosTomadosAdquiridosPeloDeclarante(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioServicosPrestadosPeloDeclarante(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioServicosPrestadosInstituicaoFinanceira(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioSociedadesProfissionais(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosTomadosPrestador(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosPrestadosTomador(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioDeducoesISSProprioSTUniprofissional(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	@Override
	public IRelatorio gerarRelatorioApuracaoISSRecolher(
			IMostrarProgresso progresso) throws ExcecaoBanco {
		return null;
	}

	/**
	 * Sets the PRE_VALIDADOR title through getParametroCabecalhoRodape and creates the
	 * pre-validação sub-controller on first use. It then passes that sub-controller the header
	 * together with the web service return. Like the recibo report, it does not depend on
	 * inicializar, but it does need an existing header.
	 */
	@Override
	public IRelatorio gerarRelatorioPreValidacao(IMostrarProgresso progresso,RetornoWSPreValidacao retorno)
			throws ExcecaoBanco {

		 LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.PRE_VALIDADOR.getTitulo());
	     this.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.PRE_VALIDADOR.getTitulo());

	        if (controleGerarRelatorioPreValidacao == null) {
	        	controleGerarRelatorioPreValidacao = new ControleGerarRelatorioPreValidacao();
	        }
	        return controleGerarRelatorioPreValidacao.gerarRelatorioPreValidacao(this.getParametroCabecalhoRodape(),retorno);
	}

	/**
	 * The Object-typed overload returns null and touches neither the header nor the
	 * sub-controller.
	 */
	@Override
	public Object gerarRelatorioPreValidacao(Object object, RetornoWSPreValidacao retorno) {
		return null;
	}
}
