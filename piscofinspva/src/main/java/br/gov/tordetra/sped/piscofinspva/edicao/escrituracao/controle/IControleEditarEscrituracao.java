package br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/** Edição da escrituração aberta: árvore de registros e painel de dados. */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de Edição da Escrituração")
public interface IControleEditarEscrituracao {

	/** Abre a escrituração na aba de edição, em modo de edição ou só de visualização. */
	void editarEscrituracao(Escrituracao escrituracao, TratadorExcecaoFronteira tratadorExcecao, boolean modoEdicao);

	void fecharEdicao();

	EdicaoEscrituracao getEdicaoEscrituracao();

	Escrituracao getEscrituracaoEmEdicao();

	PainelEditarDadosComCabecalho getPainelRegistroAberto();

	void carregarModoEdicao();

	void carregarModoVisualizacao();

	/** true se o estado passou a em edição (o usuário pode recusar). */
	boolean mudarEstadoDaEscrituracaoParaEdicao();
}
