/*
 * Declares the service contract for digitally signing an escrituração and for reading, checking
 * and removing its signatures; the annotations register it as a service used by the
 * MODULO_GERAL_PVA module. Signing receives an IInteracaoAssinarEscrituracao, through which the
 * implementation gets the certificate, password and signer from the user side, and an
 * IMostrarProgresso for reporting. The read operations take either an EntidadeDeArquivoImportado
 * or an Escrituracao. Several of them report failure through ExcecaoAssinatura, ExcecaoArquivo or
 * ExcecaoProcessoCanceladoOuFechado.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;

import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de assinatura da escrituração")
public interface IControleAssinarEscrituracao {
	
	/**
	 * Dotted object identifier string for a signature attribute, kept as a constant so
	 * implementations refer to it by name.
	 */
	public static final String OID_ATRIBUTO_CAPICOM_DOCUMENT_DESCRIPTION = "1.3.6.1.4.1.311.88.2.2";

	/**
	 * Returns a ResultadoProcessamento rather than void, so details of the outcome reach the
	 * caller; the interaction object supplies the user-side choices made during signing.
	 */
	public ResultadoProcessamento assinarEscrituracao(Escrituracao escrituracao, IInteracaoAssinarEscrituracao interacao, IMostrarProgresso progresso) throws ExcecaoAssinatura;

	public List<ResultadoValidacaoAssinatura> verificarIntegridadeAssinaturas(EntidadeDeArquivoImportado arquivo) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/**
	 * When ignorarVerificacoesDeIntegridade is true, the implementation is asked to skip integrity
	 * checks while reading signature data; verificarIntegridadeAssinaturas is the separate call
	 * that reports those checks.
	 */
	public List<DadosAssinatura> recuperarInformacoesAssinaturas(EntidadeDeArquivoImportado escrituracao, boolean ignorarVerificacoesDeIntegridade) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	public List<DadosAssinatura> recuperarInformacoesAssinaturasSemBanco(Escrituracao escrituracao) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	public long getTamanhoArquivoOriginal(Escrituracao escrituracao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo;

	public List<Assinatura> getAssinaturasDaEscrituracao(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Declares ExcecaoBanco alongside the file and signature exceptions, so removal can fail on
	 * database access as well as on the file.
	 */
	public ResultadoProcessamento excluirAssinaturaDigital(Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoArquivo, ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura;

	public List<IAssinante> getAssinantesQueNaoAssinaram(Escrituracao escrituracao);

	public List<IAssinante> getOutrosQueNaoAssinaram(Escrituracao escrituracao);

	public long validarCertificado(X509CertificadoWrapper certificado) throws ExcecaoAssinatura;

	public List<IAssinante> getAssinantes(EntidadeDeArquivoImportado arquivo, boolean ignorarVerificacoesDeIntegridade);

	public List<IAssinante> getAssinantesTermo(EntidadeDeArquivoImportado arquivo);

	public List<IAssinante> getAssinantesQueNaoAssinaramTermo(Escrituracao escrituracao);

	public List<IAssinante> getAssinantesQueNaoAssinaramEscrituracao(Escrituracao escrituracao);

	public void sincronizaAssinantesBanco(Escrituracao escrituracao);
}
