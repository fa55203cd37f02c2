/*
 * Builds the version-1 reports of a tax bookkeeping file by handing each request to a dedicated
 * sub-controller. inicializarControleGerarRelatorio must run first: it stores the escrituracao and
 * persistence and creates the sub-controllers that share that persistence. All reports share one
 * ParametroCabecalhoRodape field. It is filled on first use from the escrituracao, and each report
 * method then overwrites its title and sometimes the version before delegating. Values added with
 * put or putAll stay on that object for later reports. A small JasperPrint cache keyed by int can
 * be switched off by configuration, and the period methods turn a DAO ResultSet into
 * PeriodoApuracao lists.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.Registro0010;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleVisualizacoes;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.balancetecontabil.controle.ControleGerarBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.contasreferenciais.controle.ControleGerarContasReferenciais;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.demonscontabil.outrasinfor.controle.ControleOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.controle.ControleGerarDREContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.controle.ControleGerarDREReferencial;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.partea.controle.ControleGerarParteA;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.controle.ControleGerarParteB;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.recibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.resultadovalidacaosaldosECD.controle.CtrlGerarResultadoValidarSaldosEcd;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The annotations register this class as version 1 of the IControleGerarRelatorios service, with
 * singleton set to false, for the MODULO_DESCRITOR_ESCRITURACAO module from version 1 to version
 * 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 1)
public class ControleGerarRelatorioV1 implements IControleGerarRelatorios {

	/**
	 * Cache of generated prints. Key 0 holds the report built without search parameters; any other
	 * entry uses the hashCode of an IParametroPesquisa.
	 */
	private HashMap<Integer, JasperPrint> cache = new HashMap<Integer, JasperPrint>();
	/**
	 * Starts as true but is replaced by the configuration value during initialization. While
	 * false, the cache methods neither store nor return anything.
	 */
	protected boolean ativado = true;

	/**
	 * All sub-controllers below are built in inicializarControleGerarRelatorio over this same
	 * persistence, so they stay null until that call.
	 */
	private PersistenciaEscrituracao persistencia;
	private Escrituracao escrituracao;
	private CtrlGerarResultadoValidarSaldosEcd ctrlGerarResultadoValidarSaldosEcd;
	private ControleVisualizacoes controleVisualizacoes;
	private ControleOutrasInformacoes controleOutrasInformacoes;
	protected IProvedorMensagensVep provedorMensagens;
	private ControleGerarDREContabil controleDREContabil;
	private ControleGerarDREReferencial controleDREReferencial;
	private ControleGerarParteA controleParteA;
	private ControleGerarParteB controleParteB;
	private ControleGerarContasReferenciais controleContasReferenciais;
	private ControleGerarBalanceteContabil controleBalanceteContabil;

	/**
	 * Stays null until carregarDadosCabecalhoRodape runs. Most report methods load it lazily, but
	 * gerarRelatorioValidacaoEcdsRecuperadas uses it without a null check and needs it loaded
	 * beforehand.
	 */
	protected ParametroCabecalhoRodape parametroCabecalhoRodape;
	
	/**
	 * Defaults to the product version. Only the recibo and pastas-e-fichas reports copy it into
	 * the header, replacing the detailed version line built in carregarDadosCabecalhoRodape.
	 */
	private String versaoCorrenteAplicativo = VersaoAplicativo.getVersaoProduto();

	
	/**
	 * Inicializa os controles de geração dos relatórios com a escrituração e
	 * a persistência informadas.
	 */
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistenciaEscrituracao) {
		this.escrituracao = escrituracao;
		// The message provider comes from the descriptor's configurer, so the escrituracao and its
		// descriptor must both be non-null here.
		this.provedorMensagens = this.escrituracao.getDescritor().getConfigurador().getProvedorDeMensagens();
		this.persistencia = persistenciaEscrituracao;
		this.ctrlGerarResultadoValidarSaldosEcd = new CtrlGerarResultadoValidarSaldosEcd(this.persistencia);
		this.controleVisualizacoes = new ControleVisualizacoes(this.persistencia);
		new ControleGerarRelatorioPastasEFichasV1(this.persistencia,
				this.escrituracao.getDescritor());
		this.controleOutrasInformacoes = new ControleOutrasInformacoes(persistenciaEscrituracao, escrituracao);
		this.controleDREContabil = new ControleGerarDREContabil(this.persistencia);
		this.controleDREReferencial = new ControleGerarDREReferencial(this.persistencia, escrituracao);
		this.controleParteA = new ControleGerarParteA(this.persistencia);
		this.controleParteB = new ControleGerarParteB(this.persistencia);
		this.controleContasReferenciais = new ControleGerarContasReferenciais(this.persistencia, escrituracao);
		this.controleBalanceteContabil = new ControleGerarBalanceteContabil(this.persistencia);
		
		// The cache switch is read again on every initialization, so re-initializing an instance
		// applies the current configuration.
		this.ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	}
	
	public PersistenciaEscrituracao getPersistencia() {
        return persistencia;
    }

    public Escrituracao getEscrituracao() {
        return escrituracao;
    }
	
	public ParametroCabecalhoRodape getParametroCabecalhoRodape() {
		return parametroCabecalhoRodape;
	}
	
	public String getVersaoCorrenteAplicativo() {
		return versaoCorrenteAplicativo;
	}

	public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo) {
		this.versaoCorrenteAplicativo = versaoCorrenteAplicativo;
	}
	
	/**
	 * Este método carrega os dados necessários para que o cabeçalho e o rodapé
	 * dos relatórios possam ser gerados. Ele deve ser invocado antes de se
	 * tentar gerar os relatórios.
	 */
	public void carregarDadosCabecalhoRodape(Escrituracao escrituracao) {
		// Also replaces the stored escrituracao, so later calls to getEscrituracao return this
		// one.
		this.escrituracao = escrituracao;
		parametroCabecalhoRodape = new ParametroCabecalhoRodape();
		parametroCabecalhoRodape.setNomeEmpresarial(this.escrituracao
				.getNomeContribuinte());
		String dataInicial = Formatador.dateParaString(this.escrituracao
				.getDataInicial());
		String dataFinal = Formatador.dateParaString(this.escrituracao
				.getDataFinal());
		// The period is the two formatted dates joined by " a ", for example "<start date> a <end
		// date>".
		parametroCabecalhoRodape.setPeriodo(dataInicial + " a " + dataFinal);
		parametroCabecalhoRodape.setCnpj(Formatador.getCPF_CNPJ(this.escrituracao
				.getCnpj()));
		parametroCabecalhoRodape.setCodScp(this.escrituracao.getCodScp());
		parametroCabecalhoRodape.setHash(this.escrituracao.getHashArquivoDisco());
		parametroCabecalhoRodape.setLocalizacaoArquivoEscrituracao(this.escrituracao
				.getLocalizacaoArquivo());
		// Fills a single line with the PVA version, the descriptor id and version, and the Java
		// and operating system names and bitness taken from system properties and
		// VariaveisAmbiente.
		parametroCabecalhoRodape.setVersaoAplicativo(String.format(
				"Versões - PVA: %s / Descritor: %s.%s / Java: %s (%s bits) / SO: %s (%s bits)",
				VersaoAplicativo.getVersaoProduto(), this.escrituracao
						.getDescritor().getId(), this.escrituracao.getDescritor()
						.getVersao(), System.getProperty("java.version"),
				VariaveisAmbiente.getArquiteturaJvm(), System
						.getProperty("os.name"), VariaveisAmbiente
						.getArquiteturaSistOperacional()));

	}	


    /**
	 * Este método gera o relatório da consulta "ECD RECUPERADAS".
	 * 
	 * @return um objeto que instancia a interface IRelatorio com
	 *         ResultadoValidarSaldosECD.
	 * @throws ExcecaoBanco
	 */

public IRelatorio gerarRelatorioValidacaoEcdsRecuperadas()
        throws ExcecaoBanco {
    // Unlike the other reports, the title here is set from the enum value with
    // setTituloComVirtualizer, not from a title string.
    parametroCabecalhoRodape.setTituloComVirtualizer(EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
    int totalRegCalculadosECD = 0;

    // Computed ECD records are the C155 count plus the C355 count; for example 120 C155 rows and
    // 30 C355 rows give 150.
    int total_C155 = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd().getQuantidadeReg("reg_c155");
    int total_C355 = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd().getQuantidadeReg("reg_c355");
    totalRegCalculadosECD = total_C155 + total_C355;

    int totalErros = 0;
    // The error and warning totals come from separate DAO count queries.
    totalErros = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd().getQuantidadeErros();

    int totalAvisos = 0;
    totalAvisos = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd().getQuantidadeAvisos();

    int totalECDValidadas = 0;
    // The number of validated ECDs is taken as the count of reg_c040 records.
    totalECDValidadas = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd().getQuantidadeReg("reg_c040");

    // The four totals become named report parameters on the shared header object, so they remain
    // on it after this report is built.
    parametroCabecalhoRodape.put("totalRegCalculadosECD", totalRegCalculadosECD);
    parametroCabecalhoRodape.put("totalErros", totalErros);
    parametroCabecalhoRodape.put("totalAvisos", totalAvisos);
    parametroCabecalhoRodape.put("totalECDValidadas", totalECDValidadas);
    return ctrlGerarResultadoValidarSaldosEcd.gerarRelatorioResultadoValidarSaldosEcd(parametroCabecalhoRodape,
            provedorMensagens);
}


	public boolean existeVisualizacaoNoBD(EnumRelatorios enumRelatorios) {
		try {
			// The current escrituracao is passed on every call, so the check always runs against
			// the most recently stored one.
			controleVisualizacoes.setEscrituracao(getEscrituracao());
			return controleVisualizacoes.existeVisualizacaoNoBD(enumRelatorios);
		} catch (ExcecaoBanco e) {
			// A database error is passed to the global handler and reported as "no visualization",
			// so callers cannot tell a failure from a real absence.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
	}

	public JasperPrint obterRelatorioDoCacheSemParametro() {
		// Returns null both when caching is disabled and when nothing has been stored under key 0.
		if (this.ativado && this.cache.containsKey(0)) {
			return this.cache.get(0);
		} else {
			return null;
		}
	}

	public void guardarNoCache(IParametroPesquisa parametroPesquisa,
			JasperPrint jasperPrint) {
		if (this.ativado) {
			// Parameter sets with equal hashCodes share one slot, so a later print replaces the
			// earlier one.
			this.cache.put(parametroPesquisa.hashCode(), jasperPrint);
		}
	}
	
	public void guardarNoCache(JasperPrint jasperPrint) {
		if (this.ativado) {
			// Key 0 is the slot that obterRelatorioDoCacheSemParametro reads.
			this.cache.put(0, jasperPrint);
		}
	}
    
	public String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema {
		// Hands the request straight to the other-information controller built during
		// initialization.
		return controleOutrasInformacoes.getArrayCaminhosRTF();
	}
	
	public IRelatorio gerarRelatorioReciboTransmissao(ReciboEMulta reciboTransmissao)
			throws JRException {
		// Se o parametro Cabecalho Rodape estiver nulo ele é carregado;
		// se ja existir basta continuar o fluxo pois foi carregado
		// anteriormente nesse controle.
		if (parametroCabecalhoRodape == null) {
			// The recibo's escrituracao is cast to Escrituracao to build the header when no
			// earlier report has loaded it.
			carregarDadosCabecalhoRodape((Escrituracao) reciboTransmissao
					.getEscrituracao());
		}

		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO.getTitulo());
		// Replaces the detailed version line with the plain application version string.
		parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);

		ControleGerarRelatorioRecibo controleGerarRelatorioRecibo = new ControleGerarRelatorioRecibo();
		
		
		// When the recibo has MAED data, the first Registro0010 row read from the database is
		// attached to it before the recibo is generated.
		if (reciboTransmissao.existeMaed()) {
			List<Registro0010> lista = null;

			try {
				lista = CustomResultSet.getListDomainEnt(new Registro0010(), 
						this.persistencia.getFabricaDAORelatorios().getDaoRegistros().getRegistro0010());
			} catch (Exception e) {
				// Any failure here goes to the global handler and leaves lista null, so the recibo
				// is still generated, just without Registro0010.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
			// An empty result also leaves the MAED without a Registro0010.
			if (lista != null && !lista.isEmpty()) {
				reciboTransmissao.getMaed().setRegistro0010(lista.get(0));
			}
		}

		
		return controleGerarRelatorioRecibo.gerarRelatorioRecibo(
				parametroCabecalhoRodape, reciboTransmissao);

	}
	
	public IRelatorio gerarRelatorioPastasEFichas(
			ParametrosRelatorioPastasFichas parametros,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		if (this.parametroCabecalhoRodape == null) {
			// Uses the escrituracao stored on this controller, not one passed by the caller.
			this.carregarDadosCabecalhoRodape(getEscrituracao());
		}

		this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS.getTitulo());
		this.parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);

		// The contributor name is exposed as the report parameter "nome".
		this.parametroCabecalhoRodape.put("nome", getEscrituracao()
				.getNomeContribuinte());

		
		// The caller's pastas-e-fichas parameters are added to the shared header object after
		// "nome".
		this.parametroCabecalhoRodape.putAll(parametros);

	
		// A fresh pastas-e-fichas controller is built on each call from the current persistence
		// and descriptor.
		ControleGerarRelatorioPastasEFichasV1 controle = new ControleGerarRelatorioPastasEFichasV1(
				this.getPersistencia(), this.escrituracao.getDescritor());
		return controle.gerarRelatorioPastasEFichas(this.parametroCabecalhoRodape);
	}
	
	public IRelatorio gerarPDFPastasEFichas(
			Escrituracao escrituracao,
			ParametrosRelatorioPastasFichas parametros,
			IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		if (parametroCabecalhoRodape == null) {
			// The header is built from the argument only when none exists yet; otherwise the
			// header of an earlier escrituracao is reused.
			this.carregarDadosCabecalhoRodape(escrituracao);
		}

		parametroCabecalhoRodape
				.setTitulo(EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS
						.getTitulo());
		parametroCabecalhoRodape.setVersaoAplicativo(versaoCorrenteAplicativo);

		// The name comes from the stored escrituracao, while the descriptor passed to the new
		// controller comes from the argument.
		parametroCabecalhoRodape.put("nome", getEscrituracao()
				.getNomeContribuinte());

		parametroCabecalhoRodape.putAll(parametros);

		ControleGerarRelatorioPastasEFichasV1 controle = new ControleGerarRelatorioPastasEFichasV1(
				this.getPersistencia(), escrituracao.getDescritor());
		// Same preparation as gerarRelatorioPastasEFichas, but the sub-controller renders the
		// result as a PDF.
		return controle
				.gerarRelatorioPastasEFichasEmPDF(parametroCabecalhoRodape);
	}
	
	public Relatorio gerarRelatorioDREContabil(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa,
			int apresentacaoContasAnaliticas) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		ParametroCabecalhoRodape parametroCabecalhoRodape;
		if (this.parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}

		parametroCabecalhoRodape = this.parametroCabecalhoRodape;
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DRE_CONTABIL
				.getTitulo());

		// Only the contabil DRE opens its own IPersistencia for the given escrituracao through
		// PersistenciaPVA and hands it to the sub-controller.
		IPersistencia persistenciaMontador = PersistenciaPVA.getSingleton()
				.abrirPersistencia(escrituracao);
		return controleDREContabil.gerarRelatorioDREContabil(parametrosPesquisa, apresentacaoContasAnaliticas,
				persistenciaMontador, parametroCabecalhoRodape);
		
	}
	
	public Relatorio gerarRelatorioDREReferencial(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa,
			int apresentacaoContasAnaliticas) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		ParametroCabecalhoRodape parametroCabecalhoRodape;
		if (this.parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}

		parametroCabecalhoRodape = this.parametroCabecalhoRodape;
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.DRE_REFERENCIAL
				.getTitulo());
		// The referencial DRE runs on the persistence and escrituracao given at initialization and
		// opens nothing extra.
		return controleDREReferencial.gerarRelatorioDREReferencial(parametrosPesquisa, apresentacaoContasAnaliticas,
				parametroCabecalhoRodape);
		
	}

	public Relatorio gerarRelatorioLalurParteA(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa)
			throws ExcecaoBanco, ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_A
				.getTitulo());
		// The Lalur and Lacs Part A reports share one controller and differ only in the title and
		// the method called.
		return controleParteA.gerarRelatorioLalurParteA(parametrosPesquisa, parametroCabecalhoRodape);
		
	}

	public Relatorio gerarRelatorioLacsParteA(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.LACS_PARTE_A
				.getTitulo());
		return controleParteA.gerarRelatorioLacsParteA(parametrosPesquisa, parametroCabecalhoRodape);
	}

	public Relatorio gerarRelatorioLalurParteB(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.LALUR_PARTE_B
				.getTitulo());
		// Part B reports also need the escrituracao descriptor, which comes from the argument.
		return controleParteB.gerarRelatorioLalurParteB(parametrosPesquisa, parametroCabecalhoRodape, escrituracao.getDescritor());
		
	}

	public Relatorio gerarRelatorioLacsParteB(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.LACS_PARTE_B
				.getTitulo());

		// Same as the Lalur Part B report apart from the title and the method called on the shared
		// Part B controller.
		return controleParteB.gerarRelatorioLacsParteB(parametrosPesquisa, parametroCabecalhoRodape, escrituracao.getDescritor());
		
	}
	
	public Relatorio gerarRelatorioContasReferenciais(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa,
			int apresentacaoContasAnaliticas) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}

		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.CONTAS_REFERENCIAIS
				.getTitulo());

		// The apresentacaoContasAnaliticas flag is passed through unchanged so the sub-controller
		// decides how analytic accounts are shown.
		return controleContasReferenciais.gerarRelatorioContasReferenciais(parametrosPesquisa, 
				apresentacaoContasAnaliticas, parametroCabecalhoRodape);
		
	}

	public Relatorio gerarRelatorioBalanceteContabil(Escrituracao escrituracao,
			IParametroPesquisa parametrosPesquisa,
			int apresentacaoContasAnaliticas) throws ExcecaoBanco,
			ExcecaoAcessoPersistencia {
		if (parametroCabecalhoRodape == null) {
			this.carregarDadosCabecalhoRodape(escrituracao);
		}

		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibidoV1.BALANCETE_CONTABIL
				.getTitulo());

		// Uses the balancete controller created during initialization over the shared persistence.
		return controleBalanceteContabil.gerarRelatorioBalanceteContabil(parametrosPesquisa, apresentacaoContasAnaliticas,
				parametroCabecalhoRodape);
		
	}
	

	public List<PeriodoApuracao> obterPeriodosComTodos(String regPeriodo) {
		List<PeriodoApuracao> listaPeriodos = this.obterPeriodos(regPeriodo);
		PeriodoApuracao p = new PeriodoApuracao();
		p.setPerApur("Todos");
		listaPeriodos.add(p);
		return listaPeriodos;
	}	
	
	public List<PeriodoApuracao> obterPeriodos(String regPeriodo) {
		List<PeriodoApuracao> listaPeriodos = new ArrayList<PeriodoApuracao>();
		try {
			PeriodoApuracao p;
			// Each row's DT_INI, DT_FIN and PER_APUR columns fill one PeriodoApuracao, and its
			// description is looked up from the PER_APUR code in EnumDescPeriodo.
			ResultSet _res = this.getPersistencia().getFabricaDAORelatorios().getDaoPeriodos().getPeriodosPorRegPeriodo(regPeriodo);
			
			while (_res.next()) {
				p = new PeriodoApuracao();
				p.setDtIni(Formatador.dateParaString(_res.getDate("DT_INI")));
				p.setDtFin(Formatador.dateParaString(_res.getDate("DT_FIN")));
				p.setPerApur(_res.getString("PER_APUR"));
				p.setDescPeriodo(EnumDescPeriodo.getDescricaoPeloCodigo(_res.getString("PER_APUR")));
				listaPeriodos.add(p);
			}
			_res.close();

			return listaPeriodos;
			
		} catch (ExcecaoBanco e) {
			// Database and SQL errors are printed and rethrown as ExcecaoComumRelatorio. The
			// method declares no checked exceptions, so that exception is unchecked.
			e.printStackTrace();
			throw new ExcecaoComumRelatorio(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoComumRelatorio(e);
		}		
	}
	
	public List<String> obterIdPeriodos(String regPeriodo) {
		List<String> idPeriodos = new ArrayList<String>();
		List<PeriodoApuracao> lista = this.obterPeriodos(regPeriodo);
		
		for (PeriodoApuracao periodoApuracao : lista) {
			idPeriodos.add(periodoApuracao.getPerApur());
		}
		
		return idPeriodos;
	}	


}
