/*
 * Service contract, registered for the general PVA module, for recovering the previous ECD's data
 * into block C of the current ECD. It covers initialising with the bookkeeping, session and
 * persistence; checking signatures and basic conditions; importing the original bookkeeping; and
 * deleting either a source bookkeeping or the recovered data. ControleRecuperarDadosEcdAnteriorV2
 * is one versioned implementation.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.IOException;
import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de recuperação de dados da ECD anterior para o bloco C da ECD atual")
public interface IControleRecuperarDadosEcdAnterior {

	/**
	 * Returns whether the given signature data is acceptable; the operation can be cancelled or
	 * closed while it runs.
	 */
	boolean assinaturaOk(List<DadosAssinatura> dadosAssinatura) throws	ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Returns whether the current bookkeeping and the given signatures meet the preconditions for
	 * recovery.
	 */
	boolean okCondicoesBasicas(Escrituracao escrituracaoECDAtualView, List<DadosAssinatura> lista);

	void excluirEscrituracao(Escrituracao escrituracaoECDOrigemView, IInteracaoExcluirEscrituracao interacaoExcluirEscrituracao);

	/**
	 * Imports the given original bookkeeping and reports success as a boolean; database, reader
	 * and I/O failures propagate as exceptions.
	 */
	boolean importarEscrituracao(Escrituracao ecdOriginalView) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP, ExcecaoLeitorEscrituracao, IOException;

	void inicializar(Escrituracao escrituracao, SessaoVep sessao, IPersistencia persistencia);

	/**
	 * Removes previously recovered data; persistence and I/O failures propagate to the caller.
	 */
	void excluirRecuperacaoEcdAnterior() throws ExcecaoAcessoPersistencia, IOException;

}
