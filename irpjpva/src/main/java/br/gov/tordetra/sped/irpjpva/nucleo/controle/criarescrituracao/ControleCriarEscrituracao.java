/*
 * Creates a new escrituração and its own database, then fills that database with its first
 * records. First it checks the external tables. If an escrituração with the same identifier
 * exists, it is deleted once the user confirms. Then a database is created and opened, and the
 * standard, period, fixed and W100 records and the opening/closing totalizers are written to it.
 * The database is closed and the escrituração is inserted into the master store. The period and
 * fixed record steps are also public and take flags, so they can run on an existing database with
 * existence checks on. They share instance state: instanciarPersistenciaEFabricaObjetos must run
 * first, because it sets the escrituração, the open persistence and the object factory that the
 * record methods and isRegistroObrigatorio read.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.criarescrituracao;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IControleCriarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IInteracaoCriarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.excecao.ExcecaoPeriodoInvalido;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controla a criação de Escrituracao
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCriarEscrituracao.class, versao = 1, singleton = true)
public class ControleCriarEscrituracao implements IControleCriarEscrituracao {

	/**
	 * Counts the criarRegistrosDePeriodo runs that reached their end since the instance was last
	 * obtained. While inconsistencies are being recorded, inserirOuAtualizarRegistro rewrites a
	 * stored marker start date only when this count is above 0. Being static, it is shared by
	 * every caller of the singleton.
	 */
	private static byte contadorCriacaoPeriodo = 0;

	/**
	 * Created lazily by obterUnicaInstancia. Every caller shares the instance fields below, and
	 * each creation replaces the persistence, factory and escrituração left by the previous one.
	 */
	private static ControleCriarEscrituracao singleton;

	/**
	 * retorna a instancia Singleton desta classe
	 * 
	 * @return
	 */
	public static synchronized ControleCriarEscrituracao obterUnicaInstancia() {
		// Creation and the counter reset both run under the class lock, so concurrent first calls
		// still build a single instance.
		if (singleton == null) {
			singleton = new ControleCriarEscrituracao();
		}
		// zera o contador de criação de períodos a cada obtenção da instância
		contadorCriacaoPeriodo = 0;
		// Because of the reset, the first period run after obtaining the instance leaves marker
		// start dates as they are (counter 0), while later runs on the same instance may replace
		// them.
		return singleton;

	}

	/**
	 * Built by instanciarPersistenciaEFabricaObjetos. isRegistroObrigatorio takes its obligation
	 * manager from here, so this field stays null until that method has run.
	 */
	private FabricaObjetosVep fabricaObjetos;

	/**
	 * The escrituração whose descriptor isRegistroObrigatorio reads. It is set, with a cast, by
	 * instanciarPersistenciaEFabricaObjetos.
	 */
	private Escrituracao escrituracao;

	/**
	 * Set to true by inserirOuAtualizarRegistro just before it throws for a wrong start or end
	 * date. Nothing in this class sets it back, so it stays true for later calls on the singleton.
	 */
	private boolean ocorreuInconsistencia = false;

	/**
	 * The open persistence of the escrituração's own database; every record insert, count and
	 * lookup below goes through its registroDAO. It is set by
	 * instanciarPersistenciaEFabricaObjetos or setPersistenciaEscrituracao, and
	 * criarNovaEscrituracao closes it before the master insert.
	 */
	private IPersistencia persistenciaEscrituracao;

	/**
	 * Only stored and returned through its accessors; no other method here reads it.
	 */
	private Escrituracao ecfPreenchimento;

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela#atualizarTabelasExternas(br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario,
	 *      br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar,
	 *      br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela)
	 */
	public void atualizar(IInteracaoUsuario interacao, ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela,
			ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		// Looks up the table-update service on each call and forwards all three arguments. A
		// cancellation by the user ends the call quietly, while the other declared failures reach
		// the caller.
		try {
			IControleAtualizarTabela controleAtualizarTabela = (IControleAtualizarTabela) FabricaControle
					.getSingleton().getServico(IControleAtualizarTabela.class);
			controleAtualizarTabela.atualizarTabelasExternas(interacao, seletorTabelas, monitorTransferencia);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Caso cancelado pela interface, nada deve ser feito.
		}
	}

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela#atualizarTabelasSemMensagemSucesso(br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar,
	 *      br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela)
	 */
	public void atualizarSemMensagemSucesso(ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela,
			ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		// Same delegation as atualizar, but to the variant that shows no success message, and with
		// the same silent handling of cancellation.
		try {
			IControleAtualizarTabela controleAtualizarTabela = (IControleAtualizarTabela) FabricaControle
					.getSingleton().getServico(IControleAtualizarTabela.class);
			controleAtualizarTabela.atualizarTabelasSemMensagemSucesso(seletorTabelas, monitorTransferencia);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Caso cancelado pela interface, nada deve ser feito.
		}
	}

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IControleCriarEscrituracao#criarEscrituracao(IEscrituracao,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IInteracaoCriarEscrituracao)
	 */

	public IEscrituracao criarEscrituracao(IEscrituracao escrituracao, Registro registroTelaCriar,
			IInteracaoCriarEscrituracao interacao) {
		return null;
	}

	/**
	 * Cria uma nova escrituração a partir dos registros preenchidos na tela de
	 * criação, substituindo a existente com o mesmo identificador se confirmado.
	 */
	public Escrituracao criarNovaEscrituracao(Escrituracao escrituracao, Registro registro0000TelaCriar,
			Registro registro0010TelaCriar, Registro registro0020TelaCriar, Registro registro0021TelaCriar,
			IInteracaoCriarEscrituracao interacao, SessaoVep sessao) throws ExcecaoBanco, ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia, ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna,
			ExcecaoProcessoInterrompido {
		// Exibir erro se houver problema na integridade de
		// tabelas

		boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
		// The integrity check runs before anything is deleted or created, so on failure the caller
		// gets null and nothing has changed.
		if (!tabelasOk) {
			interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
			return null;
		}
		// An escrituração already stored under the same identifier is replaced only if the user
		// confirms; declining returns null before any change.
		Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(
				escrituracao);
		if (escrituracaoBanco != null) {
			if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
					"criar"))) {
				return null;
			}
			// The old escrituração is removed through the delete service, obtained from the
			// control factory, before any new data is written.
			IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle
					.getSingleton().getServico(IControleExcluirEscrituracao.class);
			controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacao);

		}

		// The new escrituração starts with an empty file location and in the editing state; the
		// code calls both the state setter and alterarEstadoParaEdicao.
		escrituracao.setLocalizacaoArquivo("");
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
		escrituracao.alterarEstadoParaEdicao();

		String nomePersistencia = null;
		try {
			// A database name is created by a wait-dialog call; if it is interrupted the stack
			// trace is printed and the interruption is passed on to the caller.
			nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_CRIAR_BD",
					PersistenciaPVA.getSingleton(), new Object[] { escrituracao });
		} catch (ExcecaoProcessoInterrompido e1) {
			e1.printStackTrace();
			throw e1;
		}
		// The name returned by the wait-dialog call becomes the database name that
		// instanciarPersistenciaEFabricaObjetos opens, so it must be set before step 1.
		escrituracao.setNomeBD(nomePersistencia);
		// se a escrituração for nova deve ficar com hash 0
		escrituracao.setHash(0L);
		// e com id -1
		escrituracao.setId(-1L);

		// These form values are text converted with Integer.valueOf, so a blank or non-numeric
		// IND_SIT_INI_PER or FORMA_TRIB throws NumberFormatException here, after the database was
		// created.
		escrituracao.setIndSitIniPer(Integer.valueOf(registro0000TelaCriar.getCampo("IND_SIT_INI_PER").getValor()));
		escrituracao.setTipEcf(registro0000TelaCriar.getCampo("TIP_ECF").getValor());
		escrituracao.setFormaTrib(Integer.valueOf(registro0010TelaCriar.getCampo("FORMA_TRIB").getValor()));

		// PASSO 1 - instanciar a persistencia e FabricaObjetosVep
		instanciarPersistenciaEFabricaObjetos(escrituracao, sessao);

		// PASSO 2 - Criar registros Padrao
		criaRegistrosPadrao(escrituracao, registro0000TelaCriar, registro0010TelaCriar, registro0020TelaCriar,
				registro0021TelaCriar);

		// PASSO 3 - Criar registros de Periódo
		criarRegistrosDePeriodo(escrituracao, registro0000TelaCriar, registro0010TelaCriar, sessao);

		// PASSO 4 - Criar registros Fixos
		criarRegistrosFixos(escrituracao, registro0000TelaCriar, sessao, false);

		// PASSO 5 - Criar Registro W100
		criarRegistroW100(escrituracao, registro0020TelaCriar);

		// PASSO 6 - Gerar Registros de Abertura e Fechamento.
		ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ controleGerar = new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(
				escrituracao.getDescritor(), persistenciaEscrituracao, fabricaObjetos, "IND_DAD");
		// Generation uses the same persistence and factory opened in step 1. The earlier steps
		// depend on their order: step 2 runs before step 5 because criaRegistrosPadrao may remove
		// IND_PAIS_A_PAIS from the 0020 form record that criarRegistroW100 reads. Step 4 passes
		// false because the new database has no fixed records to count.
		controleGerar.gerarRegistros();

		// fecha a persistencia antes de registrar a escrituração
		persistenciaEscrituracao.fecharPersistencia();

		// With its own database closed, the escrituração itself is inserted into the master store,
		// still carrying id -1 and hash 0 from above.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);

		// obtém novamente a escrituração inserida (a de maior id)
		List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao()
				.selecionarTodosOsObjetos(false);
		// The master list is scanned for the highest id, starting from -1. Each stored id above
		// the current one takes its place, e.g. ids 3, 7 and 5 return the escrituração with id 7.
		// With an empty list the local object, still with id -1, is returned.
		for (Escrituracao e : escrituracoes) {
			if (e.getId() > escrituracao.getId())
				escrituracao = e;
		}

		return escrituracao;
	}

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IControleCriarEscrituracao#criarRegistrosDePeriodo(IEscrituracao,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep)
	 */
	public void criarRegistrosDePeriodo(IEscrituracao escrituracao, Registro reg0000, Registro reg0010, SessaoVep sessao)
			throws ExcecaoAcessoPersistencia {
		// This overload always passes true for inserirInconsistencias. Stored dates that differ
		// from the computed ones may therefore be recorded as inconsistencies and raised as
		// ExcecaoPeriodoInvalido, as described in inserirOuAtualizarRegistro.
		criarRegistrosDePeriodo(escrituracao, reg0000, reg0010, sessao, true);
	}

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IControleCriarEscrituracao#criarRegistrosDePeriodo(IEscrituracao,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep, boolean)
	 */
	public void criarRegistrosDePeriodo(IEscrituracao escrituracao, Registro reg0000, Registro reg0010,
			SessaoVep sessao, boolean inserirInconsistencias) throws ExcecaoAcessoPersistencia {

		// Variáveis necessárias
		String formaApur = reg0010.getCampo("FORMA_APUR").getValor();
		// All inputs are read once from the 0000 and 0010 form records. If getCampo returns null
		// for a missing field, the getValor call throws NullPointerException before any period is
		// written.
		String formaTribPer = reg0010.getCampo("FORMA_TRIB_PER").getValor();
		String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();
		// Each character of FORMA_TRIB_PER stands for one quarter by position, index i being
		// quarter i+1. For example, with FORMA_APUR T, FORMA_TRIB 1 and a value made only of R and
		// P, all four quarters get a K030 period.
		char[] valorFormaTribPer = reg0010.getCampo("FORMA_TRIB_PER").getValor().toCharArray();
		// Each character of MES_BAL_RED stands for one month by position, index i being month i+1;
		// an empty value yields no monthly periods.
		char[] valorMesBalRed = reg0010.getCampo("MES_BAL_RED").getValor().toCharArray();
		String apurCsll = reg0010.getCampo("APUR_CSLL").getValor();
		String formaApurI = reg0010.getCampo("FORMA_APUR_I").getValor();
		String dtIni0000 = reg0000.getCampo("DT_INI").getValor();
		String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		// FORMA_TRIB is kept both as text, for the "10" comparisons, and as an int for the range
		// checks. A non-numeric value throws NumberFormatException before any record is written.
		int valorFormaTrib = Integer.parseInt(formaTrib);
		// Último trimestre de FORMA_TRIB_PER, usado na data final dos períodos A00
		int ultimoTrimFormTribPer = UtilCriacao.getUltimoTrimFormaTribPer(formaTribPer);

		// PLANO K
		if (isRegistroObrigatorio("K030")) {
			// Every plan below follows one pattern: build the start date, end date and PER_APUR of
			// each period, then hand them to inserirOuAtualizarRegistro. That method inserts the
			// record or reconciles it with the one already stored under that PER_APUR. A plan
			// whose period register must not exist is skipped whole.
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("K030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";
			// Se FORMA_APUR = A
			if ("A".equals(formaApur)) {
				// Período Anual A00
				if (!"10".equals(formaTrib)) {
					// The annual A00 period is skipped for FORMA_TRIB 10, which gets only the
					// monthly periods further down. Its end date uses the last quarter taken from
					// FORMA_TRIB_PER.
					dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral,
							ultimoTrimFormTribPer), dtFin0000, formaTrib);
					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);
				}
				// Período Anual Bn / SE MES_BAL_RED = B
				for (int i = 0; i < valorMesBalRed.length; i++) {
					// A B at position i adds monthly period i+1, starting on the annual start
					// date. For example, a B at index 5 yields period 6, ending on the date
					// montaDtFin builds for month 6.
					String val = String.valueOf(valorMesBalRed[i]);
					if ("B".equals(val)) {
						dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);
						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
				// períodos trimestrais
				// SE ( (FORMA_TRIB >= 3 E FORMA_TRIB <= 4) E TIP_ESC_PRE = C)

				if (valorFormaTrib >= 3 && valorFormaTrib <= 4) {
					// Quarterly K030 periods under annual apportionment exist only for FORMA_TRIB
					// 3 or 4. Only quarters marked P qualify, and only when TIP_ESC_PRE is C; R
					// quarters are ignored here.
					for (int i = 0; i < valorFormaTribPer.length; i++) {
						String val = String.valueOf(valorFormaTribPer[i]);
						// SE FORMASTRIBPER = P
						if ("P".equals(val) && "C".equals(tipEscPre)) {
							dtIni = UtilCriacao.montaDtIniTrim(String.format(
									UtilCriacao.formatPeriodoTrimestral, i + 1), dtIni0000);
							dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
									dtFin0000);
							perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);
							inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
									inserirInconsistencias);
						}
					}
				}
			} else if ("T".equals(formaApur)) {
				// SE FORMA_TRIB entre 1 e 2, ou FORMA_TRIB 5 ou 7 com TIP_ESC_PRE = C, a divisão
				// do período trimestral será conforme FORMA_TRIB_PER

				if (((valorFormaTrib >= 1 && valorFormaTrib <= 2) || ((valorFormaTrib == 5 || valorFormaTrib == 7) && "C"
						.equals(tipEscPre)))) {
					// FORMA_TRIB 1 or 2 always qualifies, while 5 or 7 need TIP_ESC_PRE C. In that
					// case every quarter marked R or P becomes a period, e.g. R or P at indexes 1
					// and 3 alone gives quarters 2 and 4.
					for (int i = 0; i < valorFormaTribPer.length; i++) {
						String val = String.valueOf(valorFormaTribPer[i]);
						// SE FORMASTRIBPER = R|P, então é instanciado o período.
						if ("R".equals(val) || "P".equals(val)) {

							dtIni = UtilCriacao.montaDtIniTrim(String.format(
									UtilCriacao.formatPeriodoTrimestral, i + 1), dtIni0000);
							dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
									dtFin0000);
							perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);

							inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
									inserirInconsistencias);
						}
					}
				} else if (valorFormaTrib >= 3 && valorFormaTrib <= 4) {
					for (int i = 0; i < valorFormaTribPer.length; i++) {
						// By operator precedence the test below reads as R, or (P and TIP_ESC_PRE
						// C). An R quarter always becomes a period; a P quarter does so only when
						// TIP_ESC_PRE is C.
						String val = String.valueOf(valorFormaTribPer[i]);
						// SE FORMASTRIBPER = R, ou P com TIP_ESC_PRE = C
						if ("R".equals(val) || "P".equals(val) && "C".equals(tipEscPre)) {
							dtIni = UtilCriacao.montaDtIniTrim(String.format(
									UtilCriacao.formatPeriodoTrimestral, i + 1), dtIni0000);
							dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
									dtFin0000);
							perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);

							inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
									inserirInconsistencias);
						}
					}
				}
			}

			// SE ((apurCSLL=A ou formaApurI="A") e tipEscaPre=C)
			if (("A".equals(apurCsll) || "A".equals(formaApurI)) && "C".equals(tipEscPre)) {
				// Se APURCSLL=A ou FORMA_APUR_I =A

				// Período Anual A00
				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				// When either CSLL or FORMA_APUR_I is annual and TIP_ESC_PRE is C, A00 is
				// requested again. If the FORMA_APUR branch above already created it, the lookup
				// by PER_APUR finds that record instead of inserting a second one.
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);
				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);
				// Months 1 to 12 are tried, but a month is kept only if it lies between the month
				// of the built start date and the month of the end date built for it. For example,
				// with a start month of 4, months 1 to 3 are skipped.
				for (int i = 0; i < 12; i++) {
					dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
					perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);
					if (UtilData.pegaMes(dtIni) <= i + 1 && i + 1 <= UtilData.pegaMes(dtFin))
						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
				}
			}

			// SE FORMA_TRIB = 10
			if ("10".equals(formaTrib)) {
				// Períodos Anuais n (1 até 12) = apenas nos meses do período
				for (int i = 0; i < 12; i++) {
					// For FORMA_TRIB 10, each month's start date is built from the month itself
					// with the two-argument montaDtIniAnual, and the same month filter keeps only
					// the months those dates cover.
					perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);
					dtIni = UtilCriacao.montaDtIniAnual(perApur, dtIni0000);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
					if (UtilData.pegaMes(dtIni) <= i + 1 && i + 1 <= UtilData.pegaMes(dtFin))
						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
				}
			} // fim FORMA_TRIB

			// With quarterly CSLL or FORMA_APUR_I and TIP_ESC_PRE C, quarters run from the quarter
			// of the 0000 start month to that of its end month, inclusive. For example, if
			// getTrimestrePeloMes gives 2 and 4, quarters 2, 3 and 4 are created; a start quarter
			// after the end quarter creates none.
			if (("T".equals(apurCsll) || "T".equals(formaApurI)) && "C".equals(tipEscPre)) {
				// Se APURCSLL /(formaApurI)=T

				int mesIni = UtilData.pegaMes(dtIni0000);
				int mesFin = UtilData.pegaMes(dtFin0000);

				// trimestreIni e trimeFin
				int trimestreIni = UtilData.getTrimestrePeloMes(mesIni);
				int trimestreFin = UtilData.getTrimestrePeloMes(mesFin);

				for (int i = (trimestreIni); i <= (trimestreFin); i++) {
					dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i),
							dtIni0000);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i), dtFin0000);
					perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i);

					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao, inserirInconsistencias);
				}

			}
			// Here CSLL and FORMA_APUR_I must both be D, unlike the A and T branches, which need
			// only one of them; then only A00 is requested.
			if ("D".equals(apurCsll) && "D".equals(formaApurI) && "C".equals(tipEscPre)) {
				// Período A00
				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);

				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);

			}

		}// fim K030
			// PLANO M

		if (isRegistroObrigatorio("M030")) {
			// M030 gets A00 plus one period per B month under annual apportionment, or one period
			// per R quarter under quarterly apportionment. Any other FORMA_APUR creates no M030.
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("M030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";

			if ("A".equals(formaApur)) {
				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);

				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);

				for (int i = 0; i < valorMesBalRed.length; i++) {
					String val = String.valueOf(valorMesBalRed[i]);

					if ("B".equals(val)) {
						dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			} else if ("T".equals(formaApur)) {
				for (int i = 0; i < valorFormaTribPer.length; i++) {
					String val = String.valueOf(valorFormaTribPer[i]);

					if ("R".equals(val)) {
						dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtIni0000);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			}
		} // FIM M030
			// PLANO P

		if (isRegistroObrigatorio("P030")) {

			// P030 ignores FORMA_APUR: each quarter marked P in FORMA_TRIB_PER becomes one period.
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("P030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";

			// Registro P030: um período por FORMA_TRIB_PER = P
			for (int i = 0; i < valorFormaTribPer.length; i++) {
				String val = String.valueOf(valorFormaTribPer[i]);
				if ("P".equals(val)) {
					dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
							dtIni0000);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
							dtFin0000);
					perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);
					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao, inserirInconsistencias);
				}
			}
		}// fim P030
			// PLANO L

		if (isRegistroObrigatorio("L030")) {
			// L030 follows the same rules as M030: A00 and B months when annual, R quarters when
			// quarterly.
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("L030");

			String dtIni = "";
			String dtFin = "";
			String perApur = "";
			if ("A".equals(formaApur)) {
				// REGISTRO L030 - ANUAL
				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);

				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);

				for (int i = 0; i < valorMesBalRed.length; i++) {
					String val = String.valueOf(valorMesBalRed[i]);
					if ("B".equals(val)) {
						dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			} else if ("T".equals(formaApur)) {
				for (int i = 0; i < valorFormaTribPer.length; i++) {
					String val = String.valueOf(valorFormaTribPer[i]);

					if ("R".equals(val)) {
						dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtIni0000);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			}

		}// fim L030

		// PLANO N
		// Registro N030

		if (isRegistroObrigatorio("N030")) {
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("N030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";

			if ("A".equals(formaApur)) {
				// Período A00

				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);
				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);

				for (int i = 0; i < valorMesBalRed.length; i++) {
					String val = String.valueOf(valorMesBalRed[i]);
					// N030's monthly periods differ from M030's. An E month gets its start date
					// from the two-argument montaDtIniAnual, fed the quarterly format of i+1,
					// while a B month uses the annual start date. Both end on that month's own end
					// date.
					if ("E".equals(val) || "B".equals(val)) {

						// Períodos Anuais En / Se MES_BAL_RED = E
						if ("E".equals(val)) {
							dtIni = UtilCriacao.montaDtIniAnual(String.format(UtilCriacao.formatPeriodoTrimestral,
									i + 1), dtIni0000);
						} else {
							dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
						}

						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			} else if ("T".equals(formaApur)) {

				// Quarterly N030 periods come only from R quarters; P quarters, which P030 covers,
				// are skipped here.
				for (int i = 0; i < valorFormaTribPer.length; i++) {
					String val = String.valueOf(valorFormaTribPer[i]);

					// SE FORMA_TRIB_PER = R

					if ("R".equals(val)) {
						dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtIni0000);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
								dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);

						inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
								inserirInconsistencias);
					}
				}
			}
		}// fim N030
			// PLANO S

		long idDescritor = Long.parseLong(escrituracao.getDescritor().getId());
		
		// The descriptor id is compared as a number, so layouts up to 8000 never get S030 periods,
		// whatever the obligation says. Above that, S030 gets one period per month that passes the
		// same month filter used for FORMA_TRIB 10 in K030.
		if ((idDescritor > 8000) && isRegistroObrigatorio("S030")) {
			
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("S030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";

			for (int i = 0; i < 12; i++) {
				perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);
				dtIni = UtilCriacao.montaDtIniAnual(perApur, dtIni0000);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
				if (UtilData.pegaMes(dtIni) <= i + 1 && i + 1 <= UtilData.pegaMes(dtFin))
					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao, inserirInconsistencias);

			}
		}

		// PLANO T
		if (isRegistroObrigatorio("T030")) {
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("T030");
			String dtIni = "";
			String dtFin = "";
			String perApur = "";
			// T030 takes its quarters from the positions of FORMA_TRIB_PER holding A, e.g. an A at
			// index 2 gives quarter 3.
			for (int i = 0; i < valorFormaTribPer.length; i++) {
				String val = String.valueOf(valorFormaTribPer[i]);

				// SE FORMA_TRIB_PER = "A"
				if ("A".equals(val)) {

					dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1),
							dtIni0000);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i + 1), dtFin0000);
					perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i + 1);
					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao, inserirInconsistencias);

				}
			}
		}
		// PLANO U
		// Registro U030, período trimestral ou anual
		if (isRegistroObrigatorio("U030")) {
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("U030");
			String dtIni;
			String dtFin;
			String perApur;

			// 1) Período A00 - FORMA_TRIB_PER
			if (!"T".equals(apurCsll) && !"T".equals(formaApurI)) {
				// Unless CSLL or FORMA_APUR_I is quarterly, U030 always gets A00, plus the
				// filtered monthly periods when either one is annual. TIP_ESC_PRE is not consulted
				// anywhere in U030.
				dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
				dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, ultimoTrimFormTribPer),
						dtFin0000, formaTrib);
				inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, "A00", sessao, inserirInconsistencias);

				// 2) Período anual
				// SE APURCSLL = A OU FORMA_APUR_I=A
				if ("A".equals(apurCsll) || "A".equals(formaApurI)) {
					// Períodos Anuais n (1 até 12) = apenas nos meses do período
					for (int i = 0; i < 12; i++) {
						dtIni = UtilCriacao.montaDtIniAnual(dtIni0000, formaTrib, formaTribPer);
						dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoAnual, i + 1), dtFin0000);
						perApur = String.format(UtilCriacao.formatPeriodoAnual, i + 1);

						if (UtilData.pegaMes(dtIni) <= i + 1 && i + 1 <= UtilData.pegaMes(dtFin))
							inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao,
									inserirInconsistencias);
					}
				}
			}
			// SE APURCSLL /(formaApurI)=T
			else {
				// In the quarterly case, U030 uses the same quarter range from the 0000 dates as
				// K030, but without the TIP_ESC_PRE condition.
				int mesIni = UtilData.pegaMes(dtIni0000);
				int mesFin = UtilData.pegaMes(dtFin0000);
				// trimestreIni e trimeFin
				int trimestreIni = UtilData.getTrimestrePeloMes(mesIni);
				int trimestreFin = UtilData.getTrimestrePeloMes(mesFin);
				for (int i = (trimestreIni); i <= (trimestreFin); i++) {
					dtIni = UtilCriacao.montaDtIniTrim(String.format(UtilCriacao.formatPeriodoTrimestral, i),
							dtIni0000);
					dtFin = UtilCriacao.montaDtFin(String.format(UtilCriacao.formatPeriodoTrimestral, i), dtFin0000);
					perApur = String.format(UtilCriacao.formatPeriodoTrimestral, i);

					inserirOuAtualizarRegistro(metadadosRegistro, dtIni, dtFin, perApur, sessao, inserirInconsistencias);
				}
			}
		}

		// Reached only when no period raised ExcecaoPeriodoInvalido or a persistence error, so a
		// run that throws does not count toward allowing start-date rewrites.
		contadorCriacaoPeriodo++;
	}

	/**
	 * @see br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IControleCriarEscrituracao#criarRegistrosFixos(IEscrituracao,
	 *      br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 *      br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep, boolean)
	 */

	@SuppressWarnings("unchecked")
	public void criarRegistrosFixos(IEscrituracao escrituracao, Registro reg0000, SessaoVep sessao,
			boolean verificarExistenciaRegistro) throws ExcecaoAcessoPersistencia {

		// Every fixed record is created through this DAO. With verificarExistenciaRegistro false
		// nothing is counted and each record is inserted straight away. With true, each step
		// inserts only what is missing.
		IRegistroDAO registroDao = persistenciaEscrituracao.getRegistroDAO();

		long qtde = 0;
		// L200 is created only when both L030 and L200 may exist, and its IND_AVAL_ESTOQ is set to
		// 1.
		if (isRegistroObrigatorio("L030") && isRegistroObrigatorio("L200")) {
			// Registro L200 com IND_AVAL_ESTOQ = 1
			qtde = verificarExistenciaRegistro ? registroDao.selecionarQuantidade(escrituracao.getDescritor()
					.getMetadadosRegistro("L200")) : 0;
			if (0 == qtde) {
				Registro regL200 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("L200"), true);
				regL200.getCampo("IND_AVAL_ESTOQ").setValor("1");
				registroDao.inserir(regL200);
			}
		}// fim L200

		// N615
		if (isRegistroObrigatorio("N030")) {
			// One N615 is created per stored N030 period and attached to it by parent id. The
			// existence count is filtered by ID_PAI, so with checks on, a period that already has
			// an N615 is skipped.
			List<Registro> regPeriodos = obterRegPeriodos(escrituracao, "N030");
			List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
			for (Registro reg030 : regPeriodos) {
				// The period being handled is placed in the session under RegPerApur; after the
				// loop the last period stays there.
				sessao.putObjetoNaSessao("RegPerApur", reg030);
				// The filter list is reused across periods, so it is cleared first and then holds
				// only the current period's ID_PAI.
				filtro.clear();
				filtro
						.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(reg030.getId()),
								EnumComparadores.IGUAL));
				qtde = verificarExistenciaRegistro ? registroDao.selecionarQuantidade(escrituracao.getDescritor()
						.getMetadadosRegistro("N615"), filtro) : 0;
				// The N615 obligation is tested per period after the count, and every value field
				// set below starts at 0.
				if (isRegistroObrigatorio("N615") && 0 == qtde) {
					Registro regN615 = new Registro(reg030.getId(), escrituracao.getDescritor()
							.getMetadadosRegistro("N615"), true);
					regN615.getCampo("BASE_CALC").setValor("0");
					regN615.getCampo("PER_INCEN_FINOR").setValor("0");
					regN615.getCampo("VL_LIQ_INCEN_FINOR").setValor("0");
					regN615.getCampo("PER_INCEN_FINAM").setValor("0");
					regN615.getCampo("VL_LIQ_INCEN_FINAM").setValor("0");
					// Layouts with a descriptor id below 2001 carry three more fields, which are
					// zeroed too; from 2001 on they are not set.
					long idDescritor = Long.parseLong(escrituracao.getDescritor().getId());
					if (idDescritor < 2001) {
						regN615.getCampo("VL_SUBTOTAL").setValor("0");
						regN615.getCampo("PER_INCEN_FUNRES").setValor("0");
						regN615.getCampo("VL_LIQ_INCEN_FUNRES").setValor("0");
					}
					regN615.getCampo("VL_TOTAL").setValor("0");
					registroDao.inserir(regN615);
				}
			}
		}// fim N615

		// o registro Y671 não é incluído nas escriturações a partir do leiaute 7001

		int leiaute = Integer.parseInt(escrituracao.getDescritor().getId());
		// The descriptor id is parsed again as an int, so a layout id of 7001 or above skips Y671
		// whatever its obligation.
		if (leiaute < 7001 && isRegistroObrigatorio("Y671")) {

			// Y671
			// Campos numéricos que possuem casas decimais iniciados com 0

			qtde = verificarExistenciaRegistro ? registroDao.selecionarQuantidade(escrituracao.getDescritor()
					.getMetadadosRegistro("Y671")) : 0;
			if (0 == qtde) {
				Registro regY671 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("Y671"), true);
				List<Campo> campos = regY671.getCampos();
				// Only numeric fields with decimal places are zeroed; other fields keep whatever
				// the Registro constructor gave them.
				for (Campo campo : campos) {
					if (campo.getMetadadosCampo().getTipo() == EnumTipoCampo.NUMERICO
							&& campo.getMetadadosCampo().getCasasDecimais() > 0) {
						campo.setValor("0");
					}
				}
				registroDao.inserir(regY671);
			}
		}
		// Y672
		// Campos zerados, exceto IND_AVAL_ESTOQ e IND_REG_APUR
		if (isRegistroObrigatorio("Y672")) {
			qtde = verificarExistenciaRegistro ? registroDao.selecionarQuantidade(escrituracao.getDescritor()
					.getMetadadosRegistro("Y672")) : 0;
			if (0 == qtde) {
				Registro regY672 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("Y672"), true);
				// The loop starts at index 1, so the first field is never zeroed. IND_AVAL_ESTOQ
				// and IND_REG_APUR are skipped as well, and every other field becomes 0.
				for (int i = 1; i < regY672.getCampos().size(); i++) {
					String campoAtual = regY672.getCampos().get(i).getID();
					if ("IND_AVAL_ESTOQ".equals(campoAtual) || "IND_REG_APUR".equals(campoAtual)) {
						continue;
					}
					regY672.getCampos().get(i).setValor("0");
				}

				registroDao.inserir(regY672);
			}
		}// fim Y672
			// Registro Y680, um por mês do período
		if (isRegistroObrigatorio("Y680")) {

			// recuperar MetadadosRegistro do registro Y680
			MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro("Y680");

			// Y680 gets one record per month between the 0000 start and end months, inclusive,
			// with MES as a two-digit number. Months 1 to 12 give MES 01 to 12; an end month
			// before the start month gives none.
			int mesIni = UtilData.pegaMes(reg0000.getCampo("DT_INI").getValor());
			int mesFin = UtilData.pegaMes(reg0000.getCampo("DT_FIN").getValor());

			Registro regY680 = null;

			// loop do mês inicial até o mês final
			for (int i = mesIni; i <= mesFin; i++) {

				// The reset is needed each month. With checks off, the record inserted for the
				// previous month would otherwise still be non-null, and every later month would be
				// skipped.
				regY680 = null;

				// With checks on, an existing Y680 with the same MES is found and left unchanged;
				// otherwise a new one is inserted.
				if (verificarExistenciaRegistro) {
					// pesquisar existência do registro Y680
					List<FiltroCampoValorComparador> filtros = new ArrayList<>();
					filtros.add(new FiltroCampoValorComparador("MES", String.format("%02d", i),
							EnumComparadores.IGUAL));
					regY680 = registroDao.selecionarPrimeiroRegistro(mr, filtros);
				}

				if (regY680 == null) {
					regY680 = new Registro(1L, mr, true);
					regY680.getCampo("MES").setValor(String.format("%02d", i));
					registroDao.inserir(regY680);
				}
			}

		}// fim Y680
			// Registro 0030
		qtde = verificarExistenciaRegistro ? registroDao.selecionarQuantidade(escrituracao.getDescritor()
				.getMetadadosRegistro("0030")) : 0;
		// 0030 comes last and has no obligation test, so every run creates it unless checks are on
		// and one already exists.
		if (0 == qtde) {
			Registro reg0030 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("0030"), true);
			registroDao.inserir(reg0030);
		}// FIM 0030
	}

	/**
	 * Methodo responsável por instanciar persistenciaEscrituracao e fabricaObjetos
	 * 
	 * @param escrituracao
	 * @param sessao
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void instanciarPersistenciaEFabricaObjetos(IEscrituracao escrituracao, SessaoVep sessao)
			throws ExcecaoAcessoPersistencia {
		// Because of the cast, only Escrituracao instances are accepted; any other IEscrituracao
		// implementation fails with ClassCastException.
		this.escrituracao = (Escrituracao) escrituracao;

		// The database named by getNomeBD is opened here, so the name must already be set, as
		// criarNovaEscrituracao does right after creating the database.
		ConfiguracaoConexaoPersistencia configs = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);

		persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configs);

		// configuração dos objetos da fábrica
		ConfiguracaoFabricaObjetos configFabricaObjetos = new ConfiguracaoFabricaObjetos();

		// The factory resolves these interfaces to the given objects. They are the open
		// persistence, the caller's session, and fresh obligation, inconsistency and occurrence
		// controllers, the last built for this descriptor.
		configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistenciaEscrituracao);
		configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class,
				new GerenteObrigatoriedade());
		configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IRegistrarInconsistencia.class,
				new ControleRegistroInconsistencia());
		configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IControleOcorrencia.class,
				new ControleOcorrencia(escrituracao.getDescritor()));

		// Replacing the factory also replaces the obligation manager that isRegistroObrigatorio
		// uses from now on.
		fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabricaObjetos);
	}

	/**
	 * Informa se este controle gerou inconsistências durante a execução.
	 * 
	 * @return
	 */
	public boolean ocorreuInconsistencia() {
		return ocorreuInconsistencia;
	}

	/**
	 * Define a persistência da escrituração.
	 * 
	 * @param persistenciaEscrituracao
	 */
	public void setPersistenciaEscrituracao(IPersistencia persistenciaEscrituracao) {
		// Lets a caller supply a persistence opened elsewhere, which the record methods then write
		// through. isRegistroObrigatorio still needs the factory from
		// instanciarPersistenciaEFabricaObjetos.
		this.persistenciaEscrituracao = persistenciaEscrituracao;
	}

	/**
	 * Cria os Registros do padrão: registro por bloco (x001 e x990). Cria os
	 * registros 0000, 0010, 0020 e 0021 a partir dos registros iniciais criados em
	 * tela.
	 * 
	 * @param escrituracao
	 * @param registro0000TelaCriar
	 * @param registro0010TelaCriar
	 * @param registro0020TelaCriar
	 * @param registro0021TelaCriar
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void criaRegistrosPadrao(Escrituracao escrituracao, Registro registro0000TelaCriar,
			Registro registro0010TelaCriar, Registro registro0020TelaCriar, Registro registro0021TelaCriar)
			throws ExcecaoAcessoPersistencia {

		// Registros x001 e x990 de cada bloco
		for (MetadadosBloco bloco : escrituracao.getDescritor().getListaMetadadosBloco()) {
			// Each block gets an opening x001 and a closing x990 record, both with parent 0. Their
			// ids are the block id with 001 or 990 appended, so each block's descriptor must
			// define both.
			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "001"), true));
			persistenciaEscrituracao.getRegistroDAO().inserir(
					new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(bloco.getId() + "990"), true));
		}

		// Registro 0000
		DescritorEscrituracao descritor = escrituracao.getDescritor();
		// The 0000 form record is stored as it is, under parent 0.
		registro0000TelaCriar.setIdPai(0);
		persistenciaEscrituracao.getRegistroDAO().inserir(registro0000TelaCriar);

		// Registro 0010
		if (Integer.parseInt(descritor.getId()) < 3001) {
			// Fields are removed according to the descriptor id. For example, id 2001 drops
			// IND_REC_RECEITA, while id 7001 drops OPT_EXT_RTT, DIF_FCONT and also OPT_PAES.
			removerCampo(registro0010TelaCriar, "IND_REC_RECEITA");
		} else {
			removerCampo(registro0010TelaCriar, "OPT_EXT_RTT");
			removerCampo(registro0010TelaCriar, "DIF_FCONT");
		}
		if (Integer.parseInt(descritor.getId()) >= 7001) {
			removerCampo(registro0010TelaCriar, "OPT_PAES");
		}
		// Like 0020 below, the stored 0010 is built from the layout's descriptor (with HASH_ECF_ANTERIOR, which the
		// form lacks) and filled by field id: its hash is then the one the validation recomputes from the table.
		Registro registro0010 = new Registro(1, descritor.getMetadadosRegistro("0010"));
		// Fields of the descriptor's 0010 that are missing from the form record are stored as
		// empty text instead of failing.
		for (Campo campo : registro0010.getCampos()) {
			Campo campoTela = registro0010TelaCriar.getCampo(campo.getID());
			campo.setValor(campoTela == null ? "" : campoTela.getValor());
		}
		persistenciaEscrituracao.getRegistroDAO().inserir(registro0010);

		// Registro 0020
		if (Integer.parseInt(descritor.getId()) < 3001) {
			// For 0020, e.g. id 3001 keeps IND_PAIS_A_PAIS but drops IND_DEREX, while id 7001
			// keeps both and drops IND_DOA_ELEIT, IND_VEND_EXP and IND_COM_EXP.
			removerCampo(registro0020TelaCriar, "IND_PAIS_A_PAIS");
		}
		if (Integer.parseInt(descritor.getId()) < 4001) {
			removerCampo(registro0020TelaCriar, "IND_DEREX");
		}
		if (Integer.parseInt(descritor.getId()) >= 7001) {
			removerCampo(registro0020TelaCriar, "IND_DOA_ELEIT");
			removerCampo(registro0020TelaCriar, "IND_VEND_EXP");
			removerCampo(registro0020TelaCriar, "IND_COM_EXP");
		}
		String dtIni = registro0000TelaCriar.getCampo("DT_INI").getValor();
		Integer.parseInt(dtIni.substring(4));
		// IND_PR_TRANSF stays only for descriptor ids 10001 to 12000, e.g. 11001 keeps it and
		// 12001 drops it.
		if (Integer.parseInt(descritor.getId()) < 10001 || Integer.parseInt(descritor.getId()) >= 12001) {
			removerCampo(registro0020TelaCriar, "IND_PR_TRANSF");
		}

		// As with 0010, the stored 0020 is built from the descriptor and filled by field id, with
		// empty text where the form has no such field.
		Registro registro0020 = new Registro(1, descritor.getMetadadosRegistro("0020"));

		for (Campo campo : registro0020.getCampos()) {
			String valor = "";
			Campo campoTela = registro0020TelaCriar.getCampo(campo.getID());
			if (campoTela != null) {
				valor = campoTela.getValor();
			}
			campo.setValor(valor);
		}
		persistenciaEscrituracao.getRegistroDAO().inserir(registro0020);

		// Registro 0021
		if (registro0021TelaCriar != null && Integer.parseInt(descritor.getId()) < 9001)
			trocarIndOutrosIndOlimpiadas(registro0021TelaCriar);
		// 0021 is optional: with a null form record nothing is stored. Before 9001, its IND_OUTROS
		// was just renamed to IND_OLIMPIADAS. Unlike 0010 and 0020, there is no per-field null
		// check, so each field of the descriptor's 0021 must exist in the form record. REG is
		// forced to 0021 afterwards.
		if (registro0021TelaCriar != null) {
			Registro registro0021 = new Registro(1, descritor.getMetadadosRegistro("0021"));
			for (Campo campo : registro0021.getCampos()) {
				campo.setValor(registro0021TelaCriar.getCampo(campo.getID()).getValor());
			}
			registro0021.getCampo("REG").setValor("0021");
			persistenciaEscrituracao.getRegistroDAO().inserir(registro0021);
		}
	}

	/**
	 * Remove o campo do registro e do metadados do registro.
	 * 
	 * @param registro
	 * @param nomeCampo
	 */
	private void removerCampo(Registro registro, String nomeCampo) {
		// Both removals tolerate absence: a field missing from the record or from its metadata is
		// simply skipped. The metadata list is changed in place on the record's MetadadosRegistro.
		Campo campo = registro.getCampo(nomeCampo);
		if (campo != null)
			registro.removerCampo(campo);
		MetadadosCampo metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo(nomeCampo);
		if (metadadosCampo != null)
			registro.getMetadadosRegistro().getMetadadosCampos().remove(metadadosCampo);
	}

	/**
	 * Tras o campo IND_OUTROS para IND_OLIMPIADAS, para leiautes anteriores ao 9001.
	 * Faz as remoções necessárias nos metadados do Registro 0021.
	 * 
	 * @param registro
	 */
	private void trocarIndOutrosIndOlimpiadas(Registro registro) {
		// IND_OUTROS must exist, because its value and editing metadata are read without a null
		// check. They are copied to a new character field IND_OLIMPIADAS, which is added to both
		// the record and its metadata after the old field is removed.
		String valor = registro.getCampo("IND_OUTROS").getValor();
		MetadadosEdicaoCampo metadadosEdicaoCampo = registro.getCampo("IND_OUTROS").getMetadadosCampo()
				.getMetadadosEdicao();
		removerCampo(registro, "IND_OUTROS");
		Campo campo = new Campo("IND_OLIMPIADAS", valor);
		MetadadosCampo metadadosCampo = new MetadadosCampo("IND_OLIMPIADAS", "Olimpíadas", "Olimpíadas",
				EnumTipoCampo.CARACTER, 1, 0);
		campo.setMetadadosCampo(metadadosCampo);
		metadadosCampo.addMetadados(metadadosEdicaoCampo);
		registro.adicionarCampo(campo);
		registro.getMetadadosRegistro().addMetadados(metadadosCampo);
	}

	/**
	 * Cria o registro W100 quando o campo IND_PAIS_A_PAIS do Registro 0020 for
	 * "S".
	 * 
	 * @param escrituracao
	 * @param registro0020TelaCriar
	 * @throws ExcecaoAcessoPersistencia
	 */

	private void criarRegistroW100(Escrituracao escrituracao, Registro registro0020TelaCriar)
			throws ExcecaoAcessoPersistencia {
		// verificar o IND_PAIS_A_PAIS do Registro
		Campo campo = registro0020TelaCriar.getCampo("IND_PAIS_A_PAIS");

		// The null check covers a 0020 form without this field, such as after criaRegistrosPadrao
		// removed it for descriptor ids below 3001. Only the exact value S creates W100, under
		// parent 1.
		if (campo != null && campo.getValor().equals("S")) {
			// Instanciar 1 registro W100
			Registro regW100 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("W100"), true);
			persistenciaEscrituracao.getRegistroDAO().inserir(regW100);
		}
	}

	/**
	 * Metódo utilizado para inserir um registro caso seja necessário. Caso
	 * exista, ele é atualizado, caso contrário ele será inserido na base de dados.
	 * 
	 * @param metadadosRegistro
	 * @param dtIni
	 * @param dtFin
	 * @param perApur
	 * @param sessao
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoPeriodoInvalido
	 */
	private void inserirOuAtualizarRegistro(MetadadosRegistro metadadosRegistro, String dtIni, String dtFin,
			String perApur, SessaoVep sessao, boolean inserirInconsistencias) throws ExcecaoAcessoPersistencia {
		// Period records are matched on PER_APUR alone. A second request for the same period in
		// one run therefore reaches the existing-record branch instead of inserting a duplicate.
		ArrayList<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("PER_APUR", perApur, EnumComparadores.IGUAL));
		Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarRegistro(metadadosRegistro, parametros);
		if (registro != null) {
			// When the computed start date differs, it is written if inconsistencies are off, or
			// if the stored value is the marker and a full period run has already finished on this
			// instance. Otherwise a stored non-marker date, with inconsistencies on, is recorded
			// and stops the run. For example, on the first run after obtaining the instance, with
			// a stored marker and inconsistencies on, the counter is 0 and the record is left as
			// is.
			if (!dtIni.equals(registro.getCampo("DT_INI").getValor())) {
				if (registro.getCampo("DT_INI").getValor().equals("01011980") || !inserirInconsistencias) {
					if (contadorCriacaoPeriodo > 0 || !inserirInconsistencias) {
						registro.getCampo("DT_INI").setValor(dtIni);
						persistenciaEscrituracao.getRegistroDAO().atualizar(registro);
					}
				} else {
					persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).inserir(
							FabricaInconsistencia.getSingleton().getErro(
									MensagensValidador.MSG_DATA_INVALIDA.name(), registro,
									registro.getCampo("DT_INI"), dtIni));
					this.ocorreuInconsistencia = true;
					// ExcecaoPeriodoInvalido is not in the throws clause, so it is unchecked. It
					// passes through criarRegistrosDePeriodo to the caller after the inconsistency
					// has been stored.
					throw new ExcecaoPeriodoInvalido("Data inicial inválida.");
				}

			} else {
				// When the start date equals the computed one and inconsistencies are on, the
				// stored date is replaced by the marker value.
				if (inserirInconsistencias) {
					registro.getCampo("DT_INI").setValor("01011980");
					persistenciaEscrituracao.getRegistroDAO().atualizar(registro);
				}
			}
			// End dates are never rewritten. A difference is only reported, and only when
			// inconsistencies are on; otherwise the stored end date stays.
			if (!dtFin.equals(registro.getCampo("DT_FIN").getValor()) && inserirInconsistencias) {
				persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).inserir(
						FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_INVALIDA.name(),
								registro, registro.getCampo("DT_FIN"), dtFin));
				this.ocorreuInconsistencia = true;
				throw new ExcecaoPeriodoInvalido("Data final inválida.");
			}
		} else {
			// New period records take parent id 1. During an import (session CONTEXTO_EXECUCAO
			// equal to IMPORTACAO) with inconsistencies on, the start date gets the marker, which
			// a later run with the counter above 0 may replace. Otherwise the computed date is
			// used.
			registro = new Registro(1, metadadosRegistro, true);
			Object obj = sessao.getObjetoNaSessao("CONTEXTO_EXECUCAO");

			// Em contexto de importação, a data inicial recebe um valor marcador
			if (obj != null && ((String) obj).equals("IMPORTACAO") && inserirInconsistencias) {
				registro.getCampo("DT_INI").setValor("01011980");
			} else {
				registro.getCampo("DT_INI").setValor(dtIni);
			}
			registro.getCampo("DT_FIN").setValor(dtFin);
			registro.getCampo("PER_APUR").setValor(perApur);
			persistenciaEscrituracao.getRegistroDAO().inserir(registro);
		}
	}

	/**
	 * Retorna os registros de um tipo.
	 * 
	 * @param escrituracao
	 * @param registroPeriodo
	 *            : o ID do registro de período: M030, N030, etc...
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	private List<Registro> obterRegPeriodos(IEscrituracao escrituracao, String registroPeriodo)
			throws ExcecaoAcessoPersistencia {
		// Copies every record from the iterator into a list and closes the iterator before
		// returning, so callers walk the periods and insert records with no iterator left open.
		List<Registro> retorno = new ArrayList<Registro>();
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(registroPeriodo);
		IIteradorRegistro registros = persistenciaEscrituracao.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro : registros) {
			retorno.add(registro);
		}
		registros.fechar();
		return retorno;
	}

	/**
	 * Returns true for every obligation other than NAO_DEVE_EXISTIR, including a null result. It
	 * reads both fabricaObjetos and escrituracao, so instanciarPersistenciaEFabricaObjetos must
	 * have run first. The manager is asked with an empty context map.
	 */
	@SuppressWarnings("unchecked")
	protected boolean isRegistroObrigatorio(String idRegistro) {
		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos
				.getInstancia(IGerenteObrigatoriedade.class);
		EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(escrituracao
				.getDescritor().getMetadadosRegistro(idRegistro), new HashMap());
		if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR != enumTipoObrig) {
			// qualquer obrigatoriedade diferente de NAO_DEVE_EXISTIR
			return true;
		}
		return false;
	}

	public Escrituracao getEcfPreenchimento() {
		return ecfPreenchimento;
	}

	public void setEcfPreenchimento(Escrituracao ecfPreenchimento) {
		this.ecfPreenchimento = ecfPreenchimento;
	}
}
