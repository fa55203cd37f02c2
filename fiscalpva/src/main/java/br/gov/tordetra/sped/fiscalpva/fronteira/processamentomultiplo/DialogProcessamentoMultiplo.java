/*
 * Runs one batch operation over several escriturações or backup files behind a wait window, then
 * shows a non-modal dialog listing one result per item. Each constructor stores the destination
 * folder and passes the wait window this instance, the operation id from the enum and the input
 * list as the single argument. The `@Aguarde` methods each rebuild `listaResultado` and return
 * whether any item threw; the constructor reads that field once `iniciar()` returns.
 * `caminhoDestino` must be set before `iniciar()` because the worker methods build output paths
 * from it. In every worker, a per-item try/catch means one failing item is recorded and the loop
 * moves on to the next.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoUsuario;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.entidades.EnumMetodoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento.DialogInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.IControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice.WSSecretariaFazendaTemApiPreValidacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.IControleTransmissaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.controle.ControleInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogProcessamentoMultiplo extends JDialog {

	private static final long serialVersionUID = 2094204329439L;
	/**
	 * Written only by the worker methods, each replacing it with a fresh list holding one entry
	 * per input item in input order, and read by the constructors to build the results dialog.
	 */
	private List<InfoResultadoProcessamento> listaResultado;
	ControleInfoResultadoProcessamento controleInfoResultadoProcessamento;
	/**
	 * Destination folder for every operation except transmission and import; the constructors set
	 * it before the workers run.
	 */
	private String caminhoDestino;

	/**
	 * Entry point for operations that take escriturações (generation, export, backup,
	 * transmission); the enum's id chooses which operation the wait window runs.
	 */
	public DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo enumMPM, String caminhoDestino, List<EscrituracaoFiscal> listaEscrituracao, JFrame frame) {
		super(frame, false);
		this.caminhoDestino = caminhoDestino;
		// The list is wrapped in a one-element array so it reaches the worker as its single
		// parameter.
		DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), enumMPM.getId(), this, new Object[] { listaEscrituracao });
		try {
			// The value returned is the worker's `temErro` flag, unboxed here; true means at least
			// one item threw rather than just reporting failure.
			boolean temErro = (boolean) janelaAguarde.iniciar();

			try {
				// `listaResultado` must already hold the worker's entries; the folder is shown as
				// a caption, even when items failed.
				DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(listaResultado, false, temErro, "Pasta destino: " + caminhoDestino);
				dialog.setVisible(true);
			} catch (ExcecaoSistema e) {
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			}
		} catch (ExcecaoProcessoInterrompido e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Entry point for operations that take files chosen on disk (backup restore, import);
	 * otherwise it behaves the same as the list constructor.
	 */
	public DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo enumMPM, String caminhoDestino, File[] arquivosSelecionados, JFrame frame) {
		super(frame, false);
		this.caminhoDestino = caminhoDestino;
		// `Arrays.asList` gives a fixed-size list view over the array, which matches the
		// `List<File>` parameter of the file-based workers.
		List<File> listaArquivos = Arrays.asList(arquivosSelecionados);
		DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), enumMPM.getId(), this, new Object[] { listaArquivos });
		try {
			boolean temErro = (boolean) janelaAguarde.iniciar();

			try {
				DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(listaResultado, false, temErro, "Pasta destino: " + caminhoDestino);
				dialog.setVisible(true);
			} catch (ExcecaoSistema e) {
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
			}
		} catch (ExcecaoProcessoInterrompido e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Generates one delivery file per escrituração in `caminhoDestino`. The result is true only if
	 * some item threw; a controller return with `isSucesso()` false is shown as a message but does
	 * not set the flag.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Gerando arquivos para entrega...", identificador = "AGUARDE_GERAR_ARQUIVOS_PARA_ENTREGA")
	public boolean iniciarGeracaoArquivos(List<EscrituracaoFiscal> listaEscrituracao) {
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;
		for (EscrituracaoFiscal escrituracaoFiscal : listaEscrituracao) {
			InfoResultadoProcessamento resultadoProcessamentoGeracaoArquivosParaEntrega = new InfoResultadoProcessamento();
			// The file name is built per escrituração with the "GERADO_ENTREGA_" prefix, so items
			// in one batch write to their own names in the same folder.
			String nomeArquivo = ControleArquivos.obterUnicaInstancia().getNomeArquivoParametrizado(escrituracaoFiscal, "GERADO_ENTREGA_");
			// A new progress dialog is made for each item and handed to the controller.
			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
			RetornoProcessamentoMultiplo retorno;
			try {
				IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);
				// Output path is folder plus platform separator plus name, for example "out" and
				// "GERADO_ENTREGA_a.txt" on Unix give "out/GERADO_ENTREGA_a.txt".
				retorno = controleGerarArquivoEntrega.gerarArquivoParaEntrega(escrituracaoFiscal, caminhoDestino + File.separator + nomeArquivo, dialogProgresso);
				resultadoProcessamentoGeracaoArquivosParaEntrega.setEscrituracaoFiscal(escrituracaoFiscal);
				// The message's first slot gets the file name only on success and an empty string
				// otherwise; the second slot always gets the controller's own message.
				resultadoProcessamentoGeracaoArquivosParaEntrega.setRetornoProcessamento(String.format(MensagensSistema.MSG_SUCESSO_ARQUIVOS_GERADOS_.getMensagem(), ((retorno.isSucesso()) ? nomeArquivo : ""), retorno.getMensagemRetornada()));
			} catch (Exception e) {
				// An exception thrown by the factory or by generation leaves the entry without its
				// escrituração, because `setEscrituracaoFiscal` sits after the call that threw.
				temErro = true;
				resultadoProcessamentoGeracaoArquivosParaEntrega.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoGeracaoArquivosParaEntrega);
		}
		return temErro;
	}

	/**
	 * Same flow as generation, but it calls `exportarMultiplosArquivos` with the "EXPORTADO_"
	 * prefix and reuses the generation success message.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Exportando arquivos...", identificador = "AGUARDE_EXPORTAR_ARQUIVOS")
	public boolean iniciarExportacaoArquivos(List<EscrituracaoFiscal> listaEscrituracao) {
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;

		for (EscrituracaoFiscal escrituracaoFiscal : listaEscrituracao) {
			InfoResultadoProcessamento resultadoProcessamentoGeracaoArquivosParaEntrega = new InfoResultadoProcessamento();
			String nomeArquivo = ControleArquivos.obterUnicaInstancia().getNomeArquivoParametrizado(escrituracaoFiscal, "EXPORTADO_");
			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
			RetornoProcessamentoMultiplo retorno;
			try {
				IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);
				retorno = controleGerarArquivoEntrega.exportarMultiplosArquivos(escrituracaoFiscal, caminhoDestino + File.separator + nomeArquivo, dialogProgresso);
				resultadoProcessamentoGeracaoArquivosParaEntrega.setEscrituracaoFiscal(escrituracaoFiscal);
				resultadoProcessamentoGeracaoArquivosParaEntrega.setRetornoProcessamento(String.format(MensagensSistema.MSG_SUCESSO_ARQUIVOS_GERADOS_.getMensagem(), ((retorno.isSucesso()) ? nomeArquivo : ""), retorno.getMensagemRetornada()));
			} catch (Exception e) {
				temErro = true;
				resultadoProcessamentoGeracaoArquivosParaEntrega.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoGeracaoArquivosParaEntrega);
		}
		return temErro;
	}

	/**
	 * Writes one backup per escrituração into `caminhoDestino`. The file name comes from the
	 * escrituração itself, with its extension replaced by ".sped" and no prefix.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Gerando cópias de segurança.....", identificador = "AGUARDE_GERAR_COPIAS_SEGURANCA")
	public boolean iniciarGeracaoCopiasSeguranca(List<EscrituracaoFiscal> listaEscrituracao) {
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;
		for (EscrituracaoFiscal escrituracaoFiscal : listaEscrituracao) {
			InfoResultadoProcessamento resultadoProcessamentoGeracaoCopiaSeguranca = new InfoResultadoProcessamento();
			String nomeArquivo = ControleArquivos.obterUnicaInstancia().getNomeArquivoEscrituracaoFiscal(escrituracaoFiscal);
			nomeArquivo = Arquivo.substituirExtensaoArquivo(nomeArquivo, ".sped");
			String caminhoCompletoDestino = caminhoDestino + File.separator + nomeArquivo;
			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
			RetornoProcessamentoMultiplo retorno;
			try {
				IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);
				retorno = controleCopiaSeguranca.criarCopiaSegurancaProcessamentoMultiplo(escrituracaoFiscal, caminhoCompletoDestino, dialogProgresso);
				resultadoProcessamentoGeracaoCopiaSeguranca.setEscrituracaoFiscal(escrituracaoFiscal);
				// On success the message names the backup file; on failure the controller's
				// message is shown as it is, and `temErro` stays false.
				if (retorno.isSucesso()){
					resultadoProcessamentoGeracaoCopiaSeguranca.setRetornoProcessamento(String.format(MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_SUCESSO.getMensagem(), nomeArquivo)); 
				}else{
					resultadoProcessamentoGeracaoCopiaSeguranca.setRetornoProcessamento(retorno.getMensagemRetornada());
				}
			} catch (Exception e) {
				// Only exceptions mark the batch as having errors.
				temErro = true;
				resultadoProcessamentoGeracaoCopiaSeguranca.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoGeracaoCopiaSeguranca);
		}
		return temErro;
	}

	/**
	 * Restores each selected backup file into `caminhoDestino`, reading the escrituração from the
	 * backup first and then restoring it with the configured error and warning limits.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Restaurando cópias de segurança.....", identificador = "AGUARDE_RESTAURAR_COPIAS_SEGURANCA")
	public boolean iniciarRestauracaoCopiasSeguranca(List<File> listaArquivosSelecionados) {
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;
		for (File arquivoDeCopia : listaArquivosSelecionados) {
			InfoResultadoProcessamento resultadoProcessamentoRestauracaoCopiaSeguranca = new InfoResultadoProcessamento();
			try{
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());
				RetornoProcessamentoMultiplo retorno;
				// Limits are read from application settings for every file, so the values in force
				// when that file is processed are used.
				int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
				int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
				IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);
				// `getCanonicalPath` can throw `IOException`; that is caught below and recorded
				// for this file only.
				String caminhoOrigem = arquivoDeCopia.getCanonicalPath();
				// The escrituração is read from the backup before restoring, because the restore
				// call needs it and the result entry names it.
				EscrituracaoFiscal escrituracaoFiscal = controleCopiaSeguranca.obterEscrituracaoFiscal(arquivoDeCopia.getCanonicalPath());
				retorno = controleCopiaSeguranca.restaurarCopiaSegurancaEmProcessamentoMultiplo(escrituracaoFiscal, caminhoOrigem, caminhoDestino, dialogProgresso, InteracaoUsuario.getSingleton(), maximoErros, maximoAdvertencias);
				resultadoProcessamentoRestauracaoCopiaSeguranca.setEscrituracaoFiscal(escrituracaoFiscal);
				if (retorno.isSucesso()){
					// A one-element array holding null is the varargs, so a single `%s` in the
					// message would print "null"; a message with no placeholders comes out
					// unchanged.
					resultadoProcessamentoRestauracaoCopiaSeguranca.setRetornoProcessamento(String.format(MensagensSistema.MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO.getMensagem(), new Object[] { null })); 
				}else {
					resultadoProcessamentoRestauracaoCopiaSeguranca.setRetornoProcessamento(retorno.getMensagemRetornada());
				}
			}catch(Exception e){
				temErro = true;
				resultadoProcessamentoRestauracaoCopiaSeguranca.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoRestauracaoCopiaSeguranca);
		}
		return temErro;
	}

	/**
	 * Transmits each selected escrituração. It re-reads the data from the escrituração's file,
	 * optionally runs the state pre-validation web service, copies the stored record's fields onto
	 * the object read from the file, and transmits that object.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Transmitir Escriturações.....", identificador = "AGUARDE_TRANSMITIR_ARQUIVOS")
	public boolean iniciarTransmissaoArquivos(List<EscrituracaoFiscal> listaEscrituracoesSelecionadas) {

		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;
		for (EscrituracaoFiscal escrituracaoATransmitir : listaEscrituracoesSelecionadas) {
			InfoResultadoProcessamento resultadoProcessamentoImportacaoMultiplasEscrituracoes = new InfoResultadoProcessamento();
			RetornoProcessamentoMultiplo retorno;
			try {
				// Declared outside the inner try so the finally block can close the file, and so
				// the object read from it stays in scope for the later steps.
				ArquivoDeEscrituracao arquivo = null;
				EscrituracaoFiscal escrituracaoATransmitirDadosDoArquivo = null;
				try {
					arquivo = new ArquivoDeEscrituracao(new File(escrituracaoATransmitir.getLocalizacaoArquivo()).getAbsolutePath());
					escrituracaoATransmitirDadosDoArquivo = arquivo.obterEscrituracao();
					// The entry gets the object read from the file, set before validation and
					// transmission so an error in those steps is still tied to its escrituração.
					resultadoProcessamentoImportacaoMultiplasEscrituracoes.setEscrituracaoFiscal(escrituracaoATransmitirDadosDoArquivo);
				} finally {
					if (arquivo != null) {
						arquivo.fecharArquivo();
					}
				}
				IControlePreValidacaoArquivoEscrituracao controlePreValidarArquivoEscrituracao = (IControlePreValidacaoArquivoEscrituracao) FabricaControle.getSingleton().getServico(IControlePreValidacaoArquivoEscrituracao.class);
				// Pre-validation and field copying run only if the file gave an escrituração;
				// otherwise transmission is still attempted with that null object.
				if (escrituracaoATransmitirDadosDoArquivo != null) {
					// Whether the pre-validation API exists is checked per item, using the UF of
					// the stored escrituração.
					boolean secretariaDaFazendaTemAPIPreValidacaoDisponivel = WSSecretariaFazendaTemApiPreValidacao.isApiPreValidacaoDisponivelSefaz(escrituracaoATransmitir.getUf());
					if (secretariaDaFazendaTemAPIPreValidacaoDisponivel) {
						RetornoWSPreValidacao retWSPreValidacao = controlePreValidarArquivoEscrituracao.preValidarArquivoEscrituracao(escrituracaoATransmitir, true);
						// The validation metadata XML of the stored escrituração is parsed, given
						// the web service's code and its message (Base64-encoded from ISO-8859-1),
						// and written back as XML.
						ValidacaoMetadadosV1 objetoValidacaoMetadados = ValidacaoMetadadosV1.obterObjeto(escrituracaoATransmitir.getMetadadosValidacao());
						objetoValidacaoMetadados.setCodigoRetornoPreValidacao(String.valueOf(retWSPreValidacao.getCodigo()));
						objetoValidacaoMetadados.setMensagemRetornoPreValidacao(Formatador.retornaStringEmBase64(retWSPreValidacao.getMensagem(), "ISO-8859-1"));
						// This must come before the copy below, which carries
						// `getMetadadosValidacao()` over; done later, the pre-validation result
						// would not reach the transmitted object.
						escrituracaoATransmitir.setMetadadosValidacao(objetoValidacaoMetadados.obterXmlString());
					}
					// Identity, state, database name, location, hashes, metadata, size and
					// descriptor data come from the stored record and overwrite those read from
					// the file, so the transmission carries the application's bookkeeping rather
					// than whatever the file holds.
					escrituracaoATransmitirDadosDoArquivo.setId(escrituracaoATransmitir.getId());
					escrituracaoATransmitirDadosDoArquivo.setEstado(escrituracaoATransmitir.getEstado());
					escrituracaoATransmitirDadosDoArquivo.setNomeBD(escrituracaoATransmitir.getNomeBD());
					escrituracaoATransmitirDadosDoArquivo.setLocalizacaoArquivo(escrituracaoATransmitir.getLocalizacaoArquivo());
					escrituracaoATransmitirDadosDoArquivo.setHashArquivo(escrituracaoATransmitir.getHashArquivo());
					escrituracaoATransmitirDadosDoArquivo.setHashRecibo(escrituracaoATransmitir.getHashRecibo());
					escrituracaoATransmitirDadosDoArquivo.setMetadadosValidacao(escrituracaoATransmitir.getMetadadosValidacao());
					escrituracaoATransmitirDadosDoArquivo.setTamanhoSemAssinatura(escrituracaoATransmitir.getTamanhoSemAssinatura());
					escrituracaoATransmitirDadosDoArquivo.setHashArquivoDisco(escrituracaoATransmitir.getHashArquivoDisco());
					escrituracaoATransmitirDadosDoArquivo.setEnumXmlDescritorEscrituracao(escrituracaoATransmitir.getEnumXmlDescritorEscrituracao());
					escrituracaoATransmitirDadosDoArquivo.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracaoATransmitir.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
				}
				JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				// Unlike the other workers, the progress title here is a fixed literal rather than
				// a `TitulosFronteira` entry.
				IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Transmitindo escrituração......");
				IControleTransmissaoEscrituracao controleTransmissao = (IControleTransmissaoEscrituracao) FabricaControle.getSingleton().getServico(IControleTransmissaoEscrituracao.class);
				retorno = controleTransmissao.transmitirEscrituracaoEmProcessamentoMultiplo(escrituracaoATransmitirDadosDoArquivo, mostrarProgresso);
				// Success uses the fixed transmitted message; failure shows the controller's
				// message without setting `temErro`.
				if (retorno.isSucesso()) {
					resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento(String.format(MensagensSistema.MSG_TRANSMITIDA_SUCESSO.getMensagem(), new Object[] { null }));
				} else {
					resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento(retorno.getMensagemRetornada());
				}
			} catch (Exception e) {
				temErro = true;
				resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoImportacaoMultiplasEscrituracoes);
		}
		return temErro;
	}

	/**
	 * Imports each selected file as an escrituração, with the configured error and warning limits,
	 * and records one entry per file.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Importando Escriturações.....", identificador = "AGUARDE_IMPORTAR_ARQUIVOS")
	public boolean iniciarImportacaoArquivos(List<File> listaArquivosSelecionados){
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;
		for (File arquivoAImportar : listaArquivosSelecionados){
			InfoResultadoProcessamento resultadoProcessamentoImportacaoMultiplasEscrituracoes = new InfoResultadoProcessamento();
			// Starts as an empty string so the catch message can always be built; if
			// `getCanonicalPath` throws, the message shows no path between its two spaces.
			String caminhoArquivoEscrituracaoSelecionado = "";
			try {
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.IMPORTAR_ESCRITURACAO.getTitulo());
				caminhoArquivoEscrituracaoSelecionado = arquivoAImportar.getCanonicalPath();
				ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracaoSelecionado);
				// The escrituração is read from the file first so that `setarVersao` runs before
				// the import service is requested from the factory.
				EscrituracaoFiscal escrituracao = ControleEscrituracaoFiscal.getSingleton().getEscrituracaoFiscal(arquivoDeEscrituracao);
				FabricaControle.getSingleton().setarVersao(escrituracao);
				IControleImportacaoExportacaoEscrituracao controle = (IControleImportacaoExportacaoEscrituracao) FabricaControle.getSingleton().getServico(IControleImportacaoExportacaoEscrituracao.class);
				int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
				int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
				// The import works from the canonical path, not from the `ArquivoDeEscrituracao`
				// built above, which served only to read the escrituração.
				RetornoProcessamentoMultiplo retorno = controle.importarEscrituracaoEmProcessamentoMultiplo(caminhoArquivoEscrituracaoSelecionado, InteracaoImportacaoEscrituracao.getSingleton(), dialogProgresso, maximoErros, maximoAdvertencias);
				// Set only after a successful import call; if anything throws earlier, the entry
				// has no escrituração.
				resultadoProcessamentoImportacaoMultiplasEscrituracoes.setEscrituracaoFiscal(escrituracao);
				if (retorno.isSucesso()){
					resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento(String.format(MensagensSistema.MSG_IMPORTADA_COM_SUCESSO.getMensagem(), new Object[] { null }));
				}else{
					resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento(retorno.getMensagemRetornada());
				}
			}catch(Exception e){
				temErro = true;
				// Any exception, whatever its cause, is reported as an invalid escrituração file,
				// and the exception's own message is dropped.
				resultadoProcessamentoImportacaoMultiplasEscrituracoes.setRetornoProcessamento("O arquivo: " + caminhoArquivoEscrituracaoSelecionado + " não é um arquivo de escrituração válido");
			}
			listaResultado.add(resultadoProcessamentoImportacaoMultiplasEscrituracoes);
		}
		// True only if at least one file threw; files the controller rejected without an exception
		// leave it false.
		return temErro;
	}
	
}
