/*
 * Packs one Escrituracao into a single backup archive and unpacks such an archive back into the
 * local database and disk. Creation registers named resources on a CopiaSeguranca in a fixed
 * order: version marker, marshalled transfer object, receipt, the record's text (copied from disk
 * or exported from persistence), inconsistencies, signers and transport options. It then writes
 * the archive and checks SHA-1 hashes against the values held by the record. obterEscrituracao
 * rebuilds a record from an archive's transfer-object resource; restaurarCopiaSeguranca takes a
 * record, reimports its text through the validator, writes the receipt and reloads the optional
 * resources, deleting what it created if anything fails. Resource ids are derived from CNPJ and
 * period, so both directions must compute them from the same record fields.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.FileInputStreamComProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.excecao.infra.ExcecaoInconsistencia;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.CopiaSeguranca;
import br.gov.tordetra.copiaseguranca.RestauracaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamECF;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.OpcoesTransporteCalculoAlteravel;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1.ConversorEscrituracaoTransferObjectV1;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1.CopiaSegurancaTransferObject;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1.EscrituracaoTransferObjectV1;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Registered by its annotations as version 1 of IControleCopiaSegurancaEscrituracao, used by
 * module MODULO_GERAL_PVA from version 1 to version 1 only.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCopiaSegurancaEscrituracao.class, versao = 1)
public class ControleCopiaSegurancaEscrituracaoV1 implements IControleCopiaSegurancaEscrituracao {

	/**
	 * Resource type tags. Resources tied to one Escrituracao get the id TYPE-CNPJ-start-end from
	 * the getIdRecurso helpers; the version marker, inconsistencies, signers and transport options
	 * use the bare tag as their id.
	 */
	private final static String TIPO_INCONSISTENCIAS = "INCONSISTENCIAS";
	private final static String TIPO_RECIBO = "RECIBO";
	private final static String TIPO_ESCRITURACAO = "ESCRITURACAO";
	private final static String TIPO_TRANSFER_OBJECT = "TRANSFER_OBJECT";
	private final static String TIPO_CONTROLE_VERSAO = "CONTROLE_VERSAO";
	private final static String TIPO_ASSINANTE = "ASSINANTE";
	private final static String TIPO_OPCOES_TRANSPORTE = "OPCOES_TRANSPORTE";

	/**
	 * Replaced by exportarEscrituracao each time it runs; no other method here reads it.
	 */
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Builds the archive at caminhoDestino and returns true, or returns false when the
	 * write-permission check fails or the process is cancelled. Every other failure deletes the
	 * destination file and is rethrown as a backup exception. This includes the backup exceptions
	 * raised inside the try, which reach the caller wrapped a second time under the generic access
	 * message.
	 */
	@Override
	public boolean criarCopiaSeguranca(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) {

		try {
			// The suffix test is case-sensitive: "copia" becomes "copia.sped", and "copia.SPED"
			// becomes "copia.SPED.sped".
			if (!caminhoDestino.endsWith(".sped")){
				caminhoDestino += ".sped";
			}
			
			// This return happens before any resource is opened, so nothing needs deleting on this
			// path.
			if (!ControleArquivos.getSingleton().
					verificaPermissaoGravacao(caminhoDestino,
							MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), InteracaoUsuario.getSingleton())) {
				return false;
			}
			
			CopiaSeguranca copiaSeguranca = new CopiaSeguranca(caminhoDestino);
	
			// Version marker 1 is registered first, with its tag used as both type and id.
			CopiaSegurancaTransferObject copiaSegurancaTransferObject = new CopiaSegurancaTransferObject(1);
			InputStream inputStreamTransferObject = JaxbUtil.marshall(CopiaSegurancaTransferObject.class,
					copiaSegurancaTransferObject);
			copiaSeguranca.adicionarRecurso(inputStreamTransferObject, TIPO_CONTROLE_VERSAO, TIPO_CONTROLE_VERSAO, false);
	
			// The record's metadata is stored as marshalled XML under TRANSFER_OBJECT-<id>;
			// obterEscrituracao later finds it by the TRANSFER_OBJECT prefix alone.
			EscrituracaoTransferObjectV1 escrituracaoTransferObject = ConversorEscrituracaoTransferObjectV1
					.converterParaTransferObject(escrituracao);
			InputStream inputStreamTransferObjectEscrituracao = JaxbUtil.marshall(EscrituracaoTransferObjectV1.class,
					escrituracaoTransferObject);
			copiaSeguranca.adicionarRecurso(inputStreamTransferObjectEscrituracao, TIPO_TRANSFER_OBJECT,
					getIdRecursoTransferObject(escrituracao), true);
	
			// A receipt is required for transmitted records and for any record that reports one;
			// if its file is missing, the backup fails instead of being written without it.
			if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA
					|| escrituracao.contemReciboEntrega()) {
				String localizacaoRecebibo = ControleArquivos.getSingleton().getCaminhoRecibo(escrituracao.getLocalizacaoArquivo());
				File arquivoRecibo = new File(localizacaoRecebibo);
				if (!arquivoRecibo.exists()) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
							MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
							MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem()));
				}
				copiaSeguranca.adicionarRecurso(localizacaoRecebibo, TIPO_RECIBO, getIdRecursoRecibo(escrituracao), false);
			}
	
			// The persistence opened here serves the export branch and also the inconsistency and
			// signer resources below.
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
	
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
	
			// A synchronized record has a disk file whose bytes are copied as is, which is what
			// allows its hash to be checked after writing; otherwise the text is regenerated from
			// the database.
			if (escrituracao.getEstado().isArquivoSincronizado()) {
				File arquivoEscrituracao = new File(escrituracao.getLocalizacaoArquivo());
				if (!arquivoEscrituracao.exists()) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
							String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), escrituracao.getLocalizacaoArquivo())));
				}
				FileInputStreamComProgresso inputStream = new FileInputStreamComProgresso(escrituracao.getLocalizacaoArquivo());
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracao(escrituracao), false);
			} else {
				InputStream inputStream = exportarEscrituracao(persistencia, escrituracao);
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracao(escrituracao), false);
			}
	
			// Inconsistencies and signers are only included for validated records; each table is
			// read through a selection wrapped in an input stream.
			if (escrituracao.getEstado().isArquivoValidado()) {
				InputStreamInconsistencias inputStream = new InputStreamInconsistencias(persistencia.getInconsistenciaDAO(Inconsistencia.class)
						.selecionarTodosPaginado(10L));
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_INCONSISTENCIAS, TIPO_INCONSISTENCIAS, true);
			}
	
			if (escrituracao.getEstado().isArquivoValidado()) {
				InputStreamAssinante inputStream = new InputStreamAssinante(persistencia.getDao(Assinante.class).selecionarTodosPaginado(10L));
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ASSINANTE, TIPO_ASSINANTE, true);
			}
	
			// Transport options are optional: they are skipped when there are no options, no path,
			// or no file at that path.
			escrituracao.carregaOpcoesTransporte();
			OpcoesTransporteCalculoAlteravel opcoes = escrituracao.getOpcoesTransporte();
			if (opcoes != null && opcoes.getCaminhoArquivo() != null) {
				File arquivoOpcTransportes = new File(opcoes.getCaminhoArquivo());
				if (arquivoOpcTransportes.exists()) {
					FileInputStreamComProgresso inputStream = new FileInputStreamComProgresso(opcoes.getCaminhoArquivo());
					copiaSeguranca.adicionarRecurso(inputStream, TIPO_OPCOES_TRANSPORTE, TIPO_OPCOES_TRANSPORTE, false);
				}
			}
	
			// The resources above are only registered; the next call writes the archive, and the
			// hash checks below run only after it.
			mostrarProgresso.setTituloAcao("Gerando cópia de segurança: " + escrituracao.getNomeContribuinte());
	
			copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);
	
			// The SHA-1 recorded for the copied text must match the record's disk hash, ignoring
			// case. A mismatch reports the file as modified and fails the whole backup, so the
			// catch below deletes the archive.
			if (escrituracao.getEstado().isArquivoSincronizado()) {
	
				Recurso recursoEscrituracao = copiaSeguranca.getRecurso(getIdRecursoEscrituracao(escrituracao));
	
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(escrituracao.getHashArquivoDisco().toUpperCase())) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
							MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
				}
				// The receipt hash is checked only for TRANSMITIDA, not for other states that
				// merely contain a receipt.
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					Recurso recursoRecibo = copiaSeguranca.getRecurso(getIdRecursoRecibo(escrituracao));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracao.getHashRecibo().toUpperCase())) {
						throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
								MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
					}
				}
			}
			
			return true;
		}
		catch (ExcecaoProcessoCanceladoOuFechado e) {
			return false;
		}
		catch (Exception e) {
			ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
			throw FabricaExcecao
					.getExcecaoCopiaSeguranca("Ocorreu um erro ao acessar a escrituração: " + caminhoDestino, e);
		}

	}

	/**
	 * Restores the archive at caminhoOrigem for the given record, writing the text file into
	 * directory caminhoDestino when the record is synchronized. The flags below track what has
	 * been created, so the finally block can undo exactly that when canceladoOuErro is set. The
	 * early returns before any file is created leave the flag false, since there is nothing to
	 * undo.
	 */
	@Override
	public void restaurarCopiaSeguranca(Escrituracao escrituracao, String caminhoOrigem, String caminhoDestino,
			IMostrarProgresso mostrarProgresso, IInteracaoCopiaDeSeguranca interacaoUsuario, int maximoErros, int maximoAdvertencias)
					throws ExcecaoRegistroCorrompido	 {

		String caminhoCompletoEscrituracao = null;
		boolean gravouEscrituracaoDisco = false;
		boolean criouArquivoEscrituracao = false;
		String caminhoCompletoRecibo = null;
		boolean gravouRecibo = false;
		String caminhoCompletoRequerimento = null;
		boolean gravouRequerimento = false;
		String caminhoCompletoArquivoComplementar = null;
		boolean gravouArquivoComplementar = false;
		boolean canceladoOuErro = false;

		try {
			// A stored record with the same identifier is removed first, after the user confirms;
			// declining returns without changing anything.
			Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);

			if (escrituracaoBanco != null) {
				if (!interacaoUsuario.solicitarConfirmacao(
						String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(), "restaurar cópia de segurança"))) {
					return;
				} else {
					IControleExcluirEscrituracao controleExcluirEscrituracao = FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
					controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacaoUsuario);
				}
			}

			// An unreadable archive fails here, before any file or database entry has been created
			// for cleanup.
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);

			ControleEscrituracao.recarregaTabelasDinamicasComAnoDaEscrituracao(escrituracao);

			if (escrituracao.getEstado().isArquivoSincronizado()) {
				// Example: caminhoDestino C:\dest and a file name ecf.txt give C:\dest\ecf.txt on
				// Windows, then C:/dest/ecf.txt after the replace; this normalized path is what
				// the record stores.
				if (!caminhoDestino.endsWith(File.separator)) {
					caminhoDestino += File.separator;
				}

				caminhoCompletoEscrituracao = caminhoDestino + Arquivo.getNomeArquivo(escrituracao.getLocalizacaoArquivo());
				caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.replace('\\', '/');

				if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoEscrituracao,
						String.format(MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(), caminhoCompletoEscrituracao), interacaoUsuario)) {
					return;
				}
				File file = new File(caminhoCompletoEscrituracao);
				// Opening the stream creates or truncates the file, so the flag is set right after
				// it; if the constructor throws, no file exists and the flag stays false.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				criouArquivoEscrituracao = true;

				// The new location is set before import so that the record saved by
				// importarEscrituracao points at the restored file.
				escrituracao.setLocalizacaoArquivo(caminhoCompletoEscrituracao);
				// The restore call receives fileOutputStream for the disk copy and returns the
				// stream that feeds the importer; the cast needs that stream to be an
				// InputStreamComProgresso.
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao
						.restaurarRecurso(getIdRecursoEscrituracao(escrituracao), fileOutputStream);

				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");
				importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);

				// Set only after importarEscrituracao returned, so cleanup removes both the
				// database entry and the restored file; if the import itself throws, cleanup
				// removes only the file.
				gravouEscrituracaoDisco = true;
				// The archive's SHA-1 for the text resource must equal the disk hash carried by
				// the record passed in, ignoring case.
				Recurso recursoEscrituracao = restauracao.getRecurso(getIdRecursoEscrituracao(escrituracao));
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(escrituracao.getHashArquivoDisco().toUpperCase())) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
							MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
							MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
				}

				// An absent receipt resource is skipped without error, even for transmitted
				// records; a present one is written next to the restored file, at the path derived
				// from it.
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA || escrituracao.contemReciboEntrega()) {
					Recurso recursoRecibo = restauracao.getRecurso(getIdRecursoRecibo(escrituracao));
					if (recursoRecibo != null) {
						caminhoCompletoRecibo = ControleArquivos.getSingleton()
								.getCaminhoRecibo(caminhoCompletoEscrituracao);
						if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoRecibo,
								String.format(
										MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(),
										caminhoCompletoRecibo),
								interacaoUsuario)) {
							// Refusing the receipt destination marks the run as failed, so finally
							// removes the record and file that were already imported.
							canceladoOuErro = true;
							return;
						}
						// Set before writing, so a failed or partial receipt write is also
						// deleted.
						gravouRecibo = true;
						restauracao.restaurarRecurso(getIdRecursoRecibo(escrituracao), caminhoCompletoRecibo);
						// Here the receipt hash is checked for every record carrying a receipt,
						// while creation checks it only for TRANSMITIDA.
						if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracao.getHashRecibo().toUpperCase())) {
							throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
									MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
									MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
						}
					}
				}

			} else {
				// No file is written in this branch: the stream goes straight to the importer, and
				// both file flags stay false, so a failure leaves cleanup nothing to delete.
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao
						.restaurarRecurso(getIdRecursoEscrituracao(escrituracao));

				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");

				// Location and hashes are cleared because no disk copy exists for this record
				// after the restore.
				escrituracao.setLocalizacaoArquivo(null);
				escrituracao.setHashArquivoDisco(null);
				escrituracao.setHashArquivoSemAssinatura(null);
				escrituracao.setHashRecibo(null);
				ControleEscrituracao.recarregaTabelasDinamicasComAnoDaEscrituracao(escrituracao);

				importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
			}

			// Inconsistencies and signers are restored only when the record is validated and the
			// archive holds the resource, so archives without these resources still restore.
			if (escrituracao.getEstado().isArquivoValidado() && restauracao.contemRecurso(TIPO_INCONSISTENCIAS)) {

				restaurarInconsistencias(escrituracao, restauracao);

			}

			if (escrituracao.getEstado().isArquivoValidado() && restauracao.contemRecurso(TIPO_ASSINANTE)) {

				restaurarAssinantes(escrituracao, restauracao);
			}

			// Transport options are restored for any state; a failure while copying them only
			// shows a warning.
			if (restauracao.contemRecurso(TIPO_OPCOES_TRANSPORTE)) {
				restaurarOpcoesTransporte(escrituracao, restauracao);
			}

			restauracao.fechar();

			interacaoUsuario.atualizarArvore(escrituracao);

			interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO);
		}
		catch (br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido e) {
			canceladoOuErro = true;
			throw e;
		}
		catch (ExcecaoRegistroCorrompido e) {
			canceladoOuErro = true;
			throw e;
		} 
		catch(ExcecaoCopiaSeguranca e) {
			canceladoOuErro = true;
			throw e;
		}
		catch (br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca e) {
			canceladoOuErro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String
					.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(), e.getMessage()),
					e);
		} 
		catch (ExcecaoArquivo e) {
			canceladoOuErro = true;
			throw e;
		} 
		catch (Exception e) {
			canceladoOuErro = true;
			
		if (ehExcecaoArquivoCorrompido(e)) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()), e);
			}
			
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(), ""), e);
		} 
		finally {
			// The record and its file are both removed only once import had succeeded; if only the
			// file had been opened, just the file is deleted. The receipt is deleted independently
			// of these two.
			if (canceladoOuErro) {
				if (gravouEscrituracaoDisco) {

					IControleExcluirEscrituracao controleExcluirEscrituracao = FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
					controleExcluirEscrituracao.excluirEscrituracao(escrituracao);
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoEscrituracao);

				} else if (criouArquivoEscrituracao) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoEscrituracao);
				}
				if (gravouRecibo) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoRecibo);
				}
				if (gravouRequerimento) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoRequerimento);
				}
				if (gravouArquivoComplementar) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoArquivoComplementar);
				}
			}
		}

	}

	/**
	 * Reads inconsistencies from the archive one at a time and inserts each into the restored
	 * database. A failed insert is remembered and skipped rather than thrown, so one bad entry
	 * does not stop the rest, and a single warning is shown at the end. The persistence is opened
	 * by the record's database name, so this must run after importarEscrituracao has set it.
	 */
	private void restaurarInconsistencias(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao)
			throws ExcecaoAcessoPersistencia {

		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
		IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia
				.getInconsistenciaDAO(Inconsistencia.class);

		LeitorInconsistencias leitor = new LeitorInconsistencias(restauracao.restaurarRecurso(TIPO_INCONSISTENCIAS));

		Inconsistencia i;
		boolean sucesso = true;

		// The loop ends at the first null returned by the reader.
		while ((i = leitor.getInconsistencia()) != null) {
			try {
				inconsistenciaDAO.inserir(i);
			} catch (ExcecaoInconsistencia e) {
				sucesso = false;
			} catch (ExcecaoAcessoPersistencia e) {
				sucesso = false;
			}
		}
		persistencia.fecharPersistencia();

		if (!sucesso) {
			ExibirMensagem.obterUnicaInstancia()
					.exibirMensagemAviso("Algumas inconsistências não puderam ser restauradas.");
		}
	}

	/**
	 * Rebuilds an Escrituracao from the first resource whose id starts with TRANSFER_OBJECT,
	 * without touching the database. Any failure, including the missing-resource case thrown
	 * inside the try, reaches the caller as a corrupted-archive error.
	 */
	@Override
	public Escrituracao obterEscrituracao(String caminhoOrigemCopiaSeguranca) {

		try {

			Escrituracao escrituracao = null;

			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigemCopiaSeguranca);

			for (Recurso recurso : restauracao.getRecursos()) {

				if (!recurso.getId().startsWith(TIPO_TRANSFER_OBJECT)) {
					continue;
				}

				String IdMetadadoEscrituracao = recurso.getId();
				InputStream inputStream = restauracao.restaurarRecurso(IdMetadadoEscrituracao);
				// The resource is buffered completely before unmarshalling; the loop stops when
				// read returns 0 or -1.
				byte[] buffer = new byte[1024];
				int byteslidos = 0;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				while ((byteslidos = inputStream.read(buffer)) > 0) {
					byteArrayOutputStream.write(buffer, 0, byteslidos);
				}

				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
						byteArrayOutputStream.toByteArray());

				EscrituracaoTransferObjectV1 transferObject = (EscrituracaoTransferObjectV1) JaxbUtil
						.unmarshall(EscrituracaoTransferObjectV1.class, byteArrayInputStream);

				escrituracao = ConversorEscrituracaoTransferObjectV1.converterParaEscricuracao(transferObject);
				// A failure closing the resource stream closes the archive and is reported as a
				// corrupted archive.
				try {
					inputStream.close();
				} catch (IOException e) {
					restauracao.fechar();
					throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
							MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
							MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()));
				}
				// Only the first matching resource is used.
				break;
			}
			// An archive with no transfer-object resource is treated as corrupted.
			if (escrituracao == null) {
				restauracao.fechar();
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()));
			}
			restauracao.fechar();

			return escrituracao;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()), e);
		}
	}

	/**
	 * Resource ids such as ESCRITURACAO-<CNPJ>-<start>-<end> must come out identical at creation
	 * and at restoration; if the format changed, archives written with the old format would no
	 * longer be found by id.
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

	/**
	 * Each date is formatted as eight digits in yyyyMMdd order with no separators and joined to
	 * the CNPJ by hyphens, so the id is the CNPJ followed by two 8-character date parts.
	 */
	private String getIdEscrituracao(Escrituracao escrituracao) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		return escrituracao.getCnpj() + "-" + formatter.format(escrituracao.getDataInicial()) + "-"
				+ formatter.format(escrituracao.getDataFinal());
	}

	/**
	 * Feeds the archived text through the validator into a new database, then completes the record
	 * and saves it in the master table. The session requests totalizer validation, and type-0
	 * validation only when the record already lists signers. A result that was not imported drops
	 * the created database and throws with the validation errors; on success the database name
	 * comes from the result and the hash is reset to 0.
	 */
	private void importarEscrituracao(InputStreamComProgresso inputStream, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
					throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", Boolean.TRUE);

		if (escrituracao.getAssinantes().isEmpty()) {
			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", Boolean.FALSE);
		} else {
			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", Boolean.TRUE);
		}
		ResultadoValidacao resultado;
		try {
			ControleEscrituracao.getSingleton();
			// The reader receives the unsigned length and a signed flag derived from the record's
			// state.
			boolean isAssinada = UtilValidacao.isAssinada(escrituracao.getEstado());
			ILeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStreamECF(inputStream,
					escrituracao.getDescritor(), escrituracao.getTamanhoSemAssinatura(), isAssinada);
			resultado = FachadaValidador.importarEscrituracao(leitor, escrituracao, mostrarProgresso, maximoErros,
					maximoAdvertencias, sessao);
		} catch (ExcecaoLeitorEscrituracao e) {
			throw FabricaExcecao
					.getExcecaoCopiaSeguranca("Erro ao restaurar escrituração pela cópia de segurança.", e);
		} finally {
			// VALIDAR_TIPO_0 is set back to TRUE on this session whether or not the import threw.
			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", Boolean.TRUE);
		}
		// resultado is always assigned at this point, because the only catch above throws.
		if (!resultado.isImportado()) {
			ControleEscrituracao.getSingleton().apagarEscrituracaoBancoSomentePersistencia(escrituracao);
			throw FabricaExcecao
					.getExcecaoCopiaSeguranca("Erro ao restaurar escrituração pela cópia de segurança.\nErros de validação:\n" + resultado.obterErros());
		}

		// setNomeBD must come before restaurarDadosDeOutrosRegistros, which opens the persistence
		// by this name.
		escrituracao.setNomeBD(resultado.getNomePersistencia());
		escrituracao.setHash(0L);

		restaurarDadosDeOutrosRegistros(escrituracao);

		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
	}

	/**
	 * Produces the text of an unsynchronized record from its database for the backup. It builds an
	 * object factory from the classpath resource /vep/coordenador/coordenador-validacao.xml, with
	 * this persistence and a fresh session mapped in, then has ControleEscrituracao turn a
	 * persistence reader into a stream. Any failure becomes a backup exception.
	 */
	private InputStreamComProgresso exportarEscrituracao(IPersistencia persistencia, Escrituracao escrituracao) {
		try {
			LeitorConfiguracaoXml leitor = new LeitorConfiguracaoXml(ControleCopiaSegurancaEscrituracaoV1.class
					.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
			ConfiguracaoFabricaObjetos configFabrica = leitor.getConfiguracaoFabricaObjetos();
			configFabrica.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
			configFabrica.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, new SessaoVep());
			fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);

			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia,
					escrituracao.getDescritor());

			InputStreamComProgresso inputStream = ControleEscrituracao.getSingleton()
					.getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracao, persistencia);

			return inputStream;
		} catch (Exception e) {
			throw FabricaExcecao
					.getExcecaoCopiaSeguranca("Erro ao exportar a escrituração para cópia de segurança", e);
		}
	}

	/**
	 * Runs two checks, each mapped to its own business error. Reading one byte shows the file can
	 * be opened and read; an empty file passes, because read returns -1 without throwing. Opening
	 * the file as a restore archive and closing it shows the format is accepted, and any failure
	 * there is reported as an incompatible version.
	 */
	@Override
	public void verificarCopiaSeguranca(String caminhoOrigem) {
		try {
			File file = new File(caminhoOrigem);
			RandomAccessFile arq = new RandomAccessFile(file, "r");
			arq.read();
			arq.close();
		} catch (Exception e) {
			throw br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.FabricaExcecao.getExcecaoErroNegocioUnchecked(
					String.format(MensagensSistema.MSG_ERRO_ACESSANDO_COPIA_SEGURANCA.getMensagem(), caminhoOrigem));
		}
		try {
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);

			restauracao.fechar();
		} catch (Exception e) {
			throw br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.FabricaExcecao
					.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_COPIA_SEGURANCA_VERSAO_INCOMPATIVEL.getMensagem());
		}
	}

	/**
	 * Walks the cause chain from e and returns true if any link is an ExcecaoArquivoCorrompido,
	 * for example a wrapper whose cause's cause is one.
	 */
	private boolean ehExcecaoArquivoCorrompido(Exception e) {
		Throwable ex = e;

		while (ex != null) {
			if (ex instanceof ExcecaoArquivoCorrompido) {
				return true;
			} else {
				ex = ex.getCause();
			}
		}

		return false;
	}

	/**
	 * Copies two values from the restored database onto the record: TIP_ECF from the first 0000
	 * register, and FORMA_TRIB from the first 0010 register. FORMA_TRIB is parsed with
	 * Integer.valueOf, so a non-numeric value throws NumberFormatException.
	 */
	private void restaurarDadosDeOutrosRegistros(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {

		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);

		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);

		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0000");
		Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
		escrituracao.setTipEcf(registro.getCampo("TIP_ECF").getValor());

		metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0010");
		registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
		escrituracao.setFormaTrib(Integer.valueOf(registro.getCampo("FORMA_TRIB").getValor()));
	}

	/**
	 * Follows the same pattern as restaurarInconsistencias, for signers: each failed insert is
	 * tolerated, and after all have been tried a single warning is shown.
	 */
	private void restaurarAssinantes(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao)
			throws ExcecaoAcessoPersistencia {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
				.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
		InterfaceDAO<Assinante> assinanteDAO = persistencia
				.getDao(Assinante.class);

		LeitorAssinante leitor = new LeitorAssinante(restauracao.restaurarRecurso(TIPO_ASSINANTE));

		Assinante assinante;
		boolean sucesso = true;

		while ((assinante = leitor.getAssinante()) != null) {
			try {
				assinanteDAO.inserir(assinante);
			} catch (ExcecaoInconsistencia e) {
				sucesso = false;
			} catch (ExcecaoAcessoPersistencia e) {
				sucesso = false;
			}
		}
		persistencia.fecharPersistencia();

		if (!sucesso) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					"Alguns assinantes não puderam ser restaurados.");
		}

	}

	/**
	 * Writes the transport-options resource to the path named by the record's options, replacing
	 * any existing file. Copy failures only show a warning, while a failure closing either stream
	 * is thrown from the finally block as a backup exception. With no options or no path, the
	 * resource stream is simply closed.
	 */
	private void restaurarOpcoesTransporte(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) {
		InputStream arquivoInputStream = restauracao.restaurarRecurso(TIPO_OPCOES_TRANSPORTE);
		OutputStream arquivoOutputStream = null;
		try {
			escrituracao.carregaOpcoesTransporte();
			OpcoesTransporteCalculoAlteravel opcoes = escrituracao.getOpcoesTransporte();
			if (opcoes != null && opcoes.getCaminhoArquivo() != null) {
				File arq = new File(opcoes.getCaminhoArquivo());
				if (arq.exists()) {
					// The return value of delete is ignored; the FileOutputStream below truncates
					// an existing file anyway.
					arq.delete();
				}
				arquivoOutputStream = new FileOutputStream(new File(opcoes.getCaminhoArquivo()));
	
				int read = 0;
				byte[] bytes = new byte[1024];
	
				// Copies in 1024-byte chunks until read returns -1.
				while ((read = arquivoInputStream.read(bytes)) != -1) {
					arquivoOutputStream.write(bytes, 0, read);
				}
				arquivoOutputStream.flush();
			}
		} catch (Exception e) {
			ExibirMensagem.obterUnicaInstancia()
					.exibirMensagemAviso("Arquivo de configuração de opções de transporte não pode ser restaurado.");
		} finally {
			if (arquivoInputStream != null) {
				try {
					arquivoInputStream.close();
				} catch (IOException e) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao restaurar cópia de segurança", e);
				}
			}
			if (arquivoOutputStream != null) {
				try {
					arquivoOutputStream.close();
				} catch (IOException e) {
					throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao restaurar cópia de segurança", e);
				}
			}
		}
	}
}
