/*
 * Packs a fiscal bookkeeping record into a .sped backup archive and restores it into local
 * storage. Each operation has an interactive variant that throws and a batch variant that reports
 * through RetornoProcessamentoMultiplo. Creation registers a version entry, the serialized
 * metadata, the receipt when the state is TRANSMITIDA, and the bookkeeping content, then writes
 * the archive and checks its recorded hashes against the files on disk. Restoration reads the
 * content resource back and imports it through the SPED fiscal validator, which records the result
 * in the master DAO; only after that does it delete any stored entry with the same identifier.
 * Every resource id except the version entry derives from getIdEscrituracao, so backup and restore
 * must see the same taxpayer id, state registration and period.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.FileInputStreamComProgresso;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.CopiaSeguranca;
import br.gov.tordetra.copiaseguranca.RestauracaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.sped.fiscal.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStreamFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.CopiaSegurancaMetadados;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.MontadorCopiaSegurancaMetadados;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.fachada.FachadaValidadorSPEDFiscal;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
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
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The annotations register this class as version 1 of IControleCopiaSegurancaEscrituracao, used by
 * module MODULO_GERAL_PVA from version 1 through version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCopiaSegurancaEscrituracao.class, versao = 1)
public class ControleCopiaSegurancaEscrituracaoV1 implements IControleCopiaSegurancaEscrituracao {

	/**
	 * Each TIPO_ value is passed both as the resource type and as the prefix of its resource id.
	 * obterEscrituracaoFiscal finds the metadata by the TIPO_METADADOS prefix, so changing a value
	 * changes which entries existing archives yield.
	 */
	private static String TIPO_RECIBO = "RECIBO";
	private static String TIPO_ESCRITURACAO = "ESCRITURACAO";
	private static String TIPO_METADADOS = "METADADOS";
	private static String TIPO_CONTROLE_VERSAO = "CONTROLE_VERSAO";

	/**
	 * Returns false when the permission check declines or the user cancels; every other failure is
	 * thrown. The suffix .sped is appended when missing, so backup becomes backup.sped and
	 * backup.txt becomes backup.txt.sped, unlike the batch variant, which replaces the extension.
	 */
	public boolean criarCopiaSeguranca(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		try {
			if (!caminhoDestino.endsWith(".sped")) {
				caminhoDestino = caminhoDestino + ".sped";
			}
			// This is the interactive permission check; the batch method uses the SemInteracao
			// variant. A false result ends the call before any archive is created.
			if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoDestino,
			        MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem())) {
				return false;
			}
			// Resources are only registered from here on; the archive is produced by the
			// criarCopiaSeguranca call further down, and the hash checks must follow that call.
			CopiaSeguranca copiaSeguranca = new CopiaSeguranca(caminhoDestino);
			// obtendo a versão do controle para posterior inclusão na cópia de segurança
			CopiaSegurancaMetadados copiaSegurancaMetadados = new CopiaSegurancaMetadados(1);
			InputStream inputStreamMetadados = MontadorCopiaSegurancaMetadados.serializarMetadados(copiaSegurancaMetadados);
			// The version entry uses TIPO_CONTROLE_VERSAO as its id as well as its type, so it
			// does not match the METADADOS prefix search in obterEscrituracaoFiscal.
			copiaSeguranca.adicionarRecurso(inputStreamMetadados, TIPO_CONTROLE_VERSAO, TIPO_CONTROLE_VERSAO, false);
			// obtendo e incluindo na cópia de segurança os metadadados referentes a escrituração
			EscrituracaoFiscalMetadadosV1 escrituracaoFiscalMetadadosV1 = MontadorEscrituracaoFiscalMetadadosV1
			        .converterParaEscrituracaoFiscalMetadados(escrituracaoFiscal);
			InputStream inputStreamMetadadosEscrituracao = MontadorEscrituracaoFiscalMetadadosV1
			        .serializarMetadados(escrituracaoFiscalMetadadosV1);
			// The metadata is the only resource added with the last flag set to true. Its id ends
			// in the same identifier as the content and receipt ids.
			copiaSeguranca.adicionarRecurso(inputStreamMetadadosEscrituracao, TIPO_METADADOS, getIdRecursoMetadados(escrituracaoFiscal), true);
			// Only a TRANSMITIDA record gets a receipt. Its path is derived from the bookkeeping
			// file location, and a missing receipt aborts the backup rather than producing an
			// archive without it.
			if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
				String localizacaoRecebibo = ControleArquivos.obterUnicaInstancia().getCaminhoRecibo(
				        escrituracaoFiscal.getLocalizacaoArquivo());
				File arquivoRecibo = new File(localizacaoRecebibo);
				if (!arquivoRecibo.exists()) {
					throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					        MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem()));
				}
				// This overload takes the receipt's file path rather than a stream.
				copiaSeguranca.adicionarRecurso(localizacaoRecebibo, TIPO_RECIBO, getIdRecursoRecibo(escrituracaoFiscal), false);
			}
			// When the state says the disk file is in sync, that file is streamed into the archive
			// as is. Otherwise the content is regenerated from the embedded database by
			// exportarEscrituracao, so no disk file is required.
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				File arquivoEscrituracao = new File(escrituracaoFiscal.getLocalizacaoArquivo());
				if (!arquivoEscrituracao.exists()) {
					throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					        String.format(MensagensSistema.MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO.getMensagem(),
					                escrituracaoFiscal.getLocalizacaoArquivo())));
				}
				FileInputStreamComProgresso inputStream = new FileInputStreamComProgresso(escrituracaoFiscal.getLocalizacaoArquivo());
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), false);
			} else {
				InputStream inputStream = exportarEscrituracao(escrituracaoFiscal);
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), false);
			}
			// The title is set before the write starts. An ExcecaoProcessoCanceladoOuFechado
			// raised during the write lands in the first catch and yields false.
			mostrarProgresso.setTituloAcao("Gerando cópia de segurança...");
			copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);
			/* Verificando a validade dos arquivos gerados */
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				// These checks run only for synced states, after the archive exists. A stored disk
				// hash of exactly 32 characters is first compared with a fresh MD5 of the file;
				// any other length skips that comparison.
				if (escrituracaoFiscal.getHashArquivoDisco().length() == 32) {
					/* Hash armazenado no formato MD5 */
					if (!UtilitarioHash.geraHashMD5(new File(escrituracaoFiscal.getLocalizacaoArquivo())).equals(
					        escrituracaoFiscal.getHashArquivoDisco())) {
						throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
					}
				}
				// The SHA-1 that the archive recorded is upper-cased, while geraHashSHA1 is
				// compared as returned, so a match needs that helper to produce upper-case hex.
				Recurso recursoEscrituracao = copiaSeguranca.getRecurso(getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				String hashSha1 = UtilitarioHash.geraHashSHA1(new File(escrituracaoFiscal.getLocalizacaoArquivo()));
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(hashSha1)) {
					throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
				}
				// For TRANSMITIDA, the receipt's recorded SHA-1 is compared case-insensitively
				// with getHashRecibo. A mismatch reports a corrupted receipt, but the archive
				// already written stays in place.
				if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					Recurso recursoRecibo = copiaSeguranca.getRecurso(getIdRecursoRecibo(escrituracaoFiscal));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracaoFiscal.getHashRecibo().toUpperCase())) {
						throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
					}
				}
			}
			return true;
		} catch (ExcecaoProcessoCanceladoOuFechado epcf) {
			// processo cancelado pelo usuário, não emitir exceção
			return false;
		} catch (ExcecaoCopiaSeguranca ecs) {
			// The three specific exceptions pass through unchanged so callers see their own
			// messages. Anything else is wrapped below with caminhoDestino, which by then already
			// carries the .sped suffix.
			throw ecs;
		} catch (ExcecaoDominioNaoChecada edn) {
			throw edn;
		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (Exception e) {
			throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
			        caminhoDestino), e);
		}
	}

	/**
	 * Reports every Exception through the returned object instead of throwing. Both sucesso and
	 * cancelou start false, and each exit path sets mensagemRetornada.
	 */
	public RetornoProcessamentoMultiplo criarCopiaSegurancaProcessamentoMultiplo(EscrituracaoFiscal escrituracaoFiscal,
	        String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
		retorno.setCancelou(false);
		retorno.setSucesso(false);
		try {
			// An existing extension is replaced rather than kept: backup.txt becomes backup.sped
			// and backup becomes backup.sped.
			if (!caminhoDestino.endsWith(".sped")) {
				if (caminhoDestino.lastIndexOf('.') >= 0) {
					caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.'));
				}
				caminhoDestino = caminhoDestino + ".sped";
			}
			// The non-interactive check lets a batch run proceed without prompts. A refusal
			// returns with sucesso false and the generic error text.
			if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacaoSemInteracao(caminhoDestino,
			        MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem())) {
				retorno.setSucesso(false);
				retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem());
				return retorno;
			}
			Arquivo arquivo = new Arquivo(caminhoDestino);
			// An existing name is replaced by a numbered one: with c.sped present the loop tries
			// c_1.sped, then for count 2 cuts the two characters _1 before the dot and tries
			// c_2.sped.
			int count = 1;
			while (arquivo.exists()) {
				if (count == 1) {
					caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.')) + "_" + count + ".sped";
				}
				else {
					caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.') - 2) + "_" + count + ".sped";
				}

				arquivo = new Arquivo(caminhoDestino);
				count++;
			}
			CopiaSeguranca copiaSeguranca = new CopiaSeguranca(caminhoDestino);
			// obtendo a versão do controle para posterior inclusão na cópia de segurança
			CopiaSegurancaMetadados copiaSegurancaMetadados = new CopiaSegurancaMetadados(1);
			InputStream inputStreamMetadados = MontadorCopiaSegurancaMetadados.serializarMetadados(copiaSegurancaMetadados);
			copiaSeguranca.adicionarRecurso(inputStreamMetadados, TIPO_CONTROLE_VERSAO, TIPO_CONTROLE_VERSAO, false);
			// obtendo e incluindo na cópia de segurança os metadadados referentes a escrituração
			EscrituracaoFiscalMetadadosV1 escrituracaoFiscalMetadadosV1 = MontadorEscrituracaoFiscalMetadadosV1
			        .converterParaEscrituracaoFiscalMetadados(escrituracaoFiscal);
			InputStream inputStreamMetadadosEscrituracao = MontadorEscrituracaoFiscalMetadadosV1
			        .serializarMetadados(escrituracaoFiscalMetadadosV1);
			copiaSeguranca.adicionarRecurso(inputStreamMetadadosEscrituracao, TIPO_METADADOS, getIdRecursoMetadados(escrituracaoFiscal), true);
			if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
				String localizacaoRecebibo = ControleArquivos.obterUnicaInstancia().getCaminhoRecibo(
				        escrituracaoFiscal.getLocalizacaoArquivo());
				File arquivoRecibo = new File(localizacaoRecebibo);
				// Each check that throws in criarCopiaSeguranca returns a failed result here
				// instead. The missing-content case uses a literal message rather than a
				// MensagensSistema entry.
				if (!arquivoRecibo.exists()) {
					retorno.setSucesso(false);
					retorno.setMensagemRetornada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					        MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem()));
					return retorno;
				}
				copiaSeguranca.adicionarRecurso(localizacaoRecebibo, TIPO_RECIBO, getIdRecursoRecibo(escrituracaoFiscal), false);
			}
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				File arquivoEscrituracao = new File(escrituracaoFiscal.getLocalizacaoArquivo());
				if (!arquivoEscrituracao.exists()) {
					retorno.setSucesso(false);
					retorno.setMensagemRetornada(String.format("Não foi localizado o arquivo: %s", escrituracaoFiscal.getLocalizacaoArquivo()));
					return retorno;
				}
				FileInputStreamComProgresso inputStream = new FileInputStreamComProgresso(escrituracaoFiscal.getLocalizacaoArquivo());
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), false);
			}
			else {
				InputStream inputStream = exportarEscrituracao(escrituracaoFiscal);
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO, getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), false);
			}
			mostrarProgresso.setTituloAcao("Gerando cópia de segurança...");
			copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);
			/* Verificando a validade dos arquivos gerados */
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				// This is the same post-write verification as in the interactive method. A
				// mismatch returns sucesso false while the written archive stays on disk.
				if (escrituracaoFiscal.getHashArquivoDisco().length() == 32) {
					/* Hash armazenado no formato MD5 */
					if (!UtilitarioHash.geraHashMD5(new File(escrituracaoFiscal.getLocalizacaoArquivo())).equals(
					        escrituracaoFiscal.getHashArquivoDisco())) {
						retorno.setSucesso(false);
						retorno.setMensagemRetornada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
						return retorno;
					}
				}
				Recurso recursoEscrituracao = copiaSeguranca.getRecurso(getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				String hashSha1 = UtilitarioHash.geraHashSHA1(new File(escrituracaoFiscal.getLocalizacaoArquivo()));
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(hashSha1)) {
					retorno.setSucesso(false);
					retorno.setMensagemRetornada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
					return retorno;
				}
				if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					Recurso recursoRecibo = copiaSeguranca.getRecurso(getIdRecursoRecibo(escrituracaoFiscal));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracaoFiscal.getHashRecibo().toUpperCase())) {
						retorno.setSucesso(false);
						retorno.setMensagemRetornada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
						return retorno;
					}
				}
			}
			retorno.setMensagemRetornada("Cópia gerada com sucesso");
			retorno.setSucesso(true);
			return retorno;
		} catch (ExcecaoProcessoCanceladoOuFechado epcf) {
			// processo cancelado pelo usuário, não emitir exceção
			retorno.setCancelou(true);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Geração de cópia cancelada pelo usuário");
			return retorno;
		} catch (ExcecaoCopiaSeguranca ecs) {
			// Archive, domain and corrupted-record failures all set cancelou true, while the
			// generic catch below leaves it false. Callers reading cancelou therefore see those
			// errors grouped with a user cancel.
			retorno.setCancelou(true);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Erro gerando cópia de segurança");
			return retorno;
		} catch (ExcecaoDominioNaoChecada edn) {
			retorno.setCancelou(true);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Erro gerando ccópia de segurança");
			return retorno;
		} catch (ExcecaoRegistroCorrompido erc) {
			retorno.setCancelou(true);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Erro gerando cópia de segurança. Registro corrompido");
			return retorno;
		} catch (Exception e) {
			retorno.setCancelou(false);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), caminhoDestino));
			return retorno;
		}
	}

	/**
	 * Interactive restore. It asks before replacing a stored entry with the same identifier, and
	 * for synced states it writes the bookkeeping file and any receipt into caminhoDestino. It
	 * then imports the content, checks the hashes and shows a success notice. Errors propagate as
	 * exceptions.
	 */
	public void restaurarCopiaSeguranca(EscrituracaoFiscal escrituracaoFiscal, String caminhoOrigem, String caminhoDestino,
	        IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario, int maximoErros, int maximoAdvertencias)
	        throws br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido {
		// These locals are declared outside the try so the finally block can delete whatever this
		// call wrote.
		String caminhoCompletoRecibo = null;
		String caminhoCompletoEscrituracao = null;
		boolean gravouEscrituracaoDisco = false;
		boolean gravouRecibo = false;
		boolean canceladoOuErro = false;
		try {
			// The lookup finds a stored entry with the same identifier as the incoming record.
			// Declining the prompt returns before the archive is even opened.
			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal.getSingleton().obterEscrituracaoComMesmoIdentificador(
			        escrituracaoFiscal);
			if (escrituracaoFiscalBanco != null) {
				if (!interacaoUsuario.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
				        "restaurar cópia de segurança"))) {
					return;
				}
				// The stored entry is removed only once the restore below succeeded, so a failure
				// keeps it.
			}
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				// A separator is appended when missing so that joining with the file name works.
				// Backslashes are then turned into forward slashes, so dir\x.txt becomes
				// dir/x.txt.
				if (!caminhoDestino.endsWith(File.separator)) {
					caminhoDestino = caminhoDestino + File.separator;
				}
				// Only the file name of the original location is kept, so the restored file lands
				// directly in caminhoDestino under its old name.
				caminhoCompletoEscrituracao = caminhoDestino + Arquivo.getNomeArquivo(escrituracaoFiscal.getLocalizacaoArquivo());
				caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.replace('\\', '/');
				if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoCompletoEscrituracao,
				        MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem())) {
					return;
				}
				File file = new File(caminhoCompletoEscrituracao);
				// The flag is set right after the output file is created, so a later failure that
				// reaches the generic catch deletes this possibly partial file. The location is
				// updated before the import, so the stored record points at the restored copy.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				gravouEscrituracaoDisco = true;
				escrituracaoFiscal.setLocalizacaoArquivo(caminhoCompletoEscrituracao);
				// The stream returned for the content resource is what the import consumes. The
				// SHA-1 check below then hashes the file at the new location, so it relies on that
				// file holding the restored bytes once the import has finished.
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(
				        getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), fileOutputStream);
				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança");
				importarEscrituracao(inputStream, escrituracaoFiscal, mostrarProgresso, maximoErros, maximoAdvertencias);
				String hashSha1 = UtilitarioHash.geraHashSHA1(new File(escrituracaoFiscal.getLocalizacaoArquivo()));
				Recurso recursoEscrituracao = restauracao.getRecurso(getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(hashSha1)) {
					throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					        MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
				}
				if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					// The receipt path is derived from the new bookkeeping path, not the original
					// one. gravouRecibo is set only after restaurarRecurso has returned.
					caminhoCompletoRecibo = ControleArquivos.obterUnicaInstancia().getCaminhoRecibo(caminhoCompletoEscrituracao);
					restauracao.restaurarRecurso(getIdRecursoRecibo(escrituracaoFiscal), caminhoCompletoRecibo);
					gravouRecibo = true;
					Recurso recursoRecibo = restauracao.getRecurso(getIdRecursoRecibo(escrituracaoFiscal));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracaoFiscal.getHashRecibo().toUpperCase())) {
						throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
					}
				}
			}
			else {
				// Unsynced records are restored into the database only. Location and hashes are
				// cleared, so the imported entry has no disk file or receipt to match.
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(
				        getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");
				escrituracaoFiscal.setLocalizacaoArquivo(null);
				escrituracaoFiscal.setHashArquivo(null);
				escrituracaoFiscal.setHashRecibo(null);
				importarEscrituracao(inputStream, escrituracaoFiscal, mostrarProgresso, maximoErros, maximoAdvertencias);
			}
			if (escrituracaoFiscalBanco != null) {
				ControleEscrituracaoFiscal.getSingleton().apagarEscrituracaoBanco(escrituracaoFiscalBanco);
			}
			restauracao.fechar();
			interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO);
		} catch (ExcecaoRegistroCorrompido erc) {
			// These two exceptions are rethrown without setting canceladoOuErro, so for them the
			// finally block keeps any files already written.
			throw erc;
		} catch (ExcecaoCopiaSeguranca ecs) {
			throw ecs;
		} catch (Exception e) {
			// Only failures reaching this branch trigger the cleanup in finally. A domain
			// exception keeps its own message; anything else is wrapped with the archive path.
			canceladoOuErro = true;
			if (e instanceof ExcecaoDominioNaoChecada) {
				throw (ExcecaoDominioNaoChecada) e;
			}
			else {
				throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
				        caminhoOrigem), e);
			}
		} finally {
			if (canceladoOuErro) {
				if (gravouEscrituracaoDisco) {
					ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoCompletoEscrituracao);
				}
				if (gravouRecibo) {
					ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoCompletoRecibo);
				}
			}
		}
	}

	/**
	 * Batch restore. There is no prompt: an existing entry with the same identifier is replaced
	 * and noted in the message. A name that already exists on disk gets a numeric suffix rather
	 * than being overwritten. Results go back through the returned object.
	 */
	public RetornoProcessamentoMultiplo restaurarCopiaSegurancaEmProcessamentoMultiplo(EscrituracaoFiscal escrituracaoFiscal,
	        String caminhoOrigem, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario,
	        int maximoErros, int maximoAdvertencias) throws br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido {
		RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
		String caminhoCompletoRecibo = null;
		String caminhoCompletoEscrituracao = null;
		boolean gravouEscrituracaoDisco = false;
		boolean gravouRecibo = false;
		boolean canceladoOuErro = false;
		try {
			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal.getSingleton().obterEscrituracaoComMesmoIdentificador(
			        escrituracaoFiscal);
			// This note is later prefixed to the success text, giving "Escrituração do repositório
			// sobreescrita. cópia de segurança restaurada com sucesso." for a replaced entry.
			if (escrituracaoFiscalBanco != null) {
				retorno.setMensagemRetornada("Escrituração do repositório sobreescrita.");
			}
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);
			if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
				if (!caminhoDestino.endsWith(File.separator)) {
					caminhoDestino = caminhoDestino + File.separator;
				}
				caminhoCompletoEscrituracao = caminhoDestino + Arquivo.getNomeArquivo(escrituracaoFiscal.getLocalizacaoArquivo());
				caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.replace('\\', '/');
				// A refusal only records a message and the restore carries on. Any later message
				// replaces this one.
				if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacaoSemInteracao(caminhoCompletoEscrituracao,
				        MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem())) {
					retorno.setMensagemRetornada("Verifique permissões de gravação no diretório.");
				}
				Arquivo arquivo = new Arquivo(caminhoCompletoEscrituracao);
				// With x.txt present the loop tries x_1.txt, then cuts _1 and tries x_2.txt. The
				// suffix is the literal .txt whatever the original extension was.
				int count = 1;
				while (arquivo.exists()) {
					if (count == 1) {
						caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.substring(0, caminhoCompletoEscrituracao.lastIndexOf('.'))
						        + "_" + count + ".txt";
					}
					else {
						caminhoCompletoEscrituracao = caminhoCompletoEscrituracao.substring(0,
						        caminhoCompletoEscrituracao.lastIndexOf('.') - 2) + "_" + count + ".txt";
					}

					arquivo = new Arquivo(caminhoCompletoEscrituracao);
					count++;
				}
				File file = new File(caminhoCompletoEscrituracao);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				gravouEscrituracaoDisco = true;
				escrituracaoFiscal.setLocalizacaoArquivo(caminhoCompletoEscrituracao);
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(
				        getIdRecursoEscrituracaoFiscal(escrituracaoFiscal), fileOutputStream);
				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");
				importarEscrituracao(inputStream, escrituracaoFiscal, mostrarProgresso, maximoErros, maximoAdvertencias);
				String hashSha1 = UtilitarioHash.geraHashSHA1(new File(escrituracaoFiscal.getLocalizacaoArquivo()));
				Recurso recursoEscrituracao = restauracao.getRecurso(getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				// Hash mismatches return sucesso false before the stored entry is deleted.
				// canceladoOuErro stays false, so finally leaves the written files and this
				// message as they are.
				if (!recursoEscrituracao.getHashSha1().toUpperCase().equals(hashSha1)) {
					retorno.setSucesso(false);
					retorno.setMensagemRetornada("Arquivo de cópia de segurança modificado.");
					return retorno;
				}
				if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA) {
					caminhoCompletoRecibo = ControleArquivos.obterUnicaInstancia().getCaminhoRecibo(caminhoCompletoEscrituracao);
					restauracao.restaurarRecurso(getIdRecursoRecibo(escrituracaoFiscal), caminhoCompletoRecibo);
					gravouRecibo = true;
					Recurso recursoRecibo = restauracao.getRecurso(getIdRecursoRecibo(escrituracaoFiscal));
					if (!recursoRecibo.getHashSha1().toUpperCase().equals(escrituracaoFiscal.getHashRecibo().toUpperCase())) {
						retorno.setSucesso(false);
						retorno.setMensagemRetornada((MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
						return retorno;
					}
				}
			}
			else {
				InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(
				        getIdRecursoEscrituracaoFiscal(escrituracaoFiscal));
				mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");
				escrituracaoFiscal.setLocalizacaoArquivo(null);
				escrituracaoFiscal.setHashArquivo(null);
				escrituracaoFiscal.setHashRecibo(null);
				importarEscrituracao(inputStream, escrituracaoFiscal, mostrarProgresso, maximoErros, maximoAdvertencias);
			}
			// The stored entry is replaced only once the restore succeeded, so a failure keeps it.
			if (escrituracaoFiscalBanco != null) {
				ControleEscrituracaoFiscal.getSingleton().apagarEscrituracaoBanco(escrituracaoFiscalBanco);
			}
			restauracao.fechar();
			retorno.setSucesso(true);
			retorno.setMensagemRetornada(retorno.getMensagemRetornada() + " cópia de segurança restaurada com sucesso.");
		} catch (ExcecaoRegistroCorrompido erc) {
			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Registro Corrompido");
			return retorno;
		} catch (ExcecaoCopiaSeguranca ecs) {

			retorno.setSucesso(false);
			retorno.setMensagemRetornada("Erro na restauração");
			return retorno;
		} catch (Exception e) {
			// Setting canceladoOuErro makes the finally block act on the same retorno after this
			// return. It overwrites the message with "Erro na restauração", sets cancelou true and
			// deletes the written files; the two catches above skip all of that.
			canceladoOuErro = true;
			if (e instanceof ExcecaoDominioNaoChecada) {
				retorno.setSucesso(false);
				retorno.setMensagemRetornada("Erro na restauração.");
				return retorno;
			}
			else {
				retorno.setMensagemRetornada("Erro restaurando copia de segurança");
				retorno.setSucesso(false);
			}
			return retorno;
		} finally {
			if (canceladoOuErro) {
				retorno.setCancelou(true);
				retorno.setSucesso(false);
				retorno.setMensagemRetornada("Erro na restauração");
				// caminhoCompletoEscrituracao holds the suffixed name, so only the file this call
				// created is deleted, not the one that already existed.
				if (gravouEscrituracaoDisco) {
					ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoCompletoEscrituracao);
				}
				if (gravouRecibo) {
					ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoCompletoRecibo);
				}
			}
		}
		return retorno;
	}

	/**
	 * Reads only the metadata from an archive and rebuilds the record it describes, without
	 * importing anything. The first resource whose id starts with METADADOS is used. An archive
	 * without one, or any failure on the way, ends in ExcecaoCopiaSeguranca with the
	 * corrupted-or-invalid message and no cause attached.
	 */
	public EscrituracaoFiscal obterEscrituracaoFiscal(String caminhoOrigemCopiaSeguranca) {
		try {
			EscrituracaoFiscal escrituracaoFiscal = null;
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigemCopiaSeguranca);
			for (Recurso recurso : restauracao.getRecursos()) {
				String IdMetadadoEscrituracao = null;
				if (recurso.getId().startsWith(TIPO_METADADOS)) {
					IdMetadadoEscrituracao = recurso.getId();
					InputStream inputStream = restauracao.restaurarRecurso(IdMetadadoEscrituracao);
					// The resource is copied fully into memory in 1024-byte chunks before
					// deserializing, so the deserializer reads from a byte array rather than the
					// archive stream. The loop stops when read returns 0 or -1.
					int byteslidos = 0;
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					while ((byteslidos = inputStream.read(buffer)) > 0) {
						byteArrayOutputStream.write(buffer, 0, byteslidos);
					}
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
					EscrituracaoFiscalMetadadosV1 metadados = MontadorEscrituracaoFiscalMetadadosV1
					        .deserializarMetadados(byteArrayInputStream);
					escrituracaoFiscal = MontadorEscrituracaoFiscalMetadadosV1.converterParaEscricuracaoFiscal(metadados);
					// A close failure closes the archive and throws, but the outer catch replaces
					// that exception with a new one that carries the same message.
					try {
						inputStream.close();
					} catch (IOException e) {
						restauracao.fechar();
						throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						        MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_ESCRITURACAO_CORROMPIDO_OU_INVALIDO.getMensagem()));
					}
					// The break keeps the first metadata resource found; any later ones are
					// ignored.
					break;
				}
			}
			if (escrituracaoFiscal == null) {
				restauracao.fechar();
				throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
				        MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_ESCRITURACAO_CORROMPIDO_OU_INVALIDO.getMensagem()));
			}
			restauracao.fechar();
			return escrituracaoFiscal;
		} catch (Exception e) {
			throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
			        MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_ESCRITURACAO_CORROMPIDO_OU_INVALIDO.getMensagem()));
		}
	}

	/**
	 * The content id has the form ESCRITURACAO-cpfCnpj-ie-start-end. Creation and restore compute
	 * it independently, so the record's fields must match those used when the archive was made.
	 */
	private String getIdRecursoEscrituracaoFiscal(EscrituracaoFiscal escrituracaoFiscal) {
		return TIPO_ESCRITURACAO + "-" + getIdEscrituracao(escrituracaoFiscal);
	}

	private String getIdRecursoMetadados(EscrituracaoFiscal escrituracaoFiscal) {
		return TIPO_METADADOS + "-" + getIdEscrituracao(escrituracaoFiscal);
	}

	private String getIdRecursoRecibo(EscrituracaoFiscal escrituracaoFiscal) {
		return TIPO_RECIBO + "-" + getIdEscrituracao(escrituracaoFiscal);
	}

	/**
	 * Joins taxpayer id, state registration and both period dates, each formatted as yyyyMMdd,
	 * with hyphens. A new SimpleDateFormat is built on every call.
	 */
	private String getIdEscrituracao(EscrituracaoFiscal escrituracaoFiscal) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String id = escrituracaoFiscal.getCpfCnpj() + "-" + escrituracaoFiscal.getIe() + "-"
		        + formatter.format(escrituracaoFiscal.getDataInicial()) + "-" + formatter.format(escrituracaoFiscal.getDataFinal());
		return id;
	}

	/**
	 * Parses the stream with the fiscal hierarchical reader, sized by the record's descritor and
	 * tamanhoSemAssinatura, and runs the validator import with a fresh SessaoVep. On success the
	 * record gets the new persistence name and a hash of 0, then is inserted through the master
	 * DAO. On failure the partly built persistence is removed and a report of every inconsistency
	 * is thrown.
	 */
	private void importarEscrituracao(InputStreamComProgresso inputStream, EscrituracaoFiscal escrituracaoFiscal,
	        IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias) throws ExcecaoBanco,
	        ExcecaoProcessoCanceladoOuFechado {
		ResultadoValidacao resultado;
		try {
			ILeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStreamFiscal(inputStream, escrituracaoFiscal.getDescritor(),
			        escrituracaoFiscal.getTamanhoSemAssinatura());
			resultado = FachadaValidadorSPEDFiscal.importarEscrituracao(leitor, escrituracaoFiscal, mostrarProgresso, maximoErros,
			        maximoAdvertencias, new SessaoVep());
		} catch (ExcecaoLeitorEscrituracao ele) {
			throw new ExcecaoDominioNaoChecada("Erro ao importar escrituração fiscal pela cópia de segurança", ele);
		}
		if (!resultado.isImportado()) {
			try {
				// The persistence named in the result is deleted so that a rejected import leaves
				// no database behind.
				ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
				FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).apagarPersistencia(
				        resultado.getNomePersistencia(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}
			// The report has a dashed header for each error key, followed by one line per
			// inconsistency in the form line : record value : field id -> field value.
			StringBuilder sb = new StringBuilder();
			for (String strInconsistencia : resultado.getMapErros().keySet()) {
				sb.append("\n---------------" + strInconsistencia + "---------------\n");
				// The double cast through a raw List treats the map values as Inconsistencia
				// lists. An element of another type would raise ClassCastException inside this
				// loop.
				for (Inconsistencia inconsistencia : (List<Inconsistencia>) (List) resultado.getMapErros().get(strInconsistencia)) {
					sb.append(inconsistencia.getLinhaArquivo() + " : " + inconsistencia.getValorRegistro() + " : "
					        + inconsistencia.getIdentificadorCampo() + " -> " + inconsistencia.getValorCampo() + "\n");
				}
			}
			ExcecaoSistemaNaoChecada causa = new ExcecaoSistemaNaoChecada("Erros de validação:\n" + sb.toString());
			throw new ExcecaoDominioNaoChecada("Erro ao importar escrituração fiscal pela cópia de segurança.\n", causa);
		}
		// These fields are set before insertion so the stored row points at the persistence just
		// built, with its hash reset to 0.
		escrituracaoFiscal.setNomeBD(resultado.getNomePersistencia());
		escrituracaoFiscal.setHash(0l);
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().inserirObjeto(escrituracaoFiscal);
	}

	/**
	 * Opens the record's persistence by its nomeBD, wraps it in a reader and asks
	 * ControleEscrituracaoFiscal for an export stream. The persistence is handed over with the
	 * reader and is not closed here. Any failure is rethrown as ExcecaoSistemaNaoChecada.
	 */
	private InputStreamComProgresso exportarEscrituracao(EscrituracaoFiscal escrituracaoFiscal) {
		try {
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(
			        escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor());
			InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao,
			        escrituracaoFiscal, persistencia);
			return inputStream;
		} catch (Exception e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao exportar a escrituração fiscal para cópia de segurança", e);
		}
	}
}
