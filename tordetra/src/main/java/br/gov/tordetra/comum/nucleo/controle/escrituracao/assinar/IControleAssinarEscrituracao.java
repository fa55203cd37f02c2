/*
 * Service contract, declared as a service by its annotations, for digitally signing an
 * escrituração and for reading, checking and listing its signatures and signers. Signing takes an
 * interaction that supplies the signer, the certificate and the password, and a progress display.
 * The reading and checking methods report failures through file, signature or cancellation
 * exceptions.
 */
package br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

import java.util.List;

/** Assinatura digital das escriturações e leitura das assinaturas existentes. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de assinatura da Escrituração")
public interface IControleAssinarEscrituracao {

	/**
	 * The outcome is returned as a ResultadoProcessamento, and ExcecaoAssinatura is the only
	 * exception declared; the interaction may return a null signer when the user gives up.
	 */
	ResultadoProcessamento assinarEscrituracao(IEscrituracao escrituracao, IInteracaoAssinarEscrituracao interacao,
			IMostrarProgresso mostrarProgresso) throws ExcecaoAssinatura;

	List<DadosAssinatura> recuperarInformacoesAssinaturas(IEscrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	List<DadosAssinatura> recuperarInformacoesAssinaturasSemBanco(IEscrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Returns one ResultadoValidacaoAssinatura per check, unlike the two methods above, which
	 * return DadosAssinatura.
	 */
	List<ResultadoValidacaoAssinatura> verificarIntegridadeAssinaturas(IEscrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/** Tamanho do arquivo sem as assinaturas. */
	long getTamanhoArquivoOriginal(IEscrituracao escrituracao)
			throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo;

	/**
	 * The wildcard lets an implementation return a list of its own IAssinante subtype, which
	 * callers can read but not add to.
	 */
	List<? extends IAssinante> getAssinantes(IEscrituracao escrituracao);

	List<? extends IAssinante> getAssinantesQueNaoAssinaram(IEscrituracao escrituracao);
}
