/*
 * Service contract for creating, updating and deleting taxpayer registrations. The annotations
 * register it as a service used by MODULO_GERAL_PVA, and ControleCadastroContribuinte is its
 * version 1 implementation.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;

import java.util.List;

@ModuloQueUtilizaServico (id= "MODULO_GERAL_PVA")
@Servico (descricaoServico ="Serviço de cadastro de contribuintes")
public interface IControleCadastroContribuinte {

	void criarContribuinte(Contribuinte contribuinte) throws ExcecaoBanco;
	
	void excluirContribuinte(Contribuinte contribuinteASerExcluido, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco;
	
	// In the shown implementation, each element is deleted one at a time, and deletion stops at
	// the first failure.
	void excluirListaContribuintes(List<Contribuinte> listaContribuintesAExcluir, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco;
	
	void atualizarContribuinte(Contribuinte contribuinteEditado) throws ExcecaoBanco;
}
