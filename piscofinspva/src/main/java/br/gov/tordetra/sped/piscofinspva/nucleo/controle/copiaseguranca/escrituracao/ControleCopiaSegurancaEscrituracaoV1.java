/*
 * Packs a bookkeeping record into a backup archive and unpacks it again, checking SHA-1 hashes in
 * both directions. Creation adds these resources in order: a version marker, the JAXB-marshalled
 * record metadata, the receipt, the record text, and, for validated records, the stored
 * inconsistencies. The record text is the disk file when the record is synchronized; otherwise it
 * is exported from the record's database. The archive is then written and its hashes compared.
 * Restoring needs a record whose CNPJ, dates, state and hashes match the archive, such as the one
 * obterEscrituracao rebuilds, because resource ids are derived from those values. Files written by
 * a failed run are deleted in finally blocks.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.FileInputStreamComProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.CopiaSeguranca;
import br.gov.tordetra.copiaseguranca.RestauracaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.transferobject.copiaseguranca.v1.ConversorEscrituracaoTransferObjectV1;
import br.gov.tordetra.sped.piscofinspva.dominio.transferobject.copiaseguranca.v1.CopiaSegurancaTransferObject;
import br.gov.tordetra.sped.piscofinspva.dominio.transferobject.copiaseguranca.v1.EscrituracaoTransferObjectV1;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoInconsistencia;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.leitor.LeitorEscrituracaoDaPersistenciaPisCofins;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao.ExcecaoArquivoExiste;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao.ExcecaoEscrituracaoExiste;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;

/**
 * Registered as version 1 of the backup service, used by module MODULO_GERAL_PVA from version 1
 * through version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA",
		versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCopiaSegurancaEscrituracao.class, versao = 1)
public class ControleCopiaSegurancaEscrituracaoV1 implements IControleCopiaSegurancaEscrituracao {

	/**
	 * Resource types. The record-specific types also prefix the ids built by the getIdRecurso
	 * methods, while INCONSISTENCIAS and CONTROLE_VERSAO are used as their own ids, so those ids
	 * never vary by record.
	 */
	private static final String TIPO_INCONSISTENCIAS = "INCONSISTENCIAS";
	private static final String TIPO_RECIBO = "RECIBO";
	private static final String TIPO_ESCRITURACAO = "ESCRITURACAO";
	private static final String TIPO_TRANSFER_OBJECT = "TRANSFER_OBJECT";
	private static final String TIPO_CONTROLE_VERSAO = "CONTROLE_VERSAO";

	/**
	 * Replaced by exportarEscrituracao on each export; it is protected, so subclasses can read the
	 * last factory built.
	 */
	protected FabricaObjetosVep fabricaObjetos;
	/**
	 * Path of the receipt written by recuperaRecibo, kept on the instance so the finally block of
	 * restaurarCopiaSeguranca can delete it; every restore on this instance shares it.
	 */
	private String caminhoCompletoRecibo = null;

	@Override
	public boolean criarCopiaSeguranca(Escrituracao escrituracao, String caminhoDestino,
			IMostrarProgresso mostrarProgresso) {
		IPersistencia persistencia = null;
		CopiaSeguranca copiaSeguranca = null;
		boolean erro = false;
		try {
			// The suffix is appended only when missing, so "backup" becomes "backup.sped" and
			// "backup.sped" stays as is; the adjusted path is also the one the finally block
			// deletes.
			if (!caminhoDestino.endsWith(".sped")) {
				caminhoDestino = caminhoDestino + ".sped";
			}

			// A refused write returns false before erro is set, so a file already at the
			// destination is not deleted.
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino,
					MensagensSistema.MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA.getMensagem())) {
				return false;
			}

			copiaSeguranca = new CopiaSeguranca(caminhoDestino);

			// The version marker is written first with format version 1, matching the V1 transfer
			// object marshalled below.
			CopiaSegurancaTransferObject copiaSegurancaTransferObject = new CopiaSegurancaTransferObject(1);
			InputStream inputStreamTransferObject = JaxbUtil.marshall(CopiaSegurancaTransferObject.class,
					copiaSegurancaTransferObject);

			copiaSeguranca.adicionarRecurso(inputStreamTransferObject, TIPO_CONTROLE_VERSAO, TIPO_CONTROLE_VERSAO,
					false );

			// The metadata resource id is TRANSFER_OBJECT-<cnpj>-<start yyyyMMdd>-<end yyyyMMdd>;
			// obterEscrituracao later finds it by the TRANSFER_OBJECT prefix alone.
			EscrituracaoTransferObjectV1 escrituracaoTransferObject = ConversorEscrituracaoTransferObjectV1
					.converterParaTransferObject(escrituracao);

			InputStream inputStreamTransferObjectEscrituracao = JaxbUtil.marshall(EscrituracaoTransferObjectV1.class,
					escrituracaoTransferObject);

			copiaSeguranca.adicionarRecurso(inputStreamTransferObjectEscrituracao, TIPO_TRANSFER_OBJECT,
					getIdRecursoTransferObject(escrituracao), true );

			// The receipt is handled before any database is opened, so a transmitted record
			// without a receipt fails here without touching persistence.
			insereRecibo(escrituracao, copiaSeguranca);

			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
					.getConfiguracaoCamadaPersistenciaVep(escrituracao);
			// The record's own database is opened because both the export of an unsynchronized
			// record and the inconsistency dump read from it; finally closes it.
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);

			insereEscrituracao(escrituracao, persistencia, copiaSeguranca);

			// Only validated records carry inconsistencies into the archive; the stream wraps a
			// paged selection of all stored inconsistencies.
			if (escrituracao.getEstado().isArquivoValidado()) {
				InputStreamInconsistencias inputStream = new InputStreamInconsistencias(
						persistencia.getInconsistenciaDAO(Inconsistencia.class)
								.selecionarTodosPaginado(1000L));
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_INCONSISTENCIAS, TIPO_INCONSISTENCIAS, true);
			}

			if (mostrarProgresso != null) {
				mostrarProgresso
						.setTituloAcao("Gerando cópia de segurança: " + escrituracao.getNomeContribuinte());
			}

			// The added resources are written to disk here, and the hashes are compared only after
			// this step.
			copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);

			// A hash mismatch throws after the archive exists, and erro then makes finally delete
			// the new archive.
			verificarHashArquivos(escrituracao, copiaSeguranca);
			return true;
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// A cancelled progress dialog returns false instead of throwing, but the partial
			// archive is still deleted.
			erro = true;
			return false;
		} catch (ExcecaoRecibo e) {
			// Receipt errors are rethrown with their message only.
			erro = true;
			throw FabricaExcecao.getExcecaoRecibo(e.getLocalizedMessage());
		} catch (Exception e) {
			// Every other failure, including the exception that insereEscrituracao throws for a
			// missing file, is wrapped with the destination path.
			erro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					"Ocorreu um erro ao gravar a escrituração: " + caminhoDestino, e);
		} finally {
			// Cleanup closes the database, releases the archive resources and only then deletes
			// the file, so the archive is no longer open when it is removed.
			if (persistencia != null) {
				try {
					persistencia.fecharPersistencia();
				} catch (ExcecaoAcessoPersistencia e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
			if (copiaSeguranca != null) {
				copiaSeguranca.fecharRecursos();
			}
			
			if(erro){
				apagarArquivo(caminhoDestino);
			}
		}
	}
	
	/**
	 * A deletion failure is only logged, so it never replaces the exception already leaving
	 * criarCopiaSeguranca.
	 */
	private void apagarArquivo(String caminhoDestino) {
		try {
			Files.deleteIfExists(new File(caminhoDestino).toPath());
		} catch (IOException e) {
			LoggerSistema.getLogger().log(Level.WARNING, "Ocorreu um erro ao apagar o arquivo: " + caminhoDestino,e);
		}
	}

	/**
	 * Runs only for records synchronized with a disk file. It compares, ignoring case, the SHA-1
	 * stored for each resource with the hash recorded on the record, so a file edited on disk
	 * after its last sync fails the backup. The receipt is checked only for transmitted records,
	 * whose receipt insereRecibo requires to have been added.
	 */
	private void verificarHashArquivos(Escrituracao escrituracao, CopiaSeguranca copiaSeguranca) {
		if (escrituracao.getEstado().isArquivoSincronizado()) {
			Recurso recursoEscrituracao = copiaSeguranca.getRecurso(getIdRecursoEscrituracao(escrituracao));
			if (!recursoEscrituracao.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoDisco())) {
				String msgErro = MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagemSemTagsHtml() + "\nArquivo: "
						+ escrituracao.getLocalizacaoArquivo();
				throw FabricaExcecao.getExcecaoRecibo(String.format(
						MensagensSistema.MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA.getMensagemSemTagsHtml(),
						msgErro));
			}
			if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
				Recurso recursoRecibo = copiaSeguranca.getRecurso(getIdRecursoRecibo(escrituracao));
				if (!recursoRecibo.getHashSha1().equalsIgnoreCase(escrituracao.getHashRecibo())) {
					throw FabricaExcecao
							.getExcecaoRecibo(
									String.format(
											MensagensSistema.MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA
													.getMensagemSemTagsHtml(),
											MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagemSemTagsHtml()));
				}
			}
		}
	}

	/**
	 * Transmitted and view-only records get their receipt, whose path ControleArquivos derives
	 * from the record file's path. A missing receipt is tolerated for view-only records but throws
	 * for transmitted ones, whose receipt hash verificarHashArquivos later needs.
	 */
	private void insereRecibo(Escrituracao escrituracao, CopiaSeguranca copiaSeguranca) {
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA
				|| escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
			String localizacaoRecibo = ControleArquivos.getSingleton()
					.getCaminhoRecibo(escrituracao.getLocalizacaoArquivo());
			File arquivoRecibo = new File(localizacaoRecibo);
			if (arquivoRecibo.exists()) {
				copiaSeguranca.adicionarRecurso(localizacaoRecibo, TIPO_RECIBO,
						getIdRecursoRecibo(escrituracao), Boolean.valueOf(false));
			} else {
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					throw FabricaExcecao
							.getExcecaoRecibo(String
									.format(MensagensSistema.MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA
											.getMensagemSemTagsHtml(),
									MensagensSistema.MSG_RECIBO_INEXISTENTE_COM_CAMINHO
											.getMensagemSemTagsHtml() + arquivoRecibo.getAbsolutePath()));
				}
			}
		}
	}

	/**
	 * A synchronized record is copied byte for byte from its disk file so its hash can be compared
	 * with the one recorded at sync. Otherwise the text is regenerated from the database by
	 * exportarEscrituracao. Both branches use the same resource id, which restore relies on.
	 */
	private void insereEscrituracao(Escrituracao escrituracao, IPersistencia persistencia,
			CopiaSeguranca copiaSeguranca) throws FileNotFoundException {
		if (escrituracao.getEstado().isArquivoSincronizado()) {
			File arquivoEscrituracao = new File(escrituracao.getLocalizacaoArquivo());
			if (!arquivoEscrituracao.exists()) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA.getMensagemSemTagsHtml(), String
								.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagemSemTagsHtml(),
										escrituracao.getLocalizacaoArquivo())));
			}
			InputStream inputStream = new FileInputStreamComProgresso(escrituracao.getLocalizacaoArquivo());
			copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO,
					getIdRecursoEscrituracao(escrituracao), false);
		} else {
			InputStream inputStream = exportarEscrituracao(persistencia, escrituracao);
			copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO,
					getIdRecursoEscrituracao(escrituracao), false);
		}
	}

	/**
	 * Replaces any existing record with the same identifier, after the user confirms. It then
	 * writes the text back to disk when the record is synchronized, imports it into a new
	 * database, checks hashes and reloads inconsistencies. The record passed in must already carry
	 * the archived state, descriptor, CNPJ, dates and hashes.
	 */
	@Override
	public void restaurarCopiaSeguranca(Escrituracao escrituracao, String caminhoOrigem,
			String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario,
			int maximoErros, int maximoAdvertencias, List<Escrituracao> escrituracoesExistentes)
			throws ExcecaoRegistroCorrompido {
		String caminhoCompletoEscrituracao = null;
		boolean gravouEscrituracaoDisco = false;
		boolean gravouRecibo = false;
		boolean canceladoOuErro = false;
		FileOutputStream fileOutputStream = null;
		InputStreamComProgresso inputStream = null;

		try {
			// Once the user confirms, the existing record is deleted from the database, before the
			// archive is opened. If the user declines, ExcecaoEscrituracaoExiste is rethrown later
			// without setting the cleanup flag.
			Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton()
					.obterEscrituracaoComMesmoIdentificador(escrituracao, escrituracoesExistentes);
			if (escrituracaoBanco != null) {
				if (!interacaoUsuario.solicitarConfirmacao(String.format(
						MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(), escrituracaoBanco.toString(),
						"restaurar a cópia de segurança"))) {
					throw new ExcecaoEscrituracaoExiste(
							"Restauração cancelada pelo usuário. Escrituração existente na base de dados.");
				}
				ControleEscrituracao.getSingleton().apagarEscrituracaoBanco(escrituracaoBanco);
			}

			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);

			if (escrituracao.getEstado().isArquivoSincronizado()) {

				// A destination without a trailing separator gets one before the original file
				// name is appended, and all backslashes are then turned into forward slashes.
				if (!caminhoDestino.endsWith(File.separator)) {
					caminhoDestino = caminhoDestino + File.separator;
				}
				caminhoCompletoEscrituracao = caminhoDestino
						+ Arquivo.getNomeArquivo(escrituracao.getLocalizacaoArquivo());
				caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.replace('\\', '/');
				// A refused overwrite aborts with ExcecaoArquivoExiste before anything is written,
				// and that exception does not trigger file cleanup.
				if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoEscrituracao,
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem())) {
					throw new ExcecaoArquivoExiste(
							"Restauração cancelada pelo usuário. Arquivo da escrituração existente no diretório de destino.");
				}
				fileOutputStream = new FileOutputStream(new File(caminhoCompletoEscrituracao));
				// This is set as soon as the file is created, so a failure or cancellation while
				// writing or importing deletes the file in finally.
				gravouEscrituracaoDisco = true;

				// The record now points to the restored copy, so importarEscrituracao saves the
				// new location in the master database.
				escrituracao.setLocalizacaoArquivo(caminhoCompletoEscrituracao);

				// The cast requires the archive library to return an InputStreamComProgresso; that
				// same stream is handed to the importer and closed in finally.
				inputStream = (InputStreamComProgresso) restauracao
						.restaurarRecurso(getIdRecursoEscrituracao(escrituracao), fileOutputStream);

				importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros,
						maximoAdvertencias);
				// The archived text's hash is checked after import; a mismatch throws
				// ExcecaoCopiaSeguranca, which sets the cleanup flag and deletes the restored
				// file.
				recuperarEscrituracao(escrituracao, restauracao);
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					gravouRecibo = recuperaRecibo(escrituracao, caminhoCompletoEscrituracao, restauracao);
				}
			} else {
				// Unsynchronized records have no disk file: the text is only imported, and the
				// location and both hashes are cleared, so nothing is checked against a file.
				inputStream = (InputStreamComProgresso) restauracao
						.restaurarRecurso(getIdRecursoEscrituracao(escrituracao));
				escrituracao.setLocalizacaoArquivo(null);
				escrituracao.setHashArquivo(null);
				escrituracao.setHashRecibo(null);

				importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros,
						maximoAdvertencias);
			}

			// Inconsistencies are loaded only for validated records, the same condition used when
			// the archive was created.
			if (escrituracao.getEstado().isArquivoValidado()) {
				restaurarInconsistencias(escrituracao, restauracao);
			}
			restauracao.fechar();
		} catch (ExcecaoEscrituracaoExiste | ExcecaoArquivoExiste | ExcecaoRegistroCorrompido
				| br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido e) {
			// User refusals and corruption errors leave canceladoOuErro false, so files already
			// written are kept.
			throw e;
		} catch (ExcecaoCopiaSeguranca e) {
			// Backup errors from the helpers set the cleanup flag and keep their own message.
			canceladoOuErro = true;
			throw e;
		} catch (Exception e) {
			// Anything else, including a cancellation during import, is wrapped with the source
			// path and triggers cleanup.
			canceladoOuErro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagemSemTagsHtml(),
					caminhoOrigem), e);
		} finally {
			// Streams are closed before any deletion so the restored file is not open when
			// removed; a close failure goes to the handler instead of masking the original
			// exception.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			if (canceladoOuErro) {
				if (gravouEscrituracaoDisco) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoEscrituracao);
				}
				if (gravouRecibo) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoRecibo);
				}
			}
		}
	}

	/**
	 * Writes the receipt at the path ControleArquivos derives from the restored file and stores
	 * that path in the field before the hash check. It returns true only when the archived receipt
	 * hash matches the record's, ignoring case.
	 */
	private boolean recuperaRecibo(Escrituracao escrituracao, String caminhoCompletoEscrituracao,
			RestauracaoCopiaSeguranca restauracao) throws IOException {
		caminhoCompletoRecibo = ControleArquivos.getSingleton().getCaminhoRecibo(caminhoCompletoEscrituracao);
		restauracao.restaurarRecurso(getIdRecursoRecibo(escrituracao), caminhoCompletoRecibo);
		boolean gravouRecibo = true;

		Recurso recursoRecibo = restauracao.getRecurso(getIdRecursoRecibo(escrituracao));
		if (!recursoRecibo.getHashSha1().equalsIgnoreCase(escrituracao.getHashRecibo())) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagemSemTagsHtml(),
					MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagemSemTagsHtml()));
		}
		return gravouRecibo;
	}

	/**
	 * Compares, ignoring case, the archive's SHA-1 for the record text with the hash recorded on
	 * the record.
	 */
	private void recuperarEscrituracao(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) {
		Recurso recursoEscrituracao = restauracao.getRecurso(getIdRecursoEscrituracao(escrituracao));
		if (!recursoEscrituracao.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoDisco())) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
							MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
		}
	}

	/**
	 * Opens the restored record's database, inserts each inconsistency read from the archive and
	 * closes everything in finally. A failed insert only clears sucesso and the loop continues, so
	 * bad rows produce one warning rather than aborting the restore.
	 */
	private void restaurarInconsistencias(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao)
			throws ExcecaoAcessoPersistencia {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistencia = FachadaVepModuloPersistencia
				.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
		InputStream inputStreamInconsistencias = null;
		boolean sucesso = true;
		try {
			IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia
					.getInconsistenciaDAO(Inconsistencia.class);

			inputStreamInconsistencias = restauracao.restaurarRecurso(TIPO_INCONSISTENCIAS);
			LeitorInconsistencias leitor = new LeitorInconsistencias(inputStreamInconsistencias);
			Inconsistencia i;
			// The loop ends when getInconsistencia returns null.
			while ((i = leitor.getInconsistencia()) != null) {
				try {
					inconsistenciaDAO.inserir(i);
				} catch (ExcecaoInconsistencia | ExcecaoAcessoPersistencia e) {
					sucesso = false;
				}
			}
		} finally {
			if (inputStreamInconsistencias != null) {
				try {
					inputStreamInconsistencias.close();
				} catch (IOException e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
			try {
				persistencia.fecharPersistencia();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

		if (!sucesso) {
			ExibirMensagem.obterUnicaInstancia()
					.exibirMensagemAviso("Algumas inconsistências não puderam ser restauradas.");
		}
	}

	/**
	 * Rebuilds the record metadata from the first resource whose id starts with TRANSFER_OBJECT,
	 * without opening any database, so a caller can inspect the record before restoring it.
	 */
	@Override
	public Escrituracao obterEscrituracao(String caminhoOrigemCopiaSeguranca) {
		try {
			Escrituracao escrituracao = null;

			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigemCopiaSeguranca);
			for (Recurso recurso : restauracao.getRecursos()) {
				if (recurso.getId().startsWith(TIPO_TRANSFER_OBJECT)) {
					String idMetadadoEscrituracao = recurso.getId();
					InputStream inputStream = restauracao.restaurarRecurso(idMetadadoEscrituracao);
					// The resource is copied into memory in 8192-byte chunks before unmarshalling;
					// the copy stops at the first read that returns 0 or -1.
					byte[] buffer = new byte[8192];
					int byteslidos = 0;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
					while ((byteslidos = inputStream.read(buffer)) > 0) {
						byteArrayOutputStream.write(buffer, 0, byteslidos);
					}
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
							byteArrayOutputStream.toByteArray());

					EscrituracaoTransferObjectV1 transferObject = (EscrituracaoTransferObjectV1) JaxbUtil
							.unmarshall(EscrituracaoTransferObjectV1.class, byteArrayInputStream);

					escrituracao = ConversorEscrituracaoTransferObjectV1
							.converterParaEscricuracao(transferObject);
					// A failure to close the resource stream is reported as a corrupted archive.
					try {
						inputStream.close();
					} catch (IOException e) {
						restauracao.fechar();

						throw FabricaExcecao
								.getExcecaoCopiaSeguranca(
										String.format(
												MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA
														.getMensagemSemTagsHtml(),
												MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO
														.getMensagemSemTagsHtml()));
					}
					// Only the first matching resource is used.
					break;
				}
			}

			// An archive without a metadata resource is reported as corrupted.
			if (escrituracao == null) {
				restauracao.fechar();
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagemSemTagsHtml(),
						MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagemSemTagsHtml()));
			}

			restauracao.fechar();
			return escrituracao;
		} catch (Exception e) {
			// All failures, including the backup exceptions thrown above, are wrapped again with
			// the corrupted-archive message.
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()), e);
		}
	}

	/**
	 * Ids have the form ESCRITURACAO-<cnpj>-<start yyyyMMdd>-<end yyyyMMdd>; creation and restore
	 * must produce the same CNPJ and dates, or the resource is not found.
	 */
	private String getIdRecursoEscrituracao(Escrituracao escrituracao) {
		return TIPO_ESCRITURACAO + "-" + getIdEscrituracao(escrituracao);
	}

	private String getIdRecursoTransferObject(Escrituracao escrituracao) {
		return TIPO_TRANSFER_OBJECT + "-" + getIdEscrituracao(escrituracao);
	}

	private String getIdRecursoRecibo(Escrituracao escrituracao) {
		return TIPO_RECIBO + "-" + getIdEscrituracao(escrituracao);
	}

	private String getIdEscrituracao(Escrituracao escrituracao) {
		// A new SimpleDateFormat is created on each call, so no formatter state is shared between
		// calls; that class is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return escrituracao.getCnpj() + "-" + formatter.format(escrituracao.getDataInicial()) + "-"
				+ formatter.format(escrituracao.getDataFinal());
	}

	/**
	 * Validates the text and imports it into a new database through FachadaValidador, then
	 * registers the record in the master database. If the import fails, the new database is
	 * dropped and an exception listing every inconsistency is thrown.
	 */
	private void importarEscrituracao(InputStreamComProgresso inputStream, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		ResultadoValidacao resultado;
		try {
			ILeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStream(inputStream,
					escrituracao.getDescritor(), escrituracao.getTamanhoSemAssinatura());

			resultado = FachadaValidador.importarEscrituracao(leitor, escrituracao, mostrarProgresso,
					maximoErros, maximoAdvertencias);
		} catch (ExcecaoLeitorEscrituracao e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					"Erro ao restaurar escrituração pela cópia de segurança", e);
		}
		if (!resultado.isImportado()) {
			try {
				ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
						.getConfiguracaoCamadaPersistenciaVep(escrituracao);

				FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
						.apagarPersistencia(resultado.getNomePersistencia(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoAcessoBanco(e);
			}
			// The report groups entries under each key of the error map as a dashed header line,
			// followed by one line per inconsistency such as "12 : R : F -> V" (file line, record
			// value, field id, field value).
			StringBuilder sb = new StringBuilder();
			for (String strInconsistencia : resultado.getMapErros().keySet()) {
				sb.append("\n---------------" + strInconsistencia + "---------------\n");
				for (Inconsistencia inconsistencia : (List<Inconsistencia>) (List) resultado.getMapErros()
						.get(strInconsistencia)) {
					sb.append(inconsistencia.getLinhaArquivo() + " : " + inconsistencia.getValorRegistro()
							+ " : " + inconsistencia.getIdentificadorCampo() + " -> "
							+ inconsistencia.getValorCampo() + "\n");
				}
			}
			throw FabricaExcecao
					.getExcecaoCopiaSeguranca(
							"Erro ao restaurar escrituração pela cópia de segurança.\nErros de validação:\n"
									+ sb.toString());
		}
		// Stores the new database name and resets the hash to 0. An empty program version is
		// filled with the running product version before the record is inserted through the master
		// DAO.
		escrituracao.setNomeBD(resultado.getNomePersistencia());
		escrituracao.setHash(0L);
		if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
			escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
		}
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
	}

	/**
	 * Builds the object factory from the coordinator XML on the classpath, binding the open
	 * persistence and a new SessaoVep. It then returns the export stream produced from a reader
	 * over that persistence and wraps any failure as a backup exception.
	 */
	private InputStreamComProgresso exportarEscrituracao(IPersistencia persistencia,
			Escrituracao escrituracao) {
		try {
			LeitorConfiguracaoXml leitor = new LeitorConfiguracaoXml(
					ControleCopiaSegurancaEscrituracaoV1.class.getResourceAsStream(
							"/vep/coordenador/coordenador-validacao.xml"));

			ConfiguracaoFabricaObjetos configFabrica = leitor.getConfiguracaoFabricaObjetos();
			configFabrica.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
			configFabrica.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, new SessaoVep());

			fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);

			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaPisCofins(persistencia,
					escrituracao.getDescritor(), fabricaObjetos);

			return ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao,
					escrituracao, persistencia, fabricaObjetos);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					"Erro ao exportar a escrituração para cópia de segurança", e);
		}
	}
}
