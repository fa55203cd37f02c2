/*
 * Signs SPED PIS/COFINS bookkeeping files with an ICP-Brasil certificate and reads back the
 * signatures already in them. To sign, the public assinarEscrituracao gets a certificate and
 * password from the user interaction and checks the certificate. It then passes the list to
 * inserirAssinatura, which screens each file and calls the private assinarEscrituracao. That
 * method signs the stored file hash, appends the signature to the file and persists the new state.
 * To read, verificarIntegridadeAssinatura validates the first signature found in the file, and
 * recuperarInformacoesAssinatura turns that result into a DadosAssinatura. Both paths use the
 * validator list built by getValidadoresAssinatura, and the class keeps no mutable state between
 * calls.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.assinador.IAssinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaCertificadoPessoaFisicaouJuridica;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaTagValida;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaValidarHash;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.hash.HashAcaoProgressiva;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;

/**
 * Implementação ativa para o serviço de assinar um arquivo de escrituração digital.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAssinarEscrituracao.class, versao = 1)
public class ControleAssinarEscrituracao implements IControleAssinarEscrituracao {

	/*
	 * Formato da data de nascimento do signatário do certificado.
	 */
	private static final String FORMATO_DATA_NASCIMENTO = "%1$tY-%1$tm-%1$td";

	/*
	 * Formato do período de validade do certificado.
	 */
	private static final String FORMATO_PERIODO_VALIDADE = "%1$td/%1$tm/%1$tY a %2$td/%2$tm/%2$tY";

	/**
	 * Descreve o tipo de certificado de forma legível.
	 *
	 * @param tipo
	 *            Tipo do certificado.
	 *
	 * @return Descrição do tipo de certificado.
	 */
	private static String descreverTipoCertificado(TipoCertificado tipo) {
		// Switching on a null tipo throws NullPointerException; any constant other than the two
		// handled ones yields "Tipo Desconhecido".
		switch (tipo) {
		case PESSOA_FISICA:
			return "Pessoa Física";
		case PESSOA_JURIDICA:
			return "Pessoa Jurídica";
		default:
			return "Tipo Desconhecido";
		}
	}

	/**
	 * Monta a descrição do período de validade do certificado na forma
	 * DD/MM/AAAA a DD/MM/AAAA.
	 *
	 * @param certificado
	 *            Certificado a ser consultado.
	 *
	 * @return Período de validade do certificado.
	 */
	private static String getPeriodoValidadeFormatado(Certificado certificado) {
		// Argument 1 of the format is the emission date and argument 2 is the expiry date, each
		// printed as day/month/four-digit year.
		return String.format(FORMATO_PERIODO_VALIDADE, certificado.getDataEmissao(), certificado.getDataVencimento());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DadosAssinatura recuperarInformacoesAssinatura(Escrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		// The check goes through the service registered for the interface in FabricaControle
		// rather than calling this instance directly, so whichever implementation the factory
		// returns performs the validation.
		IControleAssinarEscrituracao controleAssinar = (IControleAssinarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleAssinarEscrituracao.class);
		ResultadoValidacaoAssinatura resultado = controleAssinar.verificarIntegridadeAssinatura(escrituracao);
		// A null result means the file holds no signature, or the validation produced no result.
		// The method then returns null, which getTamanhoArquivoOriginal and inserirAssinatura
		// treat as "unsigned".
		if (resultado != null) {
			// An invalid signature stops here with an exception carrying the description, which
			// verificarIntegridadeAssinatura replaces with MSG_ASSINATURA_INVALIDA. Only valid
			// results reach the builder below.
			if (!resultado.isAssinaturaValida()) {
				throw FabricaExcecao.getExcecaoAssinatura(resultado.getDescricaoErro());
			}
			// The size excludes the appended signature; see calculaTamanhoArquivoOriginal for the
			// arithmetic.
			long tamanhoArquivoSemAssinatura = calculaTamanhoArquivoOriginal(escrituracao.getLocalizacaoArquivo(),
					resultado.getAssinatura());
			return recuperarInformacoesAssinatura(resultado, tamanhoArquivoSemAssinatura);
		}
		return null;
	}

	/**
	 * Gera uma instancia de DadosAssinatura com base no resultado de validação
	 * e tamanho do arquivo.
	 *
	 * @param resultadoValidacaoAssinatura
	 *            Resultado do processo de validação da assinatura
	 * @param tamanhoArquivoOriginal
	 *            Tamanho em bytes do arquivo original
	 *
	 * @return Dados da assinatura com base nos parâmetros informados.
	 */
	private DadosAssinatura recuperarInformacoesAssinatura(
			ResultadoValidacaoAssinatura resultadoValidacaoAssinatura, long tamanhoArquivoOriginal)
			throws ExcecaoAssinaturaPis {
		DadosAssinatura dadosAssinatura = new DadosAssinatura();
		// Starts as true and is cleared further down in at most one case.
		dadosAssinatura.setAssinaturaHashOK(true);
		dadosAssinatura.setAssinaturaOK(resultadoValidacaoAssinatura.isAssinaturaValida());
		// Uses the same UtilitarioHash.formataHash formatting that inserirAssinatura applies
		// before comparing with escrituracao.getHashArquivo.
		dadosAssinatura.setHashArquivo(UtilitarioHash.formataHash(resultadoValidacaoAssinatura.getMensagemOriginal()));
		dadosAssinatura.setTamanhoArquivoOriginal(tamanhoArquivoOriginal);
		dadosAssinatura.setBytesAssinatura(resultadoValidacaoAssinatura.getAssinatura().getBytesAssinatura());
		dadosAssinatura.setDescricaoErro(resultadoValidacaoAssinatura.getDescricaoErro());

		Assinatura assinatura = resultadoValidacaoAssinatura.getAssinatura();
		if (assinatura == null) {
			return dadosAssinatura;
		}
		// These are the byte positions of the signature block inside the signed file.
		dadosAssinatura.setInicioNoArquivo(assinatura.getPosicaoInicio());
		dadosAssinatura.setFimNoArquivo(assinatura.getPosicaoFim());

		Certificado certificado = assinatura.getCertificado();
		if (certificado != null) {
			dadosAssinatura.setNomeSignatarioCertificado(certificado.getNome());
			dadosAssinatura.setTipoCertificado(descreverTipoCertificado(certificado.getTipo()));
			// For a natural-person certificate both NI and the responsible CPF come from the CPF.
			// For any other type NI takes the CNPJ, while the responsible CPF is still read from
			// the certificate.
			if (TipoCertificado.PESSOA_FISICA.equals(certificado.getTipo())) {
				dadosAssinatura.setNI(certificado.getCpf());
				dadosAssinatura.setCpfResponsavel(certificado.getCpf());
			} else {
				dadosAssinatura.setNI(certificado.getCnpj());
				dadosAssinatura.setCpfResponsavel(certificado.getCpf());
			}
			dadosAssinatura.setNumeroSerieCertificado(certificado.getNumeroDeSerie());
			dadosAssinatura.setValidade(getPeriodoValidadeFormatado(certificado));
			dadosAssinatura.setAutoridadeCertificadoEmissora(certificado.getEmissora());
			// The birth date is written as year-month-day, for example 1980-07-15.
			dadosAssinatura.setDataNascimento(formatarDataNascimento(certificado.getDataNascimento()));
		}
		// Hash inválido
		if (!resultadoValidacaoAssinatura.isAssinaturaValida()
				&& Arrays.equals(resultadoValidacaoAssinatura.getMensagemOriginal(), assinatura.getDadoAssinado())) {
			dadosAssinatura.setAssinaturaHashOK(false);
		}

		// Recuperar dados da assinatura (bouncy castle)
		Hashtable<Object, Object> atributosDoAssinante;
		try {
			// Any library failure while reading the signer attributes becomes an
			// ExcecaoAssinaturaPis that keeps the original cause.
			atributosDoAssinante = assinatura.getAtributosAssinante();
		} catch (ExcecaoAssinatura e1) {
			throw FabricaExcecao.getExcecaoAssinatura(e1.getMessage(), e1);
		}
		// Looks up the signed attribute under the same OID that the private assinarEscrituracao
		// attaches when signing, using the OID as a string key. The value is cast to
		// DEROctetString.
		if (atributosDoAssinante != null && atributosDoAssinante.size() > 0) {
			DEROctetString valor = (DEROctetString) atributosDoAssinante.get("1.3.6.1.4.1.311.88.2.2");
			if (valor != null) {
				String dadosDaEscrituracao = null;
				try {
					// "UnicodeLittleUnmarked" is Java's name for little-endian UTF-16 without a
					// byte order mark. The decoded text is parsed by the
					// DadosDaEscrituracaoNaAssinatura constructor.
					dadosDaEscrituracao = new String(valor.getOctets(), "UnicodeLittleUnmarked");
				} catch (UnsupportedEncodingException e) {
					// A JVM without this charset is reported as a system error, not as a signature
					// problem.
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}
				DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura = new DadosDaEscrituracaoNaAssinatura(
						dadosDaEscrituracao);
				dadosAssinatura.setDadosDaEscrituracaoNaAssinatura(dadosDaEscrituracaoNaAssinatura);
			}

		}
		return dadosAssinatura;
	}

	/**
	 * Formata a data de nascimento no formato AAAA-MM-DD
	 *
	 * @param dataNascimento
	 *            Data de nascimento a ser formatada.
	 *
	 * @return Data formatada como string.
	 */
	private String formatarDataNascimento(Date dataNascimento) {
		return String.format(FORMATO_DATA_NASCIMENTO, dataNascimento);
	}

	/**
	 * Retorna o tamanho do arquivo original.<br>
	 * Se não houver informações de assinatura, o tamanho original corresponde
	 * ao tamanho do arquivo do disco (arquivo não assinado).<br>
	 * Em caso contrário, o tamanho original é determinado pela posição
	 * inicial da assinatura menos o tamanho da tag da assinatura.
	 *
	 * @param localizacaoArquivo
	 *            Local em disco do arquivo.
	 * @param assinatura
	 *            Assinatura do arquivo, ou NULL se não assinado.
	 *
	 * @return Tamanho em bytes do arquivo original (sem a assinatura).
	 */
	private static long calculaTamanhoArquivoOriginal(String localizacaoArquivo, Assinatura assinatura) {
		if (assinatura != null) {
			// Example: a signature starting at byte 10500 with an 8-character tag gives an
			// original size of 10492 bytes.
			return assinatura.getPosicaoInicio() - assinatura.getTag().length();

		}
		// With no signature, the whole file on disk is the original; File.length returns 0 if the
		// file does not exist.
		return new File(localizacaoArquivo).length();
	}

	/**
	 * Retorna o tamanho do arquivo original (sem assinatura).
	 *
	 * @param escrituracao
	 *            Escrituração com assinatura
	 *
	 * @return Tamanho do arquivo original (sem a assinatura)
	 *
	 * @throws ExcecaoArquivo
	 *             Exceção caso haja algum erro na leitura ou escrita do
	 *             arquivo.
	 *
	 * @throws ExcecaoAssinaturaPis
	 *             Exceção caso haja algum problema na validação da assinatura.
	 *
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 *             Exceção em caso de cancelamento do processo.
	 */
	@Override
	public long getTamanhoArquivoOriginal(Escrituracao escrituracao)
			throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinaturaPis, ExcecaoArquivo {
		// Throws if the file carries an invalid signature. A null result (no signature) falls back
		// to the size on disk.
		DadosAssinatura dadosAssinatura = recuperarInformacoesAssinatura(escrituracao);
		if (dadosAssinatura != null) {
			return dadosAssinatura.getTamanhoArquivoOriginal();
		}
		return new File(escrituracao.getLocalizacaoArquivo()).length();
	}

	@Override
	public List<ResultadoTransmissao> assinarEscrituracao(List<Escrituracao> listaEscrituracoesAAssinar, IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura, IMostrarProgresso mostrarProgresso) throws ExcecaoAssinaturaPis {
		List<ResultadoTransmissao> listaResultado = new ArrayList<ResultadoTransmissao>();
		X509CertificadoWrapper certificado = null;
		char[] senha = null;
		// A null certificate means the user supplied none, and the method returns null rather than
		// an empty list.
		certificado = interacaoUsuarioAssinatura.getCertificado();
		if (certificado == null){
			listaResultado = null;
			return null;
		}
		// The certificate is checked before the password is requested, so an unusable certificate
		// fails with ExcecaoAssinaturaPis without prompting for a password.
		validarCertificado(certificado);
		senha = interacaoUsuarioAssinatura.getSenha();
		// A null password also ends the operation with null and nothing signed.
		if (senha == null){
			return null;
		}
				
		// These are the same three validators that verificarIntegridadeAssinatura applies when
		// reading signatures back.
		List<IValidadorAssinatura> validadoresAssinatura = getValidadoresAssinatura();

		// Faz a geração da assinatura
		try {
			// Any exception from the loop, including an ExcecaoAssinaturaPis rethrown there, is
			// wrapped here as a system error.
			listaResultado = inserirAssinatura(listaEscrituracoesAAssinar, certificado, senha,
					validadoresAssinatura, interacaoUsuarioAssinatura, mostrarProgresso);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		return listaResultado;
	}

	/**
	 * Verifica se o certificado é válido de acordo com a ICP-Brasil e se é
	 * certificado de Pessoa Física ou Jurídica.
	 * 
	 * @param certificado
	 *            Contém o certificado a ser verificado.
	 */
	private void validarCertificado(X509CertificadoWrapper certificado) throws ExcecaoAssinaturaPis{
		
		// The ICP-Brasil chain check comes first, so a certificate outside ICP-Brasil gets
		// MSG_CERTIFICADO_ICPBRASIL even if its type would also fail.
		boolean isCertificadoICPBrasil = FiltroICP.singleton().isCertificadoValido(certificado);
		if (!isCertificadoICPBrasil) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ICPBRASIL.getMensagem());
		}
		CertificadoICPBrasil certificadoICPBrasil = FabricaCertificadoICPBrasil.criarCertificado(certificado);
		try {
			// The certificate must be either natural-person or legal-person. An IOException while
			// reading its type data becomes a system error.
			if (!certificadoICPBrasil.eCertificadoPessoaFisica() && !certificadoICPBrasil.eCertificadoPessoaJuridica()) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ECNPJ_OU_ECPF.getMensagem());
			}
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	/**
	 * Assina cada escrituração da lista, aplicando os validadores de assinatura
	 * informados, e retorna o resultado do processamento de cada uma.
	 */
	public List<ResultadoTransmissao> inserirAssinatura(List<Escrituracao> listaEscrituracoesAAssinar,
			X509CertificadoWrapper certificado, char[] senha, List<IValidadorAssinatura> validadoresAssinatura,
			IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura, IMostrarProgresso mostrarProgresso)
			throws ExcecaoBanco, ExcecaoArquivo, ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		// Each file gets one ResultadoTransmissao, added in list order. Files rejected by the
		// screening steps below are recorded and skipped, so one bad file does not stop the batch.
		List<ResultadoTransmissao> listaResultado = new ArrayList<>();
		boolean cancelado = false;
		for (Escrituracao escrituracao : listaEscrituracoesAAssinar) {
			ResultadoTransmissao resultado = new ResultadoTransmissao();
			resultado.setEscrituracao(escrituracao);
			String ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracao);
			// The last line must start with the closing record "|9999|"; a null last line passes.
			// This test runs before the cancellation test, so after a cancellation a malformed
			// file still reports the generation error, and processadoComSucesso is left unset
			// here.
			if (ultimaLinha != null && !ultimaLinha.startsWith("|9999|")) {
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
				listaResultado.add(resultado);
				continue;
			}
			// Once a hash calculation has been cancelled, every remaining file is marked as
			// cancelled without being read.
			if (cancelado) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
				listaResultado.add(resultado);
				continue;
			}

			File arquivoEscrituracaoFiscal = new File(escrituracao.getLocalizacaoArquivo());
			// The user is asked separately for each file whose descriptor is inactive. Declining
			// skips only that file.
			if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()
					&& !interacaoUsuarioAssinatura.continuarAssinaturaComArquivoCujaEstruturaFoiAlterada()) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
				listaResultado.add(resultado);
				continue;
			}
			if (!arquivoEscrituracaoFiscal.exists()) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(
						String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(),
								escrituracao.getLocalizacaoArquivo()));
				listaResultado.add(resultado);
				continue;
			}
			// An already signed file is skipped. If the existing signature is invalid,
			// recuperarInformacoesAssinatura throws instead, which ends the whole batch.
			DadosAssinatura dadosAssinatura = recuperarInformacoesAssinatura(escrituracao);
			if (dadosAssinatura != null) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_ASSINADO.getMensagem());
				listaResultado.add(resultado);
				continue;
			}
			// The hash covers the full file length and runs under ControleProgresso, so the user
			// can cancel it.
			HashAcaoProgressiva calculoHash = new HashAcaoProgressiva(arquivoEscrituracaoFiscal,
					arquivoEscrituracaoFiscal.length());
			mostrarProgresso.setTitulo("Assinando " + Formatador.getCNPJFormatado(escrituracao.getCnpj()));
			ControleProgresso controle = new ControleProgresso(calculoHash, mostrarProgresso);
			try {
				controle.iniciar();
			} catch (ExcecaoAcaoProgressiva e) {
				// A failure in the hash calculation aborts the whole batch instead of marking just
				// this file.
				throw FabricaExcecao.getExcecaoAssinatura("Falha ao calcular o hash da escrituração.", e);
			} catch (ExcecaoProcessoCanceladoOuFechado e) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
				listaResultado.add(resultado);
				cancelado = true;
				continue;
			}

			// The fresh hash must equal the hash stored with the record. Only the stored hash is
			// signed, so a mismatch means the file changed since it was recorded, and signing
			// would certify other content.
			String HashCalculado = UtilitarioHash.formataHash(calculoHash.getHashArquivo());
			if (!HashCalculado.equals(escrituracao.getHashArquivo())) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
				listaResultado.add(resultado);
				continue;
			}
			// Faz a geração da assinatura
			try {
				// On a signing failure the exception goes to the handler and its message is set on
				// the result, then it is rethrown. The result is not added, and the list built so
				// far is not returned.
				Assinatura assinatura = assinarEscrituracao(certificado, senha, escrituracao, validadoresAssinatura);
				resultado.setDadosProcessamento(assinatura);
				resultado.setProcessadoComSucesso(true);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_SUCESSO.getMensagem());
			} catch (ExcecaoAssinaturaPis e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
				resultado.setRetornoProcessamento(e.getMessage());
				throw e;
			}
			listaResultado.add(resultado);
		}
		return listaResultado;
	}

	private Assinatura assinarEscrituracao(X509CertificadoWrapper certificado, char[] senha, Escrituracao escrituracao,
			List<IValidadorAssinatura> validadoresAssinatura) throws ExcecaoAssinaturaPis, ExcecaoBanco {
		// A new Assinador is created for each file signed.
		IAssinador assinador = new Assinador();
		Assinatura assinatura = null;

		// anexar o descritor da escrituração
		ASN1ObjectIdentifier documentDescriptionOid = new ASN1ObjectIdentifier(
				"1.3.6.1.4.1.311.88.2.2");
		// Collects the product version, the descriptor id and the descriptor version used in
		// validation. These are embedded as a signed attribute that recuperarInformacoesAssinatura
		// decodes later.
		DadosDaEscrituracaoNaAssinatura dadosEscrituracao = new DadosDaEscrituracaoNaAssinatura(
				VersaoAplicativo.getVersaoProduto(),
				escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor(),
				escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		// String.getBytes() without an argument encodes with the platform default charset.
		ASN1Set descriptionSet = new DERSet(new DEROctetString(dadosEscrituracao.getDadosFormatados().getBytes()));
		Attribute documentDescription = new Attribute(documentDescriptionOid, descriptionSet);
		Hashtable<Object, Object> hashTableAtributos = new Hashtable<>();
		hashTableAtributos.put(documentDescriptionOid, documentDescription);

		try {
			// Signs the hash bytes stored in the record rather than reading the file again, which
			// relies on the comparison made in inserirAssinatura.
			assinatura = assinador.assinar(
							UtilitarioHash.getHashBytes(escrituracao.getHashArquivo()), 
							certificado, 
							senha,
							validadoresAssinatura, 
							hashTableAtributos);
			// Writes the signature bytes and their tag into the bookkeeping file itself, which
			// changes its content on disk.
			FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(),
					assinatura.getTag(),
					escrituracao.getLocalizacaoArquivo());
		} catch (ExcecaoAssinatura e) {
			// Library signing errors are converted while keeping their message and cause.
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		}
		// Atualiza o estado da escrituração
		escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));
		escrituracao.setEstado(EnumEstadoEscrituracao.ASSINADA);
		// The PGE version is filled only when empty, so an existing value is kept.
		if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
			escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
		}
		// The updated hash, state and version are persisted only after the signature has been
		// written to the file.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		return assinatura;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Assinatura> getAssinaturasDaEscrituracao(Escrituracao escrituracao)
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		// Both the stream and its channel are closed when the block exits, on success or failure.
		try (FileInputStream fileInputStream = new FileInputStream(escrituracao.getLocalizacaoArquivo());
				FileChannel channel = fileInputStream.getChannel()) {
			List<Assinatura> assinaturas = FachadaAssinatura.getAssinaturasDoArquivo(channel,
																										new NullMostrarProgresso());
			return assinaturas;
		} catch (IOException e) {
			// Any IOException, not only a missing file, is reported with the file-not-found
			// message and the path.
			throw FabricaExcecao
					.getExcecaoAssinatura(
							String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao
									.getLocalizacaoArquivo()),
							e);
		} catch (ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResultadoValidacaoAssinatura verificarIntegridadeAssinatura(Escrituracao escrituracao)
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
		try (FileInputStream fileInputStream = new FileInputStream(escrituracao.getLocalizacaoArquivo());
				FileChannel channel = fileInputStream.getChannel()) {
			List<Assinatura> assinaturas = FachadaAssinatura.getAssinaturasDoArquivo(channel,
																										new NullMostrarProgresso());
			List<IValidadorAssinatura> validadoresAssinatura = getValidadoresAssinatura();

			long tamanhoOriginalArquivo = 0;

			// Only the first signature is used. The hash covers the bytes before it, minus its tag
			// length, which calculaTamanhoArquivoOriginal also computes.
			if (assinaturas.size() > 0) {
				Assinatura primeiraAssinatura = assinaturas.get(0);
				tamanhoOriginalArquivo = primeiraAssinatura.getPosicaoInicio()
						- primeiraAssinatura.getTag().length();
				byte[] hashArquivo = FachadaAssinatura.getHashDoArquivo(channel,
						new NullMostrarProgresso(),tamanhoOriginalArquivo);

				// The hash of the unsigned content is checked against every signature read, using
				// the same validators as signing.
				List<ResultadoValidacaoAssinatura> resultado = FachadaAssinatura.validarAssinaturasDoArquivo(new NullMostrarProgresso(),
						assinaturas, validadoresAssinatura, hashArquivo);

				if (resultado.size() > 0) {
					ResultadoValidacaoAssinatura resultadoValidacaoAssinatura = resultado.get(0);
					// The first result is returned, and an invalid one has its description
					// replaced by the generic invalid-signature message.
					if (resultadoValidacaoAssinatura.isAssinaturaValida() == false) {
						resultadoValidacaoAssinatura.setDescricaoErro(MensagensSistema.MSG_ASSINATURA_INVALIDA
								.getMensagem());
					}
					return resultadoValidacaoAssinatura;
				}
			}
			// Null signals that the file has no signature, or that validation returned no results.
			return null;
		} catch (IOException e) {
			throw FabricaExcecao
					.getExcecaoAssinatura(
							String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao
									.getLocalizacaoArquivo()),
							e);
		} catch (ExcecaoAssinatura e) {
			// Any library signature error is reported as an invalid signature, keeping the cause.
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
		}
	}

	/**
	 * Retorna a lista de validadores a serem aplicados ao processo de assinatura.
	 *
	 * @return Lista de validadores de assinatura.
	 */
	protected List<IValidadorAssinatura> getValidadoresAssinatura() {
		// Returns a new list on each call, holding the tag, hash and natural-or-legal-person
		// certificate validators in that order. Being protected, it can be overridden to change
		// the validators for both signing and verification.
		List<IValidadorAssinatura> validadoresAssinatura = new ArrayList<>();
		validadoresAssinatura.add(new ValidadorAssinaturaTagValida());
		validadoresAssinatura.add(new ValidadorAssinaturaValidarHash());
		validadoresAssinatura.add(new ValidadorAssinaturaCertificadoPessoaFisicaouJuridica());
		return validadoresAssinatura;
	}

}
