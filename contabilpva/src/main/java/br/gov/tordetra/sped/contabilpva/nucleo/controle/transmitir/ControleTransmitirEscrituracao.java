/*
 * Transmits a signed accounting escrituração to the Receita Federal through the embedded
 * Receitanet client, and lists the signed escriturações that share a CNPJ root.
 * transmitirEscrituracao stores the interaction callback, wraps the work in an inner progressive
 * action and starts it through ControleProgresso. The action's run checks the file's signatures
 * and picks at most nine signature locations plus a legal representative. It then reads register
 * 0000, builds and gzips the metadata XML, cross-checks the metadata against the file header and
 * sends everything. Signature data, the accountant list and the municipality code are kept on the
 * outer instance between these steps, so each transmission overwrites the values left by the
 * previous one. On success the stored escrituração moves from signed to transmitted and records
 * the receipt hash; caught failures become error entries on the returned ResultadoTransmissao.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.receitanet.RecnetUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ContadorAssinante;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.MetadadosEcd;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.util.transmissao.FormaEscrituracaoComparator;
import br.gov.tordetra.sped.contabilpva.nucleo.util.transmissao.TransmissaoUtils;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.zip.GZIPOutputStream;

import serpro.receitanet.Ambiente;
import serpro.receitanet.FabricaReceitanet;
import serpro.receitanet.LocalizacaoAssinatura;
import serpro.receitanet.ParametrosEnvio;
import serpro.receitanet.ParametrosEnvioBuilder;
import serpro.receitanet.ReceitanetEmbutido;
import serpro.receitanet.Retorno;
import serpro.receitanet.TipoNI;

/**
 * Implementação da classe que controla a interação com o banco e o processo de
 * transmissão de uma escrituração contábil para a receita.
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleTransmitirEscrituracao.class, versao = 1)
public class ControleTransmitirEscrituracao implements IControleTransmitirEscrituracao {

    /**
     * Shared helper used only in atualizarEscrituracao to derive the receipt file name from the
     * escrituração path.
     */
    private ControleArquivos controleArquivos = ControleArquivos.getSingleton();

    /**
     * Filled by verificaAssinaturas from the signing service; null means the file has no readable
     * signatures, which run later turns into an ExcecaoAssinatura. Its first entry supplies the
     * unsigned file size, and its order defines the slot indexes used by the mapping methods.
     */
    private List<DadosAssinatura> informacoesAssinaturasArquivo;

    /**
     * Set by verificaAssinaturas after filtering by TransmissaoUtils, and read back when the
     * metadata XML is filled, so it must be set before the metadata is built.
     */
    private List<ContadorAssinante> listaContadoresAssinantes;
            
    /**
     * Taken from the COD_MUN field of register 0000 in setaFinalidadeHash and copied into the
     * metadata afterwards; it holds the previous transmission's value until that method runs
     * again.
     */
    private String codigoMunicipioRegistro0000;
    
    /**
     * Callback supplied on each transmitirEscrituracao call; chamarRecNet uses it only when the
     * server answers with a list of escriturações that can be replaced.
     */
    private IInteracaoTransmissaoEscrituracao interacao = null;

    /*
     * O arquivo pode ter n assinaturas. Neste caso, tem que escolher as corretas
     * para enviar: os papéis de contador, responsável legal, termo e signatário.
     */

    private boolean incluiuContador, incluiuResponsavelLegal, incluiuTermo, incluiuSignatario ;

    
    /**
     * Reopens the escrituração file and compares its header with the metadata about to be sent:
     * start and end dates (both as yyyy-MM-dd text), CNPJ, form code and book number. Any mismatch
     * throws IllegalArgumentException, which run maps to the inconsistent-data message. The file
     * is closed in the finally block even when a check throws.
     */
    protected void validarDadosDoCabecalhoDoArquivo(String localizacaoArquivo, MetadadosEcd metadados)
	    throws ExcecaoEscrituracaoInvalida {
	ArquivoDeEscrituracao arquivoDeEscrituracao = null;
	Escrituracao dadosDoArquivo = null;
	try {
	    arquivoDeEscrituracao = new ArquivoDeEscrituracao(new File(localizacaoArquivo).getAbsolutePath());
	    dadosDoArquivo = arquivoDeEscrituracao.obterEscrituracao();
	    // Formats the file's Date values into the same yyyy-MM-dd text the metadata holds, so the
	    // comparison is done on strings.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    if (!metadados.getDataInicio().equals(sdf.format(dadosDoArquivo.getDataInicial()))) {
		throw new IllegalArgumentException(
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
	    }
	    if (!metadados.getDataFim().equals(sdf.format(dadosDoArquivo.getDataFinal()))) {
		throw new IllegalArgumentException(
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
	    }
	    if (!metadados.getContribuinte().getCnpj().equals(dadosDoArquivo.getCnpj())) {
		throw new IllegalArgumentException(
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
	    }
	    if (!metadados.getForma().equals(dadosDoArquivo.getFormaEscrituracao().getCodigo())) {
		throw new IllegalArgumentException(
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
	    }
	    // Leading zeros are stripped before comparing, but the lookahead keeps one digit when the
	    // number is all zeros: "007" becomes "7", and "000" becomes "0" rather than an empty
	    // string. The value is also trimmed, so padding on either side does not cause a mismatch.
	    if (!metadados.getNumeroLivro().trim().replaceFirst("^0+(?!$)", "")
		    .equals(dadosDoArquivo.getNumeroLivro().trim().replaceFirst("^0+(?!$)", ""))) {
		throw new IllegalArgumentException(
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
	    }
	} finally {
	    if (arquivoDeEscrituracao != null) {
		arquivoDeEscrituracao.fecharArquivo();
	    }
	}
    }

    /**
     * Objeto encapsulador da tarefa de transmissão de escrituração para a
     * receita federal.
     * 
     * 
     */
    private class AcaoProgressivaTransmitir extends AcaoProgressiva<Escrituracao, ResultadoTransmissao> {
	/**
	 * Set only through encerrar; volatile so that a call from another thread is seen by run, which
	 * checks it once after the signature check.
	 */
	private volatile boolean cancelado;

	/**
	 * Progress percentage read by the progress controller; run raises it to 40, 60 and 100 as the
	 * steps complete.
	 */
	private int progresso = 0;

	private Escrituracao escrituracao;

	/**
	 * Created in the constructor and returned by getResultadoProcessamento, so callers always
	 * receive this same instance whether run ends normally or through an error path.
	 */
	private ResultadoTransmissao resultado;

	/**
	 * When true, the action is recovering a receipt: an inactive descriptor is allowed, stored
	 * validation tables are not reused, and a non-accountant signer may stand in for the legal
	 * representative.
	 */
	private boolean recuperarRecibo;

	private Frame janelaPrincipal;

	/**
	 * Parallel arrays of byte offsets where each chosen signature starts and ends in the file;
	 * index i of both arrays describes one signature passed to Receitanet. The mapping methods
	 * size them to the signature count, or to 9 when there are more than nine signatures.
	 */
	private long inicios[], finais[];

	/**
	 * The result starts marked as not processed, so any path that returns early leaves a failed
	 * result unless chamarRecNet later marks it successful.
	 */
	public AcaoProgressivaTransmitir(Escrituracao escrituracaoInicial, boolean recuperarRecibo,
		Frame janelaPrincipal) {
	    escrituracao = escrituracaoInicial;
	    this.janelaPrincipal = janelaPrincipal;
	    this.recuperarRecibo = recuperarRecibo;
	    resultado = new ResultadoTransmissao();
	    resultado.setEscrituracao(escrituracao);
	    resultado.setProcessadoComSucesso(false);
	}

	public int getProgresso() {
	    return progresso;
	}

	/**
	 * Only raises the flag; run checks it a single time, right after verificaAssinaturas, so later
	 * steps are not interrupted.
	 */
	public void encerrar() {
	    cancelado = true;
	}

	@Override
	public Escrituracao getObjetoProcessado() {
	    return escrituracao;
	}

	@Override
	public ResultadoTransmissao getResultadoProcessamento() {
	    return resultado;
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {
	    ArquivoDeEscrituracao arquivo = null;
	    try {

		// Loads the signatures and fills the accountant list; problems found here are recorded as
		// errors on the result but do not stop the run.
		verificaAssinaturas();

		// se for cancelado alguém já mostrou uma mensagem ao usuário e
		// este já concordou que
		// o processo está encerrado.
		if (cancelado) {
		    return;
		}
		progresso = 40;


		// The second argument asks the escrituração controller to check integrity as well as the
		// signature; its exceptions are handled by the catch blocks below.
		ControleEscrituracao.getSingleton().verificarIntegridadeEAssinaturaEscrituracao(escrituracao, true);

		// This is the assinatura-package ExcecaoAssinatura, which maps to the invalid-signature
		// message; the infra-package exception of the same name is handled by the generic catch
		// further down.
		if (informacoesAssinaturasArquivo == null) {
		    throw new ExcecaoAssinatura();
		}

		arquivo = new ArquivoDeEscrituracao(escrituracao.getLocalizacaoArquivo());
		// Obtém o tamanho original do arquivo para o calculo de checksum
		long tamanhoArquivoOriginal = informacoesAssinaturasArquivo.get(0).getTamanhoArquivoOriginal();
		// Obtém a quantidade de assinaturas
		int qtdAssinaturas = informacoesAssinaturasArquivo.size();
		
		// Must run before setarParametrosRecNet, because this call allocates and fills inicios and
		// finais, which that method reads to build the signature locations.
		DadosAssinatura responsavelLegal = mapearAssinantes(qtdAssinaturas);
		
		

		// Besides refreshing the finality and substituted hash from register 0000, this call
		// stores the municipality code that is copied into the metadata a few lines below.
		setaFinalidadeHash();// TODO: se o usuário acabar transmitindo o
					// arquivo antes de importá-lo, alterar esse
					// método.

		// Obtém os metadados para validação eletrônica
		MetadadosEcd metadados = getMetadadosValidacao(escrituracao, recuperarRecibo, responsavelLegal);

		// Obtém o ano competência a partir da data final da escrituração
		int anoCompetencia = Integer.parseInt(
			Formatador.dateParaString(escrituracao.getDataFinal())
			.substring(6, 10));
		// Obtém a hash do Arquivo
		String hashArquivo = escrituracao.getHashArquivoSemAssinatura();

		// Marks the metadata as being at accountant-validation step "1" before the accountant list
		// and the municipality code are attached.
		metadados.setEtapavalidacaocontador("1");
		// Seta do contador os dados do custom data
		metadados.setContadoresAssinantes(getListaContadoresAssinantes());
		
		metadados.setCodigomunicipioempresa(getCodigoMunicipioRegistro0000());

		// Obter XML de Metadados 
		String xmlMetadaddos = metadados.gerarXml();
		// Obtém a chave do validador
		String dadosValidadorChave = escrituracao.getCnpj();
		// Obtém o indicador de crítica / pendência de upload a partir do ano da data final
		String criticaPendenciaUpload = Formatador.dateParaString(escrituracao.getDataFinal()).substring(6, 10);

		// Builds the request without sending it; chamarRecNet may later replace the validator data
		// on this same builder and resend.
		ParametrosEnvioBuilder builder = setarParametrosRecNet(arquivo, tamanhoArquivoOriginal, anoCompetencia,
			hashArquivo, xmlMetadaddos, dadosValidadorChave, criticaPendenciaUpload);

		//Se estiver em desenvolvimento, escrever os dados no log para montar o Teste  
		if(VariaveisAmbiente.isDesenvolvimento()){
		    geraLogParametros( arquivo,  tamanhoArquivoOriginal,  anoCompetencia,  hashArquivo,  xmlMetadaddos,	    dadosValidadorChave,  criticaPendenciaUpload);
		}
		
		
		// Checked after the parameters are built but before any network call, so a header mismatch
		// fails the transmission without contacting the server.
		validarDadosDoCabecalhoDoArquivo(arquivo.getAbsolutePath(), metadados);
		progresso = 60;
		// Sets processadoComSucesso according to the server response; when the flag is still false
		// afterwards, the situation is set to ERRO on the next lines.
		chamarRecNet(builder, metadados);
		progresso = 100;
		if (!resultado.isProcessadoComSucesso()) {
		    resultado.setSituacao(EnumSituacaoTransmissao.ERRO);
		}
	    } catch (ExcecaoBanco | ExcecaoAcessoPersistencia ecb) {
		tratarErro(resultado, MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem(), ecb);
		return;
	    } catch (ExcecaoEscrituracaoNaoSuportada | IllegalArgumentException er) {
		tratarErro(resultado,
			MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem(), er);
		return;
	    } catch (ExcecaoAssinatura ecb) {
		tratarErro(resultado, MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), ecb);
		return;
	    } catch (ExcecaoArquivoCorrompido | ExcecaoArquivo | ExcecaoEscrituracaoInvalida
		    | br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura
		    | ExcecaoProcessoCanceladoOuFechado | SecurityException | IOException erro) {
		// For these exceptions the exception's own message is shown instead of a fixed system
		// message.
		tratarErro(resultado, erro.getMessage(), erro);
		return;
	    } finally {
		if (arquivo != null) {
		    arquivo.fecharArquivo();
		}
	    }
	}

	/**
	 * Monta os metadados para a validação eletrônica.
	 * @param escrituracao
	 * @param recuperarRecibo
	 * @param responsavelLegal
	 * @throws ExcecaoBanco
	 */
	private MetadadosEcd getMetadadosValidacao(Escrituracao escrituracao, boolean recuperarRecibo, DadosAssinatura responsavelLegal)
		throws ExcecaoBanco {
	    // Without a legal representative the metadata cannot be built, so the exception created by
	    // FabricaExcecao carries the missing-legal-representative message.
	    if (responsavelLegal == null) {
		throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_SEM_RESP_LEGAL.getMensagem());
	    }

	    MetadadosEcd metadados = new MetadadosEcd(escrituracao,
		PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao), recuperarRecibo, responsavelLegal, VariaveisAmbiente.isDesenvolvimento());
	    
	    // recupera o último resultado das validações feitas do xml de
	    // resultado
	    String xml = escrituracao.getMetadadosValidacao();
	    // Validation tables from the last stored validation result are reused only for a normal
	    // transmission; during receipt recovery, or when no result was stored, the metadata keeps
	    // its own tables.
	    if (xml != null && !recuperarRecibo) {
		metadados.setTabelas(ValidacaoMetadados.obterObjeto(xml).getTabelasExternas());
	    }
	    return metadados;
	}

	/**
	 * Método criado para transformar a string do XML com os Metadados para a
	 * compactação.
	 * 
	 * @param xml
	 *            O XML que deverá ser compactado.
	 * @return Array de bytes do XML compactado
	 */
	private byte[] compactar(String xml) {
	    // 8 * 1024 = 8192 fits in a short (maximum 32767), and the read buffer below has the same
	    // size, so each read fills at most one full buffer.
	    short TAMANHO_BUFFER = 8 * 1024;
	    byte[] dados = new byte[8 * 1024];
	    try (ByteArrayOutputStream destino = new ByteArrayOutputStream();
		GZIPOutputStream saida = new GZIPOutputStream(new BufferedOutputStream(destino), TAMANHO_BUFFER);
		BufferedInputStream origem = new BufferedInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
		int cont;
		while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) {
		    saida.write(dados, 0, cont);
		}
		// Closing the gzip stream here writes the remaining compressed data and the gzip trailer
		// into destino before its bytes are copied; without it the returned array would be
		// incomplete. The try-with-resources block closes it again on exit.
		saida.close();
		return destino.toByteArray();
	    } catch (IOException e) {
		throw FabricaExcecao.getExcecaoErroSistema(e);
	    }
	}

	
	/**
	 * Chooses which signatures go to the server and returns the legal representative. With up to
	 * nine signatures, all are sent. With more, the first six and the last three are used: for 12
	 * signatures that means indexes 0 to 5 and 9 to 11. If any role is still missing, the whole
	 * list is scanned and the missing roles overwrite the last slots.
	 */
	private DadosAssinatura mapearAssinantes(int qtdAssinaturas) {
	    DadosAssinatura responsavelLegal = null;
	    if (qtdAssinaturas <= 9) {
		responsavelLegal = matrizComNoveAssinaturas(qtdAssinaturas);
	    } else {
		// obtém as assinaturas como abaixo
		// as seis primeiras
		// + as últimas 3 assinaturas
		//
		responsavelLegal = matrizComMaisNoveAssinaturas(qtdAssinaturas);

		// se algum papel não foi encontrado, procura em todas as
		// assinaturas
		if (!incluiuContador || !incluiuResponsavelLegal || !incluiuSignatario || !incluiuTermo) {
		    DadosAssinatura encontrado = procuraPapeis();
		    // procuraPapeis returns null when it finds no new responsible signer, so the
		    // representative found in the nine-slot pass is kept in that case.
		    if (encontrado != null) {
			responsavelLegal = encontrado;
		    }
		}
	    }

	  
	    // na recuperação do recibo, usa o primeiro assinante que não é contador
	    if (responsavelLegal == null && recuperarRecibo) {
		// Applies in both branches when no responsible signer was found, and only when recovering
		// a receipt.
		responsavelLegal = procuraResponsavel();
	    }
	    return responsavelLegal;
	}

	/**
	 * Returns the first signature, in file order, whose signer is not any kind of accountant, or
	 * null when every signer is an accountant.
	 */
	private DadosAssinatura procuraResponsavel() {
	    DadosAssinatura da;
	    DadosAssinatura responsavelLegal = null;
	    for (int i = 0; i < informacoesAssinaturasArquivo.size(); i++) {
		da = (DadosAssinatura) informacoesAssinaturasArquivo.get(i);

		if (!da.isQualquerContador()) {
		    responsavelLegal = da;
		    break;
		}
	    }
	    return responsavelLegal;
	}

	/**
	 * Scans every signature and fills the missing roles into fixed slots: 8 for the accountant, 7
	 * for the legal representative, 6 for the term and 5 for the signatory. Those slots replace
	 * signatures picked by matrizComMaisNoveAssinaturas, so it relies on inicios and finais having
	 * nine entries. The scan stops once all four roles are set, and each role takes the first
	 * matching signature.
	 */
	private DadosAssinatura procuraPapeis() {
	    DadosAssinatura da;
	    DadosAssinatura responsavelLegal = null;
	    for (int i = 0; i < informacoesAssinaturasArquivo.size(); i++) {
		da = (DadosAssinatura) informacoesAssinaturasArquivo.get(i);
		if (!incluiuContador && da.isContador()) {
		    inicios[8] = da.getInicioNoArquivo();
		    finais[8] = da.getFimNoArquivo();
		    incluiuContador = true;
		    // A signer who is both accountant and responsible fills only slot 8 but marks both
		    // roles, so slot 7 keeps the signature that was already there.
		    if (da.isResponsavel()) {
			responsavelLegal = da;
			incluiuResponsavelLegal = true;
		    }
		}

		// para quem assina tudo junto, provavelmente nunca vai
		// entrar na procura dos papeis
		if (!incluiuResponsavelLegal && da.isResponsavel()) {// pois
									// um
									// CPA
									// pode
									// ser
									// contador
									// e
									// reponsavel
									// legal
									// ao
									// mesmo
									// tempo
		    inicios[7] = da.getInicioNoArquivo();
		    finais[7] = da.getFimNoArquivo();
		    incluiuResponsavelLegal = true;
		    responsavelLegal = da;
		}

		// TERMO LIVROS AUXILIARES
		if (!incluiuTermo && da.isContadorTermo()) {
		    inicios[6] = da.getInicioNoArquivo();
		    finais[6] = da.getFimNoArquivo();
		    incluiuTermo = true;
		}
		// SIGNATÁRIO
		if (!incluiuSignatario && da.isContadorSignatario()) {
		    inicios[5] = da.getInicioNoArquivo();
		    finais[5] = da.getFimNoArquivo();
		    incluiuSignatario = true;
		}

		if (incluiuContador && incluiuResponsavelLegal && incluiuTermo && incluiuSignatario) {
		    break;
		}
	    }
	    return responsavelLegal;
	}

	/**
	 * Selects nine signatures: the first six into slots 0 to 5 and the last three into slots 6 to
	 * 8. The role flags record which roles appear among them, and the last responsible signer seen
	 * becomes the representative. Reading indexes 0 to 5 and qtdAssinaturas - 3 onward requires
	 * more than nine signatures, which mapearAssinantes ensures.
	 */
	private DadosAssinatura matrizComMaisNoveAssinaturas(int qtdAssinaturas) {
	    DadosAssinatura da;
	    DadosAssinatura responsavelLegal = null;
	    inicios = new long[9];
	    finais = new long[9];

	    incluiuContador = false;
	    incluiuResponsavelLegal = false;
	    // For an original escrituração, the term and signatory roles count as already present, so
	    // only the accountant and the legal representative can trigger procuraPapeis. For any
	    // other finality, all four roles must be found.
	    incluiuTermo = true;
	    incluiuSignatario = true;
	    if (!escrituracao.getFinalidade().isOriginal()) { // normalmente
							 // toooodo mundo já
							 // assinou esses
		incluiuTermo = false;
		incluiuSignatario = false;
	    }
	    int i;
	    for (i = 0; i < 6; i++) {// estamos dando esse mapeamento pois para
				    // o correto seria que uma só
				    // pessoa seria não só responsável
				    // legal
		da = (DadosAssinatura) informacoesAssinaturasArquivo.get(i);
		inicios[i] = da.getInicioNoArquivo();
		finais[i] = da.getFimNoArquivo();
		if (da.isContador()) {
		    incluiuContador = true;
		}
		if (da.isResponsavel()) {
		    incluiuResponsavelLegal = true;
		    // pegando o último como responsávelLegal, apenas pra
		    // inicializar algum pra facilitar a validação
		    responsavelLegal = da;
		}

		if (da.isContadorSignatario()) {
		    incluiuSignatario = true;
		}
		if (da.isContadorTermo()) {
		    incluiuTermo = true;
		}
	    }
	    for (i = 0; i < 3; i++) {
		da = (DadosAssinatura) informacoesAssinaturasArquivo.get(qtdAssinaturas - 3 + i);
		inicios[i + 6] = da.getInicioNoArquivo();
		finais[i + 6] = da.getFimNoArquivo();
		if (da.isContador()) {
		    incluiuContador = true;
		}
		if (da.isResponsavel()) {
		    incluiuResponsavelLegal = true;
		    // pegando o último como responsávelLegal, apenas pra
		    // inicializar algum pra facilitar a validação
		    responsavelLegal = da;
		}
		if (da.isContadorSignatario()) {
		    incluiuSignatario = true;
		}
		if (da.isContadorTermo()) {
		    incluiuTermo = true;
		}
	    }
	    return responsavelLegal;
	}

	/**
	 * Copies every signature's offsets in list order and returns the last responsible signer, or
	 * null when there is none. The role flags are not touched here, because procuraPapeis is never
	 * called on this path.
	 */
	private DadosAssinatura matrizComNoveAssinaturas(int qtdAssinaturas) {
	    DadosAssinatura da;
	    DadosAssinatura responsavelLegal = null;
	    inicios = new long[qtdAssinaturas];
	    finais = new long[qtdAssinaturas];

	    int i;
	    for (i = 0; i < informacoesAssinaturasArquivo.size(); i++) {
		da = (DadosAssinatura) informacoesAssinaturasArquivo.get(i);
		inicios[i] = da.getInicioNoArquivo();
		finais[i] = da.getFimNoArquivo();
		// pegando o último como responsávelLegal, apenas pra
		// inicializar algum pra facilitar a validação
		if (da.isResponsavel()) {
		    responsavelLegal = da;
		}
	    }
	    return responsavelLegal;
	}

	
	/**
	 * Chooses the test or production environment from the development flag, writes client logs to
	 * receitanet.log in append mode and sends the request. A clean success updates the stored
	 * escrituração. An answer starting with [LSRV] lists escriturações that can be replaced: the
	 * user is asked, and on confirmation their hashes go into the metadata, which is regenerated
	 * and compressed again before the method calls itself to resend. Any other answer becomes a
	 * server error with code 0.
	 */
	private void chamarRecNet(ParametrosEnvioBuilder builder, MetadadosEcd metadados)
		throws ExcecaoBanco, SecurityException, IOException {
	    // Cria o objeto de comunicação com o servidor da receita federal
	    Ambiente ambiente = (VariaveisAmbiente.isDesenvolvimento()) ? Ambiente
		.criarTestes() : Ambiente.criarProducaoSped();
	    ReceitanetEmbutido recnet = FabricaReceitanet.criarEmbutido(ambiente);
	    RecnetUtil.configurarParametrosDeTeste(recnet, new LoggerSistema());

	    Handler handler = new FileHandler(
		    System.getProperty("user.home") + File.separator + ".spedcontabil" + File.separator + "logs"
			    + File.separator + "receitanet.log", true); 

	    recnet.configurarLog(Level.INFO, handler);

	    // Invoca o método para enviar o arquivo de ED para o servidor da
	    // SRFB
	    // Define a e lista de parâmetros que serão passados para o método
	    ParametrosEnvio parametros = builder.build();

	    Retorno retornoRecnet = recnet.enviarArquivoSped(parametros);

	    // Trata o retorno da chamada RECNET
	    // Em caso de sucesso atualiza a(s) escrita(s) para o estado de
	    // transmitida, e o protocolo
	    // Em caso de insucesso deve apresentar o erro/mensagem.
	    if (retornoRecnet.isSucessoSemMulta()) {
		resultado.setProcessadoComSucesso(true);
		// Atualiza a Escrituracao:
		atualizarEscrituracao(escrituracao, resultado);
	    } else if (retornoRecnet.getMensagem().length() != 0
		    && retornoRecnet.getMensagem().trim().startsWith("[LSRV]", 0)) {

		// The result is marked successful before the user is asked, so if the user declines, it
		// stays successful and nothing more is sent.
		resultado.setProcessadoComSucesso(true);

		// The replaceable escriturações are decoded from the server message itself; each resend
		// uses the same builder with only the validator data replaced.
		List<EcdSubstituida> ecds = TransmissaoUtils.decodeListSusbstituidas(retornoRecnet.getMensagem());
		interacao.exibirDialogEcdsSubstituiveis(ecds);

		if (interacao.isOperacaoConfirmada()) {
		    metadados.setEcdsSubstituidas(TransmissaoUtils.obterListaHashs(ecds));
		    String xmlMetadaddos = metadados.gerarXml();
		    builder.dadosValidador(compactar(xmlMetadaddos));

		    chamarRecNet(builder, metadados);
		}
	    } else {
		resultado.setProcessadoComSucesso(false);
		resultado.getErros().add(new ErroValidacaoServer(0, retornoRecnet.getMensagem(), EnumTipoErro.ERRO));
	    }
	}

	/**
	 * Turns the parallel offset arrays into LocalizacaoAssinatura entries in slot order, then
	 * fills the builder. The period is fixed as annual, the taxpayer identifier is the CNPJ with
	 * an empty state, and the XML is gzip-compressed. The validator key is the CNPJ text converted
	 * with the platform's default charset.
	 */
	private ParametrosEnvioBuilder setarParametrosRecNet(ArquivoDeEscrituracao arquivo,
		long tamanhoArquivoOriginal, int anoCompetencia, String hashArquivo, String xmlMetadaddos,
		String dadosValidadorChave, String criticaPendenciaUpload) {
	    // Define a lista de assinaturas do arquivo
	    List<LocalizacaoAssinatura> localizacaoAssinaturas = new ArrayList<LocalizacaoAssinatura>(inicios.length);
	    for (int i = 0; i < inicios.length; i++) {
		localizacaoAssinaturas.add(new LocalizacaoAssinatura(inicios[i], finais[i]));
	    }

	    ParametrosEnvioBuilder builder = new ParametrosEnvioBuilder();
	    builder.janelaMae(janelaPrincipal).arquivo(arquivo).idArquivo(1601) // ID
									       // para
									       // arquivos
									       // contábeis
		    .ni(escrituracao.getCnpj()) // CNPJ do contribuinte
		    .tipoNi(TipoNI.CNPJ).uf("")
		    .indicadorRetificador(0).periodoCompetencia(1) // Por padrão,
								  // utiliza a
								  // opção
								  // anual (1)
		    .anoCompetencia(anoCompetencia).hashArquivo(UtilitarioHash.getHashBytes(hashArquivo))
		    .dadosValidador(compactar(xmlMetadaddos)).dadosValidadorChave(dadosValidadorChave.getBytes())
		    // Informa se o modo de desenvolvimento está ativo
		    .versaoDesenvolvimento(VariaveisAmbiente.isDesenvolvimento())
		    .criticaPendenciaUpload(criticaPendenciaUpload).tamanhoArquivoSemAssinaturas(tamanhoArquivoOriginal)
		    .assinaturas(localizacaoAssinaturas).versaoProgramaAcionador(VersaoAplicativo.getVersaoProduto());
	    return builder;
	}
	
	/**
	 * Asks the signing service for the file's signatures, then collects the accountants that sign
	 * the transmission. The collection stops at the first invalid signature, so only accountants
	 * listed before it are kept. The filtered list is stored even when a signature is invalid; in
	 * that case, or when there are no signatures, an error is only added to the result, and run
	 * goes on to the integrity check.
	 */
	private void verificaAssinaturas() throws br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura,
		ExcecaoProcessoCanceladoOuFechado {
	    IControleAssinarEscrituracao controleAssinatura;
	    controleAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
		    IControleAssinarEscrituracao.class);

	    informacoesAssinaturasArquivo = controleAssinatura.recuperarInformacoesAssinaturas(escrituracao, false);

	    List<ContadorAssinante> listaAssinantes = new ArrayList<ContadorAssinante>();

	    // Se ainda não é nula significa que o arquivo não foi modificado
	    if (informacoesAssinaturasArquivo != null) {
		// Coleta os contadores signatários da transmissão encontrados
		// no arquivo

		boolean assinaturaOk = true;
		for (DadosAssinatura da : informacoesAssinaturasArquivo) {
		    // Se houver alguma assinatura que não é válida, interrompe
		    // a verificação.
		    if (!da.isAssinaturaOK()) {
			assinaturaOk = false;
			break;
		    }
		    if (da.isContadorSignatarioTransmissao()) {
			ContadorAssinante contadorASerAdicionado = new ContadorAssinante(da.getNi(),
				da.getNomeSignatarioCertificado(), da.getCodQualificacao(), da.getQualificacao(), "");
			listaAssinantes.add(contadorASerAdicionado);
		    }
		}
		setListaContadoresAssinantes(TransmissaoUtils.verificaEFiltraSituacaoContadorIndependente(listaAssinantes, escrituracao));
		if (!assinaturaOk) {
		    resultado.setProcessadoComSucesso(false);
		    resultado.getErros().add(
			    new ErroValidacaoServer(0, MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem(),
				    EnumTipoErro.ERRO));
		}
	    } else {
		resultado.setProcessadoComSucesso(false);
		resultado.getErros().add(
			new ErroValidacaoServer(0, MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem(),
				EnumTipoErro.ERRO));
	    }
	}

	/**
	 * Finds the first signature whose start offset equals inicio and returns its qualification
	 * code and formatted CPF joined by "/"; the result is an empty string when no signature
	 * matches.
	 */
	private String retornaDadosAssinatura(List<DadosAssinatura> listaAssinaturas, long inicio) {
	    StringBuilder ret = new StringBuilder();
	    for (DadosAssinatura da : listaAssinaturas) {
		if (da.getInicioNoArquivo() == inicio) {
		    ret.append(da.getCodQualificacao() + "/" + da.getCpfFormatado());
		    break;
		}
	    }
	    return ret.toString();
	}

	/**
	 * @param arquivo
	 * @param tamanhoArquivoOriginal
	 * @param anoCompetencia
	 * @param hashArquivo
	 * @param xmlMetadaddos
	 * @param dadosValidadorChave
	 * @param criticaPendenciaUpload
	 */
	private void geraLogParametros(ArquivoDeEscrituracao arquivo, long tamanhoArquivoOriginal, int anoCompetencia,
		String hashArquivo, String xmlMetadaddos, String dadosValidadorChave, String criticaPendenciaUpload) {
	    // Repeats by hand the values given to the builder; versaoDesenvolvimento is written as
	    // true because this method runs only in development. The text is logged at SEVERE level,
	    // so the log keeps it whatever level is configured.
	    StringBuilder parametrosParaLog;
	    parametrosParaLog = new StringBuilder();
	    parametrosParaLog.append("*** Parametros para o Receitanet ***\n");
	    parametrosParaLog.append("janela").append(" -> ").append(janelaPrincipal).append("\n");
	    parametrosParaLog.append("arquivo").append(" -> ").append(arquivo).append("\n");
	    parametrosParaLog.append("idArquivo").append(" -> ").append(1601).append("\n");
	    parametrosParaLog.append("NI").append(" -> ").append(escrituracao.getCnpj()).append("\n");
	    parametrosParaLog.append("tipoNI").append(" -> ").append("CNPJ").append("\n");
	    parametrosParaLog.append("UF").append(" ->").append("\n");
	    parametrosParaLog.append("retificador").append(" -> ").append(0).append("\n");
	    parametrosParaLog.append("periodoCompetencia").append(" -> ").append(1).append("\n");
	    parametrosParaLog.append("anoCompetencia").append(" -> ").append(anoCompetencia).append("\n");
	    parametrosParaLog.append("hashArquivo").append(" -> ").append(hashArquivo).append("\n");
	    parametrosParaLog.append("dadosValidador").append(" -> ").append(xmlMetadaddos).append("\n");
	    parametrosParaLog.append("dadosValidadorChave").append(" -> ").append(dadosValidadorChave).append("\n");
	    parametrosParaLog.append("versaoDesenvolvimento").append(" -> ").append(true).append("\n");
	    parametrosParaLog.append("criticaPendenciaUpload").append(" -> ").append(criticaPendenciaUpload).append("\n");
	    parametrosParaLog.append("quantidadeAssinaturas").append(" -> ").append(inicios.length).append("\n");
	    parametrosParaLog.append("listaPosicoesInicioAssinaturas").append(" -> ");
	    for (int i = 0; i < inicios.length; i++) {
		parametrosParaLog
		    .append(inicios[i])
		    .append(": ")
		    .append(retornaDadosAssinatura(informacoesAssinaturasArquivo,
			inicios[i])
			+ " ");
	    }
	    parametrosParaLog.append("\n");
	    parametrosParaLog.append("listaPosicoesFimAssinaturas").append(" -> ");
	    for (int i = 0; i < finais.length; i++) {
		parametrosParaLog.append(finais[i]).append(" ");
	    }
	    parametrosParaLog.append("\n");
	    parametrosParaLog.append("tamanhoArquivoSemAssinatura").append(" -> ").append(tamanhoArquivoOriginal)
		    .append("\n");
	    LoggerSistema.getLogger().severe(parametrosParaLog.toString());
	}

	/**
	 * Reads register 0000 and uses it as the source of truth: the municipality code goes into the
	 * outer field, while the finality, taken from IND_FIN_ESC, and COD_HASH_SUB go onto the
	 * escrituração, which is then saved. Every exception in this block, including the
	 * inactive-descriptor one thrown on purpose, is logged and replaced by an ExcecaoArquivo-style
	 * error with one fixed message about an outdated structure.
	 */
	private void setaFinalidadeHash() {

	    try {
		// An inactive descriptor blocks a normal transmission but is still allowed when only the
		// receipt is being recovered.
		if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo() && !recuperarRecibo) {
		    throw FabricaExcecao.getExcecaoEscrituracaoInvalida("Escrituração não está mais ativa.");
		}

		IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
		Registro reg0000 = UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "0000");
		// obtém a finalidade a partir do registro 0000, pois no
		// cadastro da escrituração há campo para informar finalidade,
		// e alguém poderia colocar finalidade "original" sendo que
		// tem 0000IND_FIN_ESC == 1
		setCodigoMunicipioRegistro0000(reg0000.getCampo("COD_MUN").getValor());
		// IND_FIN_ESC must hold an integer; if it does not, parseInt throws and the catch below
		// reports the generic structure message instead.
		escrituracao.setFinalidade(EnumFinalidadeEscrituracao.get(Integer.parseInt(reg0000
			.getCampo("IND_FIN_ESC").getValor())));
		escrituracao.setHashEscrituracaoSubstituida(reg0000.getCampo("COD_HASH_SUB").getValor());
		persistencia.fecharPersistencia();
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
	    } catch (Exception e) {
		String msg = "Esta escrituração foi criada/importada utilizando uma estrutura não mais aceita.\n"
			+ "Você não poderá transmití-la a menos que ela seja exportada, ajustada e importada novamente.";
		LoggerSistema.getLogger().log(Level.SEVERE, msg + "Mensagem original da exceção: " + e.getMessage(), e);
		throw FabricaExcecao.getExcecaoArquivo(msg);
	    }
	}
	
    }

    /**
     * Only a signed escrituração moves to TRANSMITIDA and gets that situation on the result; other
     * states are left as they are. Separately, when a receipt file derived from the escrituração
     * path with the .REC name exists, its SHA-1 hash is stored, which can mean a second save.
     */
    private void atualizarEscrituracao(Escrituracao escrituracao, ResultadoTransmissao resultado) throws ExcecaoBanco{

	    // Caso a Escrituração ainda esteja como assinada necessita ser
	    // alterado
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) {
		    escrituracao.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
		    PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		    resultado.setSituacao(EnumSituacaoTransmissao.TRANSMITIDA);
	    }

		// Atualiza o hash do recibo na escrituração, caso o arquivo exista
		// no nome
		File arquivoRecibo = new File(controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(),
			".REC"));
		if (arquivoRecibo.exists()) {
		    String hashArquivoRecibo = UtilitarioHash.geraHashSHA1(arquivoRecibo);
		    escrituracao.setHashRecibo(hashArquivoRecibo);
		    PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		}
    	
    }
    
    /**
     * Records the failure on the result with code 0 and type ERRO, marks it unsuccessful with
     * situation ERRO, and passes the exception to the shared handler. Errors added earlier on the
     * result are kept.
     */
    private void tratarErro(ResultadoTransmissao resultado, String msgErro, Exception e) {
	ErroValidacaoServer evs = new ErroValidacaoServer();
	evs.setCodigo(0);
	evs.setMensagem(msgErro);
	evs.setTipo(EnumTipoErro.ERRO);
	resultado.getErros().add(evs);
	resultado.setProcessadoComSucesso(false);
	resultado.setSituacao(EnumSituacaoTransmissao.ERRO);
	TratadorExcecao.getSingleton().tratarExcecao(e);
    }

    /**
     * Returns an empty list when the given escrituração uses a layout below 4. Otherwise it
     * selects stored escriturações whose CNPJ starts with the same eight-character root, for
     * example "12345678%" from "12345678000190". The filters also require finality 0, layout 4 or
     * later, one of the listed form codes and the signed state. The transmission situation of each
     * one is cleared, and the list is sorted by form.
     */
    @Override
    public List<Escrituracao> obterListaCnpj(Escrituracao escrituracao) throws ExcecaoRegistroCorrompido,
	    ExcecaoAcessoPersistencia, ExcecaoBanco {
	List<Escrituracao> escrituracoes = new ArrayList<Escrituracao>();
	// Só traz as escrituracoes à partir do leiaute 4
	if (isLeiaute4(escrituracao)) {
	    List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
	    // substring(0, 8) requires a CNPJ of at least eight characters; the trailing % makes the
	    // LIKE match any branch of the same company root.
	    filtro.add(new ParametroFiltro("CNPJ", escrituracao.getCnpj().substring(0, 8) + "%", EnumComparadores.LIKE));
	    filtro.add(new ParametroFiltro("FINALIDADE", Integer.valueOf(0), EnumComparadores.IGUAL));
	    filtro.add(new ParametroFiltro("LEIAUTE", EnumLeiauteEscrituracao.LEIAUTE_004, EnumComparadores.MAIORIGUAL));
	    filtro.add(new ParametroFiltro("FORMAESCRITURACAO", Arrays.asList(0, 1, 2, 3, 5), EnumComparadores.IN));
	    filtro.add(new ParametroFiltro("ESTADO", EnumEstadoEscrituracao.ASSINADA.getCodigo(), EnumComparadores.IGUAL));
	    escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarObjetosComFiltro(filtro);
	    for (Escrituracao e : escrituracoes) {
		e.setSituacaoTransmissao(null);
	    }
	    Collections.sort(escrituracoes, new FormaEscrituracaoComparator());
	}
	return escrituracoes;
    }

    /**
     * Método para validar se o leiaute da escrituração para a transmissão é
     * maior ou igual a 4.
     * 
     * @param escrituracao
     *            A entidade escrituração que contêm o leiaute para ser
     *            verificado.
     * @return Um valor falso caso o leiaute seja menor que 4 e verdadeiro caso
     *         seja maior ou igual

     */
    private boolean isLeiaute4(Escrituracao escrituracao) {
	// Compares numeric layout ids, so any layout whose id is at least that of LEIAUTE_004 counts.
	return escrituracao.getLeiaute().getIdLeiaute().intValue() >= EnumLeiauteEscrituracao.LEIAUTE_004
		.getIdLeiaute().intValue();
    }

 


    /**
     * {@inheritDoc}
     */
    @Override
    public ResultadoTransmissao transmitirEscrituracao(Escrituracao escrituracaoATransmitir,
	    IInteracaoTransmissaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, Frame janelaPrincipal,
	    boolean recuperarRecibo) throws Exception {
	// Stored on the outer instance because the inner action reaches it only through this field, in
	// chamarRecNet.
	this.interacao = interacao;
	AcaoProgressivaTransmitir acaoTransmitir = new AcaoProgressivaTransmitir(escrituracaoATransmitir,
		recuperarRecibo, janelaPrincipal);
	ControleProgresso controle = new ControleProgresso(acaoTransmitir, mostrarProgresso);
	// inicia a transmissao da escrituração
	controle.iniciar();

	// Returns the action's own result object, the same instance run fills in and marks as
	// successful or failed.
	return acaoTransmitir.getResultadoProcessamento();
    }

	public List<ContadorAssinante> getListaContadoresAssinantes() {
		return listaContadoresAssinantes;
	}

	public void setListaContadoresAssinantes(List<ContadorAssinante> listaContadoresAssinantes) {
		this.listaContadoresAssinantes = listaContadoresAssinantes;
	}

	public String getCodigoMunicipioRegistro0000() {
	    return codigoMunicipioRegistro0000;
	}

	public void setCodigoMunicipioRegistro0000(String codigoMunicipioRegistro0000) {
	    this.codigoMunicipioRegistro0000 = codigoMunicipioRegistro0000;
	}

}
