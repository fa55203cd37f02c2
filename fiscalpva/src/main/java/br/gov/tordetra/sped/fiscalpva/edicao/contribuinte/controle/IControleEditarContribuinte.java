/*
 * Service contract for the taxpayer edit controller, registered for the MODULO_GERAL_PVA module
 * and fetched by callers through FabricaControle.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

@ModuloQueUtilizaServico ( id = "MODULO_GERAL_PVA" )
@Servico ( descricaoServico = "Controle de Edição do Contribuinte" )
public interface IControleEditarContribuinte {

	// Starts an edit for the taxpayer and reports persistence failures as ExcecaoBanco; in the
	// shown implementation the getters and fecharEdicao rely on the state this call sets.
	void editarContribuinte( Contribuinte contribuinte, ITratadorExcecao tratadorExcecao ) throws ExcecaoBanco;

	Contribuinte getContribuinteEmEdicao( );
	PainelEditarDadosComCabecalho getPainelRegistroAberto( );

	void setPainelRegistroAberto( PainelEditarDadosComCabecalho painelRegistroAberto );

	EdicaoEscrituracao getEdicaoContribuinte( );

	void fecharEdicao( ) throws ExcecaoBanco;
}
