/*
 * Imports a SPED fiscal bookkeeping file into its own persistence store, records it in the master
 * database and can then validate it. The interactive import and the batch import share one path:
 * read the signature data, build the EscrituracaoFiscal, pick its descriptor, deal with a
 * duplicate, and stream the file through FachadaValidadorSPEDFiscal. A failed import deletes the
 * partial store; a successful one gets hashes and a state, then a master insert. Validation
 * refreshes external tables, checks register 1990, runs the validator and maps the result to a new
 * state, which it saves. Block import adds selected blocks to an existing bookkeeping and leaves
 * it in edit state.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscal.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStreamFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.fachada.FachadaValidadorSPEDFiscal;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * <b>CONTROLE.</b>
 * <p>
 * Classe responsável pela importação da escrituração fiscal. Caso haja alguma
 * exceção durante a importação, ela será tratada e tomadas as ações cabíveis.
 * </p>
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 2, versaoFinal = 5)
@VersaoServico(interfaceServico = IControleImportacaoExportacaoEscrituracao.class, versao = 1)
public class ControleImportacaoExportacaoEscrituracaoV1 implements
		IControleImportacaoExportacaoEscrituracao {

	/**
	 * Efetua a importação da escrituração fiscal informada
	 * 
	 * @param caminhoArquivoEscrituracao
	 *            {@link String} - contendo o caminho do arquivo da escrituração
	 * @param interacao
	 *            {@link IInteracaoImportacaoEscrituracao} - Interação que
	 *            comunica a importação com o ambiente
	 * @param mostrarProgresso
	 *            {@link IMostrarProgresso} - exibe o percentual (progresso) que
	 *            está a importação
	 * @param recuperandoRecibo
	 *            indica se a importação ocorre para recuperar o recibo
	 * @throws ExcecaoSistema 
	 */
	@Override
	public void importarEscrituracao(String caminhoArquivoEscrituracao,
			IInteracaoImportacaoEscrituracao interacao,
			IMostrarProgresso mostrarProgresso, boolean recuperandoRecibo, int maximoErros,
			int maximoAdvertencias) throws ExcecaoArquivo,
			ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema {

		// A signed file decides two things later on: the hash comes from the signature rather than
		// the reader, and the final state is SOMENTE_VISUALIZACAO instead of IMPORTADA.
		boolean escrituracaoAssinada = false;
		boolean usuarioCancelou = false;
		String hashArquivo = "";
		// Every path that reaches the check after the try either assigns this from the validator
		// or builds one in a catch, so that check always has an object to read.
		ResultadoValidacao resultado = null;
		EscrituracaoFiscal escrituracao = null;

		// Declared outside the try so that, for an unsigned file, the SHA-1 the reader computed
		// while importing can be read once the import succeeds.
		ILeitorEscrituracao leitor = null;

		long offsetFimAssinatura = 0;
		// For a signed file this becomes the byte offset where the signature starts, which is also
		// the size of the content without it; an unsigned file keeps 0 here.
		long offsetInicioAssinatura = 0;

		// Normalises separators before the path reaches ArquivoDeEscrituracao and the signature
		// lookup, so "C:\dados\sped.txt" becomes "C:/dados/sped.txt".
		caminhoArquivoEscrituracao = caminhoArquivoEscrituracao.replace('\\', '/');

		ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao);
		
		try {
			// Verifica se está assinado e armazena na sessão
			IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle
			.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);			
			// A null result is handled below as an unsigned file; a non-null result may still
			// carry a signature that failed verification.
			DadosAssinatura dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(
					caminhoArquivoEscrituracao);
			// The session hands the signature data, which may be null, to the validator facade at
			// the end of this try.
			SessaoVep sessao = new SessaoVep();
			sessao.putObjetoNaSessao(DadosAssinatura.class, dadosAssinatura);

			if (dadosAssinatura != null) {
				// An invalid signature stops the import before any record or store is created.
				if (!dadosAssinatura.isAssinaturaOK()) {
					interacao
							.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
					return;
				}
				escrituracaoAssinada = true;
				hashArquivo = dadosAssinatura.getHashArquivo();
				offsetInicioAssinatura = dadosAssinatura.getInicioNoArquivo();
				offsetFimAssinatura = dadosAssinatura.getFimNoArquivo();
			} else {
				// Arquivo não assinado não serve para recuperar recibo
				if (recuperandoRecibo) {
					interacao.exibirMensagemAviso(MensagensSistema.MSG_ARQUIVO_NAO_ASSINADO_RECUPERANDO_RECIBO);
					return;
				}
				// The last-line break and writability checks apply only to unsigned files.
				// Declining the read-only prompt ends the import with nothing changed.
				if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
					interacao.exibirMensagemErro(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA);
					return;
				}
				if (!arquivoDeEscrituracao.canWrite()) {
					boolean desejaImportar = interacao.solicitarConfirmacao(MensagensSistema.MSG_MIDIA_REGRAVAVEL.getMensagem());
					if (!desejaImportar) {
						return;
					}
				}
			}

			// Builds the bookkeeping object from the file. Its final date and descriptor are used
			// by the steps that follow.
			escrituracao = ControleEscrituracaoFiscal.getSingleton()
					.getEscrituracaoFiscal(arquivoDeEscrituracao);

			// Inicializa cálculo no arquivo, tipo do descritor de escrituração
			if (dadosAssinatura != null) {
				// For a signed file the content size ends where the signature starts. The
				// signature may also name the descriptor id and version used when the file was
				// signed.
				escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);
				if(dadosAssinatura.getDadosDaEscrituracaoNaAssinatura() != null){
					int idXmlDescritorEscrituracao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
					escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));
					int versaoDoDescritorEscrituracaoUtilizadoValidacao  = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();	
					escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
				} else {
					// When the signature carries no descriptor data, the period end date picks
					// one. If the ATO_002 descriptor's end date is on or after the bookkeeping's
					// final date, ATO_002 is used, otherwise ATO_003. The validation version is 2
					// in both cases.
					if (UtilData.data1MaiorIgualData2(UtilData
							.converterDate2DataSped(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_002_ESTRUTURA_001.getDtFim()),
							UtilData.converterDate2DataSped(escrituracao.getDataFinal()))) { 
						
						escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_002_ESTRUTURA_001);
						escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);
					} else {
						escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_003_ESTRUTURA_001);	
						escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);				
					}
				}
			} else {
				// An unsigned file counts in full, so its whole length is the size without
				// signature.
				escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
			}

			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal
					.getSingleton().obterEscrituracaoComMesmoIdentificador(
							escrituracao);

			// A bookkeeping with the same identifier already in the database is replaced only if
			// the user confirms. The old one is deleted before the new import starts, and
			// declining returns with the database untouched.
			if (escrituracaoFiscalBanco != null) {
				if (!interacao.solicitarConfirmacao(String.format(
						MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
						"importar"))) {
					return;
				}
				ControleEscrituracaoFiscal.getSingleton()
						.apagarEscrituracaoBanco(escrituracaoFiscalBanco);
			}

			InputStream is = new FileInputStream(escrituracao
					.getLocalizacaoArquivo());
			
			// The reader receives the signature start offset, which is 0 for an unsigned file,
			// along with the descriptor chosen above.
			leitor = new LeitorArquivoHierarquicoInputStreamFiscal(is,
					escrituracao.getDescritor(), offsetInicioAssinatura);

			// The facade reads the file into a new persistence store. The result tells whether the
			// import succeeded and the name of that store.
			resultado = FachadaValidadorSPEDFiscal.importarEscrituracao(
					leitor, escrituracao, mostrarProgresso, maximoErros,
					maximoAdvertencias, sessao);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// A user cancel and a reader failure both give a not-imported result, which leads to
			// the report-and-cleanup branch below. Only a cancel sets usuarioCancelou.
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
			usuarioCancelou = true;
		} catch (ExcecaoLeitorEscrituracao e) {
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
		} catch (ExcecaoAssinatura e) {
			// Signature and missing-file failures are not handled locally. They are rethrown as
			// ExcecaoSistema and ExcecaoArquivo.
			throw new ExcecaoSistema(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
		}

		// A failed import first shows the report of non-integrated records. It then deletes the
		// store the facade created, using the name carried in the result.
		if (!resultado.isImportado()) {
			try {
				interacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao,
						usuarioCancelou);
			} catch (ExcecaoAcessoPersistencia e) {
				// A persistence failure while showing the report is passed to the caller as
				// ExcecaoBanco.
				throw new ExcecaoBanco(e);
			}

			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal
					.getConfiguracaoCamadaPersistenciaVep(escrituracao);

			try {
				FachadaVepModuloPersistencia.getGerentePersistencia(
						escrituracao.getDescritor()).apagarPersistencia(
						resultado.getNomePersistencia(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}

			return;
		}

		// Records the store name so that validarEscrituracao can reopen the same store through
		// getNomeBD.
		escrituracao.setNomeBD(resultado.getNomePersistencia());

		if (!escrituracaoAssinada) {
			// An unsigned file gets the SHA-1 the reader computed. A signed file keeps the hash
			// recorded in its signature.
			hashArquivo = leitor.getHashSha1();
		}

		escrituracao.setHashArquivo(hashArquivo);
		escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
		if (escrituracaoAssinada) {
			escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
		}
		// The MD5 of the whole file on disk is stored separately from the SHA-1 content hash. The
		// record is then inserted into the master DAO, which validarEscrituracao later updates.
		escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5 (new File (escrituracao.getLocalizacaoArquivo())));
		escrituracao.setHash(0L);
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
				.getDaoEscrituracaoFiscal().inserirObjeto(escrituracao);		
				
		// A signed file imported normally ends here as view-only. The else branch is reached by
		// unsigned files or receipt recovery, and recovery implies a signed file, since unsigned
		// recovery returned earlier. In recovery desejaValidar stays false, so only an unsigned,
		// normal import whose user confirms goes on to validation.
		if(escrituracaoAssinada && !recuperandoRecibo) {
			interacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO);
			return;
		} else {
			boolean desejaValidar = false;
			if (!recuperandoRecibo) {
				desejaValidar = interacao.solicitarConfirmacao(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
			}
			if (!desejaValidar) {
				return;
			}
			// Validation goes through the service registered for this interface in
			// FabricaControle, not through a direct call on this instance.
			IControleImportacaoExportacaoEscrituracao controle = FabricaControle
			.getSingleton().getServico(
					IControleImportacaoExportacaoEscrituracao.class);
			resultado = controle.validarEscrituracao(escrituracao, interacao,
					mostrarProgresso, maximoErros, maximoAdvertencias);
			try {
				FabricaControle.getSingleton().setarVersao(escrituracao);

				// validarEscrituracao returns null when the user declines to validate with an
				// inactive descriptor. In that case no integrated report is shown.
				if (resultado != null) {
					interacao.exibirRelatorioIntegradoComEdicao(resultado
							.getEscrituracao(), resultado.getUsuarioCancelou());
				}
			} catch (ExcecaoAcessoPersistencia e) {				
				FabricaExcecao.getExcecaoBanco(e);
			}
		}

	}

	/**
	 * Efetua a importação da escrituração fiscal informada
	 * 
	 * @param caminhoArquivoEscrituracao
	 *            {@link String} - contendo o caminho do arquivo da escrituração
	 * @param interacao
	 *            {@link IInteracaoImportacaoEscrituracao} - Interação que
	 *            comunica a importação com o ambiente
	 * @param mostrarProgresso
	 *            {@link IMostrarProgresso} - exibe o percentual (progresso) que
	 *            está a importação
	 * @return RetornoProcessamentoMultiplo
	 * @throws ExcecaoSistema 
	 */
	@Override
	public RetornoProcessamentoMultiplo importarEscrituracaoEmProcessamentoMultiplo(String caminhoArquivoEscrituracao,
	   IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema {
		
			// The return value starts as neither cancelled nor successful. Every exit sets a
			// message, so batch processing never stops to ask the user.
			RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
			retorno.setCancelou(false);
			retorno.setSucesso(false);
		
		boolean escrituracaoAssinada = false;
		boolean usuarioCancelou = false;
		String hashArquivo = "";
		ResultadoValidacao resultado = null;
		EscrituracaoFiscal escrituracao = null;

		ILeitorEscrituracao leitor = null;

		long offsetFimAssinatura = 0;
		long offsetInicioAssinatura = 0;

		caminhoArquivoEscrituracao = caminhoArquivoEscrituracao.replace('\\', '/');

		ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao);
		
		try {
			// Verifica se está assinado e armazena na sessão
			IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle
			.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);			
			DadosAssinatura dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(
					caminhoArquivoEscrituracao);
			SessaoVep sessao = new SessaoVep();
			sessao.putObjetoNaSessao(DadosAssinatura.class, dadosAssinatura);

			if (dadosAssinatura != null) {
				if (!dadosAssinatura.isAssinaturaOK()) {
					retorno.setSucesso(false);
					retorno.setMensagemRetornada(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
					return retorno;	
				}
				escrituracaoAssinada = true;
				hashArquivo = dadosAssinatura.getHashArquivo();
				offsetInicioAssinatura = dadosAssinatura.getInicioNoArquivo();
				offsetFimAssinatura = dadosAssinatura.getFimNoArquivo();
			} else {
					// Unlike the interactive import, a bad last-line break or a read-only file
					// fails this entry instead of prompting. There is also no receipt-recovery
					// mode here.
					if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
						retorno.setSucesso(false);
						retorno.setMensagemRetornada(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA_MULTIPLO_PROCESSAMENTO.getMensagem());
						return retorno;	
					}
					if (!arquivoDeEscrituracao.canWrite()) {
						retorno.setSucesso(false);
						retorno.setMensagemRetornada(MensagensSistema.MSG_NAO_PODE_GRAVAR_NO_ARQUIVO_PROCESSAMENTO_MULTIPLO.getMensagem());
						return retorno;	
					}
			}

			escrituracao = ControleEscrituracaoFiscal.getSingleton()
					.getEscrituracaoFiscal(arquivoDeEscrituracao);

			// Inicializa cálculo no arquivo, tipo do descritor de escrituração
			if (dadosAssinatura != null) {
				escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);
				if(dadosAssinatura.getDadosDaEscrituracaoNaAssinatura() != null){
					int idXmlDescritorEscrituracao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
					escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));
					int versaoDoDescritorEscrituracaoUtilizadoValidacao  = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();	
					escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
				} else {
					if (UtilData.data1MaiorIgualData2(UtilData
							.converterDate2DataSped(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_002_ESTRUTURA_001.getDtFim()),
							UtilData.converterDate2DataSped(escrituracao.getDataFinal()))) { 
						
						escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_002_ESTRUTURA_001);
						escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);
					} else {
						escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.DESCRITOR_ATO_003_ESTRUTURA_001);	
						escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);				
					}
				}
			} else {
				escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
			}

			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal
					.getSingleton().obterEscrituracaoComMesmoIdentificador(
							escrituracao);

			// A duplicate is never replaced in batch mode. The entry fails and the existing
			// bookkeeping is left untouched.
			if (escrituracaoFiscalBanco != null) {
				retorno.setSucesso(false);
				retorno.setMensagemRetornada(MensagensSistema.MSG_ESCRITURACAO_EXISTE_PROCESSAMENTO_MULTIPLO.getMensagem());
				return retorno;	
			}

			InputStream is = new FileInputStream(escrituracao
					.getLocalizacaoArquivo());
			
			leitor = new LeitorArquivoHierarquicoInputStreamFiscal(is,
					escrituracao.getDescritor(), offsetInicioAssinatura);

			resultado = FachadaValidadorSPEDFiscal.importarEscrituracao(
					leitor, escrituracao, mostrarProgresso, maximoErros,
					maximoAdvertencias, sessao);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Each failure is turned into a failed return instead of an exception. Only a cancel
			// sets the cancelled flag, and a signature failure gets the fixed invalid-signature
			// message instead of the exception text.
			usuarioCancelou = true;
			retorno.setCancelou(usuarioCancelou);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada(e.getMessage());
			return retorno;	
		} catch (ExcecaoLeitorEscrituracao e) {
			retorno.setCancelou(usuarioCancelou);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada(e.getMessage());
			return retorno;	
		} catch (ExcecaoAssinatura e) {
			retorno.setCancelou(usuarioCancelou);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
			return retorno;	
		} catch (FileNotFoundException e) {
			retorno.setCancelou(usuarioCancelou);
			retorno.setSucesso(false);
			retorno.setMensagemRetornada(e.getMessage());
			return retorno;	
		}

		// A failed import deletes the partial store but shows no report. The fixed message tells
		// the user to import the file alone to see details.
		if (!resultado.isImportado()) {
			
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal
					.getConfiguracaoCamadaPersistenciaVep(escrituracao);

			try {
				FachadaVepModuloPersistencia.getGerentePersistencia(
						escrituracao.getDescritor()).apagarPersistencia(
						resultado.getNomePersistencia(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}
			retorno.setSucesso(false);
			retorno.setCancelou(usuarioCancelou);
			retorno.setMensagemRetornada("A escrituração não foi importada. Importe-a individualmente para ter informações mais precisas.");
			return retorno;	
		}

		escrituracao.setNomeBD(resultado.getNomePersistencia());

		if (!escrituracaoAssinada) {
			hashArquivo = leitor.getHashSha1();
		}

		escrituracao.setHashArquivo(hashArquivo);
		escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
		if (escrituracaoAssinada) {
			escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
		}
		escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5 (new File (escrituracao.getLocalizacaoArquivo())));
		escrituracao.setHash(0L);
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
				.getDaoEscrituracaoFiscal().inserirObjeto(escrituracao);
		
		// Both signed and unsigned successes count as success; only the message differs. No
		// validation is offered in batch mode.
		if(escrituracaoAssinada) {
			retorno.setSucesso(true);
			retorno.setCancelou(usuarioCancelou);
			retorno.setMensagemRetornada(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO.getMensagem());
			return retorno;
		} else {
			retorno.setCancelou(usuarioCancelou);
			retorno.setSucesso(true);
			retorno.setMensagemRetornada(MensagensSistema.MSG_IMPORTADA_COM_SUCESSO.getMensagem());
			return retorno;
		}		

	}
	
	/**
	 * 
	 * @param escrituracao
	 * @param interacao
	 * @param mostrarProgresso
	 * @param maximoErros
	 * @param maximoAdvertencias
	 * @return
	 * @throws ExcecaoBanco 
	 */
	@Override
	public ResultadoValidacao validarEscrituracao(
			EscrituracaoFiscal escrituracao,
			IInteracaoImportacaoEscrituracao interacao,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias) throws ExcecaoBanco {
		// Validation uses the store named by getNomeBD, so the bookkeeping must already have been
		// imported.
		mostrarProgresso.setTitulo("Validando a escrituração selecionada");
		ResultadoValidacao resultado;
		try {
			// An active descriptor updates the version recorded for validation. An inactive one
			// needs confirmation, and declining returns null without touching the state or the
			// master record.
			if (escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()) {
				ControleEscrituracaoFiscal.getSingleton().atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracao);
			} else {
				if (!interacao.solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem())) {
					return null;
				}
			}
			
			// Can throw a cancellation when table refresh fails and the user declines to continue.
			// That cancellation is caught below as a user cancel.
			atualizarTabelasExternas(escrituracao, interacao);

			// Reads register 1990 and treats block 1 as present only when QTD_LIN_1 is above 2.
			// For example, "3" sets true and "2" leaves false. A persistence error is only printed
			// and leaves false, which also triggers the prompt below.
			boolean existeBloco1 = false;			
			try {
				ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao);					
				IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
					escrituracao.getNomeBD(), escrituracao.getDescritor(), escrituracao.GetCaminhoXmlQueries(), configsCamadaPersistencia);
				IIteradorRegistroScrollable reg_1990 = persistenciaEscrituracao.getRegistroDAO().selecionarTodosScrollable(escrituracao.getDescritor().getMetadadosRegistro("1990"));
				Registro registro = reg_1990.primeiro();
				existeBloco1 = (new Integer(registro.getCampo("QTD_LIN_1").getValor()).intValue() > 2);
				reg_1990.fechar();
				persistenciaEscrituracao.fecharPersistencia();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}	
			
			if (!existeBloco1) {
				// Index 1 is the "Cancelar" button. Choosing it raises a cancellation, which the
				// handler below turns into an invalid, cancelled result.
				String[] botoes = {"Continuar", "Cancelar"};
				int op = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_REGISTRO_BLOCO1.getMensagem(), botoes);
				if (op == 1) {
					throw new ExcecaoProcessoCanceladoOuFechado();
				}
			}
			
		resultado = FachadaValidadorSPEDFiscal
				.validarEscrituracaoFiscal(escrituracao, mostrarProgresso,
						maximoErros, maximoAdvertencias);
		resultado.setUsuarioCancelou(false);
		
			// Reads the validation metadata the validator left in the result's session and stamps
			// it with version 1 and the running application version. It is then stored on the
			// bookkeeping as XML.
			ValidacaoMetadadosV1 validacaoMetadadosV1 = (ValidacaoMetadadosV1) resultado.getSessao().getObjetoNaSessao(
					ValidacaoMetadadosV1.class);
			validacaoMetadadosV1.setVersao(1);
			validacaoMetadadosV1.setVersaoPva(VersaoCorrenteAplicativo.getVersao());
			escrituracao.setMetadadosValidacao(validacaoMetadadosV1.obterXmlString());
	} catch (ExcecaoProcessoCanceladoOuFechado e) {
		// A cancellation gives an invalid result flagged as cancelled. It still goes through the
		// state change and save below.
		resultado = new ResultadoValidacao();
		resultado.setValido(false);
		resultado.setUsuarioCancelou(true);
	} catch (ExcecaoRegistroCorrompido erc) {
		// A corrupted-record error is passed to the caller as it is, so it never becomes an
		// invalid result and the state is not saved.
		throw erc;
	} catch (ExcecaoVEP e) {
			// Every other ExcecaoVEP becomes an invalid result. The stack trace is printed except
			// when the maximum number of inconsistencies was exceeded.
			if(!(((Object) e) instanceof ExcecaoMaximoInconsistenciasUltrapassado)){
				e.printStackTrace();
			}
		resultado = new ResultadoValidacao();
		resultado.setValido(false);
	}
		
	// An invalid result puts the bookkeeping back into editing. A valid one moves IMPORTADA to
	// GERADA_PARA_ENTREGA and any other state to VALIDADA; for example, a bookkeeping in EM_EDICAO
	// becomes VALIDADA.
	if (!resultado.isValido()) {
		UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracao);
	} else {
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
			escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
		} else {			
			escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
		}
	}
		
	// The new state is saved whether validation passed, failed or was cancelled. The result then
	// carries the updated bookkeeping back to the caller.
	PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
			.getDaoEscrituracaoFiscal().atualizar(escrituracao);
	resultado.setEscrituracao(escrituracao);
		
	return resultado;
	}
	
	
	/**
	 * Refreshes the external tables the validator will use. The store is opened so that
	 * TabelasUtilizadasNaValidacao can suggest tables from the bookkeeping's records. If the
	 * "always check" setting is on, tables are updated without asking. Otherwise option 0 of the
	 * checkbox prompt updates them, and the checkbox becomes the new setting and is written to the
	 * configuration file. Any exception asks whether to go on with the tables already stored, and
	 * declining raises a cancellation.
	 */
	private void atualizarTabelasExternas(EscrituracaoFiscal escrituracao,
			IInteracaoImportacaoEscrituracao interacao) throws ExcecaoProcessoCanceladoOuFechado {
		try {
			IPersistencia persistencia; 
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(
					escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), 
							escrituracao.GetCaminhoXmlQueries(), 
									PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao));
			
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			
			if (ConfiguracoesAplicacao.getSingleton().getSempreVerificarAtualizacoes()) {
				ControleAtualizarTabela.getSingleton().atualizarTabelas(TabelasUtilizadasNaValidacao.getsingleton().getListaTabelasSugeridas(escrituracao, registroDAO));
			} else {
				ExibirMensagem.SelecaoOptionPane selecao = interacao.solicitarConfirmacaoComCheckBox(MensagensSistema.MSG_CONFIRMAR_VERIFICAR_ATUALICAO.getMensagem(), "Sempre atualizar a versão das tabelas antes de verificar pendências");
				if (selecao.getOpcao() == 0) {
					ControleAtualizarTabela.getSingleton().atualizarTabelas(TabelasUtilizadasNaValidacao.getsingleton().getListaTabelasSugeridas(escrituracao, registroDAO));
				}
				if (selecao.isCheckBoxMarcado()) {
					ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(true);
				} else {
					ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(false);
				}
				ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
			}
			persistencia.fecharPersistencia();
		} catch (Exception e) {
			e.printStackTrace();
			//Não é possivel atualizar as tabelas pedir autorização para continuar com a validador utilizando a tabelas existentes no banco.
			if(!interacao.solicitarConfirmacao(MensagensSistema.MSG_ERRO_ATUALIZA_TABELAS.getMensagem())){
				throw new ExcecaoProcessoCanceladoOuFechado("Operação Cancelada");
			}				
		}
	}

	/**
	 * Efetua a importação dos blocos informados
	 * 
	 * @param caminhoArquivo
	 *            {@link String} com o caminho completo do arquivo
	 * @param escrituracao
	 *            {@link EscrituracaoFiscal} objeto da escrituração corrente
	 * @param interacao
	 *            {@link IInteracaoImportacaoEscrituracao} interação com o
	 *            ambiente
	 * @param mostrarProgresso
	 *            {@link IMostrarProgresso} Exibe o percentual (progresso) da
	 *            importação
	 * @param maximoErros
	 *            {@link Integer} máximo de erros aceitos
	 * @param maximoAdvertencias
	 *            {@link Integer} máximo de advertências aceitas
	 * @param listaBlocos
	 *            {@link List}<{@link BlocoAImportar}> com a lista de blocos que
	 *            serão importados
	 * @return {@link ResultadoValidacao}
	 */
	@Override
	public ResultadoValidacao importarBlocosEscrituracao(String caminhoArquivo,
			EscrituracaoFiscal escrituracao,
			IInteracaoImportacaoEscrituracao interacao,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, List<BlocoAImportar> listaBlocos)
			throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida,
			ExcecaoBanco, ExcecaoSistema {

		ResultadoValidacao resultado;

		try {
			// Imports the selected blocks into the given bookkeeping. A cancel gives a
			// not-imported, cancelled result instead of an exception.
			resultado = FachadaValidadorSPEDFiscal
					.importarBlocosEscrituracaoFiscal(caminhoArquivo,
							escrituracao, mostrarProgresso, maximoErros,
							maximoAdvertencias, listaBlocos);
			resultado.setUsuarioCancelou(false);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
			resultado.setUsuarioCancelou(true);			
		}

		// The state becomes EM_EDICAO and is saved even after a cancel, so a bookkeeping given to
		// this method always ends up needing validation again.
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
				.getDaoEscrituracaoFiscal().atualizar(escrituracao);

		resultado.setEscrituracao(escrituracao);

		return resultado;
	}

}
