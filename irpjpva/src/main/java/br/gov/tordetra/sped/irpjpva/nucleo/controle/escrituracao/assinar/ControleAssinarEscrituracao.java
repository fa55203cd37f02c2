/*
 * Signs, verifies, lists and removes the digital signatures attached to an escrituração file, and
 * keeps the stored list of required signers and the escrituração state in step with the file.
 * Reading starts in verificarIntegridadeAssinaturas, which hashes the part of the file before the
 * first signature and validates the signatures against that hash; the results are then merged with
 * the signer list into DadosAssinatura entries. Signing checks the descriptor, the file, the
 * signature counts and the file hash, asks the user for signer, certificate and password, then
 * signs, writes the signature into the file and persists the signer and the new state. All
 * database access goes through one lazily opened persistence handle cached in a field.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.assinador.IAssinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.excecao.ExcecaoNaoChecadaAssinatura;
import br.gov.tordetra.assinatura.excluir.ExcluirAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaCertificadoPessoaFisicaouJuridica;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaTagValida;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaValidarHash;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.hash.HashAcaoProgressiva;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualificacaoAssinante;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;
import jsignnet.erro.JSignException;
import jsignnet.infra.IFiltro;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAssinarEscrituracao.class, versao = 1)
public class ControleAssinarEscrituracao implements
		IControleAssinarEscrituracao {
	
	/**
	 * Zero-padded four-digit year, month and day joined by hyphens, applied to a single Date
	 * argument.
	 */
	private static final String FORMATO_DATA_NASCIMENTO = "%1$tY-%1$tm-%1$td";
	/**
	 * Uses two positional arguments, emission date then expiry date, each as day/month/four-digit
	 * year, joined by " a ".
	 */
	private static final String FORMATO_PERIODO_VALIDADE = "%1$td/%1$tm/%1$tY a %2$td/%2$tm/%2$tY";
	/**
	 * Opened on first use by getPersistencia and kept for the life of this instance;
	 * refreshAssinante and getAssinantes also read it directly after calling getPersistencia.
	 */
	private IPersistencia persistencia;

	/**
	 * The first entity passed decides which persistence is opened; later calls reuse the cached
	 * handle whatever entity they pass. A database failure while opening becomes a system error
	 * instead of returning null.
	 */
	private IPersistencia getPersistencia(IEntidadeComPersistenciaPropria entidade) {
		if (persistencia == null) {
			try {				
				persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(entidade);
				
			} catch (ExcecaoBanco e) {				
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}
		return persistencia;
	}
	/**
	 * Any TipoCertificado value other than the two handled cases falls back to "Tipo
	 * Desconhecido".
	 */
	private static String descreverTipoCertificado(TipoCertificado tipo) {
		switch (tipo) {
		case PESSOA_FISICA:
			return "Pessoa Física";
		case PESSOA_JURIDICA:
			return "Pessoa Jurídica";
		default:
			return "Tipo Desconhecido";
		}
	}

	private static String getPeriodoValidadeFormatado(Certificado certificado) {
		return String.format(FORMATO_PERIODO_VALIDADE, certificado
				.getDataEmissao(), certificado.getDataVencimento());
	}
	
	/**
	 * Uses the signer list from getAssinantes, so this path may read or fill the database.
	 */
	@Override
	public List<DadosAssinatura> recuperarInformacoesAssinaturas(IEscrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		return _recuperarInformacoesAssinaturas(escrituracao, getAssinantes(escrituracao));
	}
	
	
	
	/**
	 * Takes the signers kept in memory on the Escrituracao, so the argument must be that concrete
	 * class. If that list is null, recuperarInformacoesAssinatura still falls back to
	 * getAssinantes.
	 */
	public List<DadosAssinatura> recuperarInformacoesAssinaturasSemBanco(IEscrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		return _recuperarInformacoesAssinaturas(escrituracao, ((Escrituracao) escrituracao).getAssinantes());
	}
	
	
	/**
	 * Returns null when the file has no signatures, because verificarIntegridadeAssinaturas then
	 * returns null. Callers such as getTamanhoArquivoOriginal and assinarEscrituracao treat null
	 * as zero signatures.
	 */
	private List<DadosAssinatura> _recuperarInformacoesAssinaturas(IEscrituracao escrituracao, List<? extends IAssinante> listaAssinantes)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {		

		// The first result whose signature is invalid aborts everything with its description, so a
		// list is returned only when every signature in the file passes.
		List<ResultadoValidacaoAssinatura> resultados = verificarIntegridadeAssinaturas(escrituracao);

		if (resultados != null) {
			
			for (ResultadoValidacaoAssinatura r : resultados){
				if(!r.isAssinaturaValida()){
					throw FabricaExcecao.getExcecaoAssinatura(r.getDescricaoErro());
				}
			}
						
			// All signatures share the unsigned prefix, so the first one is enough to derive its
			// length.
			long tamanhoArquivoSemAssinatura = calculaTamanhoArquivoOriginal(escrituracao
					.getLocalizacaoArquivo(), resultados.get(0).getAssinatura());

			return recuperarInformacoesAssinatura(escrituracao, resultados,
					tamanhoArquivoSemAssinatura, listaAssinantes);

		}

		return null;

	}

	/**
	 * Builds one DadosAssinatura per validation result, in file order, copying the hash, the
	 * unsigned length and the error text before the signature-specific fields.
	 */
	private List<DadosAssinatura> recuperarInformacoesAssinatura(IEscrituracao escrituracao,
			List<ResultadoValidacaoAssinatura> resultados,
			long tamanhoArquivoOriginal, List<? extends IAssinante> assinantes) throws ExcecaoAssinatura {

		List<DadosAssinatura> dadosAssinaturas = new ArrayList<DadosAssinatura>(
				resultados.size());
		
		// Callers may pass null, in which case the stored or rebuilt list from getAssinantes is
		// used.
		if (assinantes == null){
			assinantes = getAssinantes(escrituracao);
		}

		for (ResultadoValidacaoAssinatura r : resultados) {

			DadosAssinatura dadosAssinatura = new DadosAssinatura();

			Assinatura assinatura = r.getAssinatura();

			dadosAssinatura.setAssinaturaHashOK(true);
			dadosAssinatura.setAssinaturaOK(r.isAssinaturaValida());

			dadosAssinatura
					.setHashArquivo(UtilitarioHash.formataHash(r
							.getMensagemOriginal()));

			dadosAssinatura.setTamanhoArquivoOriginal(tamanhoArquivoOriginal);
			
			dadosAssinatura.setDescricaoErro(r.getDescricaoErro());

			if (assinatura != null) {
				
				// The qualification code is the tag text from index 12 onward; it must match a
				// signer's getCodigoQualificacao exactly for the label to be found.
				String codQualificacao = (assinatura.getTag().substring(12));
				
				// The labelled block is left at the first matching signer; when none matches, only
				// the code is recorded and the qualification label stays unset.
				buscarQualificacao: {
				if (assinantes != null) {
					for (IAssinante assinanteDaLista : assinantes) {
	
						if (assinanteDaLista.getCodigoQualificacao().equals(codQualificacao)) {
							
							dadosAssinatura.setQualificacao(assinanteDaLista.getQualificador());
							break buscarQualificacao;
							
						}
					}
	
				}
				}
				dadosAssinatura.setCodQualificacao(codQualificacao);
				dadosAssinatura.setBytesAssinatura(assinatura.getBytesAssinatura());				
				dadosAssinatura.setInicioNoArquivo(assinatura.getPosicaoInicio());
				dadosAssinatura.setFimNoArquivo(assinatura.getPosicaoFim());

				Certificado certificado = assinatura.getCertificado();

				// Without a certificate, the signer name, NI, validity and issuer fields stay at
				// their defaults.
				if (certificado != null) {
					dadosAssinatura.setNomeSignatarioCertificado(certificado
							.getNome());
					dadosAssinatura
							.setTipoCertificado(descreverTipoCertificado(certificado
									.getTipo()));

					// NI is the CPF for a personal certificate and the CNPJ otherwise, while the
					// responsible CPF is copied in both cases.
					if (TipoCertificado.PESSOA_FISICA.equals(certificado
							.getTipo()))
						dadosAssinatura.setNi(certificado.getCpf());
					else
						dadosAssinatura.setNi(certificado.getCnpj());

					dadosAssinatura.setCpfResponsavel(certificado.getCpf());

					dadosAssinatura
							.setNumeroSerieCertificado(certificado.getNumeroDeSerie());
					dadosAssinatura
							.setValidade(getPeriodoValidadeFormatado(certificado));
					dadosAssinatura
							.setAutoridadeCertificadoEmissora(certificado.getEmissora());
					
					dadosAssinatura
					.setDataNascimento(formatarDataNascimento(certificado.getDataNascimento()));
					
					
				}

				if (r.isAssinaturaValida() == false
						&& Arrays.equals(r.getMensagemOriginal(), assinatura
								.getDadoAssinado()))
					dadosAssinatura.setAssinaturaHashOK(false);

				Hashtable<Object, Object> atributosDoAssinante;
				try {
					atributosDoAssinante = assinatura.getAtributosAssinante();
				} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
					throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
				}

				// The signed attributes may be null or empty, in which case no escrituração data
				// is attached to the entry.
				if (atributosDoAssinante != null
						&& atributosDoAssinante.size() > 0) {

					// Reads the attribute under the same identifier that the private
					// assinarEscrituracao uses when it signs.
					DEROctetString valor = ((DEROctetString) atributosDoAssinante
							.get("1.3.6.1.4.1.311.88.2.2"));
					if (valor != null) {

						String dadosDaEscrituracao = null;
						try {
							// The octets are decoded as little-endian UTF-16 with no byte-order
							// mark; an unsupported charset is treated as a system error.
							dadosDaEscrituracao = new String(valor.getOctets(),
									"UnicodeLittleUnmarked");
						} catch (UnsupportedEncodingException e) {
							throw FabricaExcecao.getExcecaoErroSistema(e);
						}

						DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura = new DadosDaEscrituracaoNaAssinatura(
								dadosDaEscrituracao);
						dadosAssinatura
								.setDadosDaEscrituracaoNaAssinatura(dadosDaEscrituracaoNaAssinatura);
					}

				}
			}

			dadosAssinaturas.add(dadosAssinatura);

		}
		return dadosAssinaturas;
	}
	
	
	/**
	 * A null date goes through String.format unchanged, and the date conversions print "null" for
	 * it.
	 */
	private String formatarDataNascimento(Date dataNascimento){		
		return String.format(FORMATO_DATA_NASCIMENTO, dataNascimento);
	}

	

	/**
	 * With a signature, the unsigned length is its start position minus the tag length: a start of
	 * 10500 with a 20-character tag gives 10480 bytes. Without one, the whole file length is used.
	 */
	private static long calculaTamanhoArquivoOriginal(
			String localizacaoArquivo, Assinatura assinatura) {
		if (assinatura != null) {

			return assinatura.getPosicaoInicio()
					- assinatura.getTag().length();

		} else {
			return new File(localizacaoArquivo).length();
		}
	}

	/**
	 * Runs the full read and validation, so an invalid signature raises ExcecaoAssinatura here
	 * too; a file with no signatures falls back to its size on disk.
	 */
	@Override
	public long getTamanhoArquivoOriginal(IEscrituracao escrituracao)throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoAssinatura, ExcecaoArquivo {

		List<DadosAssinatura> dadosAssinatura = recuperarInformacoesAssinaturas(escrituracao);

		if (dadosAssinatura != null && dadosAssinatura.size() > 0)
			return dadosAssinatura.get(0).getTamanhoArquivoOriginal(); // Todas
																		// as
																		// assinaturas
																		// têm
																		// o
																		// mesmo
																		// tamanho
																		// de
																		// hash
																		// do
																		// arquivo
		else
			return new File(escrituracao.getLocalizacaoArquivo()).length();
	}

	/**
	 * Returns a failed ResultadoProcessamento for each rule it rejects, and null when the user
	 * backs out while choosing a signer, a certificate or a password, or cancels at the signing
	 * step. Every check runs before anything is written to the file.
	 */
	public ResultadoProcessamento assinarEscrituracao(IEscrituracao iEscrituracao,
			IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura,
			IMostrarProgresso mostrarProgresso) throws ExcecaoAssinatura {
		
		Escrituracao escrituracao = (Escrituracao) iEscrituracao;

		ResultadoProcessamento resultado = new ResultadoProcessamento();
		resultado.setEscrituracao(escrituracao);

		// An inactive descriptor means the file structure changed; the user must confirm before
		// signing continues.
		if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()) {

			if (!interacaoUsuarioAssinatura
					.continuarAssinaturaComArquivoCujaEstruturaFoiAlterada()) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
				return resultado;

			}

		}

		File arquivoEscrituracaoFiscal = new File(escrituracao
				.getLocalizacaoArquivo());

		// Stops early with a message naming the missing path rather than failing later while
		// hashing.
		if (!arquivoEscrituracaoFiscal.exists()) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(String.format(
					MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao
							.getLocalizacaoArquivo()));

			return resultado;

		}

		try {
			
									
			// If signers are stored but none has signed yet, the table is rebuilt from the file
			// records so it matches the current content.
			InterfaceDAO<Assinante> dao = getPersistencia(escrituracao).getDao(Assinante.class);
			List<Assinante> listaAss = dao.selecionarTodos();
			if (listaAss.isEmpty() == false){
				boolean ninguemAssinou = true;
				for (Assinante assinante : listaAss){
					if (assinante.assinou()){
						ninguemAssinou = false;
					}
				}
				if (ninguemAssinou){					
					refreshAssinante(escrituracao);
				}				
			}
			
			
			
			// Counts are compared in this order: a file already signed by every signer is rejected
			// first; then the signatures in the file plus the signers still missing must add up to
			// the total. Example: 3 signers, 1 signature in the file and 1 missing gives 2, not 3,
			// so the count is reported as wrong.
			List<DadosAssinatura> dadosAssinaturas = recuperarInformacoesAssinaturas(escrituracao);
			int assinaturasNoArquivo = (dadosAssinaturas == null? 0 : dadosAssinaturas.size());
			int assinaturasTotais = getAssinantes(escrituracao).size();
			if (assinaturasNoArquivo == assinaturasTotais) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_ASSINADO.getMensagem());
				return resultado;
			}

			int assinaturasFaltantes = getAssinantesQueNaoAssinaram(escrituracao).size();

			if (assinaturasNoArquivo + assinaturasFaltantes != assinaturasTotais) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_QUANTIDADE_ASSINATURAS_INCORRETA.getMensagem());
				return resultado;
			}

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is handed to TratadorExcecao instead of being rethrown, and
			// execution then continues to the hash check.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		// Hashes only the first getTamanhoSemAssinatura bytes, the content that existing
		// signatures cover, inside a progress-reporting task.
		HashAcaoProgressiva calculoHash = new HashAcaoProgressiva(
				arquivoEscrituracaoFiscal, escrituracao.getTamanhoSemAssinatura());
		mostrarProgresso.setTitulo("Assinando "+Formatador.getCNPJFormatado(escrituracao.getCnpj()));
		ControleProgresso controle = new ControleProgresso(calculoHash,
				mostrarProgresso);

		try {

			// A cancelled progress dialog ends signing with the cancellation message, while a hash
			// failure is raised as ExcecaoAssinatura.
			controle.iniciar();

		} catch (ExcecaoAcaoProgressiva e) {
			throw FabricaExcecao.getExcecaoAssinatura(
					"Falha ao calcular o hash da escrituração.", e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
			return resultado;
		}

		// The file must still hash to the value stored for the escrituração; any difference means
		// it changed since it was validated.
		String HashCalculado = UtilitarioHash.formataHash(calculoHash
				.getHashArquivo());

		if (!HashCalculado.equals(escrituracao.getHashArquivoSemAssinatura())) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			return resultado;
		}

		// A null signer means the user backed out, and the method returns null without a result.
		IAssinante assinante = interacaoUsuarioAssinatura.getAssinante(escrituracao);
		
		if (assinante == null){
			
			return null;
		}
		
		
		String ni = ((Assinante)assinante).getNi(); 

		// Only certificates whose NI matches the chosen signer are offered to the user.
		IFiltro filtro = new FiltroCertificado(ni);

		X509CertificadoWrapper certificado = interacaoUsuarioAssinatura.getCertificado(filtro);

		if (certificado == null) {
			return null;
		}
		
		// Runs the ICP-Brasil, person-type and A1/A3 checks and yields the NI as a string: 11
		// zero-padded digits for a personal certificate.
		String niCertificado = validarCertificadoNiString(certificado);
		

		char[] senha = interacaoUsuarioAssinatura.getSenha();

		if (senha == null) {
			return null;
		}
		
		// Compared as text, so the stored NI must use the same format that
		// validarCertificadoNiString produces. The message depends on whether the signer is the
		// contador.
		if (!((Assinante)assinante).getNi().equals(niCertificado)){
			
			resultado.setProcessadoComSucesso(false);
			String msg = assinante.isContador()?
					MensagensSistema.MSG_ECPF_CPF.getMensagem():
						MensagensSistema.MSG_IDENT_ASSIN.getMensagem();			
			resultado.setRetornoProcessamento(String.format(msg, 
					escrituracao.getLocalizacaoArquivo()));
				
			
			return resultado;
		}
		
		try{
			// Validators are built fresh, so the same three rules used during verification also
			// apply at signing.
			Assinatura assinatura = assinarEscrituracao(certificado, senha,
					escrituracao, getValidadoresAssinatura(), assinante);
		
			resultado.setDadosProcessamento(assinatura);
			resultado.setProcessadoComSucesso(true);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_SUCESSO.getMensagem());
		}catch(ExcecaoAssinatura e){			
			
			// The loop appends the message of every throwable except the root and stops at the
			// root. Example: e caused by c1 caused by r gives "msgE#msgC1#", with causa ending as
			// r.
			StringBuilder msg = new StringBuilder();
			Throwable causa;
			
			// percorre a cadeia de causas até a causa raiz, acumulando as mensagens
			for (causa = e; causa.getCause() != null; causa = causa.getCause()) {
				msg.append(causa.getMessage()).append('#');
			}						
				
			LoggerSistema.getLogger().log(
					Level.SEVERE,msg.toString(), causa);				
			
			// A root SignatureException whose messages contain "cancel" is taken as the user
			// cancelling and yields a null result; otherwise each '#' separator becomes a line
			// break in the text shown.
			if (causa instanceof SignatureException){
				
				if (msg.toString().contains("cancel"))
					resultado = null;
				else{				
					String str = msg.toString().replaceAll("#",System.lineSeparator());
					resultado.setRetornoProcessamento(str);
				}
					
			}else if(causa instanceof FileNotFoundException){
				
				resultado.setRetornoProcessamento(MensagensSistema.MSG_IMPOSSIVEL_ASSINAR.getMensagem());
			}
			else{
				resultado.setRetornoProcessamento(causa.getMessage());
			}
			
			
		}catch(ExcecaoBanco e){			
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		return resultado;
	}
	
	
	
	
	/**
	 * Removes signed entries in place from the list getAssinantes returns. The index advances only
	 * when nothing is removed, so no entry is skipped: [signed, signed, unsigned] removes at index
	 * 0 twice, keeps the last one, then stops.
	 */
	public List<? extends IAssinante> getAssinantesQueNaoAssinaram(IEscrituracao escrituracao) {

		List<? extends IAssinante> assinantes = getAssinantes(escrituracao);
		for (int i = 0; i < assinantes.size();) {
			if (assinantes.get(i).assinou()) {
				assinantes.remove(i);
			} else {
				i++;
			}
		}

		return assinantes;
	}
	
	
	/**
	 * Same in-place removal, applied after the unsigned filter, dropping any signer marked as
	 * contador.
	 */
	public List<? extends IAssinante> getOutrosQueNaoAssinaram(IEscrituracao escrituracao) {
				
		List<? extends IAssinante> assinantes = getAssinantesQueNaoAssinaram(escrituracao);
		for (int i = 0; i < assinantes.size();) {
			if (assinantes.get(i).isContador()) {
				assinantes.remove(i);
			} else {
				i++;
			}
		}

		return assinantes;
	}
	
	
	/**
	 * Deletes every stored signer and rebuilds the table from the "0930" records. It is called
	 * only when no stored signer has signed, so no signed flag is lost. Read and persistence
	 * errors go to TratadorExcecao.
	 */
	private void refreshAssinante(Escrituracao escrituracao){
		InterfaceDAO<Assinante> dao = getPersistencia(escrituracao).getDao(Assinante.class);
		try{			
			dao.removerTodos();
			
			// Reads the field directly; this is safe only because getPersistencia was called just
			// above and filled it.
			for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(
					escrituracao.getDescritor().getMetadadosRegistro("0930")))
			{
				Assinante a = new Assinante();
				a.setNome(registro.getCampo("IDENT_NOM")
						.getValor());

				a.setNi(registro.getCampo("IDENT_CPF_CNPJ")
						.getValor());
				a.setQualificador(TabelaQualificacaoAssinante.getSingleton().getItem(
						registro.getCampo("IDENT_QUALIF").getValor())
						.getDescricao());

				a.setCodigoQualificacao(registro.getCampo("IDENT_QUALIF")
						.getValor());
				
				dao.inserir(a);
			}
			
			
		}catch(ExcecaoAcessoPersistencia e){
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}catch(ExcecaoLeituraTabelaExterna e){			
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}		
		
	}
	
	
	
	/**
	 * Returns null for an Ecd. Without a database name it returns the in-memory list of an
	 * Escrituracao, or null for any other type. Otherwise it reads the stored signers and builds
	 * them from the records when there are none. On a persistence or table error it returns
	 * whatever list it had reached, possibly null.
	 */
	public List<? extends IAssinante> getAssinantes(IEscrituracao escrituracao) {

		List<? extends IAssinante> assinantes = null;
		
		try {

			if (escrituracao instanceof Ecd){
				return null;
			}		
			
			
			if (escrituracao.getNomeBD() ==  null){
				if (escrituracao instanceof Escrituracao){
					assinantes =  ((Escrituracao)escrituracao).getAssinantes();
				}
				
				return assinantes;
			}
			
			// Each signer is mapped the same way as in refreshAssinante: name, CPF/CNPJ,
			// qualification label looked up in the qualification table, and the raw qualification
			// code.
			InterfaceDAO<Assinante> dao = getPersistencia(escrituracao).getDao(Assinante.class);

			assinantes = dao.selecionarTodos();
			
			if (assinantes.size() == 0){
				// sem assinantes gravados: monta a lista a partir dos registros 0930

				for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(
						escrituracao.getDescritor().getMetadadosRegistro("0930")))
				 {
					Assinante a = new Assinante();
					a.setNome(registro.getCampo("IDENT_NOM")
							.getValor());

					a.setNi(registro.getCampo("IDENT_CPF_CNPJ")
							.getValor());
					a.setQualificador(TabelaQualificacaoAssinante.getSingleton().getItem(
							registro.getCampo("IDENT_QUALIF").getValor())
							.getDescricao());

					a.setCodigoQualificacao(registro.getCampo("IDENT_QUALIF")
							.getValor());
					
					dao.inserir(a);
				}				
				// Selects again after inserting so the returned objects are the persisted ones
				// rather than the local instances.
				assinantes = dao.selecionarTodos();
			}			
			


		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);

		} catch (ExcecaoLeituraTabelaExterna e) {
			
			TratadorExcecao.getSingleton().tratarExcecao(e);
			

		}

		return assinantes;

	}

	/**
	 * Checks in order: accepted by the ICP-Brasil filter, a personal or company certificate, and
	 * type A1 or A3. Each failure raises ExcecaoAssinatura with its own message, and an
	 * IOException while parsing is a system error.
	 */
	private CertificadoICPBrasil validarCertificadoBase(X509CertificadoWrapper certificado) throws ExcecaoAssinatura  {
		
		if (!FiltroICP.singleton().isCertificadoValido(certificado)) { 
			throw FabricaExcecao.getExcecaoAssinatura(
					MensagensSistema.MSG_CERTIFICADO_ICPBRASIL.getMensagem());
		}
		CertificadoICPBrasil cert;
		try {
			cert = FabricaCertificadoICPBrasil.criarCertificado(certificado);
			if (cert.eCertificadoPessoaFisica() == false && cert.eCertificadoPessoaJuridica() == false) {
				
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ECNPJ_OU_ECPF.getMensagem());
			}
			
			String tipo = cert.getTipoCertificado();
			if (!(tipo.equals("A1") || tipo.equals("A3"))) {
				
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_A1_A3.getMensagem());
			}
		} catch (IOException e) {
			
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
										
		return cert;
	}
	
	
	/**
	 * Returns the certificate NI as a number, so any leading zeros of a CPF are lost.
	 */
	public long validarCertificado(X509CertificadoWrapper certificado) throws ExcecaoAssinatura {
			
		
		
		try {
						
			return validarCertificadoBase(certificado).getNI();
		} catch (IOException | JSignException e) {
			
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	/**
	 * For a personal certificate the NI is padded to 11 digits, for example 1234567 becomes
	 * "00001234567"; otherwise the value of extension "2.16.76.1.3.3" is returned as is.
	 */
	public String validarCertificadoNiString(X509CertificadoWrapper certificado) throws ExcecaoAssinatura {
				
		CertificadoICPBrasil cert = validarCertificadoBase(certificado);
																
		String ni;
		try {			
			if (cert.eCertificadoPessoaFisica()) {
				ni =  String.format("%011d", cert.getNI());
			}else{				
				ni = cert.getValorExtensao("2.16.76.1.3.3");
			}
			
		} catch (IOException | JSignException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return ni;
	}

	
		

	/**
	 * Signs the stored hash of the unsigned content instead of hashing again, relying on the
	 * caller having compared it with the file. It then writes the signature, records the new file
	 * hash, marks the signer and updates the escrituração state, in that order.
	 */
	private Assinatura assinarEscrituracao(X509CertificadoWrapper certificado,
			char[] senha, Escrituracao escrituracao,
			List<IValidadorAssinatura> validadoresAssinatura, IAssinante assinante) throws ExcecaoAssinatura, ExcecaoBanco {
		

		IAssinador assinador = new Assinador();
		Assinatura assinatura = null;

		// Trecho de código para associar atributos para um arquivo de
		// escrituracao
		ASN1ObjectIdentifier documentDescriptionOid = new ASN1ObjectIdentifier(
				"1.3.6.1.4.1.311.88.2.2");

		// The application version, descriptor id and descriptor version are embedded as a signed
		// attribute so recuperarInformacoesAssinatura can read them back later.
		DadosDaEscrituracaoNaAssinatura dadosEscrituracao = new DadosDaEscrituracaoNaAssinatura(
				VersaoAplicativo.getVersaoProduto(), escrituracao
						.getEnumXmlDescritorEscrituracao().getIdDescritor(),
				escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());

		ASN1Set descriptionSet = new DERSet(new DEROctetString(dadosEscrituracao
				.getDadosFormatados().getBytes()));
		Attribute documentDescription = new Attribute(documentDescriptionOid,
				descriptionSet);

		Hashtable<Object, Object> hashTableAtributos = new Hashtable<Object, Object>();
		hashTableAtributos.put(documentDescriptionOid, documentDescription);

		try {
						
			
			// The sequence number is the count of signers who already signed plus one, as two
			// digits, followed by the qualification code. Example: 3 signers with 2 unsigned gives
			// 3 - 2 + 1 = 2, so "02" plus the code. It must be built before this signer is marked
			// as signed.
			String complementoTag = String.format("%02d",getAssinantes(escrituracao).size() -   getAssinantesQueNaoAssinaram(escrituracao).size() + 1) +   assinante.getCodigoQualificacao();			

			assinatura = assinador.assinar(UtilitarioHash
					.getHashBytes(escrituracao.getHashArquivoSemAssinatura()),
					certificado, senha, validadoresAssinatura,
					hashTableAtributos, complementoTag);

			// Appends the signature bytes and tag to the file on disk; a library signing error is
			// rewrapped with its message and cause.
			FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura
					.getBytesAssinatura(), assinatura.getTag(), escrituracao
					.getLocalizacaoArquivo());
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		}

		// The file changed on disk, so its SHA-1 is computed again and stored.
		escrituracao.setHashArquivoDisco(UtilitarioHash
				.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));
				
		// The signer must be marked and saved before the unsigned count below, or the state would
		// stay partial after the last signature.
		assinante.setAssinouBooleano(true);
		
		InterfaceDAO<Assinante> dao = getPersistencia(escrituracao).getDao(Assinante.class);
		
		try {
			dao.atualizar((Assinante) assinante);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		if(getAssinantesQueNaoAssinaram(escrituracao).size() > 0){
			escrituracao.setEstado(EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO);
		}else{
			escrituracao.setEstado(EnumEstadoEscrituracao.ASSINADA);
		}
		// The new state and disk hash are saved through the master DAO, apart from the
		// escrituração's own persistence.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao()
				.atualizar(escrituracao);

		return assinatura;

	}

	/**
	 * Reads the signatures without validating them; the stream is always closed, and a close
	 * failure is ignored.
	 */
	public List<Assinatura> getAssinaturasDaEscrituracao(IEscrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		FileInputStream fis = null;

		try {

			fis = new FileInputStream(escrituracao.getLocalizacaoArquivo());

			FileChannel channel = fis.getChannel();

			List<Assinatura> assinaturas =

			FachadaAssinatura.getAssinaturasDoArquivo(channel,
					new NullMostrarProgresso());
			
			return assinaturas;

		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoAssinatura(String.format(
					MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao
							.getLocalizacaoArquivo()), e);
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		} finally {

			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					
				}
			}
		}
	}

	/**
	 * Returns null when the file has no signatures. Otherwise it hashes the bytes before the first
	 * signature's tag and validates each signature against that hash with the standard validators.
	 */
	@Override
	public List<ResultadoValidacaoAssinatura> verificarIntegridadeAssinaturas(
			IEscrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {

		List<ResultadoValidacaoAssinatura> resultado = null;

		FileInputStream fis = null;

		try {

			fis = new FileInputStream(escrituracao.getLocalizacaoArquivo());

			FileChannel channel = fis.getChannel();

			List<Assinatura> assinaturas =

			FachadaAssinatura.getAssinaturasDoArquivo(channel,
					new NullMostrarProgresso(), 5);

			if (assinaturas.size() > 0) {

				Assinatura primeiraAssinatura = assinaturas.get(0);
				// Example: first signature at position 8200 with a 20-character tag means the
				// first 8180 bytes are hashed.
				long tamanhoOriginalArquivo = (primeiraAssinatura
						.getPosicaoInicio() - primeiraAssinatura.getTag()
						.length());

				byte[] hashArquivo = FachadaAssinatura.getHashDoArquivo(channel,
						new NullMostrarProgresso(), tamanhoOriginalArquivo);

				resultado = FachadaAssinatura.validarAssinaturasDoArquivo(
						new NullMostrarProgresso(), assinaturas,
						getValidadoresAssinatura(), hashArquivo);

				// Each invalid result's own description is replaced with the generic
				// invalid-signature message, which _recuperarInformacoesAssinaturas then raises.
				for (ResultadoValidacaoAssinatura r : resultado) {
					if (r.isAssinaturaValida() == false) {
						r.setDescricaoErro(MensagensSistema.MSG_ASSINATURA_INVALIDA
								.getMensagem());
					}
				}

			}

		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoAssinatura(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML
					.getMensagem(), escrituracao.getLocalizacaoArquivo()), e);
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA
					.getMensagem(), e);
		} finally {

			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}

		return resultado;
	}

	/**
	 * Returns a new list on each call, in this order: tag check, hash check, then
	 * personal-or-company certificate check. Subclasses can override it to change the rules for
	 * both signing and verification.
	 */
	protected List<IValidadorAssinatura> getValidadoresAssinatura() {
		List<IValidadorAssinatura> validadoresAssinatura = new ArrayList<IValidadorAssinatura>();
		validadoresAssinatura.add(new ValidadorAssinaturaTagValida());
		validadoresAssinatura.add(new ValidadorAssinaturaValidarHash());
		validadoresAssinatura
				.add(new ValidadorAssinaturaCertificadoPessoaFisicaouJuridica());
		return validadoresAssinatura;
	}
	
	/**
	 * Requires at least one signature. The unsigned length comes from getTamanhoArquivoOriginal,
	 * which validates every signature, so a file with an invalid signature raises
	 * ExcecaoAssinatura here.
	 */
	public ResultadoProcessamento excluirAssinaturaDigital(IEscrituracao iEscrituracao)
			throws ExcecaoBanco, ExcecaoArquivo,
			ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura {
		
		
		
		ExcluirAssinatura assinatura = new ExcluirAssinatura();
		Escrituracao escrituracao = (Escrituracao) iEscrituracao;
		boolean assinaturaExcluidaSucesso = false;

		ResultadoProcessamento resultadoProcessamento = new ResultadoProcessamento();
		resultadoProcessamento.setEscrituracao(escrituracao);

		// Confirmando se é um arquivo assinado.
		List<Assinatura> assinaturas = getAssinaturasDaEscrituracao(escrituracao);

		if (assinaturas.size() < 1) {

			resultadoProcessamento.setProcessadoComSucesso(false);
			resultadoProcessamento
					.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR
							.getMensagem());

			return resultadoProcessamento;

		} else {

			assinaturaExcluidaSucesso = assinatura
					.excluirAssinaturaEscrituracao(new File(escrituracao
							.getLocalizacaoArquivo()),
							getTamanhoArquivoOriginal(escrituracao));

			// On success the escrituração returns to VALIDADA, with its disk hash recomputed and
			// saved; otherwise the result reports that no signatures were found.
			if (assinaturaExcluidaSucesso) {
				escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
				escrituracao.setHashArquivoDisco(UtilitarioHash
						.geraHashSHA1(new File(escrituracao
								.getLocalizacaoArquivo())));
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao()
						.atualizar(escrituracao);

				resultadoProcessamento.setProcessadoComSucesso(true);
				resultadoProcessamento
						.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_REMOVIDA_SUCESSO
								.getMensagem());

			} else {
				resultadoProcessamento.setProcessadoComSucesso(false);
				resultadoProcessamento
						.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS
								.getMensagem());
			}

			return resultadoProcessamento;

		}
	}




	/**
	 * Passed to the certificate prompt so only certificates belonging to the given NI are listed.
	 */
	private class FiltroCertificado implements IFiltro {

		String ni;

		public FiltroCertificado(String ni) {
			this.ni = ni;
		}

		@Override
		public boolean isCertificadoValido(X509CertificadoWrapper certificado) {

			// Certificates rejected by the ICP-Brasil filter are excluded before any NI
			// comparison.
			if (!FiltroICP.singleton().isCertificadoValido(certificado)) {
				return false;
			}

			CertificadoICPBrasil certificadoIcp;
			try {
				// A certificate the factory cannot parse is rethrown as an unchecked signing
				// exception instead of being silently skipped.
				certificadoIcp = FabricaCertificadoICPBrasil
						.criarCertificado(certificado);
			} catch (IllegalArgumentException e) {
				throw new ExcecaoNaoChecadaAssinatura(e);

			}
			try {
				if (certificadoIcp.eCertificadoPessoaFisica()) {
					// A personal certificate compares NIs as numbers, so "00001234567" matches
					// 1234567; a company certificate compares the NI text with the extension value
					// exactly.
					return Long.parseLong(ni) == certificadoIcp.getNI();
				} else {
					return ni.equals(certificadoIcp
							.getValorExtensao("2.16.76.1.3.3"));
				}
			} catch (Exception e) {
				// Any failure during the comparison, such as a non-numeric NI that makes parseLong
				// throw, excludes the certificate.
				return false;
			}
		}
	}
	
}
