/*
 * Transmits a signed fiscal bookkeeping file through the embedded Receitanet client and reports
 * the result as a message. Both public entry points follow the same steps. They load the file's
 * signature data into a shared field, require a last line starting with the "|9999|" trailer and
 * an intact signature, and only then call transmitirEscrituracoes. That method runs
 * ThreadTransmissaoVariosArquivos, which builds an XML validator from the escrituração's metadata,
 * checks it against the file header on normal transmissions and sends the file. After a
 * penalty-free normal send it marks the record transmitted and stores the receipt hash. The fields
 * informacoesAssinaturasArquivo and transmissaoSemMulta carry state between these calls within one
 * instance.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ContribuinteMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.EscrituracaoMetadadosTransmissaoV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.EscrituracaoXMLV1;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.log.UtilitarioLog;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.versao.VersaoAplicativo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import javax.swing.JFrame;

import org.w3c.dom.Document;

import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.receitanet.Ambiente;
import serpro.receitanet.FabricaReceitanet;
import serpro.receitanet.LocalizacaoAssinatura;
import serpro.receitanet.ParametrosEnvio;
import serpro.receitanet.ParametrosEnvioBuilder;
import serpro.receitanet.ReceitanetEmbutido;
import serpro.receitanet.Retorno;
import serpro.receitanet.TipoNI;

/**
 * Controle principal para transmissao da escrituração para a Receita.
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleTransmissaoEscrituracao.class, versao = 1)
public class ControleTransmissaoEscrituracao implements IControleTransmissaoEscrituracao {

	/**
	 * Version tag written into the validator XML by montaValidadorComXML.
	 */
	private static final String VERSAO_XML_TRANSMISSAO = "2";
	/**
	 * Singleton used only to derive the receipt file name from the escrituração's location after a
	 * successful send.
	 */
	private ControleArquivos controleArquivos = ControleArquivos.obterUnicaInstancia();
	/**
	 * Signature data of the file being sent. Both public entry points set it before transmitting,
	 * and the inner class fetches it only when it is still null, so a direct
	 * transmitirEscrituracoes call reuses whatever value an earlier call left here.
	 */
	private DadosAssinatura informacoesAssinaturasArquivo;
	/**
	 * Cleared at the start of each transmitirEscrituracoes call and set true only when Receitanet
	 * reports success without penalty on a normal transmission;
	 * transmitirEscrituracaoEmProcessamentoMultiplo reads it afterwards.
	 */
	private boolean transmissaoSemMulta;

	/**
	 * Transmits one escrituração and wraps the outcome message in an InfoResultadoProcessamento.
	 * The checks run in order: trailer line, signature presence, then signature integrity, and the
	 * first failure sets its message instead of transmitting. The RuntimeException thrown on a
	 * header mismatch is not caught along the way, so it reaches the caller.
	 */
	@Override
	public InfoResultadoProcessamento transmitirEscrituracao(EscrituracaoFiscal escrituracaoATransmitir,
			IMostrarProgresso mostrarProgress, EnumFuncaoTransmissao recuperarRecibo) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado,
	ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoSistema {

		IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
		// Stored in the field so the inner transmission step reuses it instead of reading the
		// signatures again.
		this.informacoesAssinaturasArquivo = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracaoATransmitir.getLocalizacaoArquivo()); 
		boolean continuarProcessamentoEscrituracaoSelecionada = true;
		InfoResultadoProcessamento resultadoProcessamentoTransmissaoEscrituracao = new InfoResultadoProcessamento();
		resultadoProcessamentoTransmissaoEscrituracao.setEscrituracaoFiscal(escrituracaoATransmitir);

		// The flag is fixed at true just above, so this block always runs.
		if (continuarProcessamentoEscrituracaoSelecionada) {
			String ultimaLinha = "";
			// Only a normal transmission reads the file's last line; other functions use the
			// trailer marker itself, so the trailer check below passes without reading the file.
			if (recuperarRecibo.equals(EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL)) {
				ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracaoATransmitir);
			} else {
				ultimaLinha = "|9999|";
			}

			// A file whose last line lacks the |9999| trailer record is rejected as badly
			// generated before any signature check.
			if (!ultimaLinha.startsWith("|9999|")) {
				resultadoProcessamentoTransmissaoEscrituracao.setRetornoProcessamento(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
			}  else if (this.informacoesAssinaturasArquivo != null) {
				// A null signature object means the file carries no signatures, while a non-null
				// one failing isAssinaturaOK means the content no longer matches what was signed.
				if (this.informacoesAssinaturasArquivo.isAssinaturaOK()) {
					String resultadoProcessamento = transmitirEscrituracoes(escrituracaoATransmitir, recuperarRecibo);
					resultadoProcessamentoTransmissaoEscrituracao.setRetornoProcessamento(resultadoProcessamento);
				}else {
					resultadoProcessamentoTransmissaoEscrituracao.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
				}
			}else {
				resultadoProcessamentoTransmissaoEscrituracao.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem());
			}
		}

		return resultadoProcessamentoTransmissaoEscrituracao;
	}

	/**
	 * Runs the same checks as transmitirEscrituracao but always as a normal transmission. It
	 * reports outcome through success and cancel flags in a RetornoProcessamentoMultiplo, and
	 * every rejection branch sets both flags to false explicitly.
	 */
	@Override
	public RetornoProcessamentoMultiplo transmitirEscrituracaoEmProcessamentoMultiplo(EscrituracaoFiscal escrituracaoATransmitir,
			IMostrarProgresso mostrarProgress) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado,
	ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoSistema {

		IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
		this.informacoesAssinaturasArquivo = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracaoATransmitir.getLocalizacaoArquivo()); 
		boolean continuarProcessamentoEscrituracaoSelecionada = true;
		RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();


		if (continuarProcessamentoEscrituracaoSelecionada) {
			// Unlike the single-file path, the trailer is always read from the file, because this
			// method takes no transmission function.
			String ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracaoATransmitir);;

			if (!ultimaLinha.startsWith("|9999|")) {
				retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
				retorno.setSucesso(false);
				retorno.setCancelou(false);
			}  else if (this.informacoesAssinaturasArquivo != null) {
				if (this.informacoesAssinaturasArquivo.isAssinaturaOK()) {
					// The message comes either from Receitanet or from an exception caught during
					// sending; transmissaoSemMulta is read below only after this call has updated
					// it.
					String resultadoProcessamento = transmitirEscrituracoes(escrituracaoATransmitir, EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL);
					retorno.setMensagemRetornada(resultadoProcessamento);
					// Success is set only when this transmission succeeded without penalty and the
					// escrituração ended in the TRANSMITTED state.
					// Otherwise the success and cancel flags keep their defaults from
					// RetornoProcessamentoMultiplo.
					if (transmissaoSemMulta && escrituracaoATransmitir.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)) {
						retorno.setSucesso(true);
						retorno.setCancelou(false);
					}
				}else {
					retorno.setMensagemRetornada(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
					retorno.setSucesso(false);
					retorno.setCancelou(false);
				}
			}else {
				retorno.setMensagemRetornada(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem());
				retorno.setSucesso(false);
				retorno.setCancelou(false);
			}
		}

		return retorno;
	}

	/* Executa a transmissão da escrituração e devolve a mensagem de retorno */
	public String transmitirEscrituracoes(EscrituracaoFiscal escrituracao, EnumFuncaoTransmissao recuperarRecibo) throws ExcecaoSerializacaoXml,
	ExcecaoManipulacaoXML, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, Excecao, ExcecaoSistema {

		// Cleared before each send so a success from an earlier call on this instance cannot be
		// taken as the outcome of this one.
		transmissaoSemMulta = false;
		// ThreadTransmissaoVariosArquivos is a plain class whose executar runs in the caller's
		// thread, so the message is ready as soon as executar returns.
		ThreadTransmissaoVariosArquivos threadTransmissaoVariosArquivos = new ThreadTransmissaoVariosArquivos(escrituracao);
		threadTransmissaoVariosArquivos.executar(recuperarRecibo);

		return threadTransmissaoVariosArquivos.getRetornoProcessamento();
	}

	/**
	 * Carries one escrituração through validator building, header checking, sending and the
	 * post-send updates, keeping the resulting message in retornoProcessamento. It reads and
	 * writes the outer instance's fields.
	 */
	class ThreadTransmissaoVariosArquivos {

		private EscrituracaoFiscal escrituracao;
		private JFrame frame;
		private String retornoProcessamento = "";

		public ThreadTransmissaoVariosArquivos(EscrituracaoFiscal escrituracao) {
			this.escrituracao = escrituracao;
			// The platform's main window is passed to the send parameters as janelaMae.
			this.frame = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}

		public void executar(EnumFuncaoTransmissao recuperarRecibo) throws ExcecaoSerializacaoXml, ExcecaoManipulacaoXML,
		ExcecaoAssinatura,	ExcecaoProcessoCanceladoOuFechado, Excecao, ExcecaoSistema {

			try {
				IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
				ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao(escrituracao.getLocalizacaoArquivo());
				// Fetched here only when the outer field is still null, for example when
				// transmitirEscrituracoes is called without going through an entry point first.
				if (informacoesAssinaturasArquivo == null) {
					informacoesAssinaturasArquivo = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());
				}

				// Built before the header check so the same bytes are both validated against the
				// file and sent as dadosValidador.
				byte[] DadosValidador = montaValidadorComXML(escrituracao, recuperarRecibo);
				ParametrosEnvioBuilder builder = new ParametrosEnvioBuilder();
				builder.janelaMae(frame).arquivo(arquivo).idArquivo(1602).ni(escrituracao.getCpfCnpj());

				// NI length picks its type: any value longer than 11 characters goes as CNPJ, so a
				// 14-digit number is CNPJ and an 11-digit one is CPF.
				if (escrituracao.getCpfCnpj().length() > 11) {
					builder.tipoNi(TipoNI.CNPJ);
				}else {
					builder.tipoNi(TipoNI.CPF);
				}

				// Competence month and year are cut from the formatted final date at positions 3-4
				// and 6-9, which in a dd/MM/yyyy text are the month and the four-digit year; the
				// year text also goes to criticaPendenciaUpload. Size and location of the
				// signature come from the shared signature data, as a single LocalizacaoAssinatura
				// spanning its start and end offsets.
				builder.versaoProgramaAcionador(VersaoAplicativo.getVersaoProduto())
				.uf(escrituracao.getUf()).indicadorRetificador(0)
				.periodoCompetencia(Integer.parseInt(Formatador.dateParaString(escrituracao.getDataFinal()).substring(3, 5)))
				.anoCompetencia(Integer.parseInt( Formatador.dateParaString(escrituracao.getDataFinal()).substring(6, 10)))
				.hashArquivo(UtilitarioHash.getHashBytes(escrituracao.getHashArquivo()))
				.dadosValidador(DadosValidador)
				.dadosValidadorChave("".getBytes())
				.versaoDesenvolvimento(VariaveisAmbiente.isDesenvolvimento())
				.criticaPendenciaUpload(Formatador.dateParaString(escrituracao.getDataFinal()).substring(6, 10))
				.tamanhoArquivoSemAssinaturas(informacoesAssinaturasArquivo.getTamanhoArquivoOriginal())
				.assinaturas(Arrays.asList(new LocalizacaoAssinatura(informacoesAssinaturasArquivo.getInicioNoArquivo(), informacoesAssinaturasArquivo.getFimNoArquivo())));

				// Header consistency is checked only for normal transmissions. A mismatch throws a
				// RuntimeException that none of the catches below handle, so the send is skipped
				// and the exception leaves executar.
				if (recuperarRecibo.equals(EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL)) {
					validarDadosDoCabecalhoDoArquivo(arquivo.getAbsolutePath(), DadosValidador);
				}

				// Development mode sends to the test environment; otherwise the file goes to the
				// SPED production environment.
				Ambiente ambiente = VariaveisAmbiente.isDesenvolvimento() ? Ambiente.criarTestes() : Ambiente.criarProducaoSped();
				ReceitanetEmbutido recnet = FabricaReceitanet.criarEmbutido(ambiente);
				// The log file opens in append mode, so each transmission adds to receitanet.log
				// in the log directory. An IOException raised here is caught below and its message
				// becomes the result.
				Handler handler = new FileHandler(
						UtilitarioLog.getDiretorioLog() + "receitanet.log",
						true);
				recnet.configurarLog(Level.INFO, handler);
				ParametrosEnvio parametros = builder.build();

				Retorno retornoRecnet = recnet.enviarArquivoSped(parametros);
				arquivo.fecharArquivo();

				// Post-send updates happen only for a penalty-free success on a normal
				// transmission; any other outcome just keeps Receitanet's message.
				if (retornoRecnet.isSucessoSemMulta() && recuperarRecibo.equals(EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL)) {
					transmissaoSemMulta = true;
					// Only a record in the ASSINADA state moves to TRANSMITIDA and is saved; a
					// record already in another state keeps it.
					if (escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) {
						escrituracao.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
						PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);
					}

					// The receipt is looked up under the .REC name that ControleArquivos derives
					// from the escrituração's location. When that file exists, its SHA-1 hash is
					// stored on the record and the record is saved again.
					File arquivoRecibo = new File(controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC"));

					if (arquivoRecibo.exists()) {
						String hashArquivoRecibo = UtilitarioHash.geraHashSHA1(arquivoRecibo);
						escrituracao.setHashRecibo(hashArquivoRecibo);
						PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);
					}                		
					retornoProcessamento = retornoRecnet.getMensagem();
				} else {
					retornoProcessamento = retornoRecnet.getMensagem();
				}

			} catch (ExcecaoArquivo | SecurityException | IOException  e) {
				// File, security and I/O failures become the returned message instead of
				// propagating. The other checked exceptions declared on executar still reach the
				// caller.
				retornoProcessamento = e.getMessage();
				e.printStackTrace();
			} catch (ExcecaoBanco e) {
				// Database failures while saving the state or the receipt hash return a generic
				// read-error message.
				retornoProcessamento = MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem();
				e.printStackTrace();
			}
		}

		public String getRetornoProcessamento() {
			return retornoProcessamento;
		}

		public void setRetornoProcessamento(String retornoProcessamento) {
			this.retornoProcessamento = retornoProcessamento;
		}

	}

	/**
	 * Verifica se os dados de identificação do cabeçalho do arquivo
	 * são os mesmos definidos no validador informado.
	 * 
	 * @param localizacaoArquivo Arquivo, com a localização completa, que será transmitido para a Receita.
	 * @param dadosValidador Dados do metadado da escrituração que será transmitida.
	 * @throws ExcecaoEscrituracaoInvalida 
	 * @throws ExcecaoArquivo 
	 * @throws ExcecaoEscrituracaoNaoSuportada 
	 */
	protected void validarDadosDoCabecalhoDoArquivo(String localizacaoArquivo, byte[] dadosValidador) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
		ArquivoDeEscrituracao arquivoDeEscrituracao = null;
		EscrituracaoFiscal dadosDoArquivo = null;
		// Re-reads the escrituração from the file on disk and parses the validator XML back into
		// metadata, so the comparisons check the file's own header against what will be sent.
		try {
			arquivoDeEscrituracao = new ArquivoDeEscrituracao(new File(localizacaoArquivo).getAbsolutePath());
			dadosDoArquivo = arquivoDeEscrituracao.obterEscrituracao();
			Document dom = LerXML.obterUnicaInstancia().getDOM(new ByteArrayInputStream(dadosValidador), true);  
			EscrituracaoMetadadosTransmissaoV1 metadados = (EscrituracaoMetadadosTransmissaoV1) JaxbUtil.unmarshall("br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1", dom);

			// IE, NI and UF are compared ignoring case; the first mismatch throws a
			// RuntimeException carrying the inconsistency message.
			if (!metadados.getContribuinte().getIe().equalsIgnoreCase(dadosDoArquivo.getIe())) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			if (!metadados.getContribuinte().getNi().equalsIgnoreCase(dadosDoArquivo.getCpfCnpj())) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			if (!metadados.getContribuinte().getUf().equalsIgnoreCase(dadosDoArquivo.getUf())) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			// Dates are compared as ddMMyyyy text, so only the calendar day counts and any time of
			// day is ignored.
			if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getEscrituracao().getDtIni()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataInicial()))) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getEscrituracao().getDtFim()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataFinal()))) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			// Finalidade is compared by code, while perfil and layout version are compared as
			// description text against the file's perfil and AtoCotepe.
			if (metadados.getEscrituracao().getFinalidade() != dadosDoArquivo.getFinalidade().getCodigo()) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			if (!metadados.getEscrituracao().getPerfil().equalsIgnoreCase(dadosDoArquivo.getPerfil().getDescricao())) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

			if (!metadados.getEscrituracao().getVersaoLeiauteEsc().equalsIgnoreCase(dadosDoArquivo.getAtoCotepe().getDescricao())) {
				throw new RuntimeException(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
			}

		} catch (ExcecaoXMLMalFormado e) {
			// XML parsing and mapping errors are wrapped by FabricaExcecao as internal system
			// errors.
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		catch (ExcecaoManipulacaoXML e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		catch (ExcecaoSerializacaoXml e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		} finally{
			// The file opened above is closed on every exit, including when a mismatch exception
			// is thrown.
			if (arquivoDeEscrituracao != null) {
				arquivoDeEscrituracao.fecharArquivo();
			}
		}
	}

	/**
	 * Builds the metadata sent as dadosValidador: taxpayer NI, IE and UF, plus period, finalidade
	 * code, layout version and perfil. These are tagged with version "2" and the running PVA
	 * version, then serialized to UTF-8 bytes.
	 */
	public byte[] montaValidadorComXML(EscrituracaoFiscal escrituracaoFiscal, EnumFuncaoTransmissao funcaoTransmissao) throws Excecao, 
	ExcecaoSistema, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML {

		Document dom = null;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		EscrituracaoMetadadosTransmissaoV1 metadados = new EscrituracaoMetadadosTransmissaoV1();
		ContribuinteMetadadosV1 contribuinte = new ContribuinteMetadadosV1();
		EscrituracaoXMLV1 escrituracao = new EscrituracaoXMLV1();

		contribuinte.setNi(escrituracaoFiscal.getCpfCnpj());
		contribuinte.setIe(escrituracaoFiscal.getIe());
		contribuinte.setUf(escrituracaoFiscal.getUf());

		escrituracao.setDtIni(escrituracaoFiscal.getDataInicial());
		escrituracao.setDtFim(escrituracaoFiscal.getDataFinal());
		escrituracao.setFinalidade(escrituracaoFiscal.getFinalidade().getCodigo());
		escrituracao.setVersaoLeiauteEsc(escrituracaoFiscal.getAtoCotepe().getDescricao());
		escrituracao.setPerfil(escrituracaoFiscal.getPerfil().getDescricao());

		metadados.setEscrituracao(escrituracao);
		metadados.setContribuinte(contribuinte); 
		metadados.setVersao(VERSAO_XML_TRANSMISSAO);
		metadados.setVersaoPVA(VersaoCorrenteAplicativo.getVersao());

		// Validation metadata are attached, and the object is marshalled to a DOM, only for a
		// normal transmission; for other functions dom is still null when it reaches the writers
		// below.
		if (funcaoTransmissao.equals(EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL)) {
			metadados.setValidacaoMetadados(ValidacaoMetadadosV1.obterObjeto(escrituracaoFiscal.getMetadadosValidacao()));
			dom = JaxbUtil.marshall("br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1",metadados);
		}

		EscreverXML.obterUnicaInstancia().escreverEmByteArray(saida, dom, EnumEncoding.UTF_8);
		// The same DOM is also printed to standard output; the returned bytes come only from
		// saida.
		EscreverXML.obterUnicaInstancia().escreverXmlNaSaidaPadrao(dom, EnumEncoding.UTF_8);
		return saida.toByteArray();
	}
}
