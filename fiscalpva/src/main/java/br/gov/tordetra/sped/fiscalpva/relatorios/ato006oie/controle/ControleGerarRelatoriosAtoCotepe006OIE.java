/*
 * Coordinates report generation for OIE layout version 6 and is registered as a singleton service
 * for IControleGerarRelatorio_OIE. The three-argument inicializarControleGerarRelatorio stores
 * signature data, then the two-argument variant stores the persistence and builds the signature,
 * entry-document and exit-document controllers, and finally carregarDadosCabecalhoRodape builds
 * the shared header/footer object. Each gerarRelatorio method sets a title on that shared object
 * and delegates to a helper controller, so the header must be loaded first.
 * getPeriodosDeApuracaoDoICMS_E100 caches the E100 periods, which getParametroPesquisa_E100 reads
 * by index. encerrarControleGerarRelatorio closes the persistence and clears the report caches.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.controle.ControleGerarRelatorioAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.controle.ControleGerarRelatorioDocsFiscaisEntrada_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaissaida.controle.ControleGerarRelatorioDocsFiscaisSaida_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe principal responsável pela administração da geração dos relatórios.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_OIE", versaoInicial = 6, versaoFinal = 6)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio_OIE.class, versao = 1)
public class ControleGerarRelatoriosAtoCotepe006OIE implements IControleGerarRelatorio_OIE {
	
	// persistência
	private PersistenciaEscrituracaoFiscal persistencia;

	// parâmetros de cabeçalho e rodapé para os relatórios
	private ParametroCabecalhoRodape parametroCabecalhoRodape;

	/**
	 * Built by the two-argument initializer; encerrarControleGerarRelatorio does not clear it.
	 */
	private ControleGerarRelatorioAssinatura controleGerarRelatorioAssinatura;

	/**
	 * Receives the persistence and escrituração when it is created during initialization.
	 */
	private ControleGerarRelatorioDocsFiscaisEntrada_ato006_oie controleGerarRelatorioDocumentosFiscaisEntrada_ato006_oie;

	private ControleGerarRelatorioDocsFiscaisSaida_ato006_oie controleGerarRelatorioDocumentosFiscaisSaida_ato006_oie;

	/**
	 * Filled on the first successful call to getPeriodosDeApuracaoDoICMS_E100 and not refreshed
	 * until encerrarControleGerarRelatorio clears it.
	 */
	private List<ParametroPesquisa> listaParametroPesquisaE100;

	private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe006OIE.class
			.getName());
	
	/**
	 * Set by the three-argument initializer or by setDadosAssinatura, and read only in
	 * carregarDadosCabecalhoRodape, so a later change reaches the header only after the header is
	 * reloaded.
	 */
	private DadosAssinatura dadosAssinatura;
	
	/**
	 * Copied into the header when it is loaded, so it has to be set before
	 * carregarDadosCabecalhoRodape runs.
	 */
	private String versaoCorrenteAplicativo;

	/**
	 * @return the parametroCabecalhoRodape
	 */
	public ParametroCabecalhoRodape getParametroCabecalhoRodape() {
		return this.parametroCabecalhoRodape;
	}

	/**
	 * Obtém a versão do Aplicativo.
	 */
	@Override
	public String getVersaoCorrenteAplicativo() {
	    return versaoCorrenteAplicativo;
	}

	/**
	 * Define a versão do aplicativo.
	 */
	@Override
	public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo) {
	    this.versaoCorrenteAplicativo = versaoCorrenteAplicativo;
	}
	
	/**
	 * Fecha a persistência e limpa os Objetos do tipo
	 * IRelatorio que estão guardados em memória
	 * 
	 * @throws ExcecaoBanco
	 */
	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
		LOGGER.fine("Encerrando Controle gerar relatório.");
		// The persistence is closed first; if closing throws, the caches and fields below are left
		// untouched.
		this.persistencia.fecharPersistencia();
		LOGGER.fine("PersistenciaEscrituracaoFiscal fechada com sucesso.");
		String logInfo = "Removendo relatórios do cache: \n";
		// Cache clearing walks the Ato002 title enum values, and each title is appended to the log
		// text on its own line.
		IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto002.values();
		for (int i = 0; i < arrayEnum.length; i++) {
			logInfo += arrayEnum[i].getTitulo()+"\n";
			arrayEnum[i].limparTodosRelatorioCache();
		}
		// Signature data, version and the E100 list are dropped so a later initialisation does
		// not reuse them; the helper controllers are kept.
		dadosAssinatura = null;
		versaoCorrenteAplicativo = null;
		listaParametroPesquisaE100 = null;
		LOGGER.info(logInfo);
	}

	@Override
	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoComumRelatorio {

		// The DAO query runs on every call, even when the cache is already filled.
		List<ParametroPesquisa> listaParametroPesquisaAtual = null;

		try {
			// Rows from the DAO's E100 period query are mapped onto ParametroPesquisa objects,
			// using a fresh instance as the prototype.
			listaParametroPesquisaAtual = (List<ParametroPesquisa>) CustomResultSet.getListDomainEnt(
					new ParametroPesquisa(), getPersistencia().getFabricaDAORelatoriosAtoCotepe006_oie()
							.getDaoApuracoes_ato006_oie().getPeriodosDeApuracaoDoICMS_E100());
		} catch (SQLException e) {
			// SQL and database errors are handled the same way: the stack trace is printed, the
			// error is logged as SEVERE and it is rethrown as ExcecaoComumRelatorio. A failed
			// query leaves the cache unchanged.
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
			throw new ExcecaoComumRelatorio(e);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Erro ao obter lista com parametro de pesquisa", e);
			throw new ExcecaoComumRelatorio(e);
		}

		// Only the first successful result is copied into the cache. On later calls the new query
		// result is discarded and the cached copy is returned.
		if (this.listaParametroPesquisaE100 == null) {
			this.listaParametroPesquisaE100 = new ArrayList<ParametroPesquisa>(listaParametroPesquisaAtual);
		}

		// The returned list is the cache itself, so a caller that changes it also changes what
		// getParametroPesquisa_E100 returns.
		return this.listaParametroPesquisaE100;
	}

	/**
	 * Geração do relatório dos Documentos Fiscais de Entrada.
	 * 
	 * @param parametroPesquisa
	 *            Parâmetros da Pesquisa
	 * @param mostrarProgresso
	 *            Interface de progresso
	 * @return O objeto associado a relatório compilado e o data source
	 *         associado
	 * @throws ExcecaoBanco
	 *             Caso ocorra algum problema nas consultas de banco
	 */
	@Override
	public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.getTitulo());
		
		// The title is written into the shared header object before delegating, and it stays there
		// until the next report sets its own.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);
		
		return this.controleGerarRelatorioDocumentosFiscaisEntrada_ato006_oie.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa,	parametroCabecalhoRodape);
	}

	/**
	 * Geração do relatório de Documentos Fiscais de Saída.
	 * 
	 * @param parametroPesquisa
	 *            Parâmetros para a pesquisa
	 * @param mostrarProgresso
	 *            Interface de progresso utilizada para mostrar ao usuário o
	 *            andamento da rotina.
	 * @return O objeto associado a relatório compilado e o data source
	 *         associado
	 * @throws ExcecaoBanco
	 *             Caso ocorra algum problema nas consultas de banco
	 */
	@Override
	public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {

		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA.getTitulo());
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_SAIDA);
		
		return this.controleGerarRelatorioDocumentosFiscaisSaida_ato006_oie.gerarRelatorioDocumentosFiscaisSaida(parametroPesquisa, parametroCabecalhoRodape);
	}

	
	@Override
	public IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> listaAssinatura,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.ASSINATURAS.getTitulo());
		
		// This report sets the title from the enum's text, whereas the document reports pass the
		// enum constant itself.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoAto002.ASSINATURAS.getTitulo());
		
		return this.controleGerarRelatorioAssinatura.gerarRelatorioAssinaturas(listaAssinatura, parametroCabecalhoRodape);
	}

	/**
	 * Inicialização do Controle Gerar Relatório.
	 */
	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao,
			PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		LOGGER.fine("Inicializando Controle Gerar Relatorio...");
		// Stored before the helper controllers are built, because they receive this.persistencia.
		this.persistencia = persistenciaEscrituracao;
		
		this.controleGerarRelatorioAssinatura = new ControleGerarRelatorioAssinatura();

		this.controleGerarRelatorioDocumentosFiscaisEntrada_ato006_oie = new ControleGerarRelatorioDocsFiscaisEntrada_ato006_oie(
				this.persistencia, escrituracao);

		this.controleGerarRelatorioDocumentosFiscaisSaida_ato006_oie = new ControleGerarRelatorioDocsFiscaisSaida_ato006_oie(
				this.persistencia, escrituracao);

		// Calls the one-argument overload, whose body is empty, so this path does not load the
		// header.
		this.inicializarControleGerarRelatorio(escrituracao);

	}

	/**
	 * Inicialização do Controle Gerar Relatório.
	 */
	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao,
			DadosAssinatura dadosAssinaturaEFDnaOIE, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		// Stored before the header is loaded at the end of this method, because
		// carregarDadosCabecalhoRodape reads this field.
		this.dadosAssinatura=dadosAssinaturaEFDnaOIE;
		this.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		this.carregarDadosCabecalhoRodape(escrituracao);
	}

	/**
	 * Inicialização do Controle Gerar Relatório.
	 */
	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao) {
	}

	/**
	 * @return the persistencia
	 */
	@Override
	public PersistenciaEscrituracaoFiscal getPersistencia() {
		return this.persistencia;
	}


	@Override
	public void carregarDadosCabecalhoRodape(EscrituracaoFiscal escrituracao) {
		// A fresh object replaces any earlier header, discarding a title set by a previous report.
		this.parametroCabecalhoRodape = new ParametroCabecalhoRodape();
		// carrega dados do cabeçalho e rodapé
		this.parametroCabecalhoRodape.setNome(escrituracao.getNomeContribuinte());
		this.parametroCabecalhoRodape.setCnpj_cpf(Formatador.getCPF_CNPJ(escrituracao.getCpfCnpj()));
		// The period reads as the formatted start date, then " a ", then the formatted end date.
		this.parametroCabecalhoRodape.setPeriodo(Formatador.dateParaString(escrituracao.getDataInicial()) + " a "
				+ Formatador.dateParaString(escrituracao.getDataFinal()));
		// The municipality code is turned into its description through the
		// ControleRelatorioTabExternas singleton.
		this.parametroCabecalhoRodape.setMunicipio(ControleRelatorioTabExternas.getsingleton()
				.obterDescricaoCodMun(escrituracao.getCodigoMunicipio()));
		this.parametroCabecalhoRodape.setUf(escrituracao.getUf());
		this.parametroCabecalhoRodape.setIe(escrituracao.getIe());
		this.parametroCabecalhoRodape.setVersao(this.versaoCorrenteAplicativo);

		// When the escrituração has no estado, the message is left unset.
		if (null != escrituracao.getEstado()) {
			this.parametroCabecalhoRodape.setMensagem(escrituracao.getEstado().getDescricao());
		}

		this.parametroCabecalhoRodape.setLocalizacaoArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());
		// The signer fields start blank and are overwritten below only when signature data is
		// present.
		this.parametroCabecalhoRodape.setCpfAssinante("");
		this.parametroCabecalhoRodape.setNomeAssinante("");
		// Profile and purpose codes are turned into descriptions by looking them up in EnumPerfil
		// and EnumFinalidade.
		this.parametroCabecalhoRodape.setPerfil(EnumPerfil.get(escrituracao.getPerfil().getCodigo()).getDescricao());
		this.parametroCabecalhoRodape.setFinalidade(EnumFinalidade.get(escrituracao.getFinalidade().getCodigo())
				.getDescricao());
		this.parametroCabecalhoRodape.setNomeEmpresarial(escrituracao.getNomeContribuinte());

		// Only with signature data are the disk MD5 hash, the signer CNPJ, CPF and name, and the
		// signature object itself copied into the header.
		if (this.dadosAssinatura != null) {
			this.parametroCabecalhoRodape.setHashArquivoDiscoMD5(escrituracao.getHashArquivoDisco());
			this.parametroCabecalhoRodape.setCnpjAssinante(Formatador.getCPF_CNPJ(this.dadosAssinatura.getIdentificador()));
			this.parametroCabecalhoRodape.setCpfAssinante(Formatador.getCPF_CNPJ(this.dadosAssinatura.getCpfResponsavel()));
			this.parametroCabecalhoRodape.setNomeAssinante(this.dadosAssinatura.getNomeSignatarioCertificado());
			this.parametroCabecalhoRodape.setDadosAssinatura(this.dadosAssinatura);
		}
	
		// The receipt date is always empty, since this controller keeps no receipt.
		String dataTrans = "";
		this.parametroCabecalhoRodape.setDataRecibo(dataTrans);
		this.parametroCabecalhoRodape.setHashCodeArquivo(escrituracao.getHashArquivo());		
	}

	@Override
	public void setDadosAssinatura(DadosAssinatura dadosAssinatura) {
		this.dadosAssinatura = dadosAssinatura;
	}

	@Override
	public void setReciboTransmissao(Recibo reciboTransmissao) {
		// NÃO UTILIZADO
	}

	@Override
	public Recibo getReciboTransmissao() {
		// NÃO UTILIZADO
		return null;
	}

	@Override
	public ParametroPesquisa getParametroPesquisa_E100(int indexListaParametroPesquisa)
			throws ExcecaoComumRelatorio {

		if (this.listaParametroPesquisaE100 != null) {
			// The index refers to the cached period list; an index outside it makes List.get throw
			// IndexOutOfBoundsException.
			return this.listaParametroPesquisaE100.get(indexListaParametroPesquisa);
		}
		// Null means the periods have not been loaded since initialization or since the last
		// encerrarControleGerarRelatorio.
		return null;
	}

	/**
	 * Always reports no change, whatever list is passed in.
	 */
	@Override
	public boolean isChangelistaParametroPesquisaE100(List<ParametroPesquisa> atual) {
		// NÃO UTILIZADO
		return false;
	}
}
