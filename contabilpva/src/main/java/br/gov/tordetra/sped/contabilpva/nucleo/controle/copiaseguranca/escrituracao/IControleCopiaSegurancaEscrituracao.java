/*
 * Declares the service that backs up and restores an Escrituracao: create a backup file, restore
 * one under a name, look an escrituração up by name, check a backup at a path, and
 * corrigirIdentMf.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

@Servico(descricaoServico = "Serviço de cópia de segurança de escrituração")
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
public interface IControleCopiaSegurancaEscrituracao {
    /**
     * The caller supplies a progress reporter and an IInteracaoCopiaDeSeguranca callback, and gets
     * a boolean result back.
     */
    boolean criarCopiaSeguranca(Escrituracao escrituracao, String nomeArquivo, IMostrarProgresso progresso, IInteracaoCopiaDeSeguranca interacao);
    /**
     * Callers must handle the checked ExcecaoRegistroCorrompido. The two trailing ints are passed
     * with the progress reporter.
     */
    void restaurarCopiaSeguranca(Escrituracao escrituracao, String nome, String nomeArquivo, IMostrarProgresso progresso, IInteracaoCopiaDeSeguranca interacao, int numeroOperacoes, int calculoProgresso) throws ExcecaoRegistroCorrompido;
    Escrituracao obterEscrituracao(String nome);
    void verificarCopiaSeguranca(String caminho);
    void corrigirIdentMf(Escrituracao escrituracao);
}
