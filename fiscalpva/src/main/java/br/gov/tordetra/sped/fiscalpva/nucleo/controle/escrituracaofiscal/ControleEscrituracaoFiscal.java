package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.comum.sped.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivoComTotalizador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Essa classe é fachada para os controles de escrituracao fical. Ele engloaba
 * outros controles internos do sistema. Deve existir apenas um controle para
 * cada uma das regras de negocio a cerca do que uma escrituacao fiscal. Em
 * outras palavras, todos os procedimentos de negocio relativos a escrituracao
 * fiscal devem ser acessados por meio dele para validacoes, persistencia,
 * execucao de regras do negocio, etc...
 * 
 */
public class ControleEscrituracaoFiscal {

	private static final String ACAO_VERIFICA_ESCRITURACAO_INTEGRA = "isEscrituracaoIntegra";
	private static ControleEscrituracaoFiscal singleton;

	private ControleEscrituracaoFiscal() {
	}

	/**
	 * Lazy creation without synchronization. Concurrent first calls can create separate instances.
	 */
	public static ControleEscrituracaoFiscal getSingleton() {
		if (singleton == null) {
			singleton = new ControleEscrituracaoFiscal();
		}
		return singleton;
	}

	/**
	 * Obtem uma lista de todas as escrituracoes fiscais existentes na base de
	 * dados.
	 * 
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<EscrituracaoFiscal> getEscrituracoesFiscaisExistentes() throws ExcecaoBanco {
		IDAOGenerico<EscrituracaoFiscal> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		List<EscrituracaoFiscal> escrituracoes = dao.selecionarTodosOsObjetos();
		return escrituracoes;
	}

	/**
	 * Obtem uma lista de escrituracoes por estado, ou seja, so chega as
	 * escrituracoes que satisfacam esse parametro.
	 * 
	 * @param estado
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<EscrituracaoFiscal> getEscrituracoesFiscaisPorEstado(EnumEstadoEscrituracao estado) throws ExcecaoBanco {
		IDAOGenerico<EscrituracaoFiscal> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		// Filters on the stored estado code, not on the enum value itself.
		ParametroFiltro filtro = new ParametroFiltro("estado", estado.getCodigo(), EnumComparadores.IGUAL);
		List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>(Arrays.asList(filtro));
		List<EscrituracaoFiscal> escrituracoes = dao.selecionarObjetosComFiltro(filtros);
		return escrituracoes;
	}

	/**
	 * Gera um objeto EscrituracaoFiscal a partir de um arquivo.
	 * 
	 * @param arquivoDeEscrituracao
	 * @return {@link EscrituracaoFiscal}
	 * @throws ExcecaoArquivo
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public EscrituracaoFiscal getEscrituracaoFiscal(ArquivoDeEscrituracao arquivoDeEscrituracao) throws ExcecaoArquivo,
			ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
		return arquivoDeEscrituracao.obterEscrituracao();
	}

	/**
	 * Verifica se uma escrituracao fiscal existe na base.
	 * 
	 * @param escrituracao
	 * @return
	 * @throws ExcecaoBanco
	 */
	public boolean existe(EscrituracaoFiscal escrituracao) throws ExcecaoBanco {
		// Loads every escrituração and compares them in memory. The fields are the same four used
		// by obterEscrituracaoComMesmoIdentificador.
		List<EscrituracaoFiscal> escrituracoes = getEscrituracoesFiscaisExistentes();
		for (EscrituracaoFiscal escrituracaoBanco : escrituracoes) {
			// The argument's CPF/CNPJ, IE and both dates must be non-null, or equals throws
			// NullPointerException.
			if (escrituracao.getCpfCnpj().equals(escrituracaoBanco.getCpfCnpj())
					&& escrituracao.getIe().equals(escrituracaoBanco.getIe())
					&& escrituracao.getDataInicial().equals(escrituracaoBanco.getDataInicial())
					&& escrituracao.getDataFinal().equals(escrituracaoBanco.getDataFinal())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Obtem uma escrituração com os mesmos identificadores de outra escrituração.
	 * 
	 * @param escrituracao
	 * @return
	 * @throws ExcecaoBanco
	 */
	public EscrituracaoFiscal obterEscrituracaoComMesmoIdentificador(EscrituracaoFiscal escrituracao) throws ExcecaoBanco {
		// Returns the first match in the order the DAO returns rows, or null if there is none.
		List<EscrituracaoFiscal> escrituracoes = getEscrituracoesFiscaisExistentes();
		for (EscrituracaoFiscal escrituracaoBanco : escrituracoes) {
			if (escrituracao.getCpfCnpj().equals(escrituracaoBanco.getCpfCnpj())
					&& escrituracao.getIe().equals(escrituracaoBanco.getIe())
					&& escrituracao.getDataInicial().equals(escrituracaoBanco.getDataInicial())
					&& escrituracao.getDataFinal().equals(escrituracaoBanco.getDataFinal())) {
				return escrituracaoBanco;
			}
		}
		return null;
	}

	/**
	 * Obtem o contribuinte ao qual a escrituracao fiscal pertence.
	 * 
	 * @param escrituracao
	 * @return {@link Contribuinte}
	 * @throws ExcecaoBanco
	 */
	public Contribuinte getContribuinteDaEscrituracao(EscrituracaoFiscal escrituracao) throws ExcecaoBanco {
		Contribuinte contribuinte = new Contribuinte();
		contribuinte.setCpfCnpj(escrituracao.getCpfCnpj());
		contribuinte.setIe(escrituracao.getIe());
		// A temporary Contribuinte holding only CPF/CNPJ and IE is used as the lookup key.
		return ControleContribuinte.getSingleton().getContribuinteExistente(contribuinte);
	}

	public void apagarEscrituracaoBanco(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoBanco {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);

		try {
			// The row is removed from the master database before the escrituração's own database
			// is deleted. Any failure in either step becomes an ExcecaoBanco.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().removerObjeto(escrituracaoFiscal);
			FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).apagarPersistencia(
					escrituracaoFiscal.getNomeBD(), configuracoes);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Verifica se o estado indicado deve possuir um arquivo vinculado a ele
	 * 
	 * @param estado
	 * @return Verdadeiro se o estado possuir um arquivo vinculado.
	 */
	public boolean isEstadoComArquivo(EnumEstadoEscrituracao estado) {
		// These five states are the ones that keep a linked file. All other states return false.
		if (estado.equals(EnumEstadoEscrituracao.ASSINADA) || estado.equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)
				|| estado.equals(EnumEstadoEscrituracao.TRANSMITIDA) || estado.equals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)
				|| estado.equals(EnumEstadoEscrituracao.IMPORTADA)) {
			return true;
		}
		return false;
	}

	/**
	 * Dialogo para ser executado (com progresso / aguarde) em uma thread a parte, para
	 * verificar se uma escrituração possuiu o arquivo original e se este não foi alterado.
	 * 
	 * @param caminhoArquivoEscrituracao
	 * @param hash
	 * @param tamanhoArquivoSemAssinatura
	 * @return Verdadeiro se o arquivo é integro pode ser lido normalmente.
	 */
	@Aguarde(identificador = ACAO_VERIFICA_ESCRITURACAO_INTEGRA, tituloJanela = "Verificações", tituloAcao = "Verificando a integridade da escritração")
	public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash, long tamanhoArquivoSemAssinatura) {
		// Only the first tamanhoArquivoSemAssinatura bytes are hashed with SHA-1, so any signature
		// appended after them is left out of the comparison.
		return UtilitarioHash.comparaHashSHA1(new File(caminhoArquivoEscrituracao), tamanhoArquivoSemAssinatura, hash);
	}

	/**
	 * The file hash is checked first. The signature is checked against the database copy only if
	 * the file matches.
	 */
	public void verificarIntegridadeEAssinaturaEscrituracao(EscrituracaoFiscal escrituracao) throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoAssinatura, ExcecaoArquivo, ExcecaoArquivoCorrompido {
		IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(
				IControleRecuperarDadosAssinatura.class);
		long tamanhoArquivoSemAssinatura = controleRecuperarDadosAssinatura.getTamanhoArquivoOriginal(escrituracao);
		DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
				ACAO_VERIFICA_ESCRITURACAO_INTEGRA, this, new Object[] { escrituracao.getLocalizacaoArquivo(),
						escrituracao.getHashArquivo(), tamanhoArquivoSemAssinatura });
		try {
			// The dialog runs isEscrituracaoIntegra with arguments in order: path, hash, size.
			// That order must match its parameter list.
			Boolean escrituracaoIntegra = (Boolean) dialogo.iniciar();
			if (!escrituracaoIntegra) {
				throw new ExcecaoArquivoCorrompido(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			}
		} catch (ExcecaoProcessoInterrompido e) {
			// An interrupted check is turned into an unchecked system error rather than being
			// treated as a failed check.
			throw new ExcecaoSistemaNaoChecada(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}

		if (!controleRecuperarDadosAssinatura.verificaIntegridadeAssinaturaComEscrituracaoNoBanco(escrituracao)) {
			throw new ExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		}
	}
	
	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
				MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem());
		// Only option 0 counts as consent.
		if (opcao == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only escriturações that are EM_EDICAO or IMPORTADA have their validation version updated.
	 * Other states keep the version they were validated with.
	 */
	public void atualizarVersaoDosDescritoresDasEscrituracoesNaoValidadas() throws ExcecaoBanco{
		List<EscrituracaoFiscal> escrituracoesFiscaisEmEdicao = getEscrituracoesFiscaisPorEstado(EnumEstadoEscrituracao.EM_EDICAO);
		for (EscrituracaoFiscal escrituracaoEmEdicao : escrituracoesFiscaisEmEdicao) {
			atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracaoEmEdicao);
		}
		List<EscrituracaoFiscal> escrituracoesFiscaisImportadas = getEscrituracoesFiscaisPorEstado(EnumEstadoEscrituracao.IMPORTADA);
		for (EscrituracaoFiscal escrituracaoImportada : escrituracoesFiscaisImportadas) {
			atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracaoImportada);
		}
	}
	
	public void atualizarAVersaoDoDescritorUtilizadoPelaValidacao(EscrituracaoFiscal escrituracao) throws ExcecaoBanco {
		int versaoVigente = escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente();
		// The version is only ever raised, and the database is written only when it changes.
		if(versaoVigente > escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao()){
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoVigente);
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);
		}
	}
	
	public InputStreamGeradorArquivoComTotalizador getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao,
			EscrituracaoFiscal escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia  {
		return new InputStreamGeradorArquivoComTotalizador(leitorEscrituracao, escrituracao.getDescritor(),
				persistenciaEscrituracao, !escrituracao.getEstado().isArquivoSincronizado());
	}
}
