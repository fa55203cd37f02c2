/*
 * Serves as the version-1 entry point for building the reports of an imported bookkeeping file. It
 * creates one sub-controller per report type around a single persistence object and keeps one
 * shared header/footer parameter object. Each report request sets its title on that object and
 * passes it to the matching sub-controller. inicializarControleGerarRelatorio must run first so
 * the sub-controllers exist, and carregarDadosCabecalhoRodape must run before any report method
 * that does not call it itself. The methods for the receipt, status, complementary term and
 * request documents reload the header themselves and create a fresh controller on each call. A
 * small in-memory cache of filled JasperReports prints sits alongside and is switched on or off by
 * configuration.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleVisualizacoes;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle.ControleGerarRelatorioAssinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.controle.CtrlRelatorioAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.controle.CtrlGerarBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.controle.CtrlGerarBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.dm.DMBalanceteDiario;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetemensal.controle.CtrlGerarBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.centrocusto.controle.CtrlGerarCentroCusto;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.consultarsituacao.controle.ControleVisualizarSituacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.controle.CtrlGerarBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.controle.CtrlGerarDRE;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.controle.ControleOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.diario.controle.CtrlGerarDiario;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.controle.CtrlGerarHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.laudosubstituicao.ControleTermoVerificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.controle.CtrlGerarPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.controle.CtrlGerarLivroRazao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.controle.CtrlGerarRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.requerimento.controle.ControleGerarRelatorioRequerimento;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.controle.CtrlGerarResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.dadoagregado.ControleVisualizarTermoComplementarDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.escrituracao.ControleVisualizarTermoComplementarEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.controle.CtrlGerarTermoAbertEncer;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The annotations declare this class as version 1 of the IControleGerarRelatorios service, with
 * singleton set to false, for the layout module from version 1 to version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 1)
public class ControleGerarRelatorioV1 implements IControleGerarRelatorios {
	
	/**
	 * Filled prints keyed by Integer. Key 0 holds the print stored without a search parameter, and
	 * any other key is the hashCode of an IParametroPesquisa. The map belongs to this instance
	 * alone.
	 */
	private HashMap<Integer, JasperPrint> cache = new HashMap<Integer, JasperPrint>();
	
	/**
	 * Starts as true, so caching is on before initialization. inicializarControleGerarRelatorio
	 * then replaces it with the configured value.
	 */
	private boolean ativado = true;
	
	private PersistenciaEntidadeDeArquivoImportado persistencia;

	/**
	 * Only carregarDadosCabecalhoRodape sets this field, not inicializarControleGerarRelatorio, so
	 * it stays null until a header is loaded. gerarRelatorioResultadoValidarContas,
	 * gerarRelatorioAssinatura and existeVisualizacaoNoBD read it.
	 */
	private EntidadeDeArquivoImportado entidadeDeArquivoImportado;
	
	/**
	 * The per-report sub-controllers are all null until inicializarControleGerarRelatorio builds
	 * them. The protected ones can also be reached from subclasses.
	 */
	protected CtrlGerarPlanoDeContas ctrlGerarPlanoDeContas;
	private CtrlGerarHistoricoPadrao ctrlGerarHistoricoPadrao;
	private CtrlGerarCentroCusto ctrlGerarCentroCusto;
	
	protected CtrlGerarBalancoPatrimonial ctrlGerarBalancoPatrimonial;
	protected CtrlGerarDRE ctrlGerarDRE;
	protected CtrlGerarTermoAbertEncer ctrlGerarTermoAbertEncer;
	private CtrlGerarDiario ctrlGerarDiario;
	private CtrlGerarLivroRazao ctrlGerarLivroRazao;
	private CtrlGerarBalanceteDiarioConta ctrlGerarBalanceteDiarioConta;
	private CtrlGerarBalanceteDiarioData ctrlGerarBalanceteDiarioData;
	private CtrlGerarResultadoValidarContas ctrlGerarResultadoValidarContas;
	/* Relatorio de requerimento */
	protected ControleGerarRelatorioAbstrato controleGerarRelatorioRequerimento;
	
	/**
	 * Only existeVisualizacaoNoBD uses this, and it hands over the current entity before each
	 * query.
	 */
	private ControleVisualizacoes controleVisualizacoes;
	private ControleOutrasInformacoes controleOutrasInformacoes;
	protected CtrlRelatorioAssinaturaDadoAgregado ctrlRelatorioAssinaturaDadoAgregado;
	protected CtrlGerarRazaoAuxiliar ctrlGerarRazaoAuxiliar; 
	/**
	 * Built at initialization, then replaced by a new instance on every
	 * gerarRelatorioReciboTransmissao call.
	 */
	protected ControleGerarRelatorioRecibo controleGerarRelatorioRecibo;
	private CtrlGerarBalanceteMensal ctrlGerarBalanceteMensal;
	protected ControleTermoVerificacao controleTermoVerificacao;
	/**
	 * Holds the last list loaded by getDemonsContabilREGJ005; each successful call to that method
	 * overwrites it.
	 */
	private List<DemonsContabilREGJ005> listDemonsContabilREGJ005;
	
	/**
	 * Header/footer parameters shared by every report. It is null until
	 * carregarDadosCabecalhoRodape runs. Each report method then changes it in place (title,
	 * virtualizer, extra entries) until the next header load swaps in a new object.
	 */
	protected ParametroCabecalhoRodape parametroCabecalhoRodape;
	/**
	 * Taken from the product version when this object is built and copied into the header on each
	 * carregarDadosCabecalhoRodape. A later call to the setter therefore shows up only after the
	 * next header load.
	 */
	protected String versaoCorrenteAplicativo = VersaoAplicativo.getVersaoProduto();
	
	/**
	 * Builds every sub-controller over the same persistence object. The entity given here reaches
	 * only the balance sheet, DRE, opening/closing term, other-information and aggregate-signature
	 * controllers; this class does not store it. Calling again rebinds all controllers to the new
	 * persistence.
	 */
	public void inicializarControleGerarRelatorio(EntidadeDeArquivoImportado entidadeDeArquivoImportado, PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao){
		this.persistencia = persistenciaEscrituracao;
		this.ctrlGerarPlanoDeContas = new CtrlGerarPlanoDeContas(persistencia);
		this.ctrlGerarHistoricoPadrao = new CtrlGerarHistoricoPadrao(persistencia);
		this.ctrlGerarCentroCusto = new CtrlGerarCentroCusto(persistencia);
		this.ctrlGerarBalancoPatrimonial = new CtrlGerarBalancoPatrimonial(persistencia, entidadeDeArquivoImportado);
		this.ctrlGerarDRE = new CtrlGerarDRE(persistencia,entidadeDeArquivoImportado);
		this.ctrlGerarTermoAbertEncer = new CtrlGerarTermoAbertEncer(persistencia,entidadeDeArquivoImportado);
		this.ctrlGerarDiario = new CtrlGerarDiario(persistencia);
		this.ctrlGerarBalanceteDiarioConta = new CtrlGerarBalanceteDiarioConta(persistencia);
		this.ctrlGerarBalanceteDiarioData = new CtrlGerarBalanceteDiarioData(persistencia);
		this.ctrlGerarResultadoValidarContas = new CtrlGerarResultadoValidarContas(persistencia);
		this.ctrlGerarLivroRazao = new CtrlGerarLivroRazao(persistencia);
		this.controleVisualizacoes = new ControleVisualizacoes(persistencia); 
		this.controleOutrasInformacoes = new ControleOutrasInformacoes(persistenciaEscrituracao, entidadeDeArquivoImportado); 
		this.ctrlRelatorioAssinaturaDadoAgregado = new CtrlRelatorioAssinaturaDadoAgregado(persistenciaEscrituracao, entidadeDeArquivoImportado);
        this.ctrlGerarRazaoAuxiliar = new CtrlGerarRazaoAuxiliar(persistencia);
        this.controleGerarRelatorioRecibo = new ControleGerarRelatorioRecibo();
        this.ctrlGerarBalanceteMensal = new CtrlGerarBalanceteMensal(persistencia);
        this.controleTermoVerificacao = new ControleTermoVerificacao(persistenciaEscrituracao); 
        // Read last, so the configured flag replaces the default true for the rest of this
        // instance's life.
        ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	}

	/**
	 * Returns the object passed to inicializarControleGerarRelatorio, or null before that call.
	 */
	public PersistenciaEntidadeDeArquivoImportado getPersistencia() {
		return persistencia;
	}
    
    public String getVersaoCorrenteAplicativo() {
        return versaoCorrenteAplicativo;
    }
    
    public EntidadeDeArquivoImportado getEntidadeDeArquivoImportado() {
        return entidadeDeArquivoImportado;
    }
	
    public ParametroCabecalhoRodape getParametroCabecalhoRodape() {
        return parametroCabecalhoRodape;
    }   
    
    public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo) {
        this.versaoCorrenteAplicativo = versaoCorrenteAplicativo;
    }

	/**
	 * Replaces both the stored entity and the header object. The title, virtualizer setting and
	 * extra entries left by earlier reports are therefore dropped. A null entity fails at the
	 * first getter.
	 */
	public void carregarDadosCabecalhoRodape(EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
		
		parametroCabecalhoRodape = new ParametroCabecalhoRodape();
		
		parametroCabecalhoRodape.setIdentificacaoLivro(entidadeDeArquivoImportado.getNaturezaLivro());
		parametroCabecalhoRodape.setEntidade(entidadeDeArquivoImportado.getNomeContribuinte());
		// The period text is the start date formatted by Formatador, then " a ", then the end date
		// formatted the same way, giving "<start> a <end>".
		parametroCabecalhoRodape.setPeriodoEscrituracao(Formatador.dateParaString(entidadeDeArquivoImportado.getDataInicial()) + " a " + Formatador.dateParaString(entidadeDeArquivoImportado.getDataFinal()));
		
		// The raw CNPJ goes through Formatador.getCPF_CNPJ to get its display form.
		parametroCabecalhoRodape.setCnpj(Formatador.getCPF_CNPJ(entidadeDeArquivoImportado.getCnpj()));
		parametroCabecalhoRodape.setHashCodeArquivo(entidadeDeArquivoImportado.getHashArquivoDisco());
		parametroCabecalhoRodape.setLocalizacaoArquivoEscrituracao(entidadeDeArquivoImportado.getLocalizacaoArquivo());
		parametroCabecalhoRodape.setNumOrdem(entidadeDeArquivoImportado.getNumeroLivro());
        parametroCabecalhoRodape.setVersaoAplicativo((versaoCorrenteAplicativo));
        //setando o código do SCP
        parametroCabecalhoRodape.setCodScp(entidadeDeArquivoImportado.getCodScp());
	}
	
	
    /**
     * Runs the J150 query on every call and maps each row to a DemonsContabilREGJ005, using a
     * blank instance as the prototype. It stores the list in listDemonsContabilREGJ005 and returns
     * it as a raw List. A database or SQL error is logged at SEVERE and rethrown as
     * ExcecaoComumRelatorio, and the previous list stays in the field.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List getDemonsContabilREGJ005 () throws ExcecaoComumRelatorio{
        List<DemonsContabilREGJ005> listaParametroPesquisaAtual = null;
        try {
             ResultSet resultado = getPersistencia().getFabricaDAORelatorios().getDaoDemonsContabil().getDemonsContabil_J150();
                   
            listaParametroPesquisaAtual = CustomResultSet.getListDomainEnt(new DemonsContabilREGJ005(), resultado);
        } catch(ExcecaoBanco | SQLException e ) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new ExcecaoComumRelatorio(e);
        } 
       // Reached only after the mapping succeeds, which is why a failed query leaves the old list
       // in place.
       listDemonsContabilREGJ005= listaParametroPesquisaAtual;
       return listDemonsContabilREGJ005;
    }

	
	/**
	 * Guarda os dados do Plano de Contas a ser exibido
	 * 
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioPlanoDeContas() throws ExcecaoBanco{
		// Like every report method below that does not load the header itself, this needs
		// carregarDadosCabecalhoRodape to have run first; otherwise parametroCabecalhoRodape is
		// null.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PLANO_DE_CONTAS);
		// setVirtualizer is called before delegating only for plano de contas, centro de custo,
		// balanço patrimonial, diário, razão auxiliar, razão and balancete mensal.
		parametroCabecalhoRodape.setVirtualizer();
		return ctrlGerarPlanoDeContas.gerarRelatorioPlanoDeContas(parametroCabecalhoRodape);		
	}
	
	/**
	 * Guarda os dados do Historico Padrao a ser exibido
	 * 
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioHistoricoPadrao() throws ExcecaoBanco{
		// Historico padrão is one of the reports that does not call setVirtualizer.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.HISTORICO_PADRAO);
		return ctrlGerarHistoricoPadrao.gerarRelatorioHistoricoPadrao(parametroCabecalhoRodape);
	}
	
	/**
	 * Rotina para emitir Relatorio do Centro de Custo
	 */
	public IRelatorio gerarRelatorioCentroCusto() throws ExcecaoBanco{
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.CENTRO_CUSTO);
		parametroCabecalhoRodape.setVirtualizer();
		return ctrlGerarCentroCusto.gerarRelatorioCentroCusto(parametroCabecalhoRodape);
	}

	/**
	 * Rotina para emitir Relatorio do Balanco Patrimonial
	 */
	public IRelatorio gerarRelatorioBalancoPatrimonial(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.BALANCO_PATRIMONIAL);
		parametroCabecalhoRodape.setVirtualizer();
		// The search parameter goes through unchanged; callers can obtain one from
		// getParametroPesquisaDemoonsCantabil.
		return ctrlGerarBalancoPatrimonial.gerarRelatorioBalancoPatrimonial(parametroPesquisa, parametroCabecalhoRodape);
	}

	/**
	 * Rotina para emitir Relatorio do DRE
	 */
	public IRelatorio gerarRelatorioDRE(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DRE);
		return ctrlGerarDRE.gerarRelatorioDRE(parametroPesquisa, parametroCabecalhoRodape);
	}

	/**
	 * Rotina para emitir Relatorio do J800
	 * @throws ExcecaoErroSistema 
	 */
	public String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema {
		// Delegates to the other-information controller, which was built at initialization with
		// that call's entity.
		return controleOutrasInformacoes.getArrayCaminhosRTF();
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios#getListaRTFJ801()
	 */
	public List<OffsetsJ800> getListaRTFJ801() throws ExcecaoErroSistema, ExcecaoLeituraTabelaExterna {
		// Reads the RTF list through the verification-term controller, which can throw when
		// reading an external table.
		return controleTermoVerificacao.getListaRTF(); 
	}
	
	/**
	 * Rotina para emitir Relatorio da validacao de contas
	 */
	@Override
	public IRelatorio gerarRelatorioResultadoValidarContas(HashMap<Long, List<Inconsistencia>> mapInconsistencias, int totalLivrosValidados) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_CONTAS);
		// Adds extra named entries to the shared header. For example, a map with 3 keys and
		// totalLivrosValidados of 10 puts totalLivrosValidados=10 and totalLivrosErros=3. These
		// entries stay on the header until the next carregarDadosCabecalhoRodape.
		parametroCabecalhoRodape.put("totalLivrosValidados", totalLivrosValidados);
		parametroCabecalhoRodape.put("totalLivrosErros", mapInconsistencias.size());
		// Reads the stored entity, so a header must already have been loaded.
		parametroCabecalhoRodape.put("DescritorEscrituracao", entidadeDeArquivoImportado.getDescritor());
		
		return ctrlGerarResultadoValidarContas.gerarRelatorioResultadoValidarContas(parametroCabecalhoRodape, mapInconsistencias);
	}

	public IRelatorio gerarRelatorioTermoAbertuEncer() throws ExcecaoBanco {
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO);
		// The opening/closing term uses the entity given at initialization inside its controller,
		// plus the header passed here.
		return ctrlGerarTermoAbertEncer.gerarRelatorioTermoAberturaEncerramento(parametroCabecalhoRodape);
	}
	
	public IRelatorio gerarRelatorioDiario(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DIARIO);
		parametroCabecalhoRodape.setVirtualizer();
		
		return ctrlGerarDiario.gerarRelatorioDiario(parametroPesquisa, parametroCabecalhoRodape);
	}
	
	/**
	 * gerar o relatorio Razao Auxiliar
	 * @throws ExcecaoBanco
	 * @throws JRException
	 */
	public IRelatorio gerarRelatorioRazaoAuxiliar() throws ExcecaoBanco, JRException {
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RAZAO_AUXILIAR);
		parametroCabecalhoRodape.setVirtualizer();
		
		// Takes no search parameter, and its signature also declares JRException.
		return ctrlGerarRazaoAuxiliar.gerarRelatorioRazaoAuxiliar(parametroCabecalhoRodape);		
	}
		
	/**
	 * gerar o relatorio de Livro Razao 
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioLivroRazao(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RAZAO);
		parametroCabecalhoRodape.setVirtualizer();
		
		return ctrlGerarLivroRazao.gerarRelatorioRazao(parametroPesquisa, parametroCabecalhoRodape);
	}
	
	/**
	 * Gerar o Relatório das Assinaturas
	 */
	public IRelatorio gerarRelatorioAssinaturaDadoAgregado() throws ExcecaoBanco{
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA_DADO_AGREGADO);
		// The aggregate-data signature controller was built at initialization with that call's
		// entity.
		return ctrlRelatorioAssinaturaDadoAgregado.gerarRelatorioAssinaturas(parametroCabecalhoRodape);
	}
	
	public IRelatorio gerarRelatorioBalanceteDiarioConta(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO_POR_CONTA);
		// Neither daily trial balance report calls setVirtualizer.
		return ctrlGerarBalanceteDiarioConta.gerarRelatorioBalanceteDiarioConta(parametroPesquisa, parametroCabecalhoRodape);
	}
	
	public IRelatorio gerarRelatorioBalanceteDiarioData(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO);
		return ctrlGerarBalanceteDiarioData.gerarRelatorioBalanceteDiarioData(parametroPesquisa, parametroCabecalhoRodape);
	}

	public IRelatorio gerarRelatorioBalanceteMensal(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.BALANCETE_MENSAL);
        parametroCabecalhoRodape.setVirtualizer();
		return ctrlGerarBalanceteMensal.gerarRelatorioBalanceteMensal(parametroPesquisa, parametroCabecalhoRodape);
	}

	public DMBalanceteDiario getDMBalanceteDiario() throws ExcecaoBanco{
	    // Builds a new wrapper on each call around the DAO of the per-account daily trial balance
	    // controller, so initialization must have happened first.
	    return new DMBalanceteDiario(this.ctrlGerarBalanceteDiarioConta.getDaoBalanceteDiarioConta());
	}

	public IRelatorio gerarRelatorioReciboTransmissao(Recibo reciboTransmissao) throws JRException {
		// Loads the header from the receipt's escrituração, which also becomes the stored entity
		// for later calls.
		carregarDadosCabecalhoRodape(reciboTransmissao.getEscrituracao());
		// Passes the title as a String via getTitulo, while most other methods pass the enum
		// constant.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO.getTitulo());		
		
		parametroCabecalhoRodape.setVersaoAplicativo((versaoCorrenteAplicativo));
		// A new receipt controller replaces the one created at initialization on every call.
		controleGerarRelatorioRecibo = new ControleGerarRelatorioRecibo();

		return controleGerarRelatorioRecibo.gerarRelatorioRecibo(parametroCabecalhoRodape, reciboTransmissao);
	}
	
	public IRelatorio gerarRelatorioAssinatura(Escrituracao escrituracao) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
		// Reloads the header from the entity already stored, not from the escrituracao argument.
		// An earlier header load is therefore required, and the reload clears any previous title
		// or extra entries.
		carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA.getTitulo());
		// A new signature controller is created per call and receives the escrituracao argument
		// directly.
		ControleGerarRelatorioAssinatura controleGerarRelatorioAssinatura = new ControleGerarRelatorioAssinatura();
		return controleGerarRelatorioAssinatura.gerarRelatorioAssinaturas(escrituracao, parametroCabecalhoRodape);
	}

	public IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retornoSituacao, EntidadeDeArquivoImportado entidadeDeArquivoImportado, IMostrarProgresso mostrarProgresso){
        // The argument becomes the stored entity and the source of a new header.
        carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
        parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.CONSULTAR_SITUACAO);
        ControleVisualizarSituacao controleVisualizarConsultaSituacao = new ControleVisualizarSituacao();
        return controleVisualizarConsultaSituacao.gerarRelatorioConsultarSituacao(retornoSituacao, entidadeDeArquivoImportado, parametroCabecalhoRodape);
	}

    public IRelatorio gerarRelatorioVisualizarTermoComplementar(EntidadeDeArquivoImportado entidadeDeArquivoImportado, IMostrarProgresso mostrarProgresso) throws ExcecaoAssinatura{
        carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
        
        // AUTENTICADO and SOMENTE_VISUALIZACAO get TERMO_DE_AUTENTICACAO; SOB_EXIGENCIA and
        // INDEFERIDO get NOTIFICACAO_AO_REQUERENTE. Unlike the next method, the state is not
        // derived here, so a null state fails on equals.
        if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.AUTENTICADO) || entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)){
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO);
        } else if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOB_EXIGENCIA) || entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.INDEFERIDO)){
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.NOTIFICACAO_AO_REQUERENTE);
        } else if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.DESAUTENTICADO)){
        }  
        IRelatorio relatorio = null;
        // Dispatches on the runtime type. An Escrituracao is passed its own file location, a
        // DadoAgregado gets no path, and any other subtype leaves relatorio null.
        if (entidadeDeArquivoImportado instanceof Escrituracao) {
            ControleVisualizarTermoComplementarEscrituracao controle = new ControleVisualizarTermoComplementarEscrituracao();
            relatorio = controle.gerarRelatorioVisualizarTermoComplementar(entidadeDeArquivoImportado, parametroCabecalhoRodape, entidadeDeArquivoImportado.getLocalizacaoArquivo());
        } else if (entidadeDeArquivoImportado instanceof DadoAgregado) {
            ControleVisualizarTermoComplementarDadoAgregado controle = new ControleVisualizarTermoComplementarDadoAgregado();
            relatorio = controle.gerarRelatorioVisualizarTermoComplementar(entidadeDeArquivoImportado, parametroCabecalhoRodape);
        }
        return relatorio;
	}	
    
    public IRelatorio gerarRelatorioVisualizarTermoNotificacaoComplementar(EntidadeDeArquivoImportado entidadeDeArquivoImportado, String caminhoArquivo) throws ExcecaoAssinatura{
    	// When the state is unknown, it is derived from the file at caminhoArquivo and written
    	// onto the caller's entity. The title checks below then never see null, and later calls
    	// reuse the value.
    	if (entidadeDeArquivoImportado.getEstado() == null) {
    		ControleVisualizarTermoComplementarEscrituracao controle = new ControleVisualizarTermoComplementarEscrituracao();
    		entidadeDeArquivoImportado.setEstado(controle.retornaTipoArquivo(entidadeDeArquivoImportado, caminhoArquivo));
		}
        carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
        
        // Same mapping as gerarRelatorioVisualizarTermoComplementar, except that DESAUTENTICADO
        // also gets TERMO_DE_AUTENTICACAO here.
        if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.AUTENTICADO) || entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)){
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO);
        } else if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOB_EXIGENCIA) || entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.INDEFERIDO)){
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.NOTIFICACAO_AO_REQUERENTE);
        } else if (entidadeDeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.DESAUTENTICADO)){
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO);
        }  

        // Always uses the escrituração controller with the caller's path, whatever the entity's
        // subtype.
        ControleVisualizarTermoComplementarEscrituracao controle = new ControleVisualizarTermoComplementarEscrituracao();
        IRelatorio relatorio = controle.gerarRelatorioVisualizarTermoComplementar(entidadeDeArquivoImportado, parametroCabecalhoRodape, caminhoArquivo);
        
        return relatorio;
    }
    
	
	public IRelatorio gerarRequerimento(String caminhoRequerimento, EntidadeDeArquivoImportado entidadeDeArquivoImportado, IMostrarProgresso mostrarProgresso) throws Exception {
		// The argument becomes the stored entity and header source, and a new request controller
		// is stored in the field on each call.
		carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
		controleGerarRelatorioRequerimento = new ControleGerarRelatorioRequerimento();
		return controleGerarRelatorioRequerimento.gerarRequerimento(caminhoRequerimento, parametroCabecalhoRodape);
	}	

	/**
	 * @return IParametroPesquisa
	 */
	@SuppressWarnings("rawtypes")
    public IParametroPesquisa getParametroPesquisaDemoonsCantabil(int indexListaParametroPesquisa) throws ExcecaoComumRelatorio{
		// Runs the J150 query again on every call before picking the element, so the list always
		// reflects the current database.
		return getParametroPesquisa(getDemonsContabilREGJ005(), indexListaParametroPesquisa);
	}
	
	/**
	 * Returns the element at index, cast to IParametroPesquisa. An index outside 0 to size-1
	 * yields a new blank DemonsContabilREGJ005 instead of an exception; for example, a two-element
	 * list with index 2 returns the blank instance.
	 */
	@SuppressWarnings("rawtypes")
    public IParametroPesquisa getParametroPesquisa(List listaParametroPesquisa, int index) {
		try {
			return (IParametroPesquisa)listaParametroPesquisa.get(index);
		} catch(IndexOutOfBoundsException e){
            IParametroPesquisa p = new DemonsContabilREGJ005();
			return p;
		} 
	}

    /**
     * No report exists for these interface methods in this version. Each returns null, so callers
     * must check before use.
     */
    @Override
    public IRelatorio gerarRelatorioDMPL(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, JRException, IOException {
        return null;
    }

    @Override
    public IRelatorio gerarRelatorioDPLA(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, JRException {
        return null;
    }

    /**
     * Returns null; request documents here come from gerarRequerimento, which takes the entity and
     * loads the header.
     */
    @Override
    public IRelatorio gerarRelatorioRequerimento(String caminhoRequerimento) {
        return null;
    }
    
    /**
     * Returns null, like the other consolidated and identification reports below.
     */
    @Override
    public IRelatorio gerarRelatorioDadosIdentificacaoECD() throws ExcecaoBanco, JRException {
        return null;
    }

    @Override
    public IRelatorio gerarRelatorioEmpresasConsolidadas() throws ExcecaoBanco, JRException {
        return null;
    }

    @Override
    public IRelatorio gerarRelatorioPlanoContasConsolidado() throws ExcecaoBanco, JRException {
        return null;
    }

    @Override
    public IRelatorio gerarRelatorioSaldoContasConsolidadas() throws ExcecaoBanco, JRException {
        return null;
    }
    
    @Override
    public IRelatorio gerarRelatorioAssinantesEscrituracao() throws ExcecaoBanco, JRException {
        return null;
    }
    
    @Override
    public IRelatorio gerarRelatorioAssinantesTermoSubstituicao() throws ExcecaoBanco, JRException {
        return null;
    }
    
    @Override
    public IRelatorio gerarRelatorioAuditoresIndependentes() throws ExcecaoBanco, JRException {
        return null;
    }

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios#existeVisualizacaoNoBD(br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios)
	 */
	public boolean existeVisualizacaoNoBD(EnumRelatorios enumRelatorios) {
		try {
			// Pushes the currently stored entity, which is null before the first header load, into
			// the views controller before each query.
			controleVisualizacoes.setEntidadeDeArquivoImportado(getEntidadeDeArquivoImportado());
			return controleVisualizacoes.existeVisualizacaoNoBD(enumRelatorios);
		} catch (ExcecaoBanco e) {
            // A database error is logged and reported as false, so false means either no stored
            // view or a failed query.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	
	/**
	 * Returns the parameterless print only when caching is on and key 0 exists. Otherwise it
	 * returns null, including when caching is off and an entry was stored earlier.
	 */
	public JasperPrint obterRelatorioDoCacheSemParametro(){
		if (ativado && cache.containsKey(0))
			return cache.get(0);
		return null;
	}
	
	/**
	 * Keys entries only by hashCode. Two parameters with equal hash codes, or one whose hash code
	 * is 0, share a slot with each other or with the parameterless print, and the later put wins.
	 * Nothing is stored while caching is off.
	 */
	public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint){
		if (ativado) 
			cache.put(parametroPesquisa.hashCode(), jasperPrint);
	}
		
	/**
	 * Always writes to key 0, replacing any print stored there before.
	 */
	public void guardarNoCache(JasperPrint jasperPrint){
		if (ativado) 
			cache.put(0, jasperPrint);
	}
	
}
