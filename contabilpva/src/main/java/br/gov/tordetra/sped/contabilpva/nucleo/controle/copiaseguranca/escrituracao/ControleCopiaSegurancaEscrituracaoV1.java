/*
 * Writes a bookkeeping record (Escrituracao) and its related files into one backup archive, and
 * later rebuilds the record from that archive. criarCopiaSeguranca collects several resources into
 * a CopiaSeguranca written to a ".sped" path: a version marker, the JAXB-serialized transfer
 * object, the receipt, the complementary file, the bookkeeping file or an export from persistence,
 * and, for validated records, inconsistencies and signers. restaurarCopiaSeguranca reads them back
 * through RestauracaoCopiaSeguranca, re-imports and validates the bookkeeping, writes files to a
 * destination folder and compares SHA-1 hashes. Resource ids join a type prefix with the CNPJ and
 * the start and end dates. The instance fields carry the cancel/error flag and the restored file
 * paths from the restore steps to the cleanup in the finally blocks, so concurrent calls on one
 * instance would share them.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.FileInputStreamComProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.CopiaSeguranca;
import br.gov.tordetra.copiaseguranca.RestauracaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumNaturezaLivro;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1.ConversorEscrituracaoTransferObject;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1.CopiaSegurancaTransferObject;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1.EscrituracaoTransferObject;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoInconsistencia;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.UtilImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresContabil;
import br.gov.tordetra.sped.contabilpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamContabil;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * Implementacao do controle para a versao 1 do servico.
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCopiaSegurancaEscrituracao.class, versao = 1)
public class ControleCopiaSegurancaEscrituracaoV1 implements IControleCopiaSegurancaEscrituracao {

	/**
	 * Type tags, each used both as the resource type and as the prefix of its resource id.
	 * INCONSISTENCIAS, ASSINANTE and ASSINANTE_TERMO are also used as the whole id, and
	 * recuperarOutros looks those three up by that bare tag.
	 */
	private static final String TIPO_INCONSISTENCIAS = "INCONSISTENCIAS";
	private static final String TIPO_RECIBO = "RECIBO";
	private static final String TIPO_ESCRITURACAO = "ESCRITURACAO";
	private static final String TIPO_ARQUIVOCOMPLEMENTAR = "ARQUIVO_COMPLEMENTAR";
	private static final String TIPO_REQUERIMENTO = "REQUERIMENTO";
	private static final String TIPO_ESCRITURACAO_TRANSFER_OBJECT= "ESCRITURACAO_TRANSFER_OBJECT";
	private static final String TIPO_CONTROLE_VERSAO= "CONTROLE_VERSAO";
	private static final String TIPO_ASSINANTE = "ASSINANTE";
	private static final String TIPO_ASSINANTE_TERMO = "ASSINANTE_TERMO";
	
	/**
	 * Receipt path written during a restore. verificarRecibo sets it and apagarArquivosCancelar
	 * reads it to delete the receipt after a failure.
	 */
	private String caminhoCompletoRecibo = "";
	/**
	 * True after a cancel or error. The finally blocks use it to remove partial output. The
	 * verificar* methods also set it when the user refuses a write, and restaurarCopiaSeguranca
	 * checks it after each of those steps.
	 */
	private boolean canceladoOuErro = false;
	/**
	 * Requirement path set by verificarRequerimento. apagarArquivosCancelar uses it for cleanup.
	 */
	private String caminhoCompletoRequerimento = "";
	/**
	 * Complementary-file path set by verificarArqComplementar. apagarArquivosCancelar uses it for
	 * cleanup.
	 */
	private String caminhoCompletoArquivoComplementar = "";
	
	/**
	 * Returns true when the archive was written. It returns false when the user refuses the write
	 * permission or the process is cancelled. Other failures are rethrown as
	 * ExcecaoCopiaSeguranca, and the destination file is deleted in finally. On the
	 * refused-permission path canceladoOuErro stays false, so finally leaves the destination file
	 * alone.
	 */
	@Override
	public boolean criarCopiaSeguranca(Escrituracao parEscrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso,
			IInteracaoCopiaDeSeguranca interacaoUsuario) {
		canceladoOuErro = false;
		CopiaSeguranca copiaSeguranca = null;
		IPersistencia persistencia = null;
		try {
			// Reloads the stored record with the same identifier, so the backup is built from the
			// persisted state rather than from the caller's object.
			Escrituracao escrituracao = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(parEscrituracao);
			DescritorEscrituracao descritor = escrituracao.getDescritor();
			String identMf = escrituracao.getIdentMf();
			// A null nature becomes an empty string, so the RAS test below is false for it.
			String nat = escrituracao.getNaturezaLivro() != null ? escrituracao.getNaturezaLivro() : "";
			// String.matches needs the whole value to equal one of the two alternatives joined by
			// "|". A value that merely contains a RAS description does not match.
			boolean isLivroRAS = nat.matches(EnumNaturezaLivro.RAS.getDescricao() + "|" + EnumNaturezaLivro.RAS_MF.getDescricao());
			// Only the exact value "S" marks the record as MF; null or any other value gives
			// false.
			boolean isMF = identMf != null && identMf.equals("S");
			
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao);
			// This connection serves the export and the inconsistency and signer queries. It is
			// closed in finally whatever the outcome.
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
					escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
			
			// Adds extra fields to the descriptor based on the MF and RAS flags. This must happen
			// before exportarEscrituracao reads records through the same descriptor.
			ControleObterDescritor.getSingleton().criarCamposAdicionaisNoDescritor(escrituracao.getNomeBD(), configuracoes, descritor, isMF, isLivroRAS);
			
			// For example, "backup" becomes "backup.sped". The check is case-sensitive, so
			// "x.SPED" becomes "x.SPED.sped".
			if (!caminhoDestino.endsWith(".sped")) {
				caminhoDestino = caminhoDestino + ".sped";
			}
			
			// The check may ask the user. Returning false here skips the cleanup because
			// canceladoOuErro is still false.
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino,
					String.format(MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(), caminhoDestino), interacaoUsuario)) {
				
				return false;
			}
			 // The header resources (version marker and transfer object) are registered first,
			 // then the receipt and the complementary file, each only when the record has one.
			 copiaSeguranca = inserirDadosCabecalho(caminhoDestino, escrituracao);
			 
			 inserirRecibo(copiaSeguranca, escrituracao);
			 
			 inserirArqComplementar(copiaSeguranca, escrituracao);

			// A synchronized record is copied from its disk file as it is, and its hash is checked
			// after writing. Otherwise the content is rebuilt from persistence as an export
			// stream.
			if (escrituracao.getEstado().isArquivoSincronizado()) {
				//Escrituracao enviada/baixada eh gravada sem alteracoes
				     
				inserirEscrituracao(copiaSeguranca, escrituracao);
			}else{
				//arquivo gerado eh exportado
				InputStream inputStream = exportarEscrituracao(persistencia, escrituracao);
				// Uses the same id as the disk-file path, so a restore finds the bookkeeping
				// content under one id whichever way it was stored.
				copiaSeguranca.adicionarRecurso(inputStream, TIPO_ESCRITURACAO,getIdRecursoEscrituracao(escrituracao), false);
			}
			
			// Only validated records carry inconsistency and signer resources. recuperarOutros
			// restores them under the same condition.
			if(escrituracao.getEstado().isArquivoValidado()){
				// Inconsistencies are read through a paginated DAO query with a page size of 1000
				// and streamed into the archive.
				InputStreamInconsistencias inputStream = new InputStreamInconsistencias(
						persistencia.getInconsistenciaDAO(Inconsistencia.class).selecionarTodosPaginado(1000));
				
				copiaSeguranca.adicionarRecurso(inputStream,TIPO_INCONSISTENCIAS,TIPO_INCONSISTENCIAS, true);
				inserirAssinaturas(copiaSeguranca, escrituracao, persistencia);
			}
			
			// All resources are registered before this call. The hashes that verificarHashArquivos
			// reads are obtained from the archive after it.
			mostrarProgresso.setTituloAcao("Gerando cópia de segurança...");
			copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);
			
			// Only synchronized records are compared, because only their resources came straight
			// from disk files with stored hashes. A mismatch throws ExcecaoCopiaSeguranca, which
			// the handler below turns into a deleted archive.
			if (escrituracao.getEstado().isArquivoSincronizado()) {
				verificarHashArquivos(copiaSeguranca, escrituracao);
			}
			return true;
			
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			canceladoOuErro = true;
			return false;
		} catch (ExcecaoRegistroCorrompido erc) {
			canceladoOuErro = true;
			throw erc;
		}catch(ExcecaoCopiaSeguranca e){
			canceladoOuErro = true;
			throw e;
		} catch (br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca e) {
			canceladoOuErro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), e.getMessage()), e);
		} catch (ExcecaoArquivo ex) {
			canceladoOuErro = true;
			throw ex;			
		} catch (Exception e) {
			canceladoOuErro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(
					String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), ""), e);
		} finally {
			// Remove conexao
			if (persistencia != null) {
				// The persistence is closed before any file deletion and on every exit path.
				persistencia.fecharPersistencia();
			}
			
			if(canceladoOuErro){
				if(copiaSeguranca != null){
					// Open resource streams are released before the destination file is deleted.
					copiaSeguranca.fecharRecursos();
				}
				
				ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
			}
		}
	}

	/**
	 * Signers are streamed in pages of 100. Term signers are added only when the record reports a
	 * term signature, so restore finds ASSINANTE_TERMO only in those archives.
	 */
	private void inserirAssinaturas(CopiaSeguranca copiaSeguranca,Escrituracao escrituracao,
			IPersistencia persistencia) {
		//ASSINANTE
		InputStreamAssinante inputStreamAss = new InputStreamAssinante(persistencia.getDao(Assinante.class)
				.selecionarTodosPaginado(100));
		copiaSeguranca.adicionarRecurso(inputStreamAss,TIPO_ASSINANTE,TIPO_ASSINANTE, true);
		
		if(escrituracao.contemAssinaturaTermo()){
		//ASSINANTE TERMO
		InputStreamAssinanteTermo inputStreamTermo = new InputStreamAssinanteTermo(persistencia.getDao(AssinanteTermo.class)
				.selecionarTodosPaginado(100));
		copiaSeguranca.adicionarRecurso(inputStreamTermo,TIPO_ASSINANTE_TERMO,TIPO_ASSINANTE_TERMO, true);
		}
	}

	/**
	 * Compares the SHA-1 that the archive recorded for each resource with the hash stored on the
	 * record, ignoring case. The bookkeeping file is always checked; the receipt and complementary
	 * file are checked only when the record has them. Each mismatch throws with a message naming
	 * the part that differs.
	 */
	private void verificarHashArquivos(CopiaSeguranca copiaSeguranca,Escrituracao escrituracao) {
		//verifica se o hash do arquivo inserido eh igual ao cadastrado no banco
		Recurso recursoEscrituracao = copiaSeguranca.getRecurso(getIdRecursoEscrituracao(escrituracao));
		if (!recursoEscrituracao.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoDisco())) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
		}
		
		//verifica se o hash do recibo inserido eh igual ao cadastrado no banco
		if (escrituracao.contemReciboEntrega()) {
			Recurso recursoRecibo = copiaSeguranca.getRecurso(getIdRecursoRecibo(escrituracao));
			if(!recursoRecibo.getHashSha1().equalsIgnoreCase(escrituracao.getHashRecibo())){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
			}
		}
		
		//verifica se o hash do arquivo complementar inserido eh igual ao cadastrado no banco
		if (escrituracao.contemArquivoComplementar()) {
			Recurso recursoArquivoComplementar = copiaSeguranca.getRecurso(getIdRecursoArquivoComplementar(escrituracao));
			if(!recursoArquivoComplementar.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoComplementar())){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), MensagensSistema.MSG_ARQUIVO_COMPLEMENTAR_CORROMPIDO.getMensagem()));
			}
		}
	}

	/**
	 * Fails with a not-found message before opening any stream when the file at the record's
	 * location is missing. Otherwise the file is streamed with progress reporting.
	 */
	private void inserirEscrituracao(CopiaSeguranca copiaSeguranca, Escrituracao escrituracao) throws FileNotFoundException {
		File arquivoEscrituracao = new File(escrituracao.getLocalizacaoArquivo());
		if (!arquivoEscrituracao.exists()) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
					String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), escrituracao.getLocalizacaoArquivo())));
		}

		FileInputStreamComProgresso inputStream = new FileInputStreamComProgresso(escrituracao.getLocalizacaoArquivo());
		copiaSeguranca.adicionarRecurso(inputStream,TIPO_ESCRITURACAO,getIdRecursoEscrituracao(escrituracao), false);
	}
	
	/**
	 * Adds the complementary file by its path only when the record has one. A missing file aborts
	 * the backup.
	 */
	private void inserirArqComplementar(CopiaSeguranca copiaSeguranca, Escrituracao escrituracao) {
		if (escrituracao.contemArquivoComplementar()) {
			File arquivoComplementar = new File(escrituracao.getLocalizacaoArquivoComplementar());
			if (!arquivoComplementar.exists()) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COMPLEMENTAR_NAO_LOCALIZADO.getMensagem()));
			}
			
			copiaSeguranca.adicionarRecurso(escrituracao.getLocalizacaoArquivoComplementar(),
					TIPO_ARQUIVOCOMPLEMENTAR, getIdRecursoArquivoComplementar(escrituracao),
					Boolean.valueOf(false));
		}
	}

	/**
	 * The receipt path is derived from the bookkeeping file location. A null path and a missing
	 * file both raise the receipt-missing error.
	 */
	private void inserirRecibo(CopiaSeguranca copiaSeguranca, Escrituracao escrituracao) {
		if (escrituracao.contemReciboEntrega()) {
			String localizacaoRecebibo = ControleArquivos.getSingleton()
					.getCaminhoRecibo(escrituracao.getLocalizacaoArquivo());
			File arquivoRecibo = localizacaoRecebibo != null ? new File(
					localizacaoRecebibo) : null;

			if (arquivoRecibo == null || !arquivoRecibo.exists()) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA
								.getMensagem(),
						MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem()));
			}

			copiaSeguranca.adicionarRecurso(localizacaoRecebibo, TIPO_RECIBO,
					getIdRecursoRecibo(escrituracao), Boolean.valueOf(false));
		}
	}

	/**
	 * Opens the archive at the destination and registers the version marker (version 1) first. It
	 * then registers the JAXB-serialized transfer object under an id with the CNPJ and dates.
	 * obterEscrituracao later finds this resource by its type prefix.
	 */
	private CopiaSeguranca inserirDadosCabecalho(String caminhoDestino,Escrituracao escrituracao) throws FileNotFoundException, ExcecaoSerializacaoXml {
		//cria a copia de seguranca no caminho de destino
		CopiaSeguranca copiaSeguranca = new CopiaSeguranca(caminhoDestino);
		
		//controle de versao do arquivo de copia de seguranca
		CopiaSegurancaTransferObject copiaSegurancaTransferObject = new CopiaSegurancaTransferObject(1);
		InputStream inputStreamTransferObject = JaxbUtil.marshall(CopiaSegurancaTransferObject.class, copiaSegurancaTransferObject);
		copiaSeguranca.adicionarRecurso(inputStreamTransferObject,TIPO_CONTROLE_VERSAO,TIPO_CONTROLE_VERSAO,false);
		
		//objeto contendo dados da escrituracao
		EscrituracaoTransferObject escrituracaoTransferObject = ConversorEscrituracaoTransferObject.converterParaTransferObject(escrituracao);
		InputStream inputStreamTransferObjectEscrituracao = JaxbUtil.marshall(EscrituracaoTransferObject.class, escrituracaoTransferObject);
		copiaSeguranca.adicionarRecurso(inputStreamTransferObjectEscrituracao,TIPO_ESCRITURACAO_TRANSFER_OBJECT
				,getIdRecursoTransferObject(escrituracao),true);
		return copiaSeguranca;
	}

	/**
	 * Reads the records back from persistence through the descriptor and returns them as one
	 * progress stream. Any failure is wrapped in an ExcecaoCopiaSeguranca.
	 */
	private InputStreamComProgresso exportarEscrituracao(IPersistencia persistencia, Escrituracao escrituracao) {
		try {
			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia,escrituracao.getDescritor());
			return ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracao.getDescritor(),
					persistencia);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao exportar a escrituração para cópia de segurança", e);
		}
	}

	/**
	 * The order is: check for an existing record (and maybe delete it), open the archive, then
	 * restore. For a synchronized record it writes and imports the file, then the receipt,
	 * requirement and complementary file. Otherwise it imports from the stream alone. Then it
	 * fixes IDENT_MF, restores inconsistencies and signers, and refreshes the UI. On error, the
	 * finally block deletes what the gravou flags record.
	 */
	@SuppressWarnings("resource")
	@Override
	public void restaurarCopiaSeguranca(Escrituracao escrituracao, String caminhoOrigem, String caminhoDestino,IMostrarProgresso mostrarProgresso,
			IInteracaoCopiaDeSeguranca interacaoUsuario, int maximoErros, int maximoAdvertencias) throws br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido {
		canceladoOuErro = false;
		String caminhoCompletoEscrituracao = "";
		boolean gravouEscrituracaoDisco = false;
		boolean criouArquivoEscrituracao = false;
		boolean gravouRecibo = false;
		boolean gravouRequerimento = false;
		boolean gravouArquivoComplementar = false;
		RestauracaoCopiaSeguranca restauracao = null;
		try {
			
			// Returns when the user declines to replace the existing record. Nothing has been
			// created, and the flag is false, so finally deletes nothing.
			if (verificarBanco(escrituracao, interacaoUsuario)) return;
		
			restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);
			if (escrituracao.getEstado().isArquivoSincronizado()) {
				// The restored file keeps the file name of the original location, placed under the
				// destination folder.
				caminhoCompletoEscrituracao = montarCaminho(caminhoDestino, escrituracao);
				
				if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoEscrituracao,
						String.format(MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(), caminhoCompletoEscrituracao),
						interacaoUsuario)) {
					// A refusal shows the not-restored message and returns. canceladoOuErro stays
					// false, so no cleanup runs.
					interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_NAO_RESTAURADA); 
					return;
				}
				
				// Each gravou flag is set only once its file has been written. The finally block
				// uses the flags to decide which files, and whether the imported bookkeeping, must
				// be removed after a failure; a file whose import failed is removed alone.
				criouArquivoEscrituracao = true;
				// importarDisco creates the file before importing. That is why
				// criouArquivoEscrituracao is set first, so a partly written file can be removed
				// in finally.
				gravouEscrituracaoDisco = importarDisco(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, caminhoCompletoEscrituracao,
						restauracao);
				
				gravouRecibo = verificarRecibo(escrituracao, interacaoUsuario, caminhoCompletoEscrituracao, restauracao);
				// verificarRecibo reports a refused write through the flag instead of an
				// exception. Returning here lets finally remove the record and files written so
				// far.
				if (canceladoOuErro) {
					interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_NAO_RESTAURADA);
					return;
				}
				
				gravouRequerimento = verificarRequerimento(escrituracao, interacaoUsuario, caminhoCompletoEscrituracao, restauracao);
				if (canceladoOuErro) {
					interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_NAO_RESTAURADA);
					return;
				}
				
				gravouArquivoComplementar = verificarArqComplementar(escrituracao, caminhoDestino, interacaoUsuario, restauracao);
				if (canceladoOuErro) {
					interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_NAO_RESTAURADA);
					return;
				}
			} else {
				// Without synchronization no file is written to disk; the record exists only in
				// the databases.
				recuperarSemDisco(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, restauracao);
			}
			
			//Escrituracao sem a flag IDENT_MF
			if(escrituracao.getIdentMf() == null){
				corrigirIdentMf(escrituracao);
			}
			
			recuperarOutros(escrituracao, restauracao);
			// Closed here before the UI update; the finally block closes it again.
			restauracao.fechar();
			interacaoUsuario.atualizarArvore(escrituracao);
			interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO);
		} catch (ExcecaoRegistroCorrompido | ExcecaoCopiaSeguranca | br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido | ExcecaoArquivo e) {
			canceladoOuErro = true;
			throw e;
		} catch (br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca e) {
			canceladoOuErro = true;
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					e.getMessage()), e);
		} catch (Exception e) {
			canceladoOuErro = true;
			
			// Walks the cause chain, so a corrupted archive gets its own message even when wrapped
			// by other exceptions.
			if(ehExcecaoArquivoCorrompido(e)){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()), e);
			}
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					""), e);
		} finally {
			if(canceladoOuErro){
				// Uses the flags to undo each finished step. The receipt, requirement and
				// complementary paths come from the instance fields set during the steps.
				apagarArquivosCancelar(escrituracao, caminhoCompletoEscrituracao, gravouEscrituracaoDisco, gravouRecibo
						, gravouRequerimento, gravouArquivoComplementar);
				if (criouArquivoEscrituracao && !gravouEscrituracaoDisco) {
					ControleArquivos.getSingleton().apagarArquivo(caminhoCompletoEscrituracao);
				}
			}
			// A failure to close is only logged, so it does not replace an exception already being
			// thrown.
			if (restauracao != null) {
				try {
					restauracao.fechar();
				} catch (IOException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Joins the destination folder and the file name that Arquivo.getNomeArquivo gives for the
	 * original location. For example, with separator "\", "C:\dest" and "ECD.txt" give
	 * "C:\dest\ECD.txt", which becomes "C:/dest/ECD.txt".
	 */
	private String montarCaminho(String caminhoDestino, EntidadeDeArquivoImportado escrituracao) {
		if (!caminhoDestino.endsWith(File.separator)) {
			caminhoDestino += File.separator;
		}
		String caminhoCompletoEscrituracao = caminhoDestino + Arquivo.getNomeArquivo(escrituracao.getLocalizacaoArquivo());
		// All backslashes become forward slashes, whatever the platform separator.
		return caminhoCompletoEscrituracao.replace('\\', '/');
	}

	/**
	 * When the disk import finished, the imported record is removed through the exclusion service
	 * and its file is deleted. The other files are deleted using the paths that the verificar
	 * methods stored in the fields.
	 */
	private void apagarArquivosCancelar(Escrituracao escrituracao, String caminhoCompletoEscrituracao,
			boolean gravouEscrituracaoDisco, boolean gravouRecibo,
			boolean gravouRequerimento, boolean gravouArquivoComplementar) {
		
		if (gravouEscrituracaoDisco) {
			// Uses the excluirEscrituracao overload without user interaction, so the cleanup asks
			// no questions.
			IControleExcluirEscrituracao controleExcluirEscrituracao = FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
			controleExcluirEscrituracao.excluirEscrituracao(escrituracao);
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

	/**
	 * Used when the record is not synchronized. The location and hashes are cleared because no
	 * disk file will exist. The size stored in the archive becomes the size without signature that
	 * the reader receives in importarEscrituracao.
	 */
	private void recuperarSemDisco(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias,
			RestauracaoCopiaSeguranca restauracao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, IOException {
		// The cast assumes the restored stream reports progress. The try-with-resources closes it
		// even when import fails.
		try (InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(getIdRecursoEscrituracao(escrituracao))) {
			mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");

			Recurso recursoEscrituacao = restauracao.getRecurso(getIdRecursoEscrituracao(escrituracao));

			escrituracao.setTamanhoSemAssinatura(recursoEscrituacao.getTamanho());
			escrituracao.setLocalizacaoArquivo(null);
			escrituracao.setHashArquivoDisco(null);
			escrituracao.setHashArquivoSemAssinatura(null);
			escrituracao.setHashRecibo(null);

			importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
		}
	}

	/**
	 * Creating the FileOutputStream creates or truncates the file. The location is set before
	 * import, so the record that importarEscrituracao inserts carries the restored path.
	 */
	private boolean importarDisco(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias,
			String caminhoCompletoEscrituracao, RestauracaoCopiaSeguranca restauracao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado,
			IOException, FileNotFoundException {
		
		boolean gravouEscrituracaoDisco;
		File file = new File(caminhoCompletoEscrituracao);
		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			escrituracao.setLocalizacaoArquivo(caminhoCompletoEscrituracao);
			gravouEscrituracaoDisco = importar(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, restauracao, fileOutputStream);
		}
		return gravouEscrituracaoDisco;
	}

	/**
	 * Three independent checks, each needing a validated state and the resource in the archive.
	 * Archives made from non-validated records carry none of these resources.
	 */
	private void recuperarOutros(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) {
		if (escrituracao.getEstado().isArquivoValidado()) {
			if (restauracao.contemRecurso(TIPO_INCONSISTENCIAS)) {
				restaurarInconsistencias(escrituracao, restauracao);
			}
		}
		
		if (escrituracao.getEstado().isArquivoValidado()) {
			if (restauracao.contemRecurso(TIPO_ASSINANTE)) {
				restaurarAssinantes(escrituracao, restauracao);
			}
		}
		
		if (escrituracao.getEstado().isArquivoValidado()) {
			if (restauracao.contemRecurso(TIPO_ASSINANTE_TERMO)) {
				restaurarAssinantesTermo(escrituracao, restauracao);
			}
		}
	}

	/**
	 * Returns false and sets canceladoOuErro when the user refuses the write. It throws when the
	 * record expects a complementary file that the archive lacks. gravouArquivoComplementar is set
	 * before the restore, so a partly written file is also cleaned up. The hash comparison ignores
	 * case, so the toUpperCase call does not change its result.
	 */
	private boolean verificarArqComplementar(Escrituracao escrituracao, String caminhoDestino,
			IInteracaoCopiaDeSeguranca interacaoUsuario, RestauracaoCopiaSeguranca restauracao) throws IOException {
		boolean gravouArquivoComplementar;
		gravouArquivoComplementar = false;
		if (escrituracao.contemArquivoComplementar()) {
			if (!restauracao.contemRecurso(getIdRecursoArquivoComplementar(escrituracao))) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_INCONSISTENCIA_ARQUIVO_COPIA.getMensagem(), "complementar"));
			}
			Recurso recursoArquivoComplementar = restauracao.getRecurso(getIdRecursoArquivoComplementar(escrituracao));
			// A separator is added to caminhoDestino when missing, as in montarCaminho.
			caminhoCompletoArquivoComplementar = caminhoDestino + (caminhoDestino.endsWith(File.separator) ? "" : File.separator)
					+ Arquivo.getNomeArquivo(escrituracao.getLocalizacaoArquivoComplementar());
			caminhoCompletoArquivoComplementar = caminhoCompletoArquivoComplementar.replace('\\', '/');
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoArquivoComplementar,
					String.format(MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(), caminhoCompletoArquivoComplementar),
					interacaoUsuario)) {
				canceladoOuErro = true;
				return false;
			}
			gravouArquivoComplementar = true;
			restauracao.restaurarRecurso(getIdRecursoArquivoComplementar(escrituracao), caminhoCompletoArquivoComplementar);
			if (!recursoArquivoComplementar.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoComplementar().toUpperCase())) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COMPLEMENTAR_CORROMPIDO.getMensagem()));
			}
		}
		return gravouArquivoComplementar;
	}

	/**
	 * Restores a requirement whenever the archive contains one, independent of the record's flags.
	 * The path is derived from the restored bookkeeping path, and the hash is compared with the
	 * record's requirement hash.
	 */
	private boolean verificarRequerimento(Escrituracao escrituracao,
			IInteracaoCopiaDeSeguranca interacaoUsuario,
			String caminhoCompletoEscrituracao,
			RestauracaoCopiaSeguranca restauracao) throws IOException {
		boolean gravouRequerimento;
		gravouRequerimento = false;
		if (restauracao.contemRecurso(getIdRecursoRequerimento(escrituracao))) {
			Recurso recursoRequerimento = restauracao.getRecurso(getIdRecursoRequerimento(escrituracao));
			caminhoCompletoRequerimento = ControleArquivos.getSingleton().getCaminhoRequerimento(caminhoCompletoEscrituracao);
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoCompletoRequerimento,
					String.format(MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO.getMensagem(), caminhoCompletoRequerimento), interacaoUsuario)) {
				canceladoOuErro = true;
				return false;
			}
			gravouRequerimento = true;
			restauracao.restaurarRecurso(getIdRecursoRequerimento(escrituracao), caminhoCompletoRequerimento);
			if(!recursoRequerimento.getHashSha1().equalsIgnoreCase(escrituracao.getHashRequerimento().toUpperCase())){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),MensagensSistema.MSG_REQUERIMENTO_CORROMPIDO.getMensagem()));
			}
		}
		return gravouRequerimento;
	}
	
	/**
	 * Throws when the record expects a receipt that the archive lacks. A refused write sets
	 * canceladoOuErro and returns false. Otherwise the receipt is restored next to the bookkeeping
	 * file and its hash is checked against the record, ignoring case.
	 */
	private boolean verificarRecibo(Escrituracao escrituracao,
			IInteracaoCopiaDeSeguranca interacaoUsuario,
			String caminhoCompletoEscrituracao,
			RestauracaoCopiaSeguranca restauracao) throws IOException {
		boolean gravouRecibo;
		gravouRecibo = false;
		if (escrituracao.contemReciboEntrega()) {
			if (!restauracao.contemRecurso(getIdRecursoRecibo(escrituracao))) {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_INCONSISTENCIA_ARQUIVO_COPIA
								.getMensagem(), "de recibo"));
			}
			
			Recurso recursoRecibo = restauracao.getRecurso(getIdRecursoRecibo(escrituracao));

			// verifica se existe um arquivo com o mesmo nome na pasta do
			// recibo
			caminhoCompletoRecibo = ControleArquivos.getSingleton()
					.getCaminhoRecibo(caminhoCompletoEscrituracao);
			if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(
					caminhoCompletoRecibo,
					String.format(
							MensagensSistema.MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO
									.getMensagem(), caminhoCompletoRecibo),
					interacaoUsuario)) {
				canceladoOuErro = true;
				return false;
			}
			gravouRecibo = true;
			restauracao.restaurarRecurso(getIdRecursoRecibo(escrituracao),
					caminhoCompletoRecibo);
			
			if(!recursoRecibo.getHashSha1().equalsIgnoreCase(escrituracao.getHashRecibo().toUpperCase())){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem()));
			}
		}
		return gravouRecibo;
	}

	/**
	 * Returns true to abort the restore, which happens only when a record with the same identifier
	 * exists and the user declines. On confirmation the existing record is deleted, with user
	 * interaction, before anything is restored. Returns false when no record exists.
	 */
	private boolean verificarBanco(Escrituracao escrituracao, IInteracaoCopiaDeSeguranca interacaoUsuario)
			throws ExcecaoBanco {
		Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);
		if (escrituracaoBanco != null) {
			if (!interacaoUsuario.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
					"restaurar cópia de segurança"))) {
				return true;
			}
			IControleExcluirEscrituracao controleExcluirEscrituracao = FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
			controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacaoUsuario);
		}
		return false;
	}

	/**
	 * gravouEscrituracaoDisco becomes true only after the import succeeds. When the hash check
	 * throws, this method never returns, so the caller's flag stays false. The cleanup then
	 * deletes the file but skips excluirEscrituracao.
	 */
	private boolean importar(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias,
			RestauracaoCopiaSeguranca restauracao, FileOutputStream fileOutputStream) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado,
			IOException {
		boolean gravouEscrituracaoDisco;
		// The id selects the bookkeeping resource and the output stream receives the restored
		// file. The returned stream is cast to a progress stream and closed by the try.
		try (InputStreamComProgresso inputStream = (InputStreamComProgresso) restauracao.restaurarRecurso(getIdRecursoEscrituracao(escrituracao), fileOutputStream)) {
			mostrarProgresso.setTituloAcao("Restaurando cópia de segurança...");

			importarEscrituracao(inputStream, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
			gravouEscrituracaoDisco = true;
			
			Recurso recursoEscrituacao = restauracao.getRecurso(getIdRecursoEscrituracao(escrituracao));
			// Compares the archive's SHA-1 for the content with the disk hash the record carries,
			// ignoring case.
			if(!recursoEscrituacao.getHashSha1().equalsIgnoreCase(escrituracao.getHashArquivoDisco())){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
						MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem()));
			}
		}
		return gravouEscrituracaoDisco;
	}

	/**
	 * Opens its own connection, inserts inconsistencies one by one until the reader returns null,
	 * and closes it. An insert that fails does not stop the loop; a single warning is shown at the
	 * end instead.
	 */
	private void restaurarInconsistencias(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) {
		IPersistencia persistencia = getPersistencia(escrituracao);
		IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.getInconsistenciaDAO(Inconsistencia.class);
		LeitorInconsistencias leitor = new LeitorInconsistencias(restauracao.restaurarRecurso(TIPO_INCONSISTENCIAS));
		
		boolean sucesso = true;
		Inconsistencia i;
		while ((i = leitor.getInconsistencia()) != null) {
			try {
				inconsistenciaDAO.inserir(i);
			} catch (ExcecaoInconsistencia | ExcecaoAcessoPersistencia e) {			
				sucesso = false;
			}
		}
		persistencia.fecharPersistencia();
		
		if (!sucesso) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Algumas inconsistências não puderam ser restauradas.");
		}
	}
	
	/**
	 * Each signer is inserted separately. Failed inserts are logged, and one warning follows the
	 * loop. An IOException from closing the reader goes to TratadorExcecao, and the connection is
	 * closed after the try.
	 */
	private void restaurarAssinantes(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) throws ExcecaoAcessoPersistencia {
		IPersistencia persistencia = getPersistencia(escrituracao);
		InterfaceDAO<Assinante> assinanteDAO = persistencia.getDao(Assinante.class);
		
		try (LeitorAssinante leitor = new LeitorAssinante(restauracao.restaurarRecurso(TIPO_ASSINANTE))) {
			boolean sucesso = true;
			Assinante assinante = leitor.getAssinante();
			while ( assinante != null ) {
				try {
					assinanteDAO.inserir(assinante);
				} catch (ExcecaoInconsistencia | ExcecaoAcessoPersistencia e) {			
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					sucesso = false;
				}
				assinante = leitor.getAssinante();
			}
			
			if (!sucesso) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Alguns assinantes não puderam ser restaurados.");
			}
		} catch (IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		persistencia.fecharPersistencia();
	}

	/**
	 * Opens a new connection on each call, so every caller closes it. The configuration comes from
	 * PersistenciaEscrituracao, while criarCopiaSeguranca uses
	 * PersistenciaEntidadeDeArquivoImportado.
	 */
	private IPersistencia getPersistencia(Escrituracao escrituracao) {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		return FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
				escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
	}
	
	/**
	 * Same flow as restaurarAssinantes, applied to term signers and their DAO.
	 */
	private void restaurarAssinantesTermo(Escrituracao escrituracao, RestauracaoCopiaSeguranca restauracao) throws ExcecaoAcessoPersistencia {
		IPersistencia persistencia = getPersistencia(escrituracao);
		InterfaceDAO<AssinanteTermo> assinanteTermoDAO = persistencia.getDao(AssinanteTermo.class);
		
		try (LeitorAssinanteTermo leitorTermo = new LeitorAssinanteTermo(restauracao.restaurarRecurso(TIPO_ASSINANTE_TERMO))) {
			boolean sucesso = true;
			AssinanteTermo assinanteTermo = leitorTermo.getAssinante();
			while ( assinanteTermo != null ) {
				try {
					assinanteTermoDAO.inserir(assinanteTermo);
				} catch (ExcecaoInconsistencia | ExcecaoAcessoPersistencia e) {			
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					sucesso = false;
				}
				assinanteTermo = leitorTermo.getAssinante();
			}
			
			if (!sucesso) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Alguns assinantes do termo não puderam ser restaurados.");
			}
		} catch (IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		persistencia.fecharPersistencia();
	}

	/**
	 * Follows getCause until null. For example, a wrapper holding an IOException whose cause is
	 * ExcecaoArquivoCorrompido returns true on the third step.
	 */
	private boolean ehExcecaoArquivoCorrompido(Exception e){
		Throwable ex = e;
		
		while(ex != null){
			if(ex instanceof ExcecaoArquivoCorrompido){
				return true;
			}
			ex = ex.getCause();
		}
		
		return false;
	}

	/**
	 * Le o arquivo de copia de seguranca e obtem a escrituracao nele contida.
	 * 
	 * @param caminhoOrigemCopiaSeguranca
	 * @return Escrituracao
	 */
	@Override
	public Escrituracao obterEscrituracao(String caminhoOrigemCopiaSeguranca) {

		// Returns the record from the first resource whose id starts with the transfer-object
		// prefix. The stream is read fully into memory before unmarshalling. Having no such
		// resource, or any other failure, raises the corrupted-archive message, while an
		// ExcecaoCopiaSeguranca passes through unchanged.
		try {
			Escrituracao escrituracao = null;
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigemCopiaSeguranca);
			for (Recurso recurso : restauracao.getRecursos()) {
				// The bookkeeping resource id starts with "ESCRITURACAO-", which does not start
				// with this prefix, so it is never picked here.
				if (recurso.getId().startsWith(TIPO_ESCRITURACAO_TRANSFER_OBJECT)) {
					String idMetadadoEscrituracao = recurso.getId();
					InputStream inputStream = restauracao.restaurarRecurso(idMetadadoEscrituracao);
					
					byte[] buffer = new byte[8 * 1024];
					int byteslidos = 0;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8 * 1024);
					// read returns -1 at the end of the stream. The > 0 test also stops on a
					// zero-length read.
					while ((byteslidos = inputStream.read(buffer)) > 0) {
						byteArrayOutputStream.write(buffer, 0, byteslidos);
					}

					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

					EscrituracaoTransferObject transferObject = (EscrituracaoTransferObject) JaxbUtil.unmarshall(
							EscrituracaoTransferObject.class, byteArrayInputStream);

					escrituracao = ConversorEscrituracaoTransferObject.converterParaEscricuracao(transferObject);
					try {
						inputStream.close();
					} catch (IOException e) {
						restauracao.fechar();
						throw FabricaExcecao.getExcecaoCopiaSeguranca(
								String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(), ""));
					}
					// Only the first matching resource is used; later ones are ignored.
					break;
				}
			}
			restauracao.fechar();
			
			if(escrituracao == null){
				throw FabricaExcecao.getExcecaoCopiaSeguranca(String
						.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
								MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()));
			}
			return escrituracao;
		}catch (ExcecaoCopiaSeguranca e) {
			throw e;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca(String.format(
					MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO.getMensagem()), e);
		} 
	}
	
	/**
	 * Each id has the form TYPE-cnpj-yyyyMMdd-yyyyMMdd. Backup and restore use the same id only
	 * when the CNPJ and both dates match.
	 */
	private String getIdRecursoEscrituracao(Escrituracao escrituracao){
		return TIPO_ESCRITURACAO+"-"+getIdEscrituracao(escrituracao);
	}
	
	private String getIdRecursoTransferObject(Escrituracao escrituracao){
		return TIPO_ESCRITURACAO_TRANSFER_OBJECT+"-"+getIdEscrituracao(escrituracao);
	}
	
	private String getIdRecursoRecibo(Escrituracao escrituracao){
		return TIPO_RECIBO+"-"+getIdEscrituracao(escrituracao);
	}
	
	private String getIdRecursoRequerimento(Escrituracao escrituracao){
		return TIPO_REQUERIMENTO+"-"+getIdEscrituracao(escrituracao);
	}
	
	private String getIdRecursoArquivoComplementar(Escrituracao escrituracao){
		return TIPO_ARQUIVOCOMPLEMENTAR+"-"+getIdEscrituracao(escrituracao);
	}
	
	private String getIdEscrituracao(Escrituracao escrituracao){
		// A new SimpleDateFormat is made per call because the class is not thread-safe. It uses
		// the default time zone to turn the dates into eight-digit text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return escrituracao.getCnpj() +"-"+formatter.format(escrituracao.getDataInicial())+
				"-"+formatter.format(escrituracao.getDataFinal());
	}

	/**
	 * Le o InputStream e importa a escrituracao contida na copia de seguranca.
	 * @param inputStream
	 * @param escrituracao
	 * @param mostrarProgresso
	 * @param maximoErros
	 * @param maximoAdvertencias
	 * @throws ExcecaoBanco
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 */
	private void importarEscrituracao(InputStreamComProgresso inputStream, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias) throws ExcecaoBanco,
			ExcecaoProcessoCanceladoOuFechado {
		// The session carries the bookkeeping form and a flag that relaxes the required-field
		// rules. The validator imports through the hierarchical reader and the opening, closing
		// and totals registers are generated. A failed import ends in verificarErros, which always
		// throws. A successful one inserts the record into the master database with the new
		// database name.
		LeitorArquivoHierarquicoInputStreamContabil leitor = null;
		SessaoVep sessao = new SessaoVep();
		ResultadoValidacao resultado;

		try {
			EnumFormaEscrituracao forma = escrituracao.getFormaEscrituracao();
			sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, forma);

			//Definir esse objeto como true faz com que o leitor ignore a obrigatoriedade de campos para a importacao da escrituracao
			sessao.putObjetoNaSessao("IGNORAR_OBRIGATORIO_IMPORTACAO", Boolean.valueOf(true));

			// For these four states the reader is told that the file includes a signature.
			boolean isAssinada = isAssinada(escrituracao.getEstado());
			boolean isCopiaSeguranca = true;

			// Passes the size without signature from the record; on the no-disk path
			// recuperarSemDisco sets it from the archive.
			leitor = ControleEscrituracao.getSingleton().getLeitorHierarquico(inputStream, escrituracao.getDescritor(),
					escrituracao.getTamanhoSemAssinatura(), isAssinada, isCopiaSeguranca, false, sessao);

			resultado = FachadaValidador.importarEscrituracao(leitor, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao);
			
			gerarAberturaFechamentoTotalizadores(sessao, escrituracao);
        } catch (ExcecaoLeitorEscrituracao e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao importar escrituração pela cópia de segurança", e);
        } catch (ExcecaoVEP e) {
        	// An exceeded inconsistency limit gets the maximum-errors message; every other
        	// ExcecaoVEP gets the generic import message.
        	if ((Object) e instanceof ExcecaoMaximoInconsistenciasUltrapassado)
        		throw FabricaExcecao.getExcecaoCopiaSeguranca(MensagensSistema.MSG_NUMERO_MAX_ERROS.getMensagem(), e);

			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao importar escrituração pela cópia de segurança", e);
        } finally {
			// The flag is put back to false whether the import succeeded or not.
			sessao.putObjetoNaSessao("IGNORAR_OBRIGATORIO_IMPORTACAO", Boolean.valueOf(false));

			if (leitor != null) {
				try {
					leitor.fechar();
					// The stream is closed here only when a reader was created. The callers'
					// try-with-resources closes it again in every case.
					inputStream.close();
				} catch (ExcecaoLeitorEscrituracao | IOException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

        // resultado is always assigned here, because every catch above throws.
        if (!resultado.isImportado()) {
			verificarErros(escrituracao, resultado);
        } else {
			escrituracao.setNomeBD(resultado.getNomePersistencia());
			escrituracao.setHash(0L);
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
		}
	}

	/**
	 * True only for the four states listed; every other state, and null, gives false.
	 */
	private boolean isAssinada(EnumEstadoEscrituracao estado) {
		return estado == EnumEstadoEscrituracao.ASSINADA ||
				estado == EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO ||
				estado == EnumEstadoEscrituracao.TRANSMITIDA ||
				estado == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO;
	}

	/**
	 * Cria os registros de abertura, encerramento e totalizadores da escrituracao importada.
	 * @param sessao
	 * @param escrituracao
	 */
	private void gerarAberturaFechamentoTotalizadores(SessaoVep sessao, Escrituracao escrituracao){
		// Uses its own connection, opened here and closed after the registers are generated.
		IPersistencia persistencia = getPersistencia(escrituracao);

		UtilImportarEscrituracao.criaRegistrosDeAberturaEncerramentoDeBlocos(persistencia, sessao, escrituracao);

		ControleGerarAberturaFechamentoTotalizadoresContabil controleGerarAberturaFechamentoTotalizadoresContabil =
				new ControleGerarAberturaFechamentoTotalizadoresContabil(escrituracao.getDescritor(),
						persistencia, null, "IND_DAD");

		controleGerarAberturaFechamentoTotalizadoresContabil.gerarRegistros();
		
		persistencia.fecharPersistencia();		
	}

	/**
	 * Deletes the temporary database named in the result and then always throws. The message lists
	 * each error group under a dashed header. Each line reads "line : register : field -> value".
	 */
	private void verificarErros(Escrituracao escrituracao, ResultadoValidacao resultado) {
		try {
			// remover o BD temporário
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
			FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).apagarPersistencia(resultado.getNomePersistencia(),
					configuracoes);
		} catch (ExcecaoAcessoPersistencia e) {
			FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		// mostra a lista de erros
		StringBuilder sb = new StringBuilder();
		for (String strInconsistencia : resultado.getMapErros().keySet()) {
			sb.append("\n---------------" + strInconsistencia + "---------------\n");
			// Raw cast of each group's value to a list of Inconsistencia.
			for (Inconsistencia inconsistencia : (List<Inconsistencia>) (List) resultado.getMapErros().get(strInconsistencia)) {
				sb.append(inconsistencia.getLinhaArquivo() + " : " + inconsistencia.getValorRegistro() + " : "
						+ inconsistencia.getIdentificadorCampo() + " -> " + inconsistencia.getValorCampo() + '\n');
			}
		}

		throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao importar escrituração pela cópia de segurança.\n" + "Erros de validação:\n"
				+ sb.toString() + "\nA escrituração contida na cópia de segurança está incompleta ou com estrutura inválida ou a cópia está corrompida.");

	}
	
	/**
	 * Two stages with separate messages. First, reading one byte proves the path is readable; an
	 * empty file passes, since read returns -1 without an exception. Second, opening the archive
	 * checks that it is compatible; any failure there gives the incompatible-version message.
	 */
	@Override
	public void verificarCopiaSeguranca(String caminhoOrigem) {
		
		//verifica se eh possivel acessar o caminho do arquivo
		try {
			File file = new File(caminhoOrigem);
			RandomAccessFile arq = new RandomAccessFile(file, "r");
			arq.read();
			arq.close();
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(String.format(MensagensSistema.MSG_ERRO_ACESSANDO_COPIA_SEGURANCA.getMensagem(),
					caminhoOrigem));
		}
		
		//verifica se o arquivo usado de copia eh compativel
		try {
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);
			restauracao.fechar();
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_COPIA_SEGURANCA_VERSAO_INCOMPATIVEL.getMensagem());
		}
	}
	
	/**
	 * Reads IDENT_MF from the first 0000 register, selected with no filter. A missing field gives
	 * an empty string. The update to the master database is logged on failure rather than thrown.
	 */
	@Override
	public void corrigirIdentMf(Escrituracao escrituracao) {
		IPersistencia persistencia = getPersistencia(escrituracao);
		IDAOGenerico<Escrituracao> daoEsc = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
		
		Registro reg0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				escrituracao.getDescritor().getMetadadosRegistro("0000"), Collections.emptyList());
		Campo campo = reg0000.getCampo("IDENT_MF");
		
		String identmf = campo != null ? campo.getValor() : "";
		
		escrituracao.setIdentMf(identmf);
		try {
			daoEsc.atualizar(escrituracao);
		} catch (ExcecaoBanco e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
