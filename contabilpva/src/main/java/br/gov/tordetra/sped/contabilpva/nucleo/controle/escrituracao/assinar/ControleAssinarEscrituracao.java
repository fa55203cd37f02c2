/*
 * Signs SPED accounting bookkeeping files with ICP-Brasil certificates, reads and validates the
 * signatures already in a file, and removes them. The file is the source of truth for signatures,
 * while the signer lists come either from the parsed file or from the embedded database, which is
 * rebuilt from the J930 and J932 records before signing. Signing checks that the signature count
 * is consistent, the file is unchanged and the chosen certificate matches the registered signer.
 * It then appends the signature, re-hashes the file and marks the signer. Finally it moves the
 * bookkeeping to PARCIALMENTE_ASSINADO or ASSINADA and saves it, and removing the signatures sets
 * it back to VALIDADA.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.excecao.ExcecaoNaoChecadaAssinatura;
import br.gov.tordetra.assinatura.excluir.ExcluirAssinatura;
import br.gov.tordetra.assinatura.excluir.IExcluirAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.filtro.FiltroCertificadoAutenticacaoServidor;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaCertificadoPessoaFisicaouJuridica;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaTagValida;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaValidarHash;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.hash.HashAcaoProgressiva;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.log.LoggerComponente;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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
import java.util.Map;
import java.util.stream.Collectors;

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

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial=1, versaoFinal=1)
@VersaoServico(interfaceServico=IControleAssinarEscrituracao.class, versao=1)
public class ControleAssinarEscrituracao implements IControleAssinarEscrituracao {

	/**
	 * Pattern for a birth date as four-digit year, month and day joined by hyphens; month and day
	 * are zero-padded by the %tm and %td conversions.
	 */
	private static final String FORMATO_DATA_NASCIMENTO = "%1$tY-%1$tm-%1$td";
	/**
	 * Pattern for the validity period: argument 1 (issue date) and argument 2 (expiry date), each
	 * as day/month/four-digit year, joined by " a ".
	 */
	private static final String FORMATO_PERIODO_VALIDADE = "%1$td/%1$tm/%1$tY a %2$td/%2$tm/%2$tY";
	
	/**
	 * Persistence opened lazily by getPersistencia and cached for the life of this instance; the
	 * sync methods read this field directly after calling getPersistencia, which is what
	 * guarantees it is set.
	 */
	private IPersistencia persistencia;

	/**
	 * Opens the persistence for the given entity only on the first call; later calls return the
	 * cached one even when a different entity is passed, so one instance should serve a single
	 * bookkeeping. A database failure becomes a system-error exception.
	 */
	private IPersistencia getPersistencia(EntidadeDeArquivoImportado entidadeArquivoImportado) {

		if (persistencia == null) {
			// Se a conexão não foi aberta então abre a conexão
			try {
				persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(entidadeArquivoImportado);
			} catch (ExcecaoBanco e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}
		return persistencia;
	}


	/**
	 * Maps the certificate type to a display label; any constant other than the two person types
	 * yields "Tipo Desconhecido".
	 */
	private static String descreverTipoCertificado(TipoCertificado tipo) {

		switch(tipo) {
		case PESSOA_FISICA:
			return "Pessoa Física";
		case PESSOA_JURIDICA:
			return "Pessoa Jurídica";
		}
		return "Tipo Desconhecido";
	}

	private static String getPeriodoValidadeFormatado(Certificado certificado) {

		// Fills the period pattern with issue date then expiry date, giving text of the form
		// "dd/mm/yyyy a dd/mm/yyyy".
		return String.format(FORMATO_PERIODO_VALIDADE, certificado.getDataEmissao(), certificado.getDataVencimento());
	}

	@Override
	public List<DadosAssinatura> recuperarInformacoesAssinaturas(EntidadeDeArquivoImportado entidadeArquivoImportado, boolean leiaute1) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
		// Uses the combined signer list (bookkeeping signers plus term signers when the
		// bookkeeping has a term signature); the layout flag only affects how signers are read
		// from the file.
		return _recuperarInformacoesAssinaturas(entidadeArquivoImportado, getListaAssinates(entidadeArquivoImportado, leiaute1));
	}


	@Override
	public List<DadosAssinatura> recuperarInformacoesAssinaturasSemBanco(Escrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		// getAssinantes still reads from the database when the entity has a database name; only
		// when it has none are signers parsed from the file.
		List<IAssinante> assinantes = this.getAssinantes(escrituracao, false);
		if(escrituracao.contemAssinaturaTermo()) // Se a escrituração possuir assinatura do termo recuperar os assinantes responsável pelo termo
			assinantes.addAll(this.getAssinantesTermo(escrituracao));
		return _recuperarInformacoesAssinaturas(escrituracao, assinantes);
	}



	/**
	 * Returns null when the file has no signatures; otherwise every signature must be valid or an
	 * assinatura exception carrying the first invalid one's description is thrown, so a returned
	 * list contains only valid entries.
	 */
	private List<DadosAssinatura> _recuperarInformacoesAssinaturas(EntidadeDeArquivoImportado entidadeArquivoImportado, List<IAssinante> listaAssinantes) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		List<ResultadoValidacaoAssinatura> resultados = verificarIntegridadeAssinaturas(entidadeArquivoImportado);

		if (resultados != null) {

			for (ResultadoValidacaoAssinatura r : resultados) {
				if (!r.isAssinaturaValida()) {
					throw FabricaExcecao.getExcecaoAssinatura(r.getDescricaoErro());
				}
			}

			// The original (unsigned) size is derived from the first signature, since every
			// signature is appended after the original content.
			long tamanhoArquivoSemAssinatura = calculaTamanhoArquivoOriginal(entidadeArquivoImportado.getLocalizacaoArquivo(), resultados.get(0).getAssinatura());
			return recuperarInformacoesAssinatura(resultados, tamanhoArquivoSemAssinatura, listaAssinantes, false);

		} else {
			return null;
		}
	}



	private List<DadosAssinatura> recuperarInformacoesAssinatura(List<ResultadoValidacaoAssinatura> resultados, long tamanhoArquivoOriginal, List<IAssinante> assinantes, boolean leiaute1)
			throws ExcecaoAssinatura {

		// Builds one DadosAssinatura per validation result, in file order, before the final sort.
		List<DadosAssinatura> dadosAssinaturas = new ArrayList<DadosAssinatura>(resultados.size());

		for (ResultadoValidacaoAssinatura r : resultados) {
			DadosAssinatura dadosAssinatura = new DadosAssinatura();
			IAssinante a;
			Assinatura assinatura = r.getAssinatura();

			// Starts as true and is cleared only by setaDadosEscrituracao under its specific
			// condition.
			dadosAssinatura.setAssinaturaHashOK(true);
			dadosAssinatura.setAssinaturaOK(r.isAssinaturaValida());

			// The original message is the hash the signature covers, formatted as text for
			// display.
			dadosAssinatura.setHashArquivo(UtilitarioHash.formataHash(r.getMensagemOriginal()));
			dadosAssinatura.setTamanhoArquivoOriginal(tamanhoArquivoOriginal);
			dadosAssinatura.setDescricaoErro(r.getDescricaoErro());
			dadosAssinatura.setAssinanteTermo(false);

			if (assinatura != null) {

				// Everything from character index 12 of the tag onward is treated as the
				// qualification code, which is then matched against each signer's COD_ASSIN value.
				String codQualificacao = assinatura.getTag().substring(12);
				if (assinantes != null) {
					for (IAssinante ia : assinantes) {
						a = (IAssinante) ia;

						// The first signer whose code matches supplies the qualification text; the
						// term flag is true only when that signer's exact class is AssinanteTermo.
						if (a.getCodigoQualificacao().equals(codQualificacao)) {
							dadosAssinatura.setQualificacao(a.getQualificador());
							dadosAssinatura
									.setAssinanteTermo(a.getClass().equals(AssinanteTermo.class));
							break;
						}
					}
				}

				dadosAssinatura.setCodQualificacao(codQualificacao);
				dadosAssinatura.setBytesAssinatura(assinatura.getBytesAssinatura());
				dadosAssinatura.setInicioNoArquivo(assinatura.getPosicaoInicio());
				dadosAssinatura.setFimNoArquivo(assinatura.getPosicaoFim());

				Certificado certificado = assinatura.getCertificado();

				// Certificate-derived fields are filled only when the signature carries a
				// certificate.
				setaDadosAssinatura(assinantes, dadosAssinatura, codQualificacao, certificado);
				// Reads the bookkeeping description attribute from the signature, if present.
				setaDadosEscrituracao(r, dadosAssinatura, assinatura);


			}

			dadosAssinaturas.add(dadosAssinatura);
		}
		// Boolean ordering puts false before true, so bookkeeping signatures come first and term
		// signatures last; List.sort is stable, so file order is kept within each group.
		dadosAssinaturas.sort((o1, o2) -> o1.getAssinanteTermo().compareTo(o2.getAssinanteTermo()));
		return dadosAssinaturas;
	}



	/**
	 * Copies certificate data into the result and looks up the responsible-legal flag of the
	 * registered signer that matches both the certificate identifier and the qualification code.
	 */
	private void setaDadosAssinatura(List<IAssinante> assinantes,
			DadosAssinatura dadosAssinatura, String codQualificacao,
			Certificado certificado) {
		if (certificado != null) {
			if (assinantes != null) {
				for (IAssinante ia : assinantes) {
					// Each signer is cast to Assinante; this holds for term signers too, since
					// AssinanteTermo instances are passed where an Assinante is expected.
					Assinante a = (Assinante) ia;
					// A registered identifier longer than 11 characters is treated as a company
					// number, so the certificate's CNPJ is compared; otherwise the certificate's
					// CPF is compared. For example, a 14-character value is compared with
					// getCnpj().
					String ni = (a.getCpf().length() > 11) ? certificado.getCnpj()
							: certificado.getCpf();

					if ( a.getCpf().equals(ni)
							&& a.getCodigoQualificacao().equals(codQualificacao)) {
						dadosAssinatura.setResponsavelLegal(a.getResponsavelLegal());
						break;
					}

				}
			}
			dadosAssinatura.setNomeSignatarioCertificado(certificado.getNome());
			dadosAssinatura.setTipoCertificado(descreverTipoCertificado(certificado.getTipo()));
			// NI shows the CPF for natural-person certificates and the CNPJ otherwise, while
			// cpfResponsavel always takes the certificate's CPF.
			if (TipoCertificado.PESSOA_FISICA.equals(certificado.getTipo())) {
				dadosAssinatura.setNi(certificado.getCpf());
			} else {
				dadosAssinatura.setNi(certificado.getCnpj());
			}
			dadosAssinatura.setCpfResponsavel(certificado.getCpf());
			dadosAssinatura.setNumeroSerieCertificado(certificado.getNumeroDeSerie());
			dadosAssinatura.setValidade(getPeriodoValidadeFormatado(certificado));
			dadosAssinatura.setAutoridadeCertificadoEmissora(certificado.getEmissora());
			dadosAssinatura.setDataNascimento(formatarDataNascimento(certificado.getDataNascimento()));
		}
	}


	private void setaDadosEscrituracao(ResultadoValidacaoAssinatura r,
			DadosAssinatura dadosAssinatura, Assinatura assinatura) throws ExcecaoAssinatura {
		// The hash flag is cleared only when the signature failed validation and the validated
		// message equals the data embedded in the signature.
		if (!r.isAssinaturaValida() && Arrays.equals(r.getMensagemOriginal(), assinatura.getDadoAssinado())) {
			dadosAssinatura.setAssinaturaHashOK(false);
		}

		Map<Object, Object> atributosDoAssinante = null;
		try {
			atributosDoAssinante = assinatura.getAtributosAssinante();
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		}

		if (atributosDoAssinante != null && atributosDoAssinante.size() > 0) {
			// Looks up the signed attribute under the same OID that the private
			// assinarEscrituracao writes, expecting an octet string.
			DEROctetString valor = (DEROctetString) atributosDoAssinante.get("1.3.6.1.4.1.311.88.2.2");
			if (valor != null) {
				String dadosDaEscrituracao = null;
				try {
					// "UnicodeLittleUnmarked" is Java's charset name for little-endian UTF-16
					// without a byte-order mark.
					dadosDaEscrituracao =  new String(valor.getOctets(), "UnicodeLittleUnmarked");
				} catch (UnsupportedEncodingException e) {
					//Não esperamos o tratamento desta exceção, pois a codificacao é conhecida
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}
				// The decoded text is handed to DadosDaEscrituracaoNaAssinatura, which parses the
				// product version and descriptor data from it.
				DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura = new DadosDaEscrituracaoNaAssinatura(dadosDaEscrituracao);
				dadosAssinatura.setDadosDaEscrituracaoNaAssinatura(dadosDaEscrituracaoNaAssinatura);
			}

		}
	}

	/**
	 * Gera string de data com formato aaaa-mm-dd
	 *
	 * @param dataNascimento
	 * @return string formatada.
	 */
	private String formatarDataNascimento(Date dataNascimento) {

		// Applies the year-month-day pattern to the date passed in.
		return String.format(FORMATO_DATA_NASCIMENTO, dataNascimento);
	}

	/**
	 * With a signature, the original size is the start of the signature block minus the tag
	 * length. For example, a signature starting at byte 1050 with a 30-character tag gives 1020
	 * bytes. Without one, the whole file length is returned.
	 */
	private static long calculaTamanhoArquivoOriginal(String localizacaoArquivo, Assinatura assinatura) {

		if (assinatura != null) {
			return assinatura.getPosicaoInicio() - assinatura.getTag().length();
		} else {
			return new File(localizacaoArquivo).length();
		}
	}

	@Override
	public long getTamanhoArquivoOriginal(Escrituracao escrituracao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo {

		// This throws if any signature in the file is invalid, because it goes through the
		// validating path.
		List<DadosAssinatura> dadosAssinatura = recuperarInformacoesAssinaturas(escrituracao, false);
		if (dadosAssinatura != null && !dadosAssinatura.isEmpty()) {
			// All entries carry the same original size, so the first is enough.
			return dadosAssinatura.get(0).getTamanhoArquivoOriginal();
		} else {
			// An unsigned file (null or empty list) is its own original size.
			return new File(escrituracao.getLocalizacaoArquivo()).length();
		}
	}



	@Override
	public ResultadoProcessamento assinarEscrituracao(
			Escrituracao escrituracao,
			IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura,
			IMostrarProgresso mostrarProgresso) throws ExcecaoAssinatura {

		ResultadoProcessamento resultado = new ResultadoProcessamento();
		resultado.setEscrituracao(escrituracao);

		// When the descriptor used for this bookkeeping is no longer active, the user must
		// explicitly accept signing a file whose structure changed; refusing returns a failed
		// "signature cancelled" result.
		if(!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo() && !interacaoUsuarioAssinatura.continuarAssinaturaComArquivoCujaEstruturaFoiAlterada()) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
			return resultado;
		}

		File arquivoEscrituracao = new File(escrituracao.getLocalizacaoArquivo());
		if (!arquivoEscrituracao.exists()) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao.getLocalizacaoArquivo()));
			return resultado;
		}
		// Rebuilds the signer tables from J930/J932 first, so the counts below reflect the records
		// in the database.
		this.sincronizaAssinantesBanco(escrituracao);
		// Verificar se o arquivo já está assinado
		try {
			List<DadosAssinatura> dadosAssinaturas = this.recuperarInformacoesAssinaturas(escrituracao, false);
			int assinaturasNoArquivo = dadosAssinaturas == null ? 0 : dadosAssinaturas.size();

			int assinaturasTotais = this.getListaAssinates(escrituracao, false).size();

			// Equal counts mean every expected signer has already signed, for example 2 signatures
			// in the file and 2 registered signers.
			if (assinaturasNoArquivo == assinaturasTotais) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_ASSINADO.getMensagem());
				return resultado;
			}

			int assinaturasFaltantes = this.getAssinantesQueNaoAssinaram(escrituracao).size();
			// Signatures present plus signers still pending must equal the total. For example, a
			// total of 3 with 1 in the file needs exactly 2 pending; 1 pending would give the
			// incorrect-count message.
			if ((assinaturasNoArquivo + assinaturasFaltantes) != assinaturasTotais) {
				resultado.setProcessadoComSucesso(false);
				resultado.setRetornoProcessamento(
						MensagensSistema.MSG_QUANTIDADE_ASSINATURAS_INCORRETA
								.getMensagem());
				return resultado;
			}
		} catch (ExcecaoProcessoCanceladoOuFechado | ExcecaoArquivo e) {

			// These checked exceptions are not expected at this point and are rethrown as a system
			// error.
			throw FabricaExcecao.getExcecaoErroSistema(e);// NUNCA DEVERIA ACONTECER
		}

		// Hashes the whole file with progress display; the user can cancel, which yields a
		// cancelled result instead of an exception.
		HashAcaoProgressiva calculoHash = new HashAcaoProgressiva(arquivoEscrituracao, arquivoEscrituracao.length());
		mostrarProgresso.setTitulo("Assinando " + Formatador.getCNPJFormatado(escrituracao.getCnpj()));
		ControleProgresso controle = new ControleProgresso(calculoHash, mostrarProgresso);
		try {
			controle.iniciar();
		} catch (ExcecaoAcaoProgressiva e) {
			throw FabricaExcecao.getExcecaoAssinatura("Falha ao calcular o hash da escrituração.", e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
			return resultado;
		}

		String HashCalculado = UtilitarioHash.formataHash(calculoHash.getHashArquivo());
		// Comparing with the stored hash detects changes made to the file on disk after it was
		// registered; any difference aborts with the modified-file message.
		if (!HashCalculado.equals(escrituracao.getHashArquivoDisco())) {
			resultado.setProcessadoComSucesso(false);
			resultado.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			return resultado;
		}

		// The interaction may return null for the signer, the certificate or the password; each
		// case ends the method with a null result rather than a ResultadoProcessamento.
		IAssinante assinante = interacaoUsuarioAssinatura.getAssinante(escrituracao);
		if(assinante==null){
			return null;
		}
		// The registered identifier may hold a CPF or a CNPJ.
		String ni = ((Assinante) assinante).getCpf();

		// The filter limits the certificates offered to the user to ICP-Brasil ones whose
		// identifier matches this signer.
		IFiltro filtro = new FiltroCertificado(ni);

		X509CertificadoWrapper certificado = interacaoUsuarioAssinatura.getCertificado(filtro);
		if (certificado == null) {
			return null;
		}

		// Validates the certificate before asking for the password, so an ICP-Brasil, person-type
		// or A1/A3 failure surfaces as an assinatura exception without a password prompt.
		String niCertificado = validarCertificadoNiString(certificado);

		char [] senha = interacaoUsuarioAssinatura.getSenha();
		if (senha==null) {
			return null;
		}

		// The signer's registered identifier must equal the certificate's identifier string. For
		// natural persons that string is zero-padded to 11 digits, so a numeric identifier of
		// 1234567890 becomes "01234567890".
		if (!((Assinante) assinante).getCpf().equals(niCertificado)) {
			resultado.setProcessadoComSucesso(false);

			// The message differs for accountant signers versus other signers; both are formatted
			// with the file path.
			String msg = assinante.isContador() ? MensagensSistema.MSG_ECPF_CPF.getMensagem()
					: MensagensSistema.MSG_IDENT_ASSIN.getMensagem();

			resultado.setRetornoProcessamento(String.format(msg, escrituracao.getLocalizacaoArquivo()));
			return resultado;
		}


		// Delegates the actual signing and the error-to-result mapping to the private overload.
		return assinarEscrituracao(escrituracao, resultado, assinante, certificado, senha);


	}



	@Override
	public void sincronizaAssinantesBanco(Escrituracao escrituracao) {

		// J932 (term signers) is synchronized only when the bookkeeping has a term signature.
		sincronizarAssinantesComJ930(escrituracao);
		if(escrituracao.contemAssinaturaTermo())
			sincronizarAssinantesComJ932(escrituracao);
	}

	/**
	 * Casts the entity to Escrituracao, so callers must pass an Escrituracao or a
	 * ClassCastException follows. Term signers are appended after the bookkeeping signers.
	 */
	private List<IAssinante> getListaAssinates(EntidadeDeArquivoImportado escrituracao, boolean leiaute1) {
		List<IAssinante> listaAux = getAssinantes(escrituracao, leiaute1);
		if(((Escrituracao)escrituracao).contemAssinaturaTermo())
			listaAux.addAll(getAssinantesTermo(escrituracao));
		return listaAux;
	}


	private ResultadoProcessamento assinarEscrituracao(Escrituracao escrituracao,
			ResultadoProcessamento resultado, IAssinante assinante, X509CertificadoWrapper certificado, char [] senha) {
		try {

			// A fresh validator list is passed so the new signature is checked with the same rules
			// used when reading signatures.
			Assinatura assinatura = assinarEscrituracao(certificado, senha, escrituracao, getValidadoresAssinatura(), assinante);
			resultado.setDadosProcessamento(assinatura);
			resultado.setProcessadoComSucesso(true);
			resultado.setRetornoProcessamento(getMensagemSucessoAssinatura(assinante));
			LoggerComponente.getLogger();
		} catch (ExcecaoAssinatura e) {

			// Walks the cause chain to its root so the user sees the underlying reason. A
			// SignatureException whose message contains "cancel" turns the result into null.
			// FileNotFoundException maps to the cannot-sign message. Anything else uses the root
			// message.
			Throwable a = e;
			while (a.getCause() != null) {
				a = a.getCause();
			}
			TratadorExcecao.getSingleton().tratarExcecao(a);
			if (a instanceof SignatureException) {
				if (a.getMessage().contains("cancel")) {
					resultado = null;
				}
			} else if (a instanceof FileNotFoundException) {

				resultado.setRetornoProcessamento(MensagensSistema.MSG_IMPOSSIVEL_ASSINAR.getMensagem());
			} else {
				resultado.setRetornoProcessamento(a.getMessage());
			}
		} catch (ExcecaoBanco e) {
			// Database failures while persisting the new state are rethrown as a system error.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		return resultado;
	}


	private String getMensagemSucessoAssinatura(IAssinante assinante) {
		String codQualif = assinante.getCodigoQualificacao();
		// This is a substring test on the text "910,920", so codes 910 and 920 get the specific
		// success message and other codes the general one.
		if("910,920".contains(codQualif))
			return MensagensSistema.MSG_ASSINATURA_SUCESSO_910_920.getMensagem();
		else
			return MensagensSistema.MSG_ASSINATURA_SUCESSO.getMensagem();
	}


	/**
	 * Rejects A1 certificates for accountants, for signers marked as legal responsible ("S"), and
	 * for qualification code 910; A3 and other types pass this check.
	 */
	private void verificarEscolhaCertificadoA1Invalida(IAssinante iAssinante, X509CertificadoWrapper certificado) throws ExcecaoAssinatura {

		try {
			CertificadoICPBrasil certificadoICPBrasil  = FabricaCertificadoICPBrasil.criarCertificado(certificado);
			if(certificadoICPBrasil.getTipoCertificado().equals("A1")) {
				Assinante assinante = (Assinante)iAssinante;
				if(assinante.isContador() || assinante.getResponsavelLegal().equals("S") || assinante.getCodigoQualificacao().equals("910"))
					throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_A3.getMensagem());
			}
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Runs only for bookkeeping stored in the database and in state GERADA_PARA_ENTREGA. It
	 * deletes every signer row, then recreates one Assinante per J930 record, which resets all
	 * signed flags. Access failures go to TratadorExcecao and are not rethrown.
	 */
	private void sincronizarAssinantesComJ930(Escrituracao escrituracao) {

		if (escrituracao.getNomeBD() != null && escrituracao.getEstado()==(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)  ) {
			try {
				InterfaceDAO<Assinante> daoAssinante = getPersistencia(escrituracao).getDao(Assinante.class);
				daoAssinante.removerTodos();
				for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("J930"))) {
					Assinante a = new Assinante();
					insereAssinate(registro, a);
					daoAssinante.inserir(a);
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

	}


	/**
	 * Same rebuild as for J930, applied to the term-signer table from the J932 records.
	 */
	private void sincronizarAssinantesComJ932(Escrituracao escrituracao) {
		if (escrituracao.getNomeBD() != null && escrituracao.getEstado()==(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) ) {
			try {
				InterfaceDAO<AssinanteTermo> daoAssinante = getPersistencia(escrituracao).getDao(AssinanteTermo.class);
				daoAssinante.removerTodos();
				for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("J932"))) {
					AssinanteTermo a = new AssinanteTermo();
					insereAssinate(registro, a);
					daoAssinante.inserir(a);
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

	}



	/**
	 * Copies a J930/J932 record into a signer. The identifier comes from IDENT_CPF when that field
	 * exists, otherwise from IDENT_CPF_CNPJ, and a missing IND_RESP_LEGAL becomes an empty string.
	 */
	private void insereAssinate(Registro registro, Assinante assinate) {
		assinate.setNome(registro.getCampo("IDENT_NOM").getValor());
		assinate.setCpf((registro.getCampo("IDENT_CPF") != null) ? registro.getCampo("IDENT_CPF").getValor() : registro.getCampo("IDENT_CPF_CNPJ").getValor());
		assinate.setQualificador(registro.getCampo("IDENT_QUALIF").getValor());
		assinate.setCodigoQualificacao(registro.getCampo("COD_ASSIN").getValor());
		assinate.setResponsavelLegal((registro.getCampo("IND_RESP_LEGAL") != null) ? registro.getCampo("IND_RESP_LEGAL").getValor() : "");
	}

	@Override
	public List<IAssinante> getAssinantesQueNaoAssinaram(Escrituracao escrituracao) {
		List<IAssinante> assinantes = getListaAssinates(escrituracao, false);

		// Filters the combined list (bookkeeping plus term signers) by the signed flag, returning
		// a new list.
		return assinantes.stream().filter(a -> !a.assinou()).collect(Collectors.toList());
	}

	@Override
	public List<IAssinante> getAssinantesQueNaoAssinaramTermo(Escrituracao escrituracao) {
		List<IAssinante> assinantes = getAssinantesTermo(escrituracao);

		// Only the term signers that have not signed.
		return assinantes.stream().filter(a -> !a.assinou()).collect(Collectors.toList());
	}

	@Override
	public List<IAssinante> getAssinantesQueNaoAssinaramEscrituracao(Escrituracao escrituracao) {
		List<IAssinante> assinantes = getAssinantes(escrituracao,false);

		// Only the bookkeeping signers (without term signers) that have not signed, read with the
		// standard layout.
		return assinantes.stream().filter(a -> !a.assinou()).collect(Collectors.toList());
	}

	@Override
	public List<IAssinante> getOutrosQueNaoAssinaram(Escrituracao escrituracao) {
		List<IAssinante> assinantes = getAssinantesQueNaoAssinaram(escrituracao);

		// Pending signers excluding accountants.
		return assinantes.stream().filter(a-> !a.isContador()).collect(Collectors.toList());
	}

	@Override
	public List<IAssinante> getAssinantes(EntidadeDeArquivoImportado entidadeArquivoImportado, boolean leiaute1) {

		List<IAssinante> assinantes = new ArrayList<>();
		ArquivoDeEscrituracao arquivo = null;

		try {
			// Without a database name, the file is parsed to obtain the signers; otherwise they
			// come from the Assinante table, and the layout flag is not used.
			if (entidadeArquivoImportado.getNomeBD() == null) { // Não está no banco;
				arquivo = new ArquivoDeEscrituracao(entidadeArquivoImportado.getLocalizacaoArquivo());
				assinantes.addAll(arquivo.obterEscrituracao(leiaute1).getAssinantes());
			} else {
				InterfaceDAO<Assinante> daoAssinante = getPersistencia(entidadeArquivoImportado).getDao(Assinante.class);
				daoAssinante.selecionarTodos().forEach(assinantes::add);
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | ExcecaoEscrituracaoInvalida e) {
			// Failures are handed to TratadorExcecao and whatever was collected so far (possibly
			// an empty list) is returned instead of throwing.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return assinantes;

		} finally {
			// The parsed file is closed on every path, including the early return in the catch
			// block.
			if (arquivo != null) {
				arquivo.fecharArquivo();
			}
		}

		return assinantes;
	}

	@Override
	public List<IAssinante> getAssinantesTermo(EntidadeDeArquivoImportado entidadeArquivoImportado) {
		List<IAssinante> assinantes = new ArrayList<>();
		ArquivoDeEscrituracao arquivo = null;

		try {
			if (entidadeArquivoImportado.getNomeBD() == null) { // Não está no banco;
				arquivo = new ArquivoDeEscrituracao(entidadeArquivoImportado.getLocalizacaoArquivo());
				// Term signers parsed from the file always use the standard layout.
				assinantes.addAll(arquivo.obterEscrituracao(false).getAssinantesTermo());
			} else {
				InterfaceDAO<AssinanteTermo> daoAssinante = getPersistencia(entidadeArquivoImportado).getDao(AssinanteTermo.class);
				daoAssinante.selecionarTodos().forEach(assinantes::add);
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | ExcecaoEscrituracaoInvalida e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return assinantes;

		} finally {
			if (arquivo != null) {
				arquivo.fecharArquivo();
			}
		}

		return assinantes;
	}



	/**
	 * Checks, in order: the certificate passes the ICP-Brasil filter, it is a natural-person or
	 * company certificate, and its type is A1 or A3. Each failure throws an assinatura exception
	 * with its own message.
	 */
	private CertificadoICPBrasil validarCertificadoBase(X509CertificadoWrapper certificado) throws ExcecaoAssinatura {

		if( ! FiltroICP.singleton().isCertificadoValido(certificado)) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ICPBRASIL.getMensagem());
		}

		try {
			CertificadoICPBrasil certificadoICPBrasil  = FabricaCertificadoICPBrasil.criarCertificado(certificado);

			if ( ! (certificadoICPBrasil.eCertificadoPessoaFisica() || certificadoICPBrasil.eCertificadoPessoaJuridica()) ) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_ECNPJ_OU_ECPF.getMensagem());
			} else {
				String tipoCertificado =  certificadoICPBrasil.getTipoCertificado();
				// Substring test on "A1,A3"; a type of "A1" or "A3" passes.
				if( ! "A1,A3".contains(tipoCertificado) ) {
					throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_A1_A3.getMensagem());
				}
			}
			return certificadoICPBrasil;
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);

		}

	}


	@Override
	public long validarCertificado(X509CertificadoWrapper certificado) throws ExcecaoAssinatura {

		try {
			// Returns the certificate's identifier as a number, so leading zeros are lost.
			return validarCertificadoBase(certificado).getNI();
		} catch (IOException | JSignException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

	}


	/**
	 * Returns the certificate identifier as text: an 11-digit zero-padded number for natural
	 * persons, otherwise the value of extension 2.16.76.1.3.3.
	 */
	public String validarCertificadoNiString(X509CertificadoWrapper certificado) throws ExcecaoAssinatura  {

		CertificadoICPBrasil cert = validarCertificadoBase(certificado);
		try {
			if(cert.eCertificadoPessoaFisica())
				return String.format("%011d", cert.getNI());
			else
				return cert.getValorExtensao("2.16.76.1.3.3");

		} catch (IOException | JSignException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

	}

	/**
	 * Builds the signed attribute, computes the tag suffix, rejects expired certificates, signs
	 * and appends the signature to the file. It then re-hashes the file, marks the signer and
	 * saves the new bookkeeping state. This order matters because the position count reads the
	 * signed flags before this signer is marked.
	 */
	private Assinatura assinarEscrituracao(X509CertificadoWrapper certificado, char[] senha, Escrituracao escrituracao,
			List<IValidadorAssinatura> validadoresAssinatura, IAssinante assinante) throws ExcecaoAssinatura, ExcecaoBanco {

		Assinador assinador = new Assinador();

		Assinatura assinatura = null;

		/* Assina a escrituração */
		ASN1ObjectIdentifier documentDescriptionOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.88.2.2");
		DadosDaEscrituracaoNaAssinatura dadosEscrituracao = new DadosDaEscrituracaoNaAssinatura( VersaoAplicativo.getVersaoProduto(),
				escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor(),
				escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() );


		// The formatted bookkeeping data (product version, descriptor id and descriptor version)
		// is stored as an octet string using the platform default charset.
		ASN1Set descriptionSet = new DERSet(new DEROctetString(dadosEscrituracao.getDadosFormatados().getBytes()));
		Attribute documentDescription = new Attribute(documentDescriptionOid, descriptionSet);

		Hashtable<Object, Object> hashTableAtributos = new Hashtable<Object, Object>();
		hashTableAtributos.put(documentDescriptionOid, documentDescription);

		// The position is the number of signers who already signed plus one. For example, with 3
		// signers and 2 pending it is 3-2+1 = 2, so code 910 gives the suffix "02910".
		try {

			// A posição da nova assinatura é a quantidade de assinaturas já feitas mais um.
			String complementoTag = String.format("%02d",
					getListaAssinates(escrituracao,false).size() -
							getAssinantesQueNaoAssinaram(escrituracao).size() + 1) + assinante.getCodigoQualificacao();


			// The certificate is rejected when its expiry date is before the current time.
			if (certificado.getDataVencimento().compareTo(new Date()) < 0) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_CERTIFICADO_EXPIRADO.getMensagem());
			}

			// Signs the stored hash of the file without signatures rather than re-reading the
			// file, so the original content must be unchanged; that was checked by the hash
			// comparison in the public method.
			assinatura = assinador.assinar(UtilitarioHash
					.getHashBytes(escrituracao.getHashArquivoSemAssinatura()), certificado,
					senha, validadoresAssinatura, hashTableAtributos,complementoTag );

			// Appends the signature bytes and tag to the bookkeeping file.
			FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(),
					escrituracao.getLocalizacaoArquivo());

		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(e.getMessage(), e);
		}

		// Re-hashes the file after writing so the stored hash matches the new disk contents for
		// the next signing.
		escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));

		//Atualiza o assinante
		assinante.setAssinouBooleano(true);
		// The DAO is chosen by the signer's runtime class, so term signers update the term-signer
		// table and the rest the Assinante table.
		InterfaceDAO<IAssinante> dao = getPersistencia(escrituracao).getDao(assinante.getClass());
		try {
			dao.atualizar(assinante);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		// The state is decided after the signer is marked as signed: any signer still pending
		// gives PARCIALMENTE_ASSINADO, otherwise ASSINADA.
		if (!getAssinantesQueNaoAssinaram(escrituracao).isEmpty()) {

			escrituracao.setEstado(EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO);
		} else {

			escrituracao.setEstado(EnumEstadoEscrituracao.ASSINADA);
		}
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);

		return assinatura;
	}




	@Override
	public List<Assinatura> getAssinaturasDaEscrituracao(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		// The stream and channel are closed automatically; an I/O failure is reported with the
		// file-not-found message.
		try (FileInputStream fileIS = new FileInputStream(escrituracao.getLocalizacaoArquivo());
				FileChannel channel = fileIS.getChannel();) {
			return FachadaAssinatura.getAssinaturasDoArquivo(channel, new NullMostrarProgresso());
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoAssinatura(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), escrituracao.getLocalizacaoArquivo()), e);
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e1) {
			throw FabricaExcecao.getExcecaoAssinatura(e1.getMessage(), e1);
		}
	}

	@Override
	public List<ResultadoValidacaoAssinatura> verificarIntegridadeAssinaturas(EntidadeDeArquivoImportado entidadeArquivoImportado) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {

		try (FileInputStream fileIS = new FileInputStream(entidadeArquivoImportado.getLocalizacaoArquivo());
				FileChannel channel = fileIS.getChannel();) {

			// Reads the signatures from the file without visible progress.
			List<Assinatura> assinaturas = FachadaAssinatura.getAssinaturasDoArquivo(channel, new NullMostrarProgresso(), 5);
			if (!assinaturas.isEmpty()) {
				Assinatura primeiraAssinatura = assinaturas.get(0);
				// The hash is computed only over the bytes before the first signature block, the
				// same original size used elsewhere.
				long tamanhoOriginalArquivo = primeiraAssinatura.getPosicaoInicio() - primeiraAssinatura.getTag().length();

				byte[] hashArquivo = FachadaAssinatura.getHashDoArquivo(channel, new NullMostrarProgresso(), tamanhoOriginalArquivo);
				List<ResultadoValidacaoAssinatura> resultado = FachadaAssinatura.validarAssinaturasDoArquivo(new NullMostrarProgresso(), assinaturas, getValidadoresAssinatura(), hashArquivo);

				for (ResultadoValidacaoAssinatura r : resultado) {
					if (!r.isAssinaturaValida()) {
						// Every invalid result gets the generic invalid-signature description.
						r.setDescricaoErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
					}
				}

				return resultado;
			} else {
				// Null, not an empty list, signals an unsigned file to callers.
				return null;
			}

		} catch (FileNotFoundException e) {

			String mensagem = String.format(MensagensSistema.MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO.getMensagem(),
					entidadeArquivoImportado.getLocalizacaoArquivo());
			throw FabricaExcecao.getExcecaoAssinatura(mensagem, e);
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoAssinatura(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(),
					entidadeArquivoImportado.getLocalizacaoArquivo()), e);
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e2) {
			// Errors from the signature library while reading or validating are reported as an
			// invalid signature.
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e2);
		}
	}

	/**
	 * Creates a new list on each call with three validators: tag, hash, and natural-person or
	 * company certificate. Subclasses may override it, and the same list is used both when signing
	 * and when validating.
	 */
	protected List<IValidadorAssinatura> getValidadoresAssinatura() {
		List<IValidadorAssinatura> validadoresAssinatura = new ArrayList<>();
		validadoresAssinatura.add(new ValidadorAssinaturaTagValida());
		validadoresAssinatura.add(new ValidadorAssinaturaValidarHash());
		validadoresAssinatura.add(new ValidadorAssinaturaCertificadoPessoaFisicaouJuridica());
		return validadoresAssinatura;
	}

	/**
	 * Refuses when the file has no signatures. Otherwise it truncates the file to its original
	 * size, which requires every signature to be valid. On success it returns the bookkeeping to
	 * VALIDADA, refreshes its disk hash and saves it.
	 */
	@Override
	public ResultadoProcessamento excluirAssinaturaDigital(Escrituracao escrituracaoAssinada) throws ExcecaoBanco,
			ExcecaoArquivo, ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura {
		IExcluirAssinatura assinatura = new ExcluirAssinatura();
		boolean assinaturaExcluidaSucesso = false;
		ResultadoProcessamento resultadoProcessamento = new ResultadoProcessamento();
		resultadoProcessamento.setEscrituracao(escrituracaoAssinada);

		List<Assinatura> assinaturas = this.getAssinaturasDaEscrituracao(escrituracaoAssinada);

		if (assinaturas.isEmpty()) {
			resultadoProcessamento.setProcessadoComSucesso(false);
			resultadoProcessamento
					.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR.getMensagem());
			return resultadoProcessamento;

		} else {
			assinaturaExcluidaSucesso = assinatura
					.excluirAssinaturaEscrituracao(new File(escrituracaoAssinada.getLocalizacaoArquivo()), this.getTamanhoArquivoOriginal(escrituracaoAssinada));
			if (assinaturaExcluidaSucesso) {
				escrituracaoAssinada.setEstado(EnumEstadoEscrituracao.VALIDADA); // setando o estado da escrituração como válida,
																					// após exclusão das assinaturas do arquivo
				escrituracaoAssinada.setHashArquivoDisco(
						UtilitarioHash.geraHashSHA1(new File(escrituracaoAssinada.getLocalizacaoArquivo())));// Atualizando
																												// o Hash no
																												// Disco
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracaoAssinada);
				resultadoProcessamento.setProcessadoComSucesso(true);
				resultadoProcessamento
						.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_REMOVIDA_SUCESSO.getMensagem());
			} else {
				resultadoProcessamento.setProcessadoComSucesso(false);
				resultadoProcessamento.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem());
			}

		}

		return resultadoProcessamento;
	}

	/**
	 * Certificate filter used in the selection dialog, bound to the identifier of the signer being
	 * processed.
	 */
	private class FiltroCertificado implements IFiltro {

		String ni;

		public FiltroCertificado(String ni) {
			super();
			this.ni = ni;
		}

		@Override
		public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
			// Both the ICP-Brasil filter and the server-authentication filter must accept the
			// certificate before its identifier is compared.
			if( ! FiltroICP.singleton().isCertificadoValido(certificado)) {
				return false;
			}
			if( ! FiltroCertificadoAutenticacaoServidor.singleton().isCertificadoValido(certificado)) {
				return false;
			}

			CertificadoICPBrasil certificadoIcp;
			try{
				certificadoIcp = FabricaCertificadoICPBrasil.criarCertificado(certificado);
			}
			catch(IllegalArgumentException e){
				// A certificate that cannot be parsed raises an unchecked assinatura exception
				// instead of being filtered out.
				throw new ExcecaoNaoChecadaAssinatura(e);
			}
			try {
				if(certificadoIcp.eCertificadoPessoaFisica()) {
					// For natural persons the identifier is compared numerically, so leading zeros
					// do not matter: "01234567890" matches 1234567890. Otherwise the text must
					// equal the extension value exactly.
					return Long.parseLong(ni)==certificadoIcp.getNI();
				} else {
					return ni.equals(certificadoIcp.getValorExtensao("2.16.76.1.3.3"));
				}



			} catch (Exception e) {
				//Qualquer falha ao ler o NI do certificado o torna inválido para este filtro.
				return false;
			}
		}

	}
}
